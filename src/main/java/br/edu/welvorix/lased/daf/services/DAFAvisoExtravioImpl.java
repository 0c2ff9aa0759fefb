/*
 * Answers an extravio report. It takes the signer's CNPJ from the request's signing certificate,
 * looks up the DAF by idDAF, and asks informarExtravio to record the loss for idPAF with the given
 * justification. A local Resultado starts as code 9999, and each failing check replaces it and
 * throws. The catch only logs, and the finally always copies idDAF, cStatus and xMotivo into the
 * reply, so errors inside the try come back as a normal reply.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.logic.avisoExt.request.ReqAvisoExtravio;
import br.edu.welvorix.lased.daf.logic.avisoExt.response.RetAvisoExtravio;
import br.edu.welvorix.lased.daf.utils.CertificateManager;

import java.util.List;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Requests first pass through the JAX-WS handler chain declared in the DAFHandler.xml classpath
 * resource.
 */
@HandlerChain(file = "/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface = "br.edu.welvorix.lased.daf.services.DAFAvisoExtravio", serviceName = "DAFAvisoExtravio")
public class DAFAvisoExtravioImpl implements DAFAvisoExtravio {

    private static final Logger log = LoggerFactory.getLogger(DAFAvisoExtravioImpl.class);

    private ResultadoController resultadoController;
    private DafController dafController;
    private RegistroDafController registroDafController;

    public DAFAvisoExtravioImpl(ResultadoController resultadoController, DafController dafController, RegistroDafController registroDafController) {
        this.resultadoController = resultadoController;
        this.dafController = dafController;
        this.registroDafController = registroDafController;
    }

    public DAFAvisoExtravioImpl() {

    }


    @Override
    public RetAvisoExtravio avisarExtravio(ReqAvisoExtravio reqAvisoExtravio) {

        // Fetched before the try so the finally always has a Resultado. An exception outside the
        // named checks leaves 9999 in the reply, for example get(0) on an empty alternative-name
        // list.
        Resultado resultado = resultadoController.getResultado(9999);   // Resultado omisso
        RetAvisoExtravio response = new RetAvisoExtravio();
        // Also read before the try, so idDAF is echoed in failure replies too.
        String idDaf = reqAvisoExtravio.getInfExtravio().getIdDAF();

        try {

            // obter CNPJ do contribuinte do certificado de assinatura
            byte[] certBytes = reqAvisoExtravio.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            // The first value for argument 0 is passed to informarExtravio as the signer's CNPJ.
            List<String> otherNameValues = certManager.getSubjectAltNames(0);
            String cnpj_cert = otherNameValues.get(0);

            String idPaf = reqAvisoExtravio.getInfExtravio().getIdPAF();
            String xJust = reqAvisoExtravio.getInfExtravio().getxJust();
            Daf daf = dafController.getDaf(idDaf);
            if(daf == null) {
                resultado = resultadoController.getResultado(2009);
                throw new Exception("DAF não " + idDaf + " encontrado");
            }
            // informarExtravio returns Object, and only an object whose exact class is Resultado
            // means refusal. A refusal's own code goes into the reply, and any other object counts
            // as success.
            Object talvezDaf = registroDafController.informarExtravio(daf, idPaf, cnpj_cert, xJust);
            if(talvezDaf.getClass() == Resultado.class) {
                resultado = (Resultado) talvezDaf;
                throw new Exception(resultado.getMotivo());
            }
            // Reached only when the DAF exists and nothing was refused, so 1004 is this
            // operation's only success code.
            resultado = resultadoController.getResultado(1004);
        } catch(Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }

        return response;
    }

}
