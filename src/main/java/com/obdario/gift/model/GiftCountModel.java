package com.obdario.gift.model;

import java.io.Serializable;

/**
 * 礼物数量弹窗的一项：数量、说明与后缀（level）
 */
public class GiftCountModel implements Serializable {

    private String count;
    private String name;
    private String level;

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public GiftCountModel(String count, String name, String level) {
        this.count = count;
        this.name = name;
        this.level = level;
    }
}
