package com.obdario.audioroom;

import static org.junit.Assert.assertEquals;

import com.obdario.standin.BackendTestBase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The room tests' common ground: the backend stand-in (BackendServer with RoomsArea) started for
 * the class, the app pointed at it, and accounts signed in there (BackendTestBase). Rooms are opened
 * and looked at the way another client of the server does it (its owner's create_audio_room,
 * anyone's get_audio_room_list), so a test sees what the app's requests did to the server's rooms.
 */
public abstract class AudioRoomBackendTestBase extends BackendTestBase {

    /** The owner opens an audio room of the type; its id. */
    protected static String openRoom(String[] owner, String name, String type) throws Exception {
        JSONObject answer = request(owner, "groupmessage/create_audio_room", "room_name", name, "room_type", type, "live_model", "3");
        assertEquals(answer.toString(), 0, answer.getInt("errno"));
        return answer.getJSONObject("data").getString("roomid");
    }

    /** The room as the server lists it now (room_people_num, tag ...), or null when it is not listed. */
    protected static JSONObject listedRoom(String roomId) throws Exception {
        JSONArray list = request(null, "groupmessage/get_audio_room_list", "room_type", "").getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (roomId.equals(list.getJSONObject(i).getString("roomid"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }
}
