package br.edu.welvorix.lased.daf.logic.modoOperacao.confModoOperacao.response;

import br.edu.welvorix.lased.daf.logic.Response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reponse para a confirmação do modo de operação.
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(name = "retConfModoOperacao")
public class RetConfModoOperacao extends Response {

	/**
	 * Only annotated members are bound under NONE access. The element is optional, so a reply
	 * without it leaves the token null.
	 */
	@XmlElement(name = "tkModoOperacao")
	private String tkModoOperacao;

	/**
	 * Retorna o token do modo de operação.
	 * 
	 * @return Token do modo de operação.
	 */
	public String getTkModoOperacao() {
		return tkModoOperacao;
	}

	/**
	 * Atribui o token do modo de operação.
	 * @param tkModoOperacao Token do modo de operação.
	 */
	public void setTkModoOperacao(String tkModoOperacao) {
		this.tkModoOperacao = tkModoOperacao;
	}
	
}
