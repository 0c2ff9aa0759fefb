/*
 * Persists a DAF model: a name, an attestation key and eager links to its Certificacao,
 * Fabricante, Algoritmo and a set of SoftwareBasico entries. The database generates the int id,
 * and each pair of name and manufacturer must be unique. ModeloDafCertificadoSefPK compares models
 * by this id, so key equality depends on the model having been saved.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The named constraint rejects a second model with the same nome for the same fabricante_fk_cnpj;
 * different manufacturers may reuse a name.
 */
@Entity
@Table(name = "modelo_daf",
        uniqueConstraints = @UniqueConstraint(name = "unique_modelo_nome_cnpj", columnNames = {"nome", "fabricante_fk_cnpj"}))
public class ModeloDaf {

    // IDENTITY generation fills the id on insert; until then it stays 0, so every unsaved model
    // reads the same id value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Column(length = 20)
    private String nome;

    @Column(length = 2000)
    private String chaveAteste;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "certificacao_fk_id")
    private Certificacao certificacao;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "fabricante_fk_cnpj")
    private Fabricante fabricante;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "algoritmo_fk_id")
    private Algoritmo algoritmo;

    // Links go through the modelo_daf_software_basico join table, one row per model and software
    // pair; in the default HashSet, a repeated SoftwareBasico is held once, as judged by its
    // equals and hashCode.
    @ManyToMany(fetch = FetchType.EAGER) //JOIN TABLE
    @JoinTable(name = "modelo_daf_software_basico"
            , joinColumns =
            @JoinColumn(name = "modelo_daf_fk_id")
            , inverseJoinColumns =
            @JoinColumn(name = "software_basico_fk_id")
    )
    private Set<SoftwareBasico> softwareBasico = new HashSet<>();

    public ModeloDaf() {
    }

    public ModeloDaf(String nome, String chaveAteste, Certificacao certificacao, Fabricante fabricante, Algoritmo algoritmo) {
        this.nome = nome;
        this.chaveAteste = chaveAteste;
        this.certificacao = certificacao;
        this.fabricante = fabricante;
        this.algoritmo = algoritmo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getChaveAteste() {
        return chaveAteste;
    }

    public void setChaveAteste(String chaveAteste) {
        this.chaveAteste = chaveAteste;
    }

    public Certificacao getCertificacao() {
        return certificacao;
    }

    public void setCertificacao(Certificacao certificacao) {
        this.certificacao = certificacao;
    }

    public Fabricante getFabricante() {
        return fabricante;
    }

    public void setFabricante(Fabricante fabricante) {
        this.fabricante = fabricante;
    }

    public Algoritmo getAlgoritmo() {
        return algoritmo;
    }

    public void setAlgoritmo(Algoritmo algoritmo) {
        this.algoritmo = algoritmo;
    }

    public Set<SoftwareBasico> getSoftwareBasico() {
        return softwareBasico;
    }

    // Replaces the set reference itself; passing null makes getSoftwareBasico return null instead
    // of the empty set created with the object.
    public void setSoftwareBasico(Set<SoftwareBasico> softwareBasico) {
        this.softwareBasico = softwareBasico;
    }

    @Override
    public String toString() {
        return "ModeloDaf{" +
                "id=" + id +
                ", nome='" + nome + '\'' +
                ", chaveAteste='" + chaveAteste + '\'' +
                ", certificacao=" + certificacao +
                ", fabricante=" + fabricante +
                ", algoritmo=" + algoritmo +
                ", softwareBasico=" + softwareBasico +
                '}';
    }
}
