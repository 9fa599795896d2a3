/*
 * Holds one family record as a plain serializable bean. Values are only read and written through
 * matching getter and setter pairs, with no validation, parsing or derived values. Most values are
 * kept as strings, flags such as is_admin and is_join included, so any test on them is left to
 * callers; only max_users, applyState and show_airdrop_icon are ints. Nothing is shared between
 * instances, and the accessors may be called in any order.
 */
package com.obdario.family.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes that value, and instances serialized before the change then fail to
 * read back. The field names keep the underscores of the keys listed below.
 */
public class FamilyInfo implements Serializable {
    /**
     * id :
     * logo :
     * name :
     * level_icon :
     * level_bg :
     * patriarch_nickname :
     * prestige :
     * introduce :
     * patriarch_userid :
     * messageroomid :
     * max_users :
     * is_admin :
     * role :
     */

    private String id;
    /**
     * Like id above, every String field without an initializer starts as null, so its getter
     * returns null until its setter runs.
     */
    private String logo;
    private String name;
    private String level_icon;
    private String level_bg;
    private String patriarch_nickname;
    private String prestige;
    private String introduce;
    private String patriarch_userid;
    private String messageroomid;
    private int max_users = 0;
    private String is_admin;
    private String role;
    /**
     * level, backgroud and the fields after them are not in the key list above; each is still set
     * and read only through its own accessor pair.
     */
    private String level;
    private String backgroud;
    private String is_inroom;
    private String room_id;
    private String show_airdrop;//是否显示空投
    private String is_nobility;
    private String prestige_desc;
    private String show_red_packet;
    /**
     * applyState is an int while most state-like values here are strings, so it reads 0 when never
     * set rather than null.
     */
    private int applyState;
    private String is_offical;
    private String airdrop_colours_icon;
    private int show_airdrop_icon ;
    private String is_stranger;
    private String is_myself;
    private String is_join;

    /**
     * 家族现有成员
     */
    private String membercount = "";

    public String getAirdrop_colours_icon() {
        return airdrop_colours_icon;
    }

    public int getApplyState() {
        return applyState;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getIs_inroom() {
        return is_inroom;
    }

    public String getIs_join() {
        return is_join;
    }

    public String getIs_myself() {
        return is_myself;
    }

    public String getIs_nobility() {
        return is_nobility;
    }

    public String getIs_offical() {
        return is_offical;
    }

    public String getIs_stranger() {
        return is_stranger;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_bg() {
        return level_bg;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Returns 0 when never set; setMax_users stores any int, negative values included, without a
     * check.
     */
    public int getMax_users() {
        return max_users;
    }

    /**
     * Returns the empty string, not null, until setMembercount is called, because the field starts
     * as ""; the count is a string and must be parsed before any arithmetic.
     */
    public String getMembercount() {
        return membercount;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public String getName() {
        return name;
    }

    public String getPatriarch_nickname() {
        return patriarch_nickname;
    }

    public String getPatriarch_userid() {
        return patriarch_userid;
    }

    public String getPrestige() {
        return prestige;
    }

    public String getPrestige_desc() {
        return prestige_desc;
    }

    public String getRole() {
        return role;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getShow_airdrop() {
        return show_airdrop;
    }

    public int getShow_airdrop_icon() {
        return show_airdrop_icon;
    }

    public String getShow_red_packet() {
        return show_red_packet;
    }

    /**
     * Each setter below stores its argument as given, null included, with no copy or check.
     */
    public void setAirdrop_colours_icon(String airdrop_colours_icon) {
        this.airdrop_colours_icon = airdrop_colours_icon;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_inroom(String is_inroom) {
        this.is_inroom = is_inroom;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    public void setIs_myself(String is_myself) {
        this.is_myself = is_myself;
    }

    public void setIs_nobility(String is_nobility) {
        this.is_nobility = is_nobility;
    }

    public void setIs_offical(String is_offical) {
        this.is_offical = is_offical;
    }

    public void setIs_stranger(String is_stranger) {
        this.is_stranger = is_stranger;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_bg(String level_bg) {
        this.level_bg = level_bg;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMax_users(int max_users) {
        this.max_users = max_users;
    }

    /**
     * Passing null here replaces the "" default, so getMembercount can then return null.
     */
    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatriarch_nickname(String patriarch_nickname) {
        this.patriarch_nickname = patriarch_nickname;
    }

    public void setPatriarch_userid(String patriarch_userid) {
        this.patriarch_userid = patriarch_userid;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }

    public void setPrestige_desc(String prestige_desc) {
        this.prestige_desc = prestige_desc;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setShow_airdrop(String show_airdrop) {
        this.show_airdrop = show_airdrop;
    }

    public void setShow_airdrop_icon(int show_airdrop_icon) {
        this.show_airdrop_icon = show_airdrop_icon;
    }

    public void setShow_red_packet(String show_red_packet) {
        this.show_red_packet = show_red_packet;
    }

    @Override
    public String toString() {
        // Prints only the first ten fields, from id through messageroomid, each wrapped in single
        // quotes; a null prints inside the quotes, for example id='null'. Fields from max_users
        // onward never appear, so a new field shows up only if it is added to this chain.
        return "FamilyInfo{" +
                "id='" + id + '\'' +
                ", logo='" + logo + '\'' +
                ", name='" + name + '\'' +
                ", level_icon='" + level_icon + '\'' +
                ", level_bg='" + level_bg + '\'' +
                ", patriarch_nickname='" + patriarch_nickname + '\'' +
                ", prestige='" + prestige + '\'' +
                ", introduce='" + introduce + '\'' +
                ", patriarch_userid='" + patriarch_userid + '\'' +
                ", messageroomid='" + messageroomid + '\'' +
                '}';
    }
}
