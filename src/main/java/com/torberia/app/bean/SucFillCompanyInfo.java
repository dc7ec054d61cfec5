/*
 * Afinal-mapped record of a reply code and message, both held as ints.
 */
package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "SucFillCompanyInfo")
public class SucFillCompanyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * result_code is the table key, so stored rows are identified by the code value alone.
	 */
	@Id
	private int result_code;
	private int result_msg;

	public int getResult_code() {
		return result_code;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public int getResult_msg() {
		return result_msg;
	}

	public void setResult_msg(int result_msg) {
		this.result_msg = result_msg;
	}

}
