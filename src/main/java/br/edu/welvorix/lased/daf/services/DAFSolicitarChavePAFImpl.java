/*
 * Returns the PAF key stored in the registration linking a DAF and a PAF. The caller's identity
 * comes from the certificate in the request signature, the DAF must exist, and
 * RegistroDafController.consultarRegistro, given the DAF, PAF id and identity, answers with either
 * a RegistroDaf holding the key or a refusal Resultado.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.logic.solChavePAF.request.ReqSolChavePAF;
import br.edu.welvorix.lased.daf.logic.solChavePAF.response.RetSolChavePAF;
import br.edu.welvorix.lased.daf.utils.CertificateManager;

import java.util.List;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HandlerChain(file="/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface="br.edu.welvorix.lased.daf.services.DAFSolicitarChavePAF",
            serviceName="DAFSolicitarChavePAF")
public class DAFSolicitarChavePAFImpl implements DAFSolicitarChavePAF  {
    private static final Logger log = LoggerFactory.getLogger(DAFSolicitarChavePAFImpl.class);
    private ResultadoController resultadoController;
    private DafController dafController;
    private RegistroDafController registroDafController;
    public DAFSolicitarChavePAFImpl(ResultadoController resultadoController, DafController dafController, RegistroDafController registroDafController) {
        super();
        this.resultadoController = resultadoController;
        this.dafController = dafController;
        this.registroDafController = registroDafController;
    }

    public DAFSolicitarChavePAFImpl() {
        super();
    }


    @Override
    public RetSolChavePAF solicitarChavePAF(ReqSolChavePAF reqSolChavePAF) {
        // Default 9999 stays the reported status if an exception occurs before a specific
        // Resultado is assigned.
        Resultado resultado= this.resultadoController.getResultado(9999);
        RetSolChavePAF response = new RetSolChavePAF();
        // Both ids are read outside the try; idDaf is echoed in the finally block.
        String idDaf = reqSolChavePAF.getInfChavePAF().getIdDAF();
        String idPaf = reqSolChavePAF.getInfChavePAF().getIdPAF();
        try{
            byte[] certBytes = reqSolChavePAF.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0); 
            // First subject-alt-name value of the signature certificate; an empty list makes
            // get(0) throw, giving 9999.
            String cnpj_cert = otherNameValues.get(0);

            Daf daf = this.dafController.getDaf(idDaf);
            // An unknown DAF id ends with 2009 before the registration is consulted.
            if(daf == null) {
                resultado = this.resultadoController.getResultado(2009);
                throw new Exception("DAF não "+ idDaf + " encontrado");
            }
            
            Object talvezRegistro = this.registroDafController.consultarRegistro(daf, idPaf, cnpj_cert);
            // Exact-class test: only a Resultado instance counts as refusal, and its code becomes
            // the reported status.
            if(talvezRegistro.getClass() == Resultado.class){
                resultado = (Resultado)talvezRegistro;
                throw new Exception(resultado.getMotivo());
            }
            resultado = this.resultadoController.getResultado(1000);
            RegistroDaf registroDaf = (RegistroDaf)talvezRegistro;
            // chavePAF is filled only on this success path; every refusal leaves it unset and
            // explains itself through cStatus and xMotivo.
            response.setChavePAF(registroDaf.getChavePaf());
            
        }catch(Exception e){
            // Exceptions are logged and absorbed instead of surfacing as SOAP faults.
            log.error(e.getMessage(), e);
        }finally {
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }
        return response;
    }
    
}
