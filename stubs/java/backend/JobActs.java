// Part of the stand-in for the app's backend, which can't be had: person.php's job acts and the reference lists.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Jobs and companies: lists filtered and paged from the state, details, collections, sign-ups
 * and cancellations, complaints, applicants; districts, dictionaries, the version and the splash ad.
 */
class JobActs extends Acts {

	JobActs(Store st, Req req, String root) {
		super(st, req, root);
	}

	/** person.php's job acts (and company.php?act=by_search); null for any other act. */
	Rec handle(String act) {
		switch (act) {
			case "job_list":
			case "job_list1":
				return Reply.page(req, rows(sorted(filtered())));
			case "job_info":
				return jobInfo();
			case "get_company_info":
				return companyInfo();
			case "collect_or_del":
				return collectJobs();
			case "collect_company":
				return collectCompanies();
			case "apply_job_worktime":
				return "2".equals(p("state")) ? cancel() : apply();
			case "complain_job":
				return complain();
			case "get_job_applyers":
				return applicants();
			case "other_category_jobs":
				return similar();
			case "company_other_jobs":
				return companyJobs();
			case "nearby_all":
				return nearby();
			case "get_search_value":
				return hotWords();
			case "get_district":
				return Reply.ok("获取成功").with("data", st.areas).with("edit_time", st.editTime)
						.with("page_num", 1).with("page_size", st.areas.size()).with("flag", 0);
			case "get_crm_district":
				return Reply.ok("获取成功").with("data", st.crmAreas).with("edit_time", st.editTime)
						.with("page_num", 1).with("page_size", st.crmAreas.size()).with("flag", 0);
			case "by_search": {
				List<Rec> rows = st.dicts.get(p("state"));
				if (rows == null) {
					return Reply.fail("没有此类数据");
				}
				return Reply.ok("获取成功").with("data", rows).with("edit_time", st.editTime)
						.with("page_num", 1).with("page_size", rows.size()).with("flag", 0);
			}
			case "get_vision": {
				Rec v = new Rec(Store.asMap(st.data.get("version")));
				v.put("url", root + v.s("url"));
				Rec r = Reply.ok("获取成功");
				r.putAll(v);
				List<Rec> rows = new ArrayList<Rec>();
				rows.add(v);
				return r.with("data", rows);
			}
			case "guide": {
				Rec g = new Rec(Store.asMap(st.data.get("guide")));
				return Reply.ok("获取成功").with("flag", g.s("flag")).with("img_url", root + g.s("img"))
						.with("title", g.s("title")).with("url", root + g.s("url"));
			}
			default:
				return null;
		}
	}

	// ---------------------------------------------------------------- lists

