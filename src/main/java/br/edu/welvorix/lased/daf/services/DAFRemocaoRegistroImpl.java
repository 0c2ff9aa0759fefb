/*
 * Serves a two-step SOAP exchange for removing a PAF's registration from a DAF. removerRegistro
 * checks the justification, saves it as a temporary value, calls
 * RegistroDafController.removerRegistro, issues a nonce and returns it in a challenge token built
 * with the SEF certificate named in the request. confirmarRemoverRegistro decodes the token it
 * receives, requires its DAF id, nonce and counter to match stored state, consumes the nonce,
 * calls the controller's confirmation with the saved justification and returns an event token. The
 * justification and the nonce are both keyed by the DAF id, so the first call must come before the
 * second.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.CertificadoSefController;
import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.ModeloDafController;
import br.edu.welvorix.lased.daf.domain.controller.NonceController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.controller.TempController;
import br.edu.welvorix.lased.daf.domain.entity.CertificadoSef;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.ModeloDafCertificadosSef;
import br.edu.welvorix.lased.daf.domain.entity.Nonce;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.domain.entity.Temp;
import br.edu.welvorix.lased.daf.logic.remocaoRegistro.confRemReg.request.ReqConfRemRegistro;
import br.edu.welvorix.lased.daf.logic.remocaoRegistro.confRemReg.response.RetConfRemRegistro;
import br.edu.welvorix.lased.daf.logic.remocaoRegistro.remReg.request.ReqRemoverRegistro;
import br.edu.welvorix.lased.daf.logic.remocaoRegistro.remReg.response.RetRemRegistro;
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

@HandlerChain(file="/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface="br.edu.welvorix.lased.daf.services.DAFRemocaoRegistro",
            serviceName="DAFRemocaoRegistro")
public class DAFRemocaoRegistroImpl implements DAFRemocaoRegistro {
    private static final Logger log = LoggerFactory.getLogger(DAFRemocaoRegistroImpl.class);
    private ResultadoController resultadoController;
    private RegistroDafController registroDafController;
    private DafController dafController;
    private NonceController nonceController;
    private TempController tempController;
    private ModeloDafController modeloDafController;
    private CertificadoSefController certificadoSefController;
    
    public DAFRemocaoRegistroImpl(ResultadoController resultadoController, RegistroDafController registroDafController, DafController dafController, NonceController nonceController, TempController tempController, ModeloDafController modeloDafController, CertificadoSefController certificadoSefController){
        super();
        this.resultadoController = resultadoController;
        this.registroDafController = registroDafController;
        this.dafController = dafController;
        this.nonceController = nonceController;
        this.tempController = tempController;
        this.modeloDafController = modeloDafController;
        this.certificadoSefController = certificadoSefController;
    }
    public DAFRemocaoRegistroImpl(){
        super();
    }
    @Override
    public RetRemRegistro removerRegistro(ReqRemoverRegistro reqRemoverRegistro) {
        // Default status 9999 is what gets reported whenever an exception is thrown before a more
        // specific Resultado is assigned.
        Resultado resultado = this.resultadoController.getResultado(9999);
        RetRemRegistro response = new RetRemRegistro();
        // Read outside the try so the finally block can echo idDaf on every path.
        String idDaf = reqRemoverRegistro.getInfRemRegistro().getIdDAF();
        try{
            // The caller's identity is the first value of getSubjectAltNames(0) on the certificate
            // carried in the request signature; an empty list makes get(0) throw, ending with
            // 9999.
            byte[] certBytes = reqRemoverRegistro.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0); 
            String cnpj_cert = otherNameValues.get(0);

            String idPaf = reqRemoverRegistro.getInfRemRegistro().getIdPAF();
            String cfpSefDaf = reqRemoverRegistro.getInfRemRegistro().getCertificadoSEF();
            String xJust = reqRemoverRegistro.getInfRemRegistro().getxJust();
            // Accepts lengths 16 to 254: a 15-character justification gets 2010, a 16-character
            // one passes, a 255-character one fails.
            if(!(xJust.length() > 15 && xJust.length() < 255)){
                resultado = this.resultadoController.getResultado(2010);                
                throw new Exception("Justificativa inválida.");
            }
            
            // Saved before the DAF lookup, under JUSREMOVER plus the DAF id;
            // confirmarRemoverRegistro reads the same key and deletes it at the end.
            this.tempController.setTemp(Temp.INFOTEMP.JUSREMOVER+idDaf, xJust);            
            Daf daf = this.dafController.getDaf(idDaf);
            if(daf == null) {
                resultado = this.resultadoController.getResultado(2009);
                throw new Exception("DAF "+ idDaf + " não encontrado");
            }
            // The controller answers either with a Resultado meaning refusal or with another
            // object; the exact-class test matches only Resultado itself, not a subclass, and the
            // refusal's code becomes the reported status.
            Object talvezRegistro = this.registroDafController.removerRegistro(daf, idPaf, cnpj_cert);
            if(talvezRegistro.getClass() == Resultado.class){
                resultado = (Resultado)talvezRegistro;
                throw new Exception(resultado.getMotivo());
            }
            // Keyed by REMOVER plus the DAF id, the same key confirmarRemoverRegistro reads and
            // then removes.
            String nonce = this.nonceController.novoNonce(Nonce.OPERACAO.REMOVER+idDaf);
            if(nonce ==  null) throw new Exception("Erro ao gerar nonce");

            JwtClaims payload  = new JwtClaims();
            // The challenge carries only the nonce, as claim nnc; the confirmation side compares
            // the nnc value returned by processarTokenDesafio against the stored nonce.
            payload.setClaim("nnc",nonce);
            
            CertificadoSef certificadoSefDaf = this.certificadoSefController.getCertificadoSef(cfpSefDaf);
            if(certificadoSefDaf == null) {
                resultado = this.resultadoController.getResultado(2014);
                throw new Exception("Impressão digital do certificado digital da SEF informada não é reconhecida.");
            }
            
            // Calls atualizaCfpSef with the requested SEF certificate before the model lookup, so
            // a 2013 failure comes after this call; confirmarRemoverRegistro takes its certificate
            // from daf.getCfpAtual() rather than from its own request.
            this.dafController.atualizaCfpSef(daf, cfpSefDaf);
            ModeloDafCertificadosSef modeloDafCertificadosSef = this.modeloDafController.getModeloDafCertificadoSef(certificadoSefDaf);
            if(modeloDafCertificadosSef == null) {
                resultado = this.resultadoController.getResultado(2013);
                throw new Exception("Certificado Sef não encontrado.");
            }
            
            // Builds the token from the claims with the algorithm named by the DAF's model, the
            // SEF certificate and the alias from the model-certificate link.
            String tkDesafio = ChavesUtil.gerarJWTSef(payload,daf.getModeloDaf().getAlgoritmo().getNome(),certificadoSefDaf,modeloDafCertificadosSef.getAliasCertificadoSef());

            response.setTkDesafio(tkDesafio);
            // Set only after tkDesafio is in the response, so status 1000 always comes with a
            // token.
            resultado = this.resultadoController.getResultado(1000);
        }catch (Exception e) {
            // Exceptions are logged and absorbed; the caller learns of them through cStatus and
            // xMotivo, not as a SOAP fault.
            log.error(e.getMessage(), e);
        }finally {
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }

    @Override
    public RetConfRemRegistro confirmarRemoverRegistro(ReqConfRemRegistro reqConfRemRegistro) {
        Resultado resultado = this.resultadoController.getResultado(9999);
        RetConfRemRegistro response = new RetConfRemRegistro();
        String idDafXML = reqConfRemRegistro.getInfoConfRemRegistro().getIdDAF();
        try{            
            byte[] certBytes = reqConfRemRegistro.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0); 
            String cnpj_cert = otherNameValues.get(0);
            
            String idPaf = reqConfRemRegistro.getInfoConfRemRegistro().getIdPAF();              
            String token = reqConfRemRegistro.getInfoConfRemRegistro().getTkAut();
            Map<String,String> infos = this.registroDafController.processarTokenDesafio(token);
            // processarTokenDesafio signals rejection by a null map or a resultado entry equal to
            // "0"; both end with 2004.
            if(infos == null || infos.get("resultado").compareTo("0") == 0) {
                resultado = this.resultadoController.getResultado(2004);
                throw new Exception("Token inválido.");
            }
            
            
            String idDAFToken = infos.get("idDaf");
            // A missing or non-numeric cnt makes parseInt throw, leaving status 9999.
            int contador = Integer.parseInt(infos.get("cnt"));
            String nonce = infos.get("nnc");                     
            
            // Token and XML body must name the same DAF: token idDaf A with XML idDAF B gives
            // 2008.
            if(idDAFToken == null || idDafXML.compareTo(idDAFToken) != 0) {   
                resultado = this.resultadoController.getResultado(2008);
                throw new Exception("IdDafs não correspondem. Token: "+idDAFToken+" XML: "+idDafXML);          
            }            
            Daf daf = this.dafController.getDaf(idDafXML);
            // The nonce issued by removerRegistro for this DAF must equal the token's nnc,
            // otherwise 2002.
            String nonceFornecido = this.nonceController.getNonce(Nonce.OPERACAO.REMOVER+daf.getIdDaf());
            if(nonceFornecido.compareTo(nonce) != 0){
                resultado = this.resultadoController.getResultado(2002);
                throw new Exception("Nonce inválido. Encontrado: "+nonceFornecido+" Informado: "+nonce);
            }
            // Removed as soon as it matches and before the counter check, so a 2003 counter
            // mismatch still consumes the nonce.
            if(!nonceController.removerNonce(Nonce.OPERACAO.REMOVER+idDafXML)) {
                resultado = this.resultadoController.getResultado(9999);
                throw new Exception("Erro ao remover nonce");
            }
            
            // Token cnt must equal the DAF's current counter: cnt 5 against contadorAtual 6 gives
            // 2003.
            if(daf.getContadorAtual() != contador) {   
                resultado = this.resultadoController.getResultado(2003);
                throw new Exception("O contador não confere.");          
            }
            
            String xJust = this.tempController.getTemp(Temp.INFOTEMP.JUSREMOVER + idDafXML );
            
            // Passes the justification saved by removerRegistro, read just above with the same
            // key.
            Object talvezRegistro = this.registroDafController.confirmarRemoverRegistro(daf, idPaf, xJust, cnpj_cert);
            if(talvezRegistro.getClass() == Resultado.class){                
                resultado = (Resultado)talvezRegistro;
                throw new Exception(resultado.getMotivo());
            }
            JwtClaims payload  = new JwtClaims();
            payload.setClaim("evn","REMOVER");
                        
            // Takes the certificate recorded on the DAF, not one from this request; an unknown one
            // reports 9999 here, where removerRegistro reports 2014.
            CertificadoSef certificadoSefDaf = this.certificadoSefController.getCertificadoSef(daf.getCfpAtual());
            if(certificadoSefDaf == null) {
                resultado = this.resultadoController.getResultado(9999);
                throw new Exception("Não foi possível encontrar certificado Sef com o fingerprint informado.");
            }
            
            ModeloDafCertificadosSef modeloDafCertificadosSef = this.modeloDafController.getModeloDafCertificadoSef(certificadoSefDaf);            
            if(modeloDafCertificadosSef == null) {
                resultado = this.resultadoController.getResultado(2013);
                throw new Exception("Certificado Sef não encontrado.");
            }
            
            String tkEvento = ChavesUtil.gerarJWTSef(payload,daf.getModeloDaf().getAlgoritmo().getNome(),certificadoSefDaf,modeloDafCertificadosSef.getAliasCertificadoSef());
            response.setTkEvento(tkEvento);
            // 1002 is set before the temporary justification is deleted; a failed delete replaces
            // it with 9999 although tkEvento is already in the response.
            resultado = this.resultadoController.getResultado(1002);
            if(!this.tempController.delTemp(Temp.INFOTEMP.JUSREMOVER + idDafXML)) {
                resultado = this.resultadoController.getResultado(9999);
                throw new Exception("Erro ao remover justificativa temporária");
            }
        }catch(Exception e){
            log.error(e.getMessage(), e);
        }finally {
            response.setIdDAF(idDafXML);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }
    
}
