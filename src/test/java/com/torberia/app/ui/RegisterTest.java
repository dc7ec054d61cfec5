package com.torberia.app.ui;

import static com.torberia.app.ui.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppTestSupport;
import com.torberia.app.MainActivity;
import com.torberia.app.utils.SafePreference;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registering with phone, SMS code and password, then the automatic login. */
public class RegisterTest extends AppTestSupport {
	private static final String PHONE = "13900000009";

	@Test
	public void registerWithSmsCodeThenLoggedIn() {
		RegistAcitvity reg = open(RegistAcitvity.class, new Intent(app, RegistAcitvity.class));
		type(reg, R.id.regist_page_userid, "12345");
		reg.findViewById(R.id.regist_send_code_bt).performClick();
		assertEquals("手机号格式错误！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.regist_page_userid, PHONE);
		reg.findViewById(R.id.regist_send_code_bt).performClick();
		TextView send = reg.findViewById(R.id.regist_send_code_bt);
		idleUntil("the countdown", () -> send.getText().toString().matches("5[0-9]"));
		String code = backend.store().lastSms(PHONE);
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());

		String[][] wrong = {{code, "", "", "密码不能为空！"}, {code, "12345", "12345", "密码长度需要6到18位！"},
				{code, "abc123", "abc124", "新密码和确认密码不一致！"}, {code, "abc123", "abc123", "请同意注册协议！"}};
		((CheckBox) reg.findViewById(R.id.cb)).setChecked(false); // agreed beforehand on the screen
		for (String[] w : wrong) {
			type(reg, R.id.regist_page_code, w[0]);
			type(reg, R.id.regist_page_pwd, w[1]);
			type(reg, R.id.et_confirm_pwd, w[2]);
			reg.findViewById(R.id.regist_page_registbutton).performClick();
			assertEquals(w[3], ShadowToast.getTextOfLatestToast());
		}
		assertNull(backend.store().userByMobile(PHONE));

		((CheckBox) reg.findViewById(R.id.cb)).setChecked(true);
		reg.findViewById(R.id.regist_page_registbutton).performClick();
		assertStarted(MainActivity.class);
		Map<String, Object> user = backend.store().userByMobile(PHONE);
		assertEquals("e99a18c428cb38d5f260853678922e03", user.get("_password")); // md5("abc123")
		assertEquals(user.get("uid"), SafePreference.getUid(app));
		assertEquals(PHONE, SafePreference.getUserName(app));
		assertEquals("true", SafePreference.getIsFromRegister(app));

		RegistAcitvity again = open(RegistAcitvity.class, new Intent(app, RegistAcitvity.class));
		type(again, R.id.regist_page_userid, PHONE);
		type(again, R.id.regist_page_code, "123456");
		type(again, R.id.regist_page_pwd, "abc123");
		type(again, R.id.et_confirm_pwd, "abc123");
		((CheckBox) again.findViewById(R.id.cb)).setChecked(true);
		again.findViewById(R.id.regist_page_registbutton).performClick();
		idleUntil("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}
}
