/*
 * Exercises three flows through the published services: fetching the PAF key, requesting the SEF
 * certificate, and informing a new SEF certificate. Each test builds its reference data in the
 * setup and talks to the service as a Dispositivo, which signs each request. For the request
 * flows, the tests then check the result code and the returned fields. For informarCertificado,
 * they read the stored DAF back through DafController. Several tests create extra SEF certificates
 * with chosen aliases and dates through novoCertificadoSef, to steer which certificate the service
 * finds.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;

/**
 * solicitarChavePAF, solicitarCertificado e informarCertificado por pedidos SOAP assinados aos
 * serviços publicados.
 */
class ChavesECertificadosTest extends ServicosTeste {

    @Autowired
    DafController dafController;

    Referencia ref;

    @BeforeEach
    void referencia() throws Exception {
        ref = novaReferencia();
    }

    /**
     * The signer is a separate parameter from idDaf, so one test can sign a request for an
     * existing DAF with a certificate from another CNPJ.
     */
    Document solicitarChavePaf(Dispositivo assinante, String idDaf) throws Exception {
        return assinante.chamar(endereco + "DAFSolicitarChavePAF", "solicitarChavePAF", "pedChavePAF", "infChavePAF",
                "idDAF", idDaf, "idPAF", ref.idPaf);
    }

    @Test
    void chavePafDoRegistro() throws Exception {
        Dispositivo d = registrar(ref, 0);
        // The PAF key returned must equal the one the device received when it registered.
        assertEquals(List.of("1000", d.chavePaf), campos(solicitarChavePaf(d, d.idDaf), "cStat", "chavePAF"));
    }

    @Test
    void chavePafComCertificadoDeOutroCnpjDa2005() throws Exception {
        Dispositivo d = registrar(ref, 0);
        // Same idDaf as the registered device, but a new certificate whose CNPJ is not the
        // contribuinte's.
        Dispositivo outro = new Dispositivo(GeradorUtil.cnpj(false), d.idDaf);
        assertEquals("2005", texto(solicitarChavePaf(outro, d.idDaf), "cStat"));
    }

    Document solicitarCertificado(Dispositivo d, String certificadoSef) throws Exception {
        return d.chamar(endereco + "DAFAtualizacaoCertificado", "solicitarCertificado", "pedCertificado", "infCertificado",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "modeloDaf", ref.modelo.getNome(), "cnpjFabricante", ref.fabricanteDaf.getCnpj(),
                "versaoSB", "1", "certificadoSEF", certificadoSef);
    }

    /**
     * O certificado é procurado pelo caCfp da AC, que o software básico guarda em cfpSigSef.
     */
    @Test
    void certificadoSefVigenteDoModeloComAAssinaturaDoSB() throws Exception {
        // The device is not registered; it only shares the contribuinte's CNPJ, so its certificate
        // matches.
        Dispositivo d = new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
        Document resposta = solicitarCertificado(d, ref.certificadoSef.getCaCfp());
        assertEquals(List.of("1000", ref.softwareBasico.getSigSef()), campos(resposta, "cStat", "assinatura"));
        // The certificate arrives Base64-encoded; after it is decoded and parsed as X.509, its
        // public key must equal the one returned by chavePublicaSef for the "sef" alias.
        assertEquals(chavePublicaSef("sef"), CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode(texto(resposta, "certificado")))).getPublicKey());
    }

    @Test
    void certificadoSefSemChaveNoKeystoreDa9999() throws Exception {
        // The new certificate is created for the same model under the alias "semChave". Per the
        // test name, there is no key for that alias, so the response carries code 9999 and no
        // certificado element.
        novoCertificadoSef(ref.modelo, "semChave", new Date());
        Dispositivo d = new Dispositivo(ref.contribuinte.getCnpj(), GeradorUtil.gerarIdDaf());
        Document resposta = solicitarCertificado(d, ref.certificadoSef.getCaCfp());
        assertEquals(Arrays.asList("9999", null), campos(resposta, "cStat", "certificado"));
    }

    /**
     * Um certificado de outro modelo e de outra AC, com fim de vigência no futuro, não vale para
     * este modelo nem para uma AC desconhecida.
     */
    @Test
    void vigenciaComFimDeOutroModeloNaoValeParaEste() throws Exception {
        // Adds 365 days in milliseconds: 365 × 86 400 000 = 31 536 000 000. This is beyond the int
        // range, so the L suffix keeps the product in long arithmetic.
        Date fim = new Date(System.currentTimeMillis() + 365 * 86400000L);
        // The extra certificate belongs to the model of a second, unrelated reference.
        CertificadoSef outro = novoCertificadoSef(novaReferencia().modelo, "sef2", new Date());
        // Both the model link and the certificate get a future end date, so the only differences
        // left are the model and the CA.
        ModeloDafCertificadosSef ligacao = modeloDafCertificadoSefRepository.findFirstByIdCertificadoSef(outro);
        ligacao.setFimVigencia(fim);
        modeloDafCertificadoSefRepository.save(ligacao);
        outro.setCaCfp("CA-OUTRA");
        outro.setFimVigencia(fim);
        certificadoSefRepository.save(outro);
        Dispositivo d = registrar(ref, 0);
        // Neither the CA sent nor this model matches the extra certificate, so the request gets
        // code 2014.
        assertEquals("2014", texto(solicitarCertificado(d, "CA-DESCONHECIDA"), "cStat"));
    }

    /**
     * The certificate is named inside a token built by hs256 for this device from the claims daf
     * and cfp, not as a plain field.
     */
    Document informarCertificado(Dispositivo d, String cfp) throws Exception {
        return d.chamar(endereco + "DAFInformaCertificado", "informarCertificado", "pedInfoCertificado", "infoCertificado",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "tkCfp", hs256(d, claims("daf", d.idDaf, "cfp", cfp)));
    }

    @Test
    void novoCertificadoSefInformadoFicaNoDaf() throws Exception {
        Dispositivo d = registrar(ref, 0);
        // A certificate dated now, for the same model, is accepted with code 1007 and becomes the
        // DAF's current certificate.
        String novo = novoCertificadoSef(ref.modelo, "sef", new Date()).getCfp();
        assertEquals("1007", texto(informarCertificado(d, novo), "cStat"));
        assertEquals(novo, dafController.getDaf(d.idDaf).getCfpAtual());
    }

    @Test
    void certificadoSefAntigoDa2306() throws Exception {
        Dispositivo d = registrar(ref, 0);
        // Dated one day back (now minus 86 400 000 ms), so it is older than the certificate the
        // device already holds.
        String antigo = novoCertificadoSef(ref.modelo, "sef2", new Date(System.currentTimeMillis() - 86400000L)).getCfp();
        assertEquals("2306", texto(informarCertificado(d, antigo), "cStat"));
    }
}
