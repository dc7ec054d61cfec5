package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "Dictionary" table; id is a local key. state tells which dictionary a row belongs to
 * (2 job type, 3 sort, 4 education ...), as the readers query it.
 */
@Table(name = "Dictionary")
public class Dictionary implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int id;
	private String c_id;
	private String c_name;
	private String state;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_name() {
		return c_name;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
