package br.edu.welvorix.lased.daf.domain.entity;

import org.springframework.data.annotation.Id;
import org.springframework.data.redis.core.RedisHash;
import org.springframework.data.redis.core.TimeToLive;

/**
 * Informação temporária guardada no Redis entre o pedido e a confirmação de uma operação, com
 * tempo de vida. A chave é o prefixo da informação seguido do idDaf.
 */
@RedisHash("Temp")
public class Temp {

    /**
     * Prefixos das chaves: justificativas de remoção e de alteração do modo de operação.
     */
    public enum INFOTEMP {
        JUSREMOVER, JUSMODOOP
    }

    @Id
    private String id;

    private String valor;

    /**
     * Tempo de vida em segundos.
     */
    @TimeToLive
    private Long expiration;

    public Temp() {
    }

    public Temp(String id, String valor) {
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
