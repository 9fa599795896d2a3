/*
 * Describes one menu entry by icon, alternate icon, key, name and tag, and lists the string keys
 * an entry can carry. Fields are stored as given with no checks; the key constants are plain
 * strings, so matching an entry is an exact, case-sensitive text comparison.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class MenuData implements Serializable  {
    private String icon;

    private String icon_h;
    /**
     * key is what the KEY_ constants below are compared with; nothing in this class enforces that
     * it holds one of them.
     */
    private String key;
    private String name;

    private String tag;

    /**
     * The no-argument constructor leaves every field null; fill it through the setters.
     */
    public MenuData() {
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_h() {
        return icon_h;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_h(String icon_h) {
        this.icon_h = icon_h;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Leaves icon and icon_h null; set them afterwards if needed.
     */
    public MenuData(String key, String name, String tag) {
        this.key = key;
        this.name = name;
        this.tag = tag;
    }

    /**
     * Sets icon but not icon_h; no constructor sets icon_h, so it is only ever filled through
     * setIcon_h.
     */
    public MenuData(String icon, String key, String name, String tag) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.tag = tag;
    }

    /**
     * Values are lowercase with underscores except KEY_CP_KEY, which is "CP" in capitals; an
     * equals check against a lowercase "cp" would not match it.
     */
    public final static String KEY_GIVING_GOODS = "giving_goods";
    public final static String KEY_NOTICE = "notice";
    public final static String KEY_AT_MSG = "at_msg";
    public final static String KEY_POSITION = "position";
    public final static String KEY_CHATTERBOX = "chatterbox";
    public final static String KEY_TRUE_WORDS = "true_words";
    public final static String KEY_GAME = "game";
    public final static String KEY_DICE = "dice";
    public final static String KEY_GUESSING = "guessing";
    public final static String KEY_POINTS_DRAW = "points_draw";
    public final static String KEY_GIVING_CAR = "giving_car";
    public final static String KEY_GIVING_NOBILITY = "giving_nobility";
    public final static String KEY_GIVING_RING = "giving_ring";
    public final static String KEY_LOVE_TREE = "love_tree";
    public final static String KEY_CP_KEY = "CP";
    public final static String KEY_WATCH = "watch";
    public final static String KEY_SUMMON = "summon";
    public final static String KEY_KARMA_STONE = "karma_stone";
    public final static String KEY_SUPER_NAME = "super_name";    //超能改名卡
    public final static String KEY_AVATAR_FRAME = "avatar_frame";    //头像框
    public final static String KEY_MARRY = "marry";    //结婚
    public final static String KEY_FAMILY_INVITE = "family_invite";    //家族邀请
    public final static String KEY_GROUP_LIGHT_MEDAL = "group_light_medal";    //群点亮勋章
}
