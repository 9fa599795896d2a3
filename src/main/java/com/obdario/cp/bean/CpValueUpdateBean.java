/*
 * Pairs a CP user id with an intimacy value, both as Strings. The value needs parsing before any
 * arithmetic and is null when not set.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 用于接收cp亲密度更新的消息内容
 */

public class CpValueUpdateBean implements Serializable {
    public String cp_userid;//cp的userid
    public String cp_value; //亲密度更新后的值

    public String getCp_userid() {
        return cp_userid;
    }

    public String getCp_value() {
        return cp_value;
    }

    public void setCp_userid(String cp_userid) {
        this.cp_userid = cp_userid;
    }

    public void setCp_value(String cp_value) {
        this.cp_value = cp_value;
    }
}
