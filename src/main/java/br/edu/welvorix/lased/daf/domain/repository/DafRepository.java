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
     * Null when no DAF has this idDaf.
     */
    Daf findByIdDaf(String idDaf);

    List<Daf> findAll();

}
