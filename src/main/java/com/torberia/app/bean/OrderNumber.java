package com.torberia.app.bean;

import java.io.Serializable;

public class OrderNumber implements Serializable {
	private static final long serialVersionUID = 1L;

}
