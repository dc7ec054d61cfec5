// Part of the stand-in for the app's backend, which can't be had: person.php's user acts, message.php and company.php.
package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's side: profile and résumé, third-party bindings, exchange tickets, my jobs,
 * invitations, collections, clock-ins and reminders, records; notifications; avatar upload.
 */
class MyActs extends Acts {
	private static final String[] KIND_BY_PARTY = {"", "qq", "sina", "wx", "alipay"};

	MyActs(Store st, Req req, String root) {
		super(st, req, root);
	}

	Rec person(String act) {
		switch (act) {
			case "get_user_info":
				return userInfo(user());
			case "user_resume":
				return resume();
			case "user_resume1":
				return resumePart();
			case "update_city": {
				Rec u = user();
				if (u == null) {
					return Reply.fail("用户不存在");
				}
				u.put("_located_city", p("city"));
				return Reply.ok("更新成功");
			}
			case "set_user_location": {
				Rec u = user();
				if (u == null) {
					return Reply.fail("用户不存在");
				}
				u.put("map_x", p("map_x"));
				u.put("map_y", p("map_y"));
				return Reply.ok("更新成功");
			}
			case "get_ThirdParty_info":
				return thirdParties();
			case "binding_ThirdParty":
				return bindThirdParty();
			case "withdraw_guide":
				return Reply.ok("获取成功").with("url", root + "/lepin/templates/html/tixian.html");
			case "exchange_vip":
				return exchange();
			case "my_exchange_list":
				return tickets();
			case "my_do_job_list":
				return myJobs();
			case "my_interview_job_list":
				return invitations();
			case "my_collect_job_list":
				return collectedJobs();
			case "my_collect_company_list":
				return collectedCompanies();
			case "user_make_sure":
				return makeSure();
			case "operate_company_interview":
				return answerInvitation();
			case "user_sign_status":
				return finishJob();
			case "user_sign":
				return clockIn();
			case "person_sign_list":
				return clockInJobs();
			case "person_sign_info_list":
				return clockIns();
			case "person_sign_info":
				return clockIn1();
			case "get_sign_push_time":
				return reminders();
			case "set_push_sign_time":
				return setReminders();
			case "dojob_record":
				return records();
			default:
				return null;
		}
	}

	Rec message(String act) {
		switch (act) {
			case "user_message_list":
				return messages();
			case "user_message_del": {
				List<String> ids = csv(p("message_ids"));
				if (ids.isEmpty()) {
					return Reply.fail("请先选择要删除的通知！");
				}
				String uid = p("uid");
				st.t("messages").removeIf(m -> m.s("_uid").equals(uid) && ids.contains(m.s("messageid")));
				return Reply.ok("删除成功");
			}
			case "user_message_num":
				return Reply.ok("获取成功").with("date", String.valueOf(st.unreadCount(p("uid"))));
			case "new_messageid":
				for (Rec m : st.t("messages")) {
					if (m.s("_uid").equals(p("uid")) && m.s("messageid").equals(p("messageid"))) {
						m.put("_read", "1");
					}
				}
				return Reply.ok("操作成功");
			default:
				return null;
		}
	}

	Rec company(String act) {
		switch (act) {
			case "edit_resume_img": {
				Rec u = st.users.get(p("userid"));
				if (u == null) {
					return Reply.fail("用户不存在");
				}
				if (req.files.isEmpty()) {
					return Reply.fail("请选择图片");
				}
				String key = "avatar/" + u.s("uid") + "_" + st.next("upload", 1) + ".png";
				st.uploads.put(key, req.files.values().iterator().next());
				u.put("photo_img", "./img/" + key);
				return Reply.ok("上传成功").with("data", new Rec().with("photo_img", "./img/" + key));
			}
			case "personal_resume_info":
				return userInfo(user());
			case "add_or_del_company_favorites": {
				if (user() == null) {
					return Reply.fail("请先登录");
				}
				boolean add = !"2".equals(p("state"));
				for (String id : csv(p("uids"))) {
					st.t("favorites").removeIf(f -> f.s("uid").equals(p("uid")) && f.s("fav").equals(id));
					if (add) {
						st.t("favorites").add(new Rec().with("uid", p("uid")).with("fav", id));
					}
				}
				return Reply.ok(add ? "收藏成功" : "已取消收藏");
			}
			default:
				return null;
		}
	}

