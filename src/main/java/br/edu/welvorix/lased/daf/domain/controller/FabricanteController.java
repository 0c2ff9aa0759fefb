/*
 * Looks up a manufacturer by CNPJ through the injected repository, inside a Spring transaction.
 * Any exception from the lookup is logged and becomes a null result, so callers such as the CSRT
 * lookup get the same null for an unknown CNPJ as for a failed query.
 */
package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.repository.FabricanteRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class FabricanteController {
  private static final Logger log = LoggerFactory.getLogger(FabricanteController.class);

  private final FabricanteRepository fabricanteRepository;

  @Autowired
  public FabricanteController(FabricanteRepository fabricanteRepository) {
    this.fabricanteRepository = fabricanteRepository;
  }

  /**
   * Recupera a entidade Fabricante com base no CNPJ.
   * 
   * @param cnpj CNPJ do fabricante
   * 
   * @return fabricante
   */
  public Fabricante getFabricante(String cnpj) {
    try {
      return fabricanteRepository.findByCnpj(cnpj);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    // Reached only after an exception has been logged above.
    return null;
  }

}
