/*
 * Looks up basic-software records through the repository and checks their certification dates
 * against the current time. sbValido returns either the record it was given or a result object
 * from ResultadoController, so callers must check what type comes back. The lookup methods log any
 * exception, including the one raised for a missing row, and return null, so a null result can
 * mean either "not found" or "failed". The class-level @Transactional runs each public method in a
 * transaction.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.SoftwareBasico;
import br.edu.welvorix.lased.daf.domain.repository.SoftwareBasicoRepository;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class SoftwareBasicoController {

    private static final Logger log = LoggerFactory.getLogger(SoftwareBasicoController.class);

    private final SoftwareBasicoRepository softwareBasicoRepository;

    private final ResultadoController resultadoController;

    @Autowired
    public SoftwareBasicoController(SoftwareBasicoRepository softwareBasicoRepository, ResultadoController resultadoController) {
        this.softwareBasicoRepository = softwareBasicoRepository;
        this.resultadoController = resultadoController;
    }

    /**
     * The end date is checked before the warning date, so a record past both gets 2303 rather than
     * 2302. For example, fimVigencia yesterday gives 2303. If fimVigencia is tomorrow and
     * avisoVigencia is yesterday, the result is 2302. Null dates skip their check, so a
     * certification with neither date set is returned as valid. A null certification throws inside
     * the try, is logged, and the method returns null.
     */
    public Object sbValido(SoftwareBasico softwareBasico) {
        try {
            if (softwareBasico.getCertificacao().getFimVigencia() != null && softwareBasico.getCertificacao().getFimVigencia().before(new Date())) {
                log.error("versão do software básico do DAF está desatualizada");
                return resultadoController.getResultado(2303);
            } else if (softwareBasico.getCertificacao().getAvisoVigencia() != null && softwareBasico.getCertificacao().getAvisoVigencia().before(new Date())) {
                log.error("DAF deve atualizar a versão do software básico");
                return resultadoController.getResultado(2302);
            } else
                return softwareBasico;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    public SoftwareBasico getSbModelo(int versaoSB, ModeloDaf modeloDaf) {
        try {
            SoftwareBasico softwareBasico = softwareBasicoRepository.findByVersaoAndModeloDaf(versaoSB, modeloDaf);
            // A missing row is turned into an exception so that it is logged like any other
            // failure before null is returned.
            if (softwareBasico == null)
                throw new Exception("Software básico não encontrado.");
            return softwareBasico;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    public SoftwareBasico getUltimoSBPorModelo(ModeloDaf modelo) {
        try {
            // Ordering by dataLancamento descending and taking the first row yields the record
            // with the latest release date for the model.
            return softwareBasicoRepository.findFirstByModeloDafOrderByDataLancamentoDesc(modelo);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    public SoftwareBasico getSbModeloAndCfpAssinatura(int versaoSB, ModeloDaf modeloDaf, String cfpSigSef) {
        try {
            // findFirst keeps the query from failing when several rows share version, model and
            // cfpSigSef; only one of them is returned.
            SoftwareBasico softwareBasico = softwareBasicoRepository.findFirstByVersaoAndModeloDafAndCfpSigSef(versaoSB, modeloDaf, cfpSigSef);
            if (softwareBasico == null)
                throw new Exception("Software básico não encontrado.");
            return softwareBasico;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

}
