package com.torberia.app.bean;

import java.io.Serializable;

public class LoginJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String fullname;
	private String points;
	private String photo_img;
	private String card_id;
	private String secstr;
	private int sex;
	private String telephone;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPhoto_img() {
		return photo_img;
	}

	public void setPhoto_img(String photo_img) {
		this.photo_img = photo_img;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getSecstr() {
		return secstr;
	}

	public void setSecstr(String secstr) {
		this.secstr = secstr;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

}
