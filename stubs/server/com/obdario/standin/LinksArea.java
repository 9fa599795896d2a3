package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the backend's answers that the places of the app's links need (not the real
 * service), answered from the state of the BackendServer it serves: the recommended users
 * (friend/recommend), whose page carries the general settings link; the call message settings
 * (setting/callcharge_web, which obdario://call_msg_setting's page reads): the call charge the
 * caller asks (the account's "callcharge", as OldClientArea keeps it, and its "call_price") and
 * the caller's video call and do-not-disturb switches ("video_switch", "dndenable" on the account),
 * each changed by act=save with the key and its value.
 */
class LinksArea implements BackendServer.Area {

    /** The most users one recommendation holds. */
    private static final int RECOMMENDED = 9;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "friend/recommend":
                return recommend(server, caller);
            case "setting/callcharge_web":
                return "save".equals(p.get("act")) ? saveCharge(p, caller) : charges(caller);
            default:
                return null;
        }
    }

    /** The call message settings' switches: key, title, state of a new account. */
    private static final String[][] CHARGE_SWITCHES = {
            {"video_switch", "接受视频通话", "1"},
            {"dndenable", "免打扰", "0"},
    };

    /**
     * callcharge_web.php (comefrom): the caller's charge (a choice of OldClientArea.CALL_CHARGES)
     * as one group, the switches as another, and the tip with the caller's price.
     */
    private JSONObject charges(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String[] mine = callCharge(caller.optString("callcharge", "0"));
        JSONArray choices = new JSONArray();
        for (String[] charge : OldClientArea.CALL_CHARGES) {
            choices.put(new JSONObject().put("cid", charge[0]).put("name", charge[1]).put("desc", charge[1]));
        }
        JSONArray price = new JSONArray().put(new JSONObject().put("key", "callcharge").put("title", "视频通话收费")
                .put("value", mine[0]).put("value_desc", mine[1]).put("value_list", choices));
        JSONArray switches = new JSONArray();
        for (String[] item : CHARGE_SWITCHES) {
            switches.put(new JSONObject().put("key", item[0]).put("title", item[1]).put("switch_value", caller.optString(item[0], item[2])));
        }
        return BackendServer.ok("").put("data", new JSONArray().put(price).put(switches))
                .put("bottom_text", new JSONArray().put("别人和你视频通话时每分钟付" + mine[2] + "金币"));
    }

    /** act=save, the key and its value: a choice of charge (its value and name back) or a switch ("0", "1"). */
    private JSONObject saveCharge(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String cid = p.get("callcharge");
        if (cid != null) {
            String[] charge = callCharge(cid);
            if (!charge[0].equals(cid)) {
                return BackendServer.error(1, "资费不存在");
            }
            caller.put("callcharge", charge[0]).put("call_price", charge[2]);
            return BackendServer.ok("设置成功").put("value", charge[0]).put("value_desc", charge[1]);
        }
        for (String[] item : CHARGE_SWITCHES) {
            String value = p.get(item[0]);
            if ("0".equals(value) || "1".equals(value)) {
                caller.put(item[0], value);
                return BackendServer.ok("设置成功");
            }
        }
        return BackendServer.error(1, "参数错误");
    }

    /** The charge of that cid (cid, name, coins a minute), else the free one. */
    private static String[] callCharge(String cid) {
        for (String[] charge : OldClientArea.CALL_CHARGES) {
            if (charge[0].equals(cid)) {
                return charge;
            }
        }
        return OldClientArea.CALL_CHARGES[0];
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
