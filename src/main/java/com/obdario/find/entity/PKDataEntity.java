/*
 * Carries the state of one PK round as a serializable bean. It holds two Micinguser participants,
 * start, end and duration values, intercation prompts with a dialog and tips object, and
 * punishment values, all read and written through plain accessors. Every time, duration and flag
 * is a String, so callers parse or compare it themselves. No constructor or initializer is
 * defined, so every field starts null.
 */
package com.obdario.find.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.live.entity.PkIntercationTips;

import java.io.Serializable;

public class PKDataEntity implements Serializable {
    /**
     * Both sides share the Micinguser type; only the code that fills this bean decides which side
     * each one represents. Serializing a PKDataEntity also serializes both users, so Micinguser
     * must be Serializable when they are non-null.
     */
    private Micinguser liveuser;
    private Micinguser micinguser;
    private String follow_micuser;
    private String wait_start_mix;//是否等待PK开始
    private String title;//标题
    private String pktype;
    /**
     * The total duration, start and end are kept as independent strings. Nothing here parses them
     * or ties pk_end_time to pk_start_time plus pktimelong, so their unit and format are whatever
     * the producer supplies.
     */
    private String pktimelong;//PK总时长
    private String pk_start_time;//PK开始时间
    private String pk_end_time;//PK结束时间
    private String show_intercation;//是否显示拦截活动提示语
    private String click_intercation_toast;//点击拦截活动悬浮提示文字
    private String send_to_another_anchor;
    /**
     * intercation_dialog and intercation_tips are object-valued, unlike the other intercation
     * fields. They are serialized along with this bean when non-null and returned by reference
     * from their getters.
     */
    private DialogButton intercation_dialog;
    private PkIntercationTips intercation_tips;

    private String intercation_status;//pk拦截活动状态
    private String pk_end_title;//PK结束后提示语
    /**
     * punish, punishtime and punishtime_end_time are stored separately as given. A caller reading
     * one should not assume the others are set.
     */
    private String punish;//是否惩罚
    private String punishtime_end_time;//惩罚结束时间
    private String punishtime;

    public String getClick_intercation_toast() {
        return click_intercation_toast;
    }

    public String getFollow_micuser() {
        return follow_micuser;
    }

    public DialogButton getIntercation_dialog() {
        return intercation_dialog;
    }

    public String getIntercation_status() {
        return intercation_status;
    }

    public PkIntercationTips getIntercation_tips() {
        return intercation_tips;
    }

    public Micinguser getLiveuser() {
        return liveuser;
    }

    public Micinguser getMicinguser() {
        return micinguser;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public String getPk_end_title() {
        return pk_end_title;
    }

    public String getPk_start_time() {
        return pk_start_time;
    }

    public String getPktimelong() {
        return pktimelong;
    }

    public String getPktype() {
        return pktype;
    }

    public String getPunish() {
        return punish;
    }

    public String getPunishtime() {
        return punishtime;
    }

    public String getPunishtime_end_time() {
        return punishtime_end_time;
    }

    public String getSend_to_another_anchor() {
        return send_to_another_anchor;
    }

    public String getShow_intercation() {
        return show_intercation;
    }

    public String getTitle() {
        return title;
    }

    public String getWait_start_mix() {
        return wait_start_mix;
    }

    public void setClick_intercation_toast(String click_intercation_toast) {
        this.click_intercation_toast = click_intercation_toast;
    }

    public void setFollow_micuser(String follow_micuser) {
        this.follow_micuser = follow_micuser;
    }

    public void setIntercation_dialog(DialogButton intercation_dialog) {
        this.intercation_dialog = intercation_dialog;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }

    public void setIntercation_tips(PkIntercationTips intercation_tips) {
        this.intercation_tips = intercation_tips;
    }

    public void setLiveuser(Micinguser liveuser) {
        this.liveuser = liveuser;
    }

    public void setMicinguser(Micinguser micinguser) {
        this.micinguser = micinguser;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pk_end_time = pk_end_time;
    }

    public void setPk_end_title(String pk_end_title) {
        this.pk_end_title = pk_end_title;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pk_start_time = pk_start_time;
    }

    public void setPktimelong(String pktimelong) {
        this.pktimelong = pktimelong;
    }

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public void setPunishtime(String punishtime) {
        this.punishtime = punishtime;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishtime_end_time = punishtime_end_time;
    }

    public void setSend_to_another_anchor(String send_to_another_anchor) {
        this.send_to_another_anchor = send_to_another_anchor;
    }

    public void setShow_intercation(String show_intercation) {
        this.show_intercation = show_intercation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWait_start_mix(String wait_start_mix) {
        this.wait_start_mix = wait_start_mix;
    }

    @Override
    public String toString() {
        // Prints only liveuser, micinguser and wait_start_mix. The two users go through
        // Micinguser's toString, and a null one prints as liveuser=null. wait_start_mix is printed
        // without quotes, so an empty value and the text null look different only by the word.
        return "PKDataEntity{" +
                "liveuser=" + liveuser +
                ", micinguser=" + micinguser +
                ", wait_start_mix=" + wait_start_mix +
                '}';
    }
}
