/*
 * Checks that registration requests are refused before the service runs, by breaking signed bodies
 * from pedidoRegistro. Each test gets a fresh reference set and an unregistered device, and posts
 * the raw body so it can be altered after signing.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;

/**
 * Pedidos recusados antes do serviço: assinatura (SOAPDAFHandler) e esquema (LogicalDAFHandler).
 */
class VerificacaoPedidosTest extends ServicosTeste {

    @Autowired
    DafController dafController;

    Referencia ref;
    Dispositivo d;

    @BeforeEach
    void dispositivo() throws Exception {
        ref = novaReferencia();
        d = new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
    }

    Document enviar(String corpo) throws Exception {
        return Dispositivo.enviar(endereco + "DAFRegistroDispositivo", corpo);
    }

    @Test
    void pedidoSemSignatureDa9230() throws Exception {
        // With (?s) the dot also matches line breaks, so everything from the first <Signature to
        // the last </Signature> is removed.
        Document falha = enviar(pedidoRegistro(ref, d, ref.idPaf, "false").replaceAll("(?s)<Signature .*</Signature>", ""));
        assertEquals("9230", texto(falha, "cStat"));
        assertEquals("Elemento Signature não existente", texto(falha, "xMotivo"));
    }

    @Test
    void infAlteradoDepoisDeAssinadoDa9229() throws Exception {
        // versaoSB is changed after signing, so the signature no longer matches the content.
        Document falha = enviar(pedidoRegistro(ref, d, ref.idPaf, "false").replace("<versaoSB>1<", "<versaoSB>2<"));
        assertEquals("9229", texto(falha, "cStat"));
        assertEquals("Assinatura digital inválida", texto(falha, "xMotivo"));
    }

    @Test
    void pedidoAssinadoEmCorpoIndentadoDa1000() throws Exception {
        // Adds a line break and indentation before pedRegistro, plus whitespace around the whole
        // body; the request still yields 1000.
        String corpo = pedidoRegistro(ref, d, ref.idPaf, "false").replaceFirst("><pedRegistro>", ">\n    <pedRegistro>");
        assertEquals("1000", texto(enviar("\n  " + corpo + "\n"), "cStat"));
    }

    @Test
    void pedidoAssinadoForaDoXsdDaFalhaSemChamarOServico() throws Exception {
        // "sim" is not a value the schema allows for modoOp; the fault Reason quotes it.
        Document falha = enviar(pedidoRegistro(ref, d, ref.idPaf, "sim"));
        assertTrue(texto(falha, "Reason").contains("'sim'"), texto(falha, "Reason"));
        // No DAF row was created, so the service never ran.
        assertNull(dafController.getDaf(d.idDaf));
    }
}
