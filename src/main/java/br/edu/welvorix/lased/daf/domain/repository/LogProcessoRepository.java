/*
 * Spring Data repository for LogProcesso rows keyed by Integer. The int findById returns null when
 * no row matches.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.LogProcesso;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LogProcessoRepository extends CrudRepository<LogProcesso, Integer> {

    LogProcesso findById(int id);

    List<LogProcesso> findAll();
}
