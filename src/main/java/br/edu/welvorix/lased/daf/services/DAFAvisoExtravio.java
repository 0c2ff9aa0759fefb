/*
 * Declares the extravio (loss) notice as a SOAP 1.2 document/literal web service with one
 * operation, avisarExtravio. It takes a required pedExtravio element and returns a required
 * retExtravio element; XmlElement(required = true) makes both mandatory in the generated schema.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.avisoExt.request.ReqAvisoExtravio;
import br.edu.welvorix.lased.daf.logic.avisoExt.response.RetAvisoExtravio;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFAvisoExtravio")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType("http://www.w3.org/2003/05/soap/bindings/HTTP/")

public interface DAFAvisoExtravio {
    @WebMethod(operationName = "avisarExtravio")
    @XmlElement(required = true)
    @WebResult(name = "retExtravio")
    RetAvisoExtravio avisarExtravio(@XmlElement(required = true) @WebParam(name = "pedExtravio") ReqAvisoExtravio reqAvisoExtravio);
}
