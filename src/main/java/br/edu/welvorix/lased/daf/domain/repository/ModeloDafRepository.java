/*
 * Spring Data repository for ModeloDaf rows keyed by Integer, with lookups by nome, chaveAteste
 * and fabricante. Single-entity methods return null when nothing matches.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade ModeloDaf.
 */
@Repository
public interface ModeloDafRepository extends CrudRepository<ModeloDaf, Integer> {

    List<ModeloDaf> findByNome(String nome);

    List<ModeloDaf> findAll();

    ModeloDaf findById(int id);

    /**
     * Throws if several rows share the chaveAteste.
     */
    ModeloDaf findByChaveAteste(String chaveAteste);

    /**
     * Several models can share a nome; First returns one of them in an unspecified order.
     */
    ModeloDaf findFirstByNome(String nome);

    /**
     * Narrows the nome lookup to one Fabricante, still taking an arbitrary row if several match.
     */
    ModeloDaf findFirstByNomeAndFabricante(String nome, Fabricante fabricante);

}
