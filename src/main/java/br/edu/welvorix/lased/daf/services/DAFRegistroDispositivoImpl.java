/*
 * Implements a SOAP 1.2 web service that registers a DAF device in two steps. iniciarRegistro
 * checks the CNPJ in the signing certificate, the taxpayer, the manufacturers, the model, the SEF
 * certificate fingerprint and the software version. It then returns a signed JWT challenge
 * carrying a fresh nonce, stored under the REGISTRAR prefix plus idDAF. confirmarRegistro
 * validates the device's token and matches its nonce against that stored entry, then removes it.
 * It re-checks model certification, software version and the current SEF certificate, and on
 * confirmation returns a signed token holding the SEF key encrypted to the DAF's key. Both methods
 * fill their response in a finally block from a Resultado that each failing check sets before
 * throwing, starting from code 9999.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.CertificadoSefController;
import br.edu.welvorix.lased.daf.domain.controller.ContribuinteController;
import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.FabricanteController;
import br.edu.welvorix.lased.daf.domain.controller.ModeloDafController;
import br.edu.welvorix.lased.daf.domain.controller.NonceController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.controller.SoftwareBasicoController;
import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.domain.entity.Nonce;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.domain.entity.SoftwareBasico;
import br.edu.welvorix.lased.daf.logic.registro.confReg.request.ReqConfRegistro;
import br.edu.welvorix.lased.daf.logic.registro.confReg.response.RetConfRegistro;
import br.edu.welvorix.lased.daf.logic.registro.iniciar.request.ReqIniciarRegistro;
import br.edu.welvorix.lased.daf.logic.registro.iniciar.response.RetIniciarRegistro;
import br.edu.welvorix.lased.daf.utils.CertificateManager;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwt.JwtClaims;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The handler chain is loaded from DAFHandler.xml on the classpath, and the binding URI selects
 * SOAP 1.2 over HTTP. The operations and their names come from the DAFRegistroDispositivo endpoint
 * interface.
 */
@HandlerChain(file = "/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface = "br.edu.welvorix.lased.daf.services.DAFRegistroDispositivo",
                serviceName = "DAFRegistroDispositivo")
public class DAFRegistroDispositivoImpl implements DAFRegistroDispositivo {

    private static final Logger log = LoggerFactory.getLogger(DAFRegistroDispositivoImpl.class);

    /**
     * Controllers are given once through the nine-argument constructor and are only read
     * afterwards; both operations share them.
     */
    private RegistroDafController registroDafController;

    private ContribuinteController contribuinteController;

    private FabricanteController fabricanteController;

    private NonceController nonceController;

    private ResultadoController resultadoController;

    private ModeloDafController modeloDafController;

    private DafController dafController;

    private CertificadoSefController certificadoSefController;

    private SoftwareBasicoController softwareBasicoController;

