/*
 * Declares the certificate notice as a SOAP 1.2 document/literal web service with one operation,
 * informarCertificado. It takes a required pedInfoCertificado element and returns a required
 * retInformarCert element. Both types come from the infoCertificado logic package.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.infoCertificado.request.ReqInformarCert;
import br.edu.welvorix.lased.daf.logic.infoCertificado.response.RetInformarCert;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFInformaCertificado")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType("http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFInformaCertificado {
    @WebMethod(operationName = "informarCertificado")
    @XmlElement(required = true)
    @WebResult(name = "retInformarCert")
    RetInformarCert informarCertificado(@XmlElement(required = true) @WebParam(name = "pedInfoCertificado") ReqInformarCert reqInformarCert);
}
