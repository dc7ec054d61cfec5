package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "JianZhi" table; bid is a local key, id is the sign-up's id on the server.
 */
@Table(name = "JianZhi")
public class JianZhi implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int bid;
	private int id;
	private String jobs_id;
	private String jobs_name;
	private String company_name;
	private String group_id;
	private String apply_time;
	private String starttime;
	private String deadline;
	private String lasttime;
	private String wage;
	private String wage_cn;
	private String sign_num;
	private String signnum;
	private String sign_last_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJobs_id() {
		return jobs_id;
	}

	public void setJobs_id(String jobs_id) {
		this.jobs_id = jobs_id;
	}

	public String getJobs_name() {
		return jobs_name;
	}

	public void setJobs_name(String jobs_name) {
		this.jobs_name = jobs_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getWage() {
		return wage;
	}

	public void setWage(String wage) {
		this.wage = wage;
	}

	public String getWage_cn() {
		return wage_cn;
	}

	public void setWage_cn(String wage_cn) {
		this.wage_cn = wage_cn;
	}

	public String getSign_num() {
		return sign_num;
	}

	public void setSign_num(String sign_num) {
		this.sign_num = sign_num;
	}

	public String getSignnum() {
		return signnum;
	}

	public void setSignnum(String signnum) {
		this.signnum = signnum;
	}

	public String getSign_last_time() {
		return sign_last_time;
	}

	public void setSign_last_time(String sign_last_time) {
		this.sign_last_time = sign_last_time;
	}

}
