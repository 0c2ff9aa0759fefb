package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;

import java.util.Date;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade Certificados SEF
 */

@Repository
public interface CertificadoSefRepository extends CrudRepository<CertificadoSef, Integer> {
    /**
     * Returns an arbitrary row if several share the cfp.
     */
    CertificadoSef findFirstByCfp(String cfp);

    /**
     * Among matches of the caCfp, the latest inicioVigencia wins; null when nothing matches. The
     * caCfp is given once for each side of the Or.
     */
    CertificadoSef findFirstByCaCfpAndFimVigenciaIsNullOrCaCfpAndFimVigenciaAfterOrderByInicioVigenciaDesc(String caCfp, String mesmoCaCfp, Date now);
}
