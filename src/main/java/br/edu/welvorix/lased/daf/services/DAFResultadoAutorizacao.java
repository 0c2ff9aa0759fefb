/*
 * Declares the SOAP endpoint contract for obtaining authorization results, using document/literal
 * style over the SOAP 1.2 HTTP binding.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.resultadoAut.request.ReqResultadoAutorizacao;
import br.edu.welvorix.lased.daf.logic.resultadoAut.response.RetResultadoAutorizacao;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

@WebService(name = "DAFResultadoAutorizacao")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFResultadoAutorizacao {

    /**
     * Its single operation, obterResultadoAutorizacao, takes a required pedAutorizacao element and
     * answers with a retAutorizacao element; DAFResultadoAutorizacaoImpl implements it.
     */
    @WebMethod(operationName = "obterResultadoAutorizacao")
    @XmlElement(required = true)
    @WebResult(name = "retAutorizacao")
    public RetResultadoAutorizacao obterResultadoAutorizacao(
        @XmlElement(required = true)
        @WebParam(name = "pedAutorizacao")
        ReqResultadoAutorizacao pedAutorizacao
    );
}
