/*
 * Persists a municipality keyed by a manually assigned IBGE code, with its name and an eager link
 * to its Uf.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Municipio {

    /**
     * No generator is declared, so the code must be set through the constructor or the setter
     * before saving; an int left unset is 0.
     */
    @Id
    private int codigoIbge;

    private String nome;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "uf_fk_codigo_ibge")
    private Uf uf;

    public Municipio() {
        //do noting
    }

    /**
     * Takes the Uf first, ahead of the code and the name, unlike the field order.
     */
    public Municipio(Uf uf, int codigoIbge, String nome) {
        this.codigoIbge = codigoIbge;
        this.nome = nome;
        this.uf = uf;
    }

    public int getCodigoIbge() {
        return codigoIbge;
    }

    public void setCodigoIbge(int codigoIbge) {
        this.codigoIbge = codigoIbge;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Uf getUf() {
        return uf;
    }

    public void setUf(Uf uf) {
        this.uf = uf;
    }

    @Override
    public String toString() {
        return "Municipio{" +
                "codigoIbge=" + codigoIbge +
                ", nome='" + nome + '\'' +
                ", ufFkCodigoIbge=" + uf +
                '}';
    }
}
