/*
 * Turns unprocessed distribution XML documents into stored DF-e records and, when a document
 * carries a DAF authorization token, judges that token and stores the verdict as an AutDaf.
 * processarDFeImportadoDistribuicao drives the import and calls julgarAutorizacao for each
 * document that has an autorizacaoDaf tag. The judgement relies on the DAF, registration,
 * basic-software and result controllers, each of which answers either the expected entity or a
 * Resultado. obterResultado later reads the newest stored verdict for a DF-e on behalf of a DAF,
 * and getAutorizacaoApagarRetida derives from a verdict the HMAC the DAF checks before deleting
 * its retained authorization.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.AutDaf;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.Dfe;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.domain.entity.SoftwareBasico;
import br.edu.welvorix.lased.daf.domain.entity.XmlDistribuicao;
import br.edu.welvorix.lased.daf.domain.repository.AutDafRepository;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Processa os DF-e importados da SVRS, julgando a autorização DAF de cada um, e responde ao DAF o
 * resultado dessas autorizações.
 */
@Controller
@Transactional
public class AutDafController {

    private static final Logger log = LoggerFactory.getLogger(AutDafController.class);

    private final AutDafRepository autDafRepository;
    private final DfeController dfeController;
    private final DafController dafController;
    private final RegistroDafController registroDafController;
    private final SoftwareBasicoController softwareBasicoController;
    private final ContribuinteController contribuinteController;
    private final ResultadoController resultadoController;

    @Autowired
    public AutDafController(AutDafRepository autDafRepository, DfeController dfeController,
            DafController dafController, RegistroDafController registroDafController,
            SoftwareBasicoController softwareBasicoController, ContribuinteController contribuinteController,
            ResultadoController resultadoController) {
        this.autDafRepository = autDafRepository;
        this.dfeController = dfeController;
        this.dafController = dafController;
        this.registroDafController = registroDafController;
        this.softwareBasicoController = softwareBasicoController;
        this.contribuinteController = contribuinteController;
        this.resultadoController = resultadoController;
    }

