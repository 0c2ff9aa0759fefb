/*
 * Spring Data repository for SoftwareBasico rows keyed by Integer, with lookups by version,
 * ModeloDaf, release date and cfpSigSef.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.SoftwareBasico;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade Software Básico.
 */
@Repository
public interface SoftwareBasicoRepository extends CrudRepository<SoftwareBasico, Integer> {

    SoftwareBasico findById(int id);

    /**
     * Throws if several rows share the version and model, and returns null when none match.
     */
    SoftwareBasico findByVersaoAndModeloDaf(int versao, ModeloDaf modeloDaf);

    List<SoftwareBasico> findAll();

    /**
     * Returns the model's software with the latest dataLancamento, or null if the model has none.
     */
    SoftwareBasico findFirstByModeloDafOrderByDataLancamentoDesc(ModeloDaf modeloDaf);

    /**
     * Adds cfpSigSef to the version and model match; First tolerates duplicates.
     */
    SoftwareBasico findFirstByVersaoAndModeloDafAndCfpSigSef(int versao, ModeloDaf modeloDaf, String cfpSigSef);
}
