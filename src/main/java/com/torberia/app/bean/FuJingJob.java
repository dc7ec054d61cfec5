package com.torberia.app.bean;

import java.io.Serializable;

public class FuJingJob implements Serializable {
	private static final long serialVersionUID = 1L;
	private String company_id;
	private int job_id;
	private String category_cn;
	private double lat;
	private double lng;

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public int getJob_id() {
		return job_id;
	}

	public void setJob_id(int job_id) {
		this.job_id = job_id;
	}

	public String getCategory_cn() {
		return category_cn;
	}

	public void setCategory_cn(String category_cn) {
		this.category_cn = category_cn;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

}
