package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's own message server (the SIP server that its SIP layer registers with):
 * an account registers with its session (im/sip_register.php); a message or call invite sent
 * to an account (im/sip_send.php, im/sip_call.php) is kept for it, and a message to a chat room
 * ("roomchat_<room id>") for each account that has joined or written to that room; each account
 * fetches what is held for it (im/sip_fetch.php), which is then no longer held.
 */
class MessagesArea implements BackendServer.Area {

    /** The accounts that registered, with the time of their registration. */
    private final Map<String, Long> registered = new LinkedHashMap<>();
    /** What is held for each account, oldest first: messages and call invites. */
    private final Map<String, List<JSONObject>> held = new LinkedHashMap<>();
    /** The accounts of each chat room ("roomchat_<id>"), in joining order. */
    private final Map<String, Set<String>> rooms = new LinkedHashMap<>();
    private int nextId = 1;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "im/sip_register":
                return register(caller);
            case "im/sip_send":
                return send(server, p, caller);
            case "im/sip_call":
                return call(server, p, caller);
            case "im/sip_fetch":
                return fetch(caller);
            default:
                return null;
        }
    }

    private JSONObject register(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        registered.put(caller.optString("userid"), System.currentTimeMillis());
        return BackendServer.ok("");
    }

    /** to, body (the app's Base64 message), type: kept for the addressee, or for each member of a room. */
    private JSONObject send(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null || !registered.containsKey(caller.optString("userid"))) {
            return BackendServer.error(401, "未注册");
        }
        String from = caller.optString("userid");
        String to = text(p.get("to"));
        String body = text(p.get("body"));
        if (to.isEmpty() || body.isEmpty()) {
            return BackendServer.error(1, "消息不完整");
        }
        JSONObject message = new JSONObject();
        message.put("kind", "message");
        message.put("type", text(p.get("type")));
        message.put("body", body);
        message.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        message.put("id", String.valueOf(nextId++));
        if (to.startsWith("roomchat_")) {
            Set<String> members = rooms.computeIfAbsent(to, k -> new LinkedHashSet<>());
            members.add(from);
            message.put("from", to + "_" + from);
            message.put("to", to);
            for (String member : members) {
                if (!member.equals(from)) {
                    hold(member, new JSONObject(message.toString()));
                }
            }
        } else {
            if (server.user(to) == null) {
                return BackendServer.error(404, "用户不存在");
            }
            message.put("from", from);
            message.put("to", to);
            hold(to, message);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("status", 200);
        answer.put("call_id", message.getString("id"));
        return answer;
    }

    /** to, type (the app's call type): an invite held for the callee. */
    private JSONObject call(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null || !registered.containsKey(caller.optString("userid"))) {
            return BackendServer.error(401, "未注册");
        }
        String to = text(p.get("to"));
        if (server.user(to) == null) {
            return BackendServer.error(404, "用户不存在");
        }
        JSONObject invite = new JSONObject();
        invite.put("kind", "call");
        invite.put("from", caller.optString("userid"));
        invite.put("to", to);
        invite.put("type", text(p.get("type")));
        invite.put("id", "call" + nextId++);
        hold(to, invite);
        JSONObject answer = BackendServer.ok("");
        answer.put("call_id", invite.getString("id"));
        return answer;
    }

    private JSONObject fetch(JSONObject caller) throws JSONException {
        if (caller == null || !registered.containsKey(caller.optString("userid"))) {
            return BackendServer.error(401, "未注册");
        }
        List<JSONObject> mine = held.remove(caller.optString("userid"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONArray(mine == null ? new ArrayList<>() : mine));
        return answer;
    }

    private void hold(String account, JSONObject item) {
        held.computeIfAbsent(account, k -> new ArrayList<>()).add(item);
    }

    /** What is held for that account and not yet fetched (read by tests). */
    List<JSONObject> heldFor(String account) {
        return new ArrayList<>(held.getOrDefault(account, new ArrayList<>()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
