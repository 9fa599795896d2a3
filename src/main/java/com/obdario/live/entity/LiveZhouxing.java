package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A weekly-star badge of a user or live room (zhouxing lists, filled by Gson and cached as JSON):
 * image is the badge URL; type "1" marks the top one.
 */
public class LiveZhouxing implements Serializable {
    private String image;
    private String type;

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
