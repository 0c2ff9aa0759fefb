/*
 * Plays the device side in the tests. Building a Dispositivo creates an RSA key pair and a
 * self-signed certificate that carries the CNPJ, plus a P-256 key pair for the DAF. assinar builds
 * the operation XML from field pairs and signs the inf element with the certificate key. enviar
 * wraps that body in a SOAP 1.2 envelope, posts it, and parses the reply. chamar joins the two
 * steps. texto and textos read response values by local name. chaveSef and chavePaf are left null
 * by the constructor and are filled in by callers after registration.
 */
package br.edu.welvorix.lased.daf;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lado do dispositivo nos testes: o certificado do contribuinte (CNPJ no primeiro otherName), o
 * par de chaves do DAF com o que ele recebe no registro, a assinatura XML dos pedidos e o envio
 * SOAP 1.2 aos serviços publicados.
 */
public class Dispositivo {

    /**
     * The service namespace, bound to the ns prefix of the operation element.
     */
    static final String NS = "http://services.daf.lased.welvorix.edu.br/";

    final String cnpj;
    final KeyPair chaveCertificado;
    final X509Certificate certificado;
    final String idDaf;
    final KeyPair chaveDaf;
    String chaveSef;
    String chavePaf;

    /**
     * Each instance generates its own keys, so two devices with the same CNPJ still sign with
     * different certificates.
     */
    public Dispositivo(String cnpj, String idDaf) throws Exception {
        this.cnpj = cnpj;
        this.idDaf = idDaf;
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        this.chaveCertificado = rsa.generateKeyPair();
        this.certificado = certificado(chaveCertificado, cnpj);
        this.chaveDaf = parEC();
    }

    /**
     * A key pair on the secp256r1 named curve.
     */
    static KeyPair parEC() throws Exception {
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(new ECGenParameterSpec("secp256r1"));
        return ec.generateKeyPair();
    }

    /**
     * Self-signed: the issuer and subject are the same name. The serial is the current time in
     * milliseconds. Validity runs from one day before now to 365 days after, so the certificate is
     * already in force even if clocks differ slightly.
     */
    static X509Certificate certificado(KeyPair par, String cnpj) throws Exception {
        X500Name nome = new X500Name("CN=Contribuinte " + cnpj);
        long agora = System.currentTimeMillis();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(nome, BigInteger.valueOf(agora),
                new Date(agora - 86400000L), new Date(agora + 86400000L * 365), nome, par.getPublic());
        // An otherName with OID 2.16.76.1.3.3 whose [0] explicit tag wraps the CNPJ as ASCII bytes
        // in an OCTET STRING.
        ASN1Encodable otherName = new DERSequence(new ASN1Encodable[] {new ASN1ObjectIdentifier("2.16.76.1.3.3"),
                new DERTaggedObject(true, 0, new DEROctetString(cnpj.getBytes(StandardCharsets.US_ASCII)))});
        b.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.otherName, otherName)));
        return new JcaX509CertificateConverter()
                .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(par.getPrivate())));
    }

    /**
     * Corpo assinado de uma operação: op contém ped, que contém a assinatura e inf (atributo Id),
     * com os campos dados em pares nome, valor.
     */
    public String assinar(String op, String ped, String inf, String... campos) throws Exception {
        // The Id value is "ID" plus idDaf, which is the same string the signature reference points
        // at.
        StringBuilder xml = new StringBuilder("<ns:" + op + " xmlns:ns=\"" + NS + "\"><" + ped + "><" + inf + " Id=\"ID" + idDaf + "\">");
        // campos must have an even length: pairs of name and value. With an odd count, campos[i +
        // 1] throws ArrayIndexOutOfBoundsException. For example, ("idDAF", "X", "xJust", "Y")
        // gives <idDAF>X</idDAF><xJust>Y</xJust>.
        for (int i = 0; i < campos.length; i += 2) {
            xml.append('<').append(campos[i]).append('>').append(campos[i + 1]).append("</").append(campos[i]).append('>');
        }
        xml.append("</").append(inf).append("></").append(ped).append("></ns:").append(op).append('>');
        Document doc = ler(xml.toString());
        Element elInf = (Element) doc.getElementsByTagName(inf).item(0);
        // Marks Id as an ID attribute. Without this, the "#ID..." reference cannot be resolved in
        // the DOM and signing fails.
        elInf.setIdAttribute("Id", true);

        XMLSignatureFactory f = XMLSignatureFactory.getInstance("DOM");
        // The enveloped transform leaves the Signature element out of its own digest. Exclusive
        // canonicalization then fixes the bytes that are hashed.
        List<Transform> transformacoes = List.of(f.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                f.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null));
        KeyInfoFactory kif = f.getKeyInfoFactory();
        // Passing elInf as the next sibling places the Signature element inside ped, just before
        // inf.
        f.newXMLSignature(
                f.newSignedInfo(f.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                        f.newSignatureMethod(SignatureMethod.RSA_SHA256, null),
                        List.of(f.newReference("#ID" + idDaf, f.newDigestMethod(DigestMethod.SHA256, null), transformacoes, null, null))),
                kif.newKeyInfo(List.of(kif.newX509Data(List.of(certificado)))))
                .sign(new DOMSignContext(chaveCertificado.getPrivate(), elInf.getParentNode(), elInf));

        StringWriter sw = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        // Leaves out the XML declaration, because the string is inserted inside the SOAP Body,
        // where a declaration would not be well-formed.
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(doc), new StreamResult(sw));
        return sw.toString();
    }

    /**
     * Envia o corpo num envelope SOAP 1.2 ao serviço e devolve o documento da resposta (ou da
     * falha).
     */
    public static Document enviar(String endereco, String corpo) throws Exception {
        // Uses the SOAP 1.2 envelope namespace, which goes together with the application/soap+xml
        // content type below.
        String envelope = "<env:Envelope xmlns:env=\"http://www.w3.org/2003/05/soap-envelope\"><env:Body>" + corpo
                + "</env:Body></env:Envelope>";
        HttpResponse<String> resposta = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(endereco))
                .header("Content-Type", "application/soap+xml; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(envelope, StandardCharsets.UTF_8)).build(),
                HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        // The HTTP status is not checked, so a fault body is parsed and returned like a normal
        // reply. A body that is not XML makes the parse throw.
        return ler(resposta.body());
    }

    public Document chamar(String endereco, String op, String ped, String inf, String... campos) throws Exception {
        return enviar(endereco, assinar(op, ped, inf, campos));
    }

    /**
     * Parsing is namespace-aware so that getElementsByTagNameNS can match elements by local name
     * under any prefix.
     */
    static Document ler(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Returns the text of the first element in document order with that local name, or null when
     * there is none; tests rely on the null to assert that an element is absent.
     */
    static String texto(Document doc, String tag) {
        NodeList nl = doc.getElementsByTagNameNS("*", tag);
        return nl.getLength() == 0 ? null : nl.item(0).getTextContent();
    }

    /**
     * Collects every match in document order, and returns an empty list when the tag is missing.
     */
    static List<String> textos(Document doc, String tag) {
        List<String> valores = new ArrayList<>();
        NodeList nl = doc.getElementsByTagNameNS("*", tag);
        for (int i = 0; i < nl.getLength(); i++) {
            valores.add(nl.item(i).getTextContent());
        }
        return valores;
    }
}
