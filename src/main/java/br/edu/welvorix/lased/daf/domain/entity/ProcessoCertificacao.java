/*
 * Persists one certification process that ties a Certificadora to a Fabricante with an integer
 * tipo. The id comes from the database identity column, so it reads 0 until the provider has
 * inserted the row, and the constructor sets every field except the id. Both associations are
 * fetched eagerly whenever a process is loaded.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class ProcessoCertificacao implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "certificadora_fk_cnpj")
  private Certificadora certificadora;
    /**
     * A plain integer with no constraint here; any value is stored as given.
     */
    private int tipo;

  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "fabricante_fk_cnpj")
  private Fabricante fabricante;

    public ProcessoCertificacao() {
    }

  public ProcessoCertificacao(Certificadora certificadora, int tipo, Fabricante fabricante) {
    this.certificadora = certificadora;
    this.tipo = tipo;
    this.fabricante = fabricante;
  }

  public Fabricante getFabricante() {
    return fabricante;
  }

  public void setFabricante(Fabricante fabricante) {
    this.fabricante = fabricante;
  }

  public int getId() {
    return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Certificadora getCertificadora() {
        return certificadora;
    }

    public void setCertificadora(Certificadora certificadora) {
        this.certificadora = certificadora;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

  /**
   * A second getter and setter pair with a lowercase name; they read and write the same fabricante
   * field as getFabricante and setFabricante, so either pair has the same effect.
   */
  public Fabricante getfabricante() {
    return fabricante;
  }

  public void setfabricante(Fabricante fabricante) {
    this.fabricante = fabricante;
  }

  @Override
  public String toString() {
    return "ProcessoCertificacao{" +
        "id=" + id +
        ", certificadoraFkCnpj=" + certificadora +
        ", tipo=" + tipo +
        ", fabricante=" + fabricante +
        '}';
  }
}
