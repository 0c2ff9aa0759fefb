/*
 * Checks the lost-device notice end to end through the published SOAP service. Each test registers
 * a new device, sends the signed notice, and reads the result code from the response. Where a test
 * needs it, it also reads the DAF and its latest registration back from the database to check the
 * extravio date, the situation and the removal date.
 */
package br.edu.welvorix.lased.daf;

import static br.edu.welvorix.lased.daf.Dispositivo.texto;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.edu.welvorix.lased.daf.domain.controller.DafController;
import br.edu.welvorix.lased.daf.domain.controller.RegistroDafController;
import br.edu.welvorix.lased.daf.domain.entity.Daf;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;

/**
 * avisarExtravio por pedidos SOAP assinados ao serviço publicado.
 */
class AvisoExtravioTest extends ServicosTeste {

    @Autowired
    DafController dafController;

    @Autowired
    RegistroDafController registroDafController;

    Referencia ref;
    Dispositivo d;

    /**
     * Runs before each test, so every test starts from its own reference data and a freshly
     * registered device.
     */
    @BeforeEach
    void dispositivoRegistrado() throws Exception {
        ref = novaReferencia();
        d = registrar(ref, 0);
    }

    /**
     * The justification is the only field that changes between tests; the device and PAF ids
     * always come from the current setup.
     */
    Document avisarExtravio(String xJust) throws Exception {
        return d.chamar(endereco + "DAFAvisoExtravio", "avisarExtravio", "pedExtravio", "infExtravio",
                "idDAF", d.idDaf, "idPAF", ref.idPaf, "xJust", xJust);
    }

    @Test
    void extravioInativaODafERemoveORegistro() throws Exception {
        assertEquals("1004", texto(avisarExtravio("Dispositivo furtado da loja"), "cStat"));
        Daf daf = dafController.getDaf(d.idDaf);
        assertNotNull(daf.getDataExtravio());
        assertEquals(0, daf.getSituacao());
        assertNotNull(registroDafController.buscarUltimoRegistroDaf(daf).getDataRemocao());
    }

    @Test
    void segundoAvisoDa2500() throws Exception {
        assertEquals("1004", texto(avisarExtravio("Dispositivo furtado da loja"), "cStat"));
        // The second notice for the same DAF is rejected once the first has been accepted.
        assertEquals("2500", texto(avisarExtravio("Dispositivo furtado da loja"), "cStat"));
    }

    @Test
    void justificativaDe15CaracteresDa2010SemRemoverORegistro() throws Exception {
        // "Furtado da loja" is 15 characters long and gets 2010, while the 27-character text in
        // the other tests is accepted. The DAF keeps no extravio date and the registration is not
        // removed.
        assertEquals("2010", texto(avisarExtravio("Furtado da loja"), "cStat"));
        Daf daf = dafController.getDaf(d.idDaf);
        assertNull(daf.getDataExtravio());
        assertNull(registroDafController.buscarUltimoRegistroDaf(daf).getDataRemocao());
    }
}
