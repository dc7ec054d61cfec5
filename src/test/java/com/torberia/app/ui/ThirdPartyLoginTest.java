package com.torberia.app.ui;

import static com.torberia.app.ui.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.belvabex.R;
import com.belvabex.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.tools.OtherUtils;
import com.torberia.app.ui.my.BoundTelActivity;
import com.torberia.app.utils.SafePreference;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with QQ, WeChat, Weibo or Alipay (buttons on both login screens); a new identity is asked for a phone. */
public class ThirdPartyLoginTest extends AppTestSupport {

	@After
	public void clearSettings() {
		System.clearProperty("wechat.installed");
	}

	@Test
	public void qqLoginBindsAPhoneThenLogsStraightIn() {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		tap(login, R.id.tv_qq);
		Intent asked = assertStarted(BoundTelActivity.class);
		assertTrue(asked.getBooleanExtra("isShowTiaoGuo", false));
		assertEquals("3", SafePreference.getLoginType(app));
		assertEquals("openid-stand-in", SafePreference.getToken(app));
		assertEquals("测试用户", SafePreference.getThirdNickName(app));
		assertEquals("", SafePreference.getUid(app));

		BoundTelActivity bind = open(BoundTelActivity.class, asked);
		type(bind, R.id.login_username_et, "13800000000");
		bind.findViewById(R.id.tv_yzm).performClick();
		idleUntil("the code sent", () -> backend.store().lastSms("13800000000") != null);
		type(bind, R.id.login_pwd_et, backend.store().lastSms("13800000000"));
		bind.findViewById(R.id.loginbutton).performClick();
		assertStarted(MainActivity.class);
		assertEquals("10001", SafePreference.getUid(app));
		Map<String, Object> identity = backend.store().records("identities").get(0);
		assertEquals("qq/openid-stand-in/10001", identity.get("kind") + "/" + identity.get("openid") + "/" + identity.get("uid"));

		SafePreference.saveUid(app, "");
		RongIMClient.logout();
		tap(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.tv_qq);
		assertStarted(MainActivity.class); // once the IM has connected
		assertEquals("10001", SafePreference.getUid(app));
		assertEquals("10001", RongIMClient.getCurrentUserId());
	}

	@Test
	public void weChatLoginAnswersThroughTheEntryScreen() {
		LoginTelActivity tel = open(LoginTelActivity.class, new Intent(app, LoginTelActivity.class));
		System.setProperty("wechat.installed", "false");
		tap(tel, R.id.tv_wchat);
		assertEquals("授权失败，请安装微信客户端！", ShadowToast.getTextOfLatestToast());
		System.setProperty("wechat.installed", "true");
		tap(tel, R.id.tv_wchat);
		WXEntryActivity entry = openNext(WXEntryActivity.class);
		Intent asked = assertStarted(BoundTelActivity.class);
		assertTrue(entry.isFinishing());
		assertEquals("4", SafePreference.getLoginType(app));
		assertEquals("openid-stand-in", SafePreference.getToken(app));
		assertEquals("测试用户", SafePreference.getThirdNickName(app));

		open(BoundTelActivity.class, asked).findViewById(R.id.toolbar_right).performClick(); // "跳过"
		assertStarted(MainActivity.class);
	}

	@Test
	public void weiboAndAlipayLoginsAskForAPhone() throws Exception {
		tap(open(LoginActivity.class, new Intent(app, LoginActivity.class)), R.id.tv_weibo);
		assertStarted(BoundTelActivity.class);
		assertEquals("5", SafePreference.getLoginType(app));
		assertEquals(SsoHandler.uid(), SafePreference.getToken(app));
		assertEquals("测试用户", SafePreference.getThirdNickName(app));

		LoginTelActivity tel = open(LoginTelActivity.class, new Intent(app, LoginTelActivity.class));
		tap(tel, R.id.tv_alipay);
		assertEquals("授权失败，请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());
		ComponentName wallet = new ComponentName("alipay.stand.in", "alipay.stand.in.Entry"); // the wallet app is installed
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("alipays");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(wallet);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(wallet, links);
		tap(tel, R.id.tv_alipay);
		assertStarted(BoundTelActivity.class);
		assertEquals("6", SafePreference.getLoginType(app));
		assertEquals("openid-stand-in", SafePreference.getToken(app));
		assertTrue(SafePreference.getThirdNickName(app).startsWith("支付宝用户"));
	}

	/**
	 * Taps a sign-in button as a person does, long after the last tap: the app's double-tap guard (0.5 s) keeps
	 * the time of the last tap in a static, which outlives a test while Robolectric's clock starts anew.
	 */
	public static void tap(Activity screen, int id) {
		try {
			Field last = OtherUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		screen.findViewById(id).performClick();
	}
}