    /**
     *
     * Construtor do DAFRegistroDispositivo da SEF
     *
     * @param resultadoController
     * @param registroDafController
     * @param contribuinteController
     * @param fabricanteController
     * @param nonceController
     * @param modeloDafController
     * @param dafController
     * @param certificadoSefController
     * @param softwareBasicoController
     */
    public DAFRegistroDispositivoImpl(ResultadoController resultadoController,
                    RegistroDafController registroDafController, ContribuinteController contribuinteController,
                    FabricanteController fabricanteController, NonceController nonceController,
                    ModeloDafController modeloDafController, DafController dafController,
                    CertificadoSefController certificadoSefController,
                    SoftwareBasicoController softwareBasicoController) {
        super();
        this.registroDafController = registroDafController;
        this.contribuinteController = contribuinteController;
        this.fabricanteController = fabricanteController;
        this.nonceController = nonceController;
        this.resultadoController = resultadoController;
        this.modeloDafController = modeloDafController;
        this.dafController = dafController;
        this.certificadoSefController = certificadoSefController;
        this.softwareBasicoController = softwareBasicoController;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * br.edu.welvorix.lased.daf.services.DAFRegistroDispositivo#iniciarRegistro
     * (br.edu.welvorix.lased.daf.logic.registro.iniciar.request.ReqIniciarRegistro)
     */
    @Override
    public RetIniciarRegistro iniciarRegistro(ReqIniciarRegistro reqIniciarRegistro) {
        // Code 9999 stays the answer when an exception comes from a call that assigns no code
        // first, such as certificate parsing or token signing.
        Resultado resultado = resultadoController.getResultado(9999);
        RetIniciarRegistro response = new RetIniciarRegistro();
        // idDaf is read before the try block so the finally block can echo it even when validation
        // fails.
        String idDaf = reqIniciarRegistro.getInfRegistro().getIdDAF();
        try {
            // The certificate comes from the XML signature's KeyInfo. The first value returned by
            // getSubjectAltNames(0) is the one compared with the CNPJ in the request.
            byte[] certBytes = reqIniciarRegistro.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0);
            String cnpj_cert = otherNameValues.get(0);
            String cnpjContribuinte = reqIniciarRegistro.getInfRegistro().getCnpjContribuinte();
            String idPaf = reqIniciarRegistro.getInfRegistro().getIdPAF();
            String cnpjResponsavel = reqIniciarRegistro.getInfRegistro().getCnpjResponsavel();
            int idCSRT = reqIniciarRegistro.getInfRegistro().getIdCSRT();
            String modeloNome = reqIniciarRegistro.getInfRegistro().getModeloDaf();
            String fabricanteDaf = reqIniciarRegistro.getInfRegistro().getCnpjFabricante();
            String cfpSefDaf = reqIniciarRegistro.getInfRegistro().getCertificadoSEF();
            int versaoSbDaf = reqIniciarRegistro.getInfRegistro().getVersaoSB();
            log.info("cfpSEF=" + cfpSefDaf + " - versaoSB=" + versaoSbDaf);

            /*
             * Compara cnpj encontrado no certificado digital do DAF com o
             * informado no XML
             */
            if (cnpj_cert.compareTo(cnpjContribuinte) != 0) {
                resultado = resultadoController.getResultado(2005);
                throw new Exception("Contribuinte informado (" + cnpjContribuinte
                                + ") diverge do encontrado no certificado (" + cnpj_cert + ")");
            }

            /*
             * Verifica se modelo Daf está cadastrado
             */
            ModeloDaf modeloDaf = modeloDafController.getModeloDafByNomeEFabricante(modeloNome,
                            fabricanteController.getFabricante(fabricanteDaf));
            if (modeloDaf == null) {
                resultado = resultadoController.getResultado(2013);
                throw new Exception("Modelo DAF " + modeloNome + "-" + fabricanteDaf + " não encontrado");
            }

            Contribuinte contribuinte = contribuinteController.getContribuinte(cnpjContribuinte);
            if (contribuinte == null) {
                // A missing taxpayer reuses code 2005, the same code as a certificate/request CNPJ
                // mismatch.
                resultado = resultadoController.getResultado(2005);
                throw new Exception("Contribuinte " + cnpjContribuinte + " não encontrado");
            }
            Fabricante fabricantePaf = fabricanteController.getFabricante(cnpjResponsavel);
            if (fabricantePaf == null) {
                resultado = resultadoController.getResultado(2012);
                throw new Exception("Fabricante PAF" + cnpjResponsavel + " não encontrado");
            }
            // iniciarRegistroDaf returns either a Resultado, meaning the registration start was
            // refused, or some other object meaning it may proceed.
            Object talvezRegistro = registroDafController.iniciarRegistroDaf(idDaf, contribuinte, idPaf, fabricantePaf,
                            idCSRT, modeloDaf);
            // The class is tested by exact equality, so only a plain Resultado counts as a
            // refusal. In that case its code goes straight into the response with no exception and
            // no challenge token.
            if (talvezRegistro.getClass() == Resultado.class) {
                resultado = (Resultado) talvezRegistro;
            } else {
                // Each check below sets its own code before throwing; success is set once the
                // challenge token is in the response.
                // The key is the operation prefix plus idDaf. confirmarRegistro must build the
                // same key to find and remove this nonce.
                String nonce = nonceController.novoNonce(Nonce.OPERACAO.REGISTRAR + idDaf);
                if (nonce == null) {
                    resultado = resultadoController.getResultado(9999);
                    throw new Exception("Erro ao gerar nonce");
                }
                JwtClaims payload = new JwtClaims();
                payload.setClaim("nnc", nonce);
                // The current SEF certificate of the model is needed twice: its fingerprint is
                // compared with what the DAF reports, and its key and alias sign the challenge.
                ModeloDafCertificadosSef modeloDafCertificadosSefVigente = modeloDafController
                                .getCertificadoVigente(modeloDaf);
                if (modeloDafCertificadosSefVigente == null) {
                    resultado = resultadoController.getResultado(2013);
                    throw new Exception("CertificadoSef não encontrado.");
                }
                // The reported fingerprint must first be a known certificate (2014) and then equal
                // the model's current one (2305). A known but outdated certificate therefore
                // yields 2305.
                CertificadoSef certificadoSefDaf = certificadoSefController.getCertificadoSef(cfpSefDaf);
                if (certificadoSefDaf == null) {
                    resultado = resultadoController.getResultado(2014);
                    throw new Exception(
                                    "Impressão digital do certificado digital da SEF informada não é reconhecida.");
                }
                String cfpSefVigente = modeloDafCertificadosSefVigente.getCertificadoSef().getCfp();
                if (cfpSefVigente.compareTo(cfpSefDaf) != 0) {
                    resultado = resultadoController.getResultado(2305);
                    throw new Exception("DAF deve atualizar o certificado digital da SEF");
                }
                /* Confere Software básico */
                SoftwareBasico sbModeloVigente = softwareBasicoController.getUltimoSBPorModelo(modeloDaf);
                if (sbModeloVigente == null) {
                    resultado = resultadoController.getResultado(2013);
                    throw new Exception("SB não encontrado para o modelo.");
                }

                SoftwareBasico sbDaf = softwareBasicoController.getSbModelo(versaoSbDaf, modeloDaf);
                if (sbDaf == null) {
                    resultado = resultadoController.getResultado(2015);
                    throw new Exception("versão do Software Básico informada não é reconhecida.");
                }
                log.info("vsbVigente=" + sbModeloVigente.getVersao() + " - vsbNoDaf=" + sbDaf.getVersao());
                if (sbModeloVigente.getVersao() != sbDaf.getVersao()) {
                    resultado = resultadoController.getResultado(2302);
                    throw new Exception("DAF deve atualizar a versão do software básico");
                }
                // The challenge is signed with the model's algorithm name and the current SEF
                // certificate and alias, and carries the nonce in the nnc claim.
                String tkDesafio = ChavesUtil.gerarJWTSef(payload,
                                modeloDaf.getAlgoritmo().getNome(),
                                modeloDafCertificadosSefVigente.getCertificadoSef(),
                                modeloDafCertificadosSefVigente.getAliasCertificadoSef());
                response.setTkDesafio(tkDesafio);
                resultado = resultadoController.getResultado(1000);
            }
        } catch (Exception e) {
            // Only the message is logged. The caller learns of the failure solely through cStatus
            // and xMotivo set in the finally block.
            log.error(e.getMessage());
        } finally {
            // The finally block runs after every return path. Example: an unknown taxpayer sets
            // 2005 and throws, the catch logs, and here the response receives 2005 and its xMotivo
            // without tkDesafio.
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * br.edu.welvorix.lased.daf.services.DAFRegistroDispositivo#confirmarRegistro
     * (br.edu.welvorix.lased.daf.logic.registro.confReg.request.ReqConfRegistro)
     */
    @Override
    public RetConfRegistro confirmarRegistro(ReqConfRegistro reqConfRegistro) {
        // As in iniciarRegistro, 9999 remains when a call fails before a check assigns a code.
        // Example: a non-numeric cnt makes Integer.parseInt throw while the code is still 9999.
        Resultado resultado = resultadoController.getResultado(9999);
        // registroDaf stays null unless confirmarRegistroDaf returns a registration, and that null
        // decides whether the keys token is built.
        RegistroDaf registroDaf = null;
        RetConfRegistro response = new RetConfRegistro();
        String idDafXML = reqConfRegistro.getInfoConfRegistro().getIdDAF();
        try {
            byte[] certBytes = reqConfRegistro.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0);
            String cnpj_cert = otherNameValues.get(0);
            String idPaf = reqConfRegistro.getInfoConfRegistro().getIdPAF();
            String token = reqConfRegistro.getInfoConfRegistro().getTkAut();

            // The token is handed whole to the registration controller. A null map, or a resultado
            // entry equal to "0", rejects it with 2004 before any claim is read.
            Map<String, String> infos = registroDafController.processarTokenConfirmarRegistro(token);

            if (infos == null || infos.get("resultado").compareTo("0") == 0) {
                resultado = resultadoController.getResultado(2004);
                throw new Exception("Token inválido.");
            }
            // The claims hold the DAF id, the counter, the nonce, the software version, the
            // attestation key and the DAF key, which the later checks and the confirmation use.
            String idDAFToken = infos.get("idDaf");
            int contador = Integer.parseInt(infos.get("cnt"));
            String nonce = infos.get("nnc");
            int vsbDaf = Integer.parseInt(infos.get("vsb"));
            String chaveAteste = infos.get("chaveAteste");
            String chaveDaf = infos.get("chaveDaf");

            /*
             * Verifica se idDAF do xml e do token estão iguais
             */
            if (idDAFToken == null || idDafXML.compareTo(idDAFToken) != 0) {
                resultado = resultadoController.getResultado(2008);
                throw new Exception(
                                "IdDafs não correspondem. Token: " + idDAFToken + " XML: " + idDafXML);
            }

            /*
             * Verifica se nonce é o mesmo que foi enviado para o DAF
             */
            String nonceRegistrado = nonceController.getNonce(Nonce.OPERACAO.REGISTRAR + idDafXML);
            if (nonce == null || nonceRegistrado == null || nonceRegistrado.compareTo(nonce) != 0) {
                resultado = resultadoController.getResultado(2003);
                throw new Exception(
                                "Nonce inválido. Encontrado: " + nonceRegistrado + " Informado: " + nonce);
            }

            /*
             * Remove nonce associado ao idDAF presente no xml
             */
            if (nonceController.removerNonce(Nonce.OPERACAO.REGISTRAR + idDafXML) == false) {
                resultado = resultadoController.getResultado(9999);
                throw new Exception("Erro ao remover nonce");
            }

            // The model is found from the attestation key in the token. It must have the same id
            // as the model already recorded for this DAF, which also lets the later code mix
            // daf.getModeloDaf() and modeloDaf.
            ModeloDaf modeloDaf = modeloDafController.getModeloDaf(chaveAteste);

            Daf daf = dafController.getDaf(idDafXML);
            if (modeloDaf == null || daf.getModeloDaf().getId() != modeloDaf.getId()) {
                resultado = resultadoController.getResultado(2013);
                throw new Exception(
                                "Modelo de DAF não encontrado ou diferente do informado anteriormente. Chave de ateste recebida: "
                                                + chaveAteste + ". Modelo: " + daf.getModeloDaf().getNome()
                                                + "-" + daf.getModeloDaf().getFabricante().getCnpj());
            }

            // Passing the warning date only logs; rejection (2013) happens only once the end date
            // is past. Example: warning date last month and end date next month gives a log line
            // and continues. A null date skips its check.
            if (modeloDaf.getCertificacao().getAvisoVigencia() != null
                            && modeloDaf.getCertificacao().getAvisoVigencia().before(new Date()))
                log.info("Certificação do modelo vai vencer em "
                                + modeloDaf.getCertificacao().getFimVigencia() + ". Aviso iniciado em "
                                + modeloDaf.getCertificacao().getAvisoVigencia());
            if (modeloDaf.getCertificacao().getFimVigencia() != null
                            && modeloDaf.getCertificacao().getFimVigencia().before(new Date())) {
                resultado = resultadoController.getResultado(2013);
                throw new Exception("Certificação do modelo vencida em "
                                + modeloDaf.getCertificacao().getFimVigencia());
            }
            /* Confere Software básico */
            SoftwareBasico sbModeloVigente = softwareBasicoController.getUltimoSBPorModelo(modeloDaf);
            if (sbModeloVigente == null) {
                resultado = resultadoController.getResultado(2013);
                throw new Exception("SB não encontrado para o modelo.");
            }

            SoftwareBasico sbDaf = softwareBasicoController.getSbModelo(vsbDaf, modeloDaf);
            if (sbDaf == null) {
                resultado = resultadoController.getResultado(2015);
                throw new Exception("versão do Software Básico informada não é reconhecida.");
            }
            if (sbModeloVigente.getVersao() != sbDaf.getVersao()) {
                resultado = resultadoController.getResultado(2302);
                throw new Exception("DAF deve atualizar a versão do software básico");
            }

            // The current SEF fingerprint is passed to the confirmation, and the same certificate
            // entry later signs the keys token.
            ModeloDafCertificadosSef modeloDafCertificadosSef = modeloDafController.getCertificadoVigente(modeloDaf);
            if (modeloDafCertificadosSef == null) {
                resultado = resultadoController.getResultado(2013);
                throw new Exception("CertificadoSef não encontrado.");
            }
            String cfpSefVigente = modeloDafCertificadosSef.getCertificadoSef().getCfp();

            // confirmarRegistroDaf also receives the counter, the DAF key and the CNPJ from the
            // signing certificate. This method never compares that CNPJ itself.
            Object talvezRegistro = registroDafController.confirmarRegistroDaf(idDafXML, idPaf, contador,
                            cfpSefVigente, chaveDaf, cnpj_cert);

            // A Resultado here is the rejection code and is returned as is. Any other object is
            // cast to RegistroDaf.
            if (talvezRegistro.getClass() == Resultado.class) {
                resultado = (Resultado) talvezRegistro;
            } else {
                registroDaf = (RegistroDaf) talvezRegistro;
            }

            // The keys token is built only when the registration was confirmed, and 1001 is set
            // once it is in the response. A rejection Resultado leaves tkChaves unset.
            if(registroDaf != null){
                // The model's algorithm name chooses how the SEF key is protected: EC signature
                // names use JWE ECDH-ES, and RSA signature names use RSA-OAEP.
                ArrayList<String> cifragemJwe = new ArrayList<>();
                cifragemJwe.add("ES256");
                cifragemJwe.add("ES384");
                cifragemJwe.add("ES512");

                ArrayList<String> cifragemOAEP = new ArrayList<>();
                cifragemOAEP.add("RS256");
                cifragemOAEP.add("RS384");
                cifragemOAEP.add("RS512");

                String chaveSEF;
                if(cifragemJwe.contains(daf.getModeloDaf().getAlgoritmo().getNome())){
                    // ECDH-ES with A128CBC-HS256 encrypts directly to the DAF's public key. The
                    // plaintext is the base64url-decoded SEF key, so getChaveSef must hold valid
                    // base64url text.
                    JsonWebEncryption jwe = new JsonWebEncryption();
                    jwe.setAlgorithmHeaderValue("ECDH-ES");
                    jwe.setEncryptionMethodHeaderParameter("A128CBC-HS256");
                    jwe.setKey(ChavesUtil.stringToKey(registroDaf.getChaveDaf(), daf.getModeloDaf().getAlgoritmo().getNome()));
                    jwe.setPlaintext(Base64.getUrlDecoder().decode(registroDaf.getChaveSef()));
                    chaveSEF = jwe.getCompactSerialization();
                }else if(cifragemOAEP.contains(daf.getModeloDaf().getAlgoritmo().getNome())){
                    // For RS256, RS384 or RS512 the encryption is delegated to ChavesUtil with the
                    // stored SEF and DAF keys and the algorithm name.
                    chaveSEF = ChavesUtil.cifrarRSAESOAEP(registroDaf.getChaveSef(), registroDaf.getChaveDaf(), daf.getModeloDaf().getAlgoritmo().getNome());
                }else{
                    // Any other algorithm name gives 9999 and no keys token, even though
                    // confirmarRegistroDaf has already accepted the registration.
                    resultado = resultadoController.getResultado(9999);
                    throw new Exception("Algoritmo " + daf.getModeloDaf().getAlgoritmo().getNome() + " não implementado.");
                }
                // The keys token carries the encrypted SEF key, the PAF key and the operating
                // mode. It is signed like the challenge, with the current SEF certificate and
                // alias.
                JwtClaims payload = new JwtClaims();
                payload.setClaim("chs", chaveSEF);
                payload.setClaim("chp", registroDaf.getChavePaf());
                payload.setClaim("mop", registroDaf.getModoOperacao());
                String tkChaves = ChavesUtil.gerarJWTSef(payload, modeloDaf.getAlgoritmo().getNome(), modeloDafCertificadosSef.getCertificadoSef(), modeloDafCertificadosSef.getAliasCertificadoSef());
                response.setTkChaves(tkChaves);
                resultado = resultadoController.getResultado(1001);
            }
        } catch (Exception e) {
            // Unlike iniciarRegistro, this catch also logs the stack trace.
            log.error(e.getMessage(), e);
        } finally {
            // The response always gets the idDAF from the XML, never from the token, together with
            // the last assigned code.
            response.setIdDAF(idDafXML);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }

    /**
     * This no-argument constructor leaves every controller field null; the nine-argument
     * constructor is the one that wires them.
     */
    public DAFRegistroDispositivoImpl() {
        super();
    }
}
