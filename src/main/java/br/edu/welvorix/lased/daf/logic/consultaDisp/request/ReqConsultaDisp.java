/*
 * Maps the pedSituacao XML request with JAXB: a Signature in the XML Signature namespace plus an
 * infSituacao block. Field access binds both fields directly, so accessor names do not affect the
 * XML.
 */
package br.edu.welvorix.lased.daf.logic.consultaDisp.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pedSituacao")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqConsultaDisp extends BodyMessage {

    /**
     * Declares nothing of its own, so infSituacao carries only what InfoRequest maps.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InfoSituacao extends InfoRequest {
    }

    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;
    
    /**
     * The annotation, not the field name infoSituacao, sets the element name infSituacao.
     */
    @XmlElement(name = "infSituacao", required = true)
    private InfoSituacao infoSituacao;

    public InfoSituacao getInfoSituacao() {
        return infoSituacao;
    }

    public void setInfoSituacao(InfoSituacao infoSituacao) {
        this.infoSituacao = infoSituacao;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }
}
