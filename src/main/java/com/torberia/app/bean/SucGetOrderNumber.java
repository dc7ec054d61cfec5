/*
 * Serializable reply holder with a string code, message and type plus an OrderNumber payload,
 * mapped by afinal to table sucGetUserInfo.
 */
package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "sucGetUserInfo")
public class SucGetOrderNumber implements Serializable {
	/**
	 * result_code is text here, so a check against a code must compare strings, not ints.
	 */
	private String result_code;
	private String result_msg;
	private OrderNumber data;
	private String type;

	public String getResult_code() {
		return result_code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getResult_msg() {
		return result_msg;
	}

	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}

	public OrderNumber getData() {
		return data;
	}

	public void setData(OrderNumber data) {
		this.data = data;
	}

}
