// Part of the stand-in for the app's backend, which can't be had: login.php, auth.php and the CRM's getToken.
package backend;

import java.util.Random;

/** Accounts: logins (password, SMS code, third-party identities), SMS and picture codes, passwords. */
class LoginActs extends Acts {
	/** AppConfig._APPCODE's fallback, which signs the SMS request. */
	static final String APPCODE = "YOUR_APP_CODE";
	private static final String[] KINDS = {"qq", "wx", "sina", "alipay"};

	LoginActs(Store st, Req req, String root) {
		super(st, req, root);
	}

	Rec handle(String act) {
		switch (act) {
			case "do_login_new":
				return login(p("state"));
			case "do_login":
				return login("1");
			case "get_captcha_new":
				return captchaNew();
			case "sms_mobile_new":
				return smsNew();
			case "get_captcha":
				return picCaptcha();
			case "sms_mobile":
				return smsByPicture();
			case "user_reg":
				return register();
			case "get_pass":
				return resetPassword();
			case "binding_mobile":
				return bindMobile();
			case "save_password":
				return savePassword();
			case "save_pay_password":
				return savePayPassword();
			case "reset_pay_password":
				return resetPayPassword();
			case "input_feedback":
				return feedback();
			default:
				return null;
		}
	}

	private Rec login(String state) {
		String mobile = p("username");
		switch (state) {
			case "":
			case "1": {
				Rec u = st.findUserByMobile(mobile);
				if (u == null) {
					return Reply.fail("该手机号未注册");
				}
				if (u.s("_password").length() == 0 || !u.s("_password").equals(Store.pwdForm(p("password")))) {
					return Reply.fail("用户名或密码错误");
				}
				return loggedIn(u);
			}
			case "2": {
				if (mobile.length() == 0 || !st.checkSms(mobile, p("code"))) {
					return Reply.fail("验证码错误");
				}
				st.sms.remove(mobile);
				Rec u = st.findUserByMobile(mobile);
				if (u == null) {
					u = st.newUser(mobile);
				}
				return loggedIn(u);
			}
			case "3":
			case "4":
			case "5":
			case "6": {
				String kind = KINDS[Integer.parseInt(state) - 3];
				String openid = p("taken");
				if (openid.length() == 0) {
					return Reply.fail("授权信息有误，请重新授权");
				}
				Rec id = identity(kind, openid);
				if (id != null && st.users.get(id.s("uid")) != null) {
					return loggedIn(st.users.get(id.s("uid")));
				}
				// not bound to a phone yet: no uid, the app asks to bind one
				Rec none = new Rec().with("uid", "").with("secstr", "").with("fullname", "").with("points", "")
						.with("photo_img", "").with("card_id", "").with("sex", 0).with("telephone", "");
				return Reply.okFlat("请绑定手机号", none);
			}
			default:
				return Reply.fail("登录方式有误");
		}
	}

	private Rec loggedIn(Rec u) {
		if (req.has("umeng_hash")) {
			u.put("_umeng_hash", p("umeng_hash"));
		}
		return Reply.okFlat("登录成功", st.loginJson(u));
	}

	Rec identity(String kind, String openid) {
		for (Rec i : st.t("identities")) {
			if (i.s("kind").equals(kind) && i.s("openid").equals(openid)) {
				return i;
			}
		}
		return null;
	}

	private Rec captchaNew() {
		if (p("deviceid").length() == 0 || p("code").length() == 0) {
			return Reply.fail("参数不能为空");
		}
		st.deviceRandom.put(p("deviceid"), p("code"));
		return Reply.ok("请求成功");
	}

	/** md5(md5(secret) + appcode), accepting either case of the inner md5 and of the result. */
	static boolean signedBy(String secret, String given) {
		if (secret == null || given.length() == 0) {
			return false;
		}
		String inner = Store.md5(secret);
		return Store.md5(inner + APPCODE).equalsIgnoreCase(given)
				|| Store.md5(inner.toUpperCase() + APPCODE).equalsIgnoreCase(given);
	}

