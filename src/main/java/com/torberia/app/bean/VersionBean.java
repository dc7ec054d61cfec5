package com.torberia.app.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String version_code;
	private String update;
	private String update_log;
	private String url;

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getUpdate_log() {
		return update_log;
	}

	public String getUrl() {
		return url;
	}

	public void setUpdate_log(String update_log) {
		this.update_log = update_log;
	}

}
