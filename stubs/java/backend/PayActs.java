// Part of the stand-in for the app's backend, which can't be had: pay.php (accounts, withdrawals, balance logs).
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** The wallet: bank and Alipay accounts, withdrawals (which lower the balance) and their progress, balance logs. */
class PayActs extends Acts {

	PayActs(Store st, Req req, String root) {
		super(st, req, root);
	}

	Rec handle(String act) {
		switch (act) {
			case "get_payment_log":
				return logs();
			case "get_all_account":
				return accounts();
			case "get_bank_list":
				return Reply.ok("获取成功").with("data", st.banks).with("page_num", 1).with("page_size", st.banks.size()).with("flag", 0);
			case "add_bank":
				return saveAccount(null);
			case "update_all_account": {
				Rec a = account(pi("bankid", 0));
				return a == null ? Reply.fail("账户不存在") : saveAccount(a);
			}
			case "del_all_account": {
				Rec a = account(pi("bankid", 0));
				if (a == null) {
					return Reply.fail("账户不存在");
				}
				st.t("accounts").remove(a);
				return Reply.ok("删除成功");
			}
			case "withdrew_their_money":
				return withdraw();
			case "withdraw_progress_list":
				return progressList();
			case "withdraw_progress_info":
				return progress();
			default:
				return null;
		}
	}

	private Rec account(int bankid) {
		for (Rec a : st.t("accounts")) {
			if (a.i("bankid") == bankid) {
				return a;
			}
		}
		return null;
	}

