package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * One menu entry as the room replies carry it (filled by Gson): key names the action, value is the
 * label, icon its image URL, tag an optional corner tag.
 */
public class LiveMenu implements Serializable {
    private String key;
    private String value;
    private String icon;
    private String tag;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }
}
