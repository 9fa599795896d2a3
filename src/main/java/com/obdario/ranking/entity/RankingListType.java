package com.obdario.ranking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜 / 列表标签的类型（ranklist 配置里的一项，subrank 为其子榜）
 */
public class RankingListType implements Serializable {

    private String name;
    private String title;
    private String icon_default;
    private String icon_index;
    private String is_default;
    private String show_loc;
    private String type;
    private String parentName;
    private int colnum;
    private boolean cardOnly;
    private List<RankingListType> subrank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_default() {
        return icon_default;
    }

    public String getIcon_index() {
        return icon_index;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getColnum() {
        return colnum;
    }

    public boolean isCardOnly() {
        return cardOnly;
    }

    public void setCardOnly(boolean cardOnly) {
        this.cardOnly = cardOnly;
    }

    public List<RankingListType> getSubrank() {
        return subrank;
    }

    public void setSubrank(List<RankingListType> subrank) {
        this.subrank = subrank;
    }

    public RankingListType() {
    }

    public RankingListType(String name, String title) {
        this.name = name;
        this.title = title;
    }
}
