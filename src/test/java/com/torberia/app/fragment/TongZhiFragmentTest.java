package com.torberia.app.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.hxim.ui.HXIMLoginActivity;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.ui.zhiwei.MessageAct;
import com.torberia.app.utils.SafePreference;

import java.time.LocalDate;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** The messages tab (TongZhiFragment): system notifications with their unread count, the "乐乐" chat and the conversations. */
public class TongZhiFragmentTest extends AppTestSupport {

	private View messagesTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_tongzhi).performClick();
		return main.getSupportFragmentManager().findFragmentByTag("tongzhi").getView();
	}

	@Test
	public void guestIsAskedToLogInOrBindAPhone() {
		View tab = messagesTab();
		tab.findViewById(R.id.rl_lele).performClick();
		assertEquals("您还没有登录，请先登录", latestDialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertStarted(LoginActivity.class);

		SafePreference.saveLoginType(app, "4"); // signed in through WeChat, no phone bound
		tab.findViewById(R.id.rl_system).performClick();
		assertEquals("您还没有绑定手机号，请先绑定手机号", latestDialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertStarted(BoundTelActivity.class);
		assertEquals(View.GONE, tab.findViewById(R.id.fl_system_message).getVisibility());
	}

	@Test
	public void signedInUserSeesUnreadCountConversationsAndChats() {
		logInDemoUser();
		String day = LocalDate.now().plusDays(3).toString(); // the tutoring job (with an interview) starts then
		serverCall("person.php?act=apply_job_worktime&uid=10001&id=103&state=1&worktime=" + day);
		View tab = messagesTab();
		TextView unread = tab.findViewById(R.id.system_unread_message);
		idleUntil("the unread count", () -> "3".equals(unread.getText().toString()));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.fl_system_message).getVisibility());

		idleUntil("the IM connection", () -> RongIM.getInstance().getRongIMClient() != null);
		RongIMClient.receiveMessage(Conversation.ConversationType.SYSTEM, "system", "system", "app:text",
				TextMessage.obtain("您的报名已通过审核").encode());
		idleUntil("the system conversation", () -> ShadowView.innerText(tab.findViewById(R.id.conversationlist)).contains("您的报名已通过审核"));

		tab.findViewById(R.id.rl_system).performClick();
		assertStarted(MessageAct.class);
		assertEquals(View.GONE, tab.findViewById(R.id.fl_system_message).getVisibility());

		tab.findViewById(R.id.rl_lele).performClick();
		HXIMLoginActivity lele = openNext(HXIMLoginActivity.class);
		assertEquals(2, lele.getIntent().getIntExtra("message_to", 0));
		Intent chat = nextStarted();
		assertEquals("rong://com.belvabex/conversation/private", chat.getData().buildUpon().clearQuery().toString());
		assertEquals("lele", chat.getData().getQueryParameter("targetId"));
		assertEquals("乐乐", chat.getData().getQueryParameter("title"));
	}
}
