package com.torberia.app.bean;

import java.io.Serializable;

public class MessageCount implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lag_id;
	private String count;

	public String getLag_id() {
		return lag_id;
	}

	public void setLag_id(String lag_id) {
		this.lag_id = lag_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
