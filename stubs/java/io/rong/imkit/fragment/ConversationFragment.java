// Stand-in for the IM kit's ConversationFragment (SDK not served): shows one kept conversation's messages through the registered item providers, with the input (RongExtension) below.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The conversation comes from setUri (rong://&lt;pkg&gt;/conversation/&lt;type&gt;?targetId=…), or until then from the
 * host activity's intent data of the same form (a "title" there becomes the conversation's title, also for a
 * later setUri without one). The input is a
 * RongExtension with the id R.id.rc_extension of the app.
 */
public class ConversationFragment extends Fragment {
	private Conversation.ConversationType conversationType;
	private String targetId;
	private String title;
	private LinearLayout messageList;
	private RongExtension extension;
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		messageList = new LinearLayout(context);
		messageList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(messageList, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		extension = new RongExtension(context);
		int id = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
		if (id != 0) {
			extension.setId(id);
		}
		extension.setFragment(this);
		root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Uri data = getActivity().getIntent().getData();
		if (conversationType == null && data != null && data.getQueryParameter("targetId") != null) {
			applyUri(data);
		} else if (conversationType != null) {
			extension.setConversation(conversationType, targetId);
		}
		RongIMClient.addChangeListener(refresher);
		refresh();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIMClient.removeChangeListener(refresher);
		messageList = null;
		extension = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (extension != null) {
			extension.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setUri(Uri uri) {
		applyUri(uri);
		refresh();
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	private void applyUri(Uri uri) {
		conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		if (!TextUtils.equals(targetId, uri.getQueryParameter("targetId"))) {
			title = null;
		}
		targetId = uri.getQueryParameter("targetId");
		if (!TextUtils.isEmpty(uri.getQueryParameter("title"))) {
			title = uri.getQueryParameter("title");
		}
		if (!TextUtils.isEmpty(title)) {
			RongIMClient.getConversation(conversationType, targetId).setConversationTitle(title);
		}
		if (extension != null) {
			extension.setConversation(conversationType, targetId);
		}
	}

	/** One row per kept message, oldest first: sent ones at the right, received ones at the left. */
	private void refresh() {
		if (messageList == null || conversationType == null) {
			return;
		}
		messageList.removeAllViews();
		List<Message> messages = RongIMClient.getMessages(conversationType, targetId);
		for (int i = 0; i < messages.size(); i++) {
			View row = row(messages.get(i), i);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = messages.get(i).getMessageDirection() == Message.MessageDirection.SEND
					? Gravity.END : Gravity.START;
			lp.setMargins(16, 8, 16, 8);
			messageList.addView(row, lp);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private View row(final Message message, final int position) {
		final Context context = getActivity();
		final MessageContent content = message.getContent();
		final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
		final UIMessage uiMessage = new UIMessage(message);
		final View view;
		if (provider != null) {
			view = provider.newView(context, messageList);
			provider.bindView(view, position, content, uiMessage);
		} else {
			TextView text = new TextView(context);
			text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent()
					: "[" + message.getObjectName() + "]");
			text.setPadding(24, 12, 24, 12);
			view = text;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if ((listener == null || !listener.onMessageClick(context, v, message)) && provider != null) {
					provider.onItemClick(v, position, content, uiMessage);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if ((listener == null || !listener.onMessageLongClick(context, v, message)) && provider != null) {
					provider.onItemLongClick(v, position, content, uiMessage);
				}
				return true;
			}
		});
		return view;
	}
}
