/*
 * Carries one LiveAudioRoomSaleRelationshipBean in relation_info, next to the inherited fields.
 * The setter keeps the reference it is given, and the getter returns that same object.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.me.model.bean.CommonTagBean;

public class AudioRoomRelationshipDetailResult extends CommonTagBean {

    private LiveAudioRoomSaleRelationshipBean relation_info;

    public LiveAudioRoomSaleRelationshipBean getRelation_info() {
        return relation_info;
    }

    public void setRelation_info(LiveAudioRoomSaleRelationshipBean relation_info) {
        this.relation_info = relation_info;
    }
}
