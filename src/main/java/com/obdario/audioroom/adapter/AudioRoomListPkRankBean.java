/*
 * Row model for the ranking room list that adds a row type, an empty-state text and a pk value to
 * RankAudioRoomBean. getItemType returns the settable type field, which defaults to 0. A
 * multi-item adapter from the same library reads that value to choose each row's layout.
 */
package com.obdario.audioroom.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.ranking.entity.RankAudioRoomBean;

/**
 * <p> 语音房列表-排行榜房间列表Item </p >
 */
public class AudioRoomListPkRankBean extends RankAudioRoomBean implements MultiItemEntity {

    private String empty_text;
    private int type = 0;
    private String pkvalue;

    @Override
    public int getItemType() {
        return type;
    }

    public String getEmpty_text() {
        return empty_text;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEmpty_text(String empty_text) {
        this.empty_text = empty_text;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }
}
