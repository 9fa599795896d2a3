/*
 * Holds one history entry for a pair: an id and tag, display text, a background and icon, and the
 * two sides' avatar, nickname, user id and tag as parallel from_ and to_ fields. The title may
 * carry the KEY_DAY token, and nothing in this class replaces it, so display code must substitute
 * the day count itself. All fields are public, with getters and setters that neither check nor
 * convert.
 */
package com.obdario.cp.bean;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;

/**
 * 牵手履历
 */
public class CpHistoryBean implements Serializable {

    /**
     * This is literal token text, not a format pattern: replacing this exact substring in the
     * sample title with 8 yields the eight-day wording, while String.format would leave it
     * untouched because it only acts on % specifiers.
     */
    public static final String KEY_DAY = "{day}";//关系天数：显示。eg.关系持续8天。

    public String id;//履历id
    public String tag;//履历tag
    public String tag_text;//履历tag文案
    public String bg;//背景图
    public String title;//"title": "关系持续{day}天",
    public String love_icon;
    /**
     * Only the text is held; finding and recoloring it inside title is left to the caller, and if
     * it does not occur there nothing here notices.
     */
    public String title_color_change_text;//标题中需变色的文字
    public String content;//"content": "从2018-10-12发生关系"
    public String from_avatar;//牵手方1头像
    public String to_avatar;//牵手方2头像
    public String from_nickname;//发起者昵称
    public String to_nickname;//接收者昵称
    /**
     * The from_ and to_ groups are not kept in step by the bean, so setting one side's id without
     * its nickname, avatar or tag leaves an entry that mixes two users.
     */
    public String from_userid;//发起者用户ID，点击打开弹窗页会用到
    public String to_userid;//接收者用户ID，点击后打开弹窗页会用到
    public String from_tag;//发起者标签，点击打开弹窗页会用到
    public String to_tag;//接收者标签。点击打开弹窗页会用到
    /**
     * Kept as raw text; no date parsing or validation happens in this class.
     */
    public String fail_time;
    /**
     * Serializing this bean with a non-null delete_pop only succeeds if DialogButton is itself
     * Serializable; otherwise writeObject throws NotSerializableException.
     */
    public DialogButton delete_pop;
    public String content_desc;

    public String getBg() {
        return bg;
    }

    public String getContent() {
        return content;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public DialogButton getDelete_pop() {
        return delete_pop;
    }

    public String getFail_time() {
        return fail_time;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_tag() {
        return from_tag;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getId() {
        return id;
    }

    public String getLove_icon() {
        return love_icon;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_color_change_text() {
        return title_color_change_text;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_tag() {
        return to_tag;
    }

    public String getTo_userid() {
        return to_userid;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public void setDelete_pop(DialogButton delete_pop) {
        this.delete_pop = delete_pop;
    }

    public void setFail_time(String fail_time) {
        this.fail_time = fail_time;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public void setFrom_tag(String from_tag) {
        this.from_tag = from_tag;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLove_icon(String love_icon) {
        this.love_icon = love_icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color_change_text(String title_color_change_text) {
        this.title_color_change_text = title_color_change_text;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public void setTo_tag(String to_tag) {
        this.to_tag = to_tag;
    }

    public void setTo_userid(String to_userid) {
        this.to_userid = to_userid;
    }
}
