/*
 * Holds the room, token and push details for a live session. pushaddr is kept as an untyped
 * Object. getJsonPushaddr turns it into JSON text, with its id and title values passed through
 * DeviceUiUtils.decryptServerString.
 */
package com.obdario.live.streaming.entity;

import com.google.gson.Gson;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class LiveRoomEntity implements Serializable {

    private static final long serialVersionUID = -90923891730198L;

    public String roomid;
    public String msgroomid;
    public String roomtoken;
    public String push_url;
    public Object pushaddr;
    public String push_method;
    public String use_origin_pk_logic;
    public String pk_in_menu;
    public String live_model;
    public String private_live_msg;
    public DialogButton close_live_popup;
    public ArrayList<LiveMenu> liver_menu;
    public LiveAgainPkBean restart_pk;
    public LiveAgainPkBean again_pk;

    public String getJsonPushaddr() {
        Gson gson = new Gson();
        // Writing to JSON and parsing back turns whatever pushaddr holds into a new Map, so the
        // edits below leave pushaddr itself unchanged; a null pushaddr parses back to null and the
        // method returns the text null.
        Map<String, String> pushAddr = gson.fromJson(gson.toJson(pushaddr), Map.class);
        if (pushAddr != null) {
            String id = pushAddr.get("id");
            // Null or empty values are skipped and kept as they are.
            if (!StringUtil2.isNullOrEmpty(id)) {
                pushAddr.put("id", DeviceUiUtils.decryptServerString(id));
            }
            String title = pushAddr.get("title");
            if (!StringUtil2.isNullOrEmpty(title)) {
                pushAddr.put("title", DeviceUiUtils.decryptServerString(title));
            }
        }
        return gson.toJson(pushAddr);
    }

    @Override
    public String toString() {
        // The pushaddr printed here is the decoded JSON, so each toString call repeats the full
        // Gson round trip.
        return "LiveRoomEntity{" +
                "roomid='" + roomid + '\'' +
                ", msgroomid='" + msgroomid + '\'' +
                ", roomtoken='" + roomtoken + '\'' +
                ", pushaddr='" + getJsonPushaddr() + '\'' +
                '}';
    }
}
