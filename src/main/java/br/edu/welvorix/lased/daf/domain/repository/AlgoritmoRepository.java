/*
 * Spring Data repository for Algoritmo rows keyed by Integer, with queries derived from the method
 * names. Single-entity lookups return null when no row matches.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Algoritmo;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AlgoritmoRepository extends CrudRepository<Algoritmo, Integer> {

    Algoritmo findById(int idAlgoritmo);

    List<Algoritmo> findAll();

    List<Algoritmo> findAllByAtivo(boolean isAtivo);

    /**
     * Among several rows with the same nome, tamChave and ativo flag, First returns one of them;
     * no ordering is given, so which one is not fixed.
     */
    Algoritmo findFirstByNomeAndTamChaveAndAtivo(String nome, int tamChave, boolean isAtivo);

    Algoritmo findFirstByNomeAndTamChave(String nome, int tamChave);

    List<Algoritmo> findByNome(String nome);
}
