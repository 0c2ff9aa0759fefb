/*
 * Manages RegistroDaf records that bind a Daf to a PafContribuinte. iniciarRegistroDaf creates or
 * reuses a pending record. confirmarRegistroDaf completes it with generated chavePaf/chaveSef and
 * the Daf's public key. confirmarRemoverRegistro and informarExtravio close it by stamping
 * dataRemocao. A record with null dataRegistro is pending, and most flows find their record
 * through buscarUltimoRegistroDaf. Rule failures come back as a Resultado fetched by code from
 * ResultadoController, so callers tell success from failure by the returned class, while the
 * processarToken* methods report signature checks as resultado "1" or "0" in a string map.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.PafContribuinte;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.domain.repository.RegistroDafRepository;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;

import java.security.Key;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.jwt.consumer.JwtContext;
import org.jose4j.jwx.Headers;
import org.jose4j.keys.HmacKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * Public methods called through the Spring proxy each run in a transaction, so the saves and
 * collaborator calls made within one call share it.
 */
@Controller
@Transactional
@PropertySource("classpath:application.properties")
public class RegistroDafController {

    private static final Logger log = LoggerFactory.getLogger(RegistroDafController.class);
    /**
     * DafController performs the Daf state changes, ResultadoController turns status codes into
     * Resultado objects, and PafContribuinteController validates and looks up PAF bindings.
     */
    private final RegistroDafRepository registroDafRepository;
    private final DafController dafController;
    private final ResultadoController resultadoController;
    private final PafContribuinteController pafContribuinteController;

    @Autowired
    public RegistroDafController(RegistroDafRepository registroDafRepository, DafController dafController,
            ResultadoController resultadoController, PafContribuinteController pafContribuinteController) {
        this.registroDafRepository = registroDafRepository;
        this.dafController = dafController;
        this.resultadoController = resultadoController;
        this.pafContribuinteController = pafContribuinteController;
    }
    
    /**
     * Draws strings from ChavesUtil.gerarBytesRandom(64) until none of the stored records has it
     * as chavePaf, so a new chavePaf never repeats one saved when the lookup ran; each retry costs
     * one query.
     */
    private String gerarChavePaf() {
        String chave;
        do {
            chave = ChavesUtil.gerarBytesRandom(64);
        } while (registroDafRepository.findByChavePaf(chave) != null);
        return chave;
    }
    
    /**
     * Same loop as gerarChavePaf, but checked against chaveSef; the result is later
     * base64url-decoded into the HMAC key used by processarTokenDesafioHS and processarTokenCfp.
     */
    private String gerarChaveSef() {
        String chave;
        do {
            chave = ChavesUtil.gerarBytesRandom(64);
        } while (registroDafRepository.findByChaveSef(chave) != null);
        return chave;
    }

    /**
     * Soft removal: the row is kept, and the dataRemocao stamp is what stops the record from
     * blocking a new iniciarRegistroDaf.
     */
    private RegistroDaf apagarRegistro(RegistroDaf registroDaf) {
        registroDaf.setDataRemocao(new Date());
        registroDafRepository.save(registroDaf);
        return registroDaf;
    }

    /**
     * Prefers a pending record, so a started but unconfirmed registration is always found before
     * older confirmed ones.
     */
    public RegistroDaf buscarUltimoRegistroDaf(Daf daf) {
        try {
            // A null argument makes the Spring Data derived query match records whose dataRegistro
            // is null; ordering by id descending picks the newest pending one.
            RegistroDaf registroDafIncompleto = registroDafRepository.findFirstByDafAndDataRegistroOrderByIdDesc(daf, null);
            if (registroDafIncompleto != null) {
                return registroDafIncompleto;
            }
            // With no pending record, takes the latest by dataRegistro, which may already be
            // removed; null when the Daf has no records.
            return registroDafRepository.findFirstByDafOrderByDataRegistroDesc(daf);
        } catch (Exception e) {
            // Failures become null, which every caller treats the same as "no record".
            log.error(e.getMessage(), e);
            return null;
        }
    }
    
