/*
 * Maps the pedExtravio XML request with JAXB: a Signature element and an infExtravio block whose
 * only own element, xJust, follows whatever InfoRequest maps. Field access binds the fields
 * directly, so the getters and setters play no part in the XML.
 */
package br.edu.welvorix.lased.daf.logic.avisoExt.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pedExtravio")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqAvisoExtravio extends BodyMessage {
    
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InfoExtravio extends InfoRequest{
        
        /**
         * required only marks the element as mandatory in a generated schema; input without xJust
         * unmarshals with the field left null.
         */
        @XmlElement(name = "xJust", required = true)
        private String xJust;

        public String getxJust() {
            return xJust;
        }

        public void setxJust(String xJust) {
            this.xJust = xJust;
        }
    }
    
    /**
     * Bound in the XML Signature namespace, while the other elements here name none.
     */
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;
    
    @XmlElement(name = "infExtravio", required = true)
    private InfoExtravio infExtravio;

    public InfoExtravio getInfExtravio() {
        return infExtravio;
    }

    public void setInfExtravio(InfoExtravio infExtravio) {
        this.infExtravio = infExtravio;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }
    
}
