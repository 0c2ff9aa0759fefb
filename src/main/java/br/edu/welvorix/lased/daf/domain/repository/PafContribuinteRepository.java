/*
 * Spring Data repository for PafContribuinte rows keyed by the String idPaf, with a lookup by
 * contribuinte, PAF version and active flag.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.PafContribuinte;
import br.edu.welvorix.lased.daf.domain.entity.VersaoPaf;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade PafContribuinte.
 */

@Repository
public interface PafContribuinteRepository extends CrudRepository<PafContribuinte, String> {

    PafContribuinte findByIdPaf (String idPaf);

    /**
     * All three criteria must match; if several rows do, First returns one in unspecified order,
     * and it returns null when none do.
     */
    PafContribuinte findFirstByContribuinteAndVersaoPafAndAtivo(Contribuinte contribuinte, VersaoPaf versaoPaf, boolean isAtivo);

    List<PafContribuinte> findAll();

}
