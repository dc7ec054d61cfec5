// Stand-in for the IM SDK's Conversation (SDK not served): one kept conversation (type + target id), its title and latest message.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE(1, "private"), GROUP(2, "group"), SYSTEM(3, "system"), APP_PUBLIC_SERVICE(4, "app_public_service"),
		PUBLIC_SERVICE(5, "public_service");

		private final int value;
		private final String name;

		ConversationType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		/** Lower-case name, as used in the conversation URIs (path segment and query keys). */
		public String getName() {
			return name;
		}
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;
	private Message latestMessage;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	/** The newest kept message, null when all were deleted. */
	public Message getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(Message latestMessage) {
		this.latestMessage = latestMessage;
	}
}
