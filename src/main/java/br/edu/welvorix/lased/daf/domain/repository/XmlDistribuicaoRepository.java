/*
 * Spring Data repository for XmlDistribuicao rows keyed by String, queued by inclusion date.
 */
package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.XmlDistribuicao;

import java.util.List;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface XmlDistribuicaoRepository extends CrudRepository<XmlDistribuicao, String> {

    /**
     * Rows still lacking dataProcessamento, oldest dataInclusao first; empty when every row is
     * processed.
     */
    List<XmlDistribuicao> findAllByDataProcessamentoIsNullOrderByDataInclusaoAsc();
    /**
     * Returns a single entity, null when none match; several matches for the protocolo make Spring
     * Data throw rather than apply the ordering.
     */
    XmlDistribuicao findAllByProtocoloAutorizacaoOrderByDataInclusaoAsc(String protocolo);
}
