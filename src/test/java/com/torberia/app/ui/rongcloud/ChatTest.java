package com.torberia.app.ui.rongcloud;

import static com.torberia.app.ui.zhiwei.JobDetailTest.detail;
import static com.torberia.app.ui.zhiwei.JobDetailTest.logIn;
import static com.torberia.app.ui.zhiwei.JobDetailTest.logInDemo;
import static com.torberia.app.ui.zhiwei.JobDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belvabex.R;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.my.DakaBaiduMapActivity;
import com.torberia.app.ui.my.DakaLookDetailActivity;
import com.torberia.app.ui.zhiwei.JobsDetailNoManActivity;
import com.torberia.app.utils.SafePreference;

import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Asking the company in chat with the job card, and clocking in from a job's group chat. */
public class ChatTest extends AppTestSupport {

	/** A conversation screen once the IM is connected (the token is fetched first when none is kept). */
	private ConversationActivity openChat(Intent view) {
		ConversationActivity chat = open(ConversationActivity.class, view);
		idleUntil("the IM connected", () -> RongIMClient.getCurrentUserId() != null
				&& chat.findViewById(R.id.rc_extension) != null
				&& ((RongExtension) chat.findViewById(R.id.rc_extension)).getConversationType() != null);
		return chat;
	}

	private static Button plugin(ConversationActivity chat, String title) {
		LinearLayout bar = ((RongExtension) chat.findViewById(R.id.rc_extension)).getPluginBar();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (title.contentEquals(((Button) bar.getChildAt(i)).getText())) {
				return (Button) bar.getChildAt(i);
			}
		}
		throw new AssertionError("no plugin " + title);
	}

	/** The message row (as the conversation list holds it) that shows this view. */
	private static View row(View v) {
		while (!(v.getParent().getParent() instanceof ScrollView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static Intent group(String targetId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.belvabex/conversation/group?targetId=" + targetId));
	}

	@Test
	public void companyIsAskedWithTheJobCard() {
		logInDemo(app);
		JobsDetailNoManActivity d = open(JobsDetailNoManActivity.class, detail(app, 101, "11"));
		idleUntil("the company", () -> text(d, R.id.company_name).startsWith("公司名称:乐享"));
		d.findViewById(R.id.tv_zixun).performClick();
		Intent ask = nextStarted();
		assertEquals("rong://com.belvabex/conversation/private", ask.getDataString().replaceAll("\\?.*", ""));
		assertEquals("2001", ask.getData().getQueryParameter("targetId"));
		ConversationActivity chat = openChat(ask);
		assertEquals("rongtoken-10001", SafePreference.getRongCloudToken(app));
		idleUntil("the job prompt", () -> chat.findViewById(R.id.button) != null);
		assertEquals("餐厅服务员", text(chat, R.id.tv_title));

		chat.findViewById(R.id.button).performClick();
		idleUntil("the card sent in place of the prompt", () -> chat.findViewById(R.id.tv_work_time) != null
				&& chat.findViewById(R.id.button) == null);
		List<Message> kept = RongIMClient.getMessages(Conversation.ConversationType.PRIVATE, "2001");
		assertEquals(1, kept.size());
		assertEquals("101", ((CustomizeMessage) kept.get(0).getContent()).getJobid());
		assertEquals("联系电话：13911110001", text(chat, R.id.tv_tel));
		row(chat.findViewById(R.id.tv_work_time)).performClick();
		Intent opened = assertStarted(JobsDetailNoManActivity.class);
		assertEquals(101, opened.getIntExtra("id", 0));
		assertEquals("11", opened.getStringExtra("companyid"));

		plugin(chat, "职位链接").performClick();
		idleUntil("the link sent again", () -> RongIMClient.getMessages(Conversation.ConversationType.PRIVATE, "2001").size() == 2);
		plugin(chat, "职位打卡").performClick();
		assertEquals("打卡只限在群聊中进行操作哦！", ShadowToast.getTextOfLatestToast());

		ConversationActivity plain = openChat(new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.belvabex/conversation/private?targetId=2002&title=优选超市连锁")));
		plugin(plain, "职位链接").performClick();
		assertEquals("发送职位链接，需要从职位详情页面进行咨询哦！", ShadowToast.getTextOfLatestToast());

		goOffline();
		JobsDetailNoManActivity offline = open(JobsDetailNoManActivity.class, detail(app, 101, "11"));
		offline.findViewById(R.id.tv_zixun).performClick(); // neither the job nor its company came
		assertEquals("职位信息不全，无法进行咨询", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clockInFromTheJobsGroup() {
		logIn(app, "10002", "13800000001", "李雷", "130105200003180020", 1);
		ConversationActivity chat = openChat(group("106_1"));
		plugin(chat, "职位打卡").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dingwei).performClick();
		Intent way = assertStarted(DakaBaiduMapActivity.class);
		assertEquals(106, way.getIntExtra("jobid", 0));
		assertEquals("106_1", way.getStringExtra("groupid"));
		DakaBaiduMapActivity daka = open(DakaBaiduMapActivity.class, way);
		idleUntil("the fix", () -> !text(daka, R.id.tv_address).isEmpty());
		daka.findViewById(R.id.btn_daka).performClick();
		idleUntil("the clock-in", daka::isFinishing);
		assertEquals(106, ((Number) backend.store().records("clockins").get(0).get("jobid")).intValue());
		idleUntil("the clock-in card", () -> chat.findViewById(R.id.tv_sign_way) != null);
		assertEquals("打卡方式：定位打卡", text(chat, R.id.tv_sign_way));
		chat.findViewById(R.id.button).performClick();
		Intent look = assertStarted(DakaLookDetailActivity.class);
		assertEquals("1", look.getStringExtra("dakaid"));

		ConversationActivity other = openChat(group("101_1"));
		plugin(other, "职位打卡").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		assertEquals(101, nextStarted().getIntExtra("jobid", 0));

		ConversationActivity bad = openChat(group("qun"));
		plugin(bad, "职位打卡").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dingwei).performClick();
		assertEquals("数据有误，请移步首页【去打卡】模块进行打卡", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
