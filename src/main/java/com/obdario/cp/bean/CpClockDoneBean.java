/*
 * Reports a finished check-in: a text message plus the CP relation id and check-in date it applies
 * to. All three are kept as strings with plain accessors.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

public class CpClockDoneBean implements Serializable {
    public String text;
    public String cp_id;//Cp关系id
    public String clock_date;//打卡日期

    public String getClock_date() {
        return clock_date;
    }

    public String getCp_id() {
        return cp_id;
    }

    public String getText() {
        return text;
    }

    public void setClock_date(String clock_date) {
        this.clock_date = clock_date;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
