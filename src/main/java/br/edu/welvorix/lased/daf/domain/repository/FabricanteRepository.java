/*
 * Spring Data repository for Fabricante, whose id type is declared as PessoaJuridica, with lookups
 * by cnpj or by nomeFantasia.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.PessoaJuridica;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso ao DAO para CNPJ do Fabricante
 */
@Repository
public interface FabricanteRepository extends CrudRepository<Fabricante, PessoaJuridica> {

    /**
     * Null when no row has this cnpj; throws if more than one row does.
     */
    Fabricante findByCnpj(String cnpj);

    List<Fabricante> findAll();

    List<Fabricante> findAllByNomeFantasia(String nomeFantasia);
}
