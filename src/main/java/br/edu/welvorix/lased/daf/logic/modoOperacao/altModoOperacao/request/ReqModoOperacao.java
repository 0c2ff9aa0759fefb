package br.edu.welvorix.lased.daf.logic.modoOperacao.altModoOperacao.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request para o bloco de mudanças de modo de operação.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "pedModoOperacao")
public class ReqModoOperacao extends BodyMessage {
	
	/**
	 * Placed in the XML Signature namespace, so it is written as a qualified xmldsig Signature
	 * element, not as an element of this document's namespace. The required flag only marks it as
	 * mandatory in a generated schema. The setter accepts null without any check.
	 */
	@XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

	@XmlElement(name = "infModoOperacao", required = true)
	private InfModoOperacao infModoOperacao;

	/**
	 * Retorna o objeto de informações de modo de operação.
	 * 
	 * @return Objeto de informações de modo de operação.
	 */
	public InfModoOperacao getInfModoOperacao() {
		return infModoOperacao;
	}

	/**
	 * Atribui as informações de modo de operação.
	 * 
	 * @param infModoOperacao Informações de modo de operação.
	 */
	public void setInfModoOperacao(InfModoOperacao infModoOperacao) {
		this.infModoOperacao = infModoOperacao;
	}
	
	/**
     * Gets the value of the signature property.
     * 
     * @return
     *     possible object is
     *     {@link SignatureType }
     *     
     */
    public SignatureType getSignature() {
        return signature;
    }

    /**
     * Sets the value of the signature property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureType }
     *     
     */
    public void setSignature(SignatureType value) {
        this.signature = value;
    }
    
	/**
	 * This class has no root element, so it is only marshalled as the infModoOperacao child.
	 * propOrder must list every mapped field of this class. A new field left out of it makes JAXB
	 * context creation fail.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = {"modoOp", "xJust"})
	public static class InfModoOperacao extends InfoRequest {
		
		// Boxed Boolean, so if it is never set the element is left out when marshalling, rather
		// than being written as false.
		@XmlElement(name = "modoOp", required = true)
		private Boolean modoOp;
		@XmlElement(name = "xJust", required = true)
		private String xJust;
		
		/**
		 * Retorna o novo modo de operação.
		 * 
		 * @return Modo de operação.
		 */
		public Boolean getModoOp() {
			return modoOp;
		}
		
		/**
		 * Atribui um novo modo de operação.
		 *
		 * @param modoOp Modo de operação.
		 */
		public void setModoOp(Boolean modoOp) {
			this.modoOp = modoOp;
		}

		/**
		 * Retorna a justificativa da alteração.
		 * 
		 * @return Justificativa da alteração.
		 */
		public String getxJust() {
			// With field access the element name comes from the field annotation, so this getter's
			// unusual name has no effect on the mapping.
			return xJust;
		}

		/**
		 * Atribui uma justificativa para a alteração do modo de operação.
		 * 
		 * @param xJust Justificativa para a alteração.
		 */
		public void setxJust(String xJust) {
			this.xJust = xJust;
		}

	}
	
}
