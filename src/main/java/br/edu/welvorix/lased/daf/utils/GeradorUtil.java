/*
 * Produces random but well-formed test data for a fiscal-document system: CNPJ numbers with valid
 * check digits, pronounceable names, company and address entities, access keys, identifiers, RSA
 * key pairs and a complete authorized NFC-e XML written to disk. Low-level helpers (letter, digit
 * and alphanumeric generators) feed the builders: `gerarPessoaRandom`, `gerarEndereco`, `gerarDfe`
 * and `gerarXMLNFCe` all compose `cnpj`, `numeros` and `gerarNome`. The two key builders share one
 * layout (state, year/month, CNPJ, model, series, number, emission type, code) and both finish the
 * key with `getMod11`. The only shared state is the static `rand`; every method is static and
 * independent of call order.
 */
package br.edu.welvorix.lased.daf.utils;

import br.edu.welvorix.lased.daf.domain.entity.Contribuinte;
import br.edu.welvorix.lased.daf.domain.entity.Dfe;
import br.edu.welvorix.lased.daf.domain.entity.Endereco;
import br.edu.welvorix.lased.daf.domain.entity.Municipio;
import br.edu.welvorix.lased.daf.domain.entity.PessoaJuridica;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.springframework.stereotype.Controller;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Classe com métodos para gerar dados aleatórios.
 */
@Controller
public abstract class GeradorUtil {

    /**
     * Shared generator for the public builders; `randomizaLetras` and `randomizaNumero` create
     * their own local `Random` and do not use it.
     */
    private static final Random rand = new SecureRandom();

    /**
     * Builds a pronounceable word: an uppercase consonant, then alternating vowel (odd positions)
     * and lowercase consonant (even positions), so a qnt of 5 gives a shape like "Bafek". At least
     * one character is always returned, even for qnt of 0 or less.
     */
    private static String randomizaLetras(final int qnt) {
        StringBuilder sb = new StringBuilder();

        Random rand = new Random();
        char[] cons, consmi, vogs;
        cons = "QWRTPSDFGHJKLZXCVBNM".toCharArray();
        consmi = "qwrtpsdfghjklzxcvbnm".toCharArray();
        // The vowels a, e, i, o and u appear twice and y once, so y is drawn half as often as each
        // of the others.
        vogs = "aeiouyaeiou".toCharArray();

        sb.append(cons[rand.nextInt(cons.length)]);

        for (int i = 1; i < qnt; i++) {
            char x;
            if (i % 2 == 0) {
                int ch = rand.nextInt(consmi.length);
                x = consmi[ch];
            } else {
                int ch = rand.nextInt(vogs.length);
                x = vogs[ch];
            }

            sb.append(x);
        }
        return sb.toString();
    }

    /**
     * Draws qnt characters uniformly from 26 uppercase letters and 10 digits. A qnt of 0 or less
     * yields an empty string.
     */
    public static String randomizaTudo(final int qnt) {
        StringBuilder sb = new StringBuilder();
        char[] letras = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();

        for (int i = 0; i < qnt; i++) {
            int ch = rand.nextInt(letras.length);
            sb.append(letras[ch]);
        }
        return sb.toString();
    }

    /**
     * Returns a single digit from 0 to 9.
     */
    private static int randomizaNumero() {
        Random rand = new Random();
        return rand.nextInt(10);
    }

