// Stand-in for the IM kit's ConversationListFragment (SDK not served): lists the kept conversations (title, latest message summary); a tap opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Shows the connected user's conversations that hold messages, newest first. After setUri
 * (rong://&lt;pkg&gt;/conversationlist?&lt;type name&gt;=…) only the types named in the query are listed.
 */
public class ConversationListFragment extends Fragment {
	private Uri uri;
	private LinearLayout list;
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		RongIMClient.addChangeListener(refresher);
		refresh();
		return scroll;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIMClient.removeChangeListener(refresher);
		list = null;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
		refresh();
	}

	private void refresh() {
		if (list == null) {
			return;
		}
		list.removeAllViews();
		for (Conversation conversation : RongIMClient.getConversationList()) {
			if (uri != null && uri.getQueryParameter(conversation.getConversationType().getName()) == null) {
				continue;
			}
			list.addView(row(conversation), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private View row(final Conversation conversation) {
		final Context context = getActivity();
		final String title = title(conversation);
		Message latest = conversation.getLatestMessage();
		IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(latest.getContent().getClass());
		CharSequence summary;
		if (provider != null) {
			summary = provider.getContentSummary(latest.getContent());
		} else if (latest.getContent() instanceof TextMessage) {
			summary = ((TextMessage) latest.getContent()).getContent();
		} else {
			summary = "[" + latest.getObjectName() + "]";
		}
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(32, 20, 32, 20);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(16);
		titleView.setTextColor(Color.BLACK);
		row.addView(titleView);
		TextView summaryView = new TextView(context);
		summaryView.setText(summary);
		summaryView.setTextColor(Color.GRAY);
		row.addView(summaryView);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.getInstance().startConversation(context, conversation.getConversationType(),
						conversation.getTargetId(), title);
			}
		});
		return row;
	}

	/** The conversation's title, else the target's user info name, else the target id. */
	private String title(Conversation conversation) {
		if (!TextUtils.isEmpty(conversation.getConversationTitle())) {
			return conversation.getConversationTitle();
		}
		UserInfo info = RongIM.getUserInfo(conversation.getTargetId());
		if (info != null && !TextUtils.isEmpty(info.getName())) {
			return info.getName();
		}
		return conversation.getTargetId();
	}
}
