package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "JobType")
public class JobType implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int id;

}
