/*
 * Declares the SOAP 1.2 document/literal contract through which a DAF requests the current SEF
 * certificate. Its single operation takes a required pedCertificado element and answers with
 * retCertificado.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.solCertificado.request.ReqSolicitarCert;
import br.edu.welvorix.lased.daf.logic.solCertificado.response.RetSolCertificado;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFAtualizacaoCertificado")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFAtualizacaoCertificado {

    /**
     * The reply carries a certificate and signature only when the request passes validation.
     */
    @WebMethod(operationName = "solicitarCertificado")
    @XmlElement(required = true)
    @WebResult(name = "retCertificado")
    public RetSolCertificado solicitarCertificado(
        @XmlElement(required = true, nillable = false)
        @WebParam(name = "pedCertificado") ReqSolicitarCert pedido);

}
