package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "CRMCity" table; bid is a local key, id is the area's id on the server and parentId
 * its parent's id ("" for the top level).
 */
@Table(name = "CRMCity")
public class CRMCity implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int bid;
	private int id;
	private String name;
	private String parentId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