    public String getChavePaf(Daf daf) {
        try {
            RegistroDaf registroDaf = buscarUltimoRegistroDaf(daf);
            // With no record this throws a NullPointerException, which the catch turns into a null
            // key.
            return registroDaf.getChavePaf();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns the saved pending RegistroDaf on success, or otherwise a Resultado or whatever
     * object idPafValido returned.
     */
    public Object iniciarRegistroDaf(String idDaf, Contribuinte contribuinte,
            String idPaf, Fabricante fabricantePaf, int idCSRT, ModeloDaf modeloDaf) {

        RegistroDaf registroNovo = new RegistroDaf();
        try {
            Daf daf = dafController.getDaf(idDaf);

            if (daf != null) {
                // A lost Daf is rejected before any record is looked at.
                if (daf.getDataExtravio() != null) {
                    log.error("DAF extraviado em: " + daf.getDataExtravio());
                    return resultadoController.getResultado(2007);
                }

                RegistroDaf ultimoRegistro = buscarUltimoRegistroDaf(daf);
                // An unremoved pending record is reused so a repeated start updates that row
                // instead of adding a second one; an active one (dataRegistro set) blocks with
                // 2009; a removed one falls through to a fresh RegistroDaf.
                if (ultimoRegistro != null && ultimoRegistro.getDataRemocao() == null) {
                    if (ultimoRegistro.getDataRegistro() == null) {
                        registroNovo = ultimoRegistro;
                    }
                    if (ultimoRegistro.getDataRegistro() != null) {
                        log.error("DAF em situação irregular: " + daf.getSituacaoDescricao());
                        return resultadoController.getResultado(2009);
                    }
                }

                // The Daf returned by novoRegistroDaf is the one used from here; its model must
                // match modeloDaf by id, otherwise 2013 is returned and nothing is saved.
                daf = dafController.novoRegistroDaf(daf);
                if (daf.getModeloDaf().getId() != modeloDaf.getId()) {
                    log.error("Modelo informado diverge do já cadastrado para o daf. Modelo informado: "+modeloDaf.getNome()+"-"+modeloDaf.getFabricante().getCnpj()+". Modelo do daf: "+daf.getModeloDaf().getNome()+"-"+ daf.getModeloDaf().getFabricante().getCnpj());
                    return resultadoController.getResultado(2013);
                }

            } else {
                // An unknown idDaf gets a new Daf created with the given modeloDaf; a null result
                // ends with 2009.
                daf = dafController.novoDaf(idDaf, modeloDaf);
                if (daf == null) {
                    log.error("DAF" + idDaf + " não  encontrado");
                    return resultadoController.getResultado(2009);
                }

            }
            registroNovo.setDaf(daf);
            // Only an object whose class is exactly PafContribuinte counts as success; anything
            // else is handed back unchanged and the record is not saved.
            Object validaIdPaf = pafContribuinteController.idPafValido(idPaf, contribuinte, fabricantePaf, idCSRT);
            if (validaIdPaf.getClass() != PafContribuinte.class) {
                return validaIdPaf;
            }
            registroNovo.setPafContribuinte((PafContribuinte) validaIdPaf);
            // dataRegistro stays null here, so the record remains pending until
            // confirmarRegistroDaf.
            return registroDafRepository.save(registroNovo);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return resultadoController.getResultado(9999);
        }
    }

    public Object confirmarRegistroDaf(String idDaf, String idPaf, int cont, String cfpAtual, String chavePublicaDaf, String cnpjCertificado) {

        RegistroDaf registroConf = new RegistroDaf();
        // This lookup is outside the try, so an exception from getDaf propagates instead of
        // becoming 9999.
        Daf daf = dafController.getDaf(idDaf);

        try {
            if (daf == null) {
                log.error("DAF " + idDaf + "não encontrado.");
                return resultadoController.getResultado(2009);
            }
            // Only a Daf whose situacao is 2 can be confirmed.
            if (daf.getSituacao() != 2) {
                log.error("DAF em situação irregular");
                return resultadoController.getResultado(2009);
            }
            // -1 accepts any counter. For example, contadorAtual 5 with cont 5 passes,
            // contadorAtual 5 with cont 6 returns 2003, and contadorAtual -1 with cont 6 passes.
            if (daf.getContadorAtual() != cont && daf.getContadorAtual() != -1) {
                log.error("valor do contador monotônico inválido");
                return resultadoController.getResultado(2003);
            }

            RegistroDaf ultimoRegistro = buscarUltimoRegistroDaf(daf);
            if (ultimoRegistro == null) {
                log.error("registro do IdDAF " + idDaf + " não encontrado");
                return resultadoController.getResultado(2000);
            }

            // The pending record found by buscarUltimoRegistroDaf is the one completed; an active
            // unremoved record is rejected just below.
            if (ultimoRegistro.getDataRegistro() == null) {
                registroConf = ultimoRegistro;
            }

            if (ultimoRegistro.getDataRegistro() != null && ultimoRegistro.getDataRemocao() == null) {
                log.error("Daf " + idDaf + " já registrado.");
                return resultadoController.getResultado(2009);
            }
            
            PafContribuinte paf = pafContribuinteController.getPafContribuinte(idPaf);
            if (paf == null) {
                log.error("IdPAF " + idPaf + "não registrado");
                return resultadoController.getResultado(2006);
            }

            // The PAF in the request must be the one bound when the registration started.
            if (paf.getIdPaf().compareTo(registroConf.getPafContribuinte().getIdPaf()) != 0) {
                log.error("IdPAF " + idPaf + " não corresponde ao registro do DAF "+ registroConf.getPafContribuinte().getIdPaf());
                return resultadoController.getResultado(2001);
            }

            // The CNPJ from the signing certificate must equal the contribuinte's CNPJ.
            if (paf.getContribuinte().getCnpj().compareTo(cnpjCertificado) != 0) {
                log.error("CNPJ do contribuinte inválido. Registro: " + paf.getContribuinte().getCnpj() + " Certificado: " + cnpjCertificado);
                return resultadoController.getResultado(2005);
            }

            // Keys, counter and dataRegistro are set only after completarCadastroDaf succeeds;
            // setting dataRegistro turns the pending record into the active one.
            if (dafController.completarCadastroDaf(daf, cont, cfpAtual)) {
                registroConf.setChavePaf(gerarChavePaf());
                registroConf.setChaveSef(gerarChaveSef());
                registroConf.setChaveDaf(chavePublicaDaf);
                registroConf.setContadorRegistro(cont);
                registroConf.setDataRegistro(new Date());
                return registroDafRepository.save(registroConf);
            } else {
                // Sends the failure through the catch so the caller gets the 9999 result.
                throw new Exception("Erro ao completar DAF");
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return resultadoController.getResultado(9999);

    }

    /**
     * Runs the same checks as confirmarRemoverRegistro but changes no field; it returns the
     * current record, a Resultado, or null when an exception occurs.
     */
    public Object removerRegistro(Daf daf, String idPaf, String cnpjCertificado) {
        try {
            RegistroDaf registroAtual = buscarUltimoRegistroDaf(daf);
            if (registroAtual == null) {
                log.error("registro não encontrado");
                return resultadoController.getResultado(2000);
            }
            if (daf.getDataExtravio() != null) {
                log.error("daf extravido em: " + daf.getDataExtravio());
                return resultadoController.getResultado(2007);
            }
            // The record's PAF and its contribuinte's CNPJ must both match the request and
            // certificate, checked in that order.
            if (registroAtual.getPafContribuinte().getIdPaf().compareTo(idPaf) != 0) {
                log.error("idPaf diferente do registro");
                return resultadoController.getResultado(2001);
            }
            if (registroAtual.getPafContribuinte().getContribuinte().getCnpj().compareTo(cnpjCertificado) != 0) {
                log.error("Contribuinte do registro diferente do contribuinte que assinou.");
                return resultadoController.getResultado(2005);
            }
            registroDafRepository.save(registroAtual);
            return registroAtual;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Ends a registration by inactivating the Daf and soft-removing the record; returns the
     * removed record, a Resultado, or null on an exception.
     */
    public Object confirmarRemoverRegistro(Daf daf, String idPaf, String xJust, String cnpjCertificado) {
        try {
            RegistroDaf registroDaf = buscarUltimoRegistroDaf(daf);
            if (registroDaf == null) {
                log.error("registro do IdDAF " + daf.getIdDaf() + " não encontrado");
                return resultadoController.getResultado(2000);
            }

            // The justification is stored first and then tested, so only a null xJust yields 2009;
            // an empty string passes.
            registroDaf.setJustificativaRemocao(xJust);

            if (registroDaf.getJustificativaRemocao() == null) {
                log.error("DAF " + daf.getIdDaf() + " em situação irregular");
                return resultadoController.getResultado(2009);
            }

            if (registroDaf.getPafContribuinte().getIdPaf().compareTo(idPaf) != 0) {
                log.error("IdPAF " + idPaf + " não corresponde ao registro do DAF");
                return resultadoController.getResultado(2001);
            }

            if (registroDaf.getPafContribuinte().getContribuinte().getCnpj().compareTo(cnpjCertificado) != 0) {
                log.error("Contribuinte do registro diferente do contribuinte que assinou.");
                return resultadoController.getResultado(2005);
            }
            
            // When inactivation fails, 9999 is returned and the record keeps a null dataRemocao.
            if(!dafController.inativarDaf(registroDaf.getDaf())) {
                log.error("Problemas para inativar o daf.");
                return resultadoController.getResultado(9999);
            }
            dafController.inativarDaf(daf);
            // After this stamp, buscarUltimoRegistroDaf may still return the record, but
            // iniciarRegistroDaf no longer treats it as blocking.
            return apagarRegistro(registroDaf);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }
    
    /**
     * The outer token carries the inner DAF token in its "jwt" claim, and each token carries its
     * public key in its jwk header. Both are parsed unverified to read them, then each is verified
     * with its own key. Both must pass for resultado "1".
     */
    public Map<String, String> processarTokenConfirmarRegistro(String token) {
        Map<String, String> infos = new HashMap<>();
        try {
            //Processar Token
            JwtConsumer jwtConsumer = new JwtConsumerBuilder()
                    .setSkipSignatureVerification()
                    .build();

            // The consumer skips signature checks only so headers and claims can be read; the
            // signatures are verified explicitly further down.
            JwtContext jwtContextAteste = jwtConsumer.process(token);
            // The first JOSE object is the token's JWS; its jwk header yields the verification
            // key.
            Headers headersAteste = jwtContextAteste.getJoseObjects().get(0).getHeaders();
            JsonWebKey jwk = headersAteste.getJwkHeaderValue("jwk");
            Key chaveAteste = jwk.getKey();

            JwtClaims jwtClaimsAteste = jwtContextAteste.getJwtClaims();
            String tokenDaf = jwtClaimsAteste.getStringClaimValue("jwt");

            JwtContext jwtContextDAF = jwtConsumer.process(tokenDaf);
            JwtClaims jwtClaimsDAF = jwtContextDAF.getJwtClaims();
            Headers headersDAF = jwtContextDAF.getJoseObjects().get(0).getHeaders();
            JsonWebKey jsonWebKeyDAF = headersDAF.getJwkHeaderValue("jwk");
            Key chaveDaf = jsonWebKeyDAF.getKey();

            // Claims are stored before verification, so they are present even when resultado is
            // "0"; callers must check resultado before using them.
            infos.put("idDaf", jwtClaimsDAF.getClaimValueAsString("daf"));
            infos.put("cnt", jwtClaimsDAF.getClaimValueAsString("cnt"));
            infos.put("nnc", jwtClaimsDAF.getClaimValueAsString("nnc"));
            infos.put("vsb", jwtClaimsDAF.getClaimValueAsString("vsb"));
            infos.put("chaveAteste", ChavesUtil.keyToString(chaveAteste));
            infos.put("chaveDaf", ChavesUtil.keyToString(chaveDaf));

            //validar assinatura
            JsonWebSignature jsonWebSignatureAteste = new JsonWebSignature();
            // Each JsonWebSignature is checked against the key from that same token's jwk header.
            jsonWebSignatureAteste.setCompactSerialization(token);
            jsonWebSignatureAteste.setKey(chaveAteste);

            boolean validacaoAteste = jsonWebSignatureAteste.verifySignature();

            JsonWebSignature jsonWebSignatureDAF = new JsonWebSignature();
            jsonWebSignatureDAF.setCompactSerialization(tokenDaf);
            jsonWebSignatureDAF.setKey(chaveDaf);

            boolean validacaoDAF = jsonWebSignatureDAF.verifySignature();

            if (!validacaoAteste || !validacaoDAF) {
                infos.put("resultado", "0");
            } else {
                infos.put("resultado", "1");
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing jwk header or "jwt" claim, gives resultado "0";
            // entries already put stay in the map.
            infos.put("resultado", "0");
            log.error(e.getMessage(), e);
        }

        return infos;
    }

    /**
     * Verifies a token signed with the Daf key that confirmarRegistroDaf stored as chaveDaf.
     */
    public Map<String, String> processarTokenDesafio(String token) {
        Map<String, String> infos = new HashMap<>();
        try {
            //Processar Token
            JwtConsumer jwtConsumer = new JwtConsumerBuilder()
                    .setSkipSignatureVerification()
                    .build();

            JwtContext jwtContext = jwtConsumer.process(token);
            JwtClaims jwtClaims = jwtContext.getJwtClaims();

            infos.put("idDaf", jwtClaims.getClaimValueAsString("daf"));
            infos.put("cnt", jwtClaims.getClaimValueAsString("cnt"));
            infos.put("nnc", jwtClaims.getClaimValueAsString("nnc"));

            Daf daf = dafController.getDaf(infos.get("idDaf"));
            if (daf == null) {
                throw new Exception("Não foi possível localizar a chave pública do último registro do Daf " + infos.get("idDaf") + ".");
            }
            // With no record, getChaveDaf throws and the catch sets resultado "0".
            RegistroDaf ultimoRegistro = buscarUltimoRegistroDaf(daf);
            // The stored key text is rebuilt into a Key using the algorithm name of the Daf's
            // model.
            Key chavePublicaDaf = ChavesUtil.stringToKey(ultimoRegistro.getChaveDaf(), daf.getModeloDaf().getAlgoritmo().getNome());

            JsonWebSignature jsonWebSignature = new JsonWebSignature();
            jsonWebSignature.setCompactSerialization(token);
            jsonWebSignature.setKey(chavePublicaDaf);
            boolean validacaoAssinatura = jsonWebSignature.verifySignature();

            if (!validacaoAssinatura) {
                infos.put("resultado", "0");
            } else {
                infos.put("resultado", "1");
            }
        } catch (Exception e) {
            infos.put("resultado", "0");
            log.error(e.getMessage(), e);
        }

        return infos;
    }

    /**
     * Same flow as processarTokenDesafio, but verifies an HMAC made with the record's chaveSef
     * instead of the Daf public key.
     */
    public Map<String, String> processarTokenDesafioHS(String token) {
        Map<String, String> infos = new HashMap<>();
        try {
            //Processar Token
            JwtConsumer jwtConsumer = new JwtConsumerBuilder()
                    .setSkipSignatureVerification()
                    .build();

            JwtContext jwtContext = jwtConsumer.process(token);
            JwtClaims jwtClaims = jwtContext.getJwtClaims();

            infos.put("idDaf", jwtClaims.getClaimValueAsString("daf"));
            infos.put("cnt", jwtClaims.getClaimValueAsString("cnt"));
            infos.put("nnc", jwtClaims.getClaimValueAsString("nnc"));

            Daf daf = dafController.getDaf(infos.get("idDaf"));
            if (daf == null) {
                throw new Exception("Não foi possível localizar a chave pública do último registro do Daf " + infos.get("idDaf") + ".");
            }
            RegistroDaf ultimoRegistro = buscarUltimoRegistroDaf(daf);
            
            // chaveSef is read as base64url; a value that is not valid base64url throws
            // IllegalArgumentException, which yields resultado "0".
            Key chaveSef = new HmacKey(Base64.getUrlDecoder().decode(ultimoRegistro.getChaveSef()));

            JsonWebSignature jsonWebSignature = new JsonWebSignature();
            jsonWebSignature.setCompactSerialization(token);
            jsonWebSignature.setKey(chaveSef);
            boolean validacaoAssinatura = jsonWebSignature.verifySignature();

            if (!validacaoAssinatura) {
                infos.put("resultado", "0");
            } else {
                infos.put("resultado", "1");
            }
        } catch (Exception e) {
            infos.put("resultado", "0");
            log.error(e.getMessage(), e);
        }

        return infos;
    }
    
    /**
     * Unlike the challenge methods, the map keys here are "daf" and "cfp"; the HMAC is verified
     * with chaveSef as in processarTokenDesafioHS.
     */
    public Map<String, String> processarTokenCfp(String token) {
        Map<String, String> infos = new HashMap<>();
        try {
            //Processar Token
            JwtConsumer jwtConsumer = new JwtConsumerBuilder()
                    .setSkipSignatureVerification()
                    .build();

            JwtContext jwtContext = jwtConsumer.process(token);
            JwtClaims jwtClaims = jwtContext.getJwtClaims();

            infos.put("daf", jwtClaims.getClaimValueAsString("daf"));
            infos.put("cfp", jwtClaims.getClaimValueAsString("cfp"));

            Daf daf = dafController.getDaf(infos.get("daf"));
            if (daf == null) {
                throw new Exception("Não foi possível localizar a chave pública do último registro do Daf " + infos.get("daf") + ".");
            }
            
            RegistroDaf ultimoRegistro = buscarUltimoRegistroDaf(daf);
            Key chaveSef = new HmacKey(Base64.getUrlDecoder().decode(ultimoRegistro.getChaveSef()));

            JsonWebSignature jsonWebSignature = new JsonWebSignature();
            jsonWebSignature.setCompactSerialization(token);
            jsonWebSignature.setKey(chaveSef);
            boolean validacaoHmac = jsonWebSignature.verifySignature();

            if (!validacaoHmac) {
                infos.put("resultado", "0");
            } else {
                infos.put("resultado", "1");
            }
        } catch (Exception e) {
            infos.put("resultado", "0");
            log.error(e.getMessage(), e);
        }

        return infos;
    }

    /**
     * Returns the record only when both idPaf and the certificate CNPJ match it; otherwise a
     * Resultado, or null on an exception.
     */
    public Object consultarRegistro(Daf daf, String idPaf, String cnpjCertificado) {
        try {
            RegistroDaf regAtual = buscarUltimoRegistroDaf(daf);
            if (regAtual == null) {
                log.error("registro do IdDAF " + daf.getIdDaf() + " não encontrado");
                return resultadoController.getResultado(2000);
            }

            if (regAtual.getPafContribuinte().getIdPaf().compareTo(idPaf) != 0) {
                log.error("IdPAF " + idPaf + " não corresponde ao registro do DAF");
                return resultadoController.getResultado(2001);

            }
            if (regAtual.getPafContribuinte().getContribuinte().getCnpj().compareTo(cnpjCertificado) == 0) {
                return regAtual;
            } else {
                log.error("Contribuinte do registro diferente do contribuinte que assinou.");
                return resultadoController.getResultado(2005);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }

    }

    public Object informarExtravio(Daf daf, String idPaf, String cnpjCertificado, String xJust) {
        try {
            // A null from consultarRegistro makes getClass() throw, so that case ends in the catch
            // and returns null.
            Object talvezRegistro = consultarRegistro(daf, idPaf, cnpjCertificado);
            if (talvezRegistro.getClass() == Resultado.class) {
                return talvezRegistro;
            }
            if (daf.getDataExtravio() != null) {

                log.error("notificação de extravio do DAF já foi realizada");
                return resultadoController.getResultado(2500);
            }
            // Rejects with 2009 exactly the situacao value (2) that confirmarRegistroDaf requires.
            if (daf.getSituacao() == 2) {
                log.error("DAF "+daf.getIdDaf()+" em situação irregular");
                return resultadoController.getResultado(2009);
            }

            // Both bounds are exclusive, so lengths 16 to 254 pass; for example, 15 characters
            // gives 2010 and 254 characters proceeds.
            if (xJust.length() > 15 && xJust.length() < 255) {
                // The record is soft-removed before extraviarDaf runs, so a false result returns
                // 9999 after the stamp has been set.
                apagarRegistro((RegistroDaf) talvezRegistro);
                if (dafController.extraviarDaf(daf, xJust)) {
                    return daf;
                }
                log.error("Erro ao extraviar daf.");
                return resultadoController.getResultado(9999);
            } else {
                log.error("Justificativa inválida.");
                return resultadoController.getResultado(2010);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Flips the operating mode on every call and stores xJust as the reason; returns true when
     * save returns a non-null entity and false when an exception is caught.
     */
    public boolean alteraModoOperacao(RegistroDaf registroDaf, String xJust) {
        try {
            registroDaf.setJustUltimaAltModoOp(xJust);
            registroDaf.setModoOperacao(!registroDaf.isModoOperacao());
            return registroDafRepository.save(registroDaf) != null;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return false;
        }

    }

}
