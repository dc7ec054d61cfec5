package com.torberia.app.bean;

import java.io.Serializable;

public class SucGetCollectionJobSuccess implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result_code;
	private String result_msg;

}
