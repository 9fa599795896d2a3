package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's answers that the places of the app's links need (not the real
 * service), answered from the state of the BackendServer it serves: the recommended users
 * (friend/recommend), whose page carries the general settings link.
 */
class LinksArea implements BackendServer.Area {

    /** The most users one recommendation holds. */
    private static final int RECOMMENDED = 9;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "friend/recommend":
                return recommend(server, caller);
            default:
                return null;
        }
    }

    /**
     * recommend.php (comefrom): users for the caller to greet, those of the other gender whom the
     * caller does not follow yet, in the order they joined, nine at most, with the page's texts.
     */
    private JSONObject recommend(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        RoomsArea rooms = server.area(RoomsArea.class);
        Set<String> followed = rooms == null ? java.util.Collections.emptySet() : rooms.followed(me);
        JSONArray users = new JSONArray();
        for (JSONObject user : server.users().values()) {
            String id = user.optString("userid");
            if (users.length() == RECOMMENDED) {
                break;
            }
            if (id.equals(me) || followed.contains(id) || user.optString("gender").equals(caller.optString("gender"))) {
                continue;
            }
            users.put(new JSONObject().put("userid", id).put("nickname", user.optString("nickname"))
                    .put("avatar", user.optString("avatar")).put("address", user.optString("address")));
        }
        return BackendServer.ok("").put("type", "1").put("description", "和TA们打个招呼吧")
                .put("button_text", "一键打招呼").put("send_type", "1").put("data", users);
    }
}
