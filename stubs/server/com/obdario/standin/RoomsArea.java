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
 * Stand-in for the backend's audio room endpoints (part of BackendServer, not the real service):
 * rooms are opened by their owners, listed per room type, joined and left, all from this server's
 * state.
 * <ul>
 * <li>groupmessage/create_audio_room: the signed-in caller opens a room (room_name, room_type,
 * room_pic, live_model) and is its first member; its roomid comes back.</li>
 * <li>groupmessage/get_audio_room_list: the open rooms of room_type (all types when empty), newest
 * first, one page from offset of limit (default 20); each room's tag is the link that enters it
 * ("obdario://audio_room_live?roomid=...") and room_people_num counts its members.</li>
 * <li>groupmessage/joinaudioroom: the caller enters the room roomid: status "1" with the room's
 * name, type, owner and model; a room that is closed or unknown answers status "3" with the
 * reason in content.</li>
 * <li>groupmessage/exit_audio_room: the caller leaves the room roomid; its owner leaving with
 * scene "playend" closes it.</li>
 * <li>groupmessage/get_audio_room_users: the room's members (userlist, from the stored profiles)
 * with status "1", or status "2" once the room is closed.</li>
 * <li>live/createroom: the caller opens a video live room (roomname); live/playend (roomid) ends it.</li>
 * <li>friend/addfollow: the caller follows the user userid.</li>
 * <li>live/get_all_follow_list: the open video live rooms of the users the caller follows
 * (mode_type "1"), one page from offset (20 a page); each room's tag is
 * "obdario://live?roomid=...".</li>
 * <li>live/check_live_status: the room roomid's state (fettle "1" live, "0" ended).</li>
 * </ul>
 */
public class RoomsArea implements BackendServer.Area {

