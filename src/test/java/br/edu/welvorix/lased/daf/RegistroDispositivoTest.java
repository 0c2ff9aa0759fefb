/*
 * Covers device registration through the published service. The full flow runs through registrar,
 * and its result is checked against the stored DAF and registration. The other tests drive
 * iniciarRegistro and confirmarRegistro one step at a time to hit each rejection: the wrong CNPJ
 * in the certificate, an idPAF that does not match, a wrong nonce, a tampered token signature, and
 * a certificate change between the two steps.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;

/**
 * iniciarRegistro e confirmarRegistro por pedidos SOAP assinados ao serviço publicado.
 */
class RegistroDispositivoTest extends ServicosTeste {

    @Autowired
    DafController dafController;

    @Autowired
    RegistroDafController registroDafController;

    Referencia ref;

    @BeforeEach
    void referencia() throws Exception {
        ref = novaReferencia();
    }

    @Test
    void registroCompletoEntregaChavesCifradasParaODaf() throws Exception {
        // After registering with counter 7, the DAF must be in situation 1 with counter 7 and the
        // reference's SEF certificate.
        Dispositivo d = registrar(ref, 7);

        Daf daf = dafController.getDaf(d.idDaf);
        assertEquals(1, daf.getSituacao());
        assertEquals(7, daf.getContadorAtual());
        assertEquals(ref.certificadoSef.getCfp(), daf.getCfpAtual());
        RegistroDaf registro = registroDafController.buscarUltimoRegistroDaf(daf);
        assertEquals(registro.getChaveSef(), d.chaveSef);
        assertEquals(registro.getChavePaf(), d.chavePaf);
        // 86 characters of unpadded base64url encode 64 bytes: 64 × 4 / 3 = 85.3, rounded up to
        // 86.
        assertEquals(86, d.chaveSef.length());
        assertNotNull(registro.getDataRegistro());
    }

    @Test
    void certificadoDeOutroCnpjDa2005() throws Exception {
        Dispositivo d = new Dispositivo(GeradorUtil.cnpj(false), GeradorUtil.gerarIdDaf());
        // The certificate carries another CNPJ, so the first step gets 2005 and no challenge.
        Document resposta = iniciarRegistro(ref, d, ref.idPaf);
        assertEquals("2005", texto(resposta, "cStat"));
        assertNull(texto(resposta, "tkDesafio"));
    }

    @Test
    void idPafQueNaoVemDoCsrtECnpjDa2100() throws Exception {
        Dispositivo d = new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
        // Replacing the first character of the idPAF with 'x' makes it differ from the value the
        // test name says comes from the CSRT and CNPJ, and the request gets 2100.
        assertEquals("2100", texto(iniciarRegistro(ref, d, "x" + ref.idPaf.substring(1)), "cStat"));
    }

    @Test
    void tokenComOutroNonceDa2003() throws Exception {
        Dispositivo d = new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
        assertEquals("1000", texto(iniciarRegistro(ref, d, ref.idPaf), "cStat"));
        Document conf = confirmarRegistro(d, ref.idPaf, tokenRegistro(ref, d, 0, "outroNonce"));
        assertEquals("2003", texto(conf, "cStat"));
        // After a confirmation with the wrong nonce, the DAF is left in situation 2.
        assertEquals(2, dafController.getDaf(d.idDaf).getSituacao());
    }

    @Test
    void tokenComAssinaturaAlteradaDa2004() throws Exception {
        Dispositivo d = new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
        Document inicio = iniciarRegistro(ref, d, ref.idPaf);
        String token = tokenRegistro(ref, d, 0, nonce(inicio));
        // Points at the first character of the signature, which is the segment after the last dot.
        int ponto = token.lastIndexOf('.') + 1;
        // Swaps that character between 'A' and 'B'. This changes the top six bits of the first
        // signature byte, so the signature can no longer verify and the confirmation gets 2004.
        String alterado = token.substring(0, ponto) + (token.charAt(ponto) == 'A' ? 'B' : 'A') + token.substring(ponto + 1);
        assertEquals("2004", texto(confirmarRegistro(d, ref.idPaf, alterado), "cStat"));
    }

    /**
     * O certificado vigente do modelo muda entre os dois passos para um alias que o keystore não
     * tem: o token das chaves não é assinado e a resposta não é de sucesso.
     */
    @Test
    void tokenDasChavesNaoAssinadoDa9999() throws Exception {
        Dispositivo d = new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
        Document inicio = iniciarRegistro(ref, d, ref.idPaf);
        novoCertificadoSef(ref.modelo, "semChave", new Date());
        Document conf = confirmarRegistro(d, ref.idPaf, tokenRegistro(ref, d, 0, nonce(inicio)));
        assertEquals("9999", texto(conf, "cStat"));
        assertNull(texto(conf, "tkChaves"));
    }
}
