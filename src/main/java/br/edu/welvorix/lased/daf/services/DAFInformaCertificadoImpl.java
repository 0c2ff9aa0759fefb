/*
 * Handles the SOAP operation in which a device reports the SEF certificate it holds for its DAF
 * and gets back a status. It checks, in order, the signer's certificate, the signed token, the
 * match of DAF identifiers, the registration, and the current SEF certificate of the DAF's model.
 * The status is held in `resultado`, which each failed check replaces before throwing. The
 * `finally` block copies that status into the response. A request that passes every check gets
 * status 1007 and updates the DAF's stored certificate fingerprint.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.CertificadoSefController;
import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.ModeloDafController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.logic.infoCertificado.request.ReqInformarCert;
import br.edu.welvorix.lased.daf.logic.infoCertificado.response.RetInformarCert;
import br.edu.welvorix.lased.daf.utils.CertificateManager;

import java.util.List;
import java.util.Map;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Informar Certificados
 */
@HandlerChain(file = "/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface = "br.edu.welvorix.lased.daf.services.DAFInformaCertificado", serviceName = "DAFInformaCertificado")
public class DAFInformaCertificadoImpl implements DAFInformaCertificado {
    private final static Logger log = LoggerFactory.getLogger(DAFInformaCertificadoImpl.class);
    private ResultadoController resultadoController;
    private DafController dafController;
    private RegistroDafController registroDafController;
    private ModeloDafController modeloDafController;
    private CertificadoSefController certificadoSefController;

    /**
     * Takes the five controllers that `informarCertificado` uses to look up status codes, DAFs,
     * registrations, model certificates and SEF certificates.
     */
    public DAFInformaCertificadoImpl(ResultadoController resultadoController,
                                     DafController dafController,
                                     RegistroDafController registroDafController,
                                     ModeloDafController modeloDafController,
                                     CertificadoSefController certificadoSefController) {
        this.resultadoController = resultadoController;
        this.dafController = dafController;
        this.registroDafController = registroDafController;
        this.modeloDafController = modeloDafController;
        this.certificadoSefController = certificadoSefController;
    }

    /**
     * Leaves every controller field null.
     */
    public DAFInformaCertificadoImpl() {
    }

    @Override
    public RetInformarCert informarCertificado(ReqInformarCert reqInformarCert) {
        // Status 9999 stays in place when a failure happens before any specific code is assigned,
        // such as a missing certificate in the signature or an empty alt-name list.
        Resultado resultado = resultadoController.getResultado(9999);
        RetInformarCert response = new RetInformarCert();

        String idDafXML = reqInformarCert.getInfoCert().getIdDAF();
        // This call runs outside the try, so an exception here skips both the catch and the
        // finally, and no response is returned. The same `daf` is later used for the registration
        // lookup and the fingerprint update.
        Daf daf = dafController.getDaf(idDafXML);

        try {
            // Reads the signer's certificate bytes from the XML-DSig `KeyInfo/X509Data` of the
            // request signature.
            byte[] certBytes = reqInformarCert.getSignature()
                    .getKeyInfo()
                    .getX509Data()
                    .getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            // Asks for subject alternative names of GeneralName type 0 (otherName), and the first
            // value is used as the identifier in the registration lookup.
            List<String> otherNameValues = certManager.getSubjectAltNames(0);
            String cnpj_cert = otherNameValues.get(0);

            String idPaf = reqInformarCert.getInfoCert().getIdPAF();
            String tkCfp = reqInformarCert.getInfoCert().getTkCfp();

            Map<String, String> infos = registroDafController.processarTokenCfp(tkCfp);

            // A null map or a `resultado` entry of "0" means the token signature was rejected,
            // giving status 2004.
            if(infos == null || infos.get("resultado").compareTo("0") == 0) {
                resultado = resultadoController.getResultado(2004);
                throw new Exception("Assinatura de token invpalida.");
            }

            String idDAFToken = infos.get("daf");
            String cfp = infos.get("cfp");

            // The DAF id inside the token must equal the one in the XML. For example, token "X1"
            // with XML "X2" gives status 2008.
            if(idDAFToken==null || idDafXML.compareTo(idDAFToken) != 0) {
                resultado = resultadoController.getResultado(2008);
                throw new Exception("IdDafs não correspondem. Token: " + idDAFToken + " XML: " + idDafXML);
            }

            // Verificar se existe registro para o DAF|dispositivo
            Object talvezRegistro = registroDafController.consultarRegistro(daf, idPaf, cnpj_cert);
            // `consultarRegistro` returns either a `Resultado` carrying its own failure status,
            // which is used as is, or a `RegistroDaf`.
            if (talvezRegistro.getClass() == Resultado.class) {
                resultado = (Resultado) talvezRegistro;
                throw new Exception(resultado.getMotivo());
            }

            // 1007 is the success status. The checks below overwrite it if they fail.
            resultado = resultadoController.getResultado(1007);
            RegistroDaf registroDaf = (RegistroDaf) talvezRegistro;

            // Verificar o certificado Sef vigente do modelo do DAF
            ModeloDafCertificadosSef modeloDafCertificadosSefVigente = modeloDafController.getCertificadoVigente(registroDaf.getDaf().getModeloDaf());

            // Status 2013 means the DAF's model has no current SEF certificate.
            if(modeloDafCertificadosSefVigente == null) {
                resultado = resultadoController.getResultado(2013);
                throw new Exception("CertificadoSef não encontrado.");
            }

            CertificadoSef certificadoSefDaf = certificadoSefController.getCertificadoSef(cfp);

            // Certificado do DAF não reconhecido
            if (certificadoSefDaf == null) {
                // Status 2014 means the fingerprint from the token matches no known SEF
                // certificate.
                resultado = resultadoController.getResultado(2014);
                throw new Exception("Impressão digital do certificado digital da SEF informada não é reconhecida.");
            }

            //Certificado do DAF desatualizado
            String cfpSefVigente = modeloDafCertificadosSefVigente.getCertificadoSef().getCfp();
            // The token's fingerprint must equal the model's current one. A known but older
            // fingerprint gives status 2306.
            if (cfpSefVigente.compareTo(cfp) != 0) {
                resultado = resultadoController.getResultado(2306);
                throw new Exception("Versão do certificado digital da SEF no DAF está desatualizada");
            }

            // The update runs only after every check has passed.
            dafController.atualizaCfpSef(daf, cfpSefVigente);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // The `finally` block still runs after this return and fills in this same response
            // object, so the caller receives the failure status.
            return response;
        } finally {
            response.setIdDAF(idDafXML);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }
}
