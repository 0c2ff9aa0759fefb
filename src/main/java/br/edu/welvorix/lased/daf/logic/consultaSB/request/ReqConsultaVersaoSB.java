/*
 * Maps the pedConsVersaoSB XML request with JAXB: a Signature in the XML Signature namespace and
 * an infConsVersaoSB block that adds modeloDaf, cnpjFabricante, versaoSB and certificadoSEF to
 * what InfoRequest maps. Field access binds the fields directly, and with no propOrder the order
 * of the four elements is left to JAXB's default.
 */
package br.edu.welvorix.lased.daf.logic.consultaSB.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "pedConsVersaoSB")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqConsultaVersaoSB extends BodyMessage {

    /**
     * JAXB places the elements inherited from InfoRequest before these four.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InfoConsVersaoSB extends InfoRequest {

        @XmlElement(name = "modeloDaf", required = true)
        private String modeloDaf;
        
        @XmlElement(name = "cnpjFabricante", required = true)
        private String cnpjFabricante;
        
        /**
         * A primitive int, so a block without versaoSB unmarshals as 0 and marshalling always
         * emits the element, even when it was never set.
         */
        @XmlElement(name = "versaoSB", required = true)
        private int versaoSB;
        
        /**
         * Held as a plain String; nothing here decodes or validates the certificate text.
         */
        @XmlElement(name = "certificadoSEF", required = true)
        private String certificadoSEF;

        public int getVersaoSB() {
            return versaoSB;
        }

        public void setVersaoSB(int versaoSB) {
            this.versaoSB = versaoSB;
        }

        public String getCertificadoSEF() {
            return certificadoSEF;
        }

        public void setCertificadoSEF(String certificadoSEF) {
            this.certificadoSEF = certificadoSEF;
        }

        public String getModeloDaf() {
            return modeloDaf;
        }

        public void setModeloDaf(String modeloDaf) {
            this.modeloDaf = modeloDaf;
        }

        public String getCnpjFabricante() {
            return cnpjFabricante;
        }

        public void setCnpjFabricante(String cnpjFabricante) {
            this.cnpjFabricante = cnpjFabricante;
        }
    }

    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;
    
    /**
     * The annotation, not the field name, sets the element name infConsVersaoSB.
     */
    @XmlElement(name = "infConsVersaoSB", required = true)
    private InfoConsVersaoSB infoConsVersaoSB;

    public InfoConsVersaoSB getInfoConsVersaoSB() {
        return infoConsVersaoSB;
    }

    public void setInfoConsVersaoSB(InfoConsVersaoSB infoConsVersaoSB) {
        this.infoConsVersaoSB = infoConsVersaoSB;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

}
