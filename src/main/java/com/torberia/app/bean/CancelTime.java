package com.torberia.app.bean;

import java.io.Serializable;

public class CancelTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private String time;
	private String state;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
