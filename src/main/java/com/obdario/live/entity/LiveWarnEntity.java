package com.obdario.live.entity;

import java.io.Serializable;

/**
 * One warning an admin can send to the anchor (the room's warning_tips, filled by Gson): text is
 * shown; type 1 marks an entry that is shown apart.
 */
public class LiveWarnEntity implements Serializable {
    private String text;
    private int type;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
