// Part of the stand-in for the app's backend, which can't be had: its state in memory, loaded from stubs/backend-data.json.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The state of the stand-in: reference data (areas, dictionaries, banks, companies, jobs, the
 * version, the splash ad) from the data file, and everything the calls change (users, codes,
 * sign-ups, collections, messages, clock-ins, accounts, withdrawals ...). Handlers hold the
 * store's lock while they work. Tests read it through the public getters.
 */
public class Store {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final Rec data;
	final String editTime;
	final List<Rec> areas = new ArrayList<Rec>();
	final List<Rec> crmAreas = new ArrayList<Rec>();
	final Map<String, List<Rec>> dicts = new LinkedHashMap<String, List<Rec>>();
	final List<Rec> banks = new ArrayList<Rec>();
	final List<String> remindTimes = new ArrayList<String>();
	final Map<Integer, Rec> companies = new LinkedHashMap<Integer, Rec>();
	final Map<Integer, Rec> jobs = new LinkedHashMap<Integer, Rec>();
	final Map<String, Rec> users = new LinkedHashMap<String, Rec>();

	/** mobile → SMS code last sent; deviceid → the random the device registered; deviceid → picture code. */
	final Map<String, String> sms = new HashMap<String, String>();
	final Map<String, String> deviceRandom = new HashMap<String, String>();
	final Map<String, String> picCodes = new HashMap<String, String>();
	/** path under /img/ → uploaded bytes. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	/** Every changing list of records, by name (see {@link #records(String)}). */
	final Map<String, List<Rec>> tables = new LinkedHashMap<String, List<Rec>>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();

	Store(Path dataFile) throws IOException {
		String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
		@SuppressWarnings("unchecked")
		Map<String, Object> m = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
				.fromJson(json, Map.class);
		data = new Rec(m);
		editTime = data.s("edit_time");
		for (String t : new String[]{"signups", "job_collects", "company_collects", "complaints", "feedbacks",
				"messages", "invitations", "clockins", "accounts", "withdrawals", "balance_logs", "identities",
				"favorites", "reminders", "tickets"}) {
			tables.put(t, new ArrayList<Rec>());
		}
		for (Object o : data.list("areas")) {
			List<?> a = (List<?>) o;
			int cid = Rec.toInt(a.get(0), 0);
			areas.add(new Rec().with("id", cid).with("cid", cid).with("parentid", Rec.toInt(a.get(1), 0))
					.with("categoryname", Rec.text(a.get(2))).with("name", Rec.text(a.get(2))));
		}
		for (Object o : data.list("crm_areas")) {
			List<?> a = (List<?>) o;
			crmAreas.add(new Rec().with("id", Rec.toInt(a.get(0), 0)).with("parentId", Rec.text(a.get(1)))
					.with("name", Rec.text(a.get(2))));
		}
		Rec d = new Rec(asMap(data.get("dictionaries")));
		for (String state : d.keySet()) {
			List<Rec> rows = new ArrayList<Rec>();
			for (Object o : d.list(state)) {
				List<?> a = (List<?>) o;
				// ids are unique over all states: the app keeps every state in one table
				rows.add(new Rec().with("id", Rec.toInt(state, 0) * 1000 + rows.size() + 1)
						.with("c_id", Rec.text(a.get(0))).with("c_name", Rec.text(a.get(1))).with("state", state));
			}
			dicts.put(state, rows);
		}
		for (Object o : data.list("banks")) {
			List<?> a = (List<?>) o;
			int id = Rec.toInt(a.get(0), 0);
			banks.add(new Rec().with("id", id).with("bankid", id).with("bankname", Rec.text(a.get(1))).with("bankimg", "./img/bank_" + id + ".png"));
		}
		for (Object o : data.list("remind_times")) {
			remindTimes.add(Rec.text(o));
		}
		for (Object o : data.list("companies")) {
			Rec c = new Rec(asMap(o));
			companies.put(c.i("company_id"), c);
		}
		for (Object o : data.list("jobs")) {
			Rec j = new Rec(asMap(o));
			LocalDate start = LocalDate.now().plusDays(j.i("start_in"));
			j.put("_start", start.format(DAY));
			j.put("_end", start.plusDays(Math.max(1, j.i("days")) - 1).format(DAY));
			j.put("_added", LocalDateTime.now().minusDays(j.i("added_days_ago")).withNano(0).format(TIME));
			List<Object> points = new ArrayList<Object>();
			for (Object p : j.list("map")) {
				points.add(new Rec(asMap(p)));
			}
			j.put("map", points);
			for (String k : new String[]{"start_in", "days", "added_days_ago"}) {
				j.put("_" + k, j.remove(k));
			}
			jobs.put(j.i("id"), j);
		}
		for (Object o : data.list("users")) {
			Rec u = new Rec(asMap(o));
			u.put("username", u.s("telephone"));
			users.put(u.s("uid"), u);
		}
		for (Object o : data.list("signups")) {
			Rec s = new Rec(asMap(o));
			TreeSet<String> dates = new TreeSet<String>();
			Rec job = jobs.get(s.i("jobid"));
			for (Object off : s.list("dates")) {
				dates.add(LocalDate.parse(job.s("_start")).plusDays(Rec.toInt(off, 0)).format(DAY));
			}
			addSignup(s.s("uid"), s.i("jobid"), dates, users.get(s.s("uid")).s("card_id"), "", "");
		}
		for (Object o : data.list("balance_logs")) {
			Rec b = new Rec(asMap(o));
			addBalanceLog(b.s("uid"), b.s("money"), b.s("log"), b.s("product_name"), b.s("descript"),
					LocalDateTime.now().minusDays(b.i("days_ago")).withNano(0).format(TIME));
		}
		for (Object o : data.list("tickets")) {
			Rec t = new Rec(asMap(o));
			t("tickets").add(t.with("deadline", LocalDate.now().plusDays(t.i("_days")).format(DAY)));
		}
	}

