/*
 * Persists a CSRT value for a Fabricante under a composite key built from an int and that
 * Fabricante, together with a revoked flag. The key lives in CsrtPK, so the Fabricante is reached
 * through the key rather than through a field of its own.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The table-level unique constraint spans the idCsrt, fabricante_fk_cnpj and csrt columns
 * together, so a row is rejected only when all three repeat.
 */
@Entity
@Table(name = "csrt",
        uniqueConstraints = {
            @UniqueConstraint(columnNames = {"idCsrt", "fabricante_fk_cnpj", "csrt"}),})
public class Csrt implements Serializable {

    @EmbeddedId
    private CsrtPK id;

    @Column(length = 36)
    private String csrt;

    private boolean revogado;

    public Csrt() {
    }

    public Csrt(int id, Fabricante fabricante, String csrt, boolean revogado) {
        this.id = new CsrtPK(id, fabricante);
        this.csrt = csrt;
        this.revogado = revogado;
    }

    public CsrtPK getId() {
        return id;
    }

    public void setId(CsrtPK id) {
        this.id = id;
    }

    public String getCsrt() {
        return csrt;
    }

    public void setCsrt(String csrt) {
        this.csrt = csrt;
    }

    public boolean isRevogado() {
        return revogado;
    }

    public void setRevogado(boolean revogado) {
        this.revogado = revogado;
    }

    // Reads through the embedded key, so the id must be set first; the no-argument constructor
    // leaves it null.
    public Fabricante getFabricante() {
        return id.getFabricante();
    }

    @Override
    public String toString() {
        return "Csrt{" +
                "id=" + id +
                ", csrt='" + csrt + '\'' +
                ", revogado=" + revogado +
                '}';
    }
}
