package com.obdario.live.entity;

import java.io.Serializable;

/**
 * One downloadable animation of the anim list (filled by Gson, and by ChatDao from its table).
 * type tells gift and other animations apart; anim_zip is the zip's URL; time_stamp is the list
 * time it was stored under; state is the local download state (0 not yet downloaded).
 */
public class LiveAnimBean implements Serializable {
    public String id;
    public String type;
    public String anim_zip;
    public String time_stamp;
    public int state;

    public LiveAnimBean() {
    }
}
