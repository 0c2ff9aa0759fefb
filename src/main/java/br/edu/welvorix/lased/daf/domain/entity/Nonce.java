package br.edu.welvorix.lased.daf.domain.entity;

import org.springframework.data.annotation.Id;
import org.springframework.data.redis.core.RedisHash;
import org.springframework.data.redis.core.TimeToLive;

/**
 * Nonce de uso único guardado no Redis, com tempo de vida. A chave é o prefixo da operação
 * seguido do idDaf.
 */
@RedisHash("Nonce")
public class Nonce {

    /**
     * Prefixos das chaves, um por operação que emite um desafio.
     */
    public enum OPERACAO {
        REGISTRAR, REMOVER, MODOOP
    }

    @Id
    private String id;

    private String valor;

    /**
     * Tempo de vida em segundos.
     */
    @TimeToLive
    private Long expiration;

    public Nonce() {
    }

    public Nonce(String id, String valor) {
        this.id = id;
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }

    public void setExpiration(int expiration) {
        this.expiration = (long) expiration;
    }
}
