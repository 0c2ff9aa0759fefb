/*
 * Models the pedConfRemRegistro request as a JAXB root element: a BodyMessage holding an XML-DSig
 * Signature and an infConfRemRegistro block that carries the tkAut token. With FIELD access, JAXB
 * reads and writes the fields directly, so the accessors only serve Java callers. The nested
 * InfoConfRemRegistro extends InfoRequest, so its XML has the InfoRequest content first and then
 * tkAut.
 */
package br.edu.welvorix.lased.daf.logic.remocaoRegistro.confRemReg.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe para manipular a requisição de pedido de confirmação de remoção de registro
 */
@XmlRootElement(name = "pedConfRemRegistro")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqConfRemRegistro extends BodyMessage {

    /**
     * Placed in the W3C xmldsig namespace rather than the document's own, so the element keeps
     * that qualified name. required=true only gives it minOccurs=1 in a schema that JAXB
     * generates.
     */
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    @XmlElement(name = "infConfRemRegistro", required = true)
    private InfoConfRemRegistro infoConfRemRegistro;

    public InfoConfRemRegistro getInfoConfRemRegistro() {
        return infoConfRemRegistro;
    }

    public void setInfoConfRemRegistro(InfoConfRemRegistro infoConfRemRegistro) {
        this.infoConfRemRegistro = infoConfRemRegistro;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    /**
     * Static, so JAXB can create it through its no-arg constructor without an enclosing
     * ReqConfRemRegistro instance.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InfoConfRemRegistro extends InfoRequest {

        @XmlElement(name = "tkAut", required = true)
        private String tkAut;

        public String getTkAut() {
            return tkAut;
        }

        public void setTkAut(String tkAut) {
            this.tkAut = tkAut;
        }
    }

}
