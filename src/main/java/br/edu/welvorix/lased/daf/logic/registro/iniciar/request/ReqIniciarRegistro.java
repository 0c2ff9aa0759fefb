package br.edu.welvorix.lased.daf.logic.registro.iniciar.request;

import br.edu.welvorix.lased.daf.logic.BodyMessage;
import br.edu.welvorix.lased.daf.logic.InfoRequest;
import br.edu.welvorix.lased.daf.logic.signature.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request para o registro do DAF.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "pedRegistro")
public class ReqIniciarRegistro extends BodyMessage {
	
	/**
	 * Qualified in the XML Signature namespace. The required flag only marks it in a generated
	 * schema; null is not checked here.
	 */
	@XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
    protected SignatureType signature;

	@XmlElement(name = "infRegistro", required = true)
	private InfoIniciarRegistro infRegistro;

	/**
	 * Retorna o objeto para as informações necessárias ao registro do DAF.
	 * 
	 * @return Objeto de informações necessárias ao registro.
	 */
	public InfoIniciarRegistro getInfRegistro() {
		return infRegistro;
	}

	/**
	 * Atribui o objeto para as informações necessárias ao registro do DAF.
	 * 
	 * @param infRegistro Objeto de informações necessárias ao registro.
	 */
	public void setInfRegistro(InfoIniciarRegistro infRegistro) {
		this.infRegistro = infRegistro;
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
	 * propOrder fixes the element order and uses Java field names, not XML names, although the two
	 * coincide here. Renaming a field or adding one without updating this list makes JAXB context
	 * creation fail.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = {"modeloDaf", "cnpjFabricante", "cnpjContribuinte", "cnpjResponsavel", "idCSRT", "modoOp", "versaoSB", "certificadoSEF"})
	public static class InfoIniciarRegistro extends InfoRequest {
		
		// The required flag does not make the String fields mandatory at marshalling time. A null
		// one is still accepted by its setter.
		@XmlElement(name = "modeloDaf", required = true)
		private String modeloDaf;
		@XmlElement(name = "cnpjFabricante", required = true)
		private String cnpjFabricante;
		@XmlElement(name = "cnpjContribuinte", required = true)
		private String cnpjContribuinte;
		@XmlElement(name = "cnpjResponsavel", required = true)
		private String cnpjResponsavel;
		// Primitive int, so it is always marshalled even though it is not marked required. If
		// never set it is sent as 0, and an absent element unmarshals as 0.
		@XmlElement(name = "idCSRT")
		private int idCSRT;
		// Primitive boolean, so it can never be omitted. An unset field is written as false, and
		// an absent element reads back as false. The boxed modoOp in the mode-change request
		// behaves differently.
		@XmlElement(name = "modoOp")
		private boolean modoOp;
		// The required flag cannot catch an unset value here: an int that is never assigned is
		// sent as 0.
		@XmlElement(name = "versaoSB", required = true)
		private int versaoSB;
		@XmlElement(name = "certificadoSEF", required = true)
		private String certificadoSEF;
		
		/**
		 * Retorna a versão da SB atual.
		 * 
		 * @return Versão da SB.
		 */
		public int getVersaoSB() {
			return versaoSB;
		}
		
		/**
		 * Atribui a versão da SB atual.
		 * 
		 * @param versaoSB Versão da SB.
		 */
		public void setVersaoSB(int versaoSB) {
			this.versaoSB = versaoSB;
		}
		
		/**
		 * Retorna o certificado digital do SEF.
		 * 
		 * @return Certificado digital.
		 */
		public String getCertificadoSEF() {
			return certificadoSEF;
		}
		
		/**
		 * Atribui o certificado digital do SEF.
		 * 
		 * @param certificadoSEF Certificado digital.
		 */
		public void setCertificadoSEF(String certificadoSEF) {
			this.certificadoSEF = certificadoSEF;
		}

		/**
		 * Retorna o CNPJ do contribuinte.
		 * 
		 * @return CNPJ do contribuinte.
		 */
		public String getCnpjContribuinte() {
			return cnpjContribuinte;
		}
		
		/**
		 * Atribui o CNPJ do contribuinte.
		 * 
		 * @param cnpjContribuinte CNPJ do contribuinte.
		 */
		public void setCnpjContribuinte(String cnpjContribuinte) {
			this.cnpjContribuinte = cnpjContribuinte;
		}

		/**
		 * Retorna o CNPJ do responsável.
		 * 
		 * @return CNPJ do responsável.
		 */
		public String getCnpjResponsavel() {
			return cnpjResponsavel;
		}

		/**
		 * Atribui o CNPJ do responsável.
		 * 
		 * @param cnpjResponsavel CNPJ do responsável.
		 */
		public void setCnpjResponsavel(String cnpjResponsavel) {
			this.cnpjResponsavel = cnpjResponsavel;
		}

		/**
		 * Retorna o ID do CSRT.
		 * 
		 * @return ID do CSRT.
		 */
		public int getIdCSRT() {
			return idCSRT;
		}

		/**
		 * Atribui o ID do CSRT.
		 * 
		 * @param idCSRT ID do CSRT.
		 */
		public void setIdCSRT(int idCSRT) {
			this.idCSRT = idCSRT;
		}

		/**
		 * Retorna o modo de operação.
		 * 
		 * @return Modo de operação.
		 */
		public boolean isModoOp() {
			return modoOp;
		}
		
		/**
		 * Atribui o modo de operação.
		 * 
		 * @param modoOp Modo de operação.
		 */
		public void setModoOp(boolean modoOp) {
			this.modoOp = modoOp;
		}

		/**
		 * Retorna o modelo do DAF.
		 * 
		 * @return Modelo do DAF.
		 */
		public String getModeloDaf() {
			return modeloDaf;
		}

		/**
		 * Atribui o modelo do DAF.
		 * 
		 * @param modeloDaf Modelo do DAF.
		 */
		public void setModeloDaf(String modeloDaf) {
			this.modeloDaf = modeloDaf;
		}

		/**
		 * Retorna o CNPJ do fabricante.
		 * 
		 * @return CNPJ do fabricante.
		 */
		public String getCnpjFabricante() {
			return cnpjFabricante;
		}

		/**
		 * Atribui o CNPJ do fabricante.
		 * 
		 * @param cnpjFabricante CNPJ do fabricante.
		 */
		public void setCnpjFabricante(String cnpjFabricante) {
			this.cnpjFabricante = cnpjFabricante;
		}
		
	}
	
}
