/*
 * Models the pedAutorizacao request as a JAXB root element: a BodyMessage holding an XML-DSig
 * Signature and an infAutorizacao block. That block carries a list of chDFe keys. With FIELD
 * access, fields are bound directly and the accessors are for Java callers only.
 */
package br.edu.welvorix.lased.daf.logic.resultadoAut.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe que representa o XML de pedido de resultado de autorização
 */
@XmlRootElement(name = "pedAutorizacao")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqResultadoAutorizacao extends BodyMessage {

    /**
     * The explicit xmldsig namespace makes this a namespaced Signature element. required=true only
     * sets minOccurs=1 in generated schema.
     */
    @XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

    /**
     * The Java field name infoAutorizacao differs from the element name infAutorizacao; the
     * annotation maps one to the other.
     */
    @XmlElement(name = "infAutorizacao", required = true)
    private InfoAutorizacao infoAutorizacao;

    public InfoAutorizacao getInfoAutorizacao() {
        return infoAutorizacao;
    }

    public void setInfoAutorizacao(InfoAutorizacao infoAutorizacao) {
        this.infoAutorizacao = infoAutorizacao;
    }

    public SignatureType getSignature() {
        return signature;
    }

    public void setSignature(SignatureType value) {
        this.signature = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class InfoAutorizacao extends InfoRequest {

        /**
         * A List field with no wrapper annotation becomes one repeated chDFe element per entry, in
         * list order. For example, two keys give two sibling chDFe elements. A null list writes no
         * chDFe elements at all.
         */
        @XmlElement(name = "chDFe", required = true)
        private List<String> chDfe;

        public List<String> getChDfe() {
            return chDfe;
        }

        public void setChDfe(List<String> chDfe) {
            this.chDfe = chDfe;
        }

    }
}
