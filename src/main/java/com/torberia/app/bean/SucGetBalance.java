package com.torberia.app.bean;

import java.io.Serializable;
import java.util.List;

public class SucGetBalance implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private List<Blance> data;

	public List<Blance> getData() {
		return data;
	}

	public void setData(List<Blance> data) {
		this.data = data;
	}

}
