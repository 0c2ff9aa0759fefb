/*
 * Binds the retRegistro response XML through JAXB, adding one tkDesafio text element to what
 * Response supplies. With access type NONE, only annotated members become XML, so the getter and
 * setter here play no part in binding.
 */
package br.edu.welvorix.lased.daf.logic.registro.iniciar.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe que representa o XML de resposta iniciar registro
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retRegistro")
public class RetIniciarRegistro extends Response {
    /**
     * The annotation on the field is what binds it; without it this value would never be read or
     * written.
     */
    @XmlElement(name = "tkDesafio")
    private String tkDesafio;

    public String getTkDesafio() {
        return tkDesafio;
    }

    public void setTkDesafio(String tkDesafio) {
        this.tkDesafio = tkDesafio;
    }
}
