/*
 * JAXB binding of the XML-DSig X509Data element, holding only the signer's DER certificate.
 */
package br.edu.welvorix.lased.daf.logic.signature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elemento X509Data: o certificado do assinante em DER (base64Binary no XML).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509DataType")
public class X509DataType {

    /**
     * JAXB decodes the base64Binary content into these bytes on unmarshalling, and the getter
     * returns this same array.
     */
    @XmlElement(name = "X509Certificate")
    protected byte[] x509Certificate;

    public byte[] getX509Certificate() {
        return x509Certificate;
    }

    public void setX509Certificate(byte[] x509Certificate) {
        this.x509Certificate = x509Certificate;
    }
}
