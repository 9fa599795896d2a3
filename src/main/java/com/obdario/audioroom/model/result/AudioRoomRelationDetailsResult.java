/*
 * Wraps a single LiveAudioRoomSaleRelationshipBean in relation_info, on top of the fields it
 * inherits. The getter returns null until the setter has stored a value.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.me.model.bean.CommonTagBean;

public class AudioRoomRelationDetailsResult extends CommonTagBean {

    private LiveAudioRoomSaleRelationshipBean relation_info;


    public LiveAudioRoomSaleRelationshipBean getRelation_info() {
        return relation_info;
    }

    public void setRelation_info(LiveAudioRoomSaleRelationshipBean relation_info) {
        this.relation_info = relation_info;
    }


}