    /**
     * @param comPontos se verdadeiro, os números serão separados com '.', '/' e '-'
     * @return String contendo um número de CNPJ, com ou sem pontos.
     */
    public static String cnpj(final boolean comPontos) {
        int n1, n2, n3, n4, n5, n6, n7, n8, n9, n10, n11, n12, d1, d2;
        n1 = n2 = n3 = n4 = n5 = n6 = n7 = n8 = n9 = n10 = n11 = d1 = d2 = 0;

        // gera os primeiros numeros aleatórios
        n1 = randomizaNumero();
        n2 = randomizaNumero();
        n3 = randomizaNumero();
        n4 = randomizaNumero();
        n5 = randomizaNumero();
        n6 = randomizaNumero();
        n7 = randomizaNumero();
        n8 = randomizaNumero();

        /*
        * n9 a n12 formam o 0001 (regra para CNPJ).
        * s armazena a soma ponderada usada no cálculo dos dígitos
        * verificadores d1 e d2.
         */
        n12 = 1;
        // n9 to n11 keep their initial 0 and n12 is 1, so the branch block is always 0001. Only n1
        // to n8 vary. The weights run 5,4,3,2,9,8,7,6,5,4,3,2 for the first check digit.
        int s = n1 * 5 + n2 * 4 + n3 * 3 + n4 * 2 + n5 * 9 + n6 * 8 + n7 * 7 + n8 * 6 + n9 * 5 + n10 * 4 + n11 * 3 + n12 * 2;

        // The mod-11 rule maps a remainder r to 11 - r, and results 10 or 11 (r of 1 or 0) become
        // 0. Example: with n1..n8 all 0, s = 1*2 = 2, giving 11 - 2 = 9, so d1 = 9.
        s = 11 - s % 11;
        if (s >= 10) {
            s = 0;
        }
        d1 = s;

        // The second digit also weighs d1. The weights are 6,5,4,3,2,9,8,7,6,5,4,3 for n1..n12 and
        // 2 for d1. Continuing the all-zero example, 9*2 + 1*3 = 21, and 21 % 11 = 10, so d2 = 11
        // - 10 = 1. The full result is 00000000000191.
        s = 11 - (d1 * 2 + n1 * 6 + n2 * 5 + n3 * 4 + n4 * 3 + n5 * 2 + n6 * 9 + n7 * 8 + n8 * 7 + n9 * 6 + n10 * 5 + n11 * 4 + n12 * 3) % 11;

        if (s >= 10) {
            s = 0;
        }
        d2 = s;

        String retorno;

        // The formatted layout is XX.XXX.XXX/XXXX-DD, for example 00.000.000/0001-91. The plain
        // form is the same 14 digits without separators.
        if (comPontos) {
            retorno = "" + String.valueOf(n1) + String.valueOf(n2) + '.' + String.valueOf(n3) + String.valueOf(n4)
                    + String.valueOf(n5) + '.' + String.valueOf(n6) + String.valueOf(n7) + String.valueOf(n8) + '/'
                    + String.valueOf(n9) + String.valueOf(n10) + String.valueOf(n11) + String.valueOf(n12) + '-' + String.valueOf(d1) + String.valueOf(d2);
        } else {
            retorno = "" + String.valueOf(n1) + String.valueOf(n2) + String.valueOf(n3) + String.valueOf(n4)
                    + String.valueOf(n5) + String.valueOf(n6) + String.valueOf(n7) + String.valueOf(n8) + String.valueOf(n9) + String.valueOf(n10) + String.valueOf(n11) +
                    String.valueOf(n12) + String.valueOf(d1) + String.valueOf(d2);
        }

        return retorno;
    }

    /**
     * Gera uma sequência de números de tamanho definido pelo usuário.
     *
     * @param qnt a quantidade de números dentro da String
     * @return String com números gerados aleatóriamente.
     */
    public static String numeros(final int qnt) {
        // Concatenates qnt independent digits. Leading zeros are kept, and a qnt of 0 gives an
        // empty string.
        String num = "";
        for (int i = 0; i < qnt; i++) {
            num += randomizaNumero();
        }
        return num;
    }

    /**
     * Método para gerar um identificador para o objeto assinado.
     *
     * @return String contendo o id gerado.
     */
    public static String gerarIdDaf() {
        // A random UUID's 128 bits are packed big-endian into 16 bytes so they can be
        // Base64-encoded.
        UUID u = UUID.randomUUID();
        ByteBuffer b = ByteBuffer.wrap(new byte[16]);
        b.putLong(u.getMostSignificantBits());
        b.putLong(u.getLeastSignificantBits());
        // Sixteen bytes encode to 24 URL-safe characters, the last two of which are "=" padding.
        // Removing them leaves a 22-character id with no '+' or '/'.
        String idDaf = Base64.getUrlEncoder().encodeToString(b.array());
        idDaf = idDaf.replace("=", "");
        return idDaf;
    }

