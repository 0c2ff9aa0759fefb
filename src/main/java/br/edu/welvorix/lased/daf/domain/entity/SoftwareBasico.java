/*
 * Persists one basic software entry: an integer versao, its Certificacao, a url, a dataLancamento
 * timestamp, a resumoCriptografico, the sigSef and cfpSigSef values and the set of ModeloDaf
 * linked to it. The Certificacao and the ModeloDaf set both load eagerly; the set is read through
 * the join table modelo_daf_software_basico. One constructor leaves sigSef and cfpSigSef null for
 * their setters to fill, and the other sets them at once.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class SoftwareBasico {

    /**
     * Database identity key; the constructors leave it at 0 for the provider to assign on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private int versao;

  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "certificacao_fk_id")
  private Certificacao certificacao;

    /**
     * Column limits: url holds up to 2000 characters, resumoCriptografico 43, sigSef 800 and
     * cfpSigSef 2000.
     */
    @Column(length = 2000)
    private String url;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataLancamento;

    @Column(length = 43)
    private String resumoCriptografico;

    @Column(length = 800)
    private String sigSef;

    @Column(length = 2000)
    private String cfpSigSef;

  /**
   * joinColumns names this side's key (software_basico_fk_id) and inverseJoinColumns names the
   * ModeloDaf side (modelo_daf_fk_id); swapping them would read the link table backwards.
   */
  @ManyToMany(fetch = FetchType.EAGER)
  @JoinTable(name = "modelo_daf_software_basico",
          inverseJoinColumns = @JoinColumn(name = "modelo_daf_fk_id"),
          joinColumns = @JoinColumn(name = "software_basico_fk_id")
  )
    private Set<ModeloDaf> modeloDaf;

    public SoftwareBasico() {
    }

    /**
     * Leaves sigSef and cfpSigSef null; the setters or the eight-argument constructor supply them.
     */
    public SoftwareBasico(int versao,
                          Certificacao certificacao,
                          String url,
                          Date dataLancamento,
                          String resumoCriptografico,
                          Set<ModeloDaf> modeloDaf) {
        this.versao = versao;
        this.certificacao = certificacao;
        this.url = url;
        this.dataLancamento = dataLancamento;
        this.resumoCriptografico = resumoCriptografico;
        this.modeloDaf = modeloDaf;
    }

    /**
     * Sets every field except id.
     */
    public SoftwareBasico(int versao, Certificacao certificacao, String url, Date dataLancamento, String resumoCriptografico, String sigSef, String cfpSigSef, Set<ModeloDaf> modeloDaf) {
        this.versao = versao;
        this.certificacao = certificacao;
        this.url = url;
        this.dataLancamento = dataLancamento;
        this.resumoCriptografico = resumoCriptografico;
        this.sigSef = sigSef;
        this.cfpSigSef = cfpSigSef;
        this.modeloDaf = modeloDaf;
    }

    public String getSigSef() {
        return sigSef;
    }

    public void setSigSef(String sigSef) {
        this.sigSef = sigSef;
    }

    public String getCfpSigSef() {
        return cfpSigSef;
    }

    public void setCfpSigSef(String cfpSigSef) {
        this.cfpSigSef = cfpSigSef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersao() {
        return versao;
    }

    public void setVersao(int versao) {
        this.versao = versao;
    }

    public Certificacao getCertificacao() {
        return certificacao;
    }

    public void setCertificacao(Certificacao certificacao) {
        this.certificacao = certificacao;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(Date dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    /**
     * Formats dataLancamento as year-month-day in the default time zone; the date must be set
     * before this is called.
     */
    public String getDataLancamentoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(this.getDataLancamento());
    }

    public String getResumoCriptografico() {
        return resumoCriptografico;
    }

    public void setResumoCriptografico(String resumoCriptografico) {
        this.resumoCriptografico = resumoCriptografico;
    }


    public Set<ModeloDaf> getModeloDaf() {
        return modeloDaf;
    }

    public void setModeloDaf(Set<ModeloDaf> modeloDaf) {
        this.modeloDaf = modeloDaf;
    }

    /**
     * Labels versao as nomeVersao and leaves out sigSef, cfpSigSef and modeloDaf, so the output
     * does not show those fields.
     */
    @Override
    public String toString() {
        return "SoftwareBasico{" +
                "id=" + id +
                ", nomeVersao='" + versao + '\'' +
                ", certificacao=" + certificacao +
                ", url='" + url + '\'' +
                ", dataLancamento=" + dataLancamento +
                ", resumoCriptografico='" + resumoCriptografico + '\'' +
                '}';
    }
}
