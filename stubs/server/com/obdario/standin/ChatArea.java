package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The private chat area of the backend stand-in: the call check the chat's call buttons and call
 * invites ask before a voice or video call screen opens (live/check_call.php), the chat boxes the
 * chat screen sends (message/chatterbox_send.php) and the conversation list of the message tab
 * (message/h_config_list.php), which is made from the messages sent here.
 */
class ChatArea implements BackendServer.Area {

    /** Coins a minute of a voice call costs when the callee has set no price of its own. */
    static final int VOICE_PRICE = 10;
    /** Coins a minute of a video call costs when the callee has set no price of its own. */
    static final int VIDEO_PRICE = 30;

    /** Hours a sent chat box stays open. */
    static final int CHAT_BOX_HOURS = 24;

    /** The messages sent through this server, oldest first (HistoryMsgBean fields). */
    private final List<JSONObject> messages = new ArrayList<>();
    private int nextMessageId = 1;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "live/check_call":
                return checkCall(server, p, caller);
            case "message/chatterbox_send":
                return sendChatBox(server, p, caller);
            case "message/h_config_list":
                return conversationList(server, p, caller);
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

    /**
     * chatterbox_send.php?userid_to=: the signed-in user sends a chat box to userid_to. It becomes
     * the newest message of their conversation (MsgType "ChatBox", from the sender), and the answer
     * carries the box card (ChatBoxSendBean.data).
     */
    private JSONObject sendChatBox(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String from = caller.optString("userid");
        String to = p.get("userid_to");
        JSONObject receiver = server.user(to);
        if (receiver == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (to.equals(from)) {
            return BackendServer.error(1, "不能发给自己");
        }
        long now = System.currentTimeMillis();
        String title = caller.optString("nickname") + "送你一个聊天宝箱";
        JSONObject content = new JSONObject();
        content.put("Message", title);
        content.put("MsgType", "ChatBox");
        content.put("MsgID", "m" + nextMessageId++);
        content.put("nickname", caller.optString("nickname"));
        content.put("is_read", 0);
        JSONObject message = new JSONObject();
        message.put("time", time(now));
        message.put("fromid", from);
        message.put("toid", to);
        message.put("msgcontent", content);
        messages.add(message);

        JSONObject box = new JSONObject();
        box.put("status", "0");
        box.put("cteated_at", time(now));
        box.put("expire_time", time(now + CHAT_BOX_HOURS * 3600_000L));
        JSONObject card = new JSONObject();
        card.put("title", title);
        card.put("desc", "回复Ta即可开启宝箱");
        card.put("card_list", new JSONArray());
        card.put("box_info", box);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", card);
        return answer;
    }

    /**
     * h_config_list.php?limit=&offset=&timeStamp=: the signed-in user's conversations, newest
     * first, one per partner: its last message ("msg"), the messages the partner sent that the user
     * has not answered since ("new_num"), the top flag and the partner's profile ("userinfo"). The
     * page (offset, limit) goes as a JSON string in "data" with next_page ("0" on the last page)
     * and the time stamp of the answer.
     */
    private JSONObject conversationList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        Map<String, JSONObject> lastByPartner = new LinkedHashMap<>();
        Map<String, Integer> unanswered = new LinkedHashMap<>();
        for (JSONObject message : messages) {
            String from = message.optString("fromid");
            String to = message.optString("toid");
            if (!me.equals(from) && !me.equals(to)) {
                continue;
            }
            String partner = me.equals(from) ? to : from;
            lastByPartner.remove(partner);
            lastByPartner.put(partner, message);
            unanswered.put(partner, me.equals(from) ? 0 : unanswered.getOrDefault(partner, 0) + 1);
        }
        List<String> partners = new ArrayList<>(lastByPartner.keySet());
        java.util.Collections.reverse(partners);
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = Math.max(1, toInt(p.get("limit"), 20));
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(partners.size(), offset + limit); i++) {
            String partner = partners.get(i);
            JSONObject entry = new JSONObject();
            entry.put("msg", lastByPartner.get(partner));
            entry.put("new_num", String.valueOf(unanswered.get(partner)));
            entry.put("flag_top", "0");
            // the partner's public profile: never its mobile, password or coins
            JSONObject profile = server.user(partner);
            JSONObject userInfo = new JSONObject();
            userInfo.put("userid", partner);
            if (profile != null) {
                userInfo.put("nickname", profile.optString("nickname"));
                userInfo.put("gender", profile.optString("gender"));
                userInfo.put("avatar", profile.optString("avatar"));
            }
            entry.put("userinfo", userInfo);
            list.put(entry);
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        page.put("next_page", offset + limit < partners.size() ? "1" : "0");
        page.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page.toString());
        return answer;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException notANumber) {
            return fallback;
        }
    }
}
