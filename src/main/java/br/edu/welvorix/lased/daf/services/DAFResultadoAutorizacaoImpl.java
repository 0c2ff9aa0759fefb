/*
 * Answers an authorization-result query for a list of DFe keys against one DAF. After taking the
 * caller's identity from the signature certificate and loading the DAF, it asks AutDafController
 * about each key and turns every answer into one RetDfe entry, whether a found AutDaf or a refusal
 * Resultado. Per-key refusals stay inside their entries; the overall status changes from 9999 to
 * 1000 only when no exception occurs.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.AutDafController;
import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.entity.AutDaf;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.logic.resultadoAut.request.ReqResultadoAutorizacao;
import br.edu.welvorix.lased.daf.logic.resultadoAut.response.RetDfe;
import br.edu.welvorix.lased.daf.logic.resultadoAut.response.RetResultadoAutorizacao;
import br.edu.welvorix.lased.daf.utils.CertificateManager;

import java.util.ArrayList;
import java.util.List;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HandlerChain(file="/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface="br.edu.welvorix.lased.daf.services.DAFResultadoAutorizacao",
            serviceName="DAFResultadoAutorizacao")
public class DAFResultadoAutorizacaoImpl implements DAFResultadoAutorizacao {
    private static final Logger log = LoggerFactory.getLogger(DAFResultadoAutorizacaoImpl.class);
    private ResultadoController resultadoController;
    private AutDafController autDafController;
    private DafController dafController;
    public DAFResultadoAutorizacaoImpl(ResultadoController resultadoController, AutDafController autDafController, DafController dafController){
        super();
        this.resultadoController = resultadoController;
        this. autDafController = autDafController;
        this.dafController = dafController;
    }
    public DAFResultadoAutorizacaoImpl(){
        super();
    }
    
    @Override
    public RetResultadoAutorizacao obterResultadoAutorizacao(ReqResultadoAutorizacao reqResultadoAutorizacao) {
        Resultado resultado= this.resultadoController.getResultado(9999);
        RetResultadoAutorizacao response = new RetResultadoAutorizacao();
        // Read outside the try so the finally block can echo it.
        String idDaf = reqResultadoAutorizacao.getInfoAutorizacao().getIdDAF();
        try{
            byte[] certBytes = reqResultadoAutorizacao.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0); 
            // The first subject-alt-name value of the signature certificate identifies the caller
            // to obterResultado.
            String cnpj_cert = otherNameValues.get(0);            
            String idPaf = reqResultadoAutorizacao.getInfoAutorizacao().getIdPAF();            
            // A null key list makes the loop throw, giving 9999; an empty list yields an empty
            // retDfe list and status 1000.
            List<String> chdfes = reqResultadoAutorizacao.getInfoAutorizacao().getChDfe();
            Daf daf = this.dafController.getDaf(idDaf);
            if(daf == null) {
                resultado = this.resultadoController.getResultado(2009);
                throw new Exception("DAF não "+ idDaf + " encontrado");
            }
            
            List<RetDfe> retDfes = new ArrayList<RetDfe>();
            for(String chave : chdfes) {
                // Answers with either an AutDaf or a Resultado; any other type fails the cast in
                // the else branch and aborts the whole call with 9999.
                Object talvezAutDaf = this.autDafController.obterResultado(chave, daf, idPaf, cnpj_cert);
                RetDfe rd = new RetDfe();
                if(talvezAutDaf.getClass() == AutDaf.class){
                    AutDaf ad = (AutDaf) talvezAutDaf;
                    rd.setChDFe(chave);
                    rd.setcStatAut(ad.getResultado().getCstat());
                    rd.setxMotAut(ad.getResultado().getXmotivo());
                    // Only found authorizations carry hAut and idAut; hAut is obtained from
                    // getAutorizacaoApagarRetida.
                    rd.sethAut(this.autDafController.getAutorizacaoApagarRetida(ad));
                    rd.setIdAut(ad.getIdAut());
                }else{
                    // Refused keys still get an entry with the refusal's cStat and xMotivo: three
                    // keys with one refused yield three entries and overall status 1000.
                    Resultado res = (Resultado) talvezAutDaf;
                    rd.setChDFe(chave);
                    rd.setcStatAut(res.getCstat());
                    rd.setxMotAut(res.getXmotivo());                    
                }
                retDfes.add(rd);
            }
            // Attached only after the loop ends, so an exception on any key returns no entries at
            // all.
            response.setRetDfe(retDfes);
            resultado = this.resultadoController.getResultado(1000);
        }catch (Exception e) {
            log.error(e.getMessage(), e);
        }finally {
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }
    
}
