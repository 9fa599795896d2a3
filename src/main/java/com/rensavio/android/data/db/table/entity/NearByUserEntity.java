/*
 * Caches one nearby user as a DBEntity row. It holds the user id, a tag used to tell whether two
 * rows are the same person, a presence code, and the photo list and extra data, each kept as a raw
 * JSON string. Getters and setters pass the values through unchanged, and the full constructor
 * fills all six fields.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * @describe 缓存附近的人
 */
public class NearByUserEntity extends DBEntity {
    /**
     * Null until set, because it is a boxed Long.
     */
    public Long _id;

    /**
     * 当前用户id
     */
    public String userid;
    /**
     * 标签，用于判断是否是同一个人筛选
     */
    public String tag;


    /**
     * 1:在线 2：录音中 3：游戏中 4：在办公室 5：离开 7：聊天中 15：开黑中
     */
    public String signsound_show;
    /**
     * 相册json
     */
    public String photo_list;

    /**
     * 扩展信息json
     */
    public String ext_json;


    /**
     * These getters return the stored strings as they are. No JSON in photo_list or ext_json is
     * parsed here, and signsound_show stays a string code such as "1".
     */
    public String getExt_json() {
        return this.ext_json;
    }

    public String getPhoto_list() {
        return this.photo_list;
    }

    public String getSignsound_show() {
        return this.signsound_show;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUserid() {
        return this.userid;
    }

    public Long get_id() {
        return this._id;
    }

    public void setExt_json(String ext_json) {
        this.ext_json = ext_json;
    }

    public void setPhoto_list(String photo_list) {
        this.photo_list = photo_list;
    }

    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves all six fields null.
     */
    public NearByUserEntity() {
    }

    /**
     * Assigns the six arguments in the same order as the fields are declared.
     */
    public NearByUserEntity(Long _id, String userid, String tag,
                            String signsound_show, String photo_list, String ext_json) {
        this._id = _id;
        this.userid = userid;
        this.tag = tag;
        this.signsound_show = signsound_show;
        this.photo_list = photo_list;
        this.ext_json = ext_json;
    }

}
