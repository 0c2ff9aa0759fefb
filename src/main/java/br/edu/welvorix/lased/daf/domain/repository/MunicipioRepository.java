/*
 * Spring Data repository for Municipio rows keyed by Integer, with lookups by nome or IBGE code.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Municipio;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface MunicipioRepository extends CrudRepository<Municipio, Integer> {

    List<Municipio> findByNome(String nome);

    List<Municipio> findAll();

    /**
     * Returns null for an unknown codigoIbge and throws if several rows share it.
     */
    Municipio findByCodigoIbge(int codigoIbge);

}
