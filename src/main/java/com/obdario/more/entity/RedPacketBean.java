/*
 * Pairs the fields inherited from CommonTagBean with one LiveRedPacket payload in data, which
 * stays null until set.
 */
package com.obdario.more.entity;

import com.obdario.live.entity.LiveRedPacket;
import com.obdario.me.model.bean.CommonTagBean;

public class RedPacketBean extends CommonTagBean {

    public LiveRedPacket data;

    public LiveRedPacket getData() {
        return data;
    }

    public void setData(LiveRedPacket data) {
        this.data = data;
    }
}