	private Rec smsNew() {
		String mobile = p("username");
		if (!mobile.matches("1[0-9]{10}")) {
			return Reply.fail("手机号格式错误！");
		}
		String random = st.deviceRandom.get(p("deviceid"));
		if (random == null) {
			return Reply.fail("请先获取验证码");
		}
		if (!signedBy(random, p("code"))) {
			return Reply.fail("验证码请求无效");
		}
		st.deviceRandom.remove(p("deviceid"));
		st.sendSms(mobile);
		return Reply.okFlat("验证码已发送，请注意查收", new Rec().with("mobile", mobile));
	}

	private Rec picCaptcha() {
		if (p("deviceid").length() == 0) {
			return Reply.fail("参数不能为空");
		}
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		Random r = new Random();
		for (int i = 0; i < 4; i++) {
			sb.append(chars.charAt(r.nextInt(chars.length())));
		}
		st.picCodes.put(p("deviceid"), sb.toString());
		return Reply.okFlat("获取成功", new Rec().with("code", sb.toString()));
	}

	private Rec smsByPicture() {
		String mobile = p("username");
		if (!mobile.matches("1[0-9]{10}")) {
			return Reply.fail("手机号格式错误！");
		}
		String pic = st.picCodes.get(p("deviceid"));
		if (pic == null || !(signedBy(pic, p("code")) || signedBy(pic.toLowerCase(), p("code")))) {
			return Reply.fail("图片验证码输入不正确");
		}
		st.picCodes.remove(p("deviceid"));
		st.sendSms(mobile);
		return Reply.okFlat("验证码已发送，请注意查收", new Rec().with("mobile", mobile));
	}

	private Rec register() {
		String mobile = p("username");
		if (!mobile.matches("1[0-9]{10}")) {
			return Reply.fail("手机号格式错误！");
		}
		if (st.findUserByMobile(mobile) != null) {
			return Reply.fail("该手机号已注册");
		}
		if (!st.checkSms(mobile, p("code"))) {
			return Reply.fail("验证码错误");
		}
		if (p("password").length() == 0) {
			return Reply.fail("密码不能为空");
		}
		st.sms.remove(mobile);
		Rec u = st.newUser(mobile);
		u.put("_password", Store.pwdForm(p("password")));
		return Reply.ok("注册成功");
	}

	private Rec resetPassword() {
		Rec u = st.findUserByMobile(p("username"));
		if (u == null) {
			return Reply.fail("该手机号未注册");
		}
		if (!st.checkSms(p("username"), p("code"))) {
			return Reply.fail("验证码错误");
		}
		if (p("new_pwd").length() == 0) {
			return Reply.fail("密码不能为空");
		}
		st.sms.remove(p("username"));
		u.put("_password", Store.pwdForm(p("new_pwd")));
		return Reply.ok("密码重置成功");
	}

	private Rec bindMobile() {
		String mobile = p("username");
		if (!st.checkSms(mobile, p("code"))) {
			return Reply.fail("验证码错误");
		}
		String[][] keys = {{"qq", "qq", "qq_nickname"}, {"wx", "weixin", "wx_nickname"}, {"sina", "sina", "sina_nickname"},
				{"alipay", "alipay_user_id", "alipay_nickname"}};
		String kind = null;
		String openid = "";
		String nickname = "";
		for (String[] k : keys) {
			if (p(k[1]).length() > 0) {
				kind = k[0];
				openid = p(k[1]);
				nickname = p(k[2]);
			}
		}
		if (kind == null) {
			return Reply.fail("第三方账号信息有误");
		}
		Rec u = st.findUserByMobile(mobile);
		Rec id = identity(kind, openid);
		if (id != null && (u == null || !id.s("uid").equals(u.s("uid")))) {
			return Reply.fail("该第三方账号已绑定其他手机号");
		}
		for (Rec i : st.t("identities")) {
			if (u != null && i.s("uid").equals(u.s("uid")) && i.s("kind").equals(kind)) {
				return Reply.fail("该手机号已绑定其他同类账号");
			}
		}
		st.sms.remove(mobile);
		if (u == null) {
			u = st.newUser(mobile);
			u.put("fullname", nickname);
		}
		if (id == null) {
			st.t("identities").add(new Rec().with("uid", u.s("uid")).with("kind", kind).with("openid", openid)
					.with("nickname", nickname));
		}
		return loggedIn(u);
	}

