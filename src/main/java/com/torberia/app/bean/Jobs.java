package com.torberia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "Jobs" table; bid is a local key, id is the job's id on the server. The lists map
 * and cancel_time travel with the bean only (they are not table columns).
 */
@Table(name = "Jobs")
public class Jobs implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int bid;
	private int id;
	private String uid;
	private String company_id;
	private String did;
	private String jobs_name;
	private String category;
	private String category_cn;
	private String category_img;
	private String nature;
	private String province;
	private String city;
	private String address;
	private String map_x;
	private String map_y;
	private String companyname;
	private String company_name;
	private String contact;
	private String telephone;
	private String contents;
	private String tag;
	private String starttime;
	private String deadline;
	private String job_start_time;
	private String job_end_time;
	private String end;
	private String addtime;
	private String click;
	private String yesnum;
	private String yibaoming;
	private String amount;
	private String renshu;
	private String man_amount;
	private String man_height;
	private String woman_amount;
	private String woman_height;
	private String wage;
	private String wage_cn;
	private String health;
	private String iscollect;
	private String isapply;
	private String isintervies;
	private String istop;
	private String jiaji;
	private String is_commission;
	private String is_safe;
	private String is_cancel;
	private String job_full;
	private String audit;
	private String release_from;
	private String sxzm;
	private String bcy;
	private String bzs;
	private String applied_time;
	private String apply_time;
	private String payment_time;
	private int guan;
	private int is_continuity;
	private int apply_enable;
	private int interview_state;
	private ArrayList<MapPoint> map;
	private ArrayList<CancelTime> cancel_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getJobs_name() {
		return jobs_name;
	}

	public void setJobs_name(String jobs_name) {
		this.jobs_name = jobs_name;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory_cn() {
		return category_cn;
	}

	public void setCategory_cn(String category_cn) {
		this.category_cn = category_cn;
	}

	public String getCategory_img() {
		return category_img;
	}

	public void setCategory_img(String category_img) {
		this.category_img = category_img;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getJob_start_time() {
		return job_start_time;
	}

	public void setJob_start_time(String job_start_time) {
		this.job_start_time = job_start_time;
	}

	public String getJob_end_time() {
		return job_end_time;
	}

	public void setJob_end_time(String job_end_time) {
		this.job_end_time = job_end_time;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getYesnum() {
		return yesnum;
	}

	public void setYesnum(String yesnum) {
		this.yesnum = yesnum;
	}

	public String getYibaoming() {
		return yibaoming;
	}

	public void setYibaoming(String yibaoming) {
		this.yibaoming = yibaoming;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRenshu() {
		return renshu;
	}

	public void setRenshu(String renshu) {
		this.renshu = renshu;
	}

	public String getMan_amount() {
		return man_amount;
	}

	public void setMan_amount(String man_amount) {
		this.man_amount = man_amount;
	}

	public String getMan_height() {
		return man_height;
	}

	public void setMan_height(String man_height) {
		this.man_height = man_height;
	}

	public String getWoman_amount() {
		return woman_amount;
	}

	public void setWoman_amount(String woman_amount) {
		this.woman_amount = woman_amount;
	}

	public String getWoman_height() {
		return woman_height;
	}

	public void setWoman_height(String woman_height) {
		this.woman_height = woman_height;
	}

	public String getWage() {
		return wage;
	}

	public void setWage(String wage) {
		this.wage = wage;
	}

	public String getWage_cn() {
		return wage_cn;
	}

	public void setWage_cn(String wage_cn) {
		this.wage_cn = wage_cn;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getIscollect() {
		return iscollect;
	}

	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}

	public String getIsapply() {
		return isapply;
	}

	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}

	public String getIsintervies() {
		return isintervies;
	}

	public void setIsintervies(String isintervies) {
		this.isintervies = isintervies;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getJiaji() {
		return jiaji;
	}

	public void setJiaji(String jiaji) {
		this.jiaji = jiaji;
	}

	public String getIs_commission() {
		return is_commission;
	}

	public void setIs_commission(String is_commission) {
		this.is_commission = is_commission;
	}

	public String getIs_safe() {
		return is_safe;
	}

	public void setIs_safe(String is_safe) {
		this.is_safe = is_safe;
	}

	public String getIs_cancel() {
		return is_cancel;
	}

	public void setIs_cancel(String is_cancel) {
		this.is_cancel = is_cancel;
	}

	public String getJob_full() {
		return job_full;
	}

	public void setJob_full(String job_full) {
		this.job_full = job_full;
	}

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getRelease_from() {
		return release_from;
	}

	public void setRelease_from(String release_from) {
		this.release_from = release_from;
	}

	public String getSxzm() {
		return sxzm;
	}

	public void setSxzm(String sxzm) {
		this.sxzm = sxzm;
	}

	public String getBcy() {
		return bcy;
	}

	public void setBcy(String bcy) {
		this.bcy = bcy;
	}

	public String getBzs() {
		return bzs;
	}

	public void setBzs(String bzs) {
		this.bzs = bzs;
	}

	public String getApplied_time() {
		return applied_time;
	}

	public void setApplied_time(String applied_time) {
		this.applied_time = applied_time;
	}

	public String getApply_time() {
		return apply_time;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public String getPayment_time() {
		return payment_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public int getGuan() {
		return guan;
	}

	public void setGuan(int guan) {
		this.guan = guan;
	}

	public int getIs_continuity() {
		return is_continuity;
	}

	public void setIs_continuity(int is_continuity) {
		this.is_continuity = is_continuity;
	}

	public int getApply_enable() {
		return apply_enable;
	}

	public void setApply_enable(int apply_enable) {
		this.apply_enable = apply_enable;
	}

	public int getInterview_state() {
		return interview_state;
	}

	public void setInterview_state(int interview_state) {
		this.interview_state = interview_state;
	}

	public ArrayList<MapPoint> getMap() {
		return map;
	}

	public void setMap(ArrayList<MapPoint> map) {
		this.map = map;
	}

	public ArrayList<CancelTime> getCancel_time() {
		return cancel_time;
	}

	public void setCancel_time(ArrayList<CancelTime> cancel_time) {
		this.cancel_time = cancel_time;
	}

}
