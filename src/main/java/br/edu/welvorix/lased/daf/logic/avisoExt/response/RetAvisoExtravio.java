/*
 * Binds the retExtravio root to Response; NONE access with no fields means it adds no elements of
 * its own.
 */
package br.edu.welvorix.lased.daf.logic.avisoExt.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retExtravio")
public class RetAvisoExtravio extends Response {
    
}
