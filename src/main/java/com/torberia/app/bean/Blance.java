/*
 * Plain serializable record of one balance entry, mapped by afinal to the balances table, with a
 * getter and setter for every field. Amounts, tax and times are held as strings, so any arithmetic
 * or date handling needs the caller to parse them first.
 */
package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="balances")
public class Blance implements Serializable
{
	private String companyname;
	/**
	 * id is an ordinary column here; the table key is bid, below.
	 */
	private int id;
	@Id
	private int bid;
	/**
	 * Held as text as received, so compare or sum only after parsing, because string order differs
	 * from numeric order: "9" sorts after "10".
	 */
	private String money;
	private String log;
	private String addtime;
    /**
     * account_type, state and the other text fields are stored as given, with no check in the
     * setters.
     */
    private String account_type;
    private String tax;
    private String title;
    private String tax_name;
    private String state;
    private String product_name;
    private String end_money;
    private String end_money_name;
    private String descript;
    private String jobs_name;
	/**
	 * uid and payid are strings here while id and bid are ints, so a caller matching them must
	 * convert one side.
	 */
	private String uid;
	private String payid;
	private String payment_num;

	public String getEnd_money() {
		return end_money;
	}

	public void setEnd_money(String end_money) {
		this.end_money = end_money;
	}

	public String getEnd_money_name() {
		return end_money_name;
	}

	public void setEnd_money_name(String end_money_name) {
		this.end_money_name = end_money_name;
	}

	public String getTax() {
		return tax;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public String getTax_name() {
		return tax_name;
	}
	public void setTax_name(String tax_name) {
		this.tax_name = tax_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	public String getJobs_name() {
		return jobs_name;
	}
	public void setJobs_name(String jobs_name) {
		this.jobs_name = jobs_name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getLog() {
		return log;
	}
	public void setLog(String log) {
		this.log = log;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getAccount_type() {
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getPayid() {
		return payid;
	}
	public void setPayid(String payid) {
		this.payid = payid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPayment_num() {
		return payment_num;
	}
	public void setPayment_num(String payment_num) {
		this.payment_num = payment_num;
	}
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
}
