package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;

/**
 * Taxpayer entity that extends PessoaJuridica through a joined table keyed by
 * pessoa_juridica_fk_cnpj, which references cnpj. It adds two integer fields, situacao and
 * credenciadoNfe, and a read-only one-to-one link back to the parent row on the same column.
 */
@Entity
@PrimaryKeyJoinColumn(name = "pessoa_juridica_fk_cnpj", referencedColumnName = "cnpj")
public class Contribuinte extends PessoaJuridica implements Serializable {

    /**
     * Like the key column of the subclass table, this column cannot be inserted or updated through
     * the field, so setting pessoaJuridica does not change the stored key.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "pessoa_juridica_fk_cnpj", insertable = false, updatable = false, nullable = false)
    private PessoaJuridica pessoaJuridica;

    private int situacao;
    private int credenciadoNfe;

    public Contribuinte() {
    }

    /**
     * The remaining PessoaJuridica fields are left to the two-argument superclass constructor.
     */
    public Contribuinte(String cnpj, String nomeFantasia, int situacao, int credenciadoNfe) {
        super(cnpj, nomeFantasia);
        this.situacao = situacao;
        this.credenciadoNfe = credenciadoNfe;
    }

    public Contribuinte(String cnpj, String nomeFantasia, String razaoSocial, String inscricaoEstadualSc, String telefonePrincipal, String email, int situacao, int credenciadoNfe) {
        super(cnpj, nomeFantasia, razaoSocial, inscricaoEstadualSc, telefonePrincipal, email);
        this.situacao = situacao;
        this.credenciadoNfe = credenciadoNfe;
    }

    /**
     * Copies six fields from pj, which must be non-null. The pessoaJuridica field is not set, so
     * it stays null until JPA loads the row or the setter is called.
     */
    public Contribuinte(PessoaJuridica pj, int situacao, int credenciadoNfe) {
        super(pj.getCnpj(), pj.getNomeFantasia(), pj.getRazaoSocial(), pj.getInscricaoEstadualSc(), pj.getTelefonePrincipal(), pj.getEmail());
        this.situacao = situacao;
        this.credenciadoNfe = credenciadoNfe;
    }

    public PessoaJuridica getPessoaJuridica() {
        return pessoaJuridica;
    }

    public void setPessoaJuridica(PessoaJuridica pessoaJuridica) {
        this.pessoaJuridica = pessoaJuridica;
    }

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public int getCredenciadoNfe() {
        return credenciadoNfe;
    }

    public void setCredenciadoNfe(int credenciadoNfe) {
        this.credenciadoNfe = credenciadoNfe;
    }

    @Override
    public String toString() {
        // Prints the inherited fields through super.toString rather than through the
        // pessoaJuridica field, which may be null on a new object.
        return "Contribuinte{" +
                "pessoaJuridica=" + super.toString() +
                ", situacao=" + situacao +
                ", credenciadoNfe=" + credenciadoNfe +
                '}';
    }

}
