/*
 * Spring Data repository for Anexo rows keyed by Integer. The primitive-int findById overloads the
 * inherited Optional version and returns null when no row matches.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Anexo;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AnexoRepository extends CrudRepository<Anexo, Integer> {

    Anexo findById(int id);

    List<Anexo> findAll();

    List<Anexo> findByDescricao(String descricao);

}
