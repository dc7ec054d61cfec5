package com.torberia.app.bean;

import java.io.Serializable;

public class IndexMenu implements Serializable {
	private static final long serialVersionUID = 1L;

}
