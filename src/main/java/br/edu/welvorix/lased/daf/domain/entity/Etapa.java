package br.edu.welvorix.lased.daf.domain.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Etapa de um tipo de processo de certificação, na sua ordem.
 */
@Entity
public class Etapa {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String nome;

    private int tipo;

    private int ordem;
}
