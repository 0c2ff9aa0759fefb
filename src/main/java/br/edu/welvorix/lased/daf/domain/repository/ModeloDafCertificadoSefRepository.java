package br.edu.welvorix.lased.daf.domain.repository;

import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadoSefPK;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;

import java.util.Date;

import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

/**
 * Interface de acesso a entidade ModeloDaf Certificados SEF.
 */

@Repository
public interface ModeloDafCertificadoSefRepository extends CrudRepository<ModeloDafCertificadosSef, ModeloDafCertificadoSefPK> {

    /**
     * Returns the association of the modelo with the latest inicioVigencia among matches, or null; a
     * fimVigencia equal to now does not count as After. The modelo is given once for each side of
     * the Or.
     */
    ModeloDafCertificadosSef findTop1ByIdModeloDafAndFimVigenciaIsNullOrIdModeloDafAndFimVigenciaAfterOrderByInicioVigenciaDesc(ModeloDaf modeloDaf, ModeloDaf mesmoModeloDaf, Date now);

    /**
     * Returns an arbitrary row when a certificate links to several modelos.
     */
    ModeloDafCertificadosSef findFirstByIdCertificadoSef(CertificadoSef certificadoSef);
}
