/*
 * Spring Data repository for Uf rows keyed by Integer. findByCodigoIbge returns null for an
 * unknown code.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Uf;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UfRepository extends CrudRepository<Uf, Integer> {

    Uf findByCodigoIbge(int codigoIbge);

    List<Uf> findAll();

}
