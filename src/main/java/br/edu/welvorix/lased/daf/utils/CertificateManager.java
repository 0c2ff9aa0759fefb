/*
 * Parses a DER X.509 certificate once in the constructor, then lists the subject alternative names
 * of one chosen GeneralName type. otherName entries are decoded from their DER form into text with
 * Bouncy Castle.
 */
package br.edu.welvorix.lased.daf.utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * Lê um certificado X.509 (DER) e os seus nomes alternativos do sujeito.
 */
public class CertificateManager {

    private final X509Certificate certificado;

    /**
     * Invalid DER raises CertificateException here, so every instance holds a parsed certificate.
     */
    public CertificateManager(byte[] certificadoDer) throws CertificateException {
        this.certificado = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificadoDer));
    }

    /**
     * Valores dos nomes alternativos do sujeito do tipo pedido, na ordem do certificado. Para 0
     * (otherName) cada valor é o texto guardado dentro do otherName.
     */
    public List<String> getSubjectAltNames(int tipo) throws Exception {
        List<String> valores = new ArrayList<>();
        Collection<List<?>> nomes = certificado.getSubjectAlternativeNames();
        // The JDK returns null when the certificate lacks the subject alternative name extension,
        // which yields an empty list.
        if (nomes == null) {
            return valores;
        }
        for (List<?> nome : nomes) {
            // Each entry is a two-item list whose first item is the GeneralName tag, for example 0
            // otherName, 1 rfc822Name, 2 dNSName.
            if ((Integer) nome.get(0) != tipo) {
                continue;
            }
            Object valor = nome.get(1);
            // The JDK gives otherName values as DER byte arrays and the textual types as Strings.
            valores.add(valor instanceof byte[] ? textoOtherName((byte[]) valor) : valor.toString());
        }
        return valores;
    }

    // OtherName ::= SEQUENCE { type-id OBJECT IDENTIFIER, value [0] EXPLICIT ANY }
    private static String textoOtherName(byte[] der) throws Exception {
        ASN1Primitive asn1 = ASN1Primitive.fromByteArray(der);
        // The DER can arrive wrapped in the GeneralName [0] tag, which is removed before the
        // sequence is read.
        if (asn1 instanceof ASN1TaggedObject) {
            asn1 = ((ASN1TaggedObject) asn1).getBaseObject().toASN1Primitive();
        }
        ASN1Primitive valor = ASN1Sequence.getInstance(asn1).getObjectAt(1).toASN1Primitive();
        // This peels off the explicit [0] around the value and any further tagging inside it.
        while (valor instanceof ASN1TaggedObject) {
            valor = ((ASN1TaggedObject) valor).getBaseObject().toASN1Primitive();
        }
        // An OCTET STRING is read as UTF-8; any other value must be an ASN.1 string type, or the
        // cast throws ClassCastException.
        if (valor instanceof ASN1OctetString) {
            return new String(((ASN1OctetString) valor).getOctets(), java.nio.charset.StandardCharsets.UTF_8);
        }
        return ((ASN1String) valor).getString();
    }
}