	private Rec logs() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec b : Store.reversed(st.t("balance_logs"))) {
			if (b.s("uid").equals(u.s("uid"))) {
				rows.add(b);
			}
		}
		return Reply.page(req, rows);
	}

	private Rec accounts() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> rows = new ArrayList<Rec>();
		boolean alipay = false;
		for (Rec a : st.t("accounts")) {
			if (a.s("uid").equals(u.s("uid"))) {
				alipay |= a.i("account_type") == 2;
				if (p("type").length() == 0 || a.s("account_type").equals(p("type"))) {
					rows.add(a);
				}
			}
		}
		return Reply.page(req, rows).with("alipay", alipay ? "1" : "0");
	}

	private String val(String key) {
		String v = p(key);
		return "null".equals(v) ? "" : v;
	}

	/** add_bank (a == null) or update_all_account. */
	private Rec saveAccount(Rec a) {
		int type = pi("account_type", 1) == 2 ? 2 : 1;
		if (val("fullname").length() == 0) {
			return Reply.fail("姓名不能为空");
		}
		if (val("card_namber").length() == 0) {
			return Reply.fail(type == 1 ? "银行卡号不能为空" : "支付宝账号不能为空");
		}
		Rec bank = null;
		if (type == 1) {
			for (Rec b : st.banks) {
				if (b.s("bankid").equals(val("bank"))) {
					bank = b;
				}
			}
			if (bank == null && (a == null || val("bank").length() > 0)) {
				return Reply.fail("所在银行不能为空");
			}
		}
		if (a == null) {
			Rec u = user();
			if (u == null) {
				return Reply.fail("请先登录");
			}
			int bankid = st.next("account", 1);
			a = new Rec().with("id", bankid).with("bankid", bankid).with("uid", u.s("uid")).with("type", "个人");
			st.t("accounts").add(a);
		}
		a.put("account_type", type);
		a.put("fullname", val("fullname"));
		a.put("card_namber", val("card_namber"));
		if (type == 1) {
			if (bank != null) {
				a.put("bank", bank.s("bankid"));
				a.put("bank_cn", bank.s("bankname"));
				a.put("bankimg", bank.s("bankimg"));
			}
			a.put("branck", val("branck"));
			if (val("province").length() > 0) {
				a.put("province", val("province"));
				a.put("city", val("city"));
			}
		} else {
			a.put("bank", ""); // "0" is a card without its bank (the pickers send such a row to the card form)
			a.put("bank_cn", "支付宝");
			a.put("bankimg", "./img/alipay.png");
			a.put("branck", "");
			a.put("province", "");
			a.put("city", "");
		}
		return Reply.ok("保存成功");
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (Exception e) {
			return null;
		}
	}

	private Rec withdraw() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		Rec a = account(pi("id", 0));
		if (a == null || !a.s("uid").equals(u.s("uid"))) {
			return Reply.fail("提现账号不存在");
		}
		if (u.s("_paypwd").length() == 0) {
			return Reply.fail("请先设置支付密码");
		}
		if (!u.s("_paypwd").equals(Store.pwdForm(p("pay_password")))) {
			return Reply.fail("支付密码错误");
		}
		BigDecimal m = money(p("money"));
		if (m == null) {
			return Reply.fail("提现金额有误");
		}
		if (m.compareTo(new BigDecimal(5)) < 0) {
			return Reply.fail("提现金额不能低于5元！");
		}
		if (m.compareTo(new BigDecimal(10000)) > 0) {
			return Reply.fail("单次提现金额最多为10000元整！");
		}
		BigDecimal balance = money(u.s("points"));
		if (balance == null || m.compareTo(balance) > 0) {
			return Reply.fail("账户余额不足");
		}
		BigDecimal free = new BigDecimal(st.data.s("tax_free"));
		BigDecimal tax = m.compareTo(free) > 0
				? m.subtract(free).multiply(new BigDecimal(st.data.s("tax_rate"))).setScale(2, RoundingMode.HALF_UP)
				: BigDecimal.ZERO.setScale(2);
		BigDecimal net = m.subtract(tax);
		BigDecimal total = m; // the dialog's "累计提现": what the user has withdrawn so far, this one included
		for (Rec w : st.t("withdrawals")) {
			if (w.s("uid").equals(u.s("uid"))) {
				total = total.add(new BigDecimal(w.s("money")));
			}
		}
		Rec taxBean = new Rec().with("id", 0).with("total", total.toPlainString()).with("tixian", m.toPlainString())
				.with("tax", tax.toPlainString()).with("daozhang", net.toPlainString())
				.with("tishi", tax.signum() > 0 ? "根据国家税法规定，单次提现超过" + free.toPlainString() + "元的部分需缴纳" + tax.toPlainString() + "元个人所得税" : "");
		if (tax.signum() > 0 && !"1".equals(p("force"))) {
			return Reply.ok("请确认纳税信息").with("data", taxBean.with("is_show", "1"));
		}
		u.put("points", balance.subtract(m).toPlainString());
		String card = a.s("card_namber");
		String to = a.i("account_type") == 1 ? a.s("bank_cn") + " 尾号" + card.substring(Math.max(0, card.length() - 4)) : "支付宝 " + card;
		String time = Store.now();
		int id = st.next("withdrawal", 1);
		List<Object> steps = new ArrayList<Object>();
		steps.add(new Rec().with("title", "提交申请").with("time", time).with("desc", "提现申请已提交").with("status", "1"));
		steps.add(new Rec().with("title", "审核中").with("time", "").with("desc", "预计1-3个工作日审核完成").with("status", "0"));
		steps.add(new Rec().with("title", "到账").with("time", "").with("desc", "审核通过后到账" + net.toPlainString() + "元").with("status", "0"));
		st.t("withdrawals").add(new Rec().with("id", id).with("uid", u.s("uid")).with("money", m.toPlainString())
				.with("tax", tax.toPlainString()).with("end_money", net.toPlainString()).with("title", "提现到" + to)
				.with("account", to).with("account_img", a.s("bankimg")).with("account_type", a.s("account_type"))
				.with("state", "处理中").with("log_status", "0").with("addtime", time).with("detail", steps));
		Rec log = st.addBalanceLog(u.s("uid"), "-" + m.toPlainString(), "提现", "", "提现到" + to, time);
		if (tax.signum() > 0) {
			log.put("tax_name", "个人所得税");
			log.put("tax", tax.toPlainString());
			log.put("end_money_name", "实际到账");
			log.put("end_money", net.toPlainString());
		}
		st.addMessage(u.s("uid"), "0", 0, "您申请提现" + m.toPlainString() + "元到" + to + "，正在处理中", "");
		return Reply.ok("提现申请已提交").with("data", taxBean.with("is_show", "0"));
	}

	private Rec progressList() {
		Rec u = user();
		if (u == null) {
			return Reply.fail("请先登录");
		}
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec w : Store.reversed(st.t("withdrawals"))) {
			if (w.s("uid").equals(u.s("uid"))) {
				Rec r = w.pub();
				r.remove("detail");
				rows.add(r);
			}
		}
		return Reply.page(req, rows);
	}

	private Rec progress() {
		for (Rec w : st.t("withdrawals")) {
			if (w.s("id").equals(p("id"))) {
				return Reply.ok("获取成功").with("data", w.pub());
			}
		}
		return Reply.fail("提现记录不存在");
	}
}
