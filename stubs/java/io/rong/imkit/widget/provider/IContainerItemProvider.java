// Stand-in for the IM kit's IContainerItemProvider (SDK not served): item providers that draw one message type's rows in the conversation screen.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

	View newView(Context context, ViewGroup group);

	/** Registered through RongIM.registerMessageTemplate; its @ProviderTag names the content class. */
	abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

		public abstract void bindView(View v, int position, T content, UIMessage message);

		/** The line the conversation list shows for a conversation whose latest message is this content. */
		public abstract Spannable getContentSummary(T data);

		public abstract void onItemClick(View view, int position, T content, UIMessage message);

		public void onItemLongClick(View view, int position, T content, UIMessage message) {
		}
	}
}
