package com.torberia.app.bean;

import java.io.Serializable;
import java.util.List;

public class JinDuDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String money;
	private String state;
	private String account;
	private String account_img;
	private String addtime;
	private String log_status;
	private List<JinDuStep> detail;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount_img() {
		return account_img;
	}

	public void setAccount_img(String account_img) {
		this.account_img = account_img;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getLog_status() {
		return log_status;
	}

	public void setLog_status(String log_status) {
		this.log_status = log_status;
	}

	public List<JinDuStep> getDetail() {
		return detail;
	}

	public void setDetail(List<JinDuStep> detail) {
		this.detail = detail;
	}

}
