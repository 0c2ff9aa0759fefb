package br.edu.welvorix.lased.daf.logic.signature;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elemento Signature da assinatura XML. Só o KeyInfo é lido; a validação da assinatura é feita
 * pelo SOAPDAFHandler sobre o XML recebido.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureType")
public class SignatureType {

    @XmlElement(name = "KeyInfo")
    protected KeyInfoType keyInfo;

    public KeyInfoType getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(KeyInfoType keyInfo) {
        this.keyInfo = keyInfo;
    }
}
