// Stand-in for the IM kit's RongIM (SDK not served): init/connect, send/insert/delete on the in-memory store, item providers, user info cache, behaviour listener.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	/** Taps in the conversation screen; returning true means handled (the item provider's click is then skipped). */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface UserInfoProvider {
		/** The user's info, or null when unknown. */
		UserInfo getUserInfo(String userId);
	}

	private static final RongIM INSTANCE = new RongIM();
	private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();
	private static final Map<String, UserInfo> userInfoCache = new HashMap<>();
	private static ConversationBehaviorListener behaviorListener;
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;

	private RongIM() {
	}

	/** Like a process start: the store and the connection begin empty (registrations are kept). */
	public static void init(Context context) {
		RongIMClient.init(context);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Token "rongtoken-&lt;userId&gt;" → onSuccess(userId); anything else → onTokenIncorrect; before init → onError. */
	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	/** The client while a user is connected, else null. */
	public RongIMClient getRongIMClient() {
		return RongIMClient.getCurrentUserId() == null ? null : RongIMClient.getInstance();
	}

	public void logout() {
		RongIMClient.logout();
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		RongIMClient.registerMessageType(type);
	}

	/** The provider draws the content class its @ProviderTag names (replacing an earlier one for it). */
	public static synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
		templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
	}

	public static synchronized IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<?> contentClass) {
		return templates.get(contentClass);
	}

	public static synchronized void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		behaviorListener = listener;
	}

	public static synchronized ConversationBehaviorListener getConversationBehaviorListener() {
		return behaviorListener;
	}

	public static synchronized void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public synchronized void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	/** From the cache, else from the provider (kept when the provider was set to be cached); null if unknown. */
	public static synchronized UserInfo getUserInfo(String userId) {
		UserInfo info = userInfoCache.get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null && cacheUserInfo) {
				userInfoCache.put(userId, info);
			}
		}
		return info;
	}

	/**
	 * Keeps the message as sent by the connected user: onAttached at once, onSuccess later on the main thread.
	 * Not connected or an unregistered content type → onError. pushContent/pushData are not used here.
	 */
	public void sendMessage(final Message message, String pushContent, String pushData,
							final IRongCallback.ISendMessageCallback callback) {
		String userId = RongIMClient.getCurrentUserId();
		final Message kept = userId == null ? null
				: RongIMClient.keep(message, userId, Message.MessageDirection.SEND);
		if (callback == null) {
			return;
		}
		if (kept == null) {
			final RongIMClient.ErrorCode code = userId == null ? RongIMClient.ErrorCode.NOT_CONNECTED
					: RongIMClient.ErrorCode.UNKNOWN_MESSAGE_TYPE;
			RongIMClient.runOnMain(new Runnable() {
				@Override
				public void run() {
					callback.onError(message, code);
				}
			}, true);
			return;
		}
		callback.onAttached(kept);
		RongIMClient.runOnMain(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(kept);
			}
		}, true);
	}

	/**
	 * Keeps a message locally only (nothing is sent): direction SEND when senderUserId is the connected user,
	 * else RECEIVE. The kept message (with its id) goes to onSuccess on the main thread.
	 */
	public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
							  MessageContent content, final RongIMClient.ResultCallback<Message> callback) {
		Message.MessageDirection direction = senderUserId != null
				&& senderUserId.equals(RongIMClient.getCurrentUserId())
				? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE;
		final Message kept = RongIMClient.keep(Message.obtain(targetId, type, content), senderUserId, direction);
		if (callback == null) {
			return;
		}
		RongIMClient.runOnMain(new Runnable() {
			@Override
			public void run() {
				if (kept == null) {
					callback.onError(RongIMClient.ErrorCode.UNKNOWN_MESSAGE_TYPE);
				} else {
					callback.onSuccess(kept);
				}
			}
		}, true);
	}

	/** Ids not kept (e.g. 0) are skipped; onSuccess(true) when any message was removed. */
	public void deleteMessages(int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
		final boolean removed = RongIMClient.deleteMessages(messageIds);
		if (callback == null) {
			return;
		}
		RongIMClient.runOnMain(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(removed);
			}
		}, true);
	}

	/** Opens the conversation screen: ACTION_VIEW rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=…&amp;title=…. */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Test hook: forgets the store, connection, types, providers, plugins, listener and user infos. */
	public static synchronized void reset() {
		RongIMClient.reset();
		RongExtensionManager.getInstance().clear();
		templates.clear();
		userInfoCache.clear();
		behaviorListener = null;
		userInfoProvider = null;
		cacheUserInfo = false;
	}
}
