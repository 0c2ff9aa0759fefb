/*
 * JPA entity that holds the validity window of a certification: start, warning and end timestamps,
 * plus an eagerly loaded link to its certification process. SoftwareBasicoController.sbValido
 * reads the warning and end dates. Once the end date has passed, a record gets result 2303. Once
 * only the warning date has passed, it gets 2302.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Certificacao implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Temporal(TemporalType.TIMESTAMP)
    private Date inicioVigencia;

    /**
     * Null means no warning stage. sbValido then skips the 2302 check.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date avisoVigencia;

    /**
     * Null means no end date. sbValido then never returns 2303 for this certification.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date fimVigencia;

    /**
     * EAGER fetching loads the process together with every certification.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "processo_certificacao_fk_id")
    private ProcessoCertificacao processoCertificacao;

    public Certificacao() {
    }

    /**
     * Leaves avisoVigencia and fimVigencia null, so sbValido accepts a certification built this
     * way until those dates are set.
     */
    public Certificacao(Date inicioVigencia, ProcessoCertificacao processoCertificacao) {
        this.inicioVigencia = inicioVigencia;
        this.processoCertificacao = processoCertificacao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getInicioVigencia() {
        return inicioVigencia;
    }

    public void setInicioVigencia(Date inicioVigencia) {
        this.inicioVigencia = inicioVigencia;
    }

    public Date getAvisoVigencia() {
        return avisoVigencia;
    }

    public void setAvisoVigencia(Date avisoVigencia) {
        this.avisoVigencia = avisoVigencia;
    }

    public Date getFimVigencia() {
        return fimVigencia;
    }

    public void setFimVigencia(Date fimVigencia) {
        this.fimVigencia = fimVigencia;
    }

    public ProcessoCertificacao getProcessoCertificacao() {
        return processoCertificacao;
    }

    public void setProcessoCertificacao(ProcessoCertificacao processoCertificacao) {
        this.processoCertificacao = processoCertificacao;
    }

    @Override
    public String toString() {
        return "Certificacao{" +
                "id=" + id +
                ", inicioVigencia=" + inicioVigencia +
                ", avisoVigencia=" + avisoVigencia +
                ", fimVigencia=" + fimVigencia +
                ", processoCertificacao=" + processoCertificacao +
                '}';
    }
}
