/*
 * Holds two image strings, one dynamic and one static, whose getters and setters read and write
 * the public fields directly; both stay null until set.
 */
package com.obdario.avatarframe.bean;

import java.io.Serializable;

public class AvatarFrameImageBean implements Serializable {

    public String dynamic_image;
    public String static_image;

    public String getDynamic_image() {
        return dynamic_image;
    }

    public void setDynamic_image(String dynamic_image) {
        this.dynamic_image = dynamic_image;
    }

    public String getStatic_image() {
        return static_image;
    }

    public void setStatic_image(String static_image) {
        this.static_image = static_image;
    }
}