    /**
     * Método para gerar um identificador para o par CNPJ e número de PDV (caixa).
     *
     * @param cnpj CNPJ que faz parte da concatenação.
     * @param cx   Número da caixa, que faz parte da concatenação.
     * @return String contendo o Id gerado usando uma concatenação dos dois parâmetros.
     */
    public static String gerarIdPdv(final String cnpj, final String cx) {
        // A UUID is derived from the URL namespace and the CNPJ. That UUID then serves as the
        // namespace for the cash-register number, so the id depends on both inputs and on their
        // order.
        UUID d = UUIDType5.nameUUIDFromNamespaceAndString(
                UUIDType5.NAMESPACE_URL, cnpj);
        UUID u = UUIDType5.nameUUIDFromNamespaceAndString(d, cx);
        ByteBuffer b = ByteBuffer.wrap(new byte[16]);
        b.putLong(u.getMostSignificantBits());
        b.putLong(u.getLeastSignificantBits());
        String idPDV = Base64.getUrlEncoder().encodeToString(b.array());
        idPDV = idPDV.replace("=", "");
        // Only the first 10 of the 22 encoded characters are kept, so the id carries 60 bits of
        // the UUID.
        return idPDV.substring(0, 10);
    }

    /**
     * @return String randomizada de 36 caracteres
     */
    public static String gerarCsrt() {
        // Uses the same 36-symbol alphabet as `randomizaTudo`, uppercase letters and digits.
        return randomizaTudo(36);
    }

    /**
     * @param qnt quantidade de nomes 'diferentes'
     * @return String de nomes, com tamanho relativo ao número de entrada.
     */
    public static String gerarNome(final int qnt) {

        // Each word is 4 to 12 characters long (`nextInt(9)` gives 0–8, plus 4). Words are joined
        // by single spaces with no trailing space. A qnt of 0 returns an empty string.
        List<String> nomes = new ArrayList<>();
        String nome = "";
        for (int i = 0; i < qnt; i++) {
            String n = randomizaLetras(rand.nextInt(9) + 4);
            n += (i != qnt - 1) ? " " : "";
            nomes.add(n);
        }
        for (String i : nomes) {
            nome += i;
        }

        return nome;
    }

    /**
     * Método que tem como premissa criar um Par de chaves Assimétricas, privada
     * e pública, utilizando o algoritmo RSA. Além disso, a chave privada é
     * gravada no arquivo informado.
     *
     * @param tamanho           Variável que especifíca o tamanho da chave
     *                          a ser criada.
     * @param caminhoArquivo, String que contem o caminho do arquivo onde se deseja gravar a chave privada.
     * @return KeyPair - Par de chaves Assimétricas geradas.
     */
    public static KeyPair geraParChaves(final int tamanho,
                                        final String caminhoArquivo) throws NoSuchAlgorithmException, IOException {
        // `initialize` rejects sizes the RSA provider does not accept, and that happens before any
        // file is touched.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(tamanho);
        KeyPair chaves = generator.generateKeyPair();
        // The private key is serialized by `ChavesUtil.keyToString`. Only the private key is
        // written; the public key is available only through the returned pair.
        final String str_priChave = ChavesUtil.keyToString(chaves.getPrivate());
        // The path must contain a '/'. Otherwise `lastIndexOf` returns -1 and `substring` throws.
        // Everything before the last slash is treated as the directory.
        final String dir = caminhoArquivo.substring(0, caminhoArquivo.lastIndexOf("/"));
        if (!new File(dir).exists()) {
            // `mkdir` creates only the final directory level, so its parent must already exist for
            // the write below to succeed.
            new File(dir).mkdir();
        }

        // `FileWriter` replaces any existing file at this path and uses the platform default
        // charset.
        FileWriter xml = new FileWriter(caminhoArquivo);
        xml.write(str_priChave);
        xml.close();

        return chaves;
    }


