package com.torberia.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.db.DictionaryManager;
import com.torberia.app.ui.my.FindPayPwdActivity;
import com.torberia.app.widget.PicYZMDialog;
import com.torberia.app.utils.SafePreference;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in: user name + password (with the IM token and connect after it), phone + SMS code; the picture-code gate; the intro pages. */
public class LoginTest extends AppTestSupport {

	@Test
	public void passwordLoginOpensMainAndConnectsTheIm() {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.login_username_et, "");
		login.findViewById(R.id.loginbutton).performClick();
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username_et, "13800000000");
		login.findViewById(R.id.loginbutton).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_pwd_et, "654321");
		login.findViewById(R.id.loginbutton).performClick();
		idleUntil("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.login_pwd_et, "123456");
		login.findViewById(R.id.loginbutton).performClick();
		assertStarted(MainActivity.class);
		assertEquals("10001", SafePreference.getUid(app));
		assertEquals("张三", SafePreference.getFullname(app));
		assertEquals("1", SafePreference.getLoginType(app));
		assertEquals("123456", SafePreference.getPassword(app));
		idleUntil("the IM connection", () -> "10001".equals(RongIMClient.getCurrentUserId()));
		assertEquals("rongtoken-10001", SafePreference.getRongCloudToken(app));
		assertTrue(login.isFinishing());
	}

	@Test
	public void smsLoginSendsTheCodeAndLogsIn() {
		LoginTelActivity tel = open(LoginTelActivity.class, new Intent(app, LoginTelActivity.class));
		type(tel, R.id.login_username_et, "1380000");
		tel.findViewById(R.id.tv_yzm).performClick();
		assertEquals("手机号格式错误！", ShadowToast.getTextOfLatestToast());
		type(tel, R.id.login_username_et, "13800000000");
		tel.findViewById(R.id.tv_yzm).performClick();
		idleUntil("the code sent", () -> backend.store().lastSms("13800000000") != null);
		idleUntil("the notice", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		tel.findViewById(R.id.loginbutton).performClick();
		assertEquals("手机验证码不能为空！", ShadowToast.getTextOfLatestToast());
		type(tel, R.id.login_pwd_et, "000000");
		tel.findViewById(R.id.loginbutton).performClick();
		idleUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(tel, R.id.login_pwd_et, backend.store().lastSms("13800000000"));
		tel.findViewById(R.id.loginbutton).performClick();
		assertStarted(MainActivity.class);
		assertEquals("10001", SafePreference.getUid(app));
		assertEquals("2", SafePreference.getLoginType(app));
		assertEquals("", SafePreference.getPassword(app));
		idleUntil("the IM connection", () -> "10001".equals(RongIMClient.getCurrentUserId()));
	}

	@Test
	public void pictureCodeGatesTheSmsCode() {
		SafePreference.saveUid(app, "10002");
		SafePreference.saveUserName(app, "13800000001");
		FindPayPwdActivity host = open(FindPayPwdActivity.class, new Intent(app, FindPayPwdActivity.class));
		new PicYZMDialog(host).init();
		Dialog gate = ShadowDialog.getLatestDialog();
		idleUntil("the picture", () -> ((ImageView) gate.findViewById(R.id.vc_image)).getDrawable() != null);
		String device = host.getMyUUID();
		gate.findViewById(R.id.tv_confirm).performClick();
		assertEquals("输入图片验证码后才能获取手机验证码", ShadowToast.getTextOfLatestToast());
		((EditText) gate.findViewById(R.id.pic_code)).setText("0000");
		gate.findViewById(R.id.tv_confirm).performClick();
		assertEquals("图片验证码输入不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(gate.isShowing());

		((EditText) gate.findViewById(R.id.pic_code)).setText(backend.store().pictureCode(device));
		gate.findViewById(R.id.tv_confirm).performClick();
		assertFalse(gate.isShowing());
		idleUntil("the code sent", () -> backend.store().lastSms("13800000001") != null);
		assertTrue(((TextView) host.findViewById(R.id.tv_yzm)).getText().toString().startsWith("还剩"));
	}

	@Test
	public void introPagesPrefetchThenLeadOn() {
		HelpActivity help = open(HelpActivity.class, new Intent(app, HelpActivity.class));
		idleUntil("the districts' time", () -> "1764547200".equals(SafePreference.getDistrictTime(app)));
		DictionaryManager dictionary = new DictionaryManager(app);
		idleUntil("the dictionaries", () -> "1".equals(dictionary.getCid("服务员", "2")) && "1".equals(dictionary.getCid("默认排序", "3")));
		ViewPager pages = help.findViewById(R.id.vPager);
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(2);
		help.findViewById(R.id.tv_login3).performClick();
		assertStarted(LoginActivity.class);
		assertTrue(help.isFinishing());

		HelpActivity again = open(HelpActivity.class, new Intent(app, HelpActivity.class));
		again.findViewById(R.id.tv_look1).performClick();
		assertStarted(MainActivity.class);
	}

	public static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
