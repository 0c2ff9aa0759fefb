/*
 * Tests the scheduled job that reads stored NFC-e distribution XML and the device-side
 * obterResultadoAutorizacao query. With PER_CLASS, the @BeforeAll method can be non-static and
 * runs once: it registers a device with counter 7, saves four XmlDistribuicao rows that vary the
 * attached DAF token, and polls until the job has processed them. The tests then read what the job
 * left in Dfe and AutDaf and what the service reports per access key. Every test reads the same
 * one-time setup, so none of them should alter it.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static br.edu.welvorix.lased.daf.Dispositivo.textos;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.entity.AutDaf;
import br.edu.welvorix.lased.daf.domain.entity.XmlDistribuicao;
import br.edu.welvorix.lased.daf.domain.repository.AutDafRepository;
import br.edu.welvorix.lased.daf.domain.repository.DfeRepository;
import br.edu.welvorix.lased.daf.domain.repository.XmlDistribuicaoRepository;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;
import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.keys.HmacKey;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;

/**
 * XML de distribuição processados pelo job agendado e obterResultadoAutorizacao do dispositivo.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ResultadoAutorizacaoTest extends ServicosTeste {

    @Autowired XmlDistribuicaoRepository xmlDistribuicaoRepository;
    @Autowired DfeRepository dfeRepository;
    @Autowired AutDafRepository autDafRepository;
    @Autowired DafController dafController;

    Referencia ref;
    Dispositivo d;
    Path dir;
    /**
     * Ids of the rows this class saved, so pendente ignores rows from other tests or runs.
     */
    List<Integer> linhas = new ArrayList<>();
    /**
     * The four imported keys, plus one that is never imported.
     */
    String valida, outraChave, pulaContador, semToken, desconhecida;

    /**
     * Dispositivo registrado com contador 7 e quatro XML importados, esperando o job processá-los.
     */
    @BeforeAll
    void importados() throws Exception {
        ref = novaReferencia();
        d = registrar(ref, 7);
        dir = Files.createTempDirectory(Path.of("target"), "nfce");
        // The SEF key received at registration is stored as unpadded Base64 URL; its decoded bytes
        // form the HMAC key the job checks against.
        Key chaveSef = new HmacKey(Base64.getUrlDecoder().decode(d.chaveSef));
        // Counter 8 is the one right after the registered 7.
        valida = importar(8, chaveSef);
        // Same counter but signed with random bytes the SEF never handed out.
        outraChave = importar(8, new HmacKey(Base64.getUrlDecoder().decode(ChavesUtil.gerarBytesRandom(64))));
        // 10 skips 8 and 9.
        pulaContador = importar(10, chaveSef);
        // With a null key no autorizacaoDaf element is added, so the counter is not used.
        semToken = importar(0, null);
        // Built from valida with "43" in place of its first two characters, and expected in
        // chaveDesconhecidaDa2400 to be unknown to the service.
        desconhecida = "43" + valida.substring(2);
        // Waits at most 100 × 200 ms = 20 s, stopping early once none of this class's rows are
        // pending; a timeout does not throw, and jobAgendadoGravaOsDfeEJulgaAAutorizacaoValida
        // asserts the result.
        for (int i = 0; i < 100 && pendente(); i++) {
            Thread.sleep(200);
        }
    }

    /**
     * XML de NFC-e do contribuinte com, quando há chave, a autorização DAF (idAut "A" + chave).
     */
    String importar(int cnt, Key chave) throws Exception {
        // The generator writes nfce<key>.xml into dir and returns the key; the directory is passed
        // as a string prefix, which is why "/" is appended.
        String ch = GeradorUtil.gerarXMLNFCe(ref.contribuinte, 42, 65, 2, "4205407", dir + "/");
        String xml = Files.readString(dir.resolve("nfce" + ch + ".xml"));
        if (chave != null) {
            // HS256 token with claims daf, cnt, vsb and aut, where aut is "A" plus the access key,
            // the same idAut checked later.
            String token = jws(claims("daf", d.idDaf, "cnt", cnt, "vsb", 1, "aut", "A" + ch), AlgorithmIdentifiers.HMAC_SHA256, chave, null);
            // The token is placed as the last child of nfeProc.
            xml = xml.replace("</nfeProc>", "<autorizacaoDaf>" + token + "</autorizacaoDaf></nfeProc>");
        }
        XmlDistribuicao x = new XmlDistribuicao();
        x.setXml(xml);
        x.setDataInclusao(new Date());
        // save returns the persisted row, whose generated id is recorded for pendente.
        linhas.add(xmlDistribuicaoRepository.save(x).getId());
        return ch;
    }

    boolean pendente() {
        // A row counts as pending while its dataProcessamento is null.
        return xmlDistribuicaoRepository.findAllByDataProcessamentoIsNullOrderByDataInclusaoAsc().stream()
                .anyMatch(x -> linhas.contains(x.getId()));
    }

    AutDaf autorizacao(String chave) {
        // Takes the most recent validation of the key's Dfe; it is null when the job recorded
        // none, as for semToken.
        return autDafRepository.findFirstByDfeOrderByDataValidacaoDesc(dfeRepository.findByChdfe(chave));
    }

    Document resultado(String... chaves) throws Exception {
        // Each requested key adds its own chDFe pair, in the order given, after the fixed idDAF
        // and idPAF.
        List<String> campos = new ArrayList<>(List.of("idDAF", d.idDaf, "idPAF", ref.idPaf));
        for (String ch : chaves) {
            campos.addAll(List.of("chDFe", ch));
        }
        Document r = d.chamar(endereco + "DAFResultadoAutorizacao", "obterResultadoAutorizacao", "pedAutorizacao",
                "infAutorizacao", campos.toArray(new String[0]));
        // 1000 is asserted at request level for every call; each key's own outcome is in cStatAut.
        assertEquals("1000", texto(r, "cStat"));
        return r;
    }

    @Test
    void jobAgendadoGravaOsDfeEJulgaAAutorizacaoValida() {
        // The job has processed every row this class saved.
        assertFalse(pendente());
        for (String ch : List.of(valida, outraChave, pulaContador, semToken)) {
            assertEquals(ref.contribuinte.getCnpj(), dfeRepository.findByChdfe(ch).getContribuinte().getCnpj());
        }
        AutDaf aut = autorizacao(valida);
        assertEquals(1005, aut.getResultado().getCstat());
        assertEquals(d.idDaf, aut.getDaf().getIdDaf());
        assertEquals(8, aut.getContador());
        // The DAF's current counter ends at 8 even though pulaContador carried 10.
        assertEquals(8, dafController.getDaf(d.idDaf).getContadorAtual());
    }

    @Test
    void obterResultadoDevolveUmRetornoPorChaveEOHAutDaValida() throws Exception {
        List<String> chaves = List.of(valida, outraChave, pulaContador, semToken, desconhecida);
        Document r = resultado(chaves.toArray(new String[0]));
        // One chDFe per requested key, in request order, the unknown key included.
        assertEquals(chaves, textos(r, "chDFe"));
        // texto reads the first cStatAut, which belongs to valida because it was requested first.
        assertEquals("1005", texto(r, "cStatAut"));
        assertEquals("A" + valida, texto(r, "idAut"));
        // Only one hAut is returned, and it is the HMAC of the idAut under the device's SEF key.
        assertEquals(List.of(ChavesUtil.hmacString(d.chaveSef, "A" + valida)), textos(r, "hAut"));
    }

    @Test
    void tokenAssinadoComOutraChaveDa2004() throws Exception {
        assertEquals(2004, autorizacao(outraChave).getResultado().getCstat());
        Document r = resultado(outraChave);
        assertEquals("2004", texto(r, "cStatAut"));
        assertNull(texto(r, "hAut"));
    }

    @Test
    void contadorQuePulaUmNumeroDa2003() throws Exception {
        assertEquals(2003, autorizacao(pulaContador).getResultado().getCstat());
        Document r = resultado(pulaContador);
        assertEquals("2003", texto(r, "cStatAut"));
        assertNull(texto(r, "hAut"));
    }

    @Test
    void documentoSemTokenDa2401() throws Exception {
        // No AutDaf row exists for a document without a token, yet the query still answers for its
        // key.
        assertNull(autorizacao(semToken));
        assertEquals("2401", texto(resultado(semToken), "cStatAut"));
    }

    @Test
    void chaveDesconhecidaDa2400() throws Exception {
        assertEquals("2400", texto(resultado(desconhecida), "cStatAut"));
    }
}
