/*
 * Describes one family member row: identity, profile, honor levels, contribution and moderation
 * fields as parsed, plus local selection and list-row fields. Implementing MultiItemEntity lets a
 * BaseRecyclerViewAdapterHelper multi-type adapter pick a row layout from getItemType, which
 * returns adapterType. Serializable makes instances Java-serializable.
 */
package com.obdario.family.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 族谱-人员信息.
 */
public class FamilyMember implements Serializable, MultiItemEntity {
    public String role; // 成员身份
    public String role_name; // 成员身份描述
    public String avatar;
    public String userid;
    public String nickname;
    public String gender;
    /**
     * Age and level values are kept as strings exactly as parsed, so convert them where a numeric
     * comparison is needed.
     */
    public String age;
    public String tuhao_honor; // 财富等级
    public String charm_honor; // 魅力等级
    public String xingguang_level;
    public String xingguang_icon;
    public String dedicate; // 贡献值
    public String reason; // 备注
    public String nobility_level;
    public String super_num_level;
    public String avatar_frame_image;
    public String avatar_frame_image_anim;
    /**
     * Defaults to false. Gson keeps field initializers here because the class has a no-argument
     * constructor, so data without this key leaves it false.
     */
    public boolean selected = false; // 是否被选中
    public String roomid; // 房间号
    /**
     * Defaults to 0 when the data has no status.
     */
    public int status; // 在线状态
    public String is_forbidden_words; // 是否禁言
    /**
     * Defaults to 2, so a member parsed without this key reports item type 2; setAdapterType
     * changes it and setAdapterTitleName can attach a section title.
     */
    public int adapterType = 2; // 列表项类型
    public String adapterTitleName; // Adapter 分类标题

    /**
     * 是否被选中.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置是否被选中.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 是否禁言.
     */
    public String getIs_forbidden_words() {
        return is_forbidden_words;
    }

    /**
     * 设置是否禁言.
     */
    public void setIs_forbidden_words(String is_forbidden_words) {
        this.is_forbidden_words = is_forbidden_words;
    }

    public String getDedicate() {
        return dedicate;
    }

    public void setDedicate(String dedicate) {
        this.dedicate = dedicate;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getSuper_num_level() {
        return super_num_level;
    }

    public void setSuper_num_level(String super_num_level) {
        this.super_num_level = super_num_level;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public String getXingguang_icon() {
        return xingguang_icon;
    }

    public void setXingguang_icon(String xingguang_icon) {
        this.xingguang_icon = xingguang_icon;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * getItemType and getAdapterType return the same field, so changing adapterType changes the
     * layout a multi-type adapter chooses.
     */
    @Override
    public int getItemType() {
        return adapterType;
    }

    /**
     * 设置列表项类型.
     */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * 设置 Adapter 分类标题.
     */
    public void setAdapterTitleName(String adapterTitleName) {
        this.adapterTitleName = adapterTitleName;
    }

    public String getAdapterTitleName() {
        return adapterTitleName;
    }

    public int getAdapterType() {
        return adapterType;
    }

    /**
     * Prints identity, profile, honor and contribution fields plus status. It omits roomid, the
     * forbidden-words flag, the nobility and number levels, the frame images, and the selection
     * and adapter fields.
     */
    @Override
    public String toString() {
        return "FamilyMember{" +
                "role='" + role + '\'' +
                ", role_name='" + role_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", tuhao_honor='" + tuhao_honor + '\'' +
                ", charm_honor='" + charm_honor + '\'' +
                ", xingguang_level='" + xingguang_level + '\'' +
                ", xingguang_icon='" + xingguang_icon + '\'' +
                ", dedicate='" + dedicate + '\'' +
                ", reason='" + reason + '\'' +
                ", status=" + status +
                '}';
    }
}
