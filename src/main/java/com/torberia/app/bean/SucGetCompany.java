package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SucGetCompany implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private ArrayList<Company> data;

	public ArrayList<Company> getData() {
		return data;
	}

	public void setData(ArrayList<Company> data) {
		this.data = data;
	}

}
