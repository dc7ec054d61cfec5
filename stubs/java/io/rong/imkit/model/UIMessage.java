// Stand-in for the IM kit's UIMessage (SDK not served): a kept message as handed to item providers.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
	private final Message message;

	public UIMessage(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	public Message.MessageDirection getMessageDirection() {
		return message.getMessageDirection();
	}
}
