/*
 * Small afinal-mapped record in table LeiJiDetailBean with bid as its key and num and datainfo as
 * text.
 */
package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="LeiJiDetailBean")
public class LeiJiDetailBean implements Serializable{
	@Id
	private int bid;
	/**
	 * num is a string, so counting with it requires parsing.
	 */
	private String num;
	private String datainfo;
	public int getBid() {
		return bid;
	}
	public void setBid(int bid) {
		this.bid = bid;
	}
	public String getDatainfo() {
		return datainfo;
	}
	public void setDatainfo(String datainfo) {
		this.datainfo = datainfo;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
}