	// ---------------------------------------------------------------- profile

	private Rec userInfo(Rec u) {
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		List<Rec> rows = new ArrayList<Rec>();
		rows.add(st.userJson(u));
		return Reply.okRows("获取成功", rows);
	}

	private static final String[] RESUME = {"fullname", "sex", "birthday", "height", "province", "city", "county",
			"telephone", "email", "qq", "intention_jobs", "school", "free_time", "specialty", "job_ex", "weight",
			"health", "edutime", "education", "deptId", "card_id", "photo_img", "map_x", "map_y"};

	/** user_resume: every field sent (a "null" text is a field the app had no value for) replaces the stored one. */
	private Rec resume() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		for (String k : RESUME) {
			if (!req.has(k) || "null".equals(req.get(k))) {
				continue;
			}
			String v = p(k);
			if ("photo_img".equals(k) && !v.startsWith("./")) {
				continue; // a path on the phone: the picture comes by edit_resume_img
			}
			if ("card_id".equals(k) && v.contains("*")) {
				continue;
			}
			if ("education".equals(k) && v.length() == 0) {
				continue; // no degree id: the phone could not map the shown degree to one
			}
			if ("telephone".equals(k) && (v.length() == 0 || (st.findUserByMobile(v) != null && st.findUserByMobile(v) != u))) {
				continue;
			}
			u.put(k, v);
		}
		if (u.s("telephone").length() > 0) {
			u.put("username", u.s("telephone"));
		}
		return Reply.ok("保存成功");
	}

	private Rec resumePart() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		switch (p("a")) {
			case "work":
				u.put("job_ex", p("job_ex"));
				break;
			case "eva":
				u.put("specialty", p("specialty"));
				break;
			case "job":
				u.put("intention_jobs", p("intention_jobs"));
				break;
			case "edu":
				u.put("school", p("school"));
				u.put("education", p("education"));
				u.put("edutime", p("edutime"));
				break;
			case "time":
				u.put("free_time", p("free_time"));
				break;
			default:
				return Reply.fail("参数有误");
		}
		return Reply.ok("保存成功");
	}

	private Rec thirdParties() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("用户不存在");
		}
		List<Rec> rows = new ArrayList<Rec>();
		for (String kind : new String[]{"qq", "wx", "sina", "alipay"}) {
			Rec bound = null;
			for (Rec i : st.t("identities")) {
				if (i.s("uid").equals(u.s("uid")) && i.s("kind").equals(kind)) {
					bound = i;
				}
			}
			rows.add(new Rec().with("name", kind).with("binding", bound != null ? "1" : "0")
					.with("nickname", bound != null ? bound.s("nickname") : ""));
		}
		return Reply.page(req, rows);
	}

	private Rec bindThirdParty() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		int party = pi("third_party", 0);
		if (party < 1 || party > 4) {
			return Reply.fail("第三方类型有误");
		}
		String kind = KIND_BY_PARTY[party];
		String uid = u.s("uid");
		if ("2".equals(p("state"))) {
			boolean removed = st.t("identities").removeIf(i -> i.s("uid").equals(uid) && i.s("kind").equals(kind));
			return removed ? Reply.ok("解绑成功") : Reply.fail("未绑定该账号");
		}
		if (p("value").length() == 0) {
			return Reply.fail("授权信息有误");
		}
		for (Rec i : st.t("identities")) {
			if (i.s("kind").equals(kind) && i.s("openid").equals(p("value")) && !i.s("uid").equals(uid)) {
				return Reply.fail("该账号已绑定其他用户");
			}
		}
		st.t("identities").removeIf(i -> i.s("uid").equals(uid) && i.s("kind").equals(kind));
		st.t("identities").add(new Rec().with("uid", uid).with("kind", kind).with("openid", p("value"))
				.with("nickname", p("nickname")));
		return Reply.ok("绑定成功");
	}

	// ---------------------------------------------------------------- exchange tickets

	/** my_exchange_list: the user's tickets not used yet. */
	private Rec tickets() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> mine = new ArrayList<Rec>();
		for (Rec t : st.t("tickets")) {
			if (t.s("uid").equals(u.s("uid")) && !"1".equals(t.s("_used"))) {
				mine.add(t);
			}
		}
		return Reply.page(req, pubs(mine));
	}

	/**
	 * exchange_vip: the user's unused ticket id (a type "1" ticket with its invitation code as
	 * recommend_code) is used once and adds its times to the user's; VIP is not touched.
	 */
	private Rec exchange() {
		Rec u = user();
		for (Rec t : st.t("tickets")) {
			if (u != null && t.s("uid").equals(u.s("uid")) && t.s("id").equals(p("id")) && !"1".equals(t.s("_used"))) {
				if ("1".equals(t.s("type")) && !t.s("_code").equals(p("recommend_code"))) {
					return Reply.fail("邀请码不正确");
				}
				t.put("_used", "1");
				u.put("_times", u.i("_times") + t.i("_times"));
				return Reply.ok("兑换成功");
			}
		}
		return Reply.fail("兑换券不存在或已失效");
	}

	// ---------------------------------------------------------------- my jobs

	private int clockInCount(String uid, int jobid) {
		int n = 0;
		for (Rec c : st.t("clockins")) {
			if (c.s("uid").equals(uid) && c.i("jobid") == jobid) {
				n++;
			}
		}
		return n;
	}

	private String lastClockIn(String uid, int jobid) {
		String last = "";
		for (Rec c : st.t("clockins")) {
			if (c.s("uid").equals(uid) && c.i("jobid") == jobid) {
				last = c.s("sign_time");
			}
		}
		return last;
	}

	/** A job of the user's as both the Jobs and the JianZhi beans read it. */
	private Rec myJob(Rec s) {
		Rec job = st.jobs.get(s.i("jobid"));
		Rec r = st.jobJson(job, s.s("uid"));
		int n = clockInCount(s.s("uid"), s.i("jobid"));
		String last = lastClockIn(s.s("uid"), s.i("jobid"));
		r.put("jobs_id", job.s("id"));
		r.put("group_id", job.s("id") + "_group");
		r.put("apply_time", s.s("apply_time"));
		r.put("sign_num", String.valueOf(n));
		r.put("signnum", String.valueOf(n));
		r.put("sign_last_time", last);
		r.put("lasttime", last);
		r.put("usercomplete", s.s("finished"));
		return r;
	}

	private Rec myJobs() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		int audit = pi("audit", 1);
		String today = Store.today();
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec s : Store.reversed(st.t("signups"))) {
			if (!s.s("uid").equals(u.s("uid"))) {
				continue;
			}
			Rec job = st.jobs.get(s.i("jobid"));
			boolean finished = "1".equals(s.s("finished"));
			List<String> d = Store.dates(s);
			boolean started = !d.isEmpty() && d.get(0).compareTo(today) <= 0;
			boolean past = st.ended(job) || (!d.isEmpty() && d.get(d.size() - 1).compareTo(today) < 0);
			boolean take;
			switch (audit) {
				case 1: // signed up
				case 5: // clock-in
					take = !finished;
					break;
				case 2: // at work
					take = !finished && started;
					break;
				case 3: // finished, waiting for pay
					take = finished;
					break;
				default: // history
					take = past;
			}
			if (take) {
				rows.add(myJob(s));
			}
		}
		return Reply.page(req, rows);
	}

	private Rec invitations() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec i : Store.reversed(st.t("invitations"))) {
			if (i.s("uid").equals(u.s("uid")) && (p("state").length() == 0 || i.s("interview_state").equals(p("state")))) {
				rows.add(st.jobJson(st.jobs.get(i.i("jobid")), u.s("uid")));
			}
		}
		return Reply.page(req, rows);
	}

	private Rec collectedJobs() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec c : Store.reversed(st.t("job_collects"))) {
			if (c.s("uid").equals(u.s("uid")) && st.jobs.get(c.i("jobid")) != null) {
				rows.add(st.jobJson(st.jobs.get(c.i("jobid")), u.s("uid")));
			}
		}
		return Reply.page(req, rows);
	}

	private Rec collectedCompanies() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		JobActs jobs = new JobActs(st, req, root);
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec c : Store.reversed(st.t("company_collects"))) {
			if (c.s("uid").equals(u.s("uid")) && st.companies.get(c.i("company_id")) != null) {
				rows.add(jobs.companyJson(st.companies.get(c.i("company_id")), u.s("uid")));
			}
		}
		return Reply.page(req, rows);
	}

	private Rec makeSure() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		int state = pi("state", 1);
		Rec msg = null;
		for (Rec m : st.t("messages")) {
			if (m.s("_uid").equals(u.s("uid")) && m.s("messageid").equals(p("mid"))) {
				msg = m;
			}
		}
		if (msg == null) {
			return Reply.fail("该通知不存在");
		}
		if (msg.i("done") != 0) {
			return Reply.fail("您已处理过该通知");
		}
		msg.put("done", state == 2 ? 2 : 1);
		Rec s = st.signup(u.s("uid"), pi("id", 0));
		if (s != null) {
			s.put("confirmed", state == 2 ? "2" : "1");
		}
		return Reply.ok(state == 2 ? "已拒绝到岗" : "已确认到岗");
	}

	private Rec answerInvitation() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		int jobid = pi("jobid", 0);
		Rec inv = st.invitation(u.s("uid"), jobid);
		if (inv == null) {
			return Reply.fail("没有该职位的面试邀请");
		}
		if (inv.i("interview_state") != 0) {
			return Reply.fail("您已处理过该邀请");
		}
		int state = pi("state", 1) == 2 ? 2 : 1;
		st.answerInvitation(inv, state);
		return Reply.ok(state == 1 ? "已同意面试邀请" : "已拒绝面试邀请");
	}

	private Rec finishJob() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		Rec s = st.signup(u.s("uid"), pi("jobid", 0));
		if (s == null) {
			return Reply.fail("您未报名该职位");
		}
		if ("1".equals(s.s("finished"))) {
			return Reply.fail("您已完成该职位的工作");
		}
		s.put("finished", "1");
		return Reply.ok("操作成功，已完成该职位的工作");
	}

	// ---------------------------------------------------------------- clock-ins

	private Rec clockIn() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		int jobid = pi("id", 0);
		Rec s = st.signup(u.s("uid"), jobid);
		if (s == null) {
			return Reply.fail("您未报名该职位，不能打卡");
		}
		if ("1".equals(s.s("finished"))) {
			return Reply.fail("该职位的工作已完成");
		}
		int id = st.next("clockin", 1);
		String way = !req.files.isEmpty() ? "3" : "2".equals(p("way")) ? "2" : "1";
		String wayCn = "3".equals(way) ? "拍照打卡" : "2".equals(way) ? "扫码打卡" : "定位打卡";
		List<Object> pics = new ArrayList<Object>();
		for (byte[] f : req.files.values()) {
			String key = "sign/" + id + "_" + (pics.size() + 1) + ".png";
			st.uploads.put(key, f);
			pics.add("./img/" + key);
		}
		Rec c = new Rec().with("id", id).with("uid", u.s("uid")).with("jobid", jobid).with("sign_way", way)
				.with("sign_way_cn", wayCn).with("sign_address", p("address"))
				.with("sign_time", p("time").length() > 0 ? p("time") : Store.now().substring(0, 16))
				.with("map_x", p("map_x")).with("map_y", p("map_y")).with("pic", pics);
		st.t("clockins").add(c);
		return Reply.ok("打卡成功").with("data", c);
	}

	private Rec clockInJobs() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		String kw = p("job_name").replace(" ", "");
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec s : Store.reversed(st.t("signups"))) {
			if (s.s("uid").equals(u.s("uid")) && st.jobs.get(s.i("jobid")).s("jobs_name").contains(kw)) {
				rows.add(myJob(s));
			}
		}
		return Reply.page(req, rows);
	}

	private Rec clockIns() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec c : Store.reversed(st.t("clockins"))) {
			if (c.s("uid").equals(u.s("uid")) && c.s("jobid").equals(p("job_id"))) {
				rows.add(c);
			}
		}
		return Reply.page(req, rows);
	}

	private Rec clockIn1() {
		for (Rec c : st.t("clockins")) {
			if (c.s("uid").equals(p("uid")) && c.s("id").equals(p("id"))) {
				return Reply.ok("获取成功").with("data", c);
			}
		}
		return Reply.fail("打卡记录不存在");
	}

	private List<String> reminderTimes(String uid) {
		List<String> l = new ArrayList<String>();
		for (Rec r : st.t("reminders")) {
			if (r.s("uid").equals(uid)) {
				l.add(r.s("push_time"));
			}
		}
		return l;
	}

	private Rec reminders() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<String> on = reminderTimes(u.s("uid"));
		List<Rec> rows = new ArrayList<Rec>();
		for (String t : st.remindTimes) {
			rows.add(new Rec().with("id", rows.size() + 1).with("push_time", t).with("isOpen", on.contains(t)));
		}
		return Reply.ok("获取成功").with("data", rows);
	}

	private Rec setReminders() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<String> times = csv(p("push_time"));
		if (times.size() > 2) {
			return Reply.fail("亲，最多可以设置两个提醒。");
		}
		for (String t : times) {
			if (!st.remindTimes.contains(t)) {
				return Reply.fail("提醒时间有误");
			}
		}
		st.t("reminders").removeIf(r -> r.s("uid").equals(u.s("uid")));
		for (String t : times) {
			st.t("reminders").add(new Rec().with("uid", u.s("uid")).with("push_time", t));
		}
		return Reply.ok("设置成功");
	}

	/** dojob_record: the user's money records of the last 7 days ("7"), month ("1") or 3 months ("3"). */
	private Rec records() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		LocalDateTime from = "7".equals(p("times")) ? LocalDateTime.now().minusDays(7)
				: LocalDateTime.now().minusMonths("3".equals(p("times")) ? 3 : 1);
		String since = from.format(Store.TIME);
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec b : Store.reversed(st.t("balance_logs"))) {
			if (b.s("uid").equals(u.s("uid")) && b.s("addtime").compareTo(since) >= 0) {
				rows.add(new Rec().with("num", b.s("money"))
						.with("datainfo", b.s("addtime").substring(0, 10) + " " + b.s("log") + " " + b.s("product_name")));
			}
		}
		return Reply.page(req, rows);
	}

	// ---------------------------------------------------------------- notifications

	private Rec messages() {
		String uid = p("uid");
		if (st.users.get(uid) == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> mine = new ArrayList<Rec>();
		for (Rec m : Store.reversed(st.t("messages"))) {
			if (m.s("_uid").equals(uid)) {
				mine.add(m);
			}
		}
		Rec r = Reply.page(req, mine);
		List<Rec> rows = new ArrayList<Rec>();
		for (Object o : (List<?>) r.get("data")) {
			Rec m = (Rec) o;
			m.put("_read", "1");
			rows.add(m.pub().with("id", m.i("messageid")));
		}
		return r.with("data", rows);
	}
}
