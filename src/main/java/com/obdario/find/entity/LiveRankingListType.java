/*
 * Serializable entry that can hold further entries of the same type in subrank, so entries can
 * form a tree. It carries a name, a title, two icon strings, an is_default flag, a column count
 * and a show_loc string. All fields are public and also have plain getters and setters with no
 * checks.
 */
package com.obdario.find.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播排行榜 的type
 */
public class LiveRankingListType implements Serializable{

    public String icon_default;
    public String icon_index;
    public int is_default;
    public String name;
    public String title;
    /**
     * Starts as an empty string rather than null, unlike the other string fields.
     */
    public String show_loc = "";
    public int colnum;

    public int getColnum() {
        return colnum;
    }

    public String getIcon_default() {
        return icon_default;
    }

    public String getIcon_index() {
        return icon_index;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getName() {
        return name;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public List<LiveRankingListType> getSubrank() {
        return subrank;
    }

    public String getTitle() {
        return title;
    }

    public void setColnum(int colnum) {
        this.colnum = colnum;
    }

    public void setIcon_default(String icon_default) {
        this.icon_default = icon_default;
    }

    public void setIcon_index(String icon_index) {
        this.icon_index = icon_index;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow_loc(String show_loc) {
        this.show_loc = show_loc;
    }

    public void setSubrank(List<LiveRankingListType> subrank) {
        this.subrank = subrank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null until setSubrank is called or the field is assigned; the getter returns it as is.
     */
    public List<LiveRankingListType> subrank;



    /**
     * Because this is the only constructor, every instance starts with name and title set and the
     * other fields at their defaults: null, 0, or "" for show_loc.
     */
    public LiveRankingListType(String name,String title) {
        this.name = name;
        this.title = title;
    }
}
