/*
 * Spring Data repository for RegistroDaf rows keyed by Integer, with lookups by PAF and SEF keys
 * and by the registration date of a Daf.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;

import java.util.Date;
import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade RegistroDaf.
 */
@Repository
public interface RegistroDafRepository extends CrudRepository<RegistroDaf, Integer> {

    RegistroDaf findById(int id);

    List<RegistroDaf> findAll();

    RegistroDaf findByChavePaf(String chavePaf);

    RegistroDaf findByChaveSef(String chaveSef);

    /**
     * Returns the registration of this Daf with the latest dataRegistro, or null if it has none.
     */
    RegistroDaf findFirstByDafOrderByDataRegistroDesc(Daf daf);

    /**
     * When several rows share the Daf and the exact dataRegistro, the one with the highest id
     * wins.
     */
    RegistroDaf findFirstByDafAndDataRegistroOrderByIdDesc(Daf daf, Date dataRegistro);

}
