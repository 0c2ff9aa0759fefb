package br.edu.welvorix.lased.daf.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.welvorix.lased.daf.domain.entity.Endereco;
import br.edu.welvorix.lased.daf.domain.entity.Municipio;
import br.edu.welvorix.lased.daf.domain.entity.PessoaJuridica;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Regras dos geradores de GeradorUtil: CNPJ com dígitos verificadores, idPdv e endereço.
 */
class GeradorUtilTest {

    /**
     * Dígito do módulo 11 com pesos de 2 a 9 a partir da direita, o do CNPJ e o da chave de acesso.
     */
    static int dv(String numeros) {
        int soma = 0;
        for (int i = numeros.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (numeros.charAt(i) - '0') * peso;
        }
        return soma % 11 < 2 ? 0 : 11 - soma % 11;
    }

    @Test
    void cnpjTemOsDoisDigitosVerificadoresCertos() {
        for (int i = 0; i < 100; i++) {
            String pontuado = GeradorUtil.cnpj(true);
            assertTrue(pontuado.matches("\\d\\d\\.\\d{3}\\.\\d{3}/\\d{4}-\\d\\d"), pontuado);
            for (String cnpj : List.of(GeradorUtil.cnpj(false), pontuado.replaceAll("\\D", ""))) {
                assertTrue(cnpj.matches("\\d{14}"), cnpj);
                assertEquals(dv(cnpj.substring(0, 12)) + "" + dv(cnpj.substring(0, 13)), cnpj.substring(12), cnpj);
            }
        }
    }

    /**
     * Valores calculados à parte com o uuid5 do Python: uuid5(uuid5(NAMESPACE_URL, cnpj), cx), 10
     * primeiros caracteres em Base64 URL.
     */
    @Test
    void idPdvVemDoUuidVersao5DoCnpjEDaCaixa() {
        assertEquals("ocETpCZNUW", GeradorUtil.gerarIdPdv("11222333000181", "1"));
        assertEquals("NoCcSvp2VD", GeradorUtil.gerarIdPdv("11222333000181", "2"));
    }

    @Test
    void enderecoDaPessoaNumDosMunicipios() {
        PessoaJuridica pj = GeradorUtil.gerarPessoaRandom();
        List<Municipio> cidades = List.of(new Municipio(null, 4205407, "Florianópolis"), new Municipio(null, 4209102, "Joinville"));
        Endereco e = GeradorUtil.gerarEndereco(pj, cidades);
        assertSame(pj, e.getPessoaJuridica());
        assertTrue(cidades.contains(e.getMunicipioFkCodigoIbge()));
        assertTrue(e.getCep().matches("\\d{8}"), e.getCep());
        assertFalse(e.getBairro().isBlank() || e.getEndereco().isBlank() || e.getLogradouro().isBlank());
    }
}
