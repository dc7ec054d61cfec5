package com.torberia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.bean.Users;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.ui.my.CompanyPersonMoreActivity;
import com.torberia.app.ui.my.CompanyWallectActivity;
import com.torberia.app.ui.my.DuiHuanSuccessActivity;
import com.torberia.app.ui.my.MyDuiHuanQuanActivity;
import com.torberia.app.ui.my.MyIntroActivity;
import com.torberia.app.ui.my.MyJianZhiActivity;
import com.torberia.app.utils.SafePreference;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab (MyFragment): the profile summary, the VIP tile as the server says, exchange tickets, and the entries a guest is asked to log in for. */
public class MyFragmentTest extends AppTestSupport {
	private MainActivity main;

	private View meTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_my).performClick();
		return main.getSupportFragmentManager().findFragmentByTag("my").getView();
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void guestIsAskedToLogInOrBindAPhone() {
		View tab = meTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_not_login).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.rl_login).getVisibility());
		assertEquals("立即登录", text(tab, R.id.login));
		tab.findViewById(R.id.login).performClick();
		assertStarted(LoginActivity.class);
		tab.findViewById(R.id.ll_collection).performClick();
		assertEquals("您还没有登录，请先登录", latestDialogText());

		SafePreference.saveLoginType(app, "4"); // signed in through WeChat, no phone bound
		tab = meTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_login).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_bound).getVisibility());
		assertEquals(R.drawable.not_bound, background(tab.findViewById(R.id.daka_rl)));
		tab.findViewById(R.id.ll_yitoudi).performClick();
		assertEquals("您还没有绑定手机号，请先绑定手机号", latestDialogText());
		tab.findViewById(R.id.tv_bound).performClick();
		assertStarted(BoundTelActivity.class);
		tab.findViewById(R.id.ll_more).performClick();
		assertStarted(CompanyPersonMoreActivity.class);
	}

	@Test
	public void signedInUserSeesProfileEntriesAndVipAsTheServerSays() throws Exception {
		logInDemoUser();
		View tab = meTab();
		idleUntil("the profile", () -> "13800000000".equals(text(tab, R.id.phone_number)));
		assertEquals("张三", text(tab, R.id.name));
		assertEquals("普通会员", text(tab, R.id.huiyuan));
		assertEquals("兼职:0次", text(tab, R.id.jianzhi_count));
		assertEquals("128.50", text(tab, R.id.tv_money));
		assertEquals("完成度 100%", text(tab, R.id.wanchengdu));
		assertEquals(View.GONE, tab.findViewById(R.id.tv_bound).getVisibility());
		View vip = tab.findViewById(R.id.daka_rl);
		assertEquals(R.drawable.become_vip, background(vip)); // not a member: the tile offers membership
		assertTrue(vip.isClickable());
		vip.performClick();
		assertEquals(backend.root() + "/lepin/templates/html/huiyuan.html", assertStarted(WebViewActivity.class).getStringExtra("url"));

		tab.findViewById(R.id.wallet_rl).performClick();
		Intent wallet = assertStarted(WebViewActivity.class);
		assertTrue(wallet.getStringExtra("url").matches(Pattern.quote(backend.root())
				+ "/lepin/myapp.php\\?act=my_purse&uid=10001&timestamp=\\d+&sign=[0-9A-F]{32}"));
		assertEquals("1", wallet.getStringExtra("hiddentitle"));
		WebView page = open(WebViewActivity.class, wallet).findViewById(R.id.web_page);
		String link = backend.root() + "/lepin/myapp.php?act=wallet"; // the web wallet's way on to the native wallet
		try (InputStream in = new URL(wallet.getStringExtra("url")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("href=\"" + link + "\""));
		}
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		assertStarted(CompanyWallectActivity.class);
		tab.findViewById(R.id.ll_yiluyong).performClick();
		assertEquals(1, assertStarted(MyJianZhiActivity.class).getIntExtra("pos", -1));
		tab.findViewById(R.id.ll_my_jianli).performClick();
		assertEquals("张三", ((Users) assertStarted(MyIntroActivity.class).getSerializableExtra("users")).getFullname());
		assertEquals("编辑简历", text(tab, R.id.toolbar_right_text));
		tab.findViewById(R.id.toolbar_right).performClick();
		assertEquals("张三", ((Users) assertStarted(MyIntroActivity.class).getSerializableExtra("users")).getFullname());

		backend.setVip("10001", true);
		main.findViewById(R.id.tab_tuijian).performClick();
		main.findViewById(R.id.tab_my).performClick(); // shown again: the profile is asked for anew
		idleUntil("the member tile", () -> background(vip) == R.drawable.my_vip);
		assertFalse(vip.isClickable());
	}

	@Test
	public void exchangeTicketAddsItsTimesOnce() {
		logInDemoUser();
		View tab = meTab();
		idleUntil("the profile", () -> "兼职:0次".equals(text(tab, R.id.jianzhi_count)));
		tab.findViewById(R.id.ll_my_duihuan_quan).performClick();
		MyDuiHuanQuanActivity tickets = openNext(MyDuiHuanQuanActivity.class);
		View screen = tickets.getWindow().getDecorView();
		assertEquals("剩余有效兼职次数：0次", text(screen, R.id.tv_nums));
		ListView list = ((PullToRefreshListView) tickets.findViewById(R.id.listview)).getRefreshableView();
		waitForRows(list, R.id.tv_title, "兼职次数兑换券", "好友邀请兑换券"); // the demo user's own
		View ticket = row(list, 0);
		ticket.findViewById(R.id.tv_buy).performClick();
		DuiHuanSuccessActivity done = openNext(DuiHuanSuccessActivity.class);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("您的剩余有效兼职次数为3次。", text(done.getWindow().getDecorView(), R.id.tv_effective_count));
		assertEquals("剩余有效兼职次数：3次", text(screen, R.id.tv_nums));
		waitForRows(list, R.id.tv_title, "好友邀请兑换券");
		assertNull(backend.store().user("10001").get("_vip")); // a ticket adds times, not membership

		ticket.findViewById(R.id.tv_buy).performClick(); // the used ticket again
		idleUntil("the refusal", () -> "兑换券不存在或已失效".equals(ShadowToast.getTextOfLatestToast()));
		row(list, 0).findViewById(R.id.tv_buy).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.et_code)).setText("YQ0000");
		code.findViewById(R.id.tv_confirm).performClick();
		idleUntil("the refusal", () -> "邀请码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, backend.store().user("10001").get("_times"));
	}

	/** A fresh view of the list's row, bound to the ticket now at that position. */
	private static View row(ListView list, int position) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}
}
