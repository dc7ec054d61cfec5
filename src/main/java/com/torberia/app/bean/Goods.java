/*
 * Serializable record of one goods item with plain getters and setters and no table mapping.
 * Money, rate, time and progress values are all strings, while id, goods_id and is_packet are
 * ints. Callers therefore parse the text fields before comparing or computing with them.
 */
package com.torberia.app.bean;

import java.io.Serializable;

public class Goods implements Serializable {
	/**
	 * id and goods_id are separate ints with their own accessors, and nothing here ties one to the
	 * other.
	 */
	private int id;
	private String goods_name;
	private String goods_type;
	private String money_scale;
	/**
	 * money_time_id and money_time, like profit_way_id and profit_way, are kept as two independent
	 * strings, and setting one does not update the other.
	 */
	private String money_time_id;
	private String money_time;
	/**
	 * start_money and end_money are plain strings, so a range check such as start below end needs
	 * both parsed first. As text, "9" orders after "100".
	 */
	private String start_money;
	private String end_money;
	private String profit_way_id;
	private String profit_way;
	private String yearly_return; // '活期年化收益率',
	/**
	 * is_redeem, is_best and is_dead are string flags, so tests on them compare text, while
	 * is_packet below is an int.
	 */
	private String is_redeem;
	private String redeem;
	private String is_best;
	private String addtime;
	/**
	 * addtime and deadline are stored as given, with no parsing or check in the setters.
	 */
	private String deadline;
	private String goods_introduce;
	private String is_dead;
	private String progress; // 百分比
	/**
	 * Left at 0 when never set, so an unset is_packet reads the same as an explicit 0.
	 */
	private int is_packet;
	/**
	 * yearly_return_packet and yearly_return_amount sit beside yearly_return as separate strings,
	 * and no getter derives one from another.
	 */
	private String yearly_return_packet;
	private String yearly_return_amount;

	private int goods_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getMoney_scale() {
		return money_scale;
	}

	public void setMoney_scale(String money_scale) {
		this.money_scale = money_scale;
	}

	public String getMoney_time_id() {
		return money_time_id;
	}

	public void setMoney_time_id(String money_time_id) {
		this.money_time_id = money_time_id;
	}

	public String getMoney_time() {
		return money_time;
	}

	public void setMoney_time(String money_time) {
		this.money_time = money_time;
	}

	public String getStart_money() {
		return start_money;
	}

	public void setStart_money(String start_money) {
		this.start_money = start_money;
	}

	public String getEnd_money() {
		return end_money;
	}

	public void setEnd_money(String end_money) {
		this.end_money = end_money;
	}

	public String getProfit_way_id() {
		return profit_way_id;
	}

	public void setProfit_way_id(String profit_way_id) {
		this.profit_way_id = profit_way_id;
	}

	public String getProfit_way() {
		return profit_way;
	}

	public void setProfit_way(String profit_way) {
		this.profit_way = profit_way;
	}

	public String getYearly_return() {
		return yearly_return;
	}

	public void setYearly_return(String yearly_return) {
		this.yearly_return = yearly_return;
	}

	public String getIs_redeem() {
		return is_redeem;
	}

	public void setIs_redeem(String is_redeem) {
		this.is_redeem = is_redeem;
	}

	public String getRedeem() {
		return redeem;
	}

	public void setRedeem(String redeem) {
		this.redeem = redeem;
	}

	public String getIs_best() {
		return is_best;
	}

	public void setIs_best(String is_best) {
		this.is_best = is_best;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getGoods_introduce() {
		return goods_introduce;
	}

	public void setGoods_introduce(String goods_introduce) {
		this.goods_introduce = goods_introduce;
	}

	public String getIs_dead() {
		return is_dead;
	}

	public void setIs_dead(String is_dead) {
		this.is_dead = is_dead;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public int getIs_packet() {
		return is_packet;
	}

	public void setIs_packet(int is_packet) {
		this.is_packet = is_packet;
	}

	public String getYearly_return_packet() {
		return yearly_return_packet;
	}

	public void setYearly_return_packet(String yearly_return_packet) {
		this.yearly_return_packet = yearly_return_packet;
	}

	public String getYearly_return_amount() {
		return yearly_return_amount;
	}

	public void setYearly_return_amount(String yearly_return_amount) {
		this.yearly_return_amount = yearly_return_amount;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

}
