/*
 * Composite JPA key of a Csrt, made of its integer id and its Fabricante. Equality and hashing use
 * the manufacturer's CNPJ rather than the Fabricante object, so keys built from separately loaded
 * Fabricante instances still match.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Chave do Csrt: o identificador com o seu Fabricante.
 */
@Embeddable
public class CsrtPK implements Serializable {

    @Column(name = "idCsrt")
    private int idCsrt;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "fabricante_fk_cnpj")
    private Fabricante fabricante;

    /**
     * JPA needs this no-argument constructor for the embeddable.
     */
    public CsrtPK() {
    }

    public CsrtPK(int idCsrt, Fabricante fabricante) {
        this.idCsrt = idCsrt;
        this.fabricante = fabricante;
    }

    public int getIdCsrt() {
        return idCsrt;
    }

    public Fabricante getFabricante() {
        return fabricante;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CsrtPK)) {
            return false;
        }
        CsrtPK outro = (CsrtPK) o;
        // Two keys with the same idCsrt and a null Fabricante are equal, because both CNPJs read
        // as null.
        return idCsrt == outro.idCsrt && Objects.equals(cnpj(fabricante), cnpj(outro.fabricante));
    }

    @Override
    public int hashCode() {
        return Objects.hash(idCsrt, cnpj(fabricante));
    }

    /**
     * This null-tolerant CNPJ lookup is shared by equals, hashCode and toString, which keeps the
     * three consistent.
     */
    private static String cnpj(Fabricante f) {
        return f == null ? null : f.getCnpj();
    }

    @Override
    public String toString() {
        return "CsrtPK{" +
                "idCsrt=" + idCsrt +
                ", fabricante=" + cnpj(fabricante) +
                '}';
    }
}
