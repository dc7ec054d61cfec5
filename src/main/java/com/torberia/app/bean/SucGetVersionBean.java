package com.torberia.app.bean;

import java.io.Serializable;
import java.util.List;

public class SucGetVersionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private List<VersionBean> data;

	public List<VersionBean> getData() {
		return data;
	}

	public void setData(List<VersionBean> data) {
		this.data = data;
	}

}
