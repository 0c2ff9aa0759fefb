/*
 * Spring Data repository for Certificadora, whose id type is declared as PessoaJuridica. Lookups
 * go by cnpj or by nomeFantasia.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Certificadora;
import br.edu.welvorix.lased.daf.domain.entity.PessoaJuridica;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso ao DAO para CNPJ de certificadoras
 */
@Repository
public interface CertificadoraRepository extends CrudRepository<Certificadora, PessoaJuridica> {

    /**
     * Returns null when no row has this cnpj; a single-entity return throws if several do.
     */
    Certificadora findByCnpj(String cnpj);

    List<Certificadora> findAll();

    List<Certificadora> findByNomeFantasia(String nomeFantasia);
}