	static Store load(String file) throws IOException {
		Path p = Paths.get(file);
		if (!Files.exists(p) && !p.isAbsolute()) {
			// the project root may be the parent of the working dir (e.g. a module dir)
			Path alt = Paths.get("..").resolve(file);
			if (Files.exists(alt)) {
				p = alt;
			}
		}
		return new Store(p);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> asMap(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	// ---------------------------------------------------------------- public read access (tests)

	/** The last SMS code "sent" to the number, or null. */
	public synchronized String lastSms(String mobile) {
		return sms.get(mobile);
	}

	/** The picture code last drawn for the device (get_captcha), or null. */
	public synchronized String pictureCode(String deviceid) {
		return picCodes.get(deviceid);
	}

	/** A copy of the user with this phone number (password md5 under "_password"), or null. */
	public synchronized Map<String, Object> userByMobile(String mobile) {
		Rec u = findUserByMobile(mobile);
		return u == null ? null : new Rec(u);
	}

	/** A copy of the user, or null. */
	public synchronized Map<String, Object> user(String uid) {
		Rec u = users.get(uid);
		return u == null ? null : new Rec(u);
	}

	/** The job as the app sees it (for a guest), or null. */
	public synchronized Map<String, Object> job(int id) {
		Rec j = jobs.get(id);
		return j == null ? null : jobJson(j, "");
	}

	/** Copies of the sign-ups of a job: uid, jobid, dates (list of yyyy-MM-dd), finished ... */
	public synchronized List<Map<String, Object>> signUpsOfJob(int jobid) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Rec s : tables.get("signups")) {
			if (s.i("jobid") == jobid) {
				l.add(new Rec(s));
			}
		}
		return l;
	}

