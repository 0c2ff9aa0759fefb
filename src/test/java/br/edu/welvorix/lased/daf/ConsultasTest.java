/*
 * Tests two queries through the published services: the basic software version and the device
 * situation. Each test gets new reference data. It then sends a signed query either from a
 * registered device or from one that only carries the contribuinte's CNPJ. The expected response
 * fields are compared as one ordered list of tag texts, so a single assertion covers the code and
 * every value.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.edu.welvorix.lased.daf.domain.entity.SoftwareBasico;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;
import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import java.time.LocalDate;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * consultarVersaoSB e consultarDispositivo por pedidos SOAP assinados aos serviços publicados.
 */
class ConsultasTest extends ServicosTeste {

    Referencia ref;

    @BeforeEach
    void referencia() throws Exception {
        ref = novaReferencia();
    }

    /**
     * Identifies the device by manufacturer, model, basic software version and SEF certificate, so
     * the query also works for a DAF that was never registered.
     */
    Document consultarVersaoSB(Dispositivo d, String cfp) throws Exception {
        return d.chamar(endereco + "DAFConsultaSB", "consultarVersaoSB", "pedConsVersaoSB", "infConsVersaoSB",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "modeloDaf", ref.modelo.getNome(),
                "cnpjFabricante", ref.fabricanteDaf.getCnpj(), "versaoSB", "1", "certificadoSEF", cfp);
    }

    /**
     * Gets a valid certificate for the contribuinte's CNPJ but a new idDaf that has no
     * registration.
     */
    Dispositivo naoRegistrado() throws Exception {
        return new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
    }

    /**
     * Code 1003 comes with the date, version, URL and digest of the expected basic software, in
     * this order.
     */
    static void assertUltimoSB(SoftwareBasico sb, Document resposta) {
        assertEquals(List.of("1003", sb.getDataLancamentoFormat(), String.valueOf(sb.getVersao()), sb.getUrl(), sb.getResumoCriptografico()),
                campos(resposta, "cStat", "dataSB", "versaoSB", "urlSB", "resumoCripSB"));
    }

    @Test
    void versaoSBDeDispositivoNaoGuardadoPeloFabricanteModeloEIdPaf() throws Exception {
        // A version 2 for the same certification and model is saved, and the unregistered device
        // must be told about it rather than the reference's own basic software.
        SoftwareBasico sb2 = softwareBasicoRepository.save(new SoftwareBasico(2, ref.softwareBasico.getCertificacao(),
                "https://sef.sc.gov.br/sb/2", new Date(), ChavesUtil.gerarBytesRandom(32), Set.of(ref.modelo)));
        assertUltimoSB(sb2, consultarVersaoSB(naoRegistrado(), ref.certificadoSef.getCfp()));
    }

    @Test
    void versaoSBDeDispositivoRegistrado() throws Exception {
        assertUltimoSB(ref.softwareBasico, consultarVersaoSB(registrar(ref, 0), ref.certificadoSef.getCfp()));
    }

    @Test
    void certificadoSefAntigoDa2305() throws Exception {
        // A certificate for the same model dated one day in the past gets code 2305.
        String antigo = novoCertificadoSef(ref.modelo, "sef2", new Date(System.currentTimeMillis() - 86400000L)).getCfp();
        assertEquals("2305", texto(consultarVersaoSB(naoRegistrado(), antigo), "cStat"));
    }

    @Test
    void certificadoSefDesconhecidoDa2014() throws Exception {
        // A random value matches no SEF certificate.
        assertEquals("2014", texto(consultarVersaoSB(naoRegistrado(), ChavesUtil.gerarBytesRandom(32)), "cStat"));
    }

    Document consultarDispositivo(Dispositivo d) throws Exception {
        return d.chamar(endereco + "DAFConsultaDispositivo", "consultarDispositivo", "pedSituacao", "infSituacao",
                "idDAF", d.idDaf, "idPAF", ref.idPaf);
    }

    @Test
    void dispositivoRegistradoComOsDadosDoRegistro() throws Exception {
        Document resposta = consultarDispositivo(registrar(ref, 0));
        // The registration date is expected to be today in ISO form (yyyy-MM-dd), and the
        // situation text is REGULAR.
        assertEquals(List.of("1000", ref.idPaf, "1", LocalDate.now().toString(), ref.modelo.getNome(), ref.fabricanteDaf.getCnpj(),
                ref.contribuinte.getCnpj(), ref.fabricantePaf.getCnpj(), String.valueOf(ref.idCsrt), "REGULAR"),
                campos(resposta, "cStat", "idPAF", "ultimaVersaoSB", "dataRegistro", "modeloDaf", "cnpjFabricante",
                        "cnpjContribuinte", "cnpjResponsavel", "idCSRT", "xSituacao"));
    }

    @Test
    void modeloSemSoftwareBasicoDa9999() throws Exception {
        Dispositivo d = registrar(ref, 0);
        // Emptying the model set and saving it leaves the registered device's model with no basic
        // software, and the query fails with 9999.
        ref.softwareBasico.setModeloDaf(new HashSet<>());
        softwareBasicoRepository.save(ref.softwareBasico);
        assertEquals("9999", texto(consultarDispositivo(d), "cStat"));
    }

    @Test
    void idDafDesconhecidoDa2009() throws Exception {
        // An idDaf that was never registered gets code 2009.
        assertEquals("2009", texto(consultarDispositivo(naoRegistrado()), "cStat"));
    }
}
