/*
 * Binds the retConfRemRegistro response XML through JAXB, adding one tkEvento element to what
 * Response supplies. Access type NONE means only the annotated field is bound.
 */
package br.edu.welvorix.lased.daf.logic.remocaoRegistro.confRemReg.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe que representa o XML de resposta com o tkEvento
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retConfRemRegistro")
public class RetConfRemRegistro extends Response {
    /**
     * An absent tkEvento element leaves this field null after unmarshalling.
     */
    @XmlElement(name = "tkEvento")
    private String tkEvento;

    public String getTkEvento() {
        return tkEvento;
    }

    public void setTkEvento(String tkEvento) {
        this.tkEvento = tkEvento;
    }
}
