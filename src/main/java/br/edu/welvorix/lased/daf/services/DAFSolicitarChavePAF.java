/*
 * Declares the SOAP endpoint contract through which a PAF asks for its key, in document/literal
 * style over the SOAP 1.2 HTTP binding.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.solChavePAF.request.ReqSolChavePAF;
import br.edu.welvorix.lased.daf.logic.solChavePAF.response.RetSolChavePAF;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFSolicitarChavePAF")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFSolicitarChavePAF {

    /**
     * Single operation taking a required pedChavePAF element and answering with retChavePAF;
     * DAFSolicitarChavePAFImpl implements it.
     */
    @WebMethod(operationName = "solicitarChavePAF")
    @XmlElement(required = true)
    @WebResult(name = "retChavePAF")
    public RetSolChavePAF solicitarChavePAF(
        @XmlElement(required = true)
        @WebParam(name = "pedChavePAF")
        ReqSolChavePAF pedChavePAF
    );
}
