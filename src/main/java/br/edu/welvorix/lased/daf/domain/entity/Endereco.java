/*
 * JPA entity for a postal address, tied many-to-one to a PessoaJuridica through its CNPJ and to a
 * Municipio through its IBGE code; both are loaded eagerly with the address.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Endereço de uma pessoa jurídica, num município.
 */
@Entity
public class Endereco {

    /**
     * The database identity column generates the id, so it stays 0 until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String bairro;

    private String endereco;

    private String cep;

    private String numero;

    private String complemento;

    private String logradouro;

    /**
     * Several addresses can point to one company, and the column holds that company's cnpj, the id
     * of PessoaJuridica.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "pessoa_juridica_fk_cnpj")
    private PessoaJuridica pessoaJuridica;

    /**
     * The field holds the loaded Municipio object; the IBGE code itself lives only in the join
     * column.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "municipio_fk_codigo_ibge")
    private Municipio municipioFkCodigoIbge;

    /**
     * The remaining accessors only read and write single columns and carry no checks.
     */
    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public PessoaJuridica getPessoaJuridica() {
        return pessoaJuridica;
    }

    public void setPessoaJuridica(PessoaJuridica pessoaJuridica) {
        this.pessoaJuridica = pessoaJuridica;
    }

    public Municipio getMunicipioFkCodigoIbge() {
        return municipioFkCodigoIbge;
    }

    public void setMunicipioFkCodigoIbge(Municipio municipioFkCodigoIbge) {
        this.municipioFkCodigoIbge = municipioFkCodigoIbge;
    }
}
