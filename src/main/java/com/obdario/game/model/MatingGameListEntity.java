/*
 * Describes one entry of a game list: display texts, icon and background URLs, a jump URL, a
 * corner badge, before and after bubbles, several game ids and a sort value. It is Serializable
 * and only stores values; nothing here checks the ids or links them to each other.
 */
package com.obdario.game.model;

import java.io.Serializable;

public class MatingGameListEntity implements Serializable {

    private String name; //游戏名称
    private String subtitle;//游戏副标题
    private String icon;//游戏icon
    private String bg_url;//游戏背景url
    private String game_url;//游戏跳转url
    private String subscript;//游戏角标
    /**
     * Three separate ids are kept: id, sud_mgid and luk_game_id. None is derived from another, so
     * each must be set on its own.
     */
    private String id;//游戏id
    private String bubble_before;//游戏开始前气泡
    private String bubble_after;//游戏结束后的气泡
    private String sud_mgid;//Sud游戏id
    private String luk_game_id;//game type对应的游戏id
    /**
     * The only primitive field. When unset it is 0, not null, so entries without a sort value tie
     * at 0, and any ordering by it must decide how to break such ties.
     */
    private int sort;//游戏排序

    public String getBg_url() {
        return bg_url;
    }

    public String getBubble_after() {
        return bubble_after;
    }

    public String getBubble_before() {
        return bubble_before;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getLuk_game_id() {
        return luk_game_id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getSubscript() {
        return subscript;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSud_mgid() {
        return sud_mgid;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setBubble_after(String bubble_after) {
        this.bubble_after = bubble_after;
    }

    public void setBubble_before(String bubble_before) {
        this.bubble_before = bubble_before;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLuk_game_id(String luk_game_id) {
        this.luk_game_id = luk_game_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSud_mgid(String sud_mgid) {
        this.sud_mgid = sud_mgid;
    }
}
