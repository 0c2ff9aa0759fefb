package br.edu.welvorix.lased.daf.logic.registro.confReg.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request para a confirmação de registro do DAF.
 * 
 *
 */
@XmlRootElement(name = "pedConfRegistro")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReqConfRegistro extends BodyMessage {
	
	/**
	 * Qualified in the XML Signature namespace. The required flag marks it in the schema only;
	 * null is not rejected by the setter.
	 */
	@XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

	/**
	 * The element is named infConfRegistro while the field is infoConfRegistro. The annotation
	 * name is what appears in the XML, so renaming the field leaves the XML unchanged.
	 */
	@XmlElement(name = "infConfRegistro", required = true)
	private InfoConfRegistro infoConfRegistro;

	/**
	 * Retorna o objeto para as informações necessárias à confirmação de registro do DAF.
	 * 
	 * @return Objeto de informações necessárias ao registro.
	 */
	public InfoConfRegistro getInfoConfRegistro() {
		return infoConfRegistro;
	}

	/**
	 * Atribui o objeto para as informações necessárias à confirmação de registro do DAF.
	 * 
	 * @param infoConfRegistro Objeto de informações necessárias ao registro.
	 */
	public void setInfoConfRegistro(InfoConfRegistro infoConfRegistro) {
		this.infoConfRegistro = infoConfRegistro;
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
	 * Not a root element; it is only written inside pedConfRegistro. It maps a single field, so no
	 * propOrder is declared.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class InfoConfRegistro extends InfoRequest {
		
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
		 * Atribui o token de autorização necessário para a confirmação do registro.
		 * 
		 * @param tkAut Token de autorização.
		 */
		public void setTkAut(String tkAut) {
			this.tkAut = tkAut;
		}
		
	}
	
}
