/*
 * Generates an NFC-e file with GeradorUtil and checks its 44-digit access key and check digit. It
 * then stores the file's XML as a distribution entry and waits for the scheduled job to turn that
 * entry into a DF-e. The resulting DF-e must carry the contribuinte, model 65, status 100 and the
 * same XML, and the entry must no longer be pending.
 */
package br.edu.welvorix.lased.daf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.Dfe;
import br.edu.welvorix.lased.daf.domain.entity.XmlDistribuicao;
import br.edu.welvorix.lased.daf.domain.repository.DfeRepository;
import br.edu.welvorix.lased.daf.domain.repository.XmlDistribuicaoRepository;
import br.edu.welvorix.lased.daf.utils.GeradorUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A NFC-e de GeradorUtil.gerarXMLNFCe, guardada como XML de distribuição, vira DF-e no job agendado.
 */
class NfceGeradaTest extends ServicosTeste {

    @Autowired
    XmlDistribuicaoRepository xmlDistribuicaoRepository;

    @Autowired
    DfeRepository dfeRepository;

    @Test
    void nfceGeradaViraDfeNoJobAgendado(@TempDir Path dir) throws Exception {
        Contribuinte c = contribuinteRepository.save(new Contribuinte(GeradorUtil.cnpj(false), "Contribuinte", 1, 1));
        // The path is joined as text, so the trailing "/" is needed. The file is written as
        // nfce<key>.xml inside dir, which is where the next lines read it from.
        String chave = GeradorUtil.gerarXMLNFCe(c, 42, 65, 2, "4205407", dir + "/");
        assertTrue(chave.matches("\\d{44}"), chave);
        // The 44th digit must equal the mod 11 digit of the first 43 digits; subtracting '0' turns
        // the character into its digit value.
        assertEquals(GeradorUtil.getMod11(chave.substring(0, 43)), chave.charAt(43) - '0');
        XmlDistribuicao xml = new XmlDistribuicao();
        xml.setXml(Files.readString(dir.resolve("nfce" + chave + ".xml")));
        // The emission time is fixed at 12:01:02 with offset -03:00 on today's date.
        assertTrue(xml.getXml().contains("<dhEmi>" + LocalDate.now() + "T12:01:02-03:00</dhEmi>"), xml.getXml());
        xml.setDataInclusao(new Date());
        // The id is kept in an effectively final local so the lambda at the end can use it.
        int id = xmlDistribuicaoRepository.save(xml).getId();

        Dfe dfe;
        // Polls every 500 ms for up to 20 s. If the job has not run by then, dfe stays null and
        // the next assertion fails with a NullPointerException.
        long fim = System.currentTimeMillis() + 20000;
        while ((dfe = dfeRepository.findByChdfe(chave)) == null && System.currentTimeMillis() < fim) {
            Thread.sleep(500);
        }
        assertEquals(c.getCnpj(), dfe.getContribuinte().getCnpj());
        assertEquals(65, dfe.getModelo());
        assertEquals("100", dfe.getStatusResposta());
        assertEquals(xml.getXml(), dfe.getXmlDfeDistribuicao());
        // The processed entry must not appear among the entries still without a processing date.
        assertTrue(xmlDistribuicaoRepository.findAllByDataProcessamentoIsNullOrderByDataInclusaoAsc().stream().noneMatch(x -> x.getId() == id));
    }
}
