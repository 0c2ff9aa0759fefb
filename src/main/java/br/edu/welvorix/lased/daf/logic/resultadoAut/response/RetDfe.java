/*
 * Describes one retDFe entry in the authorization-result response: a DF-e key, optional idAut and
 * hAut, a numeric cStatAut status and an xMotAut text. RetResultadoAutorizacao holds a list of
 * these, and JAXB fills each from its element's children through direct field access.
 */
package br.edu.welvorix.lased.daf.logic.resultadoAut.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Classe que representa as tags dentro da tag retDFe no XML de resposta do pedido de resultado de autorização
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"chDFe", "idAut", "hAut", "cStatAut", "xMotAut"})
public class RetDfe {
    @XmlElement(name = "chDFe", required = true)
    private String chDFe;
    // idAut and hAut are not marked required, so either may be null after unmarshalling.
    @XmlElement(name = "idAut")
    private String idAut;
    @XmlElement(name = "hAut")
    private String hAut;
    // Being a primitive int, cStatAut is 0 when the element is absent and is always emitted on
    // marshalling.
    @XmlElement(name = "cStatAut", required = true)
    private int cStatAut;
    @XmlElement(name = "xMotAut", required = true)
    private String xMotAut;

    public String getChDFe() {
        return chDFe;
    }

    public void setChDFe(String chDFe) {
        this.chDFe = chDFe;
    }

    public String getIdAut() {
        return idAut;
    }

    public void setIdAut(String idAut) {
        this.idAut = idAut;
    }

    public String gethAut() {
        return hAut;
    }

    public void sethAut(String hAut) {
        this.hAut = hAut;
    }

    public int getcStatAut() {
        return cStatAut;
    }

    public void setcStatAut(int cStatAut) {
        this.cStatAut = cStatAut;
    }

    public String getxMotAut() {
        return xMotAut;
    }

    public void setxMotAut(String xMotAut) {
        this.xMotAut = xMotAut;
    }
}
