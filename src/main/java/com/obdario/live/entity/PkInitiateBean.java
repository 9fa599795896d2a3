/*
 * Describes one entry in a PK list, either a host to challenge or an applicant: room id and code,
 * user names and avatar, a live_model phase code, a button status with its text and color tag, a
 * countdown, and a pin-to-top flag. It implements MultiItemEntity, so getItemType tells the
 * multi-item list adapter which layout to bind. All fields are public with plain accessors. Only
 * countdown_time has a non-default initial value.
 */
package com.obdario.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

//发起pk 和 pk 申请人
public class PkInitiateBean implements Serializable, MultiItemEntity{
    //直播间 房间号
    public String roomid;
    //直播间 房间地址
    public String roomcode;
    //用户昵称
    public String username;
    // 用户昵称描述
    public String username_desc;
    //直播间 用户头像
    public String avatar;
    //直播间 用户nick
    public String nickname;
    //发起人的userid
    public String userid;
    //直播间  房间模式
      //live_model:0 等待 1.倒计时 2. pk中 3.惩罚中 4. 可以发起pk
    public String live_model;
    //列表条目类型
    public int itemType;
    //按钮状态
    public String status;
    //状态描述
    public String button_text;
    //状态描述颜色
    public String button_tag;
    //星光  星光浮层图标
    public String xingguang_icon;
    //倒计时使用的  最新流程如果 countdown_time > 0  才显示倒计时，要替换之前的逻辑
    public int countdown_time = -1;
    //是否置顶
    public boolean   isTop;
    //置顶文字
    public String typeName;

    /**
     * countdown_time starts at -1, so a fresh entry shows no countdown under the rule in its field
     * comment. 0 also fails the greater-than-zero test; a value such as 30 passes.
     */
    public int getCountdown_time() {
        return countdown_time;
    }

    public void setCountdown_time(int countdown_time) {
        this.countdown_time = countdown_time;
    }

    /**
     * The field isTop is exposed as isTop() and setTop(boolean), so JavaBeans introspection names
     * the property top, not isTop.
     */
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername_desc() {
        return username_desc;
    }

    public void setUsername_desc(String username_desc) {
        this.username_desc = username_desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * live_model is a String holding the codes 0 to 4 listed in its comment; no parsing or range
     * check happens here.
     */
    public String getLive_model() {
        return live_model;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    /**
     * status, button_text and button_tag are set independently; nothing here keeps the text and
     * color tag in step with status.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }
}
