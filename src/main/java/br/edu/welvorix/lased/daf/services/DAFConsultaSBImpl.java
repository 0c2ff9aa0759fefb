/*
 * Returns the newest software version for a DAF's model after validating the device and the SEF
 * certificate fingerprint it reports. For an unknown idDAF, the manufacturer, the model and the
 * PafContribuinte are checked, and the PafContribuinte's taxpayer CNPJ must equal the signer's. A
 * known idDAF must instead pass consultarRegistro. Both branches produce a ModeloDaf, which drives
 * the current-certificate check, the reported-version check and the latest-version lookup. The
 * shared pattern holds: default 9999, each failing check swaps in its Resultado and throws, the
 * catch logs, and the finally always fills idDAF, cStatus and xMotivo.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.CertificadoSefController;
import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.FabricanteController;
import br.edu.welvorix.lased.daf.domain.controller.ModeloDafController;
import br.edu.welvorix.lased.daf.domain.controller.PafContribuinteController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.controller.SoftwareBasicoController;
import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.domain.entity.PafContribuinte;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.domain.entity.SoftwareBasico;
import br.edu.welvorix.lased.daf.logic.consultaSB.request.ReqConsultaVersaoSB;
import br.edu.welvorix.lased.daf.logic.consultaSB.response.RetConsultaVersaoSB;
import br.edu.welvorix.lased.daf.utils.CertificateManager;

import java.util.List;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HandlerChain(file = "/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface = "br.edu.welvorix.lased.daf.services.DAFConsultaSB", serviceName = "DAFConsultaSB")
public class DAFConsultaSBImpl implements DAFConsultaSB {
    private static final Logger log = LoggerFactory.getLogger(DAFConsultaSBImpl.class);

    private ResultadoController resultadoController;
    private DafController dafController;
    /**
     * Used only when the DAF already exists.
     */
    private RegistroDafController registroDafController;
    private SoftwareBasicoController softwareBasicoController;
    private ModeloDafController modeloDafController;
    private FabricanteController fabricanteController;
    private PafContribuinteController pafContribuinteController;
    private CertificadoSefController certificadoSefController;

    /**
     * Argument order differs from field order: softwareBasicoController is third and
     * registroDafController fourth. Callers must follow this signature.
     */
    public DAFConsultaSBImpl(ResultadoController resultadoController, DafController dafController, SoftwareBasicoController softwareBasicoController, RegistroDafController registroDafController, ModeloDafController modeloDafController, FabricanteController fabricanteController, PafContribuinteController pafContribuinteController, CertificadoSefController certificadoSefController) {
        this.resultadoController = resultadoController;
        this.dafController = dafController;
        this.registroDafController = registroDafController;
        this.softwareBasicoController = softwareBasicoController;
        this.modeloDafController = modeloDafController;
        this.fabricanteController = fabricanteController;
        this.pafContribuinteController = pafContribuinteController;
        this.certificadoSefController = certificadoSefController;
    }

    public DAFConsultaSBImpl() {
    }

    @Override
    public RetConsultaVersaoSB consultarVersaoSB(ReqConsultaVersaoSB reqConsultaVersaoSB) {
        // Fetched before the try so the finally always has a Resultado. Any exception outside the
        // named checks leaves 9999.
        Resultado resultado = resultadoController.getResultado(9999);   // Resultado omisso
        RetConsultaVersaoSB response = new RetConsultaVersaoSB();
        String idDaf = reqConsultaVersaoSB.getInfoConsVersaoSB().getIdDAF();
        // Read before the try, yet only idDAF is copied into the reply. idPAF is used by both
        // branches below.
        String idPaf = reqConsultaVersaoSB.getInfoConsVersaoSB().getIdPAF();
        try {
            // obter CNPJ do contribuinte do certificado de assinatura
            byte[] certBytes = reqConsultaVersaoSB.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0);
            // Used as the signer's CNPJ, both in the PafContribuinte comparison and in
            // consultarRegistro.
            String cnpj_cert = otherNameValues.get(0);

            String modelo = reqConsultaVersaoSB.getInfoConsVersaoSB().getModeloDaf();
            String fabricante = reqConsultaVersaoSB.getInfoConsVersaoSB().getCnpjFabricante();
            String cfpSefDaf = reqConsultaVersaoSB.getInfoConsVersaoSB().getCertificadoSEF();
            int versaoSB = reqConsultaVersaoSB.getInfoConsVersaoSB().getVersaoSB();
            ModeloDaf modeloDaf;

            // A missing DAF does not end the request. Instead the model is resolved from the
            // manufacturer CNPJ and model name sent in the request.
            Daf daf = dafController.getDaf(idDaf);
            if(daf == null) {
                Fabricante fabricanteDAF = fabricanteController.getFabricante(fabricante);
                if(fabricanteDAF == null) {
                    resultado = resultadoController.getResultado(2012);
                    throw new Exception("Fabricante " + fabricante + " não encontrado.");
                }
                // The model must belong to the manufacturer just found, so a known model name
                // under a different manufacturer still gives 2013.
                modeloDaf = modeloDafController.getModeloDafByNomeEFabricante(modelo, fabricanteDAF);
                if(modeloDaf == null) {
                    resultado = resultadoController.getResultado(2013);
                    throw new Exception("Modelo " + modelo + " não encontrado.");
                }

                // é preciso verificar se o PafContribuinte existe e se combina com o CNPJ
                PafContribuinte pafContribuinte = pafContribuinteController.getPafContribuinte(idPaf);
                if(pafContribuinte == null) {
                    resultado = resultadoController.getResultado(2001);
                    throw new Exception("PafContribuinte " + idPaf + " não encontrado.");
                }
                // A non-zero compareTo means the strings differ. For example, a certificate CNPJ
                // differing in any character from the taxpayer's gives 2005.
                if(pafContribuinte.getContribuinte().getCnpj().compareTo(cnpj_cert) != 0) {
                    resultado = resultadoController.getResultado(2005);
                    throw new Exception("CNPJ da assinatura " + cnpj_cert + " não corresponde ao idPaf " + idPaf + ".");
                }
            } else {
                // The model comes from the stored DAF, so the request's modelo and cnpjFabricante
                // are ignored on this branch.
                modeloDaf = daf.getModeloDaf();
                // o DAF já existe, então deve haver um registro que não tenha sido cancelado
                Object talvezRegistro = registroDafController.consultarRegistro(daf, idPaf, cnpj_cert);
                if(talvezRegistro.getClass() == Resultado.class) {
                    resultado = (Resultado) talvezRegistro;
                    throw new Exception(resultado.getMotivo());
                }
            }

            // verificação do certificado da SEF
            ModeloDafCertificadosSef modeloDafCertificadosSefVigente = modeloDafController.getCertificadoVigente(modeloDaf);
            if(modeloDafCertificadosSefVigente == null) {
                resultado = resultadoController.getResultado(2013);
                throw new Exception("CertificadoSef não encontrado.");
            }
            CertificadoSef certificadoSefDaf = certificadoSefController.getCertificadoSef(cfpSefDaf);
            if(certificadoSefDaf == null) {
                resultado = resultadoController.getResultado(2014);
                throw new Exception("Impressão digital do certificado digital da SEF informada não é reconhecida.");
            }
            String cfpSefVigente = modeloDafCertificadosSefVigente.getCertificadoSef().getCfp();
            if(cfpSefVigente.compareTo(cfpSefDaf) != 0) {
                resultado = resultadoController.getResultado(2305);
                throw new Exception("DAF deve atualizar o certificado digital da SEF");
            }

            // verificação do Software Básico do DAF
            SoftwareBasico softwareBasicoDaf = softwareBasicoController.getSbModelo(versaoSB, modeloDaf);
            if(softwareBasicoDaf == null) {
                resultado = resultadoController.getResultado(2015);
                throw new Exception("versão do Software Básico informada não é reconhecida");
            }

            // chegamos até aqui, então o DAF está OK, só precisa ser devolvida a última versão do SB
            SoftwareBasico softwareBasico = softwareBasicoController.getUltimoSBPorModelo(modeloDaf);
            if(softwareBasico == null) {
                // se chegamos até aqui, o modeloDaf existe com certeza, mas ele pode não ter SB cadastrado.
                resultado = resultadoController.getResultado(2013);
                throw new Exception(resultado.getMotivo());
            }
            // Success is set before the date, version, URL and cryptographic summary are copied.
            // These four fields are filled only on this path, so failure replies lack them.
            resultado = resultadoController.getResultado(1003);

            response.setDataSB(softwareBasico.getDataLancamentoFormat());
            response.setVersaoSB(softwareBasico.getVersao());
            response.setUrlSB(softwareBasico.getUrl());
            response.setResumoCripSB(softwareBasico.getResumoCriptografico());

        } catch (Exception e) {
            // Logs and swallows, so every failure returns a reply carrying the last resultado set.
            log.error(e.getMessage(), e);
        } finally {
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }

        return response;
    }

}
