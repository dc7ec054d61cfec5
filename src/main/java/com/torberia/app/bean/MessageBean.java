package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "MessageBean" table; id is a local key, messageid is the message's id on the server.
 */
@Table(name = "MessageBean")
public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int id;
	private String messageid;
	private String type;
	private String jobid;
	private String content;
	private String time;
	private String worktime;
	private int interview_state;
	private int done;

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String jobid) {
		this.jobid = jobid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	public int getInterview_state() {
		return interview_state;
	}

	public void setInterview_state(int interview_state) {
		this.interview_state = interview_state;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

}
