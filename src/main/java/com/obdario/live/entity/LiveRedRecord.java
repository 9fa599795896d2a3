package com.obdario.live.entity;

import java.io.Serializable;

/**
 * One entry of a room's red packet records (filled by Gson, handed on in intents): the packet's id
 * and name, the sender's userid, and the remark shown.
 */
public class LiveRedRecord implements Serializable {
    private String packetsid;
    private String packetsname;
    private String userid;
    private String remark;

    public String getPacketsid() {
        return packetsid;
    }

    public String getPacketsname() {
        return packetsname;
    }

    public String getUserid() {
        return userid;
    }

    public String getRemark() {
        return remark;
    }
}
