/*
 * Serializable wrapper that carries a MessageForm as an EventBus event.
 */
package com.app.jokes.protocol;

import java.io.Serializable;

public class MessageEvent implements Serializable {
	private MessageForm form;

	public MessageEvent(MessageForm form) {
		this.form = form;
	}

	public MessageForm getForm() {
		return form;
	}
}
