/*
 * Base of the end-to-end tests: the whole application is started and reached through the published
 * SOAP services. Each novaReferencia call saves a fresh set of manufacturers, taxpayer,
 * certification, algorithm, model, basic software, SEF certificate, CSRT and PAF version, with
 * random CNPJs and names, so tests do not collide in the shared database. registrar drives the
 * two-step device registration: a signed iniciarRegistro, the nonce taken from the SEF-signed
 * challenge, a nested ES256 token for confirmarRegistro, and decryption of the returned keys into
 * the Dispositivo. Static helpers build JWT claims and JWS tokens with jose4j and verify SEF
 * tokens against the certificates in sef-teste.p12.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.edu.welvorix.lased.daf.domain.controller.PafContribuinteController;
import br.edu.welvorix.lased.daf.domain.entity.Algoritmo;
import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.Certificacao;
import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.Csrt;
import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadoSefPK;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.domain.entity.SoftwareBasico;
import br.edu.welvorix.lased.daf.domain.entity.VersaoPaf;
import br.edu.welvorix.lased.daf.domain.repository.AlgoritmoRepository;
import br.edu.welvorix.lased.daf.domain.repository.CertificacaoRepository;
import br.edu.welvorix.lased.daf.domain.repository.CertificadoSefRepository;
import br.edu.welvorix.lased.daf.domain.repository.ContribuinteRepository;
import br.edu.welvorix.lased.daf.domain.repository.CsrtRepository;
import br.edu.welvorix.lased.daf.domain.repository.FabricanteRepository;
import br.edu.welvorix.lased.daf.domain.repository.ModeloDafCertificadoSefRepository;
import br.edu.welvorix.lased.daf.domain.repository.ModeloDafRepository;
import br.edu.welvorix.lased.daf.domain.repository.SoftwareBasicoRepository;
import br.edu.welvorix.lased.daf.domain.repository.VersaoPafRepository;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;
import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.HmacKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.w3c.dom.Document;

/**
 * Base dos testes de ponta a ponta: a aplicação inteira no ar (serviços publicados em
 * sef.endereco, PostgreSQL e Redis), as linhas de referência de um fabricante de DAF e de PAF e o
 * registro de dispositivos pelos serviços.
 */
@SpringBootTest
public abstract class ServicosTeste {

    /**
     * Service names are appended straight onto this value, so it must end where a service name can
     * follow.
     */
    @Value("${sef.endereco}")
    protected String endereco;

    @Autowired protected FabricanteRepository fabricanteRepository;
    @Autowired protected ContribuinteRepository contribuinteRepository;
    @Autowired protected CertificacaoRepository certificacaoRepository;
    @Autowired protected AlgoritmoRepository algoritmoRepository;
    @Autowired protected ModeloDafRepository modeloDafRepository;
    @Autowired protected SoftwareBasicoRepository softwareBasicoRepository;
    @Autowired protected CertificadoSefRepository certificadoSefRepository;
    @Autowired protected ModeloDafCertificadoSefRepository modeloDafCertificadoSefRepository;
    @Autowired protected CsrtRepository csrtRepository;
    @Autowired protected VersaoPafRepository versaoPafRepository;
    @Autowired protected PafContribuinteController pafContribuinteController;

    /**
     * Linhas de referência de um contribuinte que usa um modelo de DAF e um PAF.
     */
    protected static class Referencia {
        Fabricante fabricanteDaf;
        Fabricante fabricantePaf;
        Contribuinte contribuinte;
        /**
         * Its public key is saved in the model, and its private key signs the outer registration
         * token in tokenRegistro.
         */
        KeyPair atestacao;
        ModeloDaf modelo;
        SoftwareBasico softwareBasico;
        CertificadoSef certificadoSef;
        /**
         * Always 1, and sent as the idCSRT text in pedidoRegistro.
         */
        int idCsrt;
        /**
         * Published for this taxpayer, PAF manufacturer and PAF version; every request sends it as
         * idPAF.
         */
        String idPaf;
    }

