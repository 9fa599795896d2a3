/*
 * Holds the reply to a talk-time check as public fields: seconds left and a permit flag as text, a
 * DialogButton, popup settings and a NoMoneyData block. NoMoneyData is the Serializable part that
 * VideoCallBean also stores. It repeats new_charge_popup and popup_conf, but behind private
 * accessors.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.model.bean.RechargeBean;

import java.io.Serializable;

public class TalkTimeResult extends BaseBean {
    /**
     * 可以通话的时间
     */
    public String talk_time;//单位秒
    /**
     * 是否可以通话
     */
    public String talk_status;//0不可以,1可以

    public String gift_label;

    public DialogButton data;

    /**
     * true 弹出新ui的弹窗
     * false 弹出旧ui跳转,跟老接口一致
     */
    public String new_charge_popup;
    /**
     * 各地区动态控制是否现金充值，无奖励
     */
    public RechargeBean popup_conf;
    /**
     * 该返回值用于当1002并且new_charge_popup为true时。根据new_charge_popup为true时返回
     */
    public NoMoneyData popup_info;


    /**
     * endTime is a long that reads 0 until set, while countdown_time is a String. They are stored
     * separately, and nothing here derives one from the other.
     */
    public static class NoMoneyData implements Serializable{
        private long endTime;
        private String new_charge_popup;
        private RechargeBean popup_conf;
        private String button_text;
        private String msg;
        private String countdown_time;

        public String getButton_text() {
            return button_text;
        }

        public String getCountdown_time() {
            return countdown_time;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getMsg() {
            return msg;
        }

        public String getNew_charge_popup() {
            return new_charge_popup;
        }

        public RechargeBean getPopup_conf() {
            return popup_conf;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setCountdown_time(String countdown_time) {
            this.countdown_time = countdown_time;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setNew_charge_popup(String new_charge_popup) {
            this.new_charge_popup = new_charge_popup;
        }

        public void setPopup_conf(RechargeBean popup_conf) {
            this.popup_conf = popup_conf;
        }
    }
}
