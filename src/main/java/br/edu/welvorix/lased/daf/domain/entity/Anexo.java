/*
 * JPA entity holding a description under a database-generated integer id, with no accessors
 * declared.
 */
package br.edu.welvorix.lased.daf.domain.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Anexo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    private String descricao;
}
