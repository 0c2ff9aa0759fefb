/*
 * Binds the retRemRegistro response XML through JAXB, adding one tkDesafio element to what
 * Response supplies. Only the annotated field is bound because the access type is NONE.
 */
package br.edu.welvorix.lased.daf.logic.remocaoRegistro.remReg.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe que representa o XML de resposta do pedido de remoção de registro
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retRemRegistro")
public class RetRemRegistro extends Response {
    /**
     * This field stays null if the response has no tkDesafio element.
     */
    @XmlElement(name="tkDesafio")
    private String tkDesafio;

    public String getTkDesafio() {
        return tkDesafio;
    }

    public void setTkDesafio(String tkDesafio) {
        this.tkDesafio = tkDesafio;
    }
}
