/*
 * Persists an electronic fiscal document keyed by its 44-character chdfe and linked eagerly to the
 * issuing Contribuinte, with model, issue time, environment, authorization protocol and response
 * status. The DAF authorization and the distribution XML are not taken by the full constructor and
 * stay null until their setters run. Column lengths in the mapping bound what the schema accepts
 * for each text field.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Dfe {
    /**
     * The key has no generator, so chdfe must be assigned before persisting, through the
     * constructor or setChdfe.
     */
    @Id
    @Column(length = 44)
    private String chdfe;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "contribuinte_fk_cnpj")
    private Contribuinte contribuinte;

    private int modelo;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataEmissao;

    private int tpAmb;

    /**
     * The mapping caps the protocol, status and DAF authorization columns at 15, 4 and 300
     * characters respectively.
     */
    @Column(length = 15)
    private String protocoloAutorizacao;

    @Column(length = 4)
    private String statusResposta;

    @Column(length = 300)
    private String autorizacaoDaf;

    /**
     * Mapped with a length of 65536, which lets the column hold a whole XML document rather than a
     * short text.
     */
    @Column(length = 65536)
    private String xmlDfeDistribuicao;

    public Dfe()
    {
        //do nothing
    }

    /**
     * Leaves autorizacaoDaf and xmlDfeDistribuicao null; callers that need them set them
     * afterwards.
     */
    public Dfe(String chdfe, Contribuinte contribuinte, int modelo, Date dataEmissao, int tpAmb, String protocoloAutorizacao, String statusResposta) {
        this.chdfe = chdfe;
        this.contribuinte = contribuinte;
        this.modelo = modelo;
        this.dataEmissao = dataEmissao;
        this.tpAmb = tpAmb;
        this.protocoloAutorizacao = protocoloAutorizacao;
        this.statusResposta = statusResposta;
    }

    public String getChdfe() {
        return chdfe;
    }

    public void setChdfe(String chdfe) {
        this.chdfe = chdfe;
    }

    public Contribuinte getContribuinte() {
        return contribuinte;
    }

    public void setContribuinte(Contribuinte contribuinte) {
        this.contribuinte = contribuinte;
    }

    public int getModelo() {
        return modelo;
    }

    public void setModelo(int modelo) {
        this.modelo = modelo;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public int getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(int tpAmb) {
        this.tpAmb = tpAmb;
    }

    public String getProtocoloAutorizacao() {
        return protocoloAutorizacao;
    }

    public void setProtocoloAutorizacao(String protocoloAutorizacao) {
        this.protocoloAutorizacao = protocoloAutorizacao;
    }

    public String getStatusResposta() {
        return statusResposta;
    }

    public void setStatusResposta(String statusResposta) {
        this.statusResposta = statusResposta;
    }

    public String getAutorizacaoDaf() {
        return autorizacaoDaf;
    }

    public void setAutorizacaoDaf(String autorizacaoDaf) {
        this.autorizacaoDaf = autorizacaoDaf;
    }

    public String getXmlDfeDistribuicao() {
        return xmlDfeDistribuicao;
    }

    public void setXmlDfeDistribuicao(String xmlDfeDistribuicao) { this.xmlDfeDistribuicao = xmlDfeDistribuicao; }

    @Override
    public String toString() {
        // Includes the full distribution XML and the Contribuinte's own toString, so the result
        // can be as long as the stored document.
        return "Dfe{" +
                "chdfe='" + chdfe + '\'' +
                ", contribuinteFkCnpj=" + contribuinte +
                ", modelo=" + modelo +
                ", dataEmissao=" + dataEmissao +
                ", tpAmb=" + tpAmb +
                ", protocoloAutorizacao='" + protocoloAutorizacao + '\'' +
                ", statusResposta='" + statusResposta + '\'' +
                ", autorizacaoDaf='" + autorizacaoDaf + '\'' +
                ", xmlDfeDistribuicao='" + xmlDfeDistribuicao + '\'' +
                '}';
    }
}
