package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SucGetUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private ArrayList<Users> data;

	public ArrayList<Users> getData() {
		return data;
	}

	public void setData(ArrayList<Users> data) {
		this.data = data;
	}

}