	static String norm(String place) {
		String s = place.trim();
		while (s.endsWith("市") || s.endsWith("省")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	/** 高薪: a day's pay (dayWage) of at least this; 附近: within this many km of the coordinates sent. */
	static final double HIGH_DAY_WAGE = 150, NEAR_KM = 5;

	List<Rec> filtered() {
		List<Rec> out = new ArrayList<Rec>();
		String nature = p("nature");
		double x = parse(p("map_x"));
		double y = parse(p("map_y"));
		// coordinates without the distance sort ask for the jobs near them
		boolean near = !Double.isNaN(x) && !Double.isNaN(y) && !"离我最近".equals(p("orderby"));
		for (Rec j : st.jobs.values()) {
			if (p("city").length() > 0) {
				if (!norm(j.s("city")).equals(norm(p("city")))) {
					continue;
				}
			} else if (p("province").length() > 0 && !norm(j.s("province")).equals(norm(p("province")))) {
				continue;
			}
			if (p("county").length() > 0 && !"全部".equals(p("county")) && !j.s("county").equals(p("county"))) {
				continue;
			}
			String cat = p("category");
			if (cat.length() > 0 && !"0".equals(cat) && !"全部".equals(cat) && !cat.equals(j.s("category"))
					&& !cat.equals(st.dictName("2", j.s("category")))) {
				continue;
			}
			String kw = p("keyword").replace(" ", "");
			if (kw.length() > 0) {
				Rec c = st.companies.get(j.i("company_id"));
				String hay = j.s("jobs_name") + j.s("tag") + j.s("address") + st.dictName("2", j.s("category"))
						+ (c == null ? "" : c.s("companyname"));
				if (!hay.contains(kw)) {
					continue;
				}
			}
			if (p("company_id").length() > 0 && !p("company_id").equals(j.s("company_id"))) {
				continue;
			}
			int sex = pi("sex", 3);
			if ((sex == 1 || sex == 2) && j.i("_sex") != 0 && j.i("_sex") != sex) {
				continue;
			}
			if (!matchTime(j, p("time"))) {
				continue;
			}
			if (!matchNature(j, nature)) {
				continue;
			}
			if (p("settlement").length() > 0 && !p("settlement").equals(j.s("_settlement"))) {
				continue;
			}
			if ("1".equals(p("is_commission")) && !"1".equals(j.s("is_commission"))) {
				continue;
			}
			if ("1".equals(p("jiaji")) && !"1".equals(j.s("jiaji"))) {
				continue;
			}
			if ("1".equals(p("is_safe")) && !"1".equals(j.s("is_safe"))) {
				continue;
			}
			if ("1".equals(p("wage")) && dayWage(j) < HIGH_DAY_WAGE) {
				continue;
			}
			if (!matchFreeTime(j, p("freetime"))) {
				continue;
			}
			if (near && distance(x, y, j.d("map_x"), j.d("map_y")) > NEAR_KM) {
				continue;
			}
			out.add(j);
		}
		return out;
	}

	private boolean matchNature(Rec j, String nature) {
		if (nature.length() == 0 || "全部兼职".equals(nature) || "最新兼职".equals(nature) || "附近兼职".equals(nature)) {
			return true;
		}
		if ("官方发布".equals(nature)) {
			return j.i("guan") == 1;
		}
		if (nature.matches("[0-9]+")) {
			return nature.equals(j.s("_nature_id"));
		}
		for (Object t : j.list("_themes")) {
			if (nature.equals(Rec.text(t))) {
				return true;
			}
		}
		return nature.equals(j.s("nature")) || nature.equals(st.dictName("2", j.s("category")));
	}

	/** The work-time tab: today, tomorrow, the weekend or one yyyy-MM-dd day must lie in the job's period. */
	private boolean matchTime(Rec j, String time) {
		if (time.length() == 0 || time.contains("不限")) {
			return true;
		}
		LocalDate start = LocalDate.parse(j.s("_start"));
		LocalDate end = LocalDate.parse(j.s("_end"));
		LocalDate today = LocalDate.now();
		List<LocalDate> days = new ArrayList<LocalDate>();
		if (time.contains("今天")) {
			days.add(today);
		} else if (time.contains("明天")) {
			days.add(today.plusDays(1));
		} else if (time.contains("周末")) {
			for (int i = 0; i < 7; i++) {
				LocalDate d = today.plusDays(i);
				if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
					days.add(d);
				}
			}
		} else {
			try {
				days.add(LocalDate.parse(time.trim()));
			} catch (Exception e) {
				return true;
			}
		}
		for (LocalDate d : days) {
			if (!d.isBefore(start) && !d.isAfter(end)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The free-time table (21 cells "0"/"1": mornings, afternoons, evenings, Monday first; none free
	 * means any time): a free cell falls on a day of the job's first week within its hours.
	 */
	private static boolean matchFreeTime(Rec j, String freetime) {
		if (!freetime.contains("1")) {
			return true;
		}
		String[] cells = freetime.split(",");
		String from = j.s("job_start_time");
		String to = j.s("job_end_time").compareTo(from) > 0 ? j.s("job_end_time") : "24:00"; // a night shift ends at midnight
		String[] bounds = {"00:00", "12:00", "18:00", "24:00"};
		LocalDate start = LocalDate.parse(j.s("_start"));
		LocalDate end = LocalDate.parse(j.s("_end"));
		for (LocalDate d = start; !d.isAfter(end) && d.isBefore(start.plusDays(7)); d = d.plusDays(1)) {
			for (int slot = 0; slot < 3; slot++) {
				int cell = slot * 7 + d.getDayOfWeek().getValue() - 1;
				if (cell < cells.length && "1".equals(cells[cell].trim()) && from.compareTo(bounds[slot + 1]) < 0
						&& to.compareTo(bounds[slot]) > 0) {
					return true;
				}
			}
		}
		return false;
	}

	private static double dayWage(Rec j) {
		double w = j.d("wage");
		String unit = j.s("wage_cn");
		if (unit.contains("小时")) {
			return w * 8;
		}
		if (unit.contains("月")) {
			return w / 22;
		}
		return w;
	}

	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double r = 6371;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** Ordered by the sort tab (orderby text) or the theme; ended and full jobs last. */
	List<Rec> sorted(List<Rec> jobs) {
		String order = p("orderby");
		String nature = p("nature");
		final double x = parse(p("map_x"));
		final double y = parse(p("map_y"));
		Comparator<Rec> cmp;
		if (("离我最近".equals(order) || "附近兼职".equals(nature)) && !Double.isNaN(x) && !Double.isNaN(y)) {
			cmp = Comparator.comparingDouble(j -> distance(x, y, j.d("map_x"), j.d("map_y")));
		} else if ("最新发布".equals(order) || "最新兼职".equals(nature)) {
			cmp = Comparator.comparing((Rec j) -> j.s("_added")).reversed();
		} else if ("工资最高".equals(order)) {
			cmp = Comparator.comparingDouble((Rec j) -> dayWage(j)).reversed();
		} else {
			cmp = Comparator.comparing((Rec j) -> "1".equals(j.s("istop")) ? 0 : 1)
					.thenComparing(Comparator.comparing((Rec j) -> j.s("_added")).reversed());
		}
		final List<String> wanted = csv(p("intention_jobs"));
		if (!wanted.isEmpty()) {
			cmp = Comparator.comparing((Rec j) -> wanted.contains(st.dictName("2", j.s("category"))) ? 0 : 1).thenComparing(cmp);
		}
		cmp = Comparator.comparing((Rec j) -> st.ended(j) ? 2 : st.full(j) ? 1 : 0).thenComparing(cmp);
		List<Rec> l = new ArrayList<Rec>(jobs);
		Collections.sort(l, cmp);
		return l;
	}

	List<Rec> rows(List<Rec> jobs) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec j : jobs) {
			l.add(st.jobJson(j, p("uid")));
		}
		return l;
	}

	// ---------------------------------------------------------------- details

	private Rec jobInfo() {
		Rec j = st.jobs.get(pi("id", 0));
		if (j == null) {
			return Reply.fail("该职位不存在");
		}
		j.put("click", j.i("click") + 1);
		List<Rec> rows = new ArrayList<Rec>();
		rows.add(st.jobJson(j, p("uid")));
		return Reply.okRows("获取成功", rows);
	}

	Rec companyJson(Rec c, String uid) {
		Rec r = c.pub();
		int id = c.i("company_id");
		r.put("id", String.valueOf(id));
		r.put("company_id", String.valueOf(id));
		int n = 0;
		for (Rec j : st.jobs.values()) {
			if (j.i("company_id") == id) {
				n++;
			}
		}
		r.put("job_sum", String.valueOf(n));
		r.put("iscollect", uid.length() > 0 && st.companyCollected(uid, id) ? 1 : 2);
		r.put("logo", "./img/company_" + id + ".png");
		return r;
	}

	private Rec companyInfo() {
		Rec c = st.companies.get(pi("company_id", 0));
		if (c == null) {
			return Reply.fail("该企业不存在");
		}
		List<Rec> rows = new ArrayList<Rec>();
		rows.add(companyJson(c, p("uid")));
		return Reply.okRows("获取成功", rows);
	}

	private Rec collectJobs() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<String> ids = csv(p("jobsid"));
		if (ids.isEmpty()) {
			return Reply.fail("请选择职位");
		}
		boolean add = !"2".equals(p("state"));
		for (String id : ids) {
			int jobid = Rec.toInt(id, 0);
			if (st.jobs.get(jobid) == null) {
				return Reply.fail("该职位不存在");
			}
			if (add && !st.collected(u.s("uid"), jobid)) {
				st.t("job_collects").add(new Rec().with("uid", u.s("uid")).with("jobid", jobid).with("time", Store.now()));
			} else if (!add) {
				st.t("job_collects").removeIf(c -> c.s("uid").equals(u.s("uid")) && c.i("jobid") == jobid);
			}
		}
		return Reply.ok(add ? "收藏成功" : "已取消收藏");
	}

	private Rec collectCompanies() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<String> ids = csv(p("company_id"));
		if (ids.isEmpty()) {
			return Reply.fail("请选择企业");
		}
		boolean add = !"2".equals(p("state"));
		for (String id : ids) {
			int cid = Rec.toInt(id, 0);
			if (st.companies.get(cid) == null) {
				return Reply.fail("该企业不存在");
			}
			if (add && !st.companyCollected(u.s("uid"), cid)) {
				st.t("company_collects").add(new Rec().with("uid", u.s("uid")).with("company_id", cid).with("time", Store.now()));
			} else if (!add) {
				st.t("company_collects").removeIf(c -> c.s("uid").equals(u.s("uid")) && c.i("company_id") == cid);
			}
		}
		return Reply.ok(add ? "关注成功" : "已取消关注");
	}

