/*
 * Wraps a payment notice as a BaseBean subclass whose data field holds a nested DataBean with
 * money, money_text and status strings. Both classes pin serialVersionUID, so adding or reordering
 * fields keeps serialized instances readable instead of failing on a computed UID mismatch. data
 * is null until set, so callers must check it before reading.
 */
package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class LivePayNoticeBean extends BaseBean{

    public static final long serialVersionUID = 7716830449870323880L;
    /**
     * data : {"money":"0","money_text":"999.99","status":"1"}
     */

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public static final long serialVersionUID = 2545420932144784516L;
        /**
         * money : 0
         * money_text : 999.99
         * status : 1    走观察  0 走拉起
         */

        public String money;
        /**
         * money and money_text are independent fields: the sample pairs money "0" with money_text
         * "999.99", and nothing here derives the display text from money.
         */
        public String money_text;
        public String status;

        public String getMoney() {
            return money;
        }

        public String getMoney_text() {
            return money_text;
        }

        public String getStatus() {
            return status;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setMoney_text(String money_text) {
            this.money_text = money_text;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
