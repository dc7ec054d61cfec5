/*
 * Reminder entry mapped by afinal to table RemindTimeBean, holding a push time string and an
 * on-off switch.
 */
package com.torberia.app.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "RemindTimeBean")
public class RemindTimeBean implements Serializable {
    /**
     * id has no getter or setter here.
     */
    private int id;
    private String push_time;
    private boolean isOpen;

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * The no-argument constructor leaves push_time null and isOpen false.
     */
    public RemindTimeBean() {

    }

    public RemindTimeBean(String push_time, boolean isOpen) {

        this.push_time = push_time;
        this.isOpen = isOpen;
    }

}
