package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SucGetDaKaRemindTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private ArrayList<RemindTimeBean> data;

	public String getResult_code() {
		return result_code;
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

	public ArrayList<RemindTimeBean> getData() {
		return data;
	}

	public void setData(ArrayList<RemindTimeBean> data) {
		this.data = data;
	}

}
