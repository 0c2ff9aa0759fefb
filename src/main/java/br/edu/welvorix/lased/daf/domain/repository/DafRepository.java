package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Daf;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade DAF.
 */
@Repository
public interface DafRepository extends CrudRepository<Daf, String> {

    /**
     * Matches idDaf, whatever the parameter name says; null when no DAF has it.
     */
    Daf findByIdDaf(String pafId);

    List<Daf> findAll();

}
