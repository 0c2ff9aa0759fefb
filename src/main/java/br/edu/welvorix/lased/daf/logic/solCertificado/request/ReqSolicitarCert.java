/*
 * Models the pedCertificado request as a JAXB root element: a BodyMessage holding an XML-DSig
 * Signature and an infCertificado block. The nested InfoCertificado adds the DAF model, the
 * manufacturer CNPJ, an integer versaoSB and certificadoSEF to the InfoRequest content, in an
 * order fixed by propOrder. With FIELD access, JAXB binds the fields directly, so the order of the
 * getters and setters has no effect on the XML.
 */
package br.edu.welvorix.lased.daf.logic.solCertificado.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classe que representa o XML de SolicitarCertificado
 */
@XmlRootElement(name = "pedCertificado")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqSolicitarCert extends BodyMessage {
    /**
     * Namespaced in xmldsig so it serializes as a DSig Signature element. required=true only adds
     * minOccurs=1 to generated schema.
     */
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * The Java name infoCert is mapped to the element name infCertificado by this annotation.
     */
    @XmlElement(name = "infCertificado", required = true)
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

    /**
     * Static nested so JAXB can construct it without an outer instance.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(propOrder = {"modeloDaf", "cnpjFabricante", "versaoSB", "certificadoSEF"})
    public static class InfoCertificado extends InfoRequest {
        @XmlElement(name = "modeloDaf", required = true)
        private String modeloDaf;
        @XmlElement(name = "cnpjFabricante", required = true)
        private String cnpjFabricante;
        // As a primitive int, versaoSB is always written; if never set it is written as 0. For
        // example, setVersaoSB(3) produces versaoSB with text 3.
        @XmlElement(name = "versaoSB", required = true)
        private int versaoSB;
        // Kept as an opaque String, so any encoding of the certificate is the caller's
        // responsibility.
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
}
