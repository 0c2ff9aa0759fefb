package br.edu.welvorix.lased.daf.logic.signature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elemento KeyInfo da assinatura, com os dados X509 do certificado do assinante.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "KeyInfoType")
public class KeyInfoType {

    @XmlElement(name = "X509Data")
    protected X509DataType x509Data;

    public X509DataType getX509Data() {
        return x509Data;
    }

    public void setX509Data(X509DataType x509Data) {
        this.x509Data = x509Data;
    }
}