    protected Referencia novaReferencia() throws Exception {
        Referencia r = new Referencia();
        r.fabricanteDaf = fabricanteRepository.save(new Fabricante(GeradorUtil.cnpj(false), "Fabricante DAF", false, true));
        r.fabricantePaf = fabricanteRepository.save(new Fabricante(GeradorUtil.cnpj(false), "Fabricante PAF", true, false));
        r.contribuinte = contribuinteRepository.save(new Contribuinte(GeradorUtil.cnpj(false), "Contribuinte", 1, 1));
        Certificacao certificacao = certificacaoRepository.save(new Certificacao(new Date(), null));
        // A new ES256 row is saved on every call.
        Algoritmo es256 = algoritmoRepository.save(new Algoritmo("ES256", 256, true));
        r.atestacao = Dispositivo.parEC();
        // The model name is "M" plus 8 random digits, and pedidoRegistro sends it as modeloDaf.
        r.modelo = modeloDafRepository.save(new ModeloDaf("M" + GeradorUtil.numeros(8), ChavesUtil.keyToString(r.atestacao.getPublic()),
                certificacao, r.fabricanteDaf, es256));
        // Version 1 of the basic software, linked to this model; pedidoRegistro sends versaoSB "1"
        // to match.
        r.softwareBasico = softwareBasicoRepository.save(new SoftwareBasico(1, certificacao, "https://sef.sc.gov.br/sb/1",
                new Date(), ChavesUtil.gerarBytesRandom(32), ChavesUtil.gerarBytesRandom(64), "CA-SEF", Set.of(r.modelo)));
        // "sef" is the alias chavePublicaSef("sef") reads, so the tokens the service signs with
        // this certificate verify in the tests.
        r.certificadoSef = novoCertificadoSef(r.modelo, "sef", new Date());
        r.idCsrt = 1;
        // The CSRT belongs to the PAF manufacturer, which is later sent as cnpjResponsavel.
        Csrt csrt = csrtRepository.save(new Csrt(r.idCsrt, r.fabricantePaf, GeradorUtil.gerarCsrt(), false));
        VersaoPaf versaoPaf = versaoPafRepository.save(new VersaoPaf(csrt, certificacao, "V" + GeradorUtil.numeros(8)));
        r.idPaf = pafContribuinteController.publicarIdPaf(r.contribuinte, r.fabricantePaf, versaoPaf).getIdPaf();
        return r;
    }

    /**
     * Certificado da SEF ligado ao modelo com o alias do keystore dos testes; o de início de
     * vigência mais recente é o vigente.
     */
    protected CertificadoSef novoCertificadoSef(ModeloDaf modelo, String alias, Date inicio) {
        // The fingerprint is random, so each certificate can be told apart in requests that name
        // it.
        CertificadoSef c = new CertificadoSef();
        c.setCfp(ChavesUtil.gerarBytesRandom(32));
        c.setCaCfp("CA-SEF");
        c.setKeystoreFile("sef-teste.p12");
        c.setKeystoreType("PKCS12");
        c.setInicioVigencia(inicio);
        c = certificadoSefRepository.save(c);
        ModeloDafCertificadosSef m = new ModeloDafCertificadosSef();
        // The link's key pairs the model with the certificate just saved, and it shares the
        // certificate's start of validity.
        m.setId(new ModeloDafCertificadoSefPK(modelo, c));
        m.setInicioVigencia(inicio);
        m.setAliasCertificadoSef(alias);
        modeloDafCertificadoSefRepository.save(m);
        return c;
    }

    protected static PublicKey chavePublicaSef(String alias) throws Exception {
        // The keystore is loaded from the classpath on every call; an alias it does not hold makes
        // getCertificate return null.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(ServicosTeste.class.getResourceAsStream("/sef-teste.p12"), "sefteste".toCharArray());
        return ks.getCertificate(alias).getPublicKey();
    }

    /**
     * Claims de um token assinado pela SEF, conferindo a assinatura com a chave dada.
     */
    protected static JwtClaims claimsVerificados(String token, java.security.Key chave) throws Exception {
        // Only the signature is checked against chave; relaxed key validation lets jose4j accept
        // keys it would otherwise refuse by size.
        return new JwtConsumerBuilder().setVerificationKey(chave).setRelaxVerificationKeyValidation().build().processToClaims(token);
    }

    protected static String jws(JwtClaims claims, String alg, java.security.Key chave, PublicKey jwk) throws Exception {
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setAlgorithmHeaderValue(alg);
        jws.setKey(chave);
        // Only tokenRegistro passes a public key, placing it in the jwk header so the server can
        // verify the token with it.
        if (jwk != null) {
            jws.getHeaders().setJwkHeaderValue("jwk", PublicJsonWebKey.Factory.newPublicJwk(jwk));
        }
        return jws.getCompactSerialization();
    }

    /**
     * Token HS256 com a chave SEF recebida pelo dispositivo no registro.
     */
    protected static String hs256(Dispositivo d, JwtClaims claims) throws Exception {
        // d.chaveSef exists only after registrar has stored it.
        return jws(claims, AlgorithmIdentifiers.HMAC_SHA256, new HmacKey(Base64.getUrlDecoder().decode(d.chaveSef)), null);
    }

    /**
     * Texto do primeiro elemento de cada nome dado, na ordem.
     */
    protected static List<String> campos(Document doc, String... tags) {
        // texto gives null for a missing element, so the list can hold nulls and be compared with
        // Arrays.asList(..., null).
        return Arrays.stream(tags).map(t -> texto(doc, t)).collect(Collectors.toList());
    }

