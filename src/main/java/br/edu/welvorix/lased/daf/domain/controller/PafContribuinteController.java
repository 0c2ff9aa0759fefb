package br.edu.welvorix.lased.daf.domain.controller;

import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.Csrt;
import br.edu.welvorix.lased.daf.domain.entity.Fabricante;
import br.edu.welvorix.lased.daf.domain.entity.PafContribuinte;
import br.edu.welvorix.lased.daf.domain.entity.VersaoPaf;
import br.edu.welvorix.lased.daf.domain.repository.PafContribuinteRepository;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
@Transactional
public class PafContribuinteController {

  private static final Logger log = LoggerFactory.getLogger(PafContribuinteController.class);

  private final PafContribuinteRepository pafContribuinteRepository;

  private final CsrtController csrtController;

  private final ResultadoController resultadoController;

  /**
   * Cria uma instância do controller responsável pelos processos de publicação, inativação e
   * validação de PAF-ECF do contribuinte.
   * 
   * @param pafContribuinteRepository repositório de dados do PAF-ECF do contribuinte.
   * @param csrtController controller responsável pela consulta do CSRT.
   * 
   * @param resultadoController controller de resultados.
   * 
   */
  @Autowired
  public PafContribuinteController(PafContribuinteRepository pafContribuinteRepository,
      CsrtController csrtController, ResultadoController resultadoController) {
    this.pafContribuinteRepository = pafContribuinteRepository;
    this.csrtController = csrtController;
    this.resultadoController = resultadoController;
  }

  /**
   * Responsável por realizar as validações e publicar um idPaf para o usuário proprietário do PAF
   * ECF.
   * 
   * @param contribuinte contribuinte usuário do PAF-ECF
   * @param fabricante fabricante do PAF-ECF.
   * @param versaoPaf objeto Versão do PAF.
   * @return Objeto PafContribuinte com idPAF.
   */
  public PafContribuinte publicarIdPaf(Contribuinte contribuinte, Fabricante fabricante,
      VersaoPaf versaoPaf) {
    try {
      if (fabricante == null || contribuinte == null || versaoPaf == null) {
        throw new Exception(
            "É necessário informar contribuinte e fabricante cadastrados para publicar idPaf");
      }
      // The idPaf is derived from the version's CSRT and the contributor's CNPJ. idPafValido
      // recomputes it from the same two inputs and compares.
      String idPaf = ChavesUtil.hmacString(versaoPaf.getCsrt().getCsrt(), contribuinte.getCnpj());
      // New records are always created active.
      PafContribuinte paf = new PafContribuinte(idPaf, contribuinte, versaoPaf, true);
      return pafContribuinteRepository.save(paf);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Inativar um PAF contribuinte.
   * 
   * @param pafContribuinte PAF-ECF do contribuinte.
   * 
   * @return PafContribuinte inativado
   */
  public PafContribuinte inativarPafContribuinte(PafContribuinte pafContribuinte) {
    try {
      // Only the flag changes and the record stays. getPafContribuinte(idPaf) still finds it, but
      // the lookup by contributor and version, which requires ativo, no longer does.
      pafContribuinte.setAtivo(false);
      return pafContribuinteRepository.save(pafContribuinte);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Retorna um objeto PAF Contribuinte através de seu identificador.
   *
   * @param idPaf identificador do PAF-ECF
   * @return objeto Paf Contribuinte
   */
  public PafContribuinte getPafContribuinte(String idPaf) {
    try {
      return pafContribuinteRepository.findByIdPaf(idPaf);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * Retorna um objeto PAF Contribuinte ativo através de seu contribuinte e versão do paf ECF.
   * 
   * @param contribuinte contribuinte que utiliza o PAF-ECF.
   * @param versaoPaf versão do PAF-ECF.
   * 
   * @return objeto Paf Contribuinte
   */
  public PafContribuinte getPafContribuinte(Contribuinte contribuinte, VersaoPaf versaoPaf) {
    try {
      // Only active records match, so inactivated ones are skipped.
      return pafContribuinteRepository.findFirstByContribuinteAndVersaoPafAndAtivo(contribuinte,
          versaoPaf, true);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }

    return null;
  }

  /**
   *
   * Método responsável por verificar se o IdPAF validador é válido para autenticar consultas
   * especiais. Validador é calculado a partir do CSRT e do CNPJ do contribuinte.
   * 
   * @param idPaf identificador do PAF-ECF.
   * @param contribuinte contribuinte que utiliza o PAF-ECF.
   * @param fabricante fabricante do PAF-ECF.
   * @param idcsrt identificador do CSRT do fabricante.
   * @return Objeto Paf Contribuinte ou Resultado (em caso de erro).
   */
  public Object idPafValido(String idPaf, Contribuinte contribuinte, Fabricante fabricante, int idcsrt) {
    try {
      // Missing inputs throw and are caught below, so they return null, not a result code.
      if (idPaf == null || idPaf.isEmpty() || contribuinte == null || fabricante == null) {
        throw new Exception("Não foi possível calcular o idPAF, parâmetros inválidos - " + idPaf
            + "-" + contribuinte + "-" + fabricante);
      } else {
        Csrt csrtObj = csrtController.getCsrt(idcsrt, fabricante.getCnpj());
        // A missing CSRT becomes an empty string, so one check returns 2103 whether the CSRT is
        // absent or empty. Revocation is checked only after that, when csrtObj is non-null.
        String csrt = (csrtObj != null) ? csrtObj.getCsrt() : "";
        if (csrt.isEmpty()) {
          log.error("identificador do CSRT (tag:idCSRT) não cadastrado na sef");
          return resultadoController.getResultado(2103);
        } else if (csrtObj.isRevogado()) {
          log.error("identificador do CSRT (tag:idCSRT) revogado");
          return resultadoController.getResultado(2104);
        } else {
          String idPafCalc = ChavesUtil.hmacString(csrt, contribuinte.getCnpj());
          // The idPaf must equal the value recomputed from the CSRT and CNPJ and must also exist
          // as a stored record. The active flag is not checked here.
          if (idPafCalc != null && idPaf.compareTo(idPafCalc) == 0) {
            PafContribuinte paf = pafContribuinteRepository.findByIdPaf(idPaf);
            if (paf != null) {
              return paf;
            }
          }
        }
      }

      // This is reached on a mismatch, a null computation or no stored record, and all of them
      // return 2100.
      log.error("IdPAF " + idPaf + " inválido");
      return resultadoController.getResultado(2100);

    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
    return null;
  }

}
