/*
 * Answers certificate requests from DAF devices. The signer's CNPJ comes from the certificate in
 * the request's XML-DSig KeyInfo. A DAF not yet in the database is checked through its
 * manufacturer, model and PAF owner; a known DAF is checked through its registration. Either path
 * yields a model, which is combined with the SEF certificate fingerprint and the basic-software
 * version to select the current certificate and matching software entry. The exported certificate
 * and stored signature form the reply, and the Resultado status is copied in by the finally block.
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
import br.edu.welvorix.lased.daf.logic.solCertificado.request.ReqSolicitarCert;
import br.edu.welvorix.lased.daf.logic.solCertificado.response.RetSolCertificado;
import br.edu.welvorix.lased.daf.utils.CertificateManager;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;

import java.util.List;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SOLICITAÇÃO DE CERTIFICADO
 */
@HandlerChain(file = "/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface = "br.edu.welvorix.lased.daf.services.DAFAtualizacaoCertificado", serviceName = "DAFAtualizacaoCertificado")
public class DAFAtualizacaoCertificadoImpl implements DAFAtualizacaoCertificado {

    private static final Logger log = LoggerFactory.getLogger(DAFAtualizacaoCertificadoImpl.class);

    private ResultadoController resultadoController;

    private PafContribuinteController pafContribuinteController;

    private ModeloDafController modeloDafController;
    private DafController dafController;
    private FabricanteController fabricanteController;
    private RegistroDafController registroDafController;
    private SoftwareBasicoController softwareBasicoController;
    private CertificadoSefController certificadoSefController;

    public DAFAtualizacaoCertificadoImpl(ResultadoController resultadoController, PafContribuinteController pafContribuinteController, ModeloDafController modeloDafController, DafController dafController, FabricanteController fabricanteController, RegistroDafController registroDafController, SoftwareBasicoController softwareBasicoController, CertificadoSefController certificadoSefController) {
        this.resultadoController = resultadoController;
        this.pafContribuinteController = pafContribuinteController;
        this.modeloDafController = modeloDafController;
        this.dafController = dafController;
        this.fabricanteController = fabricanteController;
        this.registroDafController = registroDafController;
        this.softwareBasicoController = softwareBasicoController;
        this.certificadoSefController = certificadoSefController;
    }

    /**
     * Leaves all eight controllers null, and nothing else in the class sets them.
     */
    public DAFAtualizacaoCertificadoImpl() {
    }

    @Override
    public RetSolCertificado solicitarCertificado(ReqSolicitarCert reqSolicitarCert) {
        // definindo parâmetros padrão da resposta
        Resultado resultado = this.resultadoController.getResultado(9999);
        // The request values below are read before the try, so a missing infoCert throws out of
        // the method instead of producing a 9999 reply.
        RetSolCertificado response = new RetSolCertificado();

        // obtendo dados do request
        String idDaf = reqSolicitarCert.getInfoCert().getIdDAF();
        String idPaf = reqSolicitarCert.getInfoCert().getIdPAF();
        String cfpSefDaf = reqSolicitarCert.getInfoCert().getCertificadoSEF();
        // Combined later with the model and the current certificate's CA fingerprint to find the
        // signed basic software.
        int versaoSB = reqSolicitarCert.getInfoCert().getVersaoSB();

        try { // <editor-fold defaultstate="collapsed" desc="Validação">

            //pegando o certificado para obter o cnpj
            byte[] bCert = reqSolicitarCert.getSignature().getKeyInfo().getX509Data().getX509Certificate();

            CertificateManager certm = new CertificateManager(bCert);

            // The first value from getSubjectAltNames(0) is treated as the signer's CNPJ; an empty
            // list throws and is reported as 9999.
            List<String> otherNameValues = certm.getSubjectAltNames(0);

            // pegando o cnpj
            String cnpj_cert = otherNameValues.get(0);

            // definindo container
            Daf daf;
            ModeloDaf modeloDAF;

            // obtendo dados
            String modelo = reqSolicitarCert.getInfoCert().getModeloDaf();
            String fabricante = reqSolicitarCert.getInfoCert().getCnpjFabricante();

            daf = this.dafController.getDaf(idDaf);
            // An unknown DAF id is handled as a first request: it needs an existing manufacturer
            // (2012), that manufacturer's named model (2013), and a PAF (2001) whose taxpayer CNPJ
            // equals the signer's (2005).
            if (daf == null) {

                Fabricante fabricanteDAF = this.fabricanteController.getFabricante(fabricante);
                if (fabricanteDAF == null) {
                    resultado = this.resultadoController.getResultado(2012);
                    throw new Exception("Fabricante " + fabricante + " não encontrado.");
                }

                modeloDAF = this.modeloDafController.getModeloDafByNomeEFabricante(modelo, fabricanteDAF);
                if (modeloDAF == null) {
                    resultado = this.resultadoController.getResultado(2013);
                    throw new Exception("Modelo " + modelo + " não encontrado.");
                }

                PafContribuinte pafContribuinte = this.pafContribuinteController.getPafContribuinte(idPaf);
                if (pafContribuinte == null) {
                    resultado = this.resultadoController.getResultado(2001);
                    throw new Exception("PafContribuinte " + idPaf + " não encontrado.");
                }

                // compareTo requires an exact string match, so any formatting difference also
                // yields 2005.
                if (pafContribuinte.getContribuinte().getCnpj().compareTo(cnpj_cert) != 0) {
                    resultado = this.resultadoController.getResultado(2005);
                    throw new Exception("CNPJ da assinatura " + cnpj_cert + " não corresponde ao idPaf " + idPaf + ".");
                }

            } else {

                // For a known DAF the stored model is used and the request's modeloDaf and
                // cnpjFabricante are ignored; a Resultado from consultarRegistro becomes the reply
                // status.
                modeloDAF = daf.getModeloDaf();

                Object talvezRegistro = this.registroDafController.consultarRegistro(daf, idPaf, cnpj_cert);
                if (talvezRegistro.getClass() == Resultado.class) {
                    resultado = (Resultado) talvezRegistro;
                    throw new Exception(resultado.getMotivo());
                }

            }
            // obtendo o certificado vigente pelo cfp
            CertificadoSef certificadoSefVigente = this.certificadoSefController.getCertificadoSefVigente(cfpSefDaf);
            // Looked up by the fingerprint the DAF sent; an unrecognised one gives 2014.
            if (certificadoSefVigente == null) {
                resultado = this.resultadoController.getResultado(2014);
                throw new Exception("impressão digital do certificado digital da SEF informada não é reconhecida");
            }

            // Its alias is what exportaCertificadoKS uses to locate the certificate for the reply.
            ModeloDafCertificadosSef modeloDafCertificadoSefVigente = this.modeloDafController.getModeloDafCertificadoSef(certificadoSefVigente);

            // Must match the requested version, the model from either branch and the CA
            // fingerprint of the current certificate; no match gives 2015.
            SoftwareBasico softwareBasicoVigente = this.softwareBasicoController.getSbModeloAndCfpAssinatura(versaoSB, modeloDAF, certificadoSefVigente.getCaCfp());
            if (softwareBasicoVigente == null) {
                resultado = this.resultadoController.getResultado(2015);
                throw new Exception("versão do Software Básico informada não é reconhecida");
            }

            // Both fields and code 1000 are set only after every lookup succeeded; on any earlier
            // failure certificado and assinatura stay null.
            response.setCertificado(ChavesUtil.exportaCertificadoKS(certificadoSefVigente, modeloDafCertificadoSefVigente.getAliasCertificadoSef()));
            response.setAssinatura(softwareBasicoVigente.getSigSef());
            resultado = this.resultadoController.getResultado(1000);

        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Returning here still runs finally, so failures carry idDaf and the code chosen
            // before the exception.
            return response;
        } finally {
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }
}
