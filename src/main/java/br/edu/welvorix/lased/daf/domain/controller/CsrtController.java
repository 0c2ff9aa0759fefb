package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Csrt;
import br.edu.welvorix.lased.daf.domain.entity.CsrtPK;
import br.edu.welvorix.lased.daf.domain.repository.CsrtRepository;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class CsrtController {

  private static final Logger log = LoggerFactory.getLogger(CsrtController.class);

  private final CsrtRepository csrtRepository;
  private final FabricanteController fabricanteController;

  /**
   * Controla as ações de consulta do CSRT.
   * 
   * @param csrtRepository repositório de dados do CSRT.
   * 
   * @param fabricanteCtrl controlador de fabricantes.
   * 
   */
  @Autowired
  public CsrtController(CsrtRepository csrtRepository, FabricanteController fabricanteCtrl) {
    this.csrtRepository = csrtRepository;
    this.fabricanteController = fabricanteCtrl;
  }

  /**
   * Recupera um objeto CSRT a partir do seu identificador.
   * 
   * @param idCsrt chave primária do CSRT
   * 
   * @param cnpj CNPJ do fabricante que detém o CSRT
   * 
   * @return Um Objeto Csrt
   */
  public Csrt getCsrt(int idCsrt, String cnpj) {
    try {
      // The key combines the numeric identifier with the manufacturer found by CNPJ. The same
      // idCsrt under another CNPJ therefore refers to a different record.
      Optional<Csrt> c =
          csrtRepository.findById(new CsrtPK(idCsrt, fabricanteController.getFabricante(cnpj)));
      // An absent CSRT and a failed lookup both return null, so callers cannot tell them apart.
      return c.orElse(null);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

}
