package br.edu.welvorix.lased.daf.utils;

import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jose4j.jwe.ContentEncryptionAlgorithmIdentifiers;
import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwe.KeyManagementAlgorithmIdentifiers;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;

/**
 * Geração de chaves aleatórias, HMAC, conversão de chaves e tokens JWT/JWE da SEF.
 */
public final class ChavesUtil {

    private static final SecureRandom random = new SecureRandom();

    private ChavesUtil() {
    }

    /**
     * @return n bytes aleatórios em base64url sem preenchimento.
     */
    public static String gerarBytesRandom(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /**
     * @return HMAC-SHA256 de dado com a chave, em base64url sem preenchimento.
     */
    public static String hmacString(String chave, String dado) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(chave.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(mac.doFinal(dado.getBytes(StandardCharsets.UTF_8)));
    }

    public static String keyToString(Key chave) {
        return Base64.getEncoder().encodeToString(chave.getEncoded());
    }

    /**
     * Chave pública a partir de keyToString: EC para ES256/384/512, RSA para RS256/384/512.
     */
    public static Key stringToKey(String chave, String alg) throws Exception {
        String tipo = alg.startsWith("ES") ? "EC" : alg.startsWith("RS") ? "RSA" : null;
        if (tipo == null) {
            throw new Exception("Algoritmo " + alg + " não suportado.");
        }
        return KeyFactory.getInstance(tipo).generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(chave)));
    }

    /**
     * JWS compacto assinado com alg pela chave privada guardada sob alias no keystore do
     * certificado da SEF.
     */
    public static String gerarJWTSef(JwtClaims payload, String alg, CertificadoSef certificadoSef, String alias) throws Exception {
        KeyStore ks = abrirKeystore(certificadoSef);
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(payload.toJson());
        jws.setAlgorithmHeaderValue(alg);
        jws.setKey(ks.getKey(alias, certificadoSef.getPrivateKeyPass().toCharArray()));
        return jws.getCompactSerialization();
    }

    /**
     * JWS compacto HS256 com a chave SEF (base64url) do registro do DAF.
     */
    public static String gerarJWTHS256ChaveSef(String chaveSef, JwtClaims payload) throws Exception {
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(payload.toJson());
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA256);
        jws.setKey(new HmacKey(Base64.getUrlDecoder().decode(chaveSef)));
        return jws.getCompactSerialization();
    }

    /**
     * JWE compacto da chave SEF para a chave pública RSA do DAF: RSA-OAEP e A128CBC-HS256.
     */
    public static String cifrarRSAESOAEP(String chaveSef, String chaveDaf, String alg) throws Exception {
        JsonWebEncryption jwe = new JsonWebEncryption();
        jwe.setAlgorithmHeaderValue(KeyManagementAlgorithmIdentifiers.RSA_OAEP);
        jwe.setEncryptionMethodHeaderParameter(ContentEncryptionAlgorithmIdentifiers.AES_128_CBC_HMAC_SHA_256);
        jwe.setKey(stringToKey(chaveDaf, alg));
        jwe.setPlaintext(Base64.getUrlDecoder().decode(chaveSef));
        return jwe.getCompactSerialization();
    }

    /**
     * @return o certificado sob alias no keystore do certificado da SEF, em Base64 do DER.
     */
    public static String exportaCertificadoKS(CertificadoSef certificadoSef, String alias) throws Exception {
        return Base64.getEncoder().encodeToString(abrirKeystore(certificadoSef).getCertificate(alias).getEncoded());
    }

    // O arquivo do keystore é procurado no class path como o application.properties.
    private static KeyStore abrirKeystore(CertificadoSef certificadoSef) throws Exception {
        InputStream in = ChavesUtil.class.getResourceAsStream("/resources/" + certificadoSef.getKeystoreFile());
        if (in == null) {
            in = ChavesUtil.class.getClassLoader().getResourceAsStream(certificadoSef.getKeystoreFile());
        }
        if (in == null) {
            throw new Exception("Keystore " + certificadoSef.getKeystoreFile() + " não encontrado.");
        }
        KeyStore ks = KeyStore.getInstance(certificadoSef.getKeystoreType());
        try (InputStream arquivo = in) {
            ks.load(arquivo, certificadoSef.getKeystorePass().toCharArray());
        }
        return ks;
    }
}
