/*
 * Records the registration of a Daf against a PafContribuinte. Each record holds the keys
 * chavePaf, chaveSef and chaveDaf, the registration and removal timestamps, a removal
 * justification, a counter and an operating-mode flag. getContribuinte, getIdCsrt and
 * getFabricante walk the eager chain from PafContribuinte to VersaoPaf to Csrt, so every link in
 * that chain must be loaded and non-null. The formatted date getters and getModoOperacao turn
 * stored values into strings for output.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

/**
 * Schema generation adds unique constraints on chaveSef and chavePaf, so the database, not this
 * class, rejects a second row that repeats either value.
 */
@Entity
@Table(name = "registro_daf", uniqueConstraints = {
        @UniqueConstraint(columnNames = "chaveSef"),
        @UniqueConstraint(columnNames = "chavePaf")
})
public class RegistroDaf {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "daf_fk_id_daf")
    private Daf daf;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "paf_contribuinte_fk_id_paf")
    private PafContribuinte pafContribuinte;

    @Column(length = 86)
    private String chavePaf;

    @Column(length = 86)
    private String chaveSef;

    // chaveDaf allows up to 2000 characters, far more than the 86 allowed for chavePaf and
    // chaveSef.
    @Column(length = 2000)
    private String chaveDaf;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataRegistro;

    // This is null unless set, and getDataRemocaoFormat expects a value here.
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataRemocao;

    private String justificativaRemocao;

    private int contadorRegistro;

    private boolean modoOperacao;

    private String justUltimaAltModoOp; //justificativa da ultima alteração no modo de operação

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Daf getDaf() {
        return daf;
    }

    public void setDaf(Daf daf) {
        this.daf = daf;
    }

    public PafContribuinte getPafContribuinte() {
        return pafContribuinte;
    }

    public void setPafContribuinte(PafContribuinte pafContribuinte) {
        this.pafContribuinte = pafContribuinte;
    }

    public String getChavePaf() {
        return chavePaf;
    }

    public void setChavePaf(String chavePaf) {
        this.chavePaf = chavePaf;
    }

    public String getChaveSef() {
        return chaveSef;
    }

    public void setChaveSef(String chaveSef) {
        this.chaveSef = chaveSef;
    }

    public Date getDataRegistro() {
        return dataRegistro;
    }

    public void setDataRegistro(Date dataRegistro) {
        this.dataRegistro = dataRegistro;
    }

    // Formats the timestamp as year-month-day in the JVM default time zone and drops the time. A
    // new SimpleDateFormat is built on each call, which keeps calls independent because that class
    // holds mutable state.
    public String getDataRegistroFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(this.dataRegistro);
    }

    public Date getDataRemocao() {
        return dataRemocao;
    }

    public void setDataRemocao(Date dataRemocao) {
        this.dataRemocao = dataRemocao;
    }

    public String getDataRemocaoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(this.dataRemocao);
    }

    public String getJustificativaRemocao() {
        return justificativaRemocao;
    }

    // Keeps the value only when it is 15 to 255 characters long. Otherwise the call returns with
    // no change and the previous justification stays. A null argument throws NullPointerException
    // from length(). For example, a 10-character text is ignored while a 20-character one is
    // stored.
    public void setJustificativaRemocao(String justificativaRemocao) {
        if ((justificativaRemocao.length() >= 15) && (justificativaRemocao.length() <= 255)) {
            this.justificativaRemocao = justificativaRemocao;
        }
    }

    public int getContadorRegistro() {
        return contadorRegistro;
    }

    public void setContadorRegistro(int contadorRegistro) {
        this.contadorRegistro = contadorRegistro;
    }

    public Contribuinte getContribuinte() {
        return getPafContribuinte().getContribuinte();
    }

    // Follows PafContribuinte, its VersaoPaf, that version's Csrt and the Csrt's composite id; a
    // null link at any step throws NullPointerException.
    public int getIdCsrt() {
        return getPafContribuinte().getVersaoPaf().getCsrt().getId().getIdCsrt();
    }

    public Fabricante getFabricante() {
        return getPafContribuinte().getVersaoPaf().getCsrt().getFabricante();
    }

    public String getChaveDaf() {
        return chaveDaf;
    }

    public void setChaveDaf(String chaveDaf) {
        this.chaveDaf = chaveDaf;
    }

    public boolean isModoOperacao() {
        return modoOperacao;
    }

    // Gives the string form of modoOperacao: true becomes "1" and false becomes "0".
    public String getModoOperacao() {
        return isModoOperacao() ? "1" : "0";
    }

    public void setModoOperacao(boolean modoOperacao) {
        this.modoOperacao = modoOperacao;
    }

    public String getJustUltimaAltModoOp() {
        return justUltimaAltModoOp;
    }

    public void setJustUltimaAltModoOp(String justUltimaAltModoOp) {
        this.justUltimaAltModoOp = justUltimaAltModoOp;
    }

    @Override
    public String toString() {
        return "RegistroDaf{" +
                "id=" + id +
                ", dafFkIdDaf=" + daf +
                ", pafContribuinteFkIdDaf=" + pafContribuinte +
                ", chavePaf='" + chavePaf + '\'' +
                ", chaveSef='" + chaveSef + '\'' +
                ", chaveDaf='" + chaveDaf + '\'' +
                ", dataRegistro=" + dataRegistro +
                ", dataRemocao=" + dataRemocao +
                ", justificativaRemocao='" + justificativaRemocao + '\'' +
                ", contadorRegistro=" + contadorRegistro +
                ", modoOperacao=" + modoOperacao +
                ", justUltimaAltModoOp=" + justUltimaAltModoOp +
                '}';
    }
}
