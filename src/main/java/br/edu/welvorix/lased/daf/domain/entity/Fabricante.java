/*
 * Models a manufacturer as a subtype of PessoaJuridica that shares its cnpj key through the
 * pessoa_juridica_fk_cnpj join column and adds paf and daf flags. Each constructor first passes
 * identification data to the superclass and then sets the two flags.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;

@Entity
@PrimaryKeyJoinColumn(name = "pessoa_juridica_fk_cnpj", referencedColumnName = "cnpj")
public class Fabricante extends PessoaJuridica implements Serializable {

    /**
     * Mapped onto the same pessoa_juridica_fk_cnpj column as the inherited key but marked neither
     * insertable nor updatable, so its value follows that key and setPessoaJuridica does not
     * change what is written.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "pessoa_juridica_fk_cnpj", insertable = false, updatable = false, nullable = false)
    private PessoaJuridica pessoaJuridica;

    private boolean paf;

    private boolean daf;

    public Fabricante() {
    }

    public Fabricante(String cnpj, String nomeFantasia, boolean paf, boolean daf) {
        super(cnpj, nomeFantasia);
        this.daf = daf;
        this.paf = paf;
    }

    public Fabricante(String cnpj, String nomeFantasia, String razaoSocial, String inscricaoEstadualSc, String telefonePrincipal, String email, boolean paf, boolean daf) {
        super(cnpj, nomeFantasia, razaoSocial, inscricaoEstadualSc, telefonePrincipal, email);
        this.daf = daf;
        this.paf = paf;
    }

    /**
     * Copies six fields out of pj instead of keeping the reference, so pessoaJuridica on the new
     * object stays null until it is loaded from the database.
     */
    public Fabricante(PessoaJuridica pj, boolean paf, boolean daf) {
        super(pj.getCnpj(), pj.getNomeFantasia(), pj.getRazaoSocial(), pj.getInscricaoEstadualSc(), pj.getTelefonePrincipal(), pj.getEmail());
        this.daf = daf;
        this.paf = paf;
    }

    public PessoaJuridica getPessoaJuridica() {
        return pessoaJuridica;
    }

    public void setPessoaJuridica(PessoaJuridica pessoaJuridica) {
        this.pessoaJuridica = pessoaJuridica;
    }

    public boolean isPaf() {
        return paf;
    }

    public void setPaf(boolean paf) {
        this.paf = paf;
    }

    public boolean isDaf() {
        return daf;
    }

    public void setDaf(boolean daf) {
        this.daf = daf;
    }

    @Override
    public String toString() {
        return "Fabricante{" +
                super.toString() +
                ", paf=" + paf +
                ", daf=" + daf +
                '}';
    }
}
