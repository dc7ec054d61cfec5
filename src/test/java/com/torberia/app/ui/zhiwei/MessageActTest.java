package com.torberia.app.ui.zhiwei;

import static com.torberia.app.ui.zhiwei.JobDetailTest.confirm;
import static com.torberia.app.ui.zhiwei.JobDetailTest.logInDemo;
import static com.torberia.app.ui.zhiwei.JobDetailTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.my.MyJobsDetailActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notifications: read, answer an invitation or an arrival confirmation, open, delete. */
public class MessageActTest extends AppTestSupport {

	private static ListView list(MessageAct a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	private static ListAdapter rows(MessageAct a) {
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	/** The position of the row whose text contains the words. */
	private static int row(MessageAct a, String words) {
		for (int i = 0; i < rows(a).getCount(); i++) {
			if (text(rows(a).getView(i, null, list(a)), R.id.tv_title).contains(words)) {
				return i;
			}
		}
		throw new AssertionError("no notification with " + words);
	}

	private static void tap(MessageAct a, String words, int button) {
		rows(a).getView(row(a, words), null, list(a)).findViewById(button).performClick();
		confirm("您确定本次操作吗？");
	}

	private Map<String, Object> message(String type) {
		for (Map<String, Object> m : backend.store().records("messages")) {
			if (type.equals(m.get("type"))) {
				return m;
			}
		}
		throw new AssertionError("no message of type " + type);
	}

	@Test
	public void invitationAndArrivalAreAnswered() {
		logInDemo(app);
		String day = (String) backend.store().job(103).get("starttime");
		serverCall("person.php?act=apply_job_worktime&id=103&uid=10001&state=1&worktime=" + day);
		MessageAct a = open(MessageAct.class, new Intent(app, MessageAct.class));
		idleUntil("the notifications", () -> rows(a).getCount() == 3);
		View invitation = rows(a).getView(row(a, "邀请您参加"), null, list(a));
		assertEquals("同意", text(invitation, R.id.agree));
		assertEquals("拒绝", text(invitation, R.id.jujue));
		tap(a, "邀请您参加", R.id.agree);
		idleUntil("the invitation agreed", () -> ((Number) message("5").get("interview_state")).intValue() == 1);
		assertEquals(1, ((Number) backend.store().records("invitations").get(0).get("interview_state")).intValue());
		idleUntil("the row answered", () -> "已同意".equals(text(rows(a).getView(row(a, "邀请您参加"), null, list(a)), R.id.yicaozuo)));

		rows(a).getView(row(a, "按时到岗"), null, list(a)).findViewById(R.id.jujue).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
		View arrival = rows(a).getView(row(a, "按时到岗"), null, list(a));
		assertEquals(View.VISIBLE, arrival.findViewById(R.id.agree).getVisibility());
		assertEquals("确认到岗", text(arrival, R.id.agree));
		assertEquals(0, ((Number) message("1").get("done")).intValue());
		tap(a, "按时到岗", R.id.jujue);
		idleUntil("the arrival refused", () -> ((Number) message("1").get("done")).intValue() == 2);
		idleUntil("the row answered", () -> "拒绝到岗".equals(text(rows(a).getView(row(a, "按时到岗"), null, list(a)), R.id.yicaozuo)));
		assertEquals("2", backend.store().signUpsOfJob(103).get(0).get("confirmed"));

		MessageAct again = open(MessageAct.class, new Intent(app, MessageAct.class));
		idleUntil("the notifications", () -> rows(again).getCount() == 3);
		assertEquals("已同意", text(rows(again).getView(row(again, "邀请您参加"), null, list(again)), R.id.yicaozuo));
		assertEquals("拒绝到岗", text(rows(again).getView(row(again, "按时到岗"), null, list(again)), R.id.yicaozuo));
		list(again).performItemClick(null, row(again, "邀请您参加") + 1, 0);
		Intent detail = assertStarted(MyJobsDetailActivity.class);
		assertEquals(103, detail.getIntExtra("jobid", 0));
		assertEquals(103, detail.getIntExtra("id", 0));
	}

	@Test
	public void notificationsAreDeleted() {
		logInDemo(app);
		MessageAct empty = open(MessageAct.class, new Intent(app, MessageAct.class));
		idleUntil("the empty list", () -> empty.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
		empty.findViewById(R.id.toolbar_right).performClick();
		assertEquals("暂无通知，无法进行编辑。", ShadowToast.getTextOfLatestToast());

		serverCall("person.php?act=apply_job_worktime&id=105&uid=10001&state=1&worktime="
				+ backend.store().job(105).get("starttime"));
		MessageAct a = open(MessageAct.class, new Intent(app, MessageAct.class));
		idleUntil("the notifications", () -> rows(a).getCount() == 2);
		a.findViewById(R.id.toolbar_right).performClick();
		assertEquals("完成", text(a.findViewById(R.id.common_titlebar), R.id.toolbar_right_text));
		assertEquals(View.VISIBLE, rows(a).getView(0, null, list(a)).findViewById(R.id.cb).getVisibility());
		a.findViewById(R.id.delete).performClick();
		assertEquals("请先选择要删除的通知！", ShadowToast.getTextOfLatestToast());
		rows(a).getView(row(a, "按时到岗"), null, list(a)).findViewById(R.id.cb).performClick();
		a.findViewById(R.id.delete).performClick();
		confirm("您确定删除选中的通知吗？");
		idleUntil("one deleted", () -> backend.store().records("messages").size() == 1);
		idleUntil("the list reloaded", () -> rows(a).getCount() == 1);
		assertEquals("0", message("0").get("type"));

		a.findViewById(R.id.toolbar_right).performClick();
		a.findViewById(R.id.quanxuan).performClick();
		a.findViewById(R.id.delete).performClick();
		confirm(null);
		idleUntil("all deleted and the list empty", () -> backend.store().records("messages").isEmpty()
				&& a.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
	}
}
