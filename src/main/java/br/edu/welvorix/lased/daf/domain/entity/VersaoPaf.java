/*
 * Persists a PAF version keyed by its nomeVersao and linked eagerly to a Csrt and to a
 * Certificacao. PafContribuinte refers to rows here through versao_paf_fk_nome_versao, and
 * RegistroDaf reaches the Csrt's id and Fabricante through this class.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

@Entity
public class VersaoPaf implements Serializable {

    /**
     * A key of up to 20 characters that the caller assigns; the constructor takes it last, after
     * csrt and certificacao.
     */
    @Id
    @Column(length = 20)
    private String nomeVersao;

    /**
     * Csrt has a two-part key, so the two join columns csrt_fk_cnpj and csrt_fk_id_csrt together
     * identify the referenced row.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumns({
            @JoinColumn(name = "csrt_fk_cnpj"),
            @JoinColumn(name = "csrt_fk_id_csrt")})
    private Csrt csrt;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "certificacao_fk_id")
    private Certificacao certificacao;

    public VersaoPaf() {
    }

    public VersaoPaf(Csrt csrt, Certificacao certificacao, String nomeVersao) {
        this.csrt = csrt;
        this.certificacao = certificacao;
        this.nomeVersao = nomeVersao;
    }

    public Csrt getCsrt() {
        return csrt;
    }

    public void setCsrt(Csrt csrt) {
        this.csrt = csrt;
    }

    public Certificacao getCertificacao() {
        return certificacao;
    }

    public void setCertificacao(Certificacao certificacao) {
        this.certificacao = certificacao;
    }

    public String getNomeVersao() {
        return nomeVersao;
    }

    public void setNomeVersao(String nomeVersao) {
        this.nomeVersao = nomeVersao;
    }

    @Override
    public String toString() {
        return "VersaoPaf{" +
                "csrt=" + csrt +
                ", certificacao=" + certificacao +
                ", nomeVersao='" + nomeVersao + '\'' +
                '}';
    }
}
