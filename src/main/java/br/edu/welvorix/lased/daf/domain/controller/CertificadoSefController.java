package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.repository.CertificadoSefRepository;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class CertificadoSefController {

  private static final Logger log = LoggerFactory.getLogger(CertificadoSefController.class);

  private final CertificadoSefRepository certificadoSefRepository;

  /**
   * Cria uma instância do controller de consulta de certificados da autoridade certificadora da
   * SEF.
   * 
   * @param certificadoSefRepository repositório de certificados da autoridade certificadora da SEF.
   * 
   */
  @Autowired
  public CertificadoSefController(CertificadoSefRepository certificadoSefRepository) {
    this.certificadoSefRepository = certificadoSefRepository;
  }

  /**
   * 
   * Retorna um objeto com as informações de um certificado SEF pesquisado pelo número do certificado 
   * Armazenado no Banco de Daddos.
   * 
   * @param cfp Código de identificação do certificado SEF
   *
   * @return {@link CertificadoSef}
   */
  public CertificadoSef getCertificadoSef(String cfp) {
    // Returns null when no certificate matches and also when the lookup fails. The error is only
    // logged, so callers must treat null as "not available".
    try {
      return certificadoSefRepository.findFirstByCfp(cfp);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Retorna o certificado atualmente vigente da autoridade certificadora.
   * Atual: sem fim de vigência ou com fim da vigência depois da data de hoje, o de início de
   * vigência mais recente.
   * 
   * @param caCfp Código de identificação da autoridade certificadora
   *
   * @return {@link CertificadoSef}
   */
  public CertificadoSef getCertificadoSefVigente(String caCfp) {
    try {
      // The current date is read at call time. Among the matches, the one with the latest start of
      // validity comes first, and only that one is returned.
      return certificadoSefRepository.findFirstByCaCfpAndFimVigenciaIsNullOrCaCfpAndFimVigenciaAfterOrderByInicioVigenciaDesc(
        caCfp, caCfp, new Date());
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

}
