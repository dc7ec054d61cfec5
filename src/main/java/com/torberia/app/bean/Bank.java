package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "Bank" table; id is a local key, bankid is the account's id on the server.
 */
@Table(name = "Bank")
public class Bank implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int id;
	private int account_type;
	private String bank;
	private String bank_cn;
	private int bankid;
	private String bankimg;
	private String branck;
	private String card_namber;
	private String city;
	private String fullname;
	private String province;
	private String type;

	public int getAccount_type() {
		return account_type;
	}

	public void setAccount_type(int account_type) {
		this.account_type = account_type;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBank_cn() {
		return bank_cn;
	}

	public void setBank_cn(String bank_cn) {
		this.bank_cn = bank_cn;
	}

	public int getBankid() {
		return bankid;
	}

	public void setBankid(int bankid) {
		this.bankid = bankid;
	}

	public String getBankimg() {
		return bankimg;
	}

	public void setBankimg(String bankimg) {
		this.bankimg = bankimg;
	}

	public String getBranck() {
		return branck;
	}

	public void setBranck(String branck) {
		this.branck = branck;
	}

	public String getCard_namber() {
		return card_namber;
	}

	public void setCard_namber(String card_namber) {
		this.card_namber = card_namber;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
