/*
 * Holds the display data for a video invitation as plain strings: avatars, nicknames, tag texts
 * and links, icon paths, two effect flags, a show flag and the called user's id. Each field is set
 * and read through its own getter and setter. Through JsonProvider the bean turns itself back into
 * JSON with getJsonData and reports the fixed type code 10, so code that knows only that interface
 * can still handle it. No field is checked or defaulted, so each getter returns null until its
 * setter has run.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.interfaces.JsonProvider;

import java.io.Serializable;

/**
 * Serializable is declared without an explicit serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field makes copies serialized before the change
 * unreadable.
 */
public class ChatVideoInviteInitiateCmdBean implements Serializable, JsonProvider {
    /**
     遇见双方头像
     */
    private String avatar;
    /**
     视频通话tag标签：url
     */
    private String call_tag;
    /**
     点击后通话tag标签展示的文案
     */
    private String call_text;
    /**
     弹窗说明
     */
    private String desc;
    /**
     是否开启背景和分割线的入场动画
     */
    private String enable_anim;
    /**
     是否开启背景和分割线的震动效果
     */
    private String enable_vibrator;
    /**
     遇见双方昵称，多个用逗号隔开
     */
    private String nickname;
    /**
     视频拒绝tag：url
     */
    private String reject_tag;
    /**
     “视频拒绝"tag标签展示的文案
     */
    private String reject_text;
    /**
     神秘人设置，视频接通后展示的图标：路径
     */
    private String set_icon;
    /**
     展示神秘人设置（0-不展示1-展示）
     */
    private String show_setting;
    /**
     下方tip
     */
    private String tip;
    /**
     标题图标切图
     */
    private String title_icon;
    /**
     登场动画中间切图
     */
    private String tx_icon;
    /**
     被叫userid
     */
    private String userid;
    /**
     视频icon切图：url
     */
    private String video_icon;
    /**
     接听倒计时下方YQBG的标签上方icon
     */
    private String yqbg_icon;

    public String getAvatar() {
        return avatar;
    }

    public String getCall_tag() {
        return call_tag;
    }

    public String getCall_text() {
        return call_text;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The flag comes back as raw text, not a boolean, so callers must compare strings, and null
     * means the value was never set; the same holds for getEnable_vibrator.
     */
    public String getEnable_anim() {
        return enable_anim;
    }

    public String getEnable_vibrator() {
        return enable_vibrator;
    }

    /**
     * Creates a new GsonParser on each call and serializes the current field values, so the text
     * reflects every setter call made before it; nothing is cached between calls.
     */
    @Override
    public String getJsonData() {
        return new GsonParser().toJsonString(this);
    }

    /**
     * Returns 10 for every instance, whatever the fields hold; code that reads getType through
     * JsonProvider sees only this number, so it has to stay distinct from any other provider that
     * is told apart by its type.
     */
    @Override
    public int getType() {
        return 10;
    }

    /**
     * Returns the raw joined string; the field comment says several names are separated by commas,
     * so callers split it themselves.
     */
    public String getNickname() {
        return nickname;
    }

    public String getReject_tag() {
        return reject_tag;
    }

    public String getReject_text() {
        return reject_text;
    }

    public String getSet_icon() {
        return set_icon;
    }

    /**
     * Returns raw text; the field comment lists "0" and "1", so tests should use equals on the
     * string and treat null as a separate, absent case.
     */
    public String getShow_setting() {
        return show_setting;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public String getTx_icon() {
        return tx_icon;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo_icon() {
        return video_icon;
    }

    public String getYqbg_icon() {
        return yqbg_icon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCall_tag(String call_tag) {
        this.call_tag = call_tag;
    }

    public void setCall_text(String call_text) {
        this.call_text = call_text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnable_anim(String enable_anim) {
        this.enable_anim = enable_anim;
    }

    public void setEnable_vibrator(String enable_vibrator) {
        this.enable_vibrator = enable_vibrator;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReject_tag(String reject_tag) {
        this.reject_tag = reject_tag;
    }

    public void setReject_text(String reject_text) {
        this.reject_text = reject_text;
    }

    public void setSet_icon(String set_icon) {
        this.set_icon = set_icon;
    }

    public void setShow_setting(String show_setting) {
        this.show_setting = show_setting;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public void setTx_icon(String tx_icon) {
        this.tx_icon = tx_icon;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_icon(String video_icon) {
        this.video_icon = video_icon;
    }

    public void setYqbg_icon(String yqbg_icon) {
        this.yqbg_icon = yqbg_icon;
    }
}
