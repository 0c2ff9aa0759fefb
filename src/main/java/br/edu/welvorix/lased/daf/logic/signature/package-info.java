/**
 * Ligação JAXB da parte da assinatura XML (XML-DSig) lida pelos serviços.
 */
@XmlSchema(namespace = "http://www.w3.org/2000/09/xmldsig#", elementFormDefault = XmlNsForm.QUALIFIED)
package br.edu.welvorix.lased.daf.logic.signature;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
