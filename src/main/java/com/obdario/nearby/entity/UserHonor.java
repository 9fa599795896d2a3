/*
 * Serializable record for one honor entry: level, name, icon, value, colors, title and a click
 * tag, all strings. It can be built empty or from a level and name. Every field but title starts
 * as an empty string, so only title reads null on a fresh instance. The static constants hold
 * display labels for honor kinds, and toString prints four of the fields.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 描述:勋章实体类
 */

public class UserHonor implements Serializable{

    public static final String TUHAO = "土豪值";
    public static final String CHARM = "魅力值";
    public static final String HUOZAN = "获赞数";
    public static final String LOVEME = "被搭讪";
    public static final String BELIGHT = "被爆灯";
    public static final String TUHAO_FIVE = "土豪级";
    public static final String CHARM_FIVE = "魅力级";

    /**
     * Field initializers run before this body, so the passed level and name replace the
     * empty-string defaults; a null argument is stored as null.
     */
    public UserHonor(String level, String name) {
        this.level = level;
        this.name = name;
    }

    public String level = "";
    public String level_text = "";
    public String name = "";
    public String icon = "";
    public String value = "";
    public String level_icon = "";
    public String bgcolor = "";
    /**
     * The only field without an initializer, so it is null until setTitle is called.
     */
    public String title;

    public String click_tag = "";

    public String getBgcolor() {
        return bgcolor;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getLevel_text() {
        return level_text;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setLevel_text(String level_text) {
        this.level_text = level_text;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves every field at its initializer value: empty strings, and null for title.
     */
    public UserHonor(){}
    @Override
    public String toString() {
        // Prints level, name, icon and value only; level_text, level_icon, bgcolor, title and
        // click_tag are left out.
        return "UserHonor{" +
                "level='" + level + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
