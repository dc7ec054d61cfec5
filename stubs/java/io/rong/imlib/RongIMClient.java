// Stand-in for the IM SDK's RongIMClient (SDK not served): in-process IM: token connect, registered message types and a static in-memory store of conversations and messages.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * A token "rongtoken-&lt;userId&gt;" (as the backend stand-in issues them) connects as userId. Conversations and
 * messages are kept per connected user. Callbacks come on the main thread; tests idle the main looper.
 */
public class RongIMClient {

	public enum ErrorCode {
		NOT_INIT, NOT_CONNECTED, UNKNOWN_MESSAGE_TYPE
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback {
		public abstract void onTokenIncorrect();

		/** userId: the id the token stands for. */
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	public static final String TOKEN_PREFIX = "rongtoken-";

	private static final RongIMClient CLIENT = new RongIMClient();
	private static Context appContext;
	private static String currentUserId;
	private static int nextMessageId = 1;
	private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
	/** key: user + "/" + type name + "/" + targetId */
	private static final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
	private static final Map<String, List<Message>> messages = new HashMap<>();
	private static final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return CLIENT;
	}

	/** Like a process start: no user connected, no message kept, no change listener (registered types stay). */
	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		currentUserId = null;
		nextMessageId = 1;
		conversations.clear();
		messages.clear();
		changeListeners.clear();
		registerMessageType(TextMessage.class);
	}

	public static synchronized Context getContext() {
		return appContext;
	}

	public static void connect(String token, final ConnectCallback callback) {
		final String userId;
		final boolean initialised;
		synchronized (RongIMClient.class) {
			initialised = appContext != null;
			userId = token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()
					? token.substring(TOKEN_PREFIX.length()) : null;
			if (initialised && userId != null) {
				currentUserId = userId;
			}
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (!initialised) {
					callback.onError(ErrorCode.NOT_INIT);
				} else if (userId == null) {
					callback.onTokenIncorrect();
				} else {
					callback.onSuccess(userId);
				}
			}
		}, true);
		notifyChanged();
	}

	/** The connected user's id, null when not connected. */
	public static synchronized String getCurrentUserId() {
		return currentUserId;
	}

	public static void logout() {
		synchronized (RongIMClient.class) {
			currentUserId = null;
		}
		notifyChanged();
	}

	public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
		types.put(type.getAnnotation(MessageTag.class).value(), type);
	}

	/** The registered content class of a type name (@MessageTag value), or null. */
	public static synchronized Class<? extends MessageContent> getMessageType(String objectName) {
		return types.get(objectName);
	}

	/** Rebuilds a content from its type name and encode() bytes through the class's (byte[]) constructor; null if unregistered. */
	public static MessageContent decode(String objectName, byte[] data) {
		Class<? extends MessageContent> type = getMessageType(objectName);
		if (type == null) {
			return null;
		}
		try {
			return type.getConstructor(byte[].class).newInstance((Object) data);
		} catch (Exception e) {
			throw new IllegalStateException("cannot decode " + objectName, e);
		}
	}

	/**
	 * Keeps the message in its conversation of the current user, as the content decoded from its own encode()
	 * (as it would come back from the store). Gives the message its id, object name, sender, direction and
	 * time. Returns null when the content's type is not registered.
	 */
	public static Message keep(Message message, String senderUserId, Message.MessageDirection direction) {
		MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
		if (tag == null || getMessageType(tag.value()) == null) {
			return null;
		}
		MessageContent content = decode(tag.value(), message.getContent().encode());
		synchronized (RongIMClient.class) {
			message.setMessageId(nextMessageId++);
			message.setObjectName(tag.value());
			message.setContent(content);
			message.setSenderUserId(senderUserId);
			message.setMessageDirection(direction);
			message.setSentTime(System.currentTimeMillis());
			String key = key(message.getConversationType(), message.getTargetId());
			conversation(key, message.getConversationType(), message.getTargetId()).setLatestMessage(message);
			List<Message> list = messages.get(key);
			if (list == null) {
				list = new ArrayList<>();
				messages.put(key, list);
			}
			list.add(message);
		}
		notifyChanged();
		return message;
	}

	/**
	 * Test hook / incoming side: a message the other party sent, given as type name and encoded bytes. Returns the
	 * kept message, or null when the type is not registered.
	 */
	public static Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
										 String objectName, byte[] data) {
		MessageContent content = decode(objectName, data);
		if (content == null) {
			return null;
		}
		return keep(Message.obtain(targetId, type, content), senderUserId, Message.MessageDirection.RECEIVE);
	}

	/** Removes the messages with these ids (ids not kept are skipped); returns whether any was removed. */
	public static boolean deleteMessages(int[] messageIds) {
		boolean removed = false;
		synchronized (RongIMClient.class) {
			for (Map.Entry<String, List<Message>> entry : messages.entrySet()) {
				List<Message> list = entry.getValue();
				for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
					Message m = it.next();
					for (int id : messageIds) {
						if (m.getMessageId() == id) {
							it.remove();
							removed = true;
							break;
						}
					}
				}
				Conversation c = conversations.get(entry.getKey());
				c.setLatestMessage(list.isEmpty() ? null : list.get(list.size() - 1));
			}
		}
		if (removed) {
			notifyChanged();
		}
		return removed;
	}

	/** The current user's messages of one conversation, oldest first (a copy). */
	public static synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		List<Message> list = messages.get(key(type, targetId));
		return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
	}

	/** The current user's conversations that hold a message, newest first. */
	public static synchronized List<Conversation> getConversationList() {
		String prefix = user() + "/";
		List<Conversation> list = new ArrayList<>();
		for (Map.Entry<String, Conversation> entry : conversations.entrySet()) {
			if (entry.getKey().startsWith(prefix) && entry.getValue().getLatestMessage() != null) {
				list.add(entry.getValue());
			}
		}
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				return Integer.compare(b.getLatestMessage().getMessageId(), a.getLatestMessage().getMessageId());
			}
		});
		return list;
	}

	/** The current user's conversation (made when first needed). */
	public static synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
		return conversation(key(type, targetId), type, targetId);
	}

	/** Forgets every message, conversation, type and the connection (for tests). */
	public static synchronized void reset() {
		appContext = null;
		currentUserId = null;
		nextMessageId = 1;
		types.clear();
		conversations.clear();
		messages.clear();
		changeListeners.clear();
	}

	/** r runs (on the main thread) whenever the store or the connection changes. */
	public static void addChangeListener(Runnable r) {
		changeListeners.add(r);
	}

	public static void removeChangeListener(Runnable r) {
		changeListeners.remove(r);
	}

	/** Runs r on the main thread: posted when later is true or when called from another thread. */
	public static void runOnMain(Runnable r, boolean later) {
		if (!later && Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	private static void notifyChanged() {
		for (final Runnable r : changeListeners) {
			runOnMain(r, false);
		}
	}

	private static String user() {
		return currentUserId == null ? "" : currentUserId;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return user() + "/" + type.getName() + "/" + targetId;
	}

	private static Conversation conversation(String key, Conversation.ConversationType type, String targetId) {
		Conversation c = conversations.get(key);
		if (c == null) {
			c = new Conversation(type, targetId);
			conversations.put(key, c);
		}
		return c;
	}
}
