/*
 * Rejects incoming SOAP requests whose body lacks a valid XML digital signature. handleMessage
 * acts only on inbound messages and first requires at least one xmldsig Signature element in the
 * body. It then looks up the OpTypes entry for the WSDL operation to get the name of the signed
 * element. signatureValidation serializes the request element with bodyToString and passes it to
 * SignatureValidator. Either failure rewrites the body into a SOAP fault through
 * generateSOAPErrMessage and throws it, with status 9230 for a missing signature and 9229 for an
 * invalid one.
 */
package br.edu.welvorix.lased.daf.handler;

import br.edu.welvorix.lased.daf.utils.SignatureValidator;
import br.edu.welvorix.lased.daf.utils.types.OpTypes;
import br.edu.welvorix.lased.daf.utils.types.ServiceTypes;

import java.io.StringWriter;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.SOAPFaultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SOAPDAFHandler extends BaseHandler implements SOAPHandler<SOAPMessageContext> {

    private static final Logger log = LoggerFactory.getLogger(SOAPDAFHandler.class);

    /**
     * Retira o primeiro elemento do conteúdo do body da mensagem e o converte em uma String.
     *
     * @return um {@link String} contendo {@link SOAPBody} codificado.
     */
    private String bodyToString(SOAPBody soapBody) {
        // Serializes only the first child element of the body's first child element, skipping
        // whitespace between them. A body with no elements throws NullPointerException.
        Element operacao = (Element) soapBody.getElementsByTagNameNS("*", "*").item(0);
        Node pedido = operacao.getElementsByTagNameNS("*", "*").item(0);
        DOMSource source = new DOMSource(pedido);
        StringWriter stringWriter = new StringWriter();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The XML declaration is omitted, so the string begins at the request element itself
            // when handed to the signature check.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(source, new StreamResult(stringWriter));
        } catch (TransformerException e) {
            // On a transform failure the error is printed and whatever was written so far is
            // returned, which may be an empty string.
            e.printStackTrace();
        }
        return stringWriter.toString();
    }

    /**
     * Pega o body da mensagem recebida e valida a assinatura digital.
     */
    private void signatureValidation(SOAPBody soapBody, String tagSigned) {
        SignatureValidator sv = new SignatureValidator();
        String bodyString = bodyToString(soapBody);
        // Starts as false, so any exception from the validator, caught below, counts as an invalid
        // signature and leads to the 9229 fault.
        boolean isValid = false;
        try {
            isValid = sv.validateSignature(bodyString, tagSigned);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isValid) {
            throw generateSOAPErrMessage(soapBody, "Assinatura Inválida", "9229", "Assinatura digital inválida");
        }

    }

    /**
     * Esta função cria um {@link SOAPFaultException} para ser disparado
     * ao usuário com o status e motivo da falha.
     */
    private SOAPFaultException generateSOAPErrMessage(SOAPBody soapBody, String reason, String cStat, String xMotivo) {
        try {
            // The fault replaces the request in the body of the incoming message itself, since a
            // SOAP 1.2 body with a fault holds nothing else. Callers throw the returned exception.
            soapBody.removeContents();
            SOAPFault soapFault = soapBody.addFault();
            // The Sender fault code marks the request, not the server, as the cause, and the
            // reason becomes the fault string.
            soapFault.setFaultCode(SOAPConstants.SOAP_SENDER_FAULT);
            soapFault.setFaultString(reason);
            Detail detail = soapFault.addDetail();
            // cStat and xMotivo go into the fault detail as unqualified elements, using the same
            // names as the status and reason elements of Response.
            SOAPElement cStatElem = detail.addChildElement(new QName("", "cStat"));
            cStatElem.addTextNode(cStat);
            SOAPElement xMotivoElem = detail.addChildElement(new QName("", "xMotivo"));
            xMotivoElem.addTextNode(xMotivo);
            return new SOAPFaultException(soapFault);
        } catch (SOAPException e) {
            // A failure while building the fault is thrown here as WebServiceException, so the
            // caller's own throw is never reached.
            throw new WebServiceException(e);
        }
    }

    @Override
    public Set<QName> getHeaders() {
        // Null declares no header blocks that this handler processes.
        return null;
    }

    @Override
    public boolean handleMessage(SOAPMessageContext context) {
        boolean outBoundProperty = (boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);

        if (!outBoundProperty) {

            SOAPMessage soapMessage = context.getMessage();

            try {
                SOAPBody soapBody = soapMessage.getSOAPPart().getEnvelope().getBody();

                // The search covers the whole body subtree, so a Signature at any depth satisfies
                // this check. Whether it is valid is decided only later.
                NodeList nl = soapBody.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
                if (nl.getLength() == 0) {
                    throw generateSOAPErrMessage(soapBody, "Erro na validação da assinatura", "9230", "Elemento Signature não existente");
                }

                // Service and operation names come from the standard WSDL context properties that
                // the runtime fills in.
                QName qNameService = (QName) context.get("javax.xml.ws.wsdl.service");
                String service = qNameService.getLocalPart();

                QName qNameOperation = (QName) context.get("javax.xml.ws.wsdl.operation");
                String operation = qNameOperation.getLocalPart();

                ServiceTypes.getByName(service);
                OpTypes op = OpTypes.getByName(operation);

                // tagInf names the signed element and is passed to SignatureValidator together
                // with the serialized request.
                String tagSigned = op.tagInf;

                // A failed check throws the 9229 SOAPFaultException out of handleMessage, because
                // only SOAPException is caught here.
                signatureValidation(soapBody, tagSigned);

            } catch (SOAPException e) {
                // A SOAPException while reading the envelope is logged and false is returned. In
                // JAX-WS this stops the inbound chain and turns the exchange back toward the
                // client without reaching the endpoint.
                log.error(e.getMessage(), e);
                return false;
            }


        }
        // Outbound messages, and inbound ones that pass both checks, continue down the chain.
        return true;
    }

    @Override
    public boolean handleFault(SOAPMessageContext context) {
        // Returning false stops later handlers from processing the fault.
        return false;
    }

    @Override
    public void close(MessageContext context) {

    }

    @PostConstruct
    @Override
    public void init() {
    }

    @PreDestroy
    @Override
    public void destroy() {
    }

}
