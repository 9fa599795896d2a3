package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 收到的礼物: one gift of a user's gift wall (the gift's id, image, name, count, and its price and
 * animation, which the detail page it opens sends it with).
 */
public class MyGift implements Serializable {

    private String id;
    private String image;
    private String name;
    private String num;
    private String price;
    private String anim_type;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getAnim_type() {
        return anim_type;
    }
}