    /** Rooms by id, in opening order. */
    private final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    /** The ids of the users in each room, in joining order. */
    private final Map<String, Set<String>> members = new LinkedHashMap<>();
    private int nextRoomId = 9001;
    /** Video live rooms by id, in opening order: roomid, userid, roomname, fettle. */
    private final Map<String, JSONObject> liveRooms = new LinkedHashMap<>();
    private int nextLiveRoomId = 7001;
    /** Whom each user follows, by user id. */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "groupmessage/create_audio_room":
                return create(p, caller);
            case "groupmessage/get_audio_room_list":
                return list(p);
            case "groupmessage/joinaudioroom":
                return join(p, caller);
            case "groupmessage/exit_audio_room":
                return exit(p, caller);
            case "groupmessage/get_audio_room_users":
                return users(server, p);
            case "live/createroom":
                return createLive(p, caller);
            case "live/playend":
                return closeLive(p, caller);
            case "friend/addfollow":
                return follow(server, p, caller);
            case "live/get_all_follow_list":
                return followedLives(server, p, caller);
            case "live/check_live_status":
                return liveStatus(p);
            default:
                return null;
        }
    }

    private JSONObject create(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String name = text(p.get("room_name")).trim();
        if (name.isEmpty()) {
            return BackendServer.error(1, "请输入房间名称");
        }
        String roomId = String.valueOf(nextRoomId++);
        JSONObject room = new JSONObject();
        room.put("roomid", roomId);
        room.put("room_name", name);
        room.put("room_type", text(p.get("room_type")));
        room.put("room_pic", text(p.get("room_pic")));
        room.put("live_model", text(p.get("live_model")));
        room.put("userid", caller.optString("userid"));
        room.put("username", caller.optString("nickname"));
        room.put("open", true);
        rooms.put(roomId, room);
        Set<String> inRoom = new LinkedHashSet<>();
        inRoom.add(caller.optString("userid"));
        members.put(roomId, inRoom);
        JSONObject answer = BackendServer.ok("创建成功");
        JSONObject data = new JSONObject();
        data.put("roomid", roomId);
        answer.put("data", data);
        return answer;
    }

    private JSONObject list(Map<String, String> p) throws JSONException {
        String type = text(p.get("room_type"));
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject room : rooms.values()) {
            if (room.optBoolean("open") && (type.isEmpty() || type.equals(room.optString("room_type")))) {
                open.add(0, room);
            }
        }
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = toInt(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < open.size() && page.length() < limit; i++) {
            JSONObject room = open.get(i);
            String roomId = room.optString("roomid");
            JSONObject item = new JSONObject();
            item.put("roomid", roomId);
            item.put("room_name", room.optString("room_name"));
            item.put("room_type", room.optString("room_type"));
            item.put("room_pic", room.optString("room_pic"));
            item.put("room_people_num", String.valueOf(members.get(roomId).size()));
            item.put("people_num_desc", members.get(roomId).size() + "人");
            item.put("tag", "obdario://audio_room_live?roomid=" + roomId);
            page.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", page);
        data.put("empty_tips", open.isEmpty() ? "暂无房间" : "");
        data.put("empty_icon", "");
        data.put("show_audio_room_airdrop_icon", "0");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject join(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String roomId = text(p.get("roomid"));
        JSONObject room = rooms.get(roomId);
        JSONObject data = new JSONObject();
        if (room == null || !room.optBoolean("open")) {
            data.put("status", "3");
            JSONObject answer = BackendServer.ok(room == null ? "房间不存在" : "房间已关闭");
            answer.put("data", data);
            return answer;
        }
        members.get(roomId).add(caller.optString("userid"));
        data.put("status", "1");
        data.put("roomid", roomId);
        data.put("room_name", room.optString("room_name"));
        data.put("room_type", room.optString("room_type"));
        data.put("live_model", room.optString("live_model"));
        data.put("userid", room.optString("userid"));
        data.put("username", room.optString("username"));
        data.put("show_toast", "");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject exit(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String roomId = text(p.get("roomid"));
        JSONObject room = rooms.get(roomId);
        if (room == null) {
            return BackendServer.error(1, "房间不存在");
        }
        String userId = caller.optString("userid");
        members.get(roomId).remove(userId);
        if (userId.equals(room.optString("userid")) && "playend".equals(p.get("scene"))) {
            room.put("open", false);
        }
        JSONObject answer = BackendServer.ok("");
        JSONObject data = new JSONObject();
        data.put("roomid", roomId);
        answer.put("data", data);
        return answer;
    }

    private JSONObject users(BackendServer server, Map<String, String> p) throws JSONException {
        String roomId = text(p.get("roomid"));
        JSONObject room = rooms.get(roomId);
        if (room == null) {
            return BackendServer.error(1, "房间不存在");
        }
        JSONObject data = new JSONObject();
        data.put("status", room.optBoolean("open") ? "1" : "2");
        JSONArray userlist = new JSONArray();
        for (String userId : members.get(roomId)) {
            JSONObject user = server.user(userId);
            if (user != null) {
                JSONObject item = new JSONObject();
                item.put("userid", userId);
                item.put("nickname", user.optString("nickname"));
                item.put("avatar", user.optString("avatar"));
                item.put("gender", user.optString("gender"));
                userlist.put(item);
            }
        }
        data.put("userlist", userlist);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    // ---- video live rooms ----

    private JSONObject createLive(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        for (JSONObject room : liveRooms.values()) {
            if (room.optString("userid").equals(userId) && "1".equals(room.optString("fettle"))) {
                return BackendServer.error(1, "你正在直播中");
            }
        }
        JSONObject room = new JSONObject();
        room.put("roomid", String.valueOf(nextLiveRoomId++));
        room.put("userid", userId);
        room.put("roomname", p.get("roomname") == null ? caller.optString("nickname") + "的直播间" : p.get("roomname"));
        room.put("fettle", "1");
        liveRooms.put(room.getString("roomid"), room);
        JSONObject data = new JSONObject();
        data.put("roomid", room.getString("roomid"));
        data.put("playurl", playUrl(room.getString("roomid")));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject closeLive(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = liveRooms.get(text(p.get("roomid")));
        if (caller == null || room == null || !room.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "直播间不存在");
        }
        room.put("fettle", "0");
        return BackendServer.ok("直播已结束");
    }

    private JSONObject follow(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = text(p.get("userid"));
        if (server.user(userId) == null || userId.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "用户不存在");
        }
        follows.computeIfAbsent(caller.optString("userid"), id -> new LinkedHashSet<>()).add(userId);
        return BackendServer.ok("关注成功");
    }

    /** The ids of the users whom the user follows, in the order followed (SocialArea's lists read them). */
    Set<String> followed(String userId) {
        return new LinkedHashSet<>(follows.getOrDefault(userId, new LinkedHashSet<>()));
    }

    private JSONObject followedLives(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        Set<String> followed = follows.getOrDefault(caller.optString("userid"), new LinkedHashSet<>());
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject room : liveRooms.values()) {
            if ("1".equals(room.optString("fettle")) && followed.contains(room.optString("userid"))) {
                open.add(0, room);
            }
        }
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        JSONArray data = new JSONArray();
        for (int i = offset; i < open.size() && data.length() < 20; i++) {
            JSONObject room = open.get(i);
            JSONObject anchor = server.user(room.optString("userid"));
            JSONObject item = new JSONObject();
            item.put("mode_type", "1");
            item.put("roomid", room.optString("roomid"));
            item.put("roomname", room.optString("roomname"));
            item.put("userid", room.optString("userid"));
            item.put("nickname", anchor == null ? "" : anchor.optString("nickname"));
            item.put("avatar", anchor == null ? "" : anchor.optString("avatar"));
            item.put("playurl", playUrl(room.optString("roomid")));
            item.put("fettle", room.optString("fettle"));
            item.put("tag", "obdario://live?roomid=" + room.optString("roomid"));
            data.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject liveStatus(Map<String, String> p) throws JSONException {
        JSONObject room = liveRooms.get(text(p.get("roomid")));
        if (room == null) {
            return BackendServer.error(4002, "直播间不存在");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("fettle", room.optString("fettle"));
        answer.put("bgpic", "");
        return answer;
    }

    private static String playUrl(String roomId) {
        return "rtmp://live.obdario.test/live/" + roomId;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