    /**
     * Lê cada XML de distribuição ainda não processado, grava o seu DF-e e, quando ele traz uma
     * autorização DAF, o julgamento dela. Um documento com erro é registrado no log e não impede
     * os demais.
     */
    public void processarDFeImportadoDistribuicao() {
        for (XmlDistribuicao xml : dfeController.buscaNaoProcessados()) {
            try {
                // Each XML is parsed on its own, and texto then reads the first element with a
                // given tag name anywhere in the document.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getXml().getBytes(StandardCharsets.UTF_8)));
                String chave = texto(doc, "chNFe");
                // Characters 6 to 19 of the key (14 of them) hold the issuer CNPJ in the NF-e
                // access key layout and select the Contribuinte. A missing chNFe, mod, dhEmi or
                // tpAmb makes this statement throw, and dhEmi must match year-month-day, 'T', time
                // and an ISO offset such as -03:00.
                Dfe dfe = new Dfe(chave, contribuinteController.getContribuinte(chave.substring(6, 20)),
                        Integer.parseInt(texto(doc, "mod")),
                        new SimpleDateFormat("yyyy-M-d'T'HH:mm:ssXXX").parse(texto(doc, "dhEmi")),
                        Integer.parseInt(texto(doc, "tpAmb")), texto(doc, "nProt"), texto(doc, "cStat"));
                dfe.setAutorizacaoDaf(texto(doc, "autorizacaoDaf"));
                dfe.setXmlDfeDistribuicao(xml.getXml());
                // novoDFe hands back the stored DF-e, which replaces the local one; a null return
                // becomes an exception so that the XML is not marked processed.
                dfe = dfeController.novoDFe(dfe);
                if (dfe == null) {
                    throw new Exception("Erro ao gravar o DF-e " + chave);
                }
                // A document without an autorizacaoDaf tag is stored and marked processed with no
                // AutDaf.
                if (dfe.getAutorizacaoDaf() != null) {
                    autDafRepository.save(julgarAutorizacao(dfe));
                }
                // Marking comes last, so any exception above leaves the XML among
                // buscaNaoProcessados for a later call.
                dfeController.setProcessadoXmlDistribuicao(xml);
            } catch (Exception e) {
                // The catch is per document, so one failure neither stops the loop nor skips the
                // remaining XMLs.
                log.error("XML de distribuição " + xml.getId() + " não processado: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the text of the first element with that tag, or null when there is none.
     */
    private static String texto(Document doc, String tag) {
        NodeList nl = doc.getElementsByTagName(tag);
        return nl.getLength() == 0 ? null : nl.item(0).getTextContent();
    }

    /**
     * Julga o token de autorização do DAF (JWS HS256 com a chave SEF do último registro do DAF,
     * claims daf, cnt, vsb e aut). A primeira falha define o resultado; sem falha, 1005.
     */
    private AutDaf julgarAutorizacao(Dfe dfe) throws Exception {
        String token = dfe.getAutorizacaoDaf();
        // The claims are decoded here without checking the signature; the HS256 signature is
        // checked further on by processTokenDesafioHS, before the software and counter steps.
        JwtClaims claims = new JwtConsumerBuilder().setSkipSignatureVerification().build()
                .processToClaims(token);
        // An aut that is already stored throws to the caller's catch, so no second AutDaf with
        // that id is saved and the XML stays unprocessed.
        if (autDafRepository.findByIdAut(claims.getClaimValueAsString("aut")) != null) {
            throw new Exception("Autorização " + claims.getClaimValueAsString("aut") + " já registrada");
        }
        AutDaf autDaf = new AutDaf(claims.getClaimValueAsString("aut"), dfe, null);
        // A non-numeric cnt throws NumberFormatException, which ends in the same catch.
        int contador = Integer.parseInt(claims.getClaimValueAsString("cnt"));
        autDaf.setContador(contador);

        // validarDaf answers either the Daf or the Resultado of its refusal; on refusal the AutDaf
        // is returned with no Daf, which obterResultado later reports as 2008.
        Object talvezDaf = dafController.validarDaf(claims.getClaimValueAsString("daf"));
        if (!(talvezDaf instanceof Daf)) {
            autDaf.setResultado((Resultado) talvezDaf);
            return autDaf;
        }
        Daf daf = (Daf) talvezDaf;
        // The Daf is attached before the remaining checks, so refused verdicts still belong to
        // this DAF when it queries them.
        autDaf.setDaf(daf);
        // processTokenDesafioHS reports a valid signature as resultado "1"; any other value gives
        // 2004.
        if (registroDafController.processarTokenDesafioHS(token).get("resultado").compareTo("1") != 0) {
            log.error("Assinatura da autorização " + autDaf.getIdAut() + " inválida");
            autDaf.setResultado(resultadoController.getResultado(2004));
            return autDaf;
        }
        // The software version in vsb is looked up for the DAF's model, and a missing match gives
        // 2015.
        SoftwareBasico sb = softwareBasicoController.getSbModelo(
                Integer.parseInt(claims.getClaimValueAsString("vsb")), daf.getModeloDaf());
        if (sb == null) {
            autDaf.setResultado(resultadoController.getResultado(2015));
            return autDaf;
        }
        autDaf.setSoftwareBasico(sb);
        Object talvezSb = softwareBasicoController.sbValido(sb);
        if (!(talvezSb instanceof SoftwareBasico)) {
            autDaf.setResultado((Resultado) talvezSb);
        } else if (!dafController.atualizaContador(daf, contador)) {
            log.error("Contador " + contador + " da autorização " + autDaf.getIdAut() + " inválido");
            autDaf.setResultado(resultadoController.getResultado(2003));
        } else {
            autDaf.setResultado(resultadoController.getResultado(1005));
        }
        return autDaf;
    }

    /**
     * Resultado da autorização DAF do DF-e de chave informada, para o DAF que a pede.
     *
     * @return a {@link AutDaf} encontrada ou o {@link Resultado} da recusa.
     */
    public Object obterResultado(String chave, Daf daf, String idPaf, String cnpjCert) {
        // The registration check comes first, and any answer that is not a RegistroDaf is the
        // Resultado of the refusal, returned as is.
        Object talvezRegistro = registroDafController.consultarRegistro(daf, idPaf, cnpjCert);
        if (!(talvezRegistro instanceof RegistroDaf)) {
            return talvezRegistro;
        }
        Dfe dfe = dfeController.getDfe(chave);
        if (dfe == null) {
            log.error("DF-e " + chave + " não encontrado");
            return resultadoController.getResultado(2400);
        }
        // Several verdicts can exist for one DF-e, and the one with the latest dataValidacao is
        // used.
        AutDaf autDaf = autDafRepository.findFirstByDfeOrderByDataValidacaoDesc(dfe);
        if (autDaf == null) {
            log.error("DF-e " + chave + " sem autorização DAF");
            return resultadoController.getResultado(2401);
        }
        // A verdict stored without a Daf (refused by validarDaf) or belonging to another DAF
        // answers 2008, so a DAF only reads its own authorizations.
        if (autDaf.getDaf() == null || autDaf.getDaf().getIdDaf().compareTo(daf.getIdDaf()) != 0) {
            log.error("Autorização do DF-e " + chave + " não pertence ao DAF " + daf.getIdDaf());
            return resultadoController.getResultado(2008);
        }
        return autDaf;
    }

    /**
     * Quando o resultado da autorização permite apagar a autorização retida, o HMAC do idAut com
     * a chave SEF do último registro do DAF, que o DAF confere; senão null.
     */
    public String getAutorizacaoApagarRetida(AutDaf autDaf) {
        try {
            // A null Resultado or a missing registration throws and ends in the catch with null,
            // the same answer as a result that does not allow deletion.
            if (!autDaf.getResultado().isApagarRetido()) {
                return null;
            }
            RegistroDaf registro = registroDafController.buscarUltimoRegistroDaf(autDaf.getDaf());
            // The key is the chaveSef of the DAF's latest registration, taken as UTF-8 text, and
            // the HMAC-SHA256 comes back as unpadded base64url.
            return ChavesUtil.hmacString(registro.getChaveSef(), autDaf.getIdAut());
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }
}
