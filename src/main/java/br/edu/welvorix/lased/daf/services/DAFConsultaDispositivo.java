/*
 * Declares the device status query as a SOAP 1.2 document/literal web service with one operation,
 * consultarDispositivo. It takes a required pedSituacao element and returns a required
 * retConsultaDAF element. Both types come from the consultaDisp logic package.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.consultaDisp.request.ReqConsultaDisp;
import br.edu.welvorix.lased.daf.logic.consultaDisp.response.RetConsultaDisp;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFConsultaDispositivo")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType("http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFConsultaDispositivo {
    @WebMethod(operationName = "consultarDispositivo")
    @XmlElement(required = true)
    @WebResult(name = "retConsultaDAF")
    RetConsultaDisp consultarDispositivo(@XmlElement(required = true) @WebParam(name = "pedSituacao") ReqConsultaDisp reqConsultaDisp);
}
