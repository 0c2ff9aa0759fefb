package br.edu.welvorix.lased.daf.logic.modoOperacao.confModoOperacao.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request para a confirmação de modo de operação.
 * 
 *
 */
@XmlRootElement(name = "pedConfModoOperacao")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqConfModoOperacao extends BodyMessage {
	
	/**
	 * Qualified in the XML Signature namespace. The required flag is a schema marker only; a null
	 * value is not rejected by the setter.
	 */
	@XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

	/**
	 * The required flag is not checked when the field is set. A null value reaches marshalling
	 * unchanged.
	 */
	@XmlElement(name = "infConfModoOperacao", required = true)
	private InfConfModoOperacao infConfModoOperacao;

	/**
	 * Retorna o objeto para as informações necessárias à confirmação da alteração de modo de operação.
	 * 
	 * @return Objeto de informações necessárias à alteração.
	 */
	public InfConfModoOperacao getInfConfModoOperacao() {
		return infConfModoOperacao;
	}

	/**
	 * Atribui o objeto para as informações necessárias à confirmação da alteração de modo de operação.
	 * 
	 * @param infConfModoOperacao Objeto de informações necessárias à alteração.
	 */
	public void setInfConfModoOperacao(InfConfModoOperacao infConfModoOperacao) {
		this.infConfModoOperacao = infConfModoOperacao;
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
	 * Not a root element; it is only written inside pedConfModoOperacao. No propOrder is declared,
	 * which is harmless while the class maps a single field.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class InfConfModoOperacao extends InfoRequest {
		
		@XmlElement(name = "tkAut", required = true)
		private String tkAut;

		/**
		 * Retorna o token de autorização.
		 * 
		 * @return Token de autorização.
		 */
		public String getTkAut() {
			return tkAut;
		}
		
		/**
		 * Atribui o token de autorização necessário para a confirmação da alteração.
		 * 
		 * @param tkAut Token de autorização.
		 */
		public void setTkAut(String tkAut) {
			this.tkAut = tkAut;
		}
		
	}
	
}
