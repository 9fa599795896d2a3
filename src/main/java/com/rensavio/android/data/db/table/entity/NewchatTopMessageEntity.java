/*
 * Caches a pinned notice shown at the top of a chat as a DBEntity row. It holds a title, body,
 * text, sender id, tag and a balance hint. Per the field comment, body carries the button
 * information together with the content in one string. Only dialog_level has an initial value, the
 * empty string. The no-argument constructor keeps that value, while the full constructor replaces
 * it with whatever is passed, null included.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * @describe 缓存聊天顶部置顶消息提示
 */

public class NewchatTopMessageEntity extends DBEntity {
    /**
     * Boxed Long, null until the row is given an id.
     */
    public Long _id;
    /**
     * title
     */
    public String title;
    /**
     * body（body中携带了按钮信息）
     */
    public String body;
    /**
     * text
     */
    public String text;
    /**
     * from_userid
     */
    public String fromUserid;
    /**
     * tag
     */
    public String tag;
    /**
     * 对方余额提示
     */
    public String dialog_level = "";

    /**
     * Plain accessors. body is returned unparsed, so any button data inside it must be read by the
     * caller.
     */
    public String getBody() {
        return this.body;
    }

    public String getDialog_level() {
        return this.dialog_level;
    }

    public String getFromUserid() {
        return this.fromUserid;
    }

    public String getTag() {
        return this.tag;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public Long get_id() {
        return this._id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDialog_level(String dialog_level) {
        this.dialog_level = dialog_level;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves every field null except dialog_level, which stays "".
     */
    public NewchatTopMessageEntity() {
    }

    /**
     * Takes the seven values in field order. A null dialog_level here replaces the "" default.
     */
    public NewchatTopMessageEntity(Long _id, String title, String body, String text, String fromUserid, String tag,
                                   String dialog_level) {
        this._id = _id;
        this.title = title;
        this.body = body;
        this.text = text;
        this.fromUserid = fromUserid;
         this.tag = tag;
        this.dialog_level = dialog_level;
    }

}