	private Rec savePassword() {
		Rec u = user();
		if (u == null) {
			u = st.findUserByMobile(p("username"));
		}
		if (u == null) {
			return Reply.fail("请先登录");
		}
		if (!u.s("_password").equals(Store.pwdForm(p("oldpassword")))) {
			return Reply.fail("旧密码错误");
		}
		if (p("password").length() == 0) {
			return Reply.fail("新密码不能为空");
		}
		u.put("_password", Store.pwdForm(p("password")));
		return Reply.ok("密码修改成功");
	}

	private Rec savePayPassword() {
		Rec u = st.findUserByMobile(p("username"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		if (u.s("_paypwd").length() == 0) {
			return Reply.fail("您还未设置支付密码");
		}
		if (!u.s("_paypwd").equals(Store.pwdForm(p("old_pay_password")))) {
			return Reply.fail("原支付密码错误");
		}
		if (p("pay_password").length() == 0) {
			return Reply.fail("支付密码不能为空");
		}
		u.put("_paypwd", Store.pwdForm(p("pay_password")));
		return Reply.ok("支付密码修改成功");
	}

	private Rec resetPayPassword() {
		Rec u = st.findUserByMobile(p("username"));
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		// the first pay password (SetPayPwdActivity, code "") needs no SMS code; replacing one does
		boolean first = u.s("_paypwd").length() == 0 && p("code").length() == 0;
		if (!first && !st.checkSms(p("username"), p("code"))) {
			return Reply.fail("验证码错误");
		}
		if (p("pay_password").length() == 0) {
			return Reply.fail("支付密码不能为空");
		}
		st.sms.remove(p("username"));
		u.put("_paypwd", Store.pwdForm(p("pay_password")));
		return Reply.ok("支付密码设置成功");
	}

	private Rec feedback() {
		if (p("feedback").length() == 0) {
			return Reply.fail("意见反馈不能为空");
		}
		st.t("feedbacks").add(new Rec().with("id", st.next("feedback", 1)).with("feedback", p("feedback")).with("time", Store.now()));
		return Reply.ok("感谢您的反馈");
	}

	/** auth.php: the Alipay sign-in's auth string, then the nickname for an auth code. */
	Rec auth(String act) {
		if ("first".equals(act)) {
			int n = st.next("alipay_auth", 1);
			String auth = "app_id=YOUR_ALIPAY_APP_ID&auth_type=AUTHACCOUNT&target_id=" + n;
			return Reply.ok("获取成功").with("data", new Rec().with("auth", auth));
		}
		if ("second".equals(act)) {
			String code = p("auth_code");
			if (code.length() == 0) {
				return Reply.fail("授权码不能为空");
			}
			String tail = code.length() > 4 ? code.substring(code.length() - 4) : code;
			return Reply.ok("获取成功").with("data", new Rec().with("nickname", "支付宝用户" + tail));
		}
		return null;
	}

	/** The CRM's service.do: getToken issues the IM token "rongtoken-&lt;uid&gt;". */
	Rec crm(String action) {
		if ("getToken".equals(action)) {
			if (p("uid").length() == 0) {
				return Reply.fail("uid不能为空");
			}
			return Reply.okFlat("获取成功", new Rec().with("token", "rongtoken-" + p("uid")).with("userId", p("uid")));
		}
		return Reply.fail("未知的接口: service.do?action=" + action);
	}
}
