package com.torberia.app.ui.my;

import static com.torberia.app.ui.my.DakaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.utils.SafePreference;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;

/** Credit, accumulated records, the exchange tickets and the result pages. */
public class CreditTest extends AppTestSupport {

	@Test
	public void seeMyCreditLevelAndHistory() {
		logInDemoUser();
		serverCall("person.php?act=apply_job_worktime&uid=10001&id=102&worktime=" + LocalDate.now().plusDays(2));
		serverCall("person.php?act=user_sign_status&uid=10001&jobid=102");
		XinYuDuActivity credit = open(XinYuDuActivity.class, new Intent(app, XinYuDuActivity.class)
				.putExtra("grade", "普通会员").putExtra("specialty", "做事认真，守时。").putExtra("sex", "1"));
		assertEquals("普通会员", text(credit, R.id.huiyuan));
		assertEquals(View.VISIBLE, credit.findViewById(R.id.sv_jifenguize).getVisibility());
		credit.findViewById(R.id.rl_tab2).performClick();
		ListView list = ((PullToRefreshListView) credit.findViewById(R.id.listview)).getRefreshableView();
		idleUntil("the history", () -> Arrays.asList("超市促销员").equals(rowTexts(list, R.id.title_tv)));
		assertEquals("1次", text(credit, R.id.count));
		credit.findViewById(R.id.rl_tab3).performClick();
		assertEquals(View.VISIBLE, credit.findViewById(R.id.sv_changjianwenti).getVisibility());
		assertEquals(View.GONE, credit.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void seeAccumulatedRecords() {
		logInDemoUser();
		LeiJiDetailActivity records = open(LeiJiDetailActivity.class, new Intent(app, LeiJiDetailActivity.class));
		idleUntil("nothing this week", () -> records.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
		records.findViewById(R.id.rl_2).performClick();
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
		idleUntil("this month's", () -> rowTexts(list, R.id.money).equals(Arrays.asList("+48.50元", "+80.00元")));
		assertTrue(rowTexts(list, R.id.tv_content).get(0).endsWith("兼职工资 商场传单派发"));
		records.findViewById(R.id.rl_3).performClick();
		idleUntil("three months'", () -> rowTexts(list, R.id.money).size() == 2);
		records.findViewById(R.id.toolbar_right).performClick();
		assertEquals(backend.root() + "/lepin/templates/html/jifen.html", assertStarted(WebViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void myExchangeTicketsAndTheResultPages() {
		logInDemoUser();
		SafePreference.saveUid(app, "10003"); // a user without tickets
		MyDuiHuanQuanActivity tickets = open(MyDuiHuanQuanActivity.class, new Intent(app, MyDuiHuanQuanActivity.class).putExtra("thr_num", "0"));
		assertEquals("剩余有效兼职次数：0次", text(tickets, R.id.tv_nums));
		idleUntil("no ticket", () -> tickets.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);

		DuiHuanSuccessActivity done = open(DuiHuanSuccessActivity.class, new Intent(app, DuiHuanSuccessActivity.class).putExtra("nums", "3"));
		assertEquals("您的剩余有效兼职次数为3次。", text(done, R.id.tv_effective_count));
		for (Activity page : new Activity[]{done, open(BuyVipSuccessActivity.class, new Intent(app, BuyVipSuccessActivity.class)),
				open(BuyVipFailActivity.class, new Intent(app, BuyVipFailActivity.class))}) {
			page.findViewById(R.id.go_home).performClick();
			assertTrue(assertStarted(MainActivity.class).getBooleanExtra("toTop", false));
			if (page.findViewById(R.id.look_jingying_quan) != null) {
				page.findViewById(R.id.look_jingying_quan).performClick();
				assertTrue(page.isFinishing());
			}
		}
	}
}
