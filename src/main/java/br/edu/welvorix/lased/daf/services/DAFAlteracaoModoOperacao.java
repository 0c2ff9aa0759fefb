/*
 * Declares the SOAP 1.2 document/literal contract for changing a DAF's operating mode in two
 * steps. A client first calls alterarModoOperacao to obtain a signed challenge. It then calls
 * confirmarModoOperacao with a token carrying that challenge's nonce. Both request elements are
 * marked required and non-nillable.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.modoOperacao.altModoOperacao.request.ReqModoOperacao;
import br.edu.welvorix.lased.daf.logic.modoOperacao.altModoOperacao.response.RetModoOperacao;
import br.edu.welvorix.lased.daf.logic.modoOperacao.confModoOperacao.request.ReqConfModoOperacao;
import br.edu.welvorix.lased.daf.logic.modoOperacao.confModoOperacao.response.RetConfModoOperacao;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFAlteracaoModoOperacao")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFAlteracaoModoOperacao {

    /**
     * First step: the reply, wrapped in retModoOperacao, holds the challenge token only when every
     * check passes.
     */
    @WebMethod(operationName = "alterarModoOperacao")
    @XmlElement(required = true)
    @WebResult(name = "retModoOperacao")
    public RetModoOperacao alterarModoOperacao(
        @XmlElement(required = true, nillable = false)
        @WebParam(name = "pedModoOperacao") ReqModoOperacao pedido);

    /**
     * Second step: it relies on the nonce and justification stored by a successful first step for
     * the same DAF.
     */
    @WebMethod(operationName = "confirmarModoOperacao")
    @XmlElement(required = true)
    @WebResult(name = "retConfModoOperacao")
    public RetConfModoOperacao confirmarModoOperacao(
        @XmlElement(required = true, nillable = false)
        @WebParam(name = "pedConfModoOperacao") ReqConfModoOperacao pedido);

}