	/**
	 * Copies of a changing list: signups, job_collects, company_collects, complaints, feedbacks,
	 * messages, invitations, clockins, accounts, withdrawals, balance_logs, identities, favorites,
	 * reminders, tickets.
	 */
	public synchronized List<Map<String, Object>> records(String table) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		List<Rec> t = tables.get(table);
		if (t != null) {
			for (Rec r : t) {
				l.add(new Rec(r));
			}
		}
		return l;
	}

	/** Changes one field of the reference data, for tests, e.g. setReference("version", "version_code", "2"). */
	public synchronized void setReference(String section, String field, String value) {
		asMap(data.get(section)).put(field, value);
	}

	/** Changes one top-level field of the reference data, for tests, e.g. setReference("tax_free", "100"). */
	public synchronized void setReference(String field, String value) {
		data.put(field, value);
	}

	/** For tests: a copy of job id under newId with another name (e.g. a similar job of the same category). */
	public synchronized void addJobLike(int id, int newId, String name) {
		Rec j = new Rec(jobs.get(id));
		j.put("id", newId);
		j.put("jobs_name", name);
		jobs.put(newId, j);
	}

	// ---------------------------------------------------------------- helpers for the handlers

	List<Rec> t(String table) {
		return tables.get(table);
	}

	int next(String kind, int first) {
		Integer n = counters.get(kind);
		int v = n == null ? first : n;
		counters.put(kind, v + 1);
		return v;
	}

	static String today() {
		return LocalDate.now().format(DAY);
	}

	static String now() {
		return LocalDateTime.now().withNano(0).format(TIME);
	}

	static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A password as the app may send it: md5 (either case) stays, anything else is hashed. */
	static String pwdForm(String p) {
		if (p.matches("[0-9a-fA-F]{32}")) {
			return p.toLowerCase();
		}
		return md5(p);
	}

	Rec findUserByMobile(String mobile) {
		if (mobile == null || mobile.length() == 0) {
			return null;
		}
		for (Rec u : users.values()) {
			if (mobile.equals(u.s("telephone"))) {
				return u;
			}
		}
		return null;
	}

	Rec newUser(String mobile) {
		int max = 10000;
		for (String id : users.keySet()) {
			max = Math.max(max, Rec.toInt(id, 0));
		}
		String uid = String.valueOf(max + 1);
		Rec u = new Rec().with("uid", uid).with("telephone", mobile).with("username", mobile).with("fullname", "")
				.with("sex", "1").with("points", "0.00").with("count_money", "0.00").with("grade", "普通会员")
				.with("res_integration", "100").with("show_exchange", "1").with("height", "0");
		users.put(uid, u);
		return u;
	}

	/** Sends (logs) a new 6-digit SMS code. */
	String sendSms(String mobile) {
		String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
		sms.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return code;
	}

	boolean checkSms(String mobile, String code) {
		String c = sms.get(mobile);
		return c != null && c.equals(code.trim());
	}

	/** What a login answers (LoginJson): uid, secstr (the IM id = uid), fullname ... */
	Rec loginJson(Rec u) {
		return new Rec().with("uid", u.s("uid")).with("secstr", u.s("uid")).with("fullname", u.s("fullname"))
				.with("points", u.s("points")).with("photo_img", u.s("photo_img")).with("card_id", u.s("card_id"))
				.with("sex", Rec.toInt(u.get("sex"), 0)).with("telephone", u.s("telephone"));
	}

	static String mask(String card) {
		if (card.length() == 18) {
			return card.substring(0, 6) + "********" + card.substring(14);
		}
		return card;
	}

	/** The user as get_user_info answers it (bean Users). */
	Rec userJson(Rec u) {
		Rec r = new Rec();
		for (String k : new String[]{"uid", "username", "fullname", "sex", "birthday", "height", "weight", "province",
				"city", "county", "telephone", "email", "qq", "school", "education", "edutime", "is_student",
				"intention_jobs", "specialty", "job_ex", "free_time", "health", "card_id", "deptId", "photo_img", "grade",
				"res_integration", "points", "count_money", "map_x", "map_y", "show_exchange"}) {
			r.put(k, u.s(k));
		}
		r.put("education_cn", dictName("5", u.s("education")));
		r.put("card_id_val", mask(u.s("card_id")));
		r.put("vip", "1".equals(u.s("_vip")) ? "1" : "0");
		r.put("pay_password", u.s("_paypwd").length() > 0 ? 1 : 0);
		r.put("withdraw_tishi", data.s("withdraw_tishi"));
		int done = 0;
		int total = 0;
		for (Rec s : t("signups")) {
			if (s.s("uid").equals(u.s("uid"))) {
				total++;
				if ("1".equals(s.s("finished"))) {
					done++;
				}
			}
		}
		r.put("thr_nums", String.valueOf(done + u.i("_times"))); // finished jobs and the times exchange tickets added
		r.put("nums", String.valueOf(total));
		String[] resume = {"fullname", "sex", "birthday", "telephone", "school", "intention_jobs", "specialty", "job_ex",
				"free_time", "card_id"};
		int filled = 0;
		for (String k : resume) {
			if (u.s(k).length() > 0) {
				filled++;
			}
		}
		r.put("pnumber", (filled * 100 / resume.length) + "%");
		int unread = unreadCount(u.s("uid"));
		r.put("message", unread > 0 ? "您有" + unread + "条未读通知" : "完善简历，报名更容易通过");
		r.put("state", "1");
		return r;
	}

	String dictName(String state, String cid) {
		List<Rec> rows = dicts.get(state);
		if (rows != null) {
			for (Rec r : rows) {
				if (r.s("c_id").equals(cid)) {
					return r.s("c_name");
				}
			}
		}
		return "";
	}

	int unreadCount(String uid) {
		int n = 0;
		for (Rec m : t("messages")) {
			if (m.s("_uid").equals(uid) && !"1".equals(m.s("_read"))) {
				n++;
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- jobs

	Rec signup(String uid, int jobid) {
		if (uid == null || uid.length() == 0) {
			return null;
		}
		for (Rec s : t("signups")) {
			if (s.s("uid").equals(uid) && s.i("jobid") == jobid) {
				return s;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<String> dates(Rec signup) {
		return (List<String>) (List<?>) signup.list("dates");
	}

	Rec addSignup(String uid, int jobid, TreeSet<String> dates, String cardId, String marker, String did) {
		Rec s = signup(uid, jobid);
		if (s == null) {
			s = new Rec().with("id", next("signup", 1)).with("uid", uid).with("jobid", jobid)
					.with("dates", new ArrayList<Object>()).with("card_id", cardId).with("marker", marker)
					.with("did", did).with("apply_time", now()).with("finished", "0").with("confirmed", "0");
			t("signups").add(s);
		}
		TreeSet<String> all = new TreeSet<String>(dates(s));
		all.addAll(dates);
		s.put("dates", new ArrayList<Object>(all));
		if (marker.length() > 0) {
			s.put("marker", marker);
		}
		return s;
	}

	int applicants(int jobid) {
		int n = 0;
		for (Rec s : t("signups")) {
			if (s.i("jobid") == jobid) {
				n++;
			}
		}
		return n;
	}

	boolean ended(Rec job) {
		return job.s("_end").compareTo(today()) < 0;
	}

	boolean full(Rec job) {
		int amount = job.i("amount");
		return amount > 0 && applicants(job.i("id")) >= amount;
	}

	boolean collected(String uid, int jobid) {
		for (Rec c : t("job_collects")) {
			if (c.s("uid").equals(uid) && c.i("jobid") == jobid) {
				return true;
			}
		}
		return false;
	}

	boolean companyCollected(String uid, int cid) {
		for (Rec c : t("company_collects")) {
			if (c.s("uid").equals(uid) && c.i("company_id") == cid) {
				return true;
			}
		}
		return false;
	}

	Rec invitation(String uid, int jobid) {
		for (Rec i : t("invitations")) {
			if (i.s("uid").equals(uid) && i.i("jobid") == jobid) {
				return i;
			}
		}
		return null;
	}

	/** Answers the invitation (1 accepted, 2 declined), and the user's notifications of it with it. */
	void answerInvitation(Rec inv, int state) {
		inv.put("interview_state", state);
		for (Rec m : t("messages")) {
			if (m.s("_uid").equals(inv.s("uid")) && "5".equals(m.s("type")) && m.s("jobid").equals(inv.s("jobid"))) {
				m.put("interview_state", state);
			}
		}
	}

	/** A date of a sign-up can still be cancelled by the user when it lies after today. */
	static boolean cancellable(String date) {
		return date.compareTo(today()) > 0;
	}

	/** The job as the app's Jobs bean reads it, with the fields that depend on the user. */
	Rec jobJson(Rec job, String uid) {
		Rec r = job.pub();
		int id = job.i("id");
		Rec c = companies.get(job.i("company_id"));
		r.put("company_id", job.s("company_id"));
		r.put("companyname", c == null ? "" : c.s("companyname"));
		r.put("company_name", c == null ? "" : c.s("companyname"));
		r.put("uid", c == null ? "" : c.s("uid"));
		r.put("category_cn", dictName("2", job.s("category")));
		// the app shows "category" as the category's name (detail screens, list rows)
		r.put("category", dictName("2", job.s("category")));
		for (String badge : new String[]{"sxzm", "bcy", "bzs"}) {
			// the detail screens show a badge when its field is non-empty
			r.put(badge, "1".equals(job.s(badge)) ? "1" : "");
		}
		r.put("category_img", "/img/cat_" + job.s("category") + ".png");
		r.put("starttime", job.s("_start"));
		r.put("deadline", job.s("_end"));
		r.put("addtime", job.s("_added"));
		r.put("map_x", String.format("%.6f", job.d("map_x")));
		r.put("map_y", String.format("%.6f", job.d("map_y")));
		int n = applicants(id);
		r.put("yesnum", String.valueOf(n));
		r.put("yibaoming", String.valueOf(n));
		r.put("renshu", "0".equals(job.s("amount")) ? "不限" : job.s("amount") + "人");
		r.put("click", job.s("click"));
		r.put("end", ended(job) ? "1" : "0");
		r.put("job_full", full(job) ? "1" : "0");
		r.put("audit", "2");
		Rec s = signup(uid, id);
		r.put("isapply", s != null ? "1" : "2");
		r.put("iscollect", uid.length() > 0 && collected(uid, id) ? "1" : "2");
		List<Object> cancel = new ArrayList<Object>();
		boolean anyCancel = false;
		if (s != null) {
			for (String d : dates(s)) {
				boolean open = cancellable(d);
				anyCancel |= open;
				cancel.add(new Rec().with("time", d).with("state", open ? "1" : "0"));
			}
			r.put("applied_time", String.join(",", dates(s)));
			r.put("apply_time", s.s("apply_time"));
		} else {
			r.put("applied_time", "");
			r.put("apply_time", "");
		}
		r.put("cancel_time", cancel);
		r.put("is_cancel", anyCancel ? "1" : "0");
		r.put("apply_enable", !ended(job) && job.i("is_continuity") != 1 ? 1 : 0);
		List<Object> points = new ArrayList<Object>();
		for (Object o : job.list("map")) {
			Rec p = new Rec((Rec) o);
			p.put("is_apply", s != null && s.s("marker").equals(p.s("id")) ? "1" : "0");
			points.add(p);
		}
		r.put("map", points);
		Rec inv = uid.length() > 0 ? invitation(uid, id) : null;
		r.put("interview_state", inv == null ? -1 : inv.i("interview_state"));
		r.put("did", inv == null ? "" : inv.s("did"));
		r.put("payment_time", "");
		return r;
	}

	// ---------------------------------------------------------------- messages and money

	Rec addMessage(String uid, String type, int jobid, String content, String worktime) {
		Rec m = new Rec().with("messageid", String.valueOf(next("message", 1))).with("type", type)
				.with("jobid", jobid == 0 ? "" : String.valueOf(jobid)).with("content", content).with("time", now())
				.with("interview_state", 0).with("done", 0).with("worktime", worktime).with("_uid", uid).with("_read", "0");
		t("messages").add(m);
		return m;
	}

	Rec addBalanceLog(String uid, String money, String log, String product, String descript, String time) {
		int id = next("balance", 1);
		Rec b = new Rec().with("id", id).with("uid", uid).with("money", money).with("log", log)
				.with("product_name", product).with("descript", descript).with("addtime", time).with("tax", "")
				.with("tax_name", "").with("end_money", "").with("end_money_name", "");
		t("balance_logs").add(b);
		return b;
	}

	static <T> List<T> reversed(List<T> l) {
		List<T> r = new ArrayList<T>(l);
		Collections.reverse(r);
		return r;
	}
}