    protected static JwtClaims claims(Object... pares) {
        JwtClaims c = new JwtClaims();
        // The arguments alternate name and value; an odd count runs past the array at pares[i +
        // 1], and a name that is not a String fails the cast.
        for (int i = 0; i < pares.length; i += 2) {
            c.setClaim((String) pares[i], pares[i + 1]);
        }
        return c;
    }

    protected Document iniciarRegistro(Referencia r, Dispositivo d, String idPaf) throws Exception {
        // Posts the body already signed by pedidoRegistro, instead of d.chamar, so the same body
        // can be altered before sending elsewhere.
        return Dispositivo.enviar(endereco + "DAFRegistroDispositivo", pedidoRegistro(r, d, idPaf, "false"));
    }

    /**
     * Corpo assinado de iniciarRegistro, com o modoOp dado.
     */
    protected static String pedidoRegistro(Referencia r, Dispositivo d, String idPaf, String modoOp) throws Exception {
        // Returns the signed XML as a string so callers can tamper with it after signing.
        return d.assinar("iniciarRegistro", "pedRegistro", "infRegistro",
                "idDAF", d.idDaf, "idPAF", idPaf, "modeloDaf", r.modelo.getNome(),
                "cnpjFabricante", r.fabricanteDaf.getCnpj(), "cnpjContribuinte", r.contribuinte.getCnpj(),
                "cnpjResponsavel", r.fabricantePaf.getCnpj(), "idCSRT", String.valueOf(r.idCsrt), "modoOp", modoOp,
                "versaoSB", "1", "certificadoSEF", r.certificadoSef.getCfp());
    }

    /**
     * tkAut do registro: assinado pela chave de atestação do modelo, levando o JWT do DAF assinado
     * pela chave do DAF.
     */
    protected static String tokenRegistro(Referencia r, Dispositivo d, int contador, String nonce) throws Exception {
        // Inner token signed by the DAF key, with its public key in the header, carrying the
        // counter, the challenge nonce and vsb 1.
        String jwtDaf = jws(claims("daf", d.idDaf, "cnt", contador, "nnc", nonce, "vsb", 1),
                AlgorithmIdentifiers.ECDSA_USING_P256_CURVE_AND_SHA256, d.chaveDaf.getPrivate(), d.chaveDaf.getPublic());
        // The outer token wraps the inner compact string in the claim jwt and is signed by the
        // model's attestation key, whose public key matches the one saved in the model.
        return jws(claims("jwt", jwtDaf), AlgorithmIdentifiers.ECDSA_USING_P256_CURVE_AND_SHA256,
                r.atestacao.getPrivate(), r.atestacao.getPublic());
    }

    protected Document confirmarRegistro(Dispositivo d, String idPaf, String tkAut) throws Exception {
        return d.chamar(endereco + "DAFRegistroDispositivo", "confirmarRegistro", "pedConfRegistro", "infConfRegistro",
                "idDAF", d.idDaf, "idPAF", idPaf, "tkAut", tkAut);
    }

    protected static String nonce(Document desafio) throws Exception {
        // The nonce is read from nnc only after tkDesafio verifies against the "sef" certificate,
        // so a challenge signed under any other alias fails here.
        return claimsVerificados(texto(desafio, "tkDesafio"), chavePublicaSef("sef")).getStringClaimValue("nnc");
    }

    /**
     * Registro completo de um novo dispositivo do contribuinte, com o contador inicial dado; guarda
     * no dispositivo as chaves SEF e PAF recebidas.
     */
    protected Dispositivo registrar(Referencia r, int contador) throws Exception {
        // A new device with a new idDAF for this taxpayer on every call.
        Dispositivo d = new Dispositivo(r.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
        Document inicio = iniciarRegistro(r, d, r.idPaf);
        assertEquals("1000", texto(inicio, "cStat"));
        // The challenge nonce from the first step must go into the token of the second.
        Document conf = confirmarRegistro(d, r.idPaf, tokenRegistro(r, d, contador, nonce(inicio)));
        assertEquals("1001", texto(conf, "cStat"));
        JwtClaims chaves = claimsVerificados(texto(conf, "tkChaves"), chavePublicaSef("sef"));
        JsonWebEncryption jwe = new JsonWebEncryption();
        // chs holds a compact JWE that only the device's DAF private key can decrypt.
        jwe.setCompactSerialization(chaves.getStringClaimValue("chs"));
        jwe.setKey(d.chaveDaf.getPrivate());
        // Stored as unpadded Base64 URL; hs256 and ResultadoAutorizacaoTest decode it back into
        // HMAC key bytes.
        d.chaveSef = Base64.getUrlEncoder().withoutPadding().encodeToString(jwe.getPlaintextBytes());
        // chp is kept as received.
        d.chavePaf = chaves.getStringClaimValue("chp");
        return d;
    }
}
