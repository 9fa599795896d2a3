package com.obdario.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The private chat area of the backend stand-in: the call check the chat's call buttons and call
 * invites ask before a voice or video call screen opens (live/check_call.php).
 */
class ChatArea implements BackendServer.Area {

    /** Coins a minute of a voice call costs when the callee has set no price of its own. */
    static final int VOICE_PRICE = 10;
    /** Coins a minute of a video call costs when the callee has set no price of its own. */
    static final int VIDEO_PRICE = 30;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "live/check_call":
                return checkCall(server, p, caller);
            default:
                return null;
        }
    }

    /**
     * check_call.php?from=&to=&type= ("call" voice, "video"): the signed-in caller (from) may call
     * the callee (to) when its coins cover one minute at the callee's price ("call_price" on the
     * callee's profile, else the default of the type). Allowed: errno 0 with the callee's
     * voip_switch and the caller's coins; too few coins: 502 with the dialog ("data") that offers
     * a recharge.
     */
    private JSONObject checkCall(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String from = p.get("from");
        String to = p.get("to");
        if (from == null || !from.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "呼叫失败");
        }
        JSONObject callee = server.user(to);
        if (callee == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (to.equals(from)) {
            return BackendServer.error(1, "不能呼叫自己");
        }
        boolean video = "video".equals(p.get("type"));
        int price = callee.optInt("call_price", video ? VIDEO_PRICE : VOICE_PRICE);
        int coins = caller.optInt("gold");
        if (coins < price) {
            JSONObject answer = BackendServer.error(502, "金币不足");
            JSONObject dialog = new JSONObject();
            dialog.put("title", "金币不足");
            dialog.put("content", "与Ta" + (video ? "视频" : "语音") + "通话每分钟" + price + "金币，你的金币不足");
            JSONObject recharge = new JSONObject();
            recharge.put("text", "去充值");
            recharge.put("tag", "obdario://recharge");
            dialog.put("button", new org.json.JSONArray().put(recharge));
            answer.put("data", dialog);
            return answer;
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("voip_switch", callee.optInt("voip_switch", 0));
        answer.put("goldcoin", String.valueOf(coins));
        return answer;
    }
}
