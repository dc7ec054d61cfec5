// Part of the stand-in for the app's backend, which can't be had: the web pages the app opens, plain HTML built from the state.
package backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Web pages: home banner, calendar, share, wallet, member, help/about/credit, tasks, online service, themed job lists. */
class Pages extends Acts {

	Pages(Store st, Req req, String root) {
		super(st, req, root);
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return Reply.esc(s);
	}

	private String link(String href, String text) {
		return "<p><a href=\"" + esc(href) + "\">" + esc(text) + "</a></p>";
	}

	/** The page for this path, or null. */
	Reply page(String path) {
		if (path.endsWith("/banner.php")) {
			// a signed-in user's banner.php links reach the app's web screen as banner.php?uid=<uid>: the calendar
			boolean calendar = "calendar".equals(p("act")) || (p("act").length() == 0 && p("uid").length() > 0);
			return calendar ? calendar() : banner();
		}
		if (path.endsWith("/banner1.php")) {
			return share();
		}
		if (path.endsWith("/myapp.php")) {
			return wallet();
		}
		if (path.endsWith("/happytask.php") || path.endsWith("/api/index/task_list")) {
			return tasks();
		}
		if (path.endsWith("/handApp/JDOnline.do")) {
			return service();
		}
		if (path.contains("/templates/html/") && path.endsWith(".html")) {
			String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
			return template(name);
		}
		return null;
	}

	private String cityOf(Rec u) {
		if (p("city").length() > 0) {
			return p("city");
		}
		return u != null && u.s("city").length() > 0 ? u.s("city") : "石家庄市";
	}

	private Reply banner() {
		Rec u = user();
		String city = cityOf(u);
		int open = 0;
		for (Rec j : st.jobs.values()) {
			if (!st.ended(j) && JobActs.norm(j.s("city")).equals(JobActs.norm(city))) {
				open++;
			}
		}
		String jobs = root + "/lepin/mobile/person.php?act=job_list&job_type=";
		StringBuilder b = new StringBuilder();
		b.append("<img src=\"").append(root).append("/img/banner_home.png\" width=\"100%\">");
		b.append("<p>").append(esc(city)).append(" 在招职位 ").append(open).append(" 个</p>");
		if (u != null) {
			b.append("<p>").append(esc(u.s("fullname"))).append("，您已报名 ").append(st.userJson(u).s("nums")).append(" 个职位</p>");
		}
		b.append(link(jobs + "nearby", "附近兼职"));
		b.append(link(jobs + enc("日结兼职"), "日结兼职"));
		b.append(link(jobs + enc("周末兼职"), "周末兼职"));
		b.append(link(root + "/lepin/banner.php?act=calendar&uid=" + enc(p("uid")), "我的兼职日历"));
		b.append(link(root + "/lepin/happytask.php?uid=" + enc(p("uid")), "每日任务"));
		b.append(link(root + "/handApp/JDOnline.do", "在线客服"));
		if ("1".equals(p("pic")) || (u != null && "1".equals(u.s("show_exchange")))) {
			b.append(link(root + "/lepin/templates/html/huiyuan.html?uid=" + enc(p("uid")), "会员权益"));
		}
		return Reply.html("推荐", b.toString());
	}

	private Reply calendar() {
		Rec u = user();
		if (u == null) {
			return Reply.html("兼职日历", "<p>请先登录</p>");
		}
		StringBuilder b = new StringBuilder("<ul>");
		int n = 0;
		for (Rec s : st.t("signups")) {
			if (s.s("uid").equals(u.s("uid"))) {
				for (String d : Store.dates(s)) {
					b.append("<li>").append(d).append(" ").append(esc(st.jobs.get(s.i("jobid")).s("jobs_name"))).append("</li>");
					n++;
				}
			}
		}
		b.append("</ul>");
		return Reply.html("兼职日历", n == 0 ? "<p>您还没有报名任何职位</p>" : b.toString());
	}

	private Reply share() {
		int users = st.users.size();
		return Reply.html("分享给好友", "<p>已有 " + users + " 位同学在这里找兼职，邀请好友一起来吧！</p>"
				+ "<img src=\"" + root + "/img/share.png\" width=\"100%\">");
	}

