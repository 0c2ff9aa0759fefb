/*
 * Runs the two-step operating-mode change. alterarModoOperacao checks the signer's certificate,
 * the justification, the DAF and its registration. It then stores the justification in temp
 * storage and a fresh nonce, both keyed by the DAF id, and returns an HS256 JWT holding that
 * nonce. confirmarModoOperacao matches the returned token's DAF id, nonce and counter against
 * stored state, deletes the nonce, and applies the change with the stored justification before
 * deleting it. It then returns a JWT with the resulting mode. In both methods the outcome is a
 * Resultado code, and the finally block copies it into the reply.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.NonceController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.controller.TempController;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.Nonce;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.domain.entity.Temp;
import br.edu.welvorix.lased.daf.logic.modoOperacao.altModoOperacao.request.ReqModoOperacao;
import br.edu.welvorix.lased.daf.logic.modoOperacao.altModoOperacao.response.RetModoOperacao;
import br.edu.welvorix.lased.daf.logic.modoOperacao.confModoOperacao.request.ReqConfModoOperacao;
import br.edu.welvorix.lased.daf.logic.modoOperacao.confModoOperacao.response.RetConfModoOperacao;
import br.edu.welvorix.lased.daf.utils.CertificateManager;
import br.edu.welvorix.lased.daf.utils.ChavesUtil;

import java.util.List;
import java.util.Map;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.jose4j.jwt.JwtClaims;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HandlerChain(file = "/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface = "br.edu.welvorix.lased.daf.services.DAFAlteracaoModoOperacao", serviceName = "DAFAlteracaoModoOperacao")
public class DAFAlteracaoModoOperacaoImpl implements DAFAlteracaoModoOperacao {

    private static final Logger log = LoggerFactory.getLogger(DAFAlteracaoModoOperacaoImpl.class);

    private RegistroDafController registroDafController;

    private NonceController nonceController;

    private ResultadoController resultadoController;

    private DafController dafController;

    private TempController tempController;

    /**
     * Sets none of the five controllers, and the private fields have no setters, so a usable
     * endpoint comes only from the other constructor.
     */
    public DAFAlteracaoModoOperacaoImpl() {

    }

    public DAFAlteracaoModoOperacaoImpl(ResultadoController resultadoController, RegistroDafController registroDafController, NonceController nonceController, DafController dafController, TempController tempController) {
        this.registroDafController = registroDafController;
        this.nonceController = nonceController;
        this.resultadoController = resultadoController;
        this.dafController = dafController;
        this.tempController = tempController;
    }

    @Override
    public RetModoOperacao alterarModoOperacao(ReqModoOperacao reqModoOperacao) {

        // Starts at 9999, so a failure that picks no specific code, such as a runtime exception or
        // a null nonce, is reported with it.
        Resultado resultado = this.resultadoController.getResultado(9999);
        RetModoOperacao response = new RetModoOperacao();

        // Read before the try so the finally block can echo it; a missing infModoOperacao throws
        // out of the method here, with no status reply.
        String idDaf = reqModoOperacao.getInfModoOperacao().getIdDAF();

        try {
            // <editor-fold defaultstate="collapsed" desc="Validação">
            //pegando o certificado para obter o cnpj
            byte[] bCert = reqModoOperacao.getSignature().getKeyInfo().getX509Data().getX509Certificate();

            CertificateManager certm = new CertificateManager(bCert);

            // The first value from getSubjectAltNames(0) is used as the signer's CNPJ; an empty
            // list throws and ends as 9999.
            List<String> otherNameValues = certm.getSubjectAltNames(0);

            // pegando o cnpj
            String cnpj_cert = otherNameValues.get(0);

            //Obtendo valores do XML
            String idPaf = reqModoOperacao.getInfModoOperacao().getIdPAF();
            Boolean novoModoOp = reqModoOperacao.getInfModoOperacao().getModoOp();
            String xJust = reqModoOperacao.getInfModoOperacao().getxJust();
            // Only lengths 16 to 254 pass, e.g. a 15-character text gives 2010; a null xJust
            // throws before the check and ends as 9999.
            if (xJust.length() <= 15 || xJust.length() >= 255) {
                resultado = this.resultadoController.getResultado(2010);
                throw new Exception("Justificativa inválida.");
            }

            // Salva justificativa para a etapa de confirmação
            this.tempController.setTemp(Temp.INFOTEMP.JUSMODOOP + idDaf, xJust);

            // Obtem o Daf da base
            Daf daf = this.dafController.getDaf(idDaf);
            // The justification was stored before this lookup, so it stays under its temp key even
            // when this or a later check rejects the request.
            if (daf == null) {
                resultado = this.resultadoController.getResultado(2009);
                throw new Exception("DAF não " + idDaf + " encontrado");
            }

            // Verificando se está extraviado
            if (daf.getDataExtravio() != null) {
                resultado = this.resultadoController.getResultado(2007);
                throw new Exception("DAF extravido em: " + daf.getDataExtravio());
            }

            //pegando o Registro do DAF para verificar modo de operação.
            Object talvezRegistro = registroDafController.consultarRegistro(daf, idPaf, cnpj_cert);
            // consultarRegistro returns either the RegistroDaf or a Resultado describing the
            // rejection; the exact class comparison separates them, and a Resultado becomes the
            // reply status.
            if (talvezRegistro.getClass() == Resultado.class) {
                resultado = (Resultado) talvezRegistro;
                throw new Exception(resultado.getMotivo());
            }
            RegistroDaf registroDaf = (RegistroDaf) talvezRegistro;

            // Verifica se já está no modo de operação passado no parâmetro
            if (registroDaf.isModoOperacao() == novoModoOp) {
                // Asking for the mode already in force gives 2600, and no nonce or token is
                // issued.
                resultado = this.resultadoController.getResultado(2600);
                throw new Exception("Mesmo modo de operação atual");
            }
            // </editor-fold>
            // <editor-fold defaultstate="collapsed" desc="Geração do desafio">

            //Gera nonce para desafio
            String nonce = this.nonceController.novoNonce(Nonce.OPERACAO.MODOOP + idDaf);
            // No code is chosen here, so the reply keeps 9999.
            if (nonce == null) {
                throw new Exception("Erro ao gerar nonce");
            }

            //Gerando JWT
            JwtClaims payload = new JwtClaims();

            //Claim Nonce
            payload.setClaim("nnc", nonce);

            //assinando o JWT com a chave do SEF
            String tkDesafio = ChavesUtil.gerarJWTHS256ChaveSef(registroDaf.getChaveSef(), payload);

            // Signed with HMAC-SHA256 using the SEF key of this registration. It and the success
            // code are set only when every check passed.
            response.setTkDesafio(tkDesafio);
            resultado = this.resultadoController.getResultado(1000);
            // </editor-fold>
        } catch (Exception e) {
            // Only the message is logged here, while confirmarModoOperacao also logs the stack
            // trace.
            log.error(e.getMessage());
            // The finally block still runs before this return, adding the DAF id and whichever
            // code was chosen before the exception; tkDesafio stays unset.
            return response;
        } finally {
            // Runs on success and failure alike, so every reply that gets this far carries the DAF
            // id and the latest cStat and xMotivo.
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;

    }

    @Override
    public RetConfModoOperacao confirmarModoOperacao(ReqConfModoOperacao reqConfModoOperacao) {

        Resultado resultado = this.resultadoController.getResultado(9999);
        RetConfModoOperacao response = new RetConfModoOperacao();
        String idDafXML = reqConfModoOperacao.getInfConfModoOperacao().getIdDAF();
        // Looked up before the try; for an unknown id daf is null, and the first use of daf below
        // throws, giving 9999.
        Daf daf = dafController.getDaf(idDafXML);
        try {
            // <editor-fold defaultstate="collapsed" desc="Validação">
            //pegando o certificado para obter o cnpj
            byte[] bCert = reqConfModoOperacao.getSignature().getKeyInfo().getX509Data().getX509Certificate();

            CertificateManager certm = new CertificateManager(bCert);

            List<String> otherNameValues = certm.getSubjectAltNames(0);

            // pegando o cnpj
            String cnpj_cert = otherNameValues.get(0);

            //Obtendo valores do XML
            String idPaf = reqConfModoOperacao.getInfConfModoOperacao().getIdPAF();
            String token = reqConfModoOperacao.getInfConfModoOperacao().getTkAut();
            // The code reads resultado, idDaf, cnt and nnc from this map; a null map, or resultado
            // equal to "0", is treated as a rejected token with 2004.
            Map<String, String> infos = this.registroDafController.processarTokenDesafioHS(token);

            if (infos == null || infos.get("resultado").compareTo("0") == 0) {
                resultado = this.resultadoController.getResultado(2004);
                throw new Exception("Token inválido.");
            }

            // Extraindo dados do token
            String idDAFToken = infos.get("idDaf");
            // A missing or non-numeric cnt makes parseInt throw, reported as 9999.
            int contador = Integer.parseInt(infos.get("cnt"));
            String nonce = infos.get("nnc");

            // Verificando id do DAF
            if (idDAFToken == null || idDafXML.compareTo(idDAFToken) != 0) {
                // The DAF id inside the token must equal the one in the body, e.g. token "A1"
                // against body "A2" gives 2008.
                resultado = this.resultadoController.getResultado(2008);
                throw new Exception("IdDafs não correspondem. Token: " + idDAFToken + " XML: " + idDafXML);
            }

            // Obtendo nonce da base
            String nonceFornecido = this.nonceController.getNonce(Nonce.OPERACAO.MODOOP + daf.getIdDaf());
            // Verificando nonce
            if (nonceFornecido.compareTo(nonce) != 0) {
                // The nonce stored by the first step must equal the token's nnc; if either is
                // null, compareTo throws and the reply is 9999.
                resultado = this.resultadoController.getResultado(2002);
                throw new Exception("Nonce inválido. Encontrado: " + nonceFornecido + " Informado: " + nonce);
            }

            // Removendo o nonce da base
            if (!this.nonceController.removerNonce(Nonce.OPERACAO.MODOOP + idDafXML)) {
                // The nonce is deleted once it has matched and before the counter check, so a
                // request that then fails must restart from alterarModoOperacao to get a new
                // challenge.
                resultado = this.resultadoController.getResultado(9999);
                throw new Exception("Erro ao remover nonce");
            }

            // Verificando o contador
            if (daf.getContadorAtual() != contador) {
                // The token's cnt must equal the DAF's current counter exactly; any difference
                // gives 2003.
                resultado = this.resultadoController.getResultado(2003);
                throw new Exception("O contador não confere.");
            }

            //pegando o Registro do DAF para verificar modo de operação.
            Object talvezRegistro = registroDafController.consultarRegistro(daf, idPaf, cnpj_cert);
            if (talvezRegistro.getClass() == Resultado.class) {
                resultado = (Resultado) talvezRegistro;
                throw new Exception(resultado.getMotivo());
            }
            // 1006 is chosen once the registration is found; the explicit failures below replace
            // it with 2010 or 9999.
            resultado = this.resultadoController.getResultado(1006);
            RegistroDaf registroDaf = (RegistroDaf) talvezRegistro;

            // </editor-fold>
            // <editor-fold defaultstate="collapsed" desc="Alteração do modo de operação">
            // Obtem a descrição do motivo informada na primeira etapa
            String xJust = this.tempController.getTemp(Temp.INFOTEMP.JUSMODOOP + idDafXML);

            // The first step's 16 to 254 bounds are checked again on the stored copy; if getTemp
            // returns null, length() throws first.
            if (xJust.length() <= 15 || xJust.length() >= 255) {
                resultado = this.resultadoController.getResultado(2010);
                throw new Exception("Justificativa inválida.");
            }

            // Alterando modo de operação e inserindo justificativa na base
            if (!this.registroDafController.alteraModoOperacao(registroDaf, xJust)) {
                resultado = this.resultadoController.getResultado(9999);
                throw new Exception("Erro ao alterar modo de operação");
            }

            // Removendo da justificativa da base
            if (!this.tempController.delTemp(Temp.INFOTEMP.JUSMODOOP + idDafXML)) {
                // This runs after alteraModoOperacao has already reported success, so a 9999 here
                // comes after the mode change.
                resultado = this.resultadoController.getResultado(9999);
                throw new Exception("Erro ao remover informação temporária");
            }

            //Gerando JWT
            JwtClaims payload = new JwtClaims();

            //Claim do modo de operação
            int mop = registroDaf.isModoOperacao() ? 1 : 0;
            // mop is 1 when registroDaf reports operating mode true and 0 otherwise, read after
            // alteraModoOperacao ran and signed with the same SEF key as the challenge.
            payload.setClaim("mop", mop);

            //assinando o JWT com a chave do SEF
            String tkModoOperacao = ChavesUtil.gerarJWTHS256ChaveSef(registroDaf.getChaveSef(), payload);

            //Setando na resposta XML
            response.setTkModoOperacao(tkModoOperacao);
            // </editor-fold>
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return response;
        } finally {
            response.setIdDAF(idDafXML);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }

}