    /**
     * Método para gerar uma nova pessoa aleatória.
     *
     * @return PessoaJuridica gerada aleatóriamente.
     */
    public static PessoaJuridica gerarPessoaRandom() {

        // The CNPJ is unformatted. The trade name has two words and the corporate name three. The
        // state registration is nine digits, and the phone number is a fixed country and area
        // prefix followed by nine digits.
        PessoaJuridica pj = new PessoaJuridica();

        pj.setCnpj(cnpj(false));
        pj.setNomeFantasia(gerarNome(2));
        pj.setRazaoSocial(gerarNome(3));
        pj.setInscricaoEstadualSc(numeros(9));
        pj.setTelefonePrincipal("+5548" + numeros(9));
        // The e-mail domain is the first word of the trade name in lowercase, so the trade name
        // must be set before this line.
        pj.setEmail("contato@" + pj.getNomeFantasia().split(" ")[0].toLowerCase() + ".com.br");

        return pj;
    }

    /**
     * Método para gerar um novo endereço aleatório.
     *
     * @param p       PessoaJuridica dona do endereço.
     * @param cidades lista de municípios dos quais um é sorteado.
     * @return Endereco gerado aleatóriamente.
     */
    public static Endereco gerarEndereco(final PessoaJuridica p, final List<Municipio> cidades) {
        final String[] logradouros = {"Aeroporto", "Alameda", "Área", "Avenida",
                "Campo", "Chácara", "Colônia", "Condomínio", "Conjunto",
                "Distrito", "Esplanada", "Estação", "Estrada", "Favela", "Feira",
                "Jardim", "Ladeira", "Lago", "Lagoa", "Largo", "Loteamento",
                "Morro", "Núcleo", "Parque", "Passarela", "Pátio", "Praça",
                "Quadra", "Recanto", "Residencial", "Rodovia", "Rua", "Setor",
                "Sítio", "Travessa", "Trecho", "Trevo", "Vale", "Vereda", "Via",
                "Viaduto", "Viela", "Vila"};

        Endereco e = new Endereco();

        // The neighbourhood and street name are random pseudo-words of one and two words
        // respectively. The postal code has eight digits.
        e.setBairro(gerarNome(1));
        e.setEndereco(gerarNome(2));
        e.setCep(numeros(8));
        e.setPessoaJuridica(p);
        // `nextInt(2)` is 0 or 1, so the street number has zero or one digit. The room suffix
        // likewise has zero to three digits.
        e.setNumero(numeros(rand.nextInt(2)));
        e.setComplemento("Sala " + numeros(rand.nextInt(4)));
        e.setLogradouro(logradouros[rand.nextInt(logradouros.length)]);

        // Picks one municipality uniformly. An empty list makes `nextInt(0)` throw
        // IllegalArgumentException.
        e.setMunicipioFkCodigoIbge(cidades.get(rand.nextInt(cidades.size())));

        return e;
    }

    /**
     * O digito verificador é a última casa da chave.
     *
     * @param chaveSemDigito String com a chave de acesso sem o dígito
     * @return Retorna o digito verificador calculado baseado em Módulo 11
     */
    public static int getMod11(final String chaveSemDigito) {
        // Weights run from 2 to 9 starting at the rightmost digit and wrap back to 2 after 9.
        // Example "123": 3*2 + 2*3 + 1*4 = 16. 16 % 11 = 5, so dv = 11 - 5 = 6.
        int[] aux = new int[chaveSemDigito.length()];
        int variavel = 2;
        int total = 0;

        for (int i = aux.length - 1; i >= 0; i--) {
            // Each character must be a decimal digit, or `parseInt` throws NumberFormatException.
            aux[i] = Integer.parseInt("" + chaveSemDigito.charAt(i));
            aux[i] *= variavel;

            if (++variavel > 9) {
                variavel = 2;
            }
            total += aux[i];
        }

        total %= 11;
        int dv = 11 - total;

        // Remainders 0 and 1 would give 11 and 10, which are not single digits, so both become 0.
        // The result is always in the range 0–9.
        if ((total == 0 || total == 1)) {
            dv = 0;
        }
        return dv;
    }

