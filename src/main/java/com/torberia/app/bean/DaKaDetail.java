/*
 * Serializable record of a sign way, address and time, map_x and map_y, and a list of picture
 * strings, mapped by afinal to table DaKaDetail with id as its key.
 */
package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "DaKaDetail")
public class DaKaDetail implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape, so
	 * adding fields keeps older serialized objects readable.
	 */
	private static final long serialVersionUID = 1L;
	@Id
	private int id;
	private String sign_way;
	private String sign_address;
	private String sign_time;
	/**
	 * map_x and map_y are kept as strings, so they must be parsed before any numeric use.
	 */
	private String map_x;
	private String map_y;
	private String sign_way_cn;
	/**
	 * getPic returns the list object itself, so changes made by a caller show in this record.
	 */
	private ArrayList<String> pic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSign_way() {
		return sign_way;
	}

	public void setSign_way(String sign_way) {
		this.sign_way = sign_way;
	}

	public String getSign_address() {
		return sign_address;
	}

	public void setSign_address(String sign_address) {
		this.sign_address = sign_address;
	}

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public String getMap_x() {
		return map_x;
	}

	public void setMap_x(String map_x) {
		this.map_x = map_x;
	}

	public String getMap_y() {
		return map_y;
	}

	public void setMap_y(String map_y) {
		this.map_y = map_y;
	}

	public String getSign_way_cn() {
		return sign_way_cn;
	}

	public void setSign_way_cn(String sign_way_cn) {
		this.sign_way_cn = sign_way_cn;
	}

	public ArrayList<String> getPic() {
		return pic;
	}

	public void setPic(ArrayList<String> pic) {
		this.pic = pic;
	}

}
