package com.obdario.audioroom.model;

import java.io.Serializable;

/**
 * A privilege of an auctioned relation: its icon, name and the scheme it opens.
 */
public class AudioRoomRelationPrivilegeBean implements Serializable {

    private String icon;
    private String name;
    private String tag;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
