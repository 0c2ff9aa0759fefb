package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Dfe;
import br.edu.welvorix.lased.daf.domain.entity.XmlDistribuicao;
import br.edu.welvorix.lased.daf.domain.repository.DfeRepository;
import br.edu.welvorix.lased.daf.domain.repository.XmlDistribuicaoRepository;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class DfeController {

  private static final Logger log = LoggerFactory.getLogger(DfeController.class);

  private final DfeRepository dfeRepository;
  private final XmlDistribuicaoRepository xmlDistribuicaoRepository;

  /**
   * 
   * @param dfeRepository repositorio de DFE.
   * @param xmlDistribuicaoRepository repositorio de xml de distribuição.
   */
  @Autowired
  public DfeController(DfeRepository dfeRepository, XmlDistribuicaoRepository xmlDistribuicaoRepository) {
    this.dfeRepository = dfeRepository;
    this.xmlDistribuicaoRepository = xmlDistribuicaoRepository;
  }

  /**
   * Recupera um DF-e identificado por uma chave de DF-e.
   * 
   * @param chdfe chave de identificação do DFe.
   * @return objeto DFe
   */
  public Dfe getDfe(String chdfe) {
    try {
      return dfeRepository.findByChdfe(chdfe);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * 
   * Criar um novo registro de DFe;
   * 
   * @param dfe objeto Dfe
   * @return Objeto Dfe
   * 
   */
  public Dfe novoDFe(Dfe dfe) {
    try {
      return dfeRepository.save(dfe);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
    return null;
  }
  
  /**
   * 
   * Método responsável por retorna uma lista dos XML de distribuição que não foram processados.
   * 
   * @return lista de xml de distribuição.
   */
  public List<XmlDistribuicao> buscaNaoProcessados() {
    // This method has no catch, unlike the others here, so repository exceptions reach the caller.
    // Records with no processing date are returned oldest inclusion first.
    return xmlDistribuicaoRepository.findAllByDataProcessamentoIsNullOrderByDataInclusaoAsc();
  }
  
  /**
   * 
   * Método responsável por retornar o XML de distribuição correspondente a um protocolo de
   * autorização.
   * 
   * @param protocolo protocolo de autorização.
   * @return xml de distribuição.
   */
  public XmlDistribuicao buscaNaoProcessados(String protocolo) {
    // Repository exceptions also reach the caller here, instead of a null return.
    return xmlDistribuicaoRepository.findAllByProtocoloAutorizacaoOrderByDataInclusaoAsc(protocolo);
  }
  
  public void setProcessadoXmlDistribuicao(XmlDistribuicao xml) {
    // Stamping the processing date with the current time is what removes the record from the
    // unprocessed list above.
    xml.setDataProcessamento(new Date());
    xmlDistribuicaoRepository.save(xml);
  }

}
