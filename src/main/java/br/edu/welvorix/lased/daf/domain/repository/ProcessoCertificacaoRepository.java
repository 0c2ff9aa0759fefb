/*
 * Spring Data repository for ProcessoCertificacao rows keyed by Integer. The int findById returns
 * null when no row matches.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.ProcessoCertificacao;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ProcessoCertificacaoRepository extends CrudRepository<ProcessoCertificacao, Integer> {

    ProcessoCertificacao findById(int id);

    List<ProcessoCertificacao> findAll();
}
