/*
 * Holds per-user display and role data as plain fields, nearly all of them String, plus a nested
 * XingguanEntity and MarryPopupBean. Six public String constants give the role codes "0" to "5"
 * that the role_type comment points to. Every getter returns its own field unchanged, except
 * getShowName, which has no field and returns nickname. Setters overwrite their field with no
 * validation and no required order of calls, so any field never set reads back null.
 */
package com.obdario.marry.bean;

import com.obdario.find.entity.XingguanEntity;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID. Adding, removing or renaming a field therefore
 * changes the default stream identifier, and instances written before the change will no longer
 * deserialize.
 */
public class MarryUserInfo implements Serializable {
    /** 普通用户 */
    public static final String ROLE_NORMAL = "0";
    /** 本场主 */
    public static final String ROLE_OWNER = "1";
    /** 婚礼接待员 */
    public static final String ROLE_RECEIVER = "2";
    /** 主持人 */
    public static final String ROLE_COMPERE = "3";
    /** 证婚人 */
    public static final String ROLE_WITNESS = "4";
    /** VIP观众 */
    public static final String ROLE_VIP = "5";

    /**
     * 成婚邀请状态
     */
    private String invite_status;
    /**
     * 成婚邀请状态的描述
     */
    private String invite_status_desc;

    /**
     * 邀请记录id
     */
    private String invite_id;
    /**
     * 用户id
     */
    private String userid;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 真实名称
     */
    private String nickname;
    /**
     * 角色名称
     */
    private String rolename;
    /**
     * 文本角标
     */
    private String tag;

    /**
     * 角色类型 ROLE_
     */
    private String role_type;
    /**
     * 标签文字
     */
    private String label_text;
    /**
     * 标签图标
     */
    private String label_icon;
    /**
     * Like the other status-style fields, this is text, so callers interpret its values themselves
     * and must handle null.
     */
    private String mike_status;
    private String avatar_bg;

    /**
     * A second name field, separate from nickname. setNick_name and setNickname write different
     * fields, and getShowName reads only nickname, so a value placed only in nick_name never
     * reaches getShowName.
     */
    private String nick_name;

    /***真实头像框*/
    private String avatar_frame;
    /***头像框图片*/
    private String avatar_frame_image;
    /***头像框图片动画*/
    private String avatar_frame_image_anim;
    private String click_tag;
    /**
     * A flag held as text, not a boolean, so a check on it has to compare strings, and null is a
     * possible value.
     */
    private String is_delete;


    private String desc;

    private String gender; // 性别
    /**
     * Unlike the neighbouring snake_case fields, this name is camelCase. Java serialization
     * records field names, so renaming it to match the others would break reading of earlier
     * streams.
     */
    private String isNew;
    /*控制"位置"是否显示*/
    private String ranking_invisible;
    private String position;

    /*控制"房间名"是否显示*/
    private String live_invisible;
    /***  轮麦对象主键id     ***/
    private String applymic_id  ;
    /**
     * Held as text, so sums or sorting by amount need parsing, and the caller must deal with null
     * or non-numeric content.
     */
    private String giftgold;// 送出金币
    private String age;

    /**
     * Nested object. Serializing a MarryUserInfo with this field set succeeds only if
     * XingguanEntity is serializable as well.
     */
    private XingguanEntity xingguang;	// 幸运星

    private String rank_url;       //榜单icon

    private String button_text; // 按钮文字

    private String corner_mark_icon; // 角标

    /**
     * Same serialization rule as xingguang: a non-null dialog requires MarryPopupBean to be
     * serializable.
     */
    private MarryPopupBean dialog;
    private String video_status;// 直播状态

    public String getAge() {
        return age;
    }

    public String getApplymic_id() {
        return applymic_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_bg() {
        return avatar_bg;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getAvatar_frame_image() {
        return avatar_frame_image;
    }

    public String getAvatar_frame_image_anim() {
        return avatar_frame_image_anim;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public String getCorner_mark_icon() {
        return corner_mark_icon;
    }

    public String getDesc() {
        return desc;
    }

    public MarryPopupBean getDialog() {
        return dialog;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftgold() {
        return giftgold;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public String getInvite_status() {
        return invite_status;
    }

    public String getInvite_status_desc() {
        return invite_status_desc;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getLabel_icon() {
        return label_icon;
    }

    public String getLabel_text() {
        return label_text;
    }

    public String getLive_invisible() {
        return live_invisible;
    }

    public String getMike_status() {
        return mike_status;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPosition() {
        return position;
    }

    public String getRank_url() {
        return rank_url;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    /**
     * Returns the raw code. Match it against ROLE_NORMAL through ROLE_VIP with equals, because ==
     * compares references and fails for strings built at runtime, and handle null, which an unset
     * field returns.
     */
    public String getRole_type() {
        return role_type;
    }

    public String getRolename() {
        return rolename;
    }

    /**
     * Has no backing field. It returns the same value as getNickname and ignores nick_name, so it
     * is null whenever only setNick_name has been used.
     */
    public String getShowName() {
        return nickname;
    }

    public String getTag() {
        return tag;
    }

    public String getUserid() {
        return userid;
    }

    public String getVideo_status() {
        return video_status;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setApplymic_id(String applymic_id) {
        this.applymic_id = applymic_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_bg(String avatar_bg) {
        this.avatar_bg = avatar_bg;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public void setAvatar_frame_image(String avatar_frame_image) {
        this.avatar_frame_image = avatar_frame_image;
    }

    public void setAvatar_frame_image_anim(String avatar_frame_image_anim) {
        this.avatar_frame_image_anim = avatar_frame_image_anim;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public void setCorner_mark_icon(String corner_mark_icon) {
        this.corner_mark_icon = corner_mark_icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDialog(MarryPopupBean dialog) {
        this.dialog = dialog;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftgold(String giftgold) {
        this.giftgold = giftgold;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setInvite_status(String invite_status) {
        this.invite_status = invite_status;
    }

    public void setInvite_status_desc(String invite_status_desc) {
        this.invite_status_desc = invite_status_desc;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setLabel_icon(String label_icon) {
        this.label_icon = label_icon;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public void setLive_invisible(String live_invisible) {
        this.live_invisible = live_invisible;
    }

    public void setMike_status(String mike_status) {
        this.mike_status = mike_status;
    }

    /**
     * Affects only nick_name. To change what getShowName returns, call setNickname instead.
     */
    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRank_url(String rank_url) {
        this.rank_url = rank_url;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    /**
     * Stores the given reference, so the caller and this bean share one XingguanEntity, and later
     * changes to it show through getXingguang.
     */
    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }
}
