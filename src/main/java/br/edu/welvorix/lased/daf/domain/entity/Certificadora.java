/*
 * JPA subclass of PessoaJuridica whose table joins the parent through pessoa_juridica_fk_cnpj
 * referencing cnpj. It adds no data of its own beyond a read-only one-to-one link back to the
 * parent row on that same column.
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
public class Certificadora extends PessoaJuridica implements Serializable {

    /**
     * insertable and updatable are false, so the inheritance join, not this field, writes the
     * column. The field only reads the linked row.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "pessoa_juridica_fk_cnpj", insertable = false, updatable = false, nullable = false)
    private PessoaJuridica pessoaJuridica;

    public Certificadora() {
    }

    public Certificadora(String cnpj, String nomeFantasia) {
        super(cnpj, nomeFantasia);
    }

    /**
     * Copies six fields from pj, which must be non-null. The pessoaJuridica field itself stays
     * unset.
     */
    public Certificadora(PessoaJuridica pj) {
        super(pj.getCnpj(), pj.getNomeFantasia(), pj.getRazaoSocial(), pj.getInscricaoEstadualSc(), pj.getTelefonePrincipal(), pj.getEmail());
    }

    public PessoaJuridica getPessoaJuridica() {
        return pessoaJuridica;
    }

    public void setPessoaJuridica(PessoaJuridica pessoaJuridica) {
        this.pessoaJuridica = pessoaJuridica;
    }

    @Override
    public String toString() {
        return "Certificadora{" +
                "pessoaJuridica=" + super.toString() +
                '}';
    }
}
