package br.edu.welvorix.lased.daf.logic.modoOperacao.altModoOperacao.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reponse para a mudança do modo de operação.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retModoOperacao")
public class RetModoOperacao extends Response {

	/**
	 * NONE access binds only annotated members, so this annotation alone maps the field. It is not
	 * required: if the element is absent, unmarshalling leaves the token null.
	 */
	@XmlElement(name = "tkDesafio")
	private String tkDesafio;
	
	/**
	 * Retorna o token do desafio.
	 * 
	 * @return Token do desafio.
	 */
	public String getTkDesafio() {
		return tkDesafio;
	}
	
	/**
	 * Atribui o valor do tkDesafio como atributo da instância de RetModoOperacao.
	 * 
	 * @param tkDesafio Token do desafio.
	 */
	public void setTkDesafio(String tkDesafio) {
		this.tkDesafio = tkDesafio;
	}
	
}
