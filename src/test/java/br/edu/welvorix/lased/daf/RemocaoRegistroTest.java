/*
 * Tests the two-step removal of a registered device through the signed SOAP service.
 * removerRegistro answers with a challenge signed by the SEF, and its nonce and the justification
 * are kept in Redis under keys made of an operation prefix plus the idDAF.
 * confirmarRemoverRegistro then takes an ES256 token signed with the device's DAF key that carries
 * that nonce and a counter. Before each test a new reference set is created and a new device is
 * registered with counter 7, so no test sees another's device. confirmar needs a nonce that only a
 * prior remover call yields.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.NonceController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.TempController;
import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.domain.entity.Nonce;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Temp;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;

import java.util.Arrays;
import java.util.Date;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.w3c.dom.Document;

/**
 * removerRegistro e confirmarRemoverRegistro por pedidos SOAP assinados ao serviço publicado.
 */
class RemocaoRegistroTest extends ServicosTeste {

    /**
     * Sent as the justification and expected back unchanged from Redis and the registry; its 23
     * characters are more than the 15 rejected in justificativaDe15CaracteresDa2010.
     */
    static final String JUST = "DAF substituído na loja";

    @Autowired DafController dafController;
    @Autowired RegistroDafController registroDafController;
    @Autowired NonceController nonceController;
    @Autowired TempController tempController;
    @Autowired StringRedisTemplate redis;

    /**
     * Replaced before every test by dispositivoRegistrado.
     */
    Referencia ref;
    Dispositivo d;

    @BeforeEach
    void dispositivoRegistrado() throws Exception {
        ref = novaReferencia();
        // The confirmations below send this same counter, 7.
        d = registrar(ref, 7);
    }

    Document remover(String xJust) throws Exception {
        // By default the request names the fingerprint of the reference's own SEF certificate,
        // which is linked to the model under the alias "sef".
        return remover(xJust, ref.certificadoSef.getCfp());
    }

    /**
     * Taking the fingerprint as a parameter lets desafioNaoAssinadoNaoDa1000 aim the request at
     * certificates whose challenge cannot be signed.
     */
    Document remover(String xJust, String cfp) throws Exception {
        return d.chamar(endereco + "DAFRemocaoRegistro", "removerRegistro", "pedRemRegistro", "infRemRegistro",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "certificadoSEF", cfp, "xJust", xJust);
    }

    Document confirmar(int contador, String nonce) throws Exception {
        // The claims are daf, cnt and nnc, signed ES256 with the DAF private key; null leaves out
        // the jwk header, which the registration token does carry.
        String tkAut = jws(claims("daf", d.idDaf, "cnt", contador, "nnc", nonce),
                AlgorithmIdentifiers.ECDSA_USING_P256_CURVE_AND_SHA256, d.chaveDaf.getPrivate(), null);
        return d.chamar(endereco + "DAFRemocaoRegistro", "confirmarRemoverRegistro", "pedConfRemRegistro", "infConfRemRegistro",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "tkAut", tkAut);
    }