    /**
     * Método para gerar um novo objeto da entidade DocumentoFiscalEletronico
     * aleatório.
     *
     * @param contribuinte PessoaJuridica à quem o DFE se refere.
     * @param cUF          código do estado onde a emissor do dfe está
     * @param modelo       modelo do documento
     * @param tpAmb        ambiente do trabalho(se é homologação ou produção)
     * @return Dfe gerada aleatóriamente.
     */
    public static Dfe gerarDfe(final Contribuinte contribuinte, final int cUF, final int modelo, final int tpAmb) {
        final Calendar data = Calendar.getInstance();
        String ano = String.valueOf(data.get(Calendar.YEAR));
        // AAMM is the last two digits of the current year followed by the month zero-padded to two
        // digits; March gives "03". `Calendar.MONTH` is zero-based, hence the +1.
        String AAMM = ano.substring(2, 4) + String.format("%02d", data.get(Calendar.MONTH) + 1);

        // With a two-digit state code, two-digit model and 14-digit CNPJ, the key has
        // 2+4+14+2+3+9+1+8 = 43 digits before the check digit. The series is fixed at 001.
        // `rand.nextInt(1)` always returns 0, so the emission-type digit is always 1.
        String chave = cUF + AAMM + contribuinte.getCnpj() + modelo + "001" +
                numeros(9) + (rand.nextInt(1) + 1) + numeros(8);
        // The check digit is computed over the whole 43-digit prefix and appended, making 44
        // digits.
        chave += getMod11(chave);

        final Dfe dfe = new Dfe();

        dfe.setChdfe(chave);
        dfe.setContribuinte(contribuinte);
        dfe.setDataEmissao(data.getTime());
        dfe.setModelo(modelo);
        dfe.setTpAmb(tpAmb);

        // About half of the documents are authorized, getting a 15-digit protocol and status
        // "100". The rest get no protocol and a status from 201 to 978, since `nextInt(778)`
        // yields 0–777.
        if (rand.nextInt(2) == 1) {
            dfe.setProtocoloAutorizacao(numeros(15));
            dfe.setStatusResposta("100");
        } else {
            dfe.setStatusResposta(String.valueOf(rand.nextInt(778) + 201));
        }

        return dfe;
    }

