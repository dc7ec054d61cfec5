/*
 * Afinal-mapped record in table TaxBean holding tax, daozhang, is_show, tishi, total and tixian as
 * strings next to an int id, with a plain getter and setter for every field.
 */
package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "TaxBean")
public class TaxBean implements Serializable {
    /**
     * 申请提现税收实体类
     */
    private int id;
    /**
     * All six values are text as received, so any arithmetic needs them parsed first. As strings,
     * "9" orders after "10".
     */
    private String tax;
    private String daozhang;
    /**
     * is_show is a string flag, so tests on it compare text.
     */
    private String is_show;
    private String tishi;
    private String total;
    private String tixian;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getDaozhang() {
        return daozhang;
    }

    public void setDaozhang(String daozhang) {
        this.daozhang = daozhang;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getTishi() {
        return tishi;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTixian() {
        return tixian;
    }

    public void setTixian(String tixian) {
        this.tixian = tixian;
    }

}
