/*
 * Abstract base for the message handlers. It holds a display name that subclasses set, and it
 * requires init and destroy methods that the container runs after construction and before removal.
 */
package br.edu.welvorix.lased.daf.handler;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.xml.ws.handler.MessageContext;

public abstract class BaseHandler<T extends MessageContext> {

	protected String handlerName = null;

	@PostConstruct
	public abstract void init();

	@PreDestroy
	public abstract void destroy();

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

}
