package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Etapa;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface EtapaRepository extends CrudRepository<Etapa, Integer> {

    /**
     * Null when absent, unlike the inherited Optional findById.
     */
    Etapa findById(int id);

    List<Etapa> findAll();

    /**
     * Several etapas may share a name, hence a list.
     */
    List<Etapa> findAllByNome(String nome);

    /**
     * Retorna a última etapa por critérios de tipo de processo
     * @param tipo tipo de processo
     */
    Etapa findFirstByTipoOrderByOrdemDesc(int tipo);

    /**
     * Retorna a primeira etapa de um tipo de processo
     * @param tipo tipo de processo
     * @return Etapa de menor número
     */
    Etapa findFirstByTipoOrderByOrdem(int tipo);
}