    /**
     * Método para gerar um XML de NFC-e autorizada aleatória e gravá-lo em
     * arquivo.
     *
     * @param contribuinte PessoaJuridica à quem o DFE se refere.
     * @param uf           código do estado onde a emissor do dfe está
     * @param modelo       modelo do documento
     * @param tpamb        ambiente do trabalho(se é homologação ou produção)
     * @param cmunfg       código do município de ocorrência do fato gerador
     * @param pathArquivo  prefixo do caminho do arquivo XML gerado
     * @return String com a chave de acesso gerada.
     * @throws ParserConfigurationException
     * @throws TransformerException
     * @throws IOException
     */
    public static String gerarXMLNFCe(final Contribuinte contribuinte, final int uf, final int modelo,
                                      final int tpamb, final String cmunfg, final String pathArquivo)
            throws ParserConfigurationException, TransformerException, IOException {
        final Calendar data = Calendar.getInstance();
        final String ano = String.valueOf(data.get(Calendar.YEAR));
        final int mes = data.get(Calendar.MONTH) + 1;
        String mess = String.valueOf(mes);
        // Pads the month by hand to two digits, with the same effect as the `%02d` format used in
        // `gerarDfe`.
        if (mes < 10) {
            mess = '0' + mess;
        }
        final String AAMM = ano.substring(2, 4) + mess;
        // Only the date part follows the current day. Emission is fixed at 12:01:02 with a -03:00
        // offset, and receipt in `dhrecbto` is exactly one hour later.
        final String dhemi = ano + '-' + mess
                + '-' + String.format("%02d", data.get(Calendar.DAY_OF_MONTH))
                + 'T'
                + "12:01:02-03:00";
        final String dhrecbto = ano + '-' + mess
                + '-' + String.format("%02d", data.get(Calendar.DAY_OF_MONTH))
                + 'T'
                + "13:01:02-03:00";

        String cnf = numeros(8);
        String nnf = numeros(9);

        // Builds the access key with the same layout as `gerarDfe`. Here the random code and
        // number are kept in `cnf` and `nnf` so the same values can be repeated in the cNF and nNF
        // elements.
        String chave = uf + AAMM + contribuinte.getCnpj() + modelo + "001" + nnf + (rand.nextInt(1) + 1) + cnf;
        String dv = String.valueOf(getMod11(chave));
        chave += dv;
        String protocolo = numeros(15);

        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // `xmlns` is set below as an ordinary attribute on non-namespaced elements. The serializer
        // writes it out literally, so the output carries the fiscal portal's namespace
        // declaration.
        dbf.setNamespaceAware(true);
        final DocumentBuilder docBuilder = dbf.newDocumentBuilder();
        final Document xml = docBuilder.newDocument();

        final Element nfeProc = xml.createElement("nfeProc");
        nfeProc.setAttribute("versao", "4.00");
        nfeProc.setAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe");

        final Element nfe = xml.createElement("NFe");
        nfe.setAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe");

        final Element infNFe = xml.createElement("infNFe");
        infNFe.setAttribute("versao", "4.00");
        // The Id attribute is "NFe" followed by the 44-digit key, and the same key is repeated in
        // `chNFe` inside the protocol.
        infNFe.setAttribute("Id", "NFe" + chave);

        final Element ide = xml.createElement("ide");
        final Element cUF = xml.createElement("cUF");
        cUF.appendChild(xml.createTextNode(String.valueOf(uf)));
        ide.appendChild(cUF);
        final Element cNF = xml.createElement("cNF");
        cNF.appendChild(xml.createTextNode(cnf));
        ide.appendChild(cNF);
        final Element natOp = xml.createElement("natOp");
        natOp.appendChild(xml.createTextNode("VENDA DE MERCADORIA CONFORME CFOP"));
        ide.appendChild(natOp);
        final Element mod = xml.createElement("mod");
        mod.appendChild(xml.createTextNode(String.valueOf(modelo)));
        ide.appendChild(mod);
        final Element serie = xml.createElement("serie");
        serie.appendChild(xml.createTextNode("1"));
        ide.appendChild(serie);
        final Element nNF = xml.createElement("nNF");
        nNF.appendChild(xml.createTextNode(nnf));
        ide.appendChild(nNF);
        final Element dhEmi = xml.createElement("dhEmi");
        dhEmi.appendChild(xml.createTextNode(dhemi));
        ide.appendChild(dhEmi);
        final Element tpNF = xml.createElement("tpNF");
        //SAIDA
        tpNF.appendChild(xml.createTextNode("1"));
        ide.appendChild(tpNF);
        final Element idDest = xml.createElement("idDest");
        //operação interna
        idDest.appendChild(xml.createTextNode("1"));
        ide.appendChild(idDest);
        final Element cMunFG = xml.createElement("cMunFG");
        cMunFG.appendChild(xml.createTextNode(cmunfg));
        ide.appendChild(cMunFG);
        final Element tpImp = xml.createElement("tpImp");
        //DANFE NFC-e
        tpImp.appendChild(xml.createTextNode("5"));
        ide.appendChild(tpImp);
        final Element tpEmis = xml.createElement("tpEmis");
        // emissão normal
        tpEmis.appendChild(xml.createTextNode("1"));
        ide.appendChild(tpEmis);
        final Element cDV = xml.createElement("cDV");
        // cDV holds the same digit that ends the key, so the two stay consistent.
        cDV.appendChild(xml.createTextNode(dv));
        ide.appendChild(cDV);
        final Element tpAmb = xml.createElement("tpAmb");
        tpAmb.appendChild(xml.createTextNode(String.valueOf(tpamb)));
        ide.appendChild(tpAmb);
        final Element finNFe = xml.createElement("finNFe");
        //NFE NORMAL
        finNFe.appendChild(xml.createTextNode("1"));
        ide.appendChild(finNFe);
        final Element indFinal = xml.createElement("indFinal");
        //nota de consumidor
        indFinal.appendChild(xml.createTextNode("1"));
        ide.appendChild(indFinal);
        final Element indPres = xml.createElement("indPres");
        //operação presencial
        indPres.appendChild(xml.createTextNode("1"));
        ide.appendChild(indPres);
        final Element procEmi = xml.createElement("procEmi");
        //aplicativo contribuinte
        procEmi.appendChild(xml.createTextNode("0"));
        ide.appendChild(procEmi);
        final Element verProc = xml.createElement("verProc");
        // The application version is "NFC-e" followed by two random digits.
        verProc.appendChild(xml.createTextNode("NFC-e" + numeros(2)));
        ide.appendChild(verProc);
        infNFe.appendChild(ide);

        // Every total in ICMSTot is "0.00", because the document is generated without any product
        // items.
        final Element total = xml.createElement("total");
        final Element ICMSTot = xml.createElement("ICMSTot");
        final Element vBC = xml.createElement("vBC");
        vBC.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vBC);
        final Element vICMS = xml.createElement("vICMS");
        vICMS.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vICMS);
        final Element vICMSDeson = xml.createElement("vICMSDeson");
        vICMSDeson.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vICMSDeson);
        final Element vFCP = xml.createElement("vFCP");
        vFCP.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vFCP);
        final Element vBCST = xml.createElement("vBCST");
        vBCST.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vBCST);
        final Element vST = xml.createElement("vST");
        vST.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vST);
        final Element vFCPST = xml.createElement("vFCPST");
        vFCPST.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vFCPST);
        final Element vFCPSTRet = xml.createElement("vFCPSTRet");
        vFCPSTRet.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vFCPSTRet);
        final Element vProd = xml.createElement("vProd");
        vProd.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vProd);
        final Element vFrete = xml.createElement("vFrete");
        vFrete.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vFrete);
        final Element vSeg = xml.createElement("vSeg");
        vSeg.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vSeg);
        final Element vDesc = xml.createElement("vDesc");
        vDesc.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vDesc);
        final Element vII = xml.createElement("vII");
        vII.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vII);
        final Element vIPI = xml.createElement("vIPI");
        vIPI.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vIPI);
        final Element vIPIDevol = xml.createElement("vIPIDevol");
        vIPIDevol.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vIPIDevol);
        final Element vPIS = xml.createElement("vPIS");
        vPIS.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vPIS);
        final Element vCOFINS = xml.createElement("vCOFINS");
        vCOFINS.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vCOFINS);
        final Element vOutro = xml.createElement("vOutro");
        vOutro.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vOutro);
        final Element vNF = xml.createElement("vNF");
        vNF.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vNF);
        final Element vTotTrib = xml.createElement("vTotTrib");
        vTotTrib.appendChild(xml.createTextNode("0.00"));
        ICMSTot.appendChild(vTotTrib);
        total.appendChild(ICMSTot);
        infNFe.appendChild(total);

        final Element infRespTec = xml.createElement("infRespTec");
        final Element cnpj = xml.createElement("CNPJ");
        // The technical-responsible CNPJ is a second, independent random CNPJ, not the taxpayer's.
        cnpj.appendChild(xml.createTextNode(cnpj(false)));
        infRespTec.appendChild(cnpj);
        final Element xContato = xml.createElement("xContato");
        xContato.appendChild(xml.createTextNode(numeros(10)));
        infRespTec.appendChild(xContato);
        infNFe.appendChild(infRespTec);
        nfe.appendChild(infNFe);

        nfeProc.appendChild(nfe);

        final Element protNFe = xml.createElement("protNFe");
        protNFe.setAttribute("versao", "4.00");
        protNFe.setAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe");
        final Element infProt = xml.createElement("infProt");
        // The protocol Id is "ID" followed by the same 15-digit number placed in nProt.
        infProt.setAttribute("Id", "ID" + protocolo);
        final Element tpAmb2 = xml.createElement("tpAmb");
        tpAmb2.appendChild(xml.createTextNode(String.valueOf(tpamb)));
        infProt.appendChild(tpAmb2);
        final Element verAplic = xml.createElement("verAplic");
        verAplic.appendChild(xml.createTextNode("1"));
        infProt.appendChild(verAplic);
        final Element chNFe = xml.createElement("chNFe");
        chNFe.appendChild(xml.createTextNode(chave));
        infProt.appendChild(chNFe);
        final Element dhRecbto = xml.createElement("dhRecbto");
        dhRecbto.appendChild(xml.createTextNode(dhrecbto));
        infProt.appendChild(dhRecbto);
        final Element nProt = xml.createElement("nProt");
        nProt.appendChild(xml.createTextNode(protocolo));
        infProt.appendChild(nProt);
        final Element digVal = xml.createElement("digVal");
        // digVal is the URL-safe Base64 of 20 random ASCII characters. That is 28 characters,
        // including one '=' pad, which is kept here.
        digVal.appendChild(xml.createTextNode(Base64.getUrlEncoder().encodeToString(randomizaTudo(20).getBytes())));
        infProt.appendChild(digVal);
        final Element cStat = xml.createElement("cStat");
        cStat.appendChild(xml.createTextNode("100"));
        infProt.appendChild(cStat);
        final Element xMotivo = xml.createElement("xMotivo");
        xMotivo.appendChild(xml.createTextNode("Autorizado o uso da NF-e"));
        infProt.appendChild(xMotivo);

        protNFe.appendChild(infProt);
        nfeProc.appendChild(protNFe);
        xml.appendChild(nfeProc);

        final StringWriter sw = new StringWriter();

        final TransformerFactory tf = TransformerFactory.newInstance();
        final Transformer transformer = tf.newTransformer();
        // Serialization omits the XML declaration and adds no indentation, so the file is a single
        // line with nfeProc as its root.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        transformer.setOutputProperty(OutputKeys.INDENT, "no");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

        transformer.transform(new DOMSource(xml), new StreamResult(sw));

        // The directory is everything up to the last '/' of the prefix. That slash must be
        // present, and only the last directory level is created when missing.
        final String dir = pathArquivo.substring(0, pathArquivo.lastIndexOf("/"));
        if (!new File(dir).exists()) {
            new File(dir).mkdir();
        }

        // The file name is the prefix, then "nfce", then the key, then ".xml". For example, a
        // prefix of "out/" writes "out/nfce<key>.xml".
        final FileWriter file = new FileWriter(pathArquivo + "nfce" + chave + ".xml");
        file.write(sw.toString());
        file.close();

        // Returns the 44-digit key so the caller can locate the written file or match it to a
        // record.
        return chave;
    }

    /**
     * Returns the current time shifted by the given number of minutes. Negative values give a past
     * time.
     */
    public static Date getDataFuturaMinutos(final int minutos) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutos);
        return calendar.getTime();
    }

    /**
     * Returns the current time shifted by the given number of seconds. Calendar carries overflow
     * into minutes and hours.
     */
    public static Date getDataFuturaSegundos(final int segundos) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, segundos);
        return calendar.getTime();
    }

}
