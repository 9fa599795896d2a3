/*
 * Carries one list entry: ids, user profile text such as nickname, age, gender and avatar, content
 * with its display hints, status and time texts, several tag strings, a picture list, a
 * ConditionBean list and a nested ReplyDataBean. Nearly every value is a string, including counts
 * and on/off hints, so all parsing and comparison happens in the callers. MarriageDetailsBean
 * carries one of these as its data.
 */
package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class ListBean implements Serializable {
    /**
     * Fixed so that serialized instances still read back after compatible changes to the fields,
     * such as adding one. Without it, Java derives the id from the class shape, and a field change
     * would break old data.
     */
    public static final long serialVersionUID = -8908528480408294835L;
    /**
     * A line count held as text; callers must parse it and handle null or non-numeric values
     * themselves.
     */
    public String content_max_line;
    public String id;
    public String userid;
    public String reply_button_tag;
    public String condition_desc;
    public String content;
    /**
     * Like show_reply_button, shake_animation and picture_click, this is a switch stored as a
     * string. The class never compares it, so the accepted values are fixed by the code that reads
     * it.
     */
    public String show_accost;
    public String show_reply_button;
    public String status;
    public String status_desc;
    public String time_desc;
    public String time_text;
    public String title;
    public String content_desc;
    /**
     * Tag strings are kept separately for the avatar, the user, the nickname, the reply button and
     * the entry as a whole, and each is set independently.
     */
    public String avatar_tag;
    public String user_tag;
    public String nickname_tag;
    public String tag;
    public String outdate_text;
    public String avatar;
    public String gender;
    /**
     * Age is text too, so it may hold any wording and is not range-checked here.
     */
    public String age;
    public String nickname;
    /**
     * Both lists are stored by reference: a setter keeps the caller's list, so later edits to it
     * show through the getter.
     */
    public List<MarriagePicBean> pictures;
    public List<ConditionBean> condition;
    /**
     * Nested reply data; it is null until a value has been set.
     */
    public ReplyDataBean reply_data;
    /**
     * The only primitive field, so it is false rather than null until set, and its getter follows
     * the boolean naming isShowStart.
     */
    public boolean showStart;
    public String shake_animation;
    public String picture_click;

    public String getContent_max_line() {
        return content_max_line;
    }

    public String getId() {
        return id;
    }

    public String getShow_reply_button() {
        return show_reply_button;
    }

    public String getUserid() {
        return userid;
    }

    public String getReply_button_tag() {
        return reply_button_tag;
    }

    public String getCondition_desc() {
        return condition_desc;
    }

    public String getContent() {
        return content;
    }

    public String getShow_accost() {
        return show_accost;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getTime_text() {
        return time_text;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_desc() {
        return content_desc;
    }

    public String getAvatar_tag() {
        return avatar_tag;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public String getNickname_tag() {
        return nickname_tag;
    }

    public String getTag() {
        return tag;
    }

    public String getOutdate_text() {
        return outdate_text;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getNickname() {
        return nickname;
    }

    public List<MarriagePicBean> getPictures() {
        return pictures;
    }

    public List<ConditionBean> getCondition() {
        return condition;
    }

    public ReplyDataBean getReply_data() {
        return reply_data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setReply_button_tag(String reply_button_tag) {
        this.reply_button_tag = reply_button_tag;
    }

    public void setShow_reply_button(String show_reply_button) {
        this.show_reply_button = show_reply_button;
    }

    public void setCondition_desc(String condition_desc) {
        this.condition_desc = condition_desc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShow_accost(String show_accost) {
        this.show_accost = show_accost;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar_tag(String avatar_tag) {
        this.avatar_tag = avatar_tag;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public void setNickname_tag(String nickname_tag) {
        this.nickname_tag = nickname_tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOutdate_text(String outdate_text) {
        this.outdate_text = outdate_text;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPictures(List<MarriagePicBean> pictures) {
        this.pictures = pictures;
    }

    public void setCondition(List<ConditionBean> condition) {
        this.condition = condition;
    }

    public void setReply_data(ReplyDataBean reply_data) {
        this.reply_data = reply_data;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public void setContent_max_line(String content_max_line) {
        this.content_max_line = content_max_line;
    }

    public boolean isShowStart() {
        return showStart;
    }

    public void setShowStart(boolean showStart) {
        this.showStart = showStart;
    }

    public String getShake_animation() {
        return shake_animation;
    }

    public void setShake_animation(String shake_animation) {
        this.shake_animation = shake_animation;
    }

    public String getPicture_click() {
        return picture_click;
    }

    public void setPicture_click(String picture_click) {
        this.picture_click = picture_click;
    }
}
