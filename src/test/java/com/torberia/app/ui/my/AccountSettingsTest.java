package com.torberia.app.ui.my;

import static com.torberia.app.ui.LoginTest.type;
import static com.torberia.app.ui.ThirdPartyLoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.belvabex.R;
import com.belvabex.wxapi.WXEntryActivity;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.ui.LoginActivity;
import com.torberia.app.utils.SafePreference;
import com.umeng.message.PushAgent;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "更多" screen and what it opens: passwords, pay password, binding a phone, binding sign-ins, feedback, logout. */
public class AccountSettingsTest extends AppTestSupport {
	private static final String[][] MD5 = {{"123456", "e10adc3949ba59abbe56e057f20f883e"}, {"654321", "c33367701511b4f6020ec61ded352059"},
			{"112233", "d0970714757783e6cf17b26fb8e2298f"}};

	@Test
	public void loginPasswordIsChanged() {
		loggedIn();
		CompanyPersonUpdatePwdActivity change = openFromMenu(R.id.update_login_pwd, CompanyPersonUpdatePwdActivity.class);
		String[][] cases = {{"", "654321", "654321", "旧密码不能为空"}, {"123456", "654321", "654320", "新密码和确认密码不一致"}};
		for (String[] c : cases) {
			fill(change, c);
			change.findViewById(R.id.toolbar_right).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		fill(change, new String[]{"111111", "654321", "654321"});
		change.findViewById(R.id.submit_bt).performClick();
		idleUntil("the refusal", () -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
		fill(change, new String[]{"123456", "654321", "654321"});
		change.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the change", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(change.isFinishing());
		assertEquals("654321", SafePreference.getPassword(app));
		assertEquals(MD5[1][1], backend.store().user("10001").get("_password"));
	}

	@Test
	public void payPasswordIsSetThenChanged() {
		loggedIn();
		SetPayPwdActivity set = open(SetPayPwdActivity.class, new Intent(app, SetPayPwdActivity.class));
		type(set, R.id.et_new_pwd, "12345");
		set.findViewById(R.id.toolbar_right).performClick();
		assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_new_pwd, "123456");
		type(set, R.id.et_confirm_pwd, "123456");
		set.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the pay password set", () -> set.isFinishing());
		assertEquals(MD5[0][1], backend.store().user("10001").get("_paypwd"));

		CompanyPersonUpdatePayPwdActivity change = openFromMenu(R.id.update_pay_pwd, CompanyPersonUpdatePayPwdActivity.class);
		String[][] cases = {{"123456", "12345", "12345", "支付密码为6位数字"}, {"123456", "123456", "123456", "新密码不能和旧密码相同，请重新设置"}};
		for (String[] c : cases) {
			fill(change, c);
			change.findViewById(R.id.toolbar_right).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		fill(change, new String[]{"111111", "654321", "654321"});
		change.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the refusal", () -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		fill(change, new String[]{"123456", "654321", "654321"});
		change.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the change", () -> "支付密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(change.isFinishing());
		assertEquals(MD5[1][1], backend.store().user("10001").get("_paypwd"));
	}

	@Test
	public void payPasswordIsResetWithAnSmsCode() {
		loggedIn();
		FindPayPwdActivity reset = openFromMenu(R.id.ll_reset_pay_password, FindPayPwdActivity.class);
		assertEquals("13800000000", ((TextView) reset.findViewById(R.id.et_username)).getText().toString());
		assertEquals("找回支付密码", ((TextView) reset.findViewById(R.id.toolbar_center_text)).getText().toString());
		reset.findViewById(R.id.toolbar_right).performClick();
		assertEquals("手机验证码不能为空！", ShadowToast.getTextOfLatestToast());
		reset.findViewById(R.id.tv_yzm).performClick();
		idleUntil("the code sent", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		String[][] cases = {{"0000", "11223", "11223", "支付密码为6位数字"}, {"0000", "112233", "112234", "支付密码和确认密码不一致"}};
		for (String[] c : cases) {
			fill(reset, c);
			reset.findViewById(R.id.toolbar_right).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		fill(reset, new String[]{backend.store().lastSms("13800000000"), "112233", "112233"});
		reset.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the reset", () -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(reset.isFinishing());
		assertEquals(MD5[2][1], backend.store().user("10001").get("_paypwd"));
	}

	@Test
	public void thirdPartyUserBindsAPhone() {
		SafePreference.saveLoginType(app, "5"); // what a Weibo login without a phone leaves
		SafePreference.saveToken(app, "200492644");
		SafePreference.saveThirdNickName(app, "微博用户");
		CompanyPersonMoreActivity more = open(CompanyPersonMoreActivity.class, new Intent(app, CompanyPersonMoreActivity.class));
		more.findViewById(R.id.ll_update_pwd).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您还没有绑定手机号，请先绑定手机号", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
		ask.findViewById(R.id.tv_confirm).performClick();
		BoundTelActivity bind = openNext(BoundTelActivity.class);
		assertEquals(View.GONE, bind.findViewById(R.id.toolbar_right).getVisibility());
		bind.findViewById(R.id.tv_yzm).performClick();
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.login_username_et, "13900000001");
		bind.findViewById(R.id.tv_yzm).performClick();
		idleUntil("the code sent", () -> backend.store().lastSms("13900000001") != null);
		bind.findViewById(R.id.loginbutton).performClick();
		assertEquals("手机验证码不能为空！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.login_pwd_et, "000000");
		bind.findViewById(R.id.loginbutton).performClick();
		idleUntil("the refusal", () -> ShadowToast.showedToast("验证码错误"));

		type(bind, R.id.login_pwd_et, backend.store().lastSms("13900000001"));
		bind.findViewById(R.id.loginbutton).performClick();
		assertStarted(MainActivity.class);
		Map<String, Object> user = backend.store().userByMobile("13900000001");
		assertEquals(user.get("uid"), SafePreference.getUid(app));
		assertEquals("微博用户", user.get("fullname"));
		Map<String, Object> identity = backend.store().records("identities").get(0);
		assertEquals("sina/200492644", identity.get("kind") + "/" + identity.get("openid"));
	}

	@Test
	public void signInsAreBoundAndUnbound() throws Exception {
		loggedIn();
		ComponentName wallet = new ComponentName("alipay.stand.in", "alipay.stand.in.Entry"); // the wallet app is installed
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("alipays");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(wallet);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(wallet, links);
		CompanyPersonMoreActivity more = open(CompanyPersonMoreActivity.class, new Intent(app, CompanyPersonMoreActivity.class));
		int[][] rows = {{R.id.iv_qq, R.id.tv_qq_name}, {R.id.iv_sina, R.id.tv_sina_name}, {R.id.iv_alipay, R.id.tv_alipay_name}};
		for (int[] row : rows) {
			tap(more, row[0]);
			idleUntil("the binding shown", () -> ((TextView) more.findViewById(row[1])).getText().length() > 0);
		}
		tap(more, R.id.iv_wchat);
		openNext(WXEntryActivity.class);
		idleUntil("the WeChat binding", () -> backend.store().records("identities").size() == 4);
		List<String> kinds = new ArrayList<String>();
		for (Map<String, Object> i : backend.store().records("identities")) {
			kinds.add(i.get("kind") + ":" + i.get("nickname"));
		}
		assertTrue(kinds.toString(), kinds.containsAll(List.of("qq:测试用户", "sina:测试用户", "wx:测试用户")));
		assertTrue(kinds.toString(), kinds.get(2).startsWith("alipay:支付宝用户"));

		tap(more, R.id.iv_qq);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		idleUntil("the unbinding", () -> ShadowToast.showedToast("解绑成功"));
		idleUntil("the binding gone", () -> ((TextView) more.findViewById(R.id.tv_qq_name)).getText().length() == 0);
		assertEquals(3, backend.store().records("identities").size());

		SafePreference.saveUid(app, ""); // logged out, the bound WeChat account signs in straight away
		tap(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.tv_wchat);
		openNext(WXEntryActivity.class);
		assertStarted(MainActivity.class);
		assertEquals("10001", SafePreference.getUid(app));
		idleUntil("the IM connection", () -> "10001".equals(RongIMClient.getCurrentUserId()));
	}

	@Test
	public void feedbackIsSent() {
		loggedIn();
		CompanyPersonMoreActivity more = open(CompanyPersonMoreActivity.class, new Intent(app, CompanyPersonMoreActivity.class));
		more.findViewById(R.id.ll_advice).performClick();
		CompanyAdviceActivity advice = openNext(CompanyAdviceActivity.class);
		advice.findViewById(R.id.toolbar_right).performClick();
		assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
		type(advice, R.id.jobs_name_et, "希望多一些周末的兼职");
		advice.findViewById(R.id.toolbar_right).performClick();
		idleUntil("the thanks", () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(advice.isFinishing());
		assertEquals("希望多一些周末的兼职", backend.store().records("feedbacks").get(0).get("feedback"));
	}

	@Test
	public void settingsAndLogout() throws Exception {
		loggedIn();
		RongIMClient.connect("rongtoken-10001", new RongIMClient.ConnectCallback() { // as the login left it
			public void onTokenIncorrect() {
			}

			public void onSuccess(String userId) {
			}

			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
		CompanyPersonMoreActivity more = open(CompanyPersonMoreActivity.class, new Intent(app, CompanyPersonMoreActivity.class));
		more.findViewById(R.id.ll_version).performClick();
		idleUntil("the version answer", () -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		more.findViewById(R.id.iv_tuisong).performClick();
		assertFalse(SafePreference.getIsPush(app));
		assertFalse(PushAgent.getInstance(app).isEnabled());
		more.findViewById(R.id.iv_tuisong).performClick();
		assertTrue(PushAgent.getInstance(app).isEnabled());
		File cached = new File(app.getCacheDir(), "tempImage/1.PNG");
		assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
		more.findViewById(R.id.ll_clear_cache).performClick();
		assertEquals("缓存清理成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app.getCacheDir().list().length);

		more.findViewById(R.id.submit_bt).performClick();
		assertStarted(LoginActivity.class);
		assertTrue(more.isFinishing());
		assertEquals("", SafePreference.getUid(app));
		assertEquals("", SafePreference.getUserName(app));
		assertEquals("", SafePreference.getRongCloudToken(app));
		assertNull(RongIMClient.getCurrentUserId());
	}

	/** What the app keeps after logging in 13800000000 / 123456. */
	private void loggedIn() {
		SafePreference.saveUid(app, "10001");
		SafePreference.saveUserName(app, "13800000000");
		SafePreference.savePassword(app, "123456");
		SafePreference.saveFullname(app, "张三");
		SafePreference.saveLoginType(app, "1");
		SafePreference.saveRongCloudId(app, "10001");
		SafePreference.saveRongCloudToken(app, "rongtoken-10001");
	}

	/** 更多 → 修改密码 → a row of the password menu. */
	private <T extends Activity> T openFromMenu(int row, Class<T> screen) {
		CompanyPersonMoreActivity more = open(CompanyPersonMoreActivity.class, new Intent(app, CompanyPersonMoreActivity.class));
		more.findViewById(R.id.ll_update_pwd).performClick();
		openNext(ChooseUpdatePwdActivity.class).findViewById(row).performClick();
		return openNext(screen);
	}

	/** Types the code-or-old-password, the new password and its confirmation (the first field by screen). */
	private static void fill(Activity screen, String[] values) {
		type(screen, screen instanceof FindPayPwdActivity ? R.id.code_et : R.id.et_old_pwd, values[0]);
		type(screen, R.id.et_new_pwd, values[1]);
		type(screen, R.id.et_confirm_pwd, values[2]);
	}
}
