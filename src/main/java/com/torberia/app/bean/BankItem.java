package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "BankItem" table; id is a local key, bankid is the bank's id on the server.
 */
@Table(name = "BankItem")
public class BankItem implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int id;
	private int bankid;
	private String bankname;
	private String bankimg;

	public int getBankid() {
		return bankid;
	}

	public void setBankid(int bankid) {
		this.bankid = bankid;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankimg() {
		return bankimg;
	}

	public void setBankimg(String bankimg) {
		this.bankimg = bankimg;
	}

}
