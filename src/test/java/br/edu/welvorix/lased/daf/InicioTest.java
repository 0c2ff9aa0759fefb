/*
 * Starts the application and checks what it loads at startup. It counts the stored results, checks
 * the flags of two result codes, and fetches the WSDL of every service in ServiceTypes.
 */
package br.edu.welvorix.lased.daf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.welvorix.lased.daf.domain.repository.ResultadoRepository;
import br.edu.welvorix.lased.daf.utils.types.ServiceTypes;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A aplicação sobe contra PostgreSQL e Redis, carrega os resultados e publica os dez serviços.
 */
class InicioTest extends ServicosTeste {

    @Autowired
    ResultadoRepository resultadoRepository;

    @Test
    void sobeComResultadosEDezServicosPublicados() throws Exception {
        // Exactly 35 results must be stored: 9999 is a rejection and 1005 is flagged to delete the
        // retained item.
        assertEquals(35, resultadoRepository.findAll().size());
        assertTrue(resultadoRepository.findByCstat(9999).isRejeicao());
        assertTrue(resultadoRepository.findByCstat(1005).isApagarRetido());
        HttpClient http = HttpClient.newHttpClient();
        // Loops over every ServiceTypes value, so adding a constant also adds it to this check.
        for (ServiceTypes servico : ServiceTypes.values()) {
            HttpResponse<String> wsdl = http.send(HttpRequest.newBuilder(URI.create(endereco + servico.servico + "?wsdl")).build(),
                    HttpResponse.BodyHandlers.ofString());
            // The service name is passed as the assertion message, so a failure shows which WSDL
            // is missing.
            assertEquals(200, wsdl.statusCode(), servico.servico);
            assertTrue(wsdl.body().contains("name=\"" + servico.servico + "\""), servico.servico);
        }
    }
}
