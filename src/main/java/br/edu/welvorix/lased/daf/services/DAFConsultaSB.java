/*
 * Declares the versaoSB query as a SOAP 1.2 document/literal web service with one operation,
 * consultarVersaoSB. It takes a required pedConsVersaoSB element and returns a required
 * retConsVersaoSB element. Both types come from the consultaSB logic package.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.consultaSB.request.ReqConsultaVersaoSB;
import br.edu.welvorix.lased.daf.logic.consultaSB.response.RetConsultaVersaoSB;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFConsultaSB")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType("http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFConsultaSB {
        @WebMethod(operationName = "consultarVersaoSB")
        @XmlElement(required = true)
        @WebResult(name = "retConsVersaoSB")
        RetConsultaVersaoSB consultarVersaoSB(@XmlElement(required = true) @WebParam(name = "pedConsVersaoSB") ReqConsultaVersaoSB reqConsultaVersaoSB);
}
