package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "Collection_company" table; bid is a local key, id is the company's id on the server.
 */
@Table(name = "Collection_company")
public class Collection_company implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int bid;
	private String id;
	private String companyname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyname() {
		return companyname;
	}

}
