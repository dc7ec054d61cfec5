// Stand-in for the IM kit's RongExtension (SDK not served): the conversation input: a text box, a send button and the registered plugins' buttons.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
	private Conversation.ConversationType conversationType;
	private String targetId;
	private Fragment fragment;
	private final EditText input;
	private final Button sendButton;
	private final LinearLayout pluginBar;
	private final List<IPluginModule> plugins = new ArrayList<>();

	public RongExtension(Context context) {
		this(context, null);
	}

	public RongExtension(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout inputBar = new LinearLayout(context);
		input = new EditText(context);
		input.setHint("请输入消息");
		inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		sendButton = new Button(context);
		sendButton.setText("发送");
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (TextUtils.isEmpty(text) || conversationType == null) {
					return;
				}
				input.setText("");
				RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
						null, null, null);
			}
		});
		inputBar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pluginBar = new LinearLayout(context);
		addView(pluginBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The fragment the plugins get in onClick. */
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/** Sets the conversation the input sends to, and shows the plugins the extension modules give for its type. */
	public void setConversation(Conversation.ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		plugins.clear();
		pluginBar.removeAllViews();
		for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
			List<IPluginModule> list = module.getPluginModules(conversationType);
			if (list != null) {
				plugins.addAll(list);
			}
		}
		for (final IPluginModule plugin : plugins) {
			Button button = new Button(getContext());
			button.setText(plugin.obtainTitle(getContext()));
			button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					plugin.onClick(fragment, RongExtension.this);
				}
			});
			pluginBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public EditText getInputEditText() {
		return input;
	}

	public Button getSendButton() {
		return sendButton;
	}

	/** The plugin buttons, in order (one child per plugin). */
	public LinearLayout getPluginBar() {
		return pluginBar;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IPluginModule plugin : plugins) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}
}
