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
 * ("roomchat_<room id>", the group key that groupmessage/init.php gives a room) for each member of
 * the family whose room it is, the host of the video live room it is, its viewers while they watch
 * (RoomsArea's joinliveroom.php, LiveArea's endmic.php), and each account that has joined
 * or written to that room (a live room's page writes to "roomchat_<room id>_<its user>"); each account
 * fetches what is held for it (im/sip_fetch.php), which is then no longer held. A call's answer or end
 * (im/sip_state.php: call id, code 200 the answer, any other its end) is held for the other side as
 * the call's state (9 answered, 6 refused by the callee, 10 ended); a call the caller ends unanswered
 * is held for the callee as a missed call (the app's "missed_call" message) in place of its invite. A gift message to a
 * room is paid for as gift/gift_send takes it (RoomsArea.chargeRoomGift) and refused when it can't be. A chat picture,
 * voice or video uploaded to the object store is registered for its message
 * (message/upload_file.php), which answers the file's address as the message's "mid"; a chat file sent
 * in the request (message/upload.php, ChatActivity's pictures and voice) is kept there first; message/geturl.php
 * leads to a stored file by its address. The relays of a call's media (sys/rtpserv.php, data.list): none, the calls
 * here carry no media.
 */
class MessagesArea implements BackendServer.Area {

    /** The accounts that registered, with the time of their registration. */
    private final Map<String, Long> registered = new LinkedHashMap<>();
    /** What is held for each account, oldest first: messages and call invites. */
    private final Map<String, List<JSONObject>> held = new LinkedHashMap<>();
    /** The accounts of each chat room ("roomchat_<id>"), in joining order. */
    private final Map<String, Set<String>> rooms = new LinkedHashMap<>();
    private int nextId = 1;
    /** Each call invite by its id, with "answered" or "ended" once it is. */
    private final Map<String, JSONObject> calls = new LinkedHashMap<>();
    /** The times (ms) of the messages sent between each pair of accounts ("a|b", the smaller id first). */
    private final Map<String, List<Long>> between = new LinkedHashMap<>();
    /** The app's service accounts (ApplicationBase: the secretary 8000, the system 9000): they take messages, nobody signs in as them. */
    private static final Set<String> SERVICE_ACCOUNTS = Set.of("8000", "9000");

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "sys/rtpserv":
                return BackendServer.ok("").put("data", new JSONObject().put("list", new JSONArray()));
            case "im/sip_register":
                return register(caller);
            case "im/sip_send":
                return send(server, p, caller);
            case "im/sip_call":
                return call(server, p, caller);
            case "im/sip_state":
                return callState(p, caller);
            case "im/sip_fetch":
                return fetch(caller);
            case "groupmessage/init":
                return roomInit(server, p, caller);
            case "message/upload_file":
                return uploadFile(server, p, caller);
            case "message/upload":
                return upload(server, p, caller);
            case "message/geturl":
                return fileAddress(server, p);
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
            JSONObject refused = server.area(RoomsArea.class).chargeRoomGift(server, to.split("_")[1], text(p.get("type")), body, caller);
            if (refused != null) {
                return refused;
            }
            // a live room's page sends to "roomchat_<room>_<itself>": the room is the part after "roomchat_";
            // a video live room's host is one of its members
            String roomId = to.split("_")[1];
            if (List.of("Text", "LongText").contains(text(p.get("type"))) && server.area(LiveArea.class).muted.getOrDefault(roomId, List.of()).contains(from)) {
                return BackendServer.error(1, "你已被禁言");   // (LiveArea's live_forbidden)
            }
            to = "roomchat_" + roomId;
            Set<String> members = rooms.computeIfAbsent(to, k -> new LinkedHashSet<>());
            members.add(from);
            JSONObject live = server.area(RoomsArea.class).liveRoom(roomId);
            if (live != null) {
                members.add(live.optString("userid"));
            }
            JSONObject family = server.area(SocialArea.class).familyOfRoom(roomId);
            if (family != null) {
                JSONArray familyMembers = family.getJSONArray("members");
                for (int i = 0; i < familyMembers.length(); i++) {
                    members.add(familyMembers.getString(i));
                }
            }
            message.put("from", to + "_" + from);
            message.put("to", to);
            for (String member : members) {
                if (!member.equals(from)) {
                    hold(member, new JSONObject(message.toString()));
                }
            }
        } else {
            if (server.user(to) == null && !SERVICE_ACCOUNTS.contains(to)) {
                return BackendServer.error(404, "用户不存在");
            }
            message.put("from", from);
            message.put("to", to);
            hold(to, message);
            if (!"ReadMsg".equals(text(p.get("type")))) {   // (a read receipt is no message of the pair's)
                between.computeIfAbsent(pair(from, to), k -> new ArrayList<>()).add(System.currentTimeMillis());
            }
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
        calls.put(invite.getString("id"), invite);
        JSONObject answer = BackendServer.ok("");
        answer.put("call_id", invite.getString("id"));
        return answer;
    }

    /**
     * A call the server places between two users (the video speed match's pair): one call of that type from the
     * first to the second, which rings on both phones, each invited by the other; either side's answer connects it.
     */
    void placeCall(String from, String to, String type) throws JSONException {
        JSONObject invite = new JSONObject().put("kind", "call").put("from", from).put("to", to).put("type", type).put("id", "call" + nextId++);
        hold(from, new JSONObject(invite.toString()).put("from", to).put("to", from));
        hold(to, invite);
        calls.put(invite.getString("id"), invite.put("both", true));
    }

    /** call_id, code: the call's answer (200) or its end, held for the other side as the call's state. */
    private JSONObject callState(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject call = calls.get(text(p.get("call_id")));
        String me = caller == null ? "" : caller.optString("userid");
        if (call == null || call.has("ended") || !(me.equals(call.optString("from")) || me.equals(call.optString("to")))) {
            return BackendServer.error(1, "没有这个通话");
        }
        boolean byCaller = me.equals(call.optString("from"));
        String other = byCaller ? call.optString("to") : call.optString("from");
        boolean answered = call.has("answered");
        if ("200".equals(text(p.get("code")))) {
            if (byCaller && !call.has("both") || answered) {
                return BackendServer.error(1, "通话已接通");
            }
            call.put("answered", true);
            hold(other, new JSONObject().put("kind", "state").put("state", 9));
            return BackendServer.ok("");
        }
        call.put("ended", true);
        // an invite not yet fetched is taken back: only the missed call reaches her
        if (!(byCaller && !answered && held.getOrDefault(other, new ArrayList<>()).remove(call))) {
            hold(other, new JSONObject().put("kind", "state").put("state", answered || byCaller ? 10 : 6));
        }
        if (byCaller && !answered) {
            JSONObject missed = new JSONObject().put("cmd", "missed_call").put("data",
                    new JSONObject().put("call_type", call.optString("type")).put("callid", call.optString("id")));
            JSONObject message = new JSONObject();
            message.put("kind", "message");
            message.put("type", "missed_call");
            message.put("body", java.util.Base64.getEncoder().encodeToString(missed.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            message.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            message.put("id", String.valueOf(nextId++));
            message.put("from", me);
            message.put("to", other);
            hold(other, message);
        }
        return BackendServer.ok("");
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

    /**
     * room_id: a family's chat room as its screen sets up (SendBean under "data"): its group key
     * (where its messages go), name, family, and the caller's role ("15" the head, "1" a member,
     * "0" a visitor).
     */
    private JSONObject roomInit(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String roomId = text(p.get("room_id"));
        JSONObject family = server.area(SocialArea.class).familyOfRoom(roomId);
        if (family == null) {
            return BackendServer.error(1, "房间不存在");
        }
        String userId = caller.optString("userid");
        boolean member = family.getJSONArray("members").toString().contains("\"" + userId + "\"");
        JSONObject init = new JSONObject();
        init.put("room_id", roomId);
        init.put("familyid", family.optString("id"));
        init.put("name", family.optString("name"));
        init.put("group_key", "roomchat_" + roomId);
        init.put("msgtype", "myfamily");
        init.put("is_member", member ? "1" : "0");
        init.put("role", !member ? "0" : userId.equals(family.optString("owner")) ? "15" : "1");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("init", init));
        return answer;
    }

    /**
     * mediatype, file_url ("/" and the object's key), fromType, to_userid, roomid, file_from_type:
     * a file of the object store sent in a chat; the answer's mid is its address on the store.
     */
    private JSONObject uploadFile(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String key = text(p.get("file_url")).replaceFirst("^/", "");
        if (key.isEmpty() || server.objects.get(key) == null) {
            return BackendServer.error(1, "文件不存在");
        }
        String to = text(p.get("to_userid"));
        if (!to.isEmpty() && server.user(to) == null) {
            return BackendServer.error(404, "用户不存在");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("mid", "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key);
        return answer;
    }

    /**
     * A chat file sent in the body (the "attachment" part, with mediatype and fromType): kept on
     * the object store under chat/, the answer's mid (at the top, errno 0) is its address there.
     */
    private JSONObject upload(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String file = p.get("attachment.file");
        if (file == null || file.isEmpty()) {
            return BackendServer.error(1, "文件不存在");
        }
        String ending = "voice".equals(p.get("mediatype")) ? ".aac" : "video".equals(p.get("mediatype")) ? ".mp4" : ".jpg";
        String key = "chat/" + caller.optString("userid") + "_" + (nextId++) + ending;
        server.objects.put(key, file.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        JSONObject answer = BackendServer.ok("");
        answer.put("mid", "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key);
        return answer;
    }

    /**
     * mid (a chat file's address on the object store, as upload and upload_file answer it, or its key), m, w, h: the
     * file itself, by a redirect to its address (the chat downloads a received voice or video this way); with cover=1 a
     * video's cover, kept beside it under its key and ".jpg" (ChatMessageSender.uploadMessage), when there is one; 404
     * when the store holds no such file.
     */
    private JSONObject fileAddress(BackendServer server, Map<String, String> p) throws JSONException {
        String store = "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/";
        String key = text(p.get("mid")).replaceFirst("^" + java.util.regex.Pattern.quote(store), "").replaceFirst("^/", "");
        if (key.isEmpty() || server.objects.get(key) == null) {
            return null;
        }
        boolean cover = "1".equals(p.get("cover")) && server.objects.get(key + ".jpg") != null;
        return new JSONObject().put(BackendServer.MOVED, store + key + (cover ? ".jpg" : ""));
    }

    /** A push of the server (a JSON body the app's receiver reads by its "cmd") held for the account. */
    void push(String account, JSONObject body) throws JSONException {
        sendAs("9000", account, "Text", body);
    }

    /** A message the server sends in a user's name (from), such as a card of the server's (a CP invitation's), held for the account. */
    void sendAs(String from, String account, String type, JSONObject body) throws JSONException {
        JSONObject message = new JSONObject();
        message.put("kind", "message");
        message.put("type", type);
        message.put("body", java.util.Base64.getEncoder().encodeToString(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        message.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        message.put("id", String.valueOf(nextId++));
        message.put("from", from);
        message.put("to", account);
        hold(account, message);
    }

    /** A viewer entering (in) or leaving a video live room: a member of its chat room ("roomchat_<room id>") meanwhile. */
    void liveViewer(String roomId, String userId, boolean in) {
        Set<String> members = rooms.computeIfAbsent("roomchat_" + roomId, k -> new LinkedHashSet<>());
        if (in) {
            members.add(userId);
        } else {
            members.remove(userId);
        }
    }

    private void hold(String account, JSONObject item) {
        held.computeIfAbsent(account, k -> new ArrayList<>()).add(item);
    }

    /** The times (ms) of the messages the two accounts sent each other through this server, oldest first. */
    List<Long> sentBetween(String a, String b) {
        return new ArrayList<>(between.getOrDefault(pair(a, b), new ArrayList<>()));
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    /** What is held for that account and not yet fetched (read by tests). */
    List<JSONObject> heldFor(String account) {
        return new ArrayList<>(held.getOrDefault(account, new ArrayList<>()));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
