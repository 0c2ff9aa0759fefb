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
     * Matches on chaveAteste despite the parameter name; throws if several rows share it.
     */
    ModeloDaf findByChaveAteste(String idDaf);

    ModeloDaf findFirstByNome(String nome);

    /**
     * Returns an arbitrary row when name and fabricante repeat; null if none.
     */
    ModeloDaf findFirstByNomeAndFabricante(String nome, Fabricante fabricante);

}
