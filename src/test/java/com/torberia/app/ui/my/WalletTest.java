package com.torberia.app.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvabex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torberia.app.AppTestSupport;
import com.torberia.app.ui.WebViewActivity;
import com.torberia.app.utils.SafePreference;
import com.torberia.app.utils.WebUrlUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The wallet: balance, withdrawal with the pay password, transaction history. */
public class WalletTest extends AppTestSupport {
	static final String CARD = "6222020012345678";

	@Test
	public void walletShowsTheBalanceAndStartsAWithdrawal() {
		logIn(app, "10001", "13800000000");
		CompanyWallectActivity wallet = open(CompanyWallectActivity.class, new Intent(app, CompanyWallectActivity.class));
		idleUntil("the balance", () -> "128.".equals(text(wallet, R.id.tv_balance)));
		assertEquals("50", text(wallet, R.id.xiaoshu));
		assertEquals("累计账户资金：128.50元", text(wallet, R.id.count_money));
		WebView guide = wallet.findViewById(R.id.webview);
		String guideUrl = backend.root() + "/lepin/templates/html/tixian.html";
		idleUntil("the guide", () -> guideUrl.equals(shadowOf(guide).getLastLoadedUrl()));
		shadowOf(guide).getWebViewClient().shouldOverrideUrlLoading(guide, guideUrl + "#more");
		assertEquals(guideUrl + "#more", assertStarted(WebViewActivity.class).getStringExtra("url"));

		wallet.findViewById(R.id.submit_bt).performClick();
		Dialog tishi = ShadowDialog.getLatestDialog();
		assertEquals("当前可提现金额128.50元\n单次提现金额为5元至10000元，提现申请提交后1-3个工作日到账", text(tishi, R.id.tv_content));
		tishi.findViewById(R.id.tv_confirm).performClick();
		assertEquals("128.50", assertStarted(CompanyWallectGetMoneyActivity.class).getStringExtra("money"));
		int[] entries = {R.id.rl_jindu, R.id.balance_ll, R.id.wallet_ll, R.id.des_ll};
		Class<?>[] screens = {TiXianJinDuActivity.class, CompanyWallectBlanceActivity.class, CompanyWallectSetBankActivity.class,
				CompanyWallectExplainActivity.class};
		for (int i = 0; i < entries.length; i++) {
			wallet.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		CompanyWallectExplainActivity help = open(CompanyWallectExplainActivity.class, new Intent(app, CompanyWallectExplainActivity.class));
		assertEquals("帮助指引", text(help, R.id.toolbar_center_text));
		assertEquals(backend.root() + "/site/templates/html/help.html",
				shadowOf((WebView) help.findViewById(R.id.wb_shiyongshuoming)).getLastLoadedUrl());

		logIn(app, "10002", "13800000001"); // a balance under 5 yuan can't be withdrawn
		CompanyWallectActivity empty = open(CompanyWallectActivity.class, new Intent(app, CompanyWallectActivity.class));
		idleUntil("the balance", () -> "00".equals(text(empty, R.id.xiaoshu)));
		empty.findViewById(R.id.submit_bt).performClick();
		assertEquals("单次提现金额最少5元，您的账户余额不足5元哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withdrawalGoesToTheChosenAccountWithThePayPassword() {
		logIn(app, "10001", "13800000000");
		backend.store().setReference("tax_free", "100");
		call("pay.php", "add_bank", "account_type", "1", "uid", "10001", "bank", "2", "branck", "", "card_namber", CARD,
				"fullname", "张三", "province", "广东省", "city", "深圳市");
		ActivityController<CompanyWallectGetMoneyActivity> c = Robolectric.buildActivity(CompanyWallectGetMoneyActivity.class,
				new Intent(app, CompanyWallectGetMoneyActivity.class).putExtra("money", "128.50")).setup();
		CompanyWallectGetMoneyActivity w = c.get();
		View setPwd = w.findViewById(R.id.set_pay_pwd);
		idleUntil("the pay password link", () -> setPwd.getVisibility() == View.VISIBLE);
		assertEquals("128.50", text(w, R.id.tv_now_money));
		assertEquals("提现申请提交后1-3个工作日到账，单次提现超过800元需缴纳个人所得税", text(w, R.id.tv_tishi));
		setPwd.performClick();
		Intent find = assertStarted(FindPayPwdActivity.class);
		assertEquals("设置支付密码", find.getStringExtra("title"));
		setPayPassword(backend, open(FindPayPwdActivity.class, find), "135790");
		c.pause().resume();
		idleUntil("the link hidden", () -> setPwd.getVisibility() == View.GONE);

		confirm(w, "100", "135790");
		assertEquals("提现账号不能为空！", ShadowToast.getTextOfLatestToast());
		w.findViewById(R.id.select_bank_tv).performClick();
		Intent pick = assertStarted(CompanyWallectSetBankActivity.class);
		assertTrue(pick.getBooleanExtra("needChuanZhi", false));
		CompanyWallectSetBankActivity accounts = open(CompanyWallectSetBankActivity.class, pick);
		ListView rows = rows(accounts);
		idleUntil("the card", () -> count(rows) == 1);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertTrue(accounts.isFinishing());
		shadowOf(w).receiveResult(pick, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
		assertEquals(CARD, text(w, R.id.select_bank_tv));

		String[][] refused = {{"", "", "提现金额不能为空！"}, {".", "", "请输入正确的提现金额！"}, {"3", "", "提现金额不能低于5元！"}, {"20000", "", "单次提现金额最多为10000元整！"},
				{"100", "", "支付密码不能为空！"}, {"100", "1357", "支付密码为6位数字！"}, {"100", "000000", "支付密码错误"},
				{"200", "135790", "账户余额不足"}};
		for (String[] r : refused) {
			ShadowToast.reset();
			confirm(w, r[0], r[1]);
			idleUntil(r[2], () -> r[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		EditText amount = w.findViewById(R.id.points_et);
		amount.setText("3");
		assertEquals(View.VISIBLE, w.findViewById(R.id.hint).getVisibility());
		amount.setText("100");
		assertEquals(View.GONE, w.findViewById(R.id.hint).getVisibility());

		confirm(w, "120", "135790"); // over the tax-free amount: the tax is shown first
		Dialog tax = taxDialog();
		assertEquals("4.00", text(tax, R.id.tv_tax));
		assertEquals("116.00", text(tax, R.id.tv_actual_account));
		assertEquals("120.00", text(tax, R.id.tv_benci_tixian));
		assertEquals("120.00", text(tax, R.id.tv_leiji_tixian)); // withdrawn so far, this one included
		assertEquals("根据国家税法规定，单次提现超过100元的部分需缴纳4.00元个人所得税", text(tax, R.id.tv_content));
		tax.findViewById(R.id.tv_cancle).performClick();
		assertEquals("128.50", backend.store().user("10001").get("points"));
		confirm(w, "120", "135790");
		taxDialog().findViewById(R.id.tv_confirm).performClick();
		TiXianSuccessActivity done = open(TiXianSuccessActivity.class, assertStarted(TiXianSuccessActivity.class));
		assertEquals("提现成功", text(done, R.id.toolbar_center_text));
		assertTrue(w.isFinishing());
		assertEquals("8.50", backend.store().user("10001").get("points"));
		Map<String, Object> made = backend.store().records("withdrawals").get(0);
		assertEquals("120.00", made.get("money"));
		assertEquals("116.00", made.get("end_money"));
	}

	@Test
	public void historyListsTheBalanceLogs() {
		logIn(app, "10001", "13800000000");
		backend.store().setReference("tax_free", "100");
		withdrawn(backend, "120");
		CompanyWallectBlanceActivity history = open(CompanyWallectBlanceActivity.class, new Intent(app, CompanyWallectBlanceActivity.class));
		assertEquals("交易明细", text(history, R.id.toolbar_center_text));
		ListView rows = rows(history);
		idleUntil("the logs", () -> count(rows) == 3);
		View taxed = rows.getChildAt(1); // newest first, as the server sends them
		assertEquals("-120.00", text(taxed, R.id.fullname_tv));
		assertEquals("交易类型:提现", text(taxed, R.id.school_tv));
		assertEquals(View.GONE, taxed.findViewById(R.id.tv_title).getVisibility());
		assertEquals("个人所得税", text(taxed, R.id.tv_koushui));
		assertEquals("4.00", text(taxed, R.id.koushui_value));
		assertEquals("实际到账", text(taxed, R.id.tv_shidao));
		assertEquals("116.00", text(taxed, R.id.shidao_value));
		View wage = rows.getChildAt(2);
		assertEquals("商场传单派发", text(wage, R.id.tv_title));
		assertEquals("+48.50", text(wage, R.id.fullname_tv));
		assertEquals("交易类型:兼职工资", text(wage, R.id.school_tv));
		assertEquals("工作半天", text(wage, R.id.tv_desc));
		assertEquals(View.GONE, wage.findViewById(R.id.ll_koushui).getVisibility());

		logIn(app, "10002", "13800000001");
		CompanyWallectBlanceActivity none = open(CompanyWallectBlanceActivity.class, new Intent(app, CompanyWallectBlanceActivity.class));
		idleUntil("the empty view", () -> none.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
	}

	// ---------------------------------------------------------------- steps the wallet tests share

	/** What the app keeps on login (LoginActivity). */
	static void logIn(Context app, String uid, String mobile) {
		SafePreference.saveUserName(app, mobile);
		SafePreference.saveUid(app, uid);
		SafePreference.saveRongCloudId(app, uid);
	}

	/** Sets the pay password on the screen the withdrawal's link opens (FindPayPwdActivity). */
	static void setPayPassword(Backend backend, FindPayPwdActivity find, String pwd) {
		find.findViewById(R.id.tv_yzm).performClick();
		String mobile = text(find, R.id.et_username);
		idleUntil("the SMS code", () -> backend.store().lastSms(mobile) != null);
		((EditText) find.findViewById(R.id.code_et)).setText(backend.store().lastSms(mobile));
		((EditText) find.findViewById(R.id.et_new_pwd)).setText(pwd);
		((EditText) find.findViewById(R.id.et_confirm_pwd)).setText(pwd);
		find.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the pay password set", find::isFinishing);
	}

	/** A bank card account (as CompanyWallectSetAddBankActivity adds it) and a withdrawal from it, with pay password 135790. */
	static void withdrawn(Backend backend, String money) {
		Context app = RuntimeEnvironment.getApplication();
		setPayPassword(backend, open(FindPayPwdActivity.class, new Intent(app, FindPayPwdActivity.class)), "135790");
		call("pay.php", "add_bank", "account_type", "1", "uid", SafePreference.getUid(app), "bank", "2", "branck", "",
				"card_namber", CARD, "fullname", "张三", "province", "广东省", "city", "深圳市");
		List<Map<String, Object>> accounts = backend.store().records("accounts");
		call("pay.php", "withdrew_their_money", "id", accounts.get(accounts.size() - 1).get("bankid"), "uid",
				SafePreference.getUid(app), "money", money, "pay_password", "135790", "account_type", 1, "force", "1", "vtype", "new");
	}

	/** Posts a signed request to the backend as the app does (test set-up); the reply must be a success. */
	static void call(String php, String act, Object... keyValues) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(WebUrlUtil.urlString(php, act, params)).openConnection();
			http.setRequestMethod("POST");
			try (InputStream in = http.getInputStream()) {
				String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(body, body.contains("\"result_code\":\"1\""));
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static ListView rows(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The rows of a list, without the pull-to-refresh header and footer. */
	static int count(ListView rows) {
		return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void confirm(CompanyWallectGetMoneyActivity w, String money, String pwd) {
		((EditText) w.findViewById(R.id.points_et)).setText(money);
		((EditText) w.findViewById(R.id.pwd_et)).setText(pwd);
		w.findViewById(R.id.toolbar_right).performClick();
	}

	private static Dialog taxDialog() {
		idleUntil("the tax dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_tax) != null);
		return ShadowDialog.getLatestDialog();
	}
}
