/*
 * Stores a result code entry keyed by cstat, with its message text xmotivo and two flags, rejeicao
 * and apagarRetido. The caller assigns the key rather than the database generating it, so each
 * cstat value maps to at most one row.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Resultado {

    @Id
    private int cstat;

    private String xmotivo;

    private boolean rejeicao;

    private boolean apagarRetido;

    public Resultado() {
    }

    public Resultado(int cstat, String xmotivo, boolean rejeicao, boolean apagarRetido) {
        this.cstat = cstat;
        this.xmotivo = xmotivo;
        this.rejeicao = rejeicao;
        this.apagarRetido = apagarRetido;
    }

    public int getCstat() {
        return cstat;
    }

    public void setCstat(int cstat) {
        this.cstat = cstat;
    }

    public String getXmotivo() {
        return xmotivo;
    }

    public void setXmotivo(String xmotivo) {
        this.xmotivo = xmotivo;
    }

    /**
     * Builds the display text as the code, a space, an optional "Rejeição: " prefix, then the
     * message. For cstat 7, xmotivo "abc" and rejeicao true it returns "7 Rejeição: abc"; with
     * rejeicao false it returns "7 abc".
     */
    public String getMotivo() {
        return cstat + " " + (rejeicao ? "Rejeição: " : "") + xmotivo;
    }

    public boolean isRejeicao() {
        return rejeicao;
    }

    public void setRejeicao(boolean rejeicao) {
        this.rejeicao = rejeicao;
    }

    public boolean isApagarRetido() {
        return apagarRetido;
    }

    public void setApagarRetido(boolean apagarRetido) {
        this.apagarRetido = apagarRetido;
    }

    @Override
    public String toString() {
        return "Resultado{" +
                "cstat='" + cstat + '\'' +
                ", xmotivo='" + xmotivo + '\'' +
                ", rejeicao=" + rejeicao +
                ", apagarRetido=" + apagarRetido +
                '}';
    }
}
