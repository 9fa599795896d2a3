package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class DynamicNoticeEntity extends DBEntity {

    private Long _id;
    private String from_user_id;
    private String userid;
    private String dynamic_id;
    private String notice_id;
    private long time;
    private int type;
    private String dynamic_cover;
    private String content;
    private String replyto_nickname;
    private String replyto_userid;
    private String json;

    public DynamicNoticeEntity() {
    }

    public DynamicNoticeEntity(Long _id, String from_user_id, String userid, String dynamic_id, String notice_id, long time, int type, String dynamic_cover, String content, String replyto_nickname, String replyto_userid, String json) {
        this._id = _id;
        this.from_user_id = from_user_id;
        this.userid = userid;
        this.dynamic_id = dynamic_id;
        this.notice_id = notice_id;
        this.time = time;
        this.type = type;
        this.dynamic_cover = dynamic_cover;
        this.content = content;
        this.replyto_nickname = replyto_nickname;
        this.replyto_userid = replyto_userid;
        this.json = json;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDynamic_cover() {
        return dynamic_cover;
    }

    public void setDynamic_cover(String dynamic_cover) {
        this.dynamic_cover = dynamic_cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyto_nickname() {
        return replyto_nickname;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }

    public String getReplyto_userid() {
        return replyto_userid;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
