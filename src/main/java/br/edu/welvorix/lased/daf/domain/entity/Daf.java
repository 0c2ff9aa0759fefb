/*
 * Persists a DAF identified by a caller-assigned string, linked eagerly to its ModeloDaf, with an
 * integer situation code, loss data and the current counter and cfp values. getSituacaoDescricao
 * turns the code and the loss date into a label, and a set loss date takes precedence over any
 * code. The setter for the loss justification accepts only text of 15 to 255 characters and
 * otherwise keeps the prior value.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class Daf {

    @Id
    private String idDaf;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "modelo_daf_fk_id")
    private ModeloDaf modeloDaf;

    private int situacao;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dataExtravio;

    private String justificativaExtravio;

    /**
     * Starts at -1 for the no-argument constructor and the two short constructors; only the
     * six-argument constructor replaces it.
     */
    private int contadorAtual = -1;

    private String cfpAtual;

    public Daf() {
    }

    /**
     * Assigns the justification directly, so this path bypasses the 15 to 255 length check in
     * setJustificativaExtravio.
     */
    public Daf(String idDaf, ModeloDaf modeloDaf, int situacao, Date dataExtravio, String justificativaExtravio, int contadorAtual) {
        this.idDaf = idDaf;
        this.modeloDaf = modeloDaf;
        this.situacao = situacao;
        this.dataExtravio = dataExtravio;
        this.justificativaExtravio = justificativaExtravio;
        this.contadorAtual = contadorAtual;
    }

    public Daf(String idDaf, int situacao) {
        this.idDaf = idDaf;
        this.situacao = situacao;
    }

    public Daf(String idDaf, int situacao, ModeloDaf modeloDaf) {
        this.idDaf = idDaf;
        this.situacao = situacao;
        this.modeloDaf = modeloDaf;
    }

    public String getIdDaf() {
        return idDaf;
    }

    public void setIdDaf(String idDaf) {
        this.idDaf = idDaf;
    }

    public ModeloDaf getModeloDaf() {
        return modeloDaf;
    }

    public void setModeloDaf(ModeloDaf modeloDaf) {
        this.modeloDaf = modeloDaf;
    }

    /**
     * Retorna o valor da situação do DAF
     *
     * @return Um valor de situação
     */
    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    /**
     * Maps 0, 1 and 2 to INATIVO, REGULAR and EM REGISTRO; any other code keeps the INREGULAR
     * default. Example: situacao 1 with no loss date gives REGULAR, while situacao 1 with
     * dataExtravio set gives EXTRAVIADO, because the date check runs after the switch and
     * overwrites the label.
     */
    public String getSituacaoDescricao() {
        String retVal = "INREGULAR";

        switch (this.getSituacao()) {
            case 0:
                retVal = "INATIVO";
                break;
            case 1:
                retVal = "REGULAR";
                break;
            case 2:
                retVal = "EM REGISTRO";
                break;
        }

        if (this.getDataExtravio() != null)
        {
            retVal = "EXTRAVIADO";
        }

        return retVal;
    }

    public Date getDataExtravio() {
        return dataExtravio;
    }

    public void setDataExtravio(Date dataExtravio) {
        this.dataExtravio = dataExtravio;
    }

    public String getJustificativaExtravio() {
        return justificativaExtravio;
    }

    public void setJustificativaExtravio(String justificativaExtravio) {
        // Both bounds are inclusive: a 15-character text is stored, while 14 or 256 characters are
        // dropped without any signal to the caller, leaving the earlier justification in place.
        if (justificativaExtravio.length() >= 15 && justificativaExtravio.length() <= 255)
            this.justificativaExtravio = justificativaExtravio;
    }

    public int getContadorAtual() {
        return contadorAtual;
    }

    public void setContadorAtual(int contadorAtual) {
        this.contadorAtual = contadorAtual;
    }

    @Override
    public String toString() {
        return "Daf{" +
                "idDaf='" + idDaf + '\'' +
                ", modeloDafFkId=" + modeloDaf +
                ", situacao=" + situacao +
                ", dataExtravio=" + dataExtravio +
                ", justificativaExtravio='" + justificativaExtravio + '\'' +
                ", contadorAtual=" + contadorAtual +
                '}';
    }

    public String getCfpAtual() {
        return cfpAtual;
    }

    public void setCfpAtual(String cfpAtual) {
        this.cfpAtual = cfpAtual;
    }
}
