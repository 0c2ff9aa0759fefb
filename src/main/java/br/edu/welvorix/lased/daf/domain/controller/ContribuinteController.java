package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.repository.ContribuinteRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class ContribuinteController {

  private static final Logger log = LoggerFactory.getLogger(ContribuinteController.class);

  private final ContribuinteRepository contribuinteRepository;

  /**
   * Controla as ações de consulta de contribuintes.
   * 
   * @param contribuinteRepository repositório de dados de contribuintes.
   * 
   */
  @Autowired
  public ContribuinteController(ContribuinteRepository contribuinteRepository) {
    this.contribuinteRepository = contribuinteRepository;
  }

  /**
   * 
   * Retorna um {@link Contribuinte} informando o CNPJ
   * 
   * @param cnpj Parâmetro utilizado para realizar a busca do contribuinte no BD.
   * 
   * @return {@link Contribuinte}
   */
  public Contribuinte getContribuinte(String cnpj) {
    // A CNPJ with no contributor and a failed query both return null. Any exception is only
    // logged.
    try {
      return contribuinteRepository.findByCnpj(cnpj);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
    return null;
  }

}
