// Stand-in for the sign-in vendors' user-info servers (WeChat's sns/oauth2/access_token and sns/userinfo, Weibo's users/show), which can't be had: answers from the sign-in settings (signin.openid / signin.token / signin.nickname).
package backend;

/**
 * The app reaches these vendor paths through AppConfig.url, so they arrive at this server's root.
 * The identity is the one the sign-in SDK stand-ins give: system properties signin.openid
 * (default "openid-stand-in"), signin.token ("token-stand-in") and signin.nickname ("测试用户").
 * A request missing a parameter the vendor requires gets the vendor's error shape.
 */
class SignInVendors {
	private final Req req;
	private final String root;

	SignInVendors(Req req, String root) {
		this.req = req;
		this.root = root;
	}

	static boolean handles(String path) {
		return path.equals("/sns/oauth2/access_token") || path.equals("/sns/userinfo") || path.equals("/2/users/show.json");
	}

	Reply answer(String path) {
		String openid = System.getProperty("signin.openid", "openid-stand-in");
		String token = System.getProperty("signin.token", "token-stand-in");
		String nickname = System.getProperty("signin.nickname", "测试用户");
		if (path.equals("/sns/oauth2/access_token")) {
			for (String key : new String[]{"appid", "secret", "code", "grant_type"}) {
				if (req.get(key).length() == 0) {
					return Reply.json(new Rec().with("errcode", 41002).with("errmsg", key + " missing"));
				}
			}
			return Reply.json(new Rec().with("access_token", token).with("expires_in", 7200)
					.with("refresh_token", "refresh-" + token).with("openid", openid).with("scope", "snsapi_userinfo"));
		}
		if (path.equals("/sns/userinfo")) {
			if (!token.equals(req.get("access_token")) || !openid.equals(req.get("openid"))) {
				return Reply.json(new Rec().with("errcode", 40003).with("errmsg", "invalid openid or access_token"));
			}
			return Reply.json(new Rec().with("openid", openid).with("nickname", nickname).with("sex", 1)
					.with("headimgurl", root + "/img/wx_" + openid + ".png"));
		}
		String uid = req.get("uid");
		if (uid.length() == 0 || !token.equals(req.get("access_token"))) {
			return new Reply(400, "application/json; charset=utf-8",
					"{\"error\":\"invalid_access_token\",\"error_code\":21332}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		return Reply.json(new Rec().with("id", Long.parseLong(uid)).with("idstr", uid).with("name", nickname)
				.with("screen_name", nickname).with("avatar_hd", root + "/img/wb_" + uid + ".png"));
	}
}
