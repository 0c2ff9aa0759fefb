package br.edu.welvorix.lased.daf.logic.registro.confReg.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Response para a confirmação de registro do DAF.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retConfRegistro")
public class RetConfRegistro extends Response {

	/**
	 * NONE access binds only annotated members. The element is optional, so a reply without it
	 * unmarshals to a null token.
	 */
	@XmlElement(name = "tkChaves")
	private String tkChaves;

	/**
	 * Retorna o token de chaves.
	 * 
	 * @return Token de chaves.
	 */
	public String getTkChaves() {
		return tkChaves;
	}
	
	/**
	 * Atribui o valor do tkChaves como atributo da instância de RetConfRegistro.
	 * 
	 * @param tkChaves Token de chaves.
	 */
	public void setTkChaves(String tkChaves) {
		this.tkChaves = tkChaves;
	}
	
}
