/*
 * Spring Data repository for Csrt rows keyed by the composite CsrtPK.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Csrt;
import br.edu.welvorix.lased.daf.domain.entity.CsrtPK;

import java.util.List;
import java.util.Optional;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CsrtRepository extends CrudRepository<Csrt, CsrtPK> {
    /**
     * Filters by the full key plus the revogado flag, so it yields an empty list when that key's
     * row has the other flag value.
     */
    List<Csrt> findByIdAndRevogado(CsrtPK id, boolean revogado);

    Optional<Csrt> findById(CsrtPK id);

    List<Csrt> findAll();
}
