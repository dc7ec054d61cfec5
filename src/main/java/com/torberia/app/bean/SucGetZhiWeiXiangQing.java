package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SucGetZhiWeiXiangQing implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private ArrayList<Jobs> data;

	public ArrayList<Jobs> getData() {
		return data;
	}

	public void setData(ArrayList<Jobs> data) {
		this.data = data;
	}

}
