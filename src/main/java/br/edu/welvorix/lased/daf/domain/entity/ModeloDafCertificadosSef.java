/*
 * Persists the link between a DAF model and a SEF certificate under the composite
 * ModeloDafCertificadoSefPK, adding start, warning and end timestamps and a certificate alias. The
 * model and the certificate are read through the key, and since no constructor fills it, setId
 * must run before those getters are used.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.util.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class ModeloDafCertificadosSef {

    @EmbeddedId
    private ModeloDafCertificadoSefPK id;

    @Temporal(TemporalType.TIMESTAMP)
    private Date inicioVigencia;

    @Temporal(TemporalType.TIMESTAMP)
    private Date avisoVigencia;

    @Temporal(TemporalType.TIMESTAMP)
    private Date fimVigencia;

    private String aliasCertificadoSef;

    public ModeloDafCertificadoSefPK getId() {
        return id;
    }

    public void setId(ModeloDafCertificadoSefPK id) {
        this.id = id;
    }

    /**
     * Both delegating getters dereference id and so need setId to have run; a freshly built
     * instance has a null id.
     */
    public CertificadoSef getCertificadoSef() {
        return id.getCertificadoSef();
    }

    public ModeloDaf getModeloDaf() {
        return id.getModeloDaf();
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

    public String getAliasCertificadoSef() {
        return aliasCertificadoSef;
    }

    public void setAliasCertificadoSef(String aliasCertificadoSef) {
        this.aliasCertificadoSef = aliasCertificadoSef;
    }

    @Override
    public String toString() {
        // Labels the alias as certificateAlias in the output, which differs from the field name.
        return "ModeloDafCertificadosSef{" +
                "id=" + id +
                ", inicioVigencia=" + inicioVigencia +
                ", avisoVigencia=" + avisoVigencia +
                ", fimVigencia=" + fimVigencia +
                ", certificateAlias='" + aliasCertificadoSef + '\'' +
                '}';
    }
}
