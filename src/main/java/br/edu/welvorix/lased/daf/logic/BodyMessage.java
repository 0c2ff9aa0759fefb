package br.edu.welvorix.lased.daf.logic;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Base comum das mensagens de pedido e de resposta dos serviços.
 */
@XmlTransient
public abstract class BodyMessage {
}
