/*
 * Binds the retAutorizacao response XML through JAXB, collecting its retDFe children as RetDfe
 * objects on top of what Response supplies. Access type NONE limits binding to the annotated
 * field.
 */
package br.edu.welvorix.lased.daf.logic.resultadoAut.response;

import br.edu.welvorix.lased.daf.logic.Response;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe que representa o XML de resposta do pedido de resultado de autorização
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retAutorizacao")
public class RetResultadoAutorizacao extends Response {
    /**
     * Each repeated retDFe element, with no wrapper element, unmarshals into one RetDfe, kept in
     * document order.
     */
    @XmlElement(name = "retDFe")
    private List<RetDfe> retDfe;

    public List<RetDfe> getRetDfe() {
        return retDfe;
    }

    public void setRetDfe(List<RetDfe> retDfe) {
        this.retDfe = retDfe;
    }
}
