package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 收到的礼物: one gift of a user's gift wall (image, name, count).
 */
public class MyGift implements Serializable {

    private String image;
    private String name;
    private String num;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
