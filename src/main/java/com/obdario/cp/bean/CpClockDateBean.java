/*
 * Holds one day of the CP check-in calendar: clock_date, the CP relation id, a status and tag, and
 * a DialogButton pop_info. All fields are public with plain accessors.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * cp打卡日历数据bean
 *
 */
public class CpClockDateBean implements Serializable {
    /**
     * tag and status are raw strings; what each value means for the calendar is decided by
     * callers.
     */
    public String tag;
    public String status;
    public String clock_date;
    public String cp_id;
    /**
     * DialogButton comes from the chat entity package. Java serialization of this bean also writes
     * pop_info when it is set, so that type must be Serializable too.
     */
    public DialogButton pop_info;



    public String getClock_date() {
        return clock_date;
    }

    public String getCp_id() {
        return cp_id;
    }

    public DialogButton getPop_info() {
        return pop_info;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setClock_date(String clock_date) {
        this.clock_date = clock_date;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setPop_info(DialogButton pop_info) {
        this.pop_info = pop_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
