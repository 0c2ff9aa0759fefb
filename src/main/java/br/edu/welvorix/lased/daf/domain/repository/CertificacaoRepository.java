/*
 * Spring Data repository for Certificacao rows keyed by Integer, with a lookup by start of
 * validity.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.Certificacao;

import java.util.Date;
import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CertificacaoRepository extends CrudRepository<Certificacao, Integer> {

    Certificacao findById(int id);

    List<Certificacao> findAll();

    /**
     * Exact match on inicioVigencia, returning an empty list when no row has that date.
     */
    List<Certificacao> findAllByInicioVigencia(Date date);
}
