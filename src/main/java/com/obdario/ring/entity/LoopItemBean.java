package com.obdario.ring.entity;

import java.io.Serializable;
import java.util.List;

public class LoopItemBean implements Serializable {
    public String content;
    public String image;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