	private Reply wallet() {
		Rec u = user();
		if (u == null) {
			return Reply.html("我的钱包", "<p>请先登录</p>");
		}
		StringBuilder b = new StringBuilder();
		b.append("<p>账户余额：").append(esc(u.s("points"))).append("元</p>");
		b.append("<p>累计收入：").append(esc(u.s("count_money"))).append("元</p>");
		int accounts = 0;
		for (Rec a : st.t("accounts")) {
			if (a.s("uid").equals(u.s("uid"))) {
				accounts++;
			}
		}
		b.append("<p>提现账户：").append(accounts).append("个</p><ul>");
		for (Rec l : Store.reversed(st.t("balance_logs"))) {
			if (l.s("uid").equals(u.s("uid"))) {
				b.append("<li>").append(esc(l.s("addtime"))).append(" ").append(esc(l.s("log"))).append(" ")
						.append(esc(l.s("money"))).append("</li>");
			}
		}
		b.append("</ul>");
		b.append(link(root + "/lepin/myapp.php?act=wallet", "提现、账户与明细"));
		return Reply.html("我的钱包", b.toString());
	}

	private Reply tasks() {
		Rec u = user();
		if (u == null) {
			return Reply.html("每日任务", "<p>请先登录</p>");
		}
		Rec info = st.userJson(u);
		boolean applied = Rec.toInt(info.s("nums"), 0) > 0;
		boolean clocked = false;
		for (Rec c : st.t("clockins")) {
			clocked |= c.s("uid").equals(u.s("uid"));
		}
		String b = "<ul><li>完善简历（" + esc(info.s("pnumber")) + "）" + ("100%".equals(info.s("pnumber")) ? "已完成" : "未完成") + "</li>"
				+ "<li>报名一个职位 " + (applied ? "已完成" : "未完成") + "</li>"
				+ "<li>完成一次打卡 " + (clocked ? "已完成" : "未完成") + "</li></ul>";
		return Reply.html("每日任务", b);
	}

	private Reply service() {
		String mobile = p("mobile");
		Rec u = st.findUserByMobile(mobile);
		return Reply.html("在线客服", "<p>" + (u == null ? "您好" : esc(u.s("fullname")) + "，您好")
				+ "！客服在线时间 9:00-18:00。</p><p>您有 " + (u == null ? 0 : st.unreadCount(u.s("uid"))) + " 条未读通知。</p>");
	}

	private Reply template(String name) {
		Rec u = user();
		switch (name) {
			case "huiyuan": {
				boolean vip = u != null && "1".equals(u.s("_vip"));
				return Reply.html("升级会员、我的权益", "<p>" + (u == null ? "开通会员可享受更多权益" : vip ? "您已是会员" : "您当前不是会员")
						+ "</p><p>会员可优先报名、查看联系方式。</p>");
			}
			case "us": {
				Rec v = new Rec(Store.asMap(st.data.get("version")));
				return Reply.html("关于我们", "<p>当前版本 " + esc(v.s("version_name")) + "</p><p>合作企业 " + st.companies.size()
						+ " 家，在招职位 " + st.jobs.size() + " 个。</p>");
			}
			case "jifen":
				return Reply.html("积分说明", "<p>按时到岗、完成工作可获得信誉积分" + (u == null ? "" : "，您当前的信誉积分：" + esc(u.s("res_integration")))
						+ "。</p>");
			case "tixian":
				return Reply.html("提现说明", "<p>" + esc(st.data.s("withdraw_tishi")) + "</p>");
			case "help":
				return Reply.html("帮助指引", "<p>1. 在首页或职位页选择职位并报名。</p><p>2. 到岗后在“去打卡”中打卡。</p><p>3. 工资结算后可在钱包提现，"
						+ esc(st.data.s("withdraw_tishi")) + "。</p>");
			default:
				return Reply.html(name, "<p>" + esc(name) + "</p>");
		}
	}

	/** person.php?act=job_list&job_type=...: a themed job list as a page. */
	Reply jobListPage() {
		Req r = new Req(req.path);
		r.params.putAll(req.params);
		String type = p("job_type");
		r.params.put("nature", "nearby".equals(type) ? "附近兼职" : type);
		JobActs acts = new JobActs(st, r, root);
		List<Rec> jobs = acts.sorted(acts.filtered());
		StringBuilder b = new StringBuilder("<ul>");
		for (Rec j : jobs) {
			if (!st.ended(j)) {
				b.append("<li>").append(esc(j.s("jobs_name"))).append(" ").append(esc(j.s("wage") + j.s("wage_cn")))
						.append(" ").append(esc(j.s("address"))).append("</li>");
			}
		}
		b.append("</ul>");
		return Reply.html("nearby".equals(type) ? "附近兼职" : type, b.toString());
	}
}
