/*
 * Spring Data repository for VersaoPaf rows keyed by the String nomeVersao. findByNomeVersao
 * returns null when no version has that name.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.VersaoPaf;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade VersaoPaf.
 */
@Repository
public interface VersaoPafRepository extends CrudRepository<VersaoPaf, String> {

    VersaoPaf findByNomeVersao(String nomeVersao);

    List<VersaoPaf> findAll();

}
