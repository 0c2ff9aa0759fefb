/*
 * Persists an XML document together with a protocoloAutorizacao and two timestamps, dataInclusao
 * and dataProcessamento. The id comes from a database identity column. The class only stores
 * values and applies no rules of its own.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class XmlDistribuicao {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private int id;

  /**
   * No length is given, so the provider's default column length applies.
   */
  @Column
  private String protocoloAutorizacao;

  @Temporal(TemporalType.TIMESTAMP)
  private Date dataInclusao;

  @Temporal(TemporalType.TIMESTAMP)
  private Date dataProcessamento;

  /**
   * A length of 65536 sizes the generated column for the full document text.
   */
  @Column(length = 65536)
  private String xml;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getProtocoloAutorizacao() {
    return protocoloAutorizacao;
  }

  public void setProtocoloAutorizacao(String protocoloAutorizacao) {
    this.protocoloAutorizacao = protocoloAutorizacao;
  }

  public Date getDataInclusao() {
    return dataInclusao;
  }

  public void setDataInclusao(Date dataInclusao) {
    this.dataInclusao = dataInclusao;
  }

  public Date getDataProcessamento() {
    return dataProcessamento;
  }

  public void setDataProcessamento(Date dataProcessamento) {
    this.dataProcessamento = dataProcessamento;
  }

  public String getXml() {
    return xml;
  }

  public void setXml(String xml) {
    this.xml = xml;
  }

  /**
   * Includes the entire xml text, so the result grows with the document.
   */
  @Override
  public String toString() {
    return "xmlDistribuicao{" +
        "id=" + id +
        ", protocoloAutorizacao='" + protocoloAutorizacao + '\'' +
        ", dataInclusao=" + dataInclusao +
        ", dataProcessamento=" + dataProcessamento +
        ", xml='" + xml + '\'' +
        '}';
  }
}
