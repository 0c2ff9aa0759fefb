package br.edu.welvorix.lased.daf.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Unidade da federação, identificada pelo código IBGE.
 */
@Entity
public class Uf {

    @Id
    private int codigoIbge;

    @Override
    public String toString() {
        return "Uf{codigoIbge=" + codigoIbge + '}';
    }
}
