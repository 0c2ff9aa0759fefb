/*
 * JPA entity for an algorithm: a name of at most 5 characters, a key size and an active flag. It
 * links many-to-many to CertificadoSef through the certificado_sef_algoritmo table. CertificadoSef
 * declares the same table with the same column names for its own algoritmo set. Both sides load
 * eagerly, so reading either entity pulls in the other.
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

@Entity
public class Algoritmo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Column(length = 5)
    private String nome;
    private int tamChave;
    private boolean ativo;

    /**
     * EAGER fetching loads every linked certificate whenever an algorithm is loaded. Each of those
     * certificates eagerly loads its own algorithms in turn.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(
            name = "certificado_sef_algoritmo",
            joinColumns = {
                    @JoinColumn(name = "certificado_sef_fk_id")
            },
            inverseJoinColumns = {
                    @JoinColumn(name = "algoritmo_fk_id")
            }
    )
    private Set<CertificadoSef> certificadoSef = new HashSet<>();

    public Algoritmo() {
    }

    public Algoritmo(String nome, int tamChave, boolean ativo) {
        this.nome = nome;
        this.tamChave = tamChave;
        this.ativo = ativo;
    }

    /**
     * isAtivo and getAtivo both return the same field.
     */
    public boolean isAtivo() {
        return ativo;
    }

    public Set<CertificadoSef> getCertificadoSef() {
        return certificadoSef;
    }

    public void setCertificadoSef(Set<CertificadoSef> certificadoSef) {
        this.certificadoSef = certificadoSef;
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

    public int getTamChave() {
        return tamChave;
    }

    public void setTamChave(int tamChave) {
        this.tamChave = tamChave;
    }

    public boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * certificadoSef is left out. CertificadoSef.toString prints its algorithms, so including it
     * here would recurse between the two.
     */
    @Override
    public String toString() {
        return "Algoritmo{" +
                "id=" + id +
                ", nome='" + nome + '\'' +
                ", tamChave=" + tamChave +
                ", ativo=" + ativo +
                '}';
    }
}
