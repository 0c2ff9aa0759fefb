/*
 * Spring Data repository for Dfe rows keyed by the String chdfe. findByChdfe returns null when no
 * row matches.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Dfe;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DfeRepository extends CrudRepository<Dfe, String> {

    Dfe findByChdfe(String chdfe);

    List<Dfe> findAll();

}
