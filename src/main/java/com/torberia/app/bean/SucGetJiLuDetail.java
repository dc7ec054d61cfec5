package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SucGetJiLuDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private ArrayList<DaKaDetail> data;
	private String page_num;
	private String page_size;
	private String flag;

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

	public ArrayList<DaKaDetail> getData() {
		return data;
	}

	public void setData(ArrayList<DaKaDetail> data) {
		this.data = data;
	}

	public String getPage_num() {
		return page_num;
	}

	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}

	public String getPage_size() {
		return page_size;
	}

	public void setPage_size(String page_size) {
		this.page_size = page_size;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
