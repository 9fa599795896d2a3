/*
 * Describes one label section: a multitype Items list of entries, tip texts, whether the profile
 * is the viewer's own, and an int type taken from the constants below. The getters and setters
 * only pass values through.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;

public class BaseInfoLabelBean implements Serializable {

    /**
     * Codes 0 through 8 for the type field; nothing here checks that type holds one of them, and
     * an unset type reads as 0, the same as TAGS.
     */
    public static final int TAGS      = 0;
    public static final int SPORTS    = 1;
    public static final int MUSIC     = 2;
    public static final int FOOD      = 3;
    public static final int MOVIE     = 4;
    public static final int BOOK      = 5;
    public static final int TOUR      = 6;
    public static final int BASEINFO  = 7;
    public static final int HOBBY     = 8;

    /**
     * 标签列表
     */
    public Items          labels;
    /**
     * 标签提示
     */
    public String         labelTips;

    /**
     * 标签提示列表
     */
    public List<String>   labelListTips;

    public boolean isSelf;

    public int type;

    public List<String> getLabelListTips() {
        return labelListTips;
    }

    public String getLabelTips() {
        return labelTips;
    }

    public Items getLabels() {
        return labels;
    }

    public int getType() {
        return type;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setLabelListTips(List<String> labelListTips) {
        this.labelListTips = labelListTips;
    }

    public void setLabelTips(String labelTips) {
        this.labelTips = labelTips;
    }

    public void setLabels(Items labels) {
        this.labels = labels;
    }

    /**
     * The isSelf/setSelf pair follows bean naming for a boolean property named self, not isSelf.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setType(int type) {
        this.type = type;
    }
}
