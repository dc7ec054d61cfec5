package com.torberia.app.bean;

import java.io.Serializable;

public class SucGetGuideAD implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private String flag;
	private String img_url;
	private String title;
	private String url;

}
