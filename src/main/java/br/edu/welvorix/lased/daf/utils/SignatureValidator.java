package br.edu.welvorix.lased.daf.utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.cert.X509Certificate;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Validação da assinatura XML (XML-DSig) de um pedido, com a chave do certificado do seu KeyInfo.
 */
public class SignatureValidator {

    /**
     * @param xml       o XML que contém o elemento assinado e o elemento Signature.
     * @param tagSigned nome do elemento assinado, cujo atributo Id é o alvo da Reference.
     * @return true quando a assinatura e as referências conferem.
     */
    public boolean validateSignature(String xml, String tagSigned) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        NodeList assinados = doc.getElementsByTagNameNS("*", tagSigned);
        for (int i = 0; i < assinados.getLength(); i++) {
            ((Element) assinados.item(i)).setIdAttribute("Id", true);
        }
        NodeList assinaturas = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        if (assinaturas.getLength() == 0) {
            return false;
        }
        DOMValidateContext contexto = new DOMValidateContext(new X509KeySelector(), assinaturas.item(0));
        XMLSignature assinatura = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto);
        return assinatura.validate(contexto);
    }

    /**
     * Entrega a chave pública do primeiro certificado X509 do KeyInfo.
     */
    private static class X509KeySelector extends KeySelector {
        @Override
        public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method,
                XMLCryptoContext context) throws KeySelectorException {
            if (keyInfo != null) {
                for (Object info : keyInfo.getContent()) {
                    if (info instanceof X509Data) {
                        for (Object dado : ((X509Data) info).getContent()) {
                            if (dado instanceof X509Certificate) {
                                final Key chave = ((X509Certificate) dado).getPublicKey();
                                return () -> chave;
                            }
                        }
                    }
                }
            }
            throw new KeySelectorException("Certificado X509 não encontrado no KeyInfo.");
        }
    }
}
