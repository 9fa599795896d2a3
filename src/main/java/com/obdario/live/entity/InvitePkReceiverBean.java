/*
 * Carries the data for an incoming PK invitation: who sent it (user, room, nickname, avatar), the
 * prompt's title, subtitle and duration labels, the accept and refuse button captions, and a
 * nested tag-and-text pair for an outright-decline option. Every field is public and has a plain
 * getter and setter, with no validation or derived values. The nested class is Serializable as
 * well, and the other fields are Strings or an int, so the whole object can go through Java
 * serialization.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class InvitePkReceiverBean implements Serializable {
    /**
     * accept_button : 同意
     * refuse_button : 取消
     * title : 主播PK邀请
     * pk_time_title : PK时长：
     * pk_time_desc : 5分钟
     * refuse_show_time : 5
     * not_accept_setting : {"tag":"not_accept_setting","text":"直接拒绝"}
     */

    public String          accept_button;
    public String          avatar;
    public String          comefrom;
    /**
     * from_roomid and from_userid identify the inviting side, while userid is a separate field;
     * nothing here relates them or checks them.
     */
    public String          from_roomid;
    public String          from_userid;
    public String          nickname;
    public String          refuse_button;
    public String          title;
    public String          userid;
    public String          xingguang_icon;
    public String          subtitle;
    public String          pk_time_title;
    public String          pk_time_desc;
    /**
     * refuse_show_time is an int, so it reads 0 when never set; the class comment's sample gives
     * 5. The field of the same name in LivePkIntercationInviteBean is a String.
     */
    public int             refuse_show_time;
    /**
     * not_accept_setting stays null unless set, so callers must check it before reading its tag or
     * text.
     */
    public NotAcceptSettingBean not_accept_setting;

    public String getAccept_button() {
        return accept_button;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRefuse_button() {
        return refuse_button;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPk_time_title() {
        return pk_time_title;
    }

    public String getPk_time_desc() {
        return pk_time_desc;
    }

    /**
     * Returns the raw field; no unit conversion happens here.
     */
    public int getRefuse_show_time() {
        return refuse_show_time;
    }

    public NotAcceptSettingBean getNot_accept_setting() {
        return not_accept_setting;
    }

    public void setAccept_button(String accept_button) {
        this.accept_button = accept_button;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setFrom_roomid(String from_roomid) {
        this.from_roomid = from_roomid;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRefuse_button(String refuse_button) {
        this.refuse_button = refuse_button;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPk_time_title(String pk_time_title) {
        this.pk_time_title = pk_time_title;
    }

    public void setPk_time_desc(String pk_time_desc) {
        this.pk_time_desc = pk_time_desc;
    }

    public void setRefuse_show_time(int refuse_show_time) {
        this.refuse_show_time = refuse_show_time;
    }

    public void setNot_accept_setting(NotAcceptSettingBean not_accept_setting) {
        this.not_accept_setting = not_accept_setting;
    }

    /**
     * Has the same tag-and-text shape as GiveButtonBean, without the dialog. The sample pairs tag
     * not_accept_setting with its button caption.
     */
    public static class NotAcceptSettingBean implements Serializable{
        /**
         * tag : not_accept_setting
         * text : 直接拒绝
         */

        public String tag;
        public String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
