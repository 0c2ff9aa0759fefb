package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.logic.remocaoRegistro.confRemReg.request.ReqConfRemRegistro;
import br.edu.welvorix.lased.daf.logic.remocaoRegistro.confRemReg.response.RetConfRemRegistro;
import br.edu.welvorix.lased.daf.logic.remocaoRegistro.remReg.request.ReqRemoverRegistro;
import br.edu.welvorix.lased.daf.logic.remocaoRegistro.remReg.response.RetRemRegistro;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.BindingType;

/**
 * Contract for removing a DAF registration in two steps: removerRegistro, then
 * confirmarRemoverRegistro. The BindingType URI selects the SOAP 1.2 over HTTP binding, so clients
 * must send SOAP 1.2 envelopes. The request and result of each operation are marked as required
 * elements.
 */
@WebService(name = "DAFRemocaoRegistro")
/*
 * Style define qual o tipo de document será usado(DOCUMENT/RPC)#Use define qual
 * a formatação dos dados (LITERAL/Encoded)(Wrapped/Bare)
 */
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL)
@BindingType("http://www.w3.org/2003/05/soap/bindings/HTTP/")
public interface DAFRemocaoRegistro {

    /**
     *
     * Permite a remoção do registro do DAF
     *
     * @param pedRemRegistro o XML de entrada
     * @return o XML de saída <retRemRegistro>
     */
    @WebMethod(operationName = "removerRegistro")
    @WebResult(name = "retRemRegistro")
    @XmlElement(required = true)
    RetRemRegistro removerRegistro(@WebParam(name = "pedRemRegistro") @XmlElement(required = true) ReqRemoverRegistro pedRemRegistro);

    /**
     *
     * Permite a confirmação da remoção de registro de um DAF.
     *
     * @param pedConfRemRegistro o XML de entrada
     * @return o XMl de saída <retConfRemRegistro>
     */
    @WebMethod(operationName = "confirmarRemoverRegistro")
    @WebResult(name = "retConfRemRegistro")
    @XmlElement(required = true)
    RetConfRemRegistro confirmarRemoverRegistro(@WebParam(name = "pedConfRemRegistro") @XmlElement(required = true) ReqConfRemRegistro pedConfRemRegistro);
}
