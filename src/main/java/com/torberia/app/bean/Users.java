package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Stored in the "Users" table; id is a local key, uid is the user's id on the server.
 */
@Table(name = "Users")
public class Users implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private int id;
	private String uid;
	private String fullname;
	private String sex;
	private String birthday;
	private String height;
	private String weight;
	private String health;
	private String card_id;
	private String card_id_val;
	private String telephone;
	private String email;
	private String qq;
	private String province;
	private String city;
	private String county;
	private String deptId;
	private String map_x;
	private String map_y;
	private String school;
	private String specialty;
	private String education;
	private String education_cn;
	private String edutime;
	private String intention_jobs;
	private String job_ex;
	private String free_time;
	private String photo_img;
	private String grade;
	private String points;
	private String count_money;
	private String withdraw_tishi;
	private int pay_password;
	private String res_integration;
	private String thr_nums;
	private String message;
	private String pnumber;
	private String vip;
	private String show_exchange;
	private String nums;
	private String username;
	private String state;
	private String is_student;
	private int parentid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getCard_id_val() {
		return card_id_val;
	}

	public void setCard_id_val(String card_id_val) {
		this.card_id_val = card_id_val;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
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

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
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

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEducation_cn() {
		return education_cn;
	}

	public void setEducation_cn(String education_cn) {
		this.education_cn = education_cn;
	}

	public String getEdutime() {
		return edutime;
	}

	public void setEdutime(String edutime) {
		this.edutime = edutime;
	}

	public String getIntention_jobs() {
		return intention_jobs;
	}

	public void setIntention_jobs(String intention_jobs) {
		this.intention_jobs = intention_jobs;
	}

	public String getJob_ex() {
		return job_ex;
	}

	public void setJob_ex(String job_ex) {
		this.job_ex = job_ex;
	}

	public String getFree_time() {
		return free_time;
	}

	public void setFree_time(String free_time) {
		this.free_time = free_time;
	}

	public String getPhoto_img() {
		return photo_img;
	}

	public void setPhoto_img(String photo_img) {
		this.photo_img = photo_img;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getCount_money() {
		return count_money;
	}

	public void setCount_money(String count_money) {
		this.count_money = count_money;
	}

	public String getWithdraw_tishi() {
		return withdraw_tishi;
	}

	public void setWithdraw_tishi(String withdraw_tishi) {
		this.withdraw_tishi = withdraw_tishi;
	}

	public int getPay_password() {
		return pay_password;
	}

	public void setPay_password(int pay_password) {
		this.pay_password = pay_password;
	}

	public String getRes_integration() {
		return res_integration;
	}

	public void setRes_integration(String res_integration) {
		this.res_integration = res_integration;
	}

	public String getThr_nums() {
		return thr_nums;
	}

	public void setThr_nums(String thr_nums) {
		this.thr_nums = thr_nums;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPnumber() {
		return pnumber;
	}

	public void setPnumber(String pnumber) {
		this.pnumber = pnumber;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getShow_exchange() {
		return show_exchange;
	}

	public void setShow_exchange(String show_exchange) {
		this.show_exchange = show_exchange;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIs_student() {
		return is_student;
	}

	public void setIs_student(String is_student) {
		this.is_student = is_student;
	}

}
