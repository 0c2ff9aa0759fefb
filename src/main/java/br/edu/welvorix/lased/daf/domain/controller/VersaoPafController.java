/*
 * Fetches a version record by its name. Any repository exception is logged and turned into a null
 * return, so callers get null both for an unknown name and for a failed query and cannot tell
 * which happened.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.VersaoPaf;
import br.edu.welvorix.lased.daf.domain.repository.VersaoPafRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class VersaoPafController {

    private static final Logger log = LoggerFactory.getLogger(VersaoPafController.class);

    private final VersaoPafRepository versaoPafRepository;

    @Autowired
    public VersaoPafController(VersaoPafRepository versaoPafRepository) {
        this.versaoPafRepository = versaoPafRepository;
    }

    public VersaoPaf getVersaoPaf(String nomeVersao) {
        try {
            // Whatever the repository returns for a name with no matching row is passed straight
            // to the caller.
            return versaoPafRepository.findByNomeVersao(nomeVersao);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }
}
