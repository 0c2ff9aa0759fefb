/*
 * Maps the retConsultaDAF reply with JAXB, adding nine elements to those Response binds. Field
 * access binds every field directly, so the getters and setters only expose values after
 * unmarshalling or before marshalling. Values are kept as received: strings such as dataRegistro
 * and the cnpj fields are neither parsed nor checked here.
 */
package br.edu.welvorix.lased.daf.logic.consultaDisp.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "retConsultaDAF")
@XmlAccessorType(XmlAccessType.FIELD)
public class RetConsultaDisp extends Response {

    /**
     * Only idPAF is marked required, and that only affects a generated schema; a reply without it
     * unmarshals with the field null.
     */
    @XmlElement(name = "idPAF", required = true)
    private String idPAF;
    
    /**
     * An int cannot be null, so a reply that omits ultimaVersaoSB reads back as 0 and cannot be
     * told apart from an explicit 0; marshalling always writes the element.
     */
    @XmlElement(name = "ultimaVersaoSB")
    private int ultimaVersaoSB;

    @XmlElement(name = "dataRegistro")
    private String dataRegistro;
    
    @XmlElement(name = "modeloDaf")
    private String modeloDaf;
    
    @XmlElement(name = "cnpjFabricante")
    private String cnpjFabricante;
    
    @XmlElement(name = "cnpjContribuinte")
    private String cnpjContribuinte;
    
    @XmlElement(name = "cnpjResponsavel")
    private String cnpjResponsavel;
    
    /**
     * As with ultimaVersaoSB, a missing idCSRT becomes 0.
     */
    @XmlElement(name = "idCSRT")
    private int idCSRT;
    
    @XmlElement(name = "xSituacao")
    private String xSituacao;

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

    public String getIdPAF() {
        return idPAF;
    }

    public void setIdPAF(String idPAF) {
        this.idPAF = idPAF;
    }

    public int getUltimaVersaoSB() {
        return ultimaVersaoSB;
    }

    public void setUltimaVersaoSB(int ultimaVersaoSB) {
        this.ultimaVersaoSB = ultimaVersaoSB;
    }

    public String getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(String dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    public String getxSituacao() {
        return xSituacao;
    }

    public void setxSituacao(String xSituacao) {
        this.xSituacao = xSituacao;
    }

    public String getCnpjContribuinte() {
        return cnpjContribuinte;
    }

    public void setCnpjContribuinte(String cnpjContribuinte) {
        this.cnpjContribuinte = cnpjContribuinte;
    }

    public String getCnpjResponsavel() {
        return cnpjResponsavel;
    }

    public void setCnpjResponsavel(String cnpjResponsavel) {
        this.cnpjResponsavel = cnpjResponsavel;
    }

    public int getIdCSRT() {
        return idCSRT;
    }

    public void setIdCSRT(int idCSRT) {
        this.idCSRT = idCSRT;
    }
    
}
