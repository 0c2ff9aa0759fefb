/*
 * Spring Data repository for Resultado rows keyed by Integer, looked up by status code.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Resultado;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ResultadoRepository extends CrudRepository<Resultado, Integer> {

    /**
     * Null for an unknown cstat; throws if several rows share the code.
     */
    Resultado findByCstat(int cstat);

    List<Resultado> findAll();

}
