package com.torberia.app.bean;

import java.io.Serializable;

public class CodeJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String mobile;
	private String mobile_code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile_code() {
		return mobile_code;
	}

	public void setMobile_code(String mobile_code) {
		this.mobile_code = mobile_code;
	}

}
