package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDaf;
import br.edu.welvorix.lased.daf.domain.repository.DafRepository;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * Esta classe disponibiliza métodos para realizar a consulta, inclusão, alteração de uma DAF.
 *
 */
@Controller
@Transactional
public class DafController {

  private static final Logger log = LoggerFactory.getLogger(DafController.class);
  private final DafRepository dafRepository;
  private final ResultadoController resultadoController;

  @Autowired
  public DafController(DafRepository dafRepository, ResultadoController resultadoController) {
    this.dafRepository = dafRepository;
    this.resultadoController = resultadoController;
  }

  /**
   * Recupera as informações do daf identificado por idDaf.
   * 
   * @param idDaf identificador do DAF
   * @return objeto daf e suas informações.
   */
  public Daf getDaf(String idDaf) {
    try {
      return dafRepository.findByIdDaf(idDaf);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Retorna uma lista completa de dados de todos os FACs DAF cadastradas no banco de dados.
   * 
   * @return Lista de FACs DAF.
   * 
   */
  public List<Daf> listar() {
    try {
      return dafRepository.findAll();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
    return null;
  }


  /**
   * Responsável por gerar um novo FAC DAF. Este é o passo inicial para o processo de registro de
   * uma DAF;
   * 
   * @param idDaf identificador do DAF;
   * @param modeloDaf modelo de DAF ao qual o daf está vinculado.
   * @return Objeto FAC DAF para ser completado.
   * 
   */
  public Daf novoDaf(String idDaf, ModeloDaf modeloDaf) {
    try {
      // An existing idDaf is refused. The exception is caught below, so a duplicate returns null,
      // not an error.
      if (dafRepository.findByIdDaf(idDaf) != null) {
        throw new Exception("Daf já caradastrado.");
      } else {
        // A new DAF starts in situation 2. This is the same value novoRegistroDaf sets, and both
        // inactivation paths refuse it.
        Daf daf = new Daf(idDaf, 2, modeloDaf);
        return dafRepository.save(daf);
      }
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
   

    return null;
  }
  
  /**
   * Altera a situação de um Daf existente para "em processo de registro" e o salva.
   * 
   * @param daf objeto Daf
   * @return objeto Daf alterado
   */
  public Daf novoRegistroDaf(Daf daf) {
    try {
      daf.setSituacao(2);
      if (dafRepository.save(daf) == null) {
        throw new Exception("Erro ao alterar DAF para situação \"em processo de registro\"");
      }
      return daf;
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      return null;
    }
  }

  /**
   * Controla a ação utilizada para completar o cadastro do número de série DAF. 
   * 
   * @param daf objeto DAF recuperado do BD.
   * @param contadorAtual contador inicial do DAF.
   * @param cfpSefAtual código de identificação do certificado SEF.
   * 
   * @return Retorna um boolean como resultado da operação realizada.
   */
  public boolean completarCadastroDaf(Daf daf, int contadorAtual, String cfpSefAtual) {
    try {
      // Situation 1 is written whatever the current situation is. It is the value stored when
      // registration is completed.
      daf.setSituacao(1);
      daf.setContadorAtual(contadorAtual);
      daf.setCfpAtual(cfpSefAtual);
      return dafRepository.save(daf) != null;
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return false;
  }

  /**
   * Muda a situação do DAF para Inativo
   * 
   * @param daf objeto Daf
   * @return boolean indicando se houve alteração registrada no BD.
   */
  public boolean inativarDaf(Daf daf) {
    try {
      // An already inactive DAF counts as success and nothing is saved. A DAF in situation 2
      // cannot be inactivated.
      if (daf.getSituacao() == 0) {
        return true;
      } else if (daf.getSituacao() == 2) {
        throw new Exception("Daf em processo de registro.");
      } else {
        daf.setSituacao(0);
        return dafRepository.save(daf) != null;
      }


    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return false;
  }

  /**
   * Altera a situação do DAF para inativo e salva um registro para extraviado. Para que a ação seja
   * efetivada é necessário a informação de uma justificativa do ocorrido.
   * 
   * @param daf objeto Daf.
   * @param xJust justificativa do extravio.
   * @return boolean mudando a situação do DAF para inativo.
   */
  public boolean extraviarDaf(Daf daf, String xJust) {
    try {

      // Unlike inativarDaf, an already inactive DAF is still marked lost. Any earlier loss date
      // and justification are overwritten.
      if (daf.getSituacao() == 2) {
        throw new Exception("Daf em processo de registro");
      } else {
        daf.setSituacao(0);
        daf.setDataExtravio(new Date());
        daf.setJustificativaExtravio(xJust);
        if (daf.getJustificativaExtravio() == null) {
          return false;
        } else {
          return dafRepository.save(daf) != null;
        }
      }
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return false;
  }

  /**
   * Método responsável por realizar a validação de uma DAF consultando seus dados no banco de dados.
   * Se o resultado for um Daf significa que a DAF existe, não está extraviada e não está vencida.
   *
   * @param idDaf identificador do DAF.
   * @return Retorna o objeto do DAF para validações mais complexas, o resultado do erro de
   *         validação ou null caso ocorra uma exceção durante a operação.
   */
  public Object validarDaf(String idDaf) {
    try {
      Daf daf = dafRepository.findByIdDaf(idDaf);

      // The checks run in this order and the first match wins: not found, then lost, then the
      // model certificate past its end of validity. A null end of validity means no expiry. The
      // return type is Object, so callers must tell a Daf from a result by its type.
      if (daf == null) {
        log.error("Daf não encontrado");
        return resultadoController.getResultado(2009);
      } else if (daf.getDataExtravio() != null) {
        log.error("Daf " + idDaf + " extravido em: " + daf.getDataExtravio());
        return resultadoController.getResultado(2007);
      } else if (daf.getModeloDaf().getCertificacao().getFimVigencia() != null
          && daf.getModeloDaf().getCertificacao().getFimVigencia().before(new Date())) {
        log.error("Modelo de DAF " + daf.getModeloDaf().getNome() + "vencido em:"
            + daf.getModeloDaf().getCertificacao().getFimVigencia());
        return resultadoController.getResultado(2303);
      } else {
        return daf;
      }
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Atualiza o contador atual de emissões de um FAC DAF no banco de dados. O contador a ser inserido
   * será validado de acordo com o contador atual já registrado.
   * 
   * @param daf objeto FAC DAF
   * @param novoContador novo valor para ser registrado.
   * @return boolean informando se o registro foi atulizado no banco de dados.
   * 
   */
  public boolean atualizaContador(Daf daf, int novoContador) {
    try {

      // Only the immediate successor is accepted. With a current counter of 41, only 42 is saved,
      // while 41, 43 or any gap returns false. At Integer.MAX_VALUE the sum wraps, so only
      // Integer.MIN_VALUE would be accepted.
      if (daf.getContadorAtual() + 1 != novoContador) {
        return false;
      } else {
        daf.setContadorAtual(novoContador);
        dafRepository.save(daf);
        return true;
      }


    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return false;
  }

  /**
   * Atualiza o código de identificação do certificado SEF atual de um FAC DAF no banco de dados.
   * 
   * @param daf objeto FAC DAF
   * @param novoCfpSef novo código de identificação do certificado SEF.
   * @return boolean informando se o registro foi atulizado no banco de dados.
   * 
   */
  public boolean atualizaCfpSef(Daf daf, String novoCfpSef) {
    try {
      daf.setCfpAtual(novoCfpSef);
      dafRepository.save(daf);
      return true;
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return false;
  }

}
