package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 搭讪提示: the text shown before an accost and the coins (gold, "0" = free) it costs.
 */
public class Dialog implements Serializable {

    private String content;
    private String gold;

    public String getContent() {
        return content;
    }

    public String getGold() {
        return gold;
    }
}
