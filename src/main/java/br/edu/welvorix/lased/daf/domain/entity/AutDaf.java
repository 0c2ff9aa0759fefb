/*
 * JPA entity that records one validation: a unique idAut, links to a Dfe, a Daf, a SoftwareBasico
 * and a Resultado, a counter and a timestamp. All four links are fetched eagerly, so loading a row
 * loads each related entity too. The constructors set only idAut, dfe and resultado, plus the date
 * in one of them. The remaining links are set through setters.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class AutDaf {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * The unique column makes the database reject a second row with the same idAut.
     */
    @Column(unique = true)
    private String idAut;

    /**
     * Joins on dfe_fk_chdfe. The Dfe key is reached through this column name, and the daf and
     * resultado links follow the same pattern below.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "dfe_fk_chdfe")
    private Dfe dfe;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "daf_fk_id_daf")
    private Daf daf;

    private int contador;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "software_basico_id")
    private SoftwareBasico softwareBasico;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "resultado_fk_cstat")
    private Resultado resultado;

    /**
     * Defaults to the moment the object is constructed. When JPA loads a row, the stored value
     * replaces this default.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataValidacao = new Date();

    public AutDaf() {
    }

    /**
     * Leaves daf and softwareBasico null and contador 0, and keeps the construction-time
     * dataValidacao.
     */
    public AutDaf(String idAut, Dfe dfe, Resultado resultado) {
        this.idAut = idAut;
        this.dfe = dfe;
        this.resultado = resultado;
    }

    /**
     * Replaces the construction-time default with the given date. Passing null stores no date.
     */
    public AutDaf(String idAut, Dfe dfe, Resultado resultado, Date dataValidacao) {
        this.idAut = idAut;
        this.dfe = dfe;
        this.resultado = resultado;
        this.dataValidacao = dataValidacao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdAut() {
        return idAut;
    }

    public void setIdAut(String idAut) {
        this.idAut = idAut;
    }

    public Dfe getDfe() {
        return dfe;
    }

    public void setDfe(Dfe dfe) {
        this.dfe = dfe;
    }

    public Daf getDaf() {
        return daf;
    }

    public void setDaf(Daf daf) {
        this.daf = daf;
    }

    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    }

    public SoftwareBasico getSoftwareBasico() {
        return softwareBasico;
    }

    public void setSoftwareBasico(SoftwareBasico softwareBasico) {
        this.softwareBasico = softwareBasico;
    }

    public Resultado getResultado() {
        return resultado;
    }

    public void setResultado(Resultado resultado) {
        this.resultado = resultado;
    }

    public Date getDataValidacao() {
        return dataValidacao;
    }

    public void setDataValidacao(Date dataValidacao) {
        this.dataValidacao = dataValidacao;
    }

    /**
     * Prints each linked entity through its own toString, so the output grows with those entities.
     */
    @Override
    public String toString() {
        return "AutDaf{" +
                "id=" + id +
                ", idAut='" + idAut + '\'' +
                ", dfe=" + dfe +
                ", daf=" + daf +
                ", contador=" + contador +
                ", softwareBasico=" + softwareBasico +
                ", resultado=" + resultado +
                ", dataValidacao=" + dataValidacao +
                '}';
    }
}
