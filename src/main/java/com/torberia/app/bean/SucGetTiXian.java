package com.torberia.app.bean;

import java.io.Serializable;

public class SucGetTiXian implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private TaxBean data;

	public TaxBean getData() {
		return data;
	}

	public void setData(TaxBean data) {
		this.data = data;
	}

}
