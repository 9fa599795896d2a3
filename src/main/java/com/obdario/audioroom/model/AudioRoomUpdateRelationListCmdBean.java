/*
 * Carries a room id and a list of AudioRoomRelationBean records for a relation list update.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;
import java.util.List;

public class AudioRoomUpdateRelationListCmdBean implements Serializable {
    /**
     * The list is stored and returned by reference and is null until set. The bean does not check
     * that the records belong to roomid.
     */
    private List<AudioRoomRelationBean> auction_relation_list;
    private String roomid;

    public List<AudioRoomRelationBean> getAuction_relation_list() {
        return this.auction_relation_list;
    }

    public String getRoomid() {
        return this.roomid;
    }

    public void setAuction_relation_list(List<AudioRoomRelationBean> auction_relation_list) {
        this.auction_relation_list = auction_relation_list;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
