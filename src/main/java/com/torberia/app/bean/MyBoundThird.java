package com.torberia.app.bean;

import java.io.Serializable;

public class MyBoundThird implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String binding;
	private String nickname;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

}
