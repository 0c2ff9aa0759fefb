/*
 * Spring Data repository for AutDaf authorizations keyed by the String idAut, with lookups by Dfe
 * and by dataValidacao.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.AutDaf;
import br.edu.welvorix.lased.daf.domain.entity.Dfe;

import java.util.Date;
import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AutDafRepository extends CrudRepository<AutDaf, String> {

    AutDaf findByIdAut(String idAut);

    List<AutDaf> findAll();

    List<AutDaf> findTop3ByOrderByDataValidacaoDesc();

    /**
     * Of the AutDaf rows tied to this Dfe, returns the one with the latest dataValidacao, or null
     * if there are none.
     */
    AutDaf findFirstByDfeOrderByDataValidacaoDesc(Dfe autDafDfe);

    /**
     * Compares dataValidacao for exact equality, so the Date must match the stored instant
     * precisely.
     */
    AutDaf findTop1ByDataValidacao(Date data);

}
