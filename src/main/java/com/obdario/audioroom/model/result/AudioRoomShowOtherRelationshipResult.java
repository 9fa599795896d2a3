/*
 * Carries a titled list of LiveAudioRoomSaleRelationshipBean items with no DataBean wrapper; title
 * and list are set independently and each stays null when absent.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class AudioRoomShowOtherRelationshipResult extends CommonTagBean {

    /**
     * title : 热门声鉴
     */

    private String title;
    private List<LiveAudioRoomSaleRelationshipBean> list;

    public String getTitle() {
        return title;
    }

    public List<LiveAudioRoomSaleRelationshipBean> getList() {
        return list;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setList(List<LiveAudioRoomSaleRelationshipBean> list) {
        this.list = list;
    }

}
