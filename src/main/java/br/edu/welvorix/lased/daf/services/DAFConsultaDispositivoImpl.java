/*
 * Answers a device status query. With the signer's CNPJ taken from the request certificate, it
 * looks up the DAF by idDAF and asks consultarRegistro for the registration matching idPAF and
 * that CNPJ. On success it copies registration, model, manufacturer, taxpayer, CSRT and latest
 * software-version details into the reply. Like the sibling endpoints, it starts from code 9999,
 * lets each failing check swap in its own Resultado and throw, logs in the catch, and always fills
 * idDAF, cStatus and xMotivo in the finally.
 */
package br.edu.welvorix.lased.daf.services;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.controller.ResultadoController;
import br.edu.welvorix.lased.daf.domain.controller.SoftwareBasicoController;
import br.edu.welvorix.lased.daf.domain.entity.Daf;
import br.edu.welvorix.lased.daf.domain.entity.RegistroDaf;
import br.edu.welvorix.lased.daf.domain.entity.Resultado;
import br.edu.welvorix.lased.daf.logic.consultaDisp.request.ReqConsultaDisp;
import br.edu.welvorix.lased.daf.logic.consultaDisp.response.RetConsultaDisp;
import br.edu.welvorix.lased.daf.utils.CertificateManager;

import java.util.List;

import javax.jws.HandlerChain;
import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@HandlerChain(file = "/DAFHandler.xml")
@BindingType(value = "http://www.w3.org/2003/05/soap/bindings/HTTP/")
@WebService(endpointInterface = "br.edu.welvorix.lased.daf.services.DAFConsultaDispositivo", serviceName = "DAFConsultaDispositivo")
public class DAFConsultaDispositivoImpl implements DAFConsultaDispositivo {

    private static final Logger log = LoggerFactory.getLogger(DAFConsultaDispositivoImpl.class);

    private ResultadoController resultadoController;
    private DafController dafController;
    private RegistroDafController registroDafController;
    private SoftwareBasicoController softwareBasicoController;

    /**
     * softwareBasicoController is used only on the success path, to find the newest software
     * version for the DAF's model.
     */
    public DAFConsultaDispositivoImpl(ResultadoController resultadoController, DafController dafController, RegistroDafController registroDafController, SoftwareBasicoController softwareBasicoController) {
        this.resultadoController = resultadoController;
        this.dafController = dafController;
        this.registroDafController = registroDafController;
        this.softwareBasicoController = softwareBasicoController;
    }

    public DAFConsultaDispositivoImpl() {

    }

    @Override
    public RetConsultaDisp consultarDispositivo(ReqConsultaDisp reqConsultaDisp) {

        Resultado resultado = resultadoController.getResultado(9999);   // Resultado omisso
        RetConsultaDisp response = new RetConsultaDisp();
        String idDaf = reqConsultaDisp.getInfoSituacao().getIdDAF();
        // Read outside the try. idPAF is copied into the reply once the registration is found,
        // while idDAF is copied in every case.
        String idPaf = reqConsultaDisp.getInfoSituacao().getIdPAF();

        try {

            // obter CNPJ do contribuinte do certificado de assinatura
            byte[] certBytes = reqConsultaDisp.getSignature().getKeyInfo().getX509Data().getX509Certificate();
            CertificateManager certManager = new CertificateManager(certBytes);
            List<String> otherNameValues = certManager.getSubjectAltNames(0);
            // This first alternative-name value is the CNPJ that consultarRegistro checks the
            // registration against.
            String cnpj_cert = otherNameValues.get(0);

            Daf daf = dafController.getDaf(idDaf);
            if(daf == null) {
                // Code 2009 marks an idDAF with no stored DAF; the thrown message only reaches the
                // log.
                resultado = resultadoController.getResultado(2009);
                throw new Exception("DAF não " + idDaf + " encontrado");
            }
            // The reply uses a refused lookup's own Resultado code. Only an exact Resultado counts
            // as refusal, and anything else must be a RegistroDaf for the cast below to pass.
            Object talvezRegistro = registroDafController.consultarRegistro(daf, idPaf, cnpj_cert);
            if(talvezRegistro.getClass() == Resultado.class) {
                resultado = (Resultado) talvezRegistro;
                throw new Exception(resultado.getMotivo());
            }
            RegistroDaf registro = (RegistroDaf) talvezRegistro;

            // Registration details are filled only on the success path, and 1000 is set once they
            // all are. A failure reply carries idDAF, cStatus, xMotivo and what was filled.
            response.setIdPAF(idPaf);
            // Each chained getter throws if a link is null. For example, a null from
            // getUltimoSBPorModelo leaves the reply with idPAF set, no other registration details,
            // and code 9999.
            response.setUltimaVersaoSB(softwareBasicoController.getUltimoSBPorModelo(daf.getModeloDaf()).getVersao());
            response.setDataRegistro(registro.getDataRegistroFormat());
            response.setModeloDaf(daf.getModeloDaf().getNome());
            response.setCnpjFabricante(daf.getModeloDaf().getFabricante().getCnpj());
            response.setCnpjContribuinte(registro.getPafContribuinte().getContribuinte().getCnpj());
            response.setCnpjResponsavel(registro.getPafContribuinte().getVersaoPaf().getCsrt().getFabricante().getCnpj());
            response.setIdCSRT(registro.getPafContribuinte().getVersaoPaf().getCsrt().getId().getIdCsrt());
            response.setxSituacao(daf.getSituacaoDescricao());
            resultado = resultadoController.getResultado(1000);

        } catch(Exception e) {
            // Swallowed after logging, so every failure inside the try still returns a reply.
            log.error(e.getMessage(), e);
        } finally {
            response.setIdDAF(idDaf);
            response.setcStatus(resultado.getCstat());
            response.setxMotivo(resultado.getXmotivo());
        }

        return response;
    }

}
