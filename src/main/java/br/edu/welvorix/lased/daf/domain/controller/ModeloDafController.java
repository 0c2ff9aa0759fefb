package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.domain.repository.CertificadoSefRepository;
import br.edu.welvorix.lased.daf.domain.repository.ModeloDafCertificadoSefRepository;
import br.edu.welvorix.lased.daf.domain.repository.ModeloDafRepository;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Controller responsável pela consulta de modelos de DAF e de seus certificados.
 *
 */

@Controller
@Transactional
public class ModeloDafController {

  private static final Logger log = LoggerFactory.getLogger(ModeloDafController.class);
  private final ModeloDafRepository modeloDafRepository;
  private final ModeloDafCertificadoSefRepository modeloDafCertificadoSefRepository;
  private final CertificadoSefRepository certificadoSefRepository;

  /**
   * Cria uma instância do controller responsável pela consulta de modelos de DAF.
   * 
   * @param modeloDafRepository repositório de dados do DAF.
   * @param modeloDafCertificadoSefRepository repositório modelo certificado criptográfico.
   * @param certificadoSefRepository repositório de certificados criptográficos.
   */
  @Autowired
  public ModeloDafController(ModeloDafRepository modeloDafRepository,
      ModeloDafCertificadoSefRepository modeloDafCertificadoSefRepository,
      CertificadoSefRepository certificadoSefRepository) {
    this.modeloDafRepository = modeloDafRepository;
    this.modeloDafCertificadoSefRepository = modeloDafCertificadoSefRepository;
    this.certificadoSefRepository = certificadoSefRepository;
  }

  /**
   * Recuperar um ModeloDaf a partir de seu ID.
   *
   * @param id Número do id correspondente do modelo de DAF.
   * @return objeto ModeloDaf.
   */
  public ModeloDaf getModeloDaf(int id) {
    try {
      // A failure is logged and returned as null, the same as a missing model. Every lookup in
      // this class follows this pattern.
      return modeloDafRepository.findById(id);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Recuperar um ModeloDaf através de uma chave de ateste.
   *
   * @param chave chave de ateste.
   * @return objeto ModeloDaf.
   */
  public ModeloDaf getModeloDaf(String chave) {
    try {
      return modeloDafRepository.findByChaveAteste(chave);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Recuperar um ModeloDaf buscando pelo nome
   *
   * @param nome Nome do modelo de DAF a sser localizado.
   * @return objeto ModeloDaf.
   */
  public ModeloDaf getModeloDafByNome(String nome) {
    try {
      // When several models share a name, only the first match is returned.
      // getModeloDafByNomeEFabricante narrows the search by manufacturer.
      return modeloDafRepository.findFirstByNome(nome);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Recuperar um ModeloDaf buscando pelo nome e fabricante
   *
   * @param nome Nome do modelo de DAF a sser localizado.
   * @param fabricante Objeto do Fabricante que deve ter um modelo de DAF com nome igual a atual
   *        definição.
   * @return objeto ModeloDaf.
   */
  public ModeloDaf getModeloDafByNomeEFabricante(String nome, Fabricante fabricante) {
    try {
      return modeloDafRepository.findFirstByNomeAndFabricante(nome, fabricante);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Recupera o certificado do Modelo de DAF atualmente vigente. O critério de tempo corresponde a
   * um certificado sem fim de vigência ou com fim da vigência posterior ao dia de hoje, o de início
   * de vigência mais recente.
   * 
   * @param modeloDaf modelo do DAF ao qual estão associados um ou mais certificado CF-e característicos.
   * @return certificado vigente do modelo de DAF.
   * 
   */
  public ModeloDafCertificadosSef getCertificadoVigente(ModeloDaf modeloDaf) {
    try {
      // Entries are ordered by newest start of validity, and only the top one is returned. An
      // older certificate that is still valid is not returned while a newer one matches.
      return modeloDafCertificadoSefRepository
          .findTop1ByIdModeloDafAndFimVigenciaIsNullOrIdModeloDafAndFimVigenciaAfterOrderByInicioVigenciaDesc(
              modeloDaf, modeloDaf, new Date());
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
    return null;
  }

  /**
   * Recupera um certificado ModeloDAF buscando por um certificado criptográfico SEF específico.
   * 
   * @param certificadoSef o certificado SEF.
   * 
   * @return o certificado do modelo DAF.
   */
  public ModeloDafCertificadosSef getModeloDafCertificadoSef(CertificadoSef certificadoSef) {
    try {
      // If the same SEF certificate is linked to several models, only the first link is returned.
      return modeloDafCertificadoSefRepository.findFirstByIdCertificadoSef(certificadoSef);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
    return null;
  }

}
