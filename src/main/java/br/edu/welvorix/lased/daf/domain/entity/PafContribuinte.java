/*
 * Maps a stored link between a Contribuinte and a VersaoPaf, keyed by an idPaf that the caller
 * assigns, with an ativo flag. Both associations load eagerly, so reading one row also loads the
 * linked Contribuinte and VersaoPaf. RegistroDaf points to rows of this table and reaches the
 * Contribuinte and the Csrt through it.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class PafContribuinte {

    /**
     * The primary key is not generated, so callers must set it before persisting; it holds at most
     * 43 characters.
     */
    @Id
    @Column(length = 43)
    private String idPaf;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "contribuinte_fk_cnpj")
    private Contribuinte contribuinte;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "versao_paf_fk_nome_versao")
    private VersaoPaf versaoPaf;

    private boolean ativo;

    /**
     * No-argument constructor that JPA uses when it builds instances from rows.
     */
    public PafContribuinte() {

    }

    /**
     * New links start active; use the four-argument constructor to create an inactive one.
     */
    public PafContribuinte(String idPaf, Contribuinte contribuinte, VersaoPaf versaoPaf) {
        this.idPaf = idPaf;
        this.contribuinte = contribuinte;
        this.versaoPaf = versaoPaf;
        this.ativo = true;
    }

    public PafContribuinte(String idPaf, Contribuinte contribuinte, VersaoPaf versaoPaf, boolean ativo) {
        this.idPaf = idPaf;
        this.contribuinte = contribuinte;
        this.versaoPaf = versaoPaf;
        this.ativo = ativo;
    }

    public String getIdPaf() {
        return idPaf;
    }

    public void setIdPaf(String idPaf) {
        this.idPaf = idPaf;
    }

    public Contribuinte getContribuinte() {
        return contribuinte;
    }

    public void setContribuinte(Contribuinte contribuinte) {
        this.contribuinte = contribuinte;
    }

    public VersaoPaf getVersaoPaf() {
        return versaoPaf;
    }

    public void setVersaoPaf(VersaoPaf versaoPaf) {
        this.versaoPaf = versaoPaf;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    @Override
    public String toString() {
        return "PafContribuinte{" +
                "idPaf='" + idPaf + '\'' +
                ", contribuinteFkCnpj=" + contribuinte +
                ", versaoPafFkNomeVersao=" + versaoPaf +
                ", ativo=" + ativo +
                '}';
    }
}
