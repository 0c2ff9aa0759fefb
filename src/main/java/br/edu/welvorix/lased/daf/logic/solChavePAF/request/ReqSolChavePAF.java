/*
 * Maps the pedChavePAF request body to two elements, both marked required: infChavePAF, carrying
 * the inherited request info, and an XML-DSig Signature. FIELD access binds the fields directly,
 * so the getters and setters are plain accessors for code that builds or reads the request.
 */
package br.edu.welvorix.lased.daf.logic.solChavePAF.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pedChavePAF")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqSolChavePAF extends BodyMessage {

    /**
     * Declares no members of its own, so its element content is exactly what InfoRequest maps; it
     * gives infChavePAF a type of its own.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InfoChavePAF extends InfoRequest {
    }

    /**
     * Bound in the W3C XML-DSig namespace rather than the document's own, so the incoming
     * Signature element must carry that namespace to be read into this field.
     */
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    @XmlElement(name = "infChavePAF", required = true)
    private InfoChavePAF infChavePAF;

    public InfoChavePAF getInfChavePAF() {
        return infChavePAF;
    }

    public void setInfChavePAF(InfoChavePAF infChavePAF) {
        this.infChavePAF = infChavePAF;
    }

    /**
     * Obtém o valor da propriedade signature.
     *
     * @return possible object is {@link SignatureType }
     *
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Define o valor da propriedade signature.
     *
     * @param value allowed object is {@link SignatureType }
     *
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }

}
