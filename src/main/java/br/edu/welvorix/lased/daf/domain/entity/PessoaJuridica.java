/*
 * Root JPA entity for a legal person keyed by CNPJ. JOINED inheritance gives each subclass its own
 * table keyed by this table's cnpj, so a subclass row is read by joining the two tables. The other
 * fields are plain registration and contact data behind getters and setters.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

/**
 * Raiz da herança JOINED de Certificadora, Contribuinte e Fabricante, cujas tabelas apontam para
 * a coluna cnpj desta.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class PessoaJuridica implements Serializable {

    /**
     * The application assigns the key rather than the database, so cnpj must be set before
     * persisting; equals and hashCode are not overridden, so instances compare by identity.
     */
    @Id
    private String cnpj;

    private String nomeFantasia;

    private String razaoSocial;

    private String inscricaoEstadualSc;

    private String telefonePrincipal;

    private String email;

    /**
     * JPA needs this no-argument constructor to build instances when loading.
     */
    public PessoaJuridica() {
    }

    /**
     * The other four fields are left null: razaoSocial, inscricaoEstadualSc, telefonePrincipal and
     * email.
     */
    public PessoaJuridica(String cnpj, String nomeFantasia) {
        this.cnpj = cnpj;
        this.nomeFantasia = nomeFantasia;
    }

    public PessoaJuridica(String cnpj, String nomeFantasia, String razaoSocial, String inscricaoEstadualSc, String telefonePrincipal, String email) {
        this.cnpj = cnpj;
        this.nomeFantasia = nomeFantasia;
        this.razaoSocial = razaoSocial;
        this.inscricaoEstadualSc = inscricaoEstadualSc;
        this.telefonePrincipal = telefonePrincipal;
        this.email = email;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getInscricaoEstadualSc() {
        return inscricaoEstadualSc;
    }

    public void setInscricaoEstadualSc(String inscricaoEstadualSc) {
        this.inscricaoEstadualSc = inscricaoEstadualSc;
    }

    public String getTelefonePrincipal() {
        return telefonePrincipal;
    }

    public void setTelefonePrincipal(String telefonePrincipal) {
        this.telefonePrincipal = telefonePrincipal;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Every field is printed inside single quotes, so a null one shows as 'null', for example
     * cnpj='null' before the key is set.
     */
    @Override
    public String toString() {
        return "PessoaJuridica{" +
                "cnpj='" + cnpj + '\'' +
                ", nomeFantasia='" + nomeFantasia + '\'' +
                ", razaoSocial='" + razaoSocial + '\'' +
                ", inscricaoEstadualSc='" + inscricaoEstadualSc + '\'' +
                ", telefonePrincipal='" + telefonePrincipal + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
