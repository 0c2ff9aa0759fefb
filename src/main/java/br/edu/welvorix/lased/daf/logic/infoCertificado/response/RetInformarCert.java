package br.edu.welvorix.lased.daf.logic.infoCertificado.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reponse para a informação do certificado digital do DAF.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retInfoCertificado")
public class RetInformarCert extends Response {}
