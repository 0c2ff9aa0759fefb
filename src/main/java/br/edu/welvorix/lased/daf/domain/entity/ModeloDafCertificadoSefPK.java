/*
 * Composite key joining a ModeloDaf and a CertificadoSef, each as an eager many-to-one. Equality
 * and hashing compare only the two referenced ids through the null-tolerant id helpers, so keys
 * built from different object instances of the same rows match.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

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

    /**
     * Keys are equal when they hold the same ModeloDaf id and the same CertificadoSef id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id(modeloDaf), id(certificadoSef));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof returns false for null and also accepts subclasses, so no separate null check
        // is needed.
        if (!(obj instanceof ModeloDafCertificadoSefPK)) {
            return false;
        }
        ModeloDafCertificadoSefPK outro = (ModeloDafCertificadoSefPK) obj;
        // Example: keys holding a ModeloDaf with id 3 and a CertificadoSef with id 7 are equal
        // even when loaded as separate objects, and two unsaved models both read id 0 and compare
        // equal on that side.
        return Objects.equals(id(modeloDaf), id(outro.modeloDaf)) && Objects.equals(id(certificadoSef), id(outro.certificadoSef));
    }

    /**
     * Returns null for a missing reference, so a key with an absent side can hash and compare
     * without throwing.
     */
    private static Integer id(ModeloDaf m) {
        return m == null ? null : m.getId();
    }

    private static Integer id(CertificadoSef c) {
        return c == null ? null : c.getId();
    }
}
