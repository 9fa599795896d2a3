package com.obdario.airdrop.entity;

import java.io.Serializable;

public class AirDropCmdData implements Serializable {

    private String roomid;
    private String is_finish;
    private String close_time;

    public String getRoomid() {
        return roomid;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getClose_time() {
        return close_time;
    }
}
