/*
 * Models the pedRemRegistro request as a JAXB root element: a BodyMessage holding an XML-DSig
 * Signature and an infRemRegistro block. The nested InfoRemRegistro adds a certificadoSEF string
 * and an xJust string to the InfoRequest content, in a fixed order. With FIELD access, the fields
 * are bound directly, and the getters and setters are ordinary Java API.
 */
package br.edu.welvorix.lased.daf.logic.remocaoRegistro.remReg.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classe que representa o XML de requisição de pedido de remoção de registro
 */
@XmlRootElement(name = "pedRemRegistro")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqRemoverRegistro extends BodyMessage {
    /**
     * Qualified with the xmldsig namespace, so it serializes as a Signature element in that
     * namespace rather than in the document's own. required=true affects only generated schema, as
     * minOccurs=1.
     */
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    @XmlElement(name = "infRemRegistro", required = true)
    private InfoRemRegistro infRemRegistro;

    public InfoRemRegistro getInfRemRegistro() {
        return infRemRegistro;
    }

    public void setInfRemRegistro(InfoRemRegistro infRemRegistro) {
        this.infRemRegistro = infRemRegistro;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    /**
     * Static nested type so JAXB can instantiate it on its own.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(propOrder = {"certificadoSEF", "xJust"})
    public static class InfoRemRegistro extends InfoRequest {
        // Stored as a plain String, so any encoding of the certificate is left to the caller.
        @XmlElement(name = "certificadoSEF", required = true)
        private String certificadoSEF;
        @XmlElement(name = "xJust", required = true)
        private String xJust;

        public String getxJust() {
            return xJust;
        }

        public void setxJust(String xJust) {
            this.xJust = xJust;
        }

        public String getCertificadoSEF() {
            return certificadoSEF;
        }

        public void setCertificadoSEF(String certificadoSEF) {
            this.certificadoSEF = certificadoSEF;
        }
    }
}
