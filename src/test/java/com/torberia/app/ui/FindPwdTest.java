package com.torberia.app.ui;

import static com.torberia.app.ui.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.belvabex.R;
import com.torberia.app.AppTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password: phone, SMS code, new password (FindPwd1 → 2 → 3). */
public class FindPwdTest extends AppTestSupport {
	private static final String PHONE = "13800000001";

	@Test
	public void passwordIsResetWithTheSmsCode() {
		FindPwd1Activity step1 = open(FindPwd1Activity.class, new Intent(app, FindPwd1Activity.class));
		step1.findViewById(R.id.toolbar_right).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.et_tel, "2380000000");
		step1.findViewById(R.id.toolbar_right).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.et_tel, PHONE);
		step1.findViewById(R.id.toolbar_right).performClick();
		assertTrue(step1.isFinishing());

		FindPwd2Activity step2 = openNext(FindPwd2Activity.class);
		step2.findViewById(R.id.re_bt_getcode).performClick();
		idleUntil("the code sent", () -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		step2.findViewById(R.id.toolbar_right).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.et_code, backend.store().lastSms(PHONE));
		step2.findViewById(R.id.toolbar_right).performClick();

		FindPwd3Activity step3 = openNext(FindPwd3Activity.class);
		String[][] wrong = {{"12345", "12345", "密码最少6位数！"}, {"654321", "", "确认密码不能为空"},
				{"654321", "654320", "密码和确认密码不一致"}};
		for (String[] w : wrong) {
			type(step3, R.id.et_mpwd, w[0]);
			type(step3, R.id.et_confirm_pwd, w[1]);
			step3.findViewById(R.id.next).performClick();
			assertEquals(w[2], ShadowToast.getTextOfLatestToast());
		}
		type(step3, R.id.et_confirm_pwd, "654321");
		step3.findViewById(R.id.next).performClick();
		idleUntil("the reset", () -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(step3.isFinishing());
		assertEquals("c33367701511b4f6020ec61ded352059", backend.store().userByMobile(PHONE).get("_password")); // md5("654321")

		Bundle stale = new Bundle(); // the code is used up
		stale.putString("mobile", PHONE);
		stale.putString("code", "000000");
		FindPwd3Activity late = open(FindPwd3Activity.class, new Intent(app, FindPwd3Activity.class).putExtra("data", stale));
		type(late, R.id.et_mpwd, "111111");
		type(late, R.id.et_confirm_pwd, "111111");
		late.findViewById(R.id.next).performClick();
		idleUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
