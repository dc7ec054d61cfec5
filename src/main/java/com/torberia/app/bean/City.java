package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "City" table; cid is a local key (rows are read back ordered by it, i.e. in the order
 * saved). id is the area's id on the server, parentid the id of its parent (0 for a province).
 * provincename is only set locally.
 */
@Table(name = "City")
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int cid;
	private int id;
	private int parentid;
	private String categoryname;
	private String provincename;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

}