	// ---------------------------------------------------------------- sign-ups

	private Rec apply() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		Rec job = st.jobs.get(pi("id", 0));
		if (job == null) {
			return Reply.fail("该职位不存在");
		}
		String uid = u.s("uid");
		int jobid = job.i("id");
		if (st.ended(job)) {
			return Reply.fail("该职位已结束");
		}
		Rec s = st.signup(uid, jobid);
		if (s == null && st.full(job)) {
			return Reply.fail("该职位已招满");
		}
		String card = p("card_id");
		if (card.length() > 0 && !card.contains("*")) {
			if (!card.matches("[0-9]{17}[0-9Xx]")) {
				return Reply.fail("身份证格式不正确，请重新填写。");
			}
		} else {
			card = u.s("card_id");
		}
		if (card.length() == 0) {
			return Reply.fail("请输入身份证号之后再进行报名");
		}
		LocalDate start = LocalDate.parse(job.s("_start"));
		LocalDate end = LocalDate.parse(job.s("_end"));
		TreeSet<String> dates = new TreeSet<String>();
		if (job.i("is_continuity") == 1) {
			if (s != null) {
				return Reply.fail("您已报名该职位");
			}
			if (!start.isAfter(LocalDate.now())) {
				return Reply.fail("此职位需要连续工作，已开始的职位不能报名");
			}
			for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
				dates.add(d.format(Store.DAY));
			}
		} else {
			for (String d : csv(p("worktime"))) {
				LocalDate day;
				try {
					day = LocalDate.parse(d);
				} catch (Exception e) {
					return Reply.fail("工作日期格式有误");
				}
				if (day.isBefore(start) || day.isAfter(end)) {
					return Reply.fail("报名日期不在工作时间内");
				}
				if (day.isBefore(LocalDate.now())) {
					return Reply.fail("不能报名已过去的日期");
				}
				dates.add(day.format(Store.DAY));
			}
			if (s != null) {
				dates.removeAll(Store.dates(s));
			}
			if (dates.isEmpty()) {
				return Reply.fail("请选择工作日期后再进行报名");
			}
		}
		String marker = p("marker");
		if (marker.length() > 0) {
			boolean found = false;
			for (Object o : job.list("map")) {
				found |= marker.equals(((Rec) o).s("id"));
			}
			if (!found) {
				return Reply.fail("工作地点不存在");
			}
			if (s != null && s.s("marker").length() > 0 && !s.s("marker").equals(marker)) {
				return Reply.fail("您已报名其它点位，不能随意变更点位");
			}
		}
		u.put("card_id", card);
		if (p("fullname").length() > 0) {
			u.put("fullname", p("fullname"));
		}
		if (p("sex").equals("1") || p("sex").equals("2")) {
			u.put("sex", p("sex"));
		}
		if (p("deptId").length() > 0) {
			u.put("deptId", p("deptId"));
		}
		st.addSignup(uid, jobid, dates, card, marker, p("did"));
		Rec inv = st.invitation(uid, jobid);
		if (inv != null && inv.i("interview_state") == 0 && inv.s("did").equals(p("did"))) {
			st.answerInvitation(inv, 1); // signing up with the invitation's did accepts it
		}
		String name = job.s("jobs_name");
		st.addMessage(uid, "0", jobid, "您已成功报名【" + name + "】，工作日期：" + String.join(",", dates), String.join(",", dates));
		st.addMessage(uid, "1", jobid, "【" + name + "】将于" + dates.first() + "开始工作，请确认是否按时到岗", dates.first());
		if ("1".equals(job.s("isintervies")) && st.invitation(uid, jobid) == null) {
			Rec c = st.companies.get(job.i("company_id"));
			st.t("invitations").add(new Rec().with("did", String.valueOf(st.next("invitation", 1))).with("uid", uid)
					.with("jobid", jobid).with("interview_state", 0).with("time", Store.now()));
			st.addMessage(uid, "5", jobid, "【" + (c == null ? "" : c.s("companyname")) + "】邀请您参加【" + name + "】的面试", "");
		}
		return Reply.ok("报名成功");
	}

	private Rec cancel() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		Rec job = st.jobs.get(pi("id", 0));
		Rec s = job == null ? null : st.signup(u.s("uid"), job.i("id"));
		if (s == null) {
			return Reply.fail("您还没有报名该职位");
		}
		List<String> wanted = csv(p("worktime"));
		if (wanted.isEmpty()) {
			wanted = new ArrayList<String>(Store.dates(s));
		}
		List<String> have = Store.dates(s);
		for (String d : wanted) {
			if (!have.contains(d)) {
				return Reply.fail("您没有报名" + d);
			}
			if (!Store.cancellable(d)) {
				return Reply.fail("已错过自主取消报名时间，如需取消请联系相关负责人");
			}
		}
		have.removeAll(wanted);
		if (have.isEmpty()) {
			st.t("signups").remove(s);
		}
		st.addMessage(u.s("uid"), "0", job.i("id"), "您已取消报名【" + job.s("jobs_name") + "】" + String.join(",", wanted), String.join(",", wanted));
		return Reply.ok("取消报名成功");
	}

	private Rec complain() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		if (st.jobs.get(pi("id", 0)) == null) {
			return Reply.fail("该职位不存在");
		}
		if (p("complain_des").length() == 0) {
			return Reply.fail("投诉描述不能为空");
		}
		st.t("complaints").add(new Rec().with("id", st.next("complaint", 1)).with("uid", u.s("uid")).with("jobid", pi("id", 0))
				.with("complain_result", p("complain_result")).with("complain_des", p("complain_des")).with("time", Store.now()));
		return Reply.ok("投诉成功，我们会尽快处理");
	}

	private Rec applicants() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec s : st.t("signups")) {
			if (s.i("jobid") == pi("id", 0)) {
				Rec u = st.users.get(s.s("uid"));
				if (u != null) {
					rows.add(new Rec().with("id", s.i("id")).with("uid", u.s("uid")).with("fullname", u.s("fullname"))
							.with("photo_img", u.s("photo_img")).with("sex", u.s("sex")).with("school", u.s("school"))
							.with("telephone", u.s("telephone")));
				}
			}
		}
		return Reply.page(req, rows);
	}

	private Rec similar() {
		List<Rec> l = new ArrayList<Rec>();
		int self = pi("jobid", 0);
		for (Rec j : st.jobs.values()) {
			boolean sameCategory = j.s("category").equals(p("category")) || st.dictName("2", j.s("category")).equals(p("category"));
			if (j.i("id") != self && sameCategory && !st.ended(j)
					&& (p("city").length() == 0 || norm(j.s("city")).equals(norm(p("city"))))) {
				l.add(j);
			}
		}
		return Reply.page(req, rows(sorted(l)));
	}

	private Rec companyJobs() {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec j : st.jobs.values()) {
			if (j.i("company_id") == pi("companyid", 0) && j.i("id") != pi("jobid", 0)) {
				l.add(j);
			}
		}
		return Reply.page(req, rows(sorted(l)));
	}

	private Rec nearby() {
		double x = parse(p("map_x"));
		double y = parse(p("map_y"));
		if (Double.isNaN(x) || Double.isNaN(y)) {
			return Reply.fail("无法获取定位信息");
		}
		List<Rec> l = new ArrayList<Rec>();
		List<Rec> all = new ArrayList<Rec>(st.jobs.values());
		all.sort(Comparator.comparingDouble(j -> distance(x, y, j.d("map_x"), j.d("map_y"))));
		for (Rec j : all) {
			if (!st.ended(j) && distance(x, y, j.d("map_x"), j.d("map_y")) <= 50) {
				l.add(new Rec().with("lat", j.d("map_y")).with("lng", j.d("map_x")).with("company_id", j.s("company_id"))
						.with("job_id", j.s("id")).with("category_cn", st.dictName("2", j.s("category"))));
			}
		}
		return Reply.okRows(l.isEmpty() ? "暂无数据" : "获取成功", l);
	}

	/** Hot words: the categories of open jobs, most jobs first. */
	private Rec hotWords() {
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		for (Rec j : st.jobs.values()) {
			if (!st.ended(j)) {
				String c = st.dictName("2", j.s("category"));
				count.put(c, count.getOrDefault(c, 0) + 1);
			}
		}
		List<Map.Entry<String, Integer>> e = new ArrayList<Map.Entry<String, Integer>>(count.entrySet());
		e.sort((a, b) -> b.getValue() - a.getValue());
		List<Rec> rows = new ArrayList<Rec>();
		for (Map.Entry<String, Integer> x : e) {
			rows.add(new Rec().with("id", rows.size() + 1).with("name", x.getKey()));
		}
		return Reply.page(req, rows);
	}
}
