package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Composite key made of the ModeloDaf and CertificadoSef references, mapped to modelo_daf_fk_id
 * and certificado_sef_fk_id.
 */
@Embeddable
public class ModeloDafCertificadoSefPK implements Serializable {

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelo_daf_fk_id")
    private ModeloDaf modeloDaf;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "certificado_sef_fk_id")
    private CertificadoSef certificadoSef;

    public ModeloDafCertificadoSefPK() {
    }

    /**
     * Both references form the identity of a ModeloDafCertificadosSef row, so neither should
     * change once that row is persisted.
     */
    public ModeloDafCertificadoSefPK(ModeloDaf modeloDaf, CertificadoSef certificadoSef) {
        this.modeloDaf = modeloDaf;
        this.certificadoSef = certificadoSef;
    }


    public CertificadoSef getCertificadoSef() {
        return certificadoSef;
    }

    public void setCertificadoSef(CertificadoSef certificadoSef) {
        this.certificadoSef = certificadoSef;
    }

    public ModeloDaf getModeloDaf() {
        return modeloDaf;
    }

    public void setModeloDaf(ModeloDaf modeloDaf) {
        this.modeloDaf = modeloDaf;
    }

    @Override
    public String toString() {
        return "CertificadoSefModeloDafPK{" +
                "certificadoSef=" + certificadoSef +
                ", modeloDaf=" + modeloDaf +
                '}';
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
