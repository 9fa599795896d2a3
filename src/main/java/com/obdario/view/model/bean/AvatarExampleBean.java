/*
 * Describes one avatar example by a resource id and an int type, with an optional description that
 * hasDesc flags.
 */
package com.obdario.view.model.bean;

import java.io.Serializable;

public class AvatarExampleBean implements Serializable {

    public int avatarResId;

    public int type;

    /**
     * Stays false when the two-argument constructor is used, and that constructor also leaves desc
     * null.
     */
    public boolean hasDesc = false;
    public String desc;

    public AvatarExampleBean(int avatarResId, int type) {
        this.avatarResId = avatarResId;
        this.type = type;
    }

    /**
     * Sets all four fields as given, and nothing checks that hasDesc agrees with whether desc is
     * null or empty.
     */
    public AvatarExampleBean(int avatarResId, int type, boolean hasDesc, String desc) {
        this.avatarResId = avatarResId;
        this.type = type;
        this.hasDesc = hasDesc;
        this.desc = desc;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public void setAvatarResId(int avatarResId) {
        this.avatarResId = avatarResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasDesc() {
        return hasDesc;
    }

    public void setHasDesc(boolean hasDesc) {
        this.hasDesc = hasDesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
