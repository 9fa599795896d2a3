/*
 * Wraps one DataBean that holds four call strings: mobile, call_id, to and room_token. The fields
 * are public and have plain accessors. DataBean is a static nested class, so it can be created
 * without an enclosing instance.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class CheckCallVoipBean extends BaseBean {

    /**
     * Null until set, so getData().getCall_id() throws NullPointerException when no data was
     * assigned.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        public String mobile;
        public String call_id;
        public String to;
        public String room_token;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCall_id() {
            return call_id;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getRoom_token() {
            return room_token;
        }

        public void setRoom_token(String room_token) {
            this.room_token = room_token;
        }
    }
}
