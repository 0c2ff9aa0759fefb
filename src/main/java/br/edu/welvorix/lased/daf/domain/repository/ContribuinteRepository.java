/*
 * Spring Data repository for Contribuinte, whose id type is declared as PessoaJuridica, with
 * lookups by cnpj or by nomeFantasia.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.PessoaJuridica;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso ao DAO para CNPJ do Contribuinte
 */
@Repository
public interface ContribuinteRepository extends CrudRepository<Contribuinte, PessoaJuridica> {

    /**
     * Null when no row has this cnpj; throws if more than one row does.
     */
    Contribuinte findByCnpj(String cnpj);

    List<Contribuinte> findAll();

    List<Contribuinte> findAllByNomeFantasia(String nomeFantasia);
}
