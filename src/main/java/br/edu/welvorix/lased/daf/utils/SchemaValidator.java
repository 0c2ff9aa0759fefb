package br.edu.welvorix.lased.daf.utils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.xml.sax.SAXException;

public class SchemaValidator {
	private static final Logger log = LoggerFactory.getLogger(SchemaValidator.class);
	
	private Validator validator = null;

	@Value("${removerRegistro}")
	private String removerRegistro;

	/**
	 * Maps an operation name to its schema file. Request and confirmation operations share one
	 * XSD. A null name throws NullPointerException at the switch, and an unrecognised name leaves
	 * the file name as just ".xsd", found nowhere, so null is returned. Each call replaces the stored
	 * validator.
	 */
	public Validator createValidator(String nomeOperacao) throws URISyntaxException, SAXException, IOException {
		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		String nomeXsd = "";
		
		switch(nomeOperacao) {
			case "iniciarRegistro":
			case "confirmarRegistro":
				nomeXsd += "DAFRegistroDispositivo";
				break;
			case "removerRegistro":
			case "confirmarRemoverRegistro":
				nomeXsd += "DAFRemocaoRegistro";
				break;
			case "solicitarCertificado":
				nomeXsd += "DAFAtualizacaoCertificado";
				break;
			case "obterResultadoAutorizacao":
				nomeXsd += "DAFResultadoAutorizacao";
				break;
			case "consultarVersaoSB":
				nomeXsd += "DAFConsultaSB";
				break;
			case "consultarDispositivo" :
				nomeXsd += "DAFConsultaDispositivo";
				break;
			case "avisarExtravio" :
				nomeXsd += "DAFAvisoExtravio";
				break;
			case "solicitarChavePAF" :
				nomeXsd += "DAFSolicitarChavePAF";
				break;
			case "alterarModoOperacao" :
			case "confirmarModoOperacao" :
				nomeXsd += "DAFAlteracaoModoOperacao";
				break;
			case "informarCertificado" :
				nomeXsd += "DAFInformaCertificado";
				break;
		}
		
		nomeXsd += ".xsd";
		
		try
		{	
			Schema schema;
			// A leading slash resolves from the classpath root. If nothing is found, the class
			// loader is tried with "xsd/", since its resource names take no leading slash.
			URL u = getClass().getResource("/resources/xsd/" + nomeXsd);
			if ( u != null )
			{
				schema = schemaFactory.newSchema(u);
			} else {
				// fall back to the classpath root; a schema found in neither place gives null
				u = getClass().getClassLoader().getResource("xsd/" + nomeXsd);
				if ( u == null )
				{
					return null;
				}
				schema = schemaFactory.newSchema(u);
			}
		
			validator = schema.newValidator();
		}
		catch( SAXException e )
		{
			// Schema parse errors are logged and reported as a null return.
			log.error(e.getMessage(), e);
			return null;
		}

		return validator;
	}
}
