package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SucGetZhiWei implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;
	private ArrayList<Jobs> data;

}
