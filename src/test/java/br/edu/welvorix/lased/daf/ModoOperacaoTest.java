/*
 * Checks the two-step change of operating mode. alterar returns a challenge token, signed with
 * HMAC under the device's chaveSef, that carries a nonce. Meanwhile, the nonce and the
 * justification wait in NonceController and TempController under keys made from the DAF id.
 * confirmar sends back a token with the counter and that nonce. On code 1006, the registration's
 * mode is switched, the justification is saved, and both pending entries are cleared. A wrong
 * counter leaves the mode as it was.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.NonceController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.TempController;
import br.edu.welvorix.lased.daf.domain.entity.Nonce;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Temp;

import java.util.Base64;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;

/**
 * alterarModoOperacao e confirmarModoOperacao por pedidos SOAP assinados ao serviço publicado.
 */
class ModoOperacaoTest extends ServicosTeste {

    static final String JUST = "Loja passa a operar sem rede";

    @Autowired DafController dafController;
    @Autowired RegistroDafController registroDafController;
    @Autowired NonceController nonceController;
    @Autowired TempController tempController;

    Referencia ref;
    Dispositivo d;

    @BeforeEach
    void dispositivoRegistrado() throws Exception {
        ref = novaReferencia();
        // The device is registered with 7, and 7 is the counter that confirmar must send for the
        // confirmation to be accepted.
        d = registrar(ref, 7);
    }

    /**
     * modoOp is sent as the text "true" or "false".
     */
    Document alterar(boolean modoOp) throws Exception {
        return d.chamar(endereco + "DAFAlteracaoModoOperacao", "alterarModoOperacao", "pedModoOperacao", "infModoOperacao",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "modoOp", String.valueOf(modoOp), "xJust", JUST);
    }

    Document confirmar(int contador, String nonce) throws Exception {
        return d.chamar(endereco + "DAFAlteracaoModoOperacao", "confirmarModoOperacao", "pedConfModoOperacao", "infConfModoOperacao",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "tkAut", hs256(d, claims("daf", d.idDaf, "cnt", contador, "nnc", nonce)));
    }

    /**
     * Verifies the response token with an HMAC key made from the base64url-decoded chaveSef before
     * reading its claims.
     */
    JwtClaims claimsHs(Document resposta, String tag) throws Exception {
        return claimsVerificados(texto(resposta, tag), new HmacKey(Base64.getUrlDecoder().decode(d.chaveSef)));
    }

    /**
     * Reads the latest registration again on each call, so it shows the database state after the
     * last request.
     */
    RegistroDaf registroAtual() {
        return registroDafController.buscarUltimoRegistroDaf(dafController.getDaf(d.idDaf));
    }

    @Test
    void alteracaoCompletaInverteOModoEGuardaAJustificativa() throws Exception {
        Document desafio = alterar(true);
        assertEquals("1000", texto(desafio, "cStat"));
        // The nonce taken from the challenge must be the one stored under MODOOP plus the DAF id.
        String nonce = claimsHs(desafio, "tkDesafio").getStringClaimValue("nnc");
        assertEquals(nonce, nonceController.getNonce(Nonce.OPERACAO.MODOOP + d.idDaf));
        assertEquals(JUST, tempController.getTemp(Temp.INFOTEMP.JUSMODOOP + d.idDaf));

        Document conf = confirmar(7, nonce);
        assertEquals("1006", texto(conf, "cStat"));
        // The mop claim is compared with 1L because jose4j returns JSON integers as Long; an int 1
        // would not be equal.
        assertEquals(1L, claimsHs(conf, "tkModoOperacao").getClaimValue("mop"));
        assertTrue(registroAtual().isModoOperacao());
        assertEquals(JUST, registroAtual().getJustUltimaAltModoOp());
        // After the confirmation, the nonce and the pending justification are gone.
        assertNull(nonceController.getNonce(Nonce.OPERACAO.MODOOP + d.idDaf));
        assertNull(tempController.getTemp(Temp.INFOTEMP.JUSMODOOP + d.idDaf));
    }

    @Test
    void modoJaVigenteDa2600() throws Exception {
        // A new registration is not in modoOperacao, as the last test's assertFalse shows. Asking
        // for false is therefore no change, and the response gets 2600 with no challenge.
        Document resposta = alterar(false);
        assertEquals("2600", texto(resposta, "cStat"));
        assertNull(texto(resposta, "tkDesafio"));
    }

    @Test
    void tokenComOutroContadorDa2003() throws Exception {
        Document desafio = alterar(true);
        // Counter 8 instead of 7 gets 2003, and the mode stays off.
        assertEquals("2003", texto(confirmar(8, claimsHs(desafio, "tkDesafio").getStringClaimValue("nnc")), "cStat"));
        assertFalse(registroAtual().isModoOperacao());
    }
}
