/*
 * Carries a private live room status reply. It holds talk time and talk status, charm and medal
 * details, and recharge prompts in three shapes: a RechargeBean, a NoMoneyData and a payment
 * button config, plus a new_charge_popup value. Each accessor reads or writes one field with no
 * checks, so unset values stay null.
 */
package com.obdario.privatelive.model.result;

import com.obdario.audioroom.model.AudioRoomMedalInfoBean;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.privatelive.model.PrivateLiveUserCharmBean;

public class PrivateLiveLooperResult extends CommonTagBean {

    /**
     * popup_conf and popup_info are public as well as having accessors, so they can be changed
     * without going through the setters, and any check added to a setter would not cover direct
     * writes.
     */
    public RechargeBean popup_conf;
    public TalkTimeResult.NoMoneyData popup_info;
    private String new_charge_popup;
    /**
     * talk_time is a String, so a caller that does arithmetic with it must parse it first and
     * handle null or non-numeric text.
     */
    private String talk_time;
    private MarrySetLiveBean.BottomConfigBean payment_button; // 充值引导配置
    private String talk_status;
    private PrivateLiveUserCharmBean liveuser_charm;
    private AudioRoomMedalInfoBean medal_info;

    public PrivateLiveUserCharmBean getLiveuser_charm() {
        return liveuser_charm;
    }

    public void setLiveuser_charm(PrivateLiveUserCharmBean liveuser_charm) {
        this.liveuser_charm = liveuser_charm;
    }

    public AudioRoomMedalInfoBean getMedal_info() {
        return medal_info;
    }

    public void setMedal_info(AudioRoomMedalInfoBean medal_info) {
        this.medal_info = medal_info;
    }

    public String getNew_charge_popup() {
        return new_charge_popup;
    }

    public void setNew_charge_popup(String new_charge_popup) {
        this.new_charge_popup = new_charge_popup;
    }

    public RechargeBean getPopup_conf() {
        return popup_conf;
    }

    public void setPopup_conf(RechargeBean popup_conf) {
        this.popup_conf = popup_conf;
    }

    public TalkTimeResult.NoMoneyData getPopup_info() {
        return popup_info;
    }

    public void setPopup_info(TalkTimeResult.NoMoneyData popup_info) {
        this.popup_info = popup_info;
    }

    public MarrySetLiveBean.BottomConfigBean getPayment_button() {
        return payment_button;
    }

    public void setPayment_button(MarrySetLiveBean.BottomConfigBean payment_button) {
        this.payment_button = payment_button;
    }

    public String getTalk_time() {
        return talk_time;
    }

    public void setTalk_time(String talk_time) {
        this.talk_time = talk_time;
    }

    public String getTalk_status() {
        return talk_status;
    }

    public void setTalk_status(String talk_status) {
        this.talk_status = talk_status;
    }
}