    @Test
    void remocaoCompletaInativaODafEApagaNonceEJustificativa() throws Exception {
        Document desafio = remover(JUST);
        assertEquals("1000", texto(desafio, "cStat"));
        // These are the same key strings the controllers use; in Redis they sit under the "Nonce:"
        // and "Temp:" prefixes checked below.
        String chaveNonce = Nonce.OPERACAO.REMOVER + d.idDaf;
        String chaveJust = Temp.INFOTEMP.JUSREMOVER + d.idDaf;
        assertEquals(nonce(desafio), nonceController.getNonce(chaveNonce));
        assertEquals(JUST, tempController.getTemp(chaveJust));
        // A positive getExpire means Redis holds the entry with a time-to-live; it would be -1
        // without one and -2 if the key were missing.
        assertTrue(redis.getExpire("Nonce:" + chaveNonce) > 0);
        assertTrue(redis.getExpire("Temp:" + chaveJust) > 0);

        Document conf = confirmar(7, nonce(desafio));
        assertEquals("1002", texto(conf, "cStat"));
        // tkEvento must verify against the public key of the certificate under alias "sef" and
        // name the event REMOVER in its evn claim.
        assertEquals("REMOVER", claimsVerificados(texto(conf, "tkEvento"), chavePublicaSef("sef")).getStringClaimValue("evn"));
        RegistroDaf registro = registroDafController.buscarUltimoRegistroDaf(dafController.getDaf(d.idDaf));
        assertNotNull(registro.getDataRemocao());
        assertEquals(JUST, registro.getJustificativaRemocao());
        // The situation drops from 1, the value tokenComOutroNonceDa2002 sees on a registered
        // device, to 0.
        assertEquals(0, dafController.getDaf(d.idDaf).getSituacao());
        // A finished removal deletes both the nonce and the justification, so the same challenge
        // cannot be confirmed twice.
        assertNull(nonceController.getNonce(chaveNonce));
        assertNull(tempController.getTemp(chaveJust));
    }

    @Test
    void justificativaDe15CaracteresDa2010() throws Exception {
        // Exactly 15 characters.
        Document resposta = remover("x".repeat(15));
        assertEquals("2010", texto(resposta, "cStat"));
        // On rejection no challenge is issued and no justification is written to Redis.
        assertNull(texto(resposta, "tkDesafio"));
        assertNull(tempController.getTemp(Temp.INFOTEMP.JUSREMOVER + d.idDaf));
    }

    @Test
    void tokenComOutroNonceDa2002() throws Exception {
        assertEquals("1000", texto(remover(JUST), "cStat"));
        // The token is well signed but its nnc differs from the stored nonce.
        assertEquals("2002", texto(confirmar(7, "outroNonce"), "cStat"));
        // No removal date is set and the situation stays 1: a failed confirmation changes nothing.
        assertNull(registroDafController.buscarUltimoRegistroDaf(dafController.getDaf(d.idDaf)).getDataRemocao());
        assertEquals(1, dafController.getDaf(d.idDaf).getSituacao());
    }

    /**
     * Sem desafio assinado não há sucesso: certificado SEF sem modelo (2013) ou cujo alias o
     * keystore não tem (9999).
     */
    @Test
    void desafioNaoAssinadoNaoDa1000() throws Exception {
        // Saved with no caCfp, keystore type or start date and, above all, with no
        // ModeloDafCertificadosSef link to any model.
        CertificadoSef semModelo = new CertificadoSef();
        semModelo.setCfp(ChavesUtil.gerarBytesRandom(32));
        semModelo.setKeystoreFile("sef-teste.p12");
        certificadoSefRepository.save(semModelo);
        assertEquals(Arrays.asList("2013", null), campos(remover(JUST, semModelo.getCfp()), "cStat", "tkDesafio"));
        // Linked to the model under the alias "semChave", which the test keystore does not hold.
        String semChave = novoCertificadoSef(ref.modelo, "semChave", new Date()).getCfp();
        assertEquals(Arrays.asList("9999", null), campos(remover(JUST, semChave), "cStat", "tkDesafio"));
    }

    @Test
    void tokenDoEventoNaoAssinadoDa9999() throws Exception {
        Document desafio = remover(JUST);
        // The challenge has already been issued; changing the link's alias afterwards leaves only
        // the signing of the event token to fail.
        ModeloDafCertificadosSef ligacao = modeloDafCertificadoSefRepository.findFirstByIdCertificadoSef(ref.certificadoSef);
        ligacao.setAliasCertificadoSef("semChave");
        modeloDafCertificadoSefRepository.save(ligacao);
        // The nonce and counter are valid, so 9999 with no tkEvento comes from the missing key
        // alone.
        assertEquals(Arrays.asList("9999", null), campos(confirmar(7, nonce(desafio)), "cStat", "tkEvento"));
    }
}
