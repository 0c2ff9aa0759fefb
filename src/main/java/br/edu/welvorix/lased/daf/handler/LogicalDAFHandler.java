/*
 * Checks each incoming logical message payload against the XML schema chosen by its WSDL operation
 * name, before the endpoint receives it. handleMessage reads the message direction and the
 * operation name from the message context. For inbound messages it builds a validator through
 * SchemaValidator for the OpTypes entry with that name. It throws WebServiceException when the
 * schema cannot be loaded or the payload fails validation. Outbound messages pass without any
 * check.
 */
package br.edu.welvorix.lased.daf.handler;

import br.edu.welvorix.lased.daf.utils.SchemaValidator;
import br.edu.welvorix.lased.daf.utils.types.OpTypes;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.validation.Validator;
import javax.xml.ws.LogicalMessage;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.LogicalHandler;
import javax.xml.ws.handler.LogicalMessageContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

public class LogicalDAFHandler extends BaseHandler<LogicalMessageContext> implements LogicalHandler<LogicalMessageContext> {

    static final Logger LOGGER = LogManager.getLogger(LogicalDAFHandler.class.getName());

    public LogicalDAFHandler() {
        super.setHandlerName("Logical Handler");
    }

    @Override
    public boolean handleMessage(LogicalMessageContext context) {
        // The JAX-WS runtime sets this property. Unboxing it into a primitive means a missing
        // value throws NullPointerException instead of being treated as inbound.
        boolean outBoundProperty = (boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        // The operation comes from the standard WSDL operation context property, and only its
        // local part, without namespace, is the key looked up in OpTypes.
        QName qName = (QName) context.get("javax.xml.ws.wsdl.operation");
        String operation = qName.getLocalPart();

        LogicalMessage lm = context.getMessage();
        Source payload = lm.getPayload();

        SchemaValidator schemaValidator = new SchemaValidator();
        if (!outBoundProperty) {
            Validator vl = null;
            try {
                // If the validator cannot be built, the message is refused below, as it cannot be
                // checked against its schema.
                vl = schemaValidator.createValidator(OpTypes.getByName(operation).name);
            } catch (SAXException | IOException | URISyntaxException e) {
                e.printStackTrace();
            }
            if (vl == null) {
                throw new WebServiceException("Esquema de " + operation + " indisponível.");
            } else {
                try {
                    vl.validate(payload);
                } catch (SAXException e) {
                    // A SAXException means the payload breaks the schema, so it is wrapped in
                    // WebServiceException to abort the exchange and carry the parse error back to
                    // the caller.
                    throw new WebServiceException(e);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returning true lets the handler chain and the endpoint continue, so a message is
        // rejected only through the exceptions above.
        return true;
    }

    @Override
    public boolean handleFault(LogicalMessageContext context) {
        // Returning false from handleFault stops later handlers in the chain from processing the
        // fault.
        return false;
    }

    @Override
    public void close(MessageContext context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {

    }

}
