/*
 * Declares the SOAP 1.2, document/literal service contract for device registration. It has two
 * operations: one starts a registration and one confirms it. Each operation takes a required
 * request element and returns a required result element, and the names are set by the annotations.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.registro.confReg.request.ReqConfRegistro;
import br.edu.welvorix.lased.daf.logic.registro.confReg.response.RetConfRegistro;
import br.edu.welvorix.lased.daf.logic.registro.iniciar.request.ReqIniciarRegistro;
import br.edu.welvorix.lased.daf.logic.registro.iniciar.response.RetIniciarRegistro;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

/**
 * Serviços que atendem ao DAF da aplicação, através de Web Services SOAP
 */
@WebService(name = "DAFRegistroDispositivo")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
public interface DAFRegistroDispositivo {

    /**
     * Exposed as `iniciarRegistro`. It takes element `pedRegistro` and answers with `retRegistro`.
     */
    @WebMethod(operationName = "iniciarRegistro")
    @WebResult(name = "retRegistro")
    @XmlElement(required = true)
    RetIniciarRegistro iniciarRegistro(@WebParam(name = "pedRegistro") @XmlElement(required = true)  ReqIniciarRegistro pedRegistro);

    /**
     * Exposed as `confirmarRegistro`. It takes element `pedConfRegistro` and answers with
     * `retConfRegistro`.
     */
    @WebMethod(operationName = "confirmarRegistro")
    @WebResult(name = "retConfRegistro")
    @XmlElement(required = true)
    RetConfRegistro confirmarRegistro(@WebParam(name = "pedConfRegistro") @XmlElement(required = true) ReqConfRegistro pedConfRegistro);
}
