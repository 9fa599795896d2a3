/*
 * Holds one family's details: identity, role, counts, member and broadcaster lists, medals, room
 * ids, share entries and dialog settings. All counts and flags are stored as strings, so callers
 * parse them before doing arithmetic or comparing them. The class is Serializable, so it can be
 * put into an Intent or Bundle as a whole. A nested class carries the join-room settings, and
 * another carries the text of the forbidden-visitor popup.
 */
package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.more.entity.MedalEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyDetailInfo implements Serializable {
    /**
     * Membership flag and role are kept as raw strings; the code here does not check their values.
     */
    private String in_family;
    private String role;
    private String id;
    private String name;
    private String logo;
    private String level_icon;
    private String introduce;
    /**
     * Nested detail objects may be null when never set; toString prints them with their own
     * toString.
     */
    private PrestigeInfo prestige;
    private PatriarchInfo patriarch;
    /**
     * Counts are strings rather than numbers, so a missing count is null and not zero.
     */
    private String member_num;
    private String liver_num;
    private String medal_num;
    /**
     * Two separate room ids, one public and one not, each returned exactly as stored.
     */
    private String public_messageroomid;
    private String messageroomid;
    /**
     * Share entries start as null unless they are set explicitly.
     */
    private ShareEntity share_obdario_friend = null;
    private ShareEntity share_obdario_public = null;


    private String family_join;

    /**
     * Button settings for the quit-family confirmation.
     */
    private DialogButton quit_family_dialog;

    private String family_create_time_desc;// 家族创建时间描述

    private FamilyOpenBean join_room_setting;//是否允许进入房间

    /**
     * The field and its accessors keep this exact spelling, getForbidden_popo and
     * setForbidden_popo.
     */
    private ForbiddenPopup forbidden_popo;

    private String visitor_forbidden_status;

    private String close_notice_info;

    private String is_stranger;

    /**
     * List fields are ArrayList and stay null until they are set; there is no empty default.
     */
    private ArrayList<MedalEntity> medal_list;

    private ArrayList<FamilyMember> member_list;

    private ArrayList<FamilyMember> liver_list;

    /**
     * A third share entry, null unless set like the other two.
     */
    private ShareEntity share_weixin;

    /**
     * Getters return the stored references directly, so changing a returned list changes this
     * object's list.
     */
    public String getClose_notice_info() {
        return close_notice_info;
    }

    public String getFamily_create_time_desc() {
        return family_create_time_desc;
    }

    public String getFamily_join() {
        return family_join;
    }

    public ForbiddenPopup getForbidden_popo() {
        return forbidden_popo;
    }

    public String getId() {
        return id;
    }

    public String getIn_family() {
        return in_family;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIs_stranger() {
        return is_stranger;
    }

    public FamilyOpenBean getJoin_room_setting() {
        return join_room_setting;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public ArrayList<FamilyMember> getLiver_list() {
        return liver_list;
    }

    public String getLiver_num() {
        return liver_num;
    }

    public String getLogo() {
        return logo;
    }

    public ArrayList<MedalEntity> getMedal_list() {
        return medal_list;
    }

    public String getMedal_num() {
        return medal_num;
    }

    public ArrayList<FamilyMember> getMember_list() {
        return member_list;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public String getName() {
        return name;
    }

    public PatriarchInfo getPatriarch() {
        return patriarch;
    }

    public PrestigeInfo getPrestige() {
        return prestige;
    }

    public String getPublic_messageroomid() {
        return public_messageroomid;
    }

    public DialogButton getQuit_family_dialog() {
        return quit_family_dialog;
    }

    public String getRole() {
        return role;
    }

    public ShareEntity getShare_obdario_friend() {
        return share_obdario_friend;
    }

    public ShareEntity getShare_obdario_public() {
        return share_obdario_public;
    }

    public ShareEntity getShare_weixin() {
        return share_weixin;
    }

    public String getVisitor_forbidden_status() {
        return visitor_forbidden_status;
    }

    /**
     * Setters store the given reference without copying it and accept null.
     */
    public void setClose_notice_info(String close_notice_info) {
        this.close_notice_info = close_notice_info;
    }

    public void setFamily_create_time_desc(String family_create_time_desc) {
        this.family_create_time_desc = family_create_time_desc;
    }

    public void setFamily_join(String family_join) {
        this.family_join = family_join;
    }

    public void setForbidden_popo(ForbiddenPopup forbidden_popo) {
        this.forbidden_popo = forbidden_popo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIn_family(String in_family) {
        this.in_family = in_family;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_stranger(String is_stranger) {
        this.is_stranger = is_stranger;
    }

    public void setJoin_room_setting(FamilyOpenBean join_room_setting) {
        this.join_room_setting = join_room_setting;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setLiver_list(ArrayList<FamilyMember> liver_list) {
        this.liver_list = liver_list;
    }

    public void setLiver_num(String liver_num) {
        this.liver_num = liver_num;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMedal_list(ArrayList<MedalEntity> medal_list) {
        this.medal_list = medal_list;
    }

    public void setMedal_num(String medal_num) {
        this.medal_num = medal_num;
    }

    public void setMember_list(ArrayList<FamilyMember> member_list) {
        this.member_list = member_list;
    }

    public void setMember_num(String member_num) {
        this.member_num = member_num;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatriarch(PatriarchInfo patriarch) {
        this.patriarch = patriarch;
    }

    public void setPrestige(PrestigeInfo prestige) {
        this.prestige = prestige;
    }

    public void setPublic_messageroomid(String public_messageroomid) {
        this.public_messageroomid = public_messageroomid;
    }

    public void setQuit_family_dialog(DialogButton quit_family_dialog) {
        this.quit_family_dialog = quit_family_dialog;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setShare_obdario_friend(ShareEntity share_obdario_friend) {
        this.share_obdario_friend = share_obdario_friend;
    }

    public void setShare_obdario_public(ShareEntity share_obdario_public) {
        this.share_obdario_public = share_obdario_public;
    }

    public void setShare_weixin(ShareEntity share_weixin) {
        this.share_weixin = share_weixin;
    }

    public void setVisitor_forbidden_status(String visitor_forbidden_status) {
        this.visitor_forbidden_status = visitor_forbidden_status;
    }

    /**
     * Prints identity, counts, nested info, lists and share entries. It leaves out the join flag,
     * quit dialog, creation time, room setting, popup, visitor status, notice info and stranger
     * flag.
     */
    @Override
    public String toString() {
        return "FamilyDetailInfo{" +
                "in_family='" + in_family + '\'' +
                ", role='" + role + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", level_icon='" + level_icon + '\'' +
                ", introduce='" + introduce + '\'' +
                ", prestige=" + prestige +
                ", patriarch=" + patriarch +
                ", member_num='" + member_num + '\'' +
                ", liver_num='" + liver_num + '\'' +
                ", medal_num='" + medal_num + '\'' +
                ", public_messageroomid='" + public_messageroomid + '\'' +
                ", messageroomid='" + messageroomid + '\'' +
                ", medal_list=" + medal_list +
                ", member_list=" + member_list +
                ", liver_list=" + liver_list +
                ", share_weixin=" + share_weixin +
                ", share_obdario_friend=" + share_obdario_friend +
                ", share_obdario_public=" + share_obdario_public +
                '}';
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * FamilyDetailInfo, and Java serialization of one instance also writes that enclosing object.
     */
    public class FamilyOpenBean implements Serializable {
        private DialogButton allow;

        private DialogButton not_allow;

        /**
         * Visibility flag as a raw string next to the allow and not-allow button settings; no
         * value is interpreted here.
         */
        private String is_show;

        public DialogButton getAllow() {
            return allow;
        }

        public String getIs_show() {
            return is_show;
        }

        public DialogButton getNot_allow() {
            return not_allow;
        }

        public void setAllow(DialogButton allow) {
            this.allow = allow;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setNot_allow(DialogButton not_allow) {
            this.not_allow = not_allow;
        }
    }

    /**
     * A static nested class, so it can be created and serialized without a FamilyDetailInfo; it
     * holds only strings: title, description and the labels of the left and right buttons.
     */
    public static class ForbiddenPopup implements Serializable {

        private String desc;
        private String button_left;
        private String button_right;
        private String title;

        public String getButton_left() {
            return button_left;
        }

        public String getButton_right() {
            return button_right;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setButton_left(String button_left) {
            this.button_left = button_left;
        }

        public void setButton_right(String button_right) {
            this.button_right = button_right;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
