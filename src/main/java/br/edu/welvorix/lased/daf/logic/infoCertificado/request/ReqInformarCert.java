/*
 * Maps the pedInfoCertificado XML request with JAXB: a Signature in the XML Signature namespace
 * and an infoCertificado block holding tkCfp after the elements InfoRequest maps.
 */
package br.edu.welvorix.lased.daf.logic.infoCertificado.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "pedInfoCertificado")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqInformarCert extends BodyMessage {

    /**
     * propOrder must name every bound field of this class, so it lists only tkCfp; a new bound
     * field left out of it makes JAXB reject the class when building its context.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(propOrder = {"tkCfp"})
    public static class InfoCertificado extends InfoRequest {

        @XmlElement(name = "tkCfp", required = true)
        private String tkCfp;

        public String getTkCfp() {
            return tkCfp;
        }

        public void setTkCfp(String tkCfp) {
            this.tkCfp = tkCfp;
        }

    }

    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * The annotation, not the field name infoCert, sets the element name infoCertificado.
     */
    @XmlElement(name = "infoCertificado", required = true)
    private InfoCertificado infoCert;

    public InfoCertificado getInfoCert() {
        return infoCert;
    }

    public void setInfoCert(InfoCertificado infoCert) {
        this.infoCert = infoCert;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }
}
