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
 * <li>groupmessage/audio_room_init: the room setup (scenes, name rules with the caller's nickname as
 * the default name, cover); the owner of an open room is refused with its link.</li>
 * <li>groupmessage/get_audio_room_list: the open rooms of room_type (all types when empty or "hot"),
 * newest first, with the create button's link (create_room), one page from offset of limit (default 20); each room's tag is the link that enters it
 * ("obdario://audio_room_live?roomid=...") and room_people_num counts its members.</li>
 * <li>groupmessage/joinaudioroom: the caller enters the room roomid: status "1" with the room's
 * name, type, owner and model, the caller's role ("1" for its owner, "0" for a member), the room menu of each role
 * (set_config, its share entry) and the room's share (share_conf); a room that is closed or unknown answers status "3" with the
 * reason in content.</li>
 * <li>groupmessage/exit_audio_room: the caller leaves the room roomid; its owner leaving with
 * scene "playend" closes it; check_exit_audio_room, the check before a leave: a dialog that asks first for one in the
 * room's line for the sale seat or its top bidder, nothing to ask for others.</li>
 * <li>groupmessage/get_audio_room_users: the room's members (userlist, from the stored profiles)
 * and its owner on the compere's seat (compere_userinfo) with status "1", or status "2" once the room is closed;
 * in a sale room (room_type "1") also its auction (guest_info, bidder_list, price_increase), the guest button (guest_operate, 申请上拍)
 * and the line for the sale seat (apply_guest_userids, its first on the wait seat: wait_guest).</li>
 * <li>groupmessage/audio_room_auction_offer, audio_room_check_bidder_auction,
 * check_audio_room_guest_auction_end: a sale room's auction (its first member after the owner on
 * the sale seat): bids above the highest, each bidder paying what its bid adds; the caller's bid;
 * the highest bidder; setting/common_tag with a room and a game, the game started in the room (game_info),
 * or with a room and its game's code, the game ended by the owner;
 * game/join_game its loading (the game's id as sud_mgid, its card's size), game/get_code the caller's code;
 * audio_room_guest_apply_page, the apply-for-sale form (relation types, base prices), audio_room_guest_apply, a member
 * joining the line for the sale seat, audio_room_guest_apply_list, that line.</li>
 * <li>groupmessage/audio_room_applymic_list, audio_room_applymic, cancel_audio_room_applymic: the
 * room's mic queue, its apply link, a member joining it (once, for a seat) and leaving it;
 * audio_room_mike_position_list, the queue as the host's count reads it (applymic's userlist).</li>
 * <li>get_audio_room_users also gives the eight mic seats (mike_userlist), the room's title and count
 * (top_left) and a queued caller's seat (apply_mike_info); joinaudioroom the room menu of each role
 * (level, background for the creator, invitations, relationships in a sale room, games, share), the
 * close popup (click_close_popup) and the room's background (room_bg).</li>
 * <li>groupmessage/audio_room_user_permission, audio_room_applymic_invite_userlist, audio_room_invite_mic:
 * the owner's actions on a free seat (invite), the applicants (or, for "share", the invite page's
 * texts), an applicant seated by the owner; leaving a room frees its seat and queue place; for a seated user
 * the owner's actions are 闭麦 (its link: close_audio_room_mike, the seat's mic closed: mike_status "0") and
 * 踢出房间 (audio_room_kick_out: the user out of the room, its seat and queue, and refused entry).</li>
 * <li>groupmessage/audio_room_level (10 experience a visitor, 100 a level), audio_room_bg_list and
 * set_audio_room_bg (three plain pictures on the object store; the owner picks), audio_room_invite_friend
 * (kept; the chat card the app sends the invitee), check_audio_room_invite, user_auction_relation (each
 * sale room's top bidder and its guest, at the top bid; the pinned one on top); user_auction_relation_detail (a pair's
 * relationship with its actions), _conceal, _relieve, _settop, user_show_relation_list and user_relation_set_show (one of
 * the pair hides it, ends it, pins it, lists and chooses the shown one).</li>
 * <li>live/createroom: the caller opens a video live room (roomname); live/playend (roomid) ends it.</li>
 * <li>friend/addfollow: the caller follows the user userid.</li>
 * <li>live/get_all_follow_list: the open video live rooms of the users the caller follows
 * (mode_type "1"), one page from offset (20 a page); each room's tag is
 * "obdario://live?roomid=...".</li>
 * <li>live/check_live_status: the room roomid's state (fettle "1" live, "0" ended) and its host's nickname.</li>
 * <li>live/getstreamlist: the open video live rooms, newest first, one page from offset of limit.</li>
 * <li>live/joinliveroom: the caller watches the room roomid (counted in its viewers): its player
 * settings and the room, status "connected" while live and "disconnected" once ended; a viewer's menu (viewer_menu) holds 连麦 (connect).</li>
 * <li>live/createroom answers the host's menu (liver_menu) with the PK entry (createpk) and the share entry (share).</li>
 * <li>live/live_pk_list (roomid): the live host's PK panel: the search bar, the random PK entry and
 * the other hosts live now, each with its invite link; live/invite_pk (userid, roomid): the host
 * invites another live host (kept, one invitation a host; the row then reads "已邀请"; held for the invited host as the
 * push live_invite_pk); accept_invite_pk (userid, from_roomid, my_roomid) starts the PK and pushes its start (live_pk_start)
 * to both hosts; refuse_invite_pk (userid, roomid) drops the invitation;
 * live/start_random_pk (roomid): the host starts matching, refused while no other host is live; stop_random_pk, it stops;
 * search_pk_list (keyword): the other live hosts by part of the name or the id; my_pk_list: the host's PKs (each invitation
 * sent or taken); get_live_config and set_live_config (roomid): the host's PK switches as set and the count of the hosts the
 * room takes no invitation from; not_accept_userlist and live_not_accept_action (roomid, userid, action "add" or "delete"):
 * those hosts, one put on or taken off.</li>
 * <li>groupmessage/audio_room_pk_list (roomid): a voice room owner's 跨房PK page: the other open rooms in no PK, each with its
 * invite link, and the random match; audio_room_invite_pk (roomid): the owner invites one (kept; the card held for its owner as the
 * message "audio_room_invite_pk"); audio_room_accept_invite_pk (from_roomid, my_roomid): the invited owner accepts, the PK starts
 * in both rooms (each owner is sent "audio_room_pk_start"; get_audio_room_users gives each room's pk_data, its room on the left,
 * and joinaudioroom the PK's sheet, restart_pk, whose close asks first); audio_room_refuse_invite_pk (roomid): the invitation
 * dropped, the inviter sent a toast message ("live_toast"); audio_room_pk_exit (roomid): the PK ends in both; audio_room_pk_end
 * (roomid): its time is up, and the PK (its result) stays through its punishment, a minute, then ends in both;
 * audio_room_start_random_pk (roomid): the room waits for a match (its card's texts, live_room_random_pk_button), or is matched with
 * the room waiting and their PK starts; audio_room_stop_random_pk: it stops waiting.</li>
 * <li>gift/gift_list with a type (the room gift panel's LiveGiftListTask; the shop's list has none and
 * is SocialArea's): every gift BackendServer sells, in one list (id, name, price, multi "1").</li>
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
                return join(server, p, caller);
            case "groupmessage/exit_audio_room":
                return exit(p, caller);
            case "groupmessage/check_exit_audio_room":
                return checkExit(p, caller);
            case "groupmessage/get_audio_room_users":
                return users(server, p, caller);
            case "groupmessage/audio_room_auction_offer":
                return offer(server, p, caller);
            case "groupmessage/audio_room_check_bidder_auction":
                return checkBidder(p, caller);
            case "groupmessage/check_audio_room_guest_auction_end":
                return checkAuctionEnd(server, p);
            case "live/createroom":
                return createLive(p, caller);
            case "live/playend":
                return closeLive(p, caller);
            case "gift/gift_list":
                return p.containsKey("type") ? roomGiftList(server) : null;
            case "friend/addfollow":
                return follow(server, p, caller);
            case "live/get_all_follow_list":
                return followedLives(server, p, caller);
            case "live/check_live_status":
                return liveStatus(server, p, caller);
            case "groupmessage/audio_room_applymic_list":
                return micApplications(server, p, caller);
            case "groupmessage/audio_room_mike_position_list":
                return micPositionList(server, p);
            case "groupmessage/audio_room_applymic":
                return applyMic(p, caller);
            case "groupmessage/cancel_audio_room_applymic":
                return cancelMic(p, caller);
            case "groupmessage/audio_room_init":
                return roomSetup(caller);
            case "groupmessage/audio_room_user_permission":
                return seatActions(p, caller);
            case "groupmessage/audio_room_applymic_invite_userlist":
                return inviteList(server, p, caller);
            case "setting/common_tag":
                return startGame(server, p, caller);
            case "game/join_game":
                return gameJoinConfig(p);
            case "game/get_code":
                return caller == null ? null : BackendServer.ok("").put("data", new JSONObject().put("code", "code-" + caller.optString("userid")));
            case "groupmessage/audio_room_guest_apply_list":
                return guestApplicants(server, p);
            case "groupmessage/audio_room_guest_apply_page":
                return applySalePage(server, p, caller);
            case "groupmessage/audio_room_guest_apply":
                return applySale(p, caller);
            case "groupmessage/close_audio_room_mike":
                return closeMike(p, caller);
            case "groupmessage/audio_room_kick_out":
                return kickOut(p, caller);
            case "groupmessage/audio_room_invite_mic":
                return seatApplicant(p, caller);
            case "groupmessage/audio_room_level":
                return level(p);
            case "groupmessage/audio_room_bg_list":
                return backgrounds(server, p);
            case "groupmessage/set_audio_room_bg":
                return setBackground(p, caller);
            case "groupmessage/check_audio_room_invite":
                return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.ok("");
            case "groupmessage/audio_room_invite_friend":
                return inviteFriend(server, p, caller);
            case "groupmessage/user_auction_relation":
                return relations(server, p, caller);
            case "groupmessage/user_auction_relation_detail":
                return relationDetail(server, p);
            case "groupmessage/user_auction_relation_conceal":
            case "groupmessage/user_auction_relation_relieve":
            case "groupmessage/user_auction_relation_settop":
            case "groupmessage/user_relation_set_show":
                return relationAction(endpoint, p, caller);
            case "groupmessage/user_show_relation_list":
                return shownRelations(server, p);
            // the voice room's PK: its choice, 站内PK and the PK rank
            case "groupmessage/pk_type_check":
                return pkTypeCheck(server, p, caller);
            case "groupmessage/pk_internal_open_set":
                return insidePkSetting(p, caller);
            case "groupmessage/set_audio_room_pk_config":
                return setInsidePkTime(p, caller);
            case "groupmessage/create_pk_internal":
                return createInsidePk(server, p, caller);
            case "groupmessage/get_audioroom_pk_ranklist":
                return pkRank(server, p);
            case "live/getstreamlist":
                return streamList(server, p);
            case "live/joinliveroom":
                return joinLive(server, p, caller);
            case "live/live_pk_list":
                return pkList(server, p, caller);
            case "live/invite_pk":
                return invitePk(server, p, caller);
            case "live/accept_invite_pk":
                return acceptInvitePk(server, p, caller);
            case "live/refuse_invite_pk":
                return refuseInvitePk(p, caller);
            case "live/start_random_pk":
                return startRandomPk(p, caller);
            case "live/stop_random_pk":
                return stopRandomPk(caller);
            case "live/search_pk_list":
                return searchPk(server, p, caller);
            case "live/my_pk_list":
                return myPks(server, p, caller);
            case "live/get_live_config":
                return liveConfig(p, caller);
            case "live/set_live_config":
                return setLiveConfig(p, caller);
            case "live/not_accept_userlist":
                return notAcceptList(server, p, caller);
            case "live/live_not_accept_action":
                return notAcceptAction(server, p, caller);
            // 跨房PK and the random match between voice rooms
            case "groupmessage/audio_room_pk_list":
                return audioPkList(server, p, caller);
            case "groupmessage/audio_room_invite_pk":
                return inviteAudioPk(server, p, caller);
            case "groupmessage/audio_room_accept_invite_pk":
                return acceptAudioPk(server, p, caller);
            case "groupmessage/audio_room_refuse_invite_pk":
                return refuseAudioPk(server, p, caller);
            case "groupmessage/audio_room_pk_exit":
                return endAudioPk(p, caller);
            case "groupmessage/audio_room_pk_end":
                return audioPkTimeUp(p, caller);
            case "groupmessage/audio_room_start_random_pk":
                return startAudioRandomPk(server, p, caller);
            case "groupmessage/audio_room_stop_random_pk":
                return audioRandomQueue.removeIf(roomId -> caller != null && rooms.get(roomId).optString("userid").equals(caller.optString("userid")))
                        ? BackendServer.ok("已取消匹配") : BackendServer.error(1, "你没有在匹配");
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
            if (room.optBoolean("open") && (type.isEmpty() || type.equals("hot") || type.equals(room.optString("room_type")))) {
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
            item.put("tag", "obdario://audio_room_live?roomid=" + roomId + "&room_type=" + room.optString("room_type"));
            page.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", page);
        data.put("empty_tips", open.isEmpty() ? "暂无房间" : "");
        data.put("empty_icon", "");
        data.put("show_audio_room_airdrop_icon", "0");
        // the list's create button opens the room setup (ConfigResponseParser: audio_room_create)
        JSONObject createRoom = new JSONObject();
        createRoom.put("create_tag", "obdario://audio_room_create");
        createRoom.put("create_icon", "");
        createRoom.put("live_model", "3");
        createRoom.put("show_red", "0");
        data.put("create_room", createRoom);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject join(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String roomId = text(p.get("roomid"));
        JSONObject room = rooms.get(roomId);
        JSONObject data = new JSONObject();
        boolean kicked = kickedOut.contains(roomId + "/" + caller.optString("userid"));
        if (room == null || !room.optBoolean("open") || kicked) {
            data.put("status", "3");
            JSONObject answer = BackendServer.ok(room == null ? "房间不存在" : kicked ? "你已被踢出房间" : "房间已关闭");
            answer.put("data", data);
            return answer;
        }
        members.get(roomId).add(caller.optString("userid"));
        visitors.computeIfAbsent(roomId, id -> new LinkedHashSet<>()).add(caller.optString("userid"));
        // in a sale room ("1", the 拍卖 scene) the first member after its owner takes the sale seat
        if ("1".equals(room.optString("room_type")) && !auctions.containsKey(roomId) && !room.optString("userid").equals(caller.optString("userid"))) {
            auctions.put(roomId, new JSONObject().put("guest", caller.optString("userid")).put("highest", 0).put("bids", new JSONObject()));
        }
        data.put("status", "1");
        data.put("roomid", roomId);
        data.put("room_name", room.optString("room_name"));
        data.put("room_type", room.optString("room_type"));
        data.put("live_model", room.optString("live_model"));
        data.put("userid", room.optString("userid"));
        data.put("username", room.optString("username"));
        data.put("show_toast", "");
        data.put("audio_room_owner", room.optString("userid"));
        data.put("audio_room_owner_nickname", room.optString("username"));
        data.put("audio_room_owner_avatar", "");
        // the owner's role is the creator's ("1"), anyone else's a member's ("0", the viewers' menu);
        // the room menu of each role holds the share entry
        boolean owner = room.optString("userid").equals(caller.optString("userid"));
        data.put("role", new JSONArray().put(owner ? "1" : "0"));
        data.put("set_config", new JSONObject().put("creator", menu(room, true)).put("viewer", menu(room, false)));
        // the PK entry's red dot: new while the caller has not seen the PKs held since (pk<n>, n counting them)
        data.put("toolbar_show_red_list", new JSONArray().put("pk" + (1 + pkScores.size())));
        data.put("click_close_popup", "1");   // the close button offers leaving or minimising (RoomClosePopup)
        // a 跨房PK's sheet (the PK entry's, while it runs): its close asks first, and 结束PK (obdario://tag_confirm) ends it (audio_room_pk_exit)
        data.put("restart_pk", new JSONObject().put("title", "跨房PK进行中").put("close_popup", new JSONObject().put("content", "确定结束本场PK吗？")
                .put("button", new JSONArray().put(new JSONObject().put("text", "取消").put("tag", "obdario://close")).put(new JSONObject().put("text", "结束PK").put("tag", "obdario://tag_confirm")))));
        data.put("room_bg", backgroundPicture(server, room.optString("bg_id", BACKGROUNDS[0][0])));
        JSONObject share = new JSONObject();
        share.put("title", "{anchor_name}的房间：" + room.optString("room_name"));
        share.put("body", "快来" + room.optString("room_name") + "一起聊天");
        share.put("url", "https://share.obdario.test/audio_room.php?roomid={roomid}&from={from_userid}");
        share.put("imgurl", "");
        share.put("share_dialog_title", "分享房间");
        share.put("share_dialog_desc", "邀请好友来" + room.optString("room_name"));
        share.put("show_rensavio", "0");
        data.put("share_conf", share);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    // ---- the voice room's PK ----

    /** The voice-room PKs held, oldest first: each its rooms (left, right) and a 跨房PK's scores (score_<roomid>: the coins of the room's gifts in it). */
    private final List<JSONObject> pkScores = new ArrayList<>();

    /**
     * pk_type_check.php (roomid): the owner's PK choice (AudioRoomPkTypeCheckResult's pk_check_popup): 站内PK
     * (pk_internal), 跨房PK (pk_crossroom) with the other open rooms counted, and the PK rank's icon.
     */
    private JSONObject pkTypeCheck(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = ownRoomOf(p, caller);
        if (room == null) {
            return BackendServer.error(1, "只有房主可以发起PK");
        }
        int others = 0;
        for (JSONObject each : rooms.values()) {
            others += each.optBoolean("open") && each != room ? 1 : 0;
        }
        JSONArray choices = new JSONArray();
        choices.put(new JSONObject().put("key", "pk_internal").put("title", "站内PK").put("desc", "房间内麦上用户分红蓝两队PK").put("img", ""));
        choices.put(new JSONObject().put("key", "pk_crossroom").put("title", "跨房PK").put("desc", others + "个房间在线，邀请其他房间PK").put("img", ""));
        JSONObject popup = new JSONObject().put("title", "选择PK玩法").put("check_list", choices)
                .put("rank_icon", plainPicture(server, "audioroom_pk/rank_icon.png", 0xFFB300, 48, 48));
        return BackendServer.ok("").put("data", new JSONObject().put("pk_check_popup", popup));
    }

    /**
     * get_audioroom_pk_ranklist.php (roomid): the PK rank (AudioRoomOutsidePkRankDataResult), today's: each room of the
     * 跨房PKs held today (ended, or running) with the coins of the gifts sent in it during them (pkvalue), most first; the
     * asking room's own place (mine, when it is listed); the seconds until the rank starts again at midnight (countdown);
     * before any PK its words for none (no_data_tips).
     */
    private JSONObject pkRank(BackendServer server, Map<String, String> p) throws JSONException {
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        Map<String, Integer> scores = new LinkedHashMap<>();
        Set<JSONObject> held = new LinkedHashSet<>(pkScores);
        held.addAll(audioPks.values());
        for (JSONObject pk : held) {
            if (!"1".equals(pk.optString("type")) && pk.optLong("start", pk.optLong("end") - 300) >= today) {
                for (String roomId : new String[]{pk.optString("left"), pk.optString("right")}) {
                    scores.merge(roomId, pk.optInt("score_" + roomId), Integer::sum);
                }
            }
        }
        List<String> ranked = new ArrayList<>(scores.keySet());
        ranked.sort((a, b) -> scores.get(b) - scores.get(a));
        JSONArray list = new JSONArray();
        JSONObject mine = null;
        for (String roomId : ranked) {
            JSONObject room = rooms.get(roomId);
            JSONObject owner = server.user(room.optString("userid"));
            String pic = room.optString("room_pic").isEmpty() && owner != null ? owner.optString("avatar") : room.optString("room_pic");
            JSONObject row = new JSONObject().put("roomid", roomId).put("room_name", room.optString("room_name"))
                    .put("room_pic", pic).put("pkvalue", String.valueOf(scores.get(roomId))).put("rank", String.valueOf(list.length() + 1))
                    .put("status", room.optBoolean("open") ? "1" : "0").put("tag", "obdario://audio_room_live?roomid=" + roomId + "&room_type=" + room.optString("room_type"));
            list.put(row);
            mine = roomId.equals(text(p.get("roomid"))) ? row : mine;
        }
        JSONObject tab = new JSONObject().put("selected", "1").put("icon_0", "").put("icon_1", "").put("list", list).putOpt("mine", mine)
                .put("empty_text", "更多房间PK后上榜").put("no_data_tips", new JSONObject().put("icon", "").put("text", "今天还没有房间PK"));
        long countdown = today + 24 * 3600 - System.currentTimeMillis() / 1000;
        JSONObject data = new JSONObject().put("sub_title", "今日跨房PK榜 · 按PK中收礼金币").put("countdown", String.valueOf(countdown))
                .put("top_icon", "").put("rule_icon", "").put("tab_list", new JSONArray().put(tab));
        return BackendServer.ok("").put("data", data);
    }

    /** 站内PK's lengths offered, in minutes. */
    private static final String[] INSIDE_PK_MINUTES = {"5", "10", "15", "30"};
    /** Each room's 站内PK length as its owner set it (set_audio_room_pk_config's internal_time), by room id. */
    private final Map<String, String> insidePkMinutes = new LinkedHashMap<>();

    /**
     * pk_internal_open_set.php (roomid): the owner's 站内PK setting (AudioRoomInsidePkSettingResult): its words, the lengths
     * offered (time_list) and the room's length (default_value, 5 minutes until set).
     */
    private JSONObject insidePkSetting(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = ownRoomOf(p, caller);
        if (room == null) {
            return BackendServer.error(1, "只有房主可以发起PK");
        }
        JSONArray times = new JSONArray();
        for (String minutes : INSIDE_PK_MINUTES) {
            times.put(new JSONObject().put("value", minutes).put("value_desc", minutes + "分钟"));
        }
        String minutes = insidePkMinutes.getOrDefault(room.optString("roomid"), INSIDE_PK_MINUTES[0]);
        JSONObject data = new JSONObject().put("title", "站内PK").put("desc", "1-4号麦为红队，5-8号麦为蓝队，PK时间内收礼多的一队获胜")
                .put("img", "").put("select_time_text", "PK时长").put("time_list", times).put("default_value", minutes)
                .put("default_value_desc", minutes + "分钟").put("button_text", "开始PK");
        return BackendServer.ok("").put("data", data);
    }

    /** set_audio_room_pk_config.php (roomid, internal_time): the owner sets the room's 站内PK length, one of those offered. */
    private JSONObject setInsidePkTime(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = ownRoomOf(p, caller);
        if (room == null || !List.of(INSIDE_PK_MINUTES).contains(text(p.get("internal_time")))) {
            return BackendServer.error(1, room == null ? "只有房主可以设置PK" : "请选择PK时长");
        }
        insidePkMinutes.put(room.optString("roomid"), text(p.get("internal_time")));
        return BackendServer.ok("PK时长已设为" + text(p.get("internal_time")) + "分钟");
    }

    /**
     * create_pk_internal.php (roomid, min): the owner starts the room's 站内PK of min minutes: red (seats 1-4, left) against
     * blue (5-8, right), in audioPks under the room's id (pk_data's pk_type "1" while it runs; audio_room_pk_exit ends it);
     * each user in the room is sent its start ("audio_room_pk_start").
     */
    private JSONObject createInsidePk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = ownRoomOf(p, caller);
        String roomId = room == null ? "" : room.optString("roomid");
        if (room == null || audioPks.containsKey(roomId) || !List.of(INSIDE_PK_MINUTES).contains(text(p.get("min")))) {
            return BackendServer.error(1, room == null ? "只有房主可以发起PK" : audioPks.containsKey(roomId) ? "房间正在PK中" : "请选择PK时长");
        }
        long now = System.currentTimeMillis() / 1000;
        audioPks.put(roomId, new JSONObject().put("type", "1").put("left", roomId).put("right", roomId).put("start", now)
                .put("end", now + 60 * Integer.parseInt(text(p.get("min")))));
        for (String userId : members.getOrDefault(roomId, Set.of())) {   // each user in the room is told (onPkStart refreshes the room)
            server.area(MessagesArea.class).push(userId, new JSONObject().put("cmd", "audio_room_pk_start")
                    .put("data", new JSONObject().put("roomid", roomId).put("pkdata", audioPkData(server, roomId))));
        }
        return BackendServer.ok("站内PK已开始");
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
        micQueue.getOrDefault(roomId, new LinkedHashSet<>()).remove(userId);
        String[] seated = seats.get(roomId);
        for (int i = 0; seated != null && i < seated.length; i++) {
            if (userId.equals(seated[i])) {
                seated[i] = null;
                mutedSeats.remove(roomId + "/" + (i + 1));
            }
        }
        if (userId.equals(room.optString("userid")) && "playend".equals(p.get("scene"))) {
            room.put("open", false);
        }
        JSONObject answer = BackendServer.ok("");
        JSONObject data = new JSONObject();
        data.put("roomid", roomId);
        answer.put("data", data);
        return answer;
    }

    private JSONObject users(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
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
        // the eight mic seats (mike_userlist, positions 1-8) and the room's title (top_left)
        JSONArray seatList = new JSONArray();
        String[] seated = seats.computeIfAbsent(roomId, id -> new String[8]);
        for (int i = 0; i < seated.length; i++) {
            JSONObject seat = new JSONObject().put("position", String.valueOf(i + 1)).put("mike_desc", (i + 1) + "号麦").put("roomid", roomId);
            JSONObject user = seated[i] == null ? null : server.user(seated[i]);
            if (user != null) {
                seat.put("userid", seated[i]).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                        .put("gender", user.optString("gender")).put("mike_status", mutedSeats.contains(roomId + "/" + (i + 1)) ? "0" : "1").put("gold_num", "0");
            }
            seatList.put(seat);
        }
        data.put("mike_userlist", seatList);
        data.put("intimate_mike", new JSONObject().put("position", "9").put("mike_desc", "亲密麦").put("roomid", roomId));
        data.put("top_left", new JSONObject().put("title", room.optString("room_name")).put("icon", room.optString("room_pic"))
                .put("count", String.valueOf(members.get(roomId).size())).put("count_desc", members.get(roomId).size() + "人"));
        String applied = caller == null ? null : queuedPosition.get(roomId + "/" + caller.optString("userid"));
        if (applied != null && micQueue.getOrDefault(roomId, new LinkedHashSet<>()).contains(caller.optString("userid"))) {
            data.put("apply_mike_info", new JSONObject().put("apply_position", applied).put("apply_text", "等待上麦"));
        }
        JSONObject auction = auctions.get(roomId);
        if (auction != null) {
            saleSeat(server, auction, data);
            // the guest button (the owner's badge: the applicants), with the apply-sale link the sale view handles
            data.put("guest_operate", new JSONObject().put("text", "申请上拍").put("tag", "obdario://audio_room_apply_sale?roomid=" + roomId));
            // the line for the sale seat: its applicants, the first on the seat's wait view
            List<String> line = saleLine(roomId);
            data.put("apply_guest_userids", new JSONArray(line));
            JSONObject next = line.isEmpty() ? null : server.user(line.get(0));
            if (next != null) {
                data.put("wait_guest", new JSONObject().put("userids", new JSONArray(line)).put("next_user", new JSONObject().put("userid", line.get(0))
                        .put("nickname", next.optString("nickname")).put("avatar", next.optString("avatar")).put("label_text", "下一位：" + next.optString("nickname"))));
            }
        }
        if (room.has("game")) {
            // the owner's game view has the close button
            boolean owns = caller != null && room.optString("userid").equals(caller.optString("userid"));
            data.put("game_info", new JSONObject(room.getJSONObject("game").toString()).put("show_close", owns ? "1" : "0"));
        }
        data.putOpt("pk_data", audioPkData(server, roomId));   // the room's 跨房PK, while it runs
        // the owner holds the compere's seat
        JSONObject owner = server.user(room.optString("userid"));
        if (owner != null) {
            data.put("compere_userinfo", new JSONObject().put("userid", room.optString("userid")).put("nickname", owner.optString("nickname"))
                    .put("avatar", owner.optString("avatar")).put("gender", owner.optString("gender")).put("mike_status", "1"));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** Each sale room's auction: the guest on the sale seat, each bidder's standing bid (bids) and the highest bid. */
    private final Map<String, JSONObject> auctions = new LinkedHashMap<>();
    /** The gift that raises the top bid by its price (price_increase). */
    private static final String RAISE_GIFT = "1";

    /**
     * The sale seat in the room's users (AudioRoomInfoBean): the guest (guest_info, the highest bid
     * as max_auction_price), the bidders highest first (bidder_list, each with its price) and the
     * raise (price_increase, its gift).
     */
    private static void saleSeat(BackendServer server, JSONObject auction, JSONObject data) throws JSONException {
        String guestId = auction.optString("guest");
        JSONObject guest = server.user(guestId);
        JSONObject guestInfo = new JSONObject();
        guestInfo.put("guest_id", guestId);
        guestInfo.put("userinfo", new JSONObject().put("userid", guestId).put("nickname", guest == null ? "" : guest.optString("nickname"))
                .put("avatar", guest == null ? "" : guest.optString("avatar")));
        guestInfo.put("max_auction_price", String.valueOf(auction.optInt("highest")));
        guestInfo.put("max_auction_price_title", "最高出价");
        guestInfo.put("bottom_auction_price_desc", "金币");
        data.put("guest_info", guestInfo);
        JSONObject bids = auction.getJSONObject("bids");
        List<String> bidders = new ArrayList<>();
        for (java.util.Iterator<String> it = bids.keys(); it.hasNext(); ) {
            bidders.add(it.next());
        }
        bidders.sort((a, b) -> Integer.compare(bids.optInt(b), bids.optInt(a)));
        JSONArray bidderList = new JSONArray();
        for (String userId : bidders) {
            JSONObject user = server.user(userId);
            bidderList.put(new JSONObject().put("userid", userId).put("nickname", user == null ? "" : user.optString("nickname"))
                    .put("avatar", user == null ? "" : user.optString("avatar")).put("price", String.valueOf(bids.optInt(userId))));
        }
        data.put("bidder_list", bidderList);
        data.put("price_increase", new JSONObject().put("gift_id", RAISE_GIFT).put("desc", "加价")
                .put("corner_mark", "+" + server.giftPrices().get(RAISE_GIFT)).put("icon", ""));
    }

    /**
     * audio_room_auction_offer.php (roomid, nun, guest_id, bidder_price, add_gift_id): the caller bids
     * for the room's guest: nun times bidder_price, or with add_gift_id the top bid bidder_price
     * raised by nun of that gift. A bid not above the highest is refused; the caller pays what the
     * bid adds to its own standing bid, and too few coins refuse it.
     */
    private JSONObject offer(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject auction = auctions.get(text(p.get("roomid")));
        if (auction == null || !auction.optString("guest").equals(text(p.get("guest_id")))) {
            return BackendServer.error(1, "本轮拍卖已结束");
        }
        int nun = Math.max(1, toInt(p.get("nun"), 1));
        int price = toInt(p.get("bidder_price"), 0);
        String giftId = text(p.get("add_gift_id"));
        int bid;
        if (giftId.isEmpty()) {
            bid = nun * price;
        } else {
            Integer giftPrice = server.giftPrices().get(giftId);
            if (giftPrice == null) {
                return BackendServer.error(1, "礼物不存在");
            }
            bid = price + nun * giftPrice;
        }
        int highest = auction.optInt("highest");
        if (bid <= highest) {
            return BackendServer.error(1, "出价需高于当前最高价" + highest);
        }
        String userId = caller.optString("userid");
        JSONObject bids = auction.getJSONObject("bids");
        int cost = bid - bids.optInt(userId);
        int coins = caller.optInt("gold");
        if (coins < cost) {
            return BackendServer.error(1, "金币不足");
        }
        caller.put("gold", coins - cost);
        bids.put(userId, bid);
        auction.put("highest", bid);
        JSONObject answer = BackendServer.ok("出价成功");
        answer.put("data", new JSONObject().put("bidder_price", String.valueOf(bid)).put("gold", coins - cost));
        return answer;
    }

    /**
     * check_exit_audio_room.php (roomid): before the caller leaves the room (a call, another room, its close): in its
     * line for the sale seat or its top bidder, a dialog (data) that asks first, its 确定退出 the close link; else nothing to ask.
     */
    private JSONObject checkExit(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String roomId = text(p.get("roomid"));
        String me = caller.optString("userid");
        JSONObject auction = auctions.get(roomId);
        int bid = auction == null ? 0 : auction.getJSONObject("bids").optInt(me);
        String why = saleLine(roomId).contains(me) ? "你在上拍排队中" : bid > 0 && bid == auction.optInt("highest") ? "你是当前最高出价者" : null;
        JSONObject answer = BackendServer.ok("");
        if (why != null) {
            answer.put("data", new JSONObject().put("title", "提示").put("content", why + "，确定退出房间吗？").put("button", new JSONArray()
                    .put(new JSONObject().put("text", "取消")).put(new JSONObject().put("text", "确定退出").put("tag", "obdario://audio_room_close_exit"))));
        }
        return answer;
    }

    /** audio_room_check_bidder_auction.php (roomid): the caller's standing bid and whether it is the highest. */
    private JSONObject checkBidder(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject auction = auctions.get(text(p.get("roomid")));
        JSONObject answer = BackendServer.ok("");
        if (auction != null && caller != null) {
            int mine = auction.getJSONObject("bids").optInt(caller.optString("userid"));
            answer.put("data", new JSONObject().put("bidder_price", String.valueOf(mine))
                    .put("is_highest", mine > 0 && mine == auction.optInt("highest") ? "1" : "0"));
        }
        return answer;
    }

    /**
     * check_audio_room_guest_auction_end.php (roomid): the room's auction as it stands
     * (AudioRoomSaleCheckEndResult): the guest and the highest bidder with the price, no buttons.
     */
    private JSONObject checkAuctionEnd(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject auction = auctions.get(text(p.get("roomid")));
        if (auction == null) {
            return BackendServer.error(1, "房间没有拍卖");
        }
        JSONObject data = new JSONObject();
        String guestId = auction.optString("guest");
        JSONObject guest = server.user(guestId);
        data.put("guest_id", guestId);
        data.put("guest_avatar", guest == null ? "" : guest.optString("avatar"));
        JSONObject bids = auction.getJSONObject("bids");
        for (java.util.Iterator<String> it = bids.keys(); it.hasNext(); ) {
            String userId = it.next();
            if (bids.optInt(userId) == auction.optInt("highest")) {
                JSONObject bidder = server.user(userId);
                data.put("bidder_userid", userId);
                data.put("bidder_price", String.valueOf(bids.optInt(userId)));
                data.put("bidder_avatar", bidder == null ? "" : bidder.optString("avatar"));
            }
        }
        data.put("content", data.has("bidder_userid") ? "最高出价" + auction.optInt("highest") : "暂无出价");
        data.put("button_list", new JSONArray());
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The users waiting for a mic seat in each room, in applying order. */
    private final Map<String, Set<String>> micQueue = new LinkedHashMap<>();

    /**
     * audio_room_applymic_list.php (roomid, position): the room's mic queue (userlist) and the
     * apply link for the seat (button_tag, mike_model "1": seats are applied for, not taken).
     */
    private JSONObject micApplications(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String roomId = text(p.get("roomid"));
        if (!rooms.containsKey(roomId)) {
            return BackendServer.error(1, "房间不存在");
        }
        JSONArray userlist = new JSONArray();
        for (String userId : micQueue.getOrDefault(roomId, new LinkedHashSet<>())) {
            JSONObject user = server.user(userId);
            if (user != null) {
                userlist.put(new JSONObject().put("userid", userId).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
            }
        }
        boolean queued = caller != null && micQueue.getOrDefault(roomId, new LinkedHashSet<>()).contains(caller.optString("userid"));
        JSONObject data = new JSONObject();
        data.put("title", "麦序");
        data.put("left_title", "排队中" + userlist.length() + "人");
        data.put("right_title", "");
        data.put("button_text", queued ? "取消申请" : "申请上麦");
        data.put("button_tag", "obdario://audio_room_mic_apply?roomid=" + roomId + "&position=" + text(p.get("position")));
        data.put("mike_model", "1");
        data.put("userlist", userlist);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** audio_room_mike_position_list.php (roomid): the room's mic queue as the host's mic management reads it (applymic's userlist). */
    private JSONObject micPositionList(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject queue = micApplications(server, p, null);
        return queue.has("data") ? BackendServer.ok("").put("data", new JSONObject().put("applymic", new JSONObject().put("userlist",
                queue.getJSONObject("data").getJSONArray("userlist")))) : queue;
    }

    /** audio_room_applymic.php (roomid, position): a member of the room joins its mic queue. */
    private JSONObject applyMic(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String roomId = text(p.get("roomid"));
        String userId = caller.optString("userid");
        if (!members.getOrDefault(roomId, new LinkedHashSet<>()).contains(userId)) {
            return BackendServer.error(1, "请先进入房间");
        }
        if (!micQueue.computeIfAbsent(roomId, id -> new LinkedHashSet<>()).add(userId)) {
            return BackendServer.error(1, "你已在麦序中");
        }
        queuedPosition.put(roomId + "/" + userId, text(p.get("position")));
        return BackendServer.ok("已申请上麦，请等待房主同意");
    }

    /** cancel_audio_room_applymic.php (roomid): the caller leaves the room's mic queue. */
    private JSONObject cancelMic(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (!micQueue.getOrDefault(text(p.get("roomid")), new LinkedHashSet<>()).remove(caller.optString("userid"))) {
            return BackendServer.error(1, "你不在麦序中");
        }
        return BackendServer.ok("已取消申请");
    }

    /**
     * audio_room_init.php (AudioRoomInitResultBean): the setup screen's scenes (chat, auction,
     * game), the name rules (2 to 15 characters, the caller's nickname as the default name) and the
     * cover; a user who owns an open room is refused with its link.
     */
    private JSONObject roomSetup(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        for (JSONObject room : rooms.values()) {
            if (room.optBoolean("open") && room.optString("userid").equals(caller.optString("userid"))) {
                JSONObject answer = BackendServer.error(1, "你已有一个开着的房间");
                answer.put("tag", "obdario://audio_room_live?roomid=" + room.optString("roomid"));
                return answer;
            }
        }
        JSONObject data = new JSONObject();
        data.put("title", "创建房间");
        data.put("button_text", "开启房间");
        data.put("room_bg", "");
        data.put("tag", "");
        JSONObject scenes = new JSONObject();
        scenes.put("title", "选择玩法");
        JSONArray list = new JSONArray();
        String[][] kinds = {{"0", "聊天"}, {"1", "拍卖"}, {"2", "游戏"}};
        for (String[] kind : kinds) {
            list.put(new JSONObject().put("type", kind[0]).put("name", kind[1]).put("icon", "").put("is_checked", "0".equals(kind[0]) ? "1" : "0"));
        }
        scenes.put("list", list);
        data.put("main_body_conf", scenes);
        JSONObject name = new JSONObject();
        name.put("title", "房间名称");
        name.put("button_text", "");
        name.put("default_name", caller.optString("nickname"));
        name.put("list", new JSONArray());
        name.put("text_min", "2");
        name.put("text_min_toast", "房间名至少2个字");
        name.put("text_max", "15");
        name.put("text_max_toast", "房间名最多15个字");
        data.put("name_conf", name);
        JSONObject pic = new JSONObject();
        pic.put("title", "房间封面");
        pic.put("button_text", "上传封面");
        pic.put("default_pic", caller.optString("avatar"));
        data.put("pic_conf", pic);
        JSONObject tips = new JSONObject();
        tips.put("show_check_box", "0");
        tips.put("is_checked", "1");
        tips.put("tips_text", "");
        data.put("tips_conf", tips);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    // ---- video live rooms ----

    /** The viewers in each video live room, by room id. */
    private final Map<String, Set<String>> viewers = new LinkedHashMap<>();

    /** getstreamlist.php (offset, limit): the open video live rooms, newest first, as the follow list gives them. */
    private JSONObject streamList(BackendServer server, Map<String, String> p) throws JSONException {
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject room : liveRooms.values()) {
            if ("1".equals(room.optString("fettle"))) {
                open.add(0, room);
            }
        }
        return livePage(server, open, Math.max(0, toInt(p.get("offset"), 0)), toInt(p.get("limit"), 20));
    }

    /**
     * joinliveroom.php (roomid): the caller watches the room; its player settings (live_model,
     * pull_method) and the room (LiveRoomInfo: status "connected" while live, "disconnected" once
     * ended, playurl, isfollow, viewers).
     */
    private JSONObject joinLive(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject room = liveRooms.get(text(p.get("roomid")));
        if (room == null) {
            return BackendServer.error(1, "直播间不存在");
        }
        boolean live = "1".equals(room.optString("fettle"));
        String roomId = room.optString("roomid");
        if (live && !room.optString("userid").equals(caller.optString("userid"))) {
            viewers.computeIfAbsent(roomId, id -> new LinkedHashSet<>()).add(caller.optString("userid"));
            server.area(MessagesArea.class).liveViewer(roomId, caller.optString("userid"), true);
        }
        JSONObject anchor = server.user(room.optString("userid"));
        JSONObject data = new JSONObject();
        data.put("roomid", roomId);
        data.put("userid", room.optString("userid"));
        data.put("nickname", anchor == null ? "" : anchor.optString("nickname"));
        data.put("username", anchor == null ? "" : anchor.optString("nickname"));
        data.put("avatar", anchor == null ? "" : anchor.optString("avatar"));
        data.put("status", live ? "connected" : "disconnected");
        data.put("fettle", room.optString("fettle"));
        data.put("playurl", playUrl(roomId));
        data.put("enable_cdn", "1");
        data.put("is_anchor_yunxin", "0");
        data.put("live_hide_status", "0");
        data.put("isfollow", follows.getOrDefault(caller.optString("userid"), new LinkedHashSet<>()).contains(room.optString("userid")) ? "1" : "0");
        data.put("viewers", String.valueOf(viewers.getOrDefault(roomId, new LinkedHashSet<>()).size()));
        // a viewer's menu: the co-host application (连麦, LiveArea's close_pk_intercation)
        data.put("viewer_menu", new JSONArray().put(new JSONObject().put("key", "connect").put("value", "连麦").put("icon", "").put("tag", "")));
        JSONObject answer = BackendServer.ok("");
        answer.put("live_model", "3");
        answer.put("pull_method", "3");
        answer.put("data", data);
        return answer;
    }

    private JSONObject livePage(BackendServer server, List<JSONObject> open, int offset, int limit) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = offset; i < open.size() && data.length() < limit; i++) {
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
            item.put("viewers", String.valueOf(viewers.getOrDefault(room.optString("roomid"), new LinkedHashSet<>()).size()));
            item.put("tag", "obdario://live?roomid=" + room.optString("roomid"));
            data.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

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
        room.put("start", System.currentTimeMillis() / 1000);   // the host's live time (LiveArea's end summary)
        liveRooms.put(room.getString("roomid"), room);
        JSONObject data = new JSONObject();
        data.put("roomid", room.getString("roomid"));
        data.put("playurl", playUrl(room.getString("roomid")));
        // the host's menu holds the PK entry (ContentFragment shows its icon) and the share entry
        data.put("liver_menu", new JSONArray().put(new JSONObject().put("key", "createpk").put("value", "PK").put("icon", "").put("tag", ""))
                .put(new JSONObject().put("key", "share").put("value", "分享").put("icon", "").put("tag", ""))
                .put(new JSONObject().put("key", "setmedal").put("value", "勋章").put("icon", "").put("tag", "")));   // LiveArea's set_medal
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

    /** The video live room (LiveArea's endmic and summary) with its viewers now, or null. */
    JSONObject liveRoom(String roomId) throws JSONException {
        JSONObject room = liveRooms.get(text(roomId));
        return room == null ? null : new JSONObject(room.toString()).put("viewers", viewers.getOrDefault(room.optString("roomid"), new LinkedHashSet<>()).size());
    }

    /** The video live room's viewers (LiveArea's getliveusers), in the order they came. */
    List<String> liveViewers(String roomId) {
        return new ArrayList<>(viewers.getOrDefault(text(roomId), new LinkedHashSet<>()));
    }

    /** A viewer leaves the video live room (LiveArea's endmic). */
    void leaveLive(String roomId, String userId) {
        viewers.getOrDefault(text(roomId), new LinkedHashSet<>()).remove(userId);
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
        return BackendServer.ok("关注成功").put("isfollowed", SocialArea.relation(server, caller.optString("userid"), userId));   // 2 followed, 1 both ways
    }

    /** The user no longer follows the other (SocialArea's friend/delfollow); false when the user did not follow them. */
    boolean unfollow(String userId, String other) {
        return follows.getOrDefault(userId, new LinkedHashSet<>()).remove(other);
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
        return livePage(server, open, Math.max(0, toInt(p.get("offset"), 0)), 20);
    }

    private JSONObject liveStatus(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = liveRooms.get(text(p.get("roomid")));
        if (room == null) {
            return BackendServer.error(4002, "直播间不存在");
        }
        if (caller != null && server.area(LiveArea.class).kickedOut.getOrDefault(room.optString("roomid"), List.of()).contains(caller.optString("userid"))) {
            return BackendServer.error(1, "你已被踢出该直播间");   // (LiveArea's live_kick_out: not back in)
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("fettle", room.optString("fettle"));
        answer.put("bgpic", "");
        JSONObject host = server.user(room.optString("userid"));
        answer.put("nickname", host == null ? "" : host.optString("nickname"));   // the host's name (the room's header)
        return answer;
    }

    // ---- PK between two hosts ----

    /** The PK invitations sent, by inviting host's id: the invited host's id. */
    private final Map<String, String> pkInvitations = new LinkedHashMap<>();
    /** The hosts waiting for a random PK, in the order they started matching. */
    private final Set<String> randomPkQueue = new LinkedHashSet<>();

    /** The caller's open live room (the room roomid when given), or null. */
    private JSONObject ownOpenRoom(Map<String, String> p, JSONObject caller) {
        for (JSONObject room : liveRooms.values()) {
            if ("1".equals(room.optString("fettle")) && room.optString("userid").equals(caller.optString("userid"))
                    && (text(p.get("roomid")).isEmpty() || text(p.get("roomid")).equals(room.optString("roomid")))) {
                return room;
            }
        }
        return null;
    }

    /**
     * live_pk_list.php (roomid): the host's PK panel (PkInitiateResult): the search bar, the random PK
     * entry and the other hosts live now, each with its invite link (obdario://invite_pk?userid=...).
     */
    private JSONObject pkList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (ownOpenRoom(p, caller) == null) {
            return BackendServer.error(1, "开播后才能发起PK");
        }
        JSONArray hosts = new JSONArray();
        for (JSONObject room : liveRooms.values()) {
            if ("1".equals(room.optString("fettle")) && !room.optString("userid").equals(caller.optString("userid"))) {
                hosts.put(pkHost(server, room, caller));
            }
        }
        JSONObject random = new JSONObject();
        random.put("icon", "");
        random.put("title", "随机PK");
        random.put("sub_title", "随机匹配一位正在直播的主播");
        random.put("time_desc", "");
        random.put("status", randomPkQueue.contains(caller.optString("userid")) ? "1" : "0");
        random.put("button_text", "开始匹配");
        random.put("matching_title", "匹配中");
        random.put("matching_button_text", "取消匹配");
        JSONObject data = new JSONObject();
        data.put("title", "发起PK");
        data.put("search", new JSONObject().put("is_show", "1").put("default_text", "搜索主播昵称或ID"));
        data.put("random_pk", random);
        data.put("pk_list", new JSONArray().put(new JSONObject().put("name", "正在直播").put("fix_top", "1").put("list", hosts)));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The other host's row of the caller's PK panel (PkInitiateBean): the host, the room and the invite link. */
    private JSONObject pkHost(BackendServer server, JSONObject room, JSONObject caller) throws JSONException {
        String userId = room.optString("userid");
        JSONObject anchor = server.user(userId);
        boolean invited = userId.equals(pkInvitations.get(caller.optString("userid")));
        JSONObject item = new JSONObject();
        item.put("roomid", room.optString("roomid"));
        item.put("userid", userId);
        item.put("nickname", anchor == null ? "" : anchor.optString("nickname"));
        item.put("username", anchor == null ? "" : anchor.optString("username"));
        item.put("avatar", anchor == null ? "" : anchor.optString("avatar"));
        item.put("live_model", "3");
        item.put("status", "1");
        item.put("button_text", invited ? "已邀请" : "邀请");
        item.put("button_tag", "obdario://invite_pk?userid=" + userId + "&roomid=" + room.optString("roomid"));
        return item;
    }

    /**
     * search_pk_list.php (keyword): the other hosts live now whose nickname holds the keyword or whose id it is, as
     * the PK panel's rows, with the empty list's words.
     */
    private JSONObject searchPk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String keyword = text(p.get("keyword")).trim();
        if (caller == null || keyword.isEmpty()) {
            return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.error(1, "你还没有输入要搜索的内容");
        }
        JSONArray found = new JSONArray();
        for (JSONObject room : liveRooms.values()) {
            JSONObject anchor = server.user(room.optString("userid"));
            if ("1".equals(room.optString("fettle")) && !room.optString("userid").equals(caller.optString("userid"))
                    && (room.optString("userid").equals(keyword) || anchor != null && anchor.optString("nickname").contains(keyword))) {
                found.put(pkHost(server, room, caller));
            }
        }
        return BackendServer.ok("").put("data", new JSONObject().put("list", found)
                .put("empty_tips", "没有找到相关主播").put("empty_tips_desc", "换个昵称或ID试试"));
    }

    /** The PKs held, oldest first: the inviting host (from), the invited one (to) and the time (HH:mm). */
    private final List<String[]> pkHistory = new ArrayList<>();

    /**
     * my_pk_list.php (offset, limit): the caller's PKs (PkRecordBean), newest first: the other host, the time, and while
     * that host is live an invite button (its room's invite link).
     */
    private JSONObject myPks(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        List<JSONObject> rows = new ArrayList<>();
        for (String[] pk : pkHistory) {
            if (pk[0].equals(me) || pk[1].equals(me)) {
                String other = pk[0].equals(me) ? pk[1] : pk[0];
                JSONObject anchor = server.user(other);
                JSONObject live = null;
                for (JSONObject room : liveRooms.values()) {
                    live = "1".equals(room.optString("fettle")) && room.optString("userid").equals(other) ? room : live;
                }
                rows.add(0, new JSONObject().put("userid", other).put("roomid", live == null ? "" : live.optString("roomid"))
                        .put("nickname", anchor == null ? "" : anchor.optString("nickname")).put("avatar", anchor == null ? "" : anchor.optString("avatar"))
                        .put("pk_time", pk[2]).put("isliveing", live == null ? "0" : "1").put("button_text", live == null ? "" : "邀请")
                        .put("button_tag", live == null ? "" : "obdario://invite_pk?userid=" + other + "&roomid=" + live.optString("roomid")));
            }
        }
        int offset = Math.max(0, toInt(text(p.get("offset")), 0));
        int limit = Math.max(1, toInt(text(p.get("limit")), 20));
        return BackendServer.ok("").put("data", new JSONObject().put("list_title", "PK记录").put("empty_tips", "暂无PK记录")
                .put("list", new JSONArray(rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size())))));
    }

    /** Each host's PK settings (set_live_config), by user id: key to value; an unset switch is on ("1"). */
    private final Map<String, Map<String, String>> pkSettings = new LinkedHashMap<>();
    /** The PK switches of the settings page: key, name. */
    private static final String[][] PK_SWITCHES = {{"accept_pk_invite", "接受PK邀请"}, {"accept_random_pk", "接受随机PK"}};
    /** The hosts whose PK invitations each live room no longer takes, by room id. */
    private final Map<String, Set<String>> notAccepted = new LinkedHashMap<>();

    /**
     * get_live_config.php (roomid): the host's PK settings page (PkSettingConfigResult): its switches as the host set
     * them and the row of the hosts this room takes no invitation from (this_live_users_invite, their count).
     */
    private JSONObject liveConfig(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = caller == null ? null : ownOpenRoom(p, caller);
        if (room == null) {
            return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.error(1, "开播后才能设置PK");
        }
        Map<String, String> mine = pkSettings.getOrDefault(caller.optString("userid"), new LinkedHashMap<>());
        JSONArray rows = new JSONArray();
        for (String[] key : PK_SWITCHES) {
            rows.put(new JSONObject().put("key", key[0]).put("name", key[1]).put("value", mine.getOrDefault(key[0], "1")));
        }
        rows.put(new JSONObject().put("key", "this_live_users_invite").put("name", "本场不接受邀请的主播")
                .put("value", String.valueOf(notAccepted.getOrDefault(room.optString("roomid"), new LinkedHashSet<>()).size())).put("value_desc", "人"));
        return BackendServer.ok("").put("data", new JSONObject().put("config_list", new JSONArray().put(new JSONObject().put("name", "PK设置").put("list", rows))));
    }

    /** set_live_config.php (roomid and a switch's key with "1" or "0"): the host's PK switch kept. */
    private JSONObject setLiveConfig(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null || ownOpenRoom(p, caller) == null) {
            return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.error(1, "开播后才能设置PK");
        }
        for (String[] key : PK_SWITCHES) {
            if ("1".equals(p.get(key[0])) || "0".equals(p.get(key[0]))) {
                pkSettings.computeIfAbsent(caller.optString("userid"), k -> new LinkedHashMap<>()).put(key[0], p.get(key[0]));
                return BackendServer.ok("设置成功");
            }
        }
        return BackendServer.error(1, "没有这项设置");
    }

    /** not_accept_userlist.php (roomid): the hosts the room takes no PK invitation from (PkNotAcceptUserBean), each with 移除. */
    private JSONObject notAcceptList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = caller == null ? null : ownOpenRoom(p, caller);
        if (room == null) {
            return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.error(1, "开播后才能设置PK");
        }
        JSONArray users = new JSONArray();
        for (String userId : notAccepted.getOrDefault(room.optString("roomid"), new LinkedHashSet<>())) {
            JSONObject user = server.user(userId);
            boolean live = false;
            for (JSONObject other : liveRooms.values()) {
                live |= "1".equals(other.optString("fettle")) && other.optString("userid").equals(userId);
            }
            users.put(new JSONObject().put("userid", userId).put("avatar", user == null ? "" : user.optString("avatar"))
                    .put("nickname", user == null ? "" : user.optString("nickname")).put("isliveing", live ? "1" : "0").put("button_text", "移除"));
        }
        return BackendServer.ok("").put("data", users);
    }

    /** live_not_accept_action.php (roomid, userid, action "add" or "delete"): the room takes no more, or again, PK invitations from the host. */
    private JSONObject notAcceptAction(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = caller == null ? null : ownOpenRoom(p, caller);
        String userId = text(p.get("userid"));
        if (room == null || server.user(userId) == null) {
            return room == null ? BackendServer.error(1, "开播后才能设置PK") : BackendServer.error(1, "用户不存在");
        }
        Set<String> list = notAccepted.computeIfAbsent(room.optString("roomid"), k -> new LinkedHashSet<>());
        if ("add".equals(p.get("action"))) {
            return list.add(userId) ? BackendServer.ok("本场不再接受TA的PK邀请") : BackendServer.error(1, "已在列表中");
        }
        return list.remove(userId) ? BackendServer.ok("已移除") : BackendServer.error(1, "TA不在列表中");
    }

    /** stop_random_pk.php: the host stops matching for a random PK. */
    private JSONObject stopRandomPk(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        return randomPkQueue.remove(caller.optString("userid")) ? BackendServer.ok("已取消匹配") : BackendServer.error(1, "你没有在匹配");
    }

    /**
     * invite_pk.php (userid, roomid: the invited host and room): a live host invites another live
     * host; the invitation is kept (one at a time per host), and the button counts down (time_text).
     */
    private JSONObject invitePk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (ownOpenRoom(new LinkedHashMap<>(), caller) == null) {
            return BackendServer.error(1, "开播后才能发起PK");
        }
        String userId = text(p.get("userid"));
        JSONObject room = liveRooms.get(text(p.get("roomid")));
        if (room == null || !"1".equals(room.optString("fettle")) || !room.optString("userid").equals(userId)) {
            return BackendServer.error(1, "对方已下播");
        }
        if (userId.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "不能邀请自己");
        }
        if (userId.equals(pkInvitations.get(caller.optString("userid")))) {
            return BackendServer.error(1, "已邀请，请等待对方回应");
        }
        pkInvitations.put(caller.optString("userid"), userId);
        pkHistory.add(new String[]{caller.optString("userid"), userId, new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date())});
        randomPkQueue.remove(caller.optString("userid"));
        JSONObject anchor = server.user(userId);
        JSONObject from = liveRooms.get(ownOpenRoom(new LinkedHashMap<>(), caller).optString("roomid"));
        server.area(MessagesArea.class).push(userId, new JSONObject().put("cmd", "live_invite_pk").put("data", new JSONObject()
                .put("title", "PK邀请").put("nickname", caller.optString("nickname")).put("avatar", caller.optString("avatar"))
                .put("subtitle", caller.optString("nickname") + "邀请你进行PK").put("from_userid", caller.optString("userid"))
                .put("from_roomid", from.optString("roomid")).put("userid", userId).put("comefrom", "")
                .put("accept_button", "接受").put("refuse_button", "拒绝")));
        JSONObject answer = BackendServer.ok("已向" + (anchor == null ? "" : anchor.optString("nickname")) + "发出PK邀请");
        answer.put("text", "已邀请");
        answer.put("time_text", "10");
        return answer;
    }

    /**
     * accept_invite_pk.php (userid, from_roomid: the inviter and its room; my_roomid): the invited host takes the
     * invitation; the PK starts, and each host is pushed the other's stream and room (live_pk_start).
     */
    private JSONObject acceptInvitePk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String inviter = text(p.get("userid"));
        JSONObject mine = ownOpenRoom(new LinkedHashMap<>(), caller);
        JSONObject theirs = liveRooms.get(text(p.get("from_roomid")));
        if (mine == null || theirs == null || !"1".equals(theirs.optString("fettle"))
                || !caller.optString("userid").equals(pkInvitations.get(inviter))) {
            return BackendServer.error(1, "邀请已失效");
        }
        pkInvitations.remove(inviter);
        livePks.put(inviter, caller.optString("userid"));
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject[] pair : new JSONObject[][]{{mine, theirs}, {theirs, mine}}) {
            JSONObject other = server.user(pair[1].optString("userid"));
            server.area(MessagesArea.class).push(pair[0].optString("userid"), new JSONObject().put("cmd", "live_pk_start").put("data", new JSONObject()
                    .put("stream_id", pair[1].optString("userid")).put("roomid", pair[1].optString("roomid")).put("roomtoken", "")
                    .put("userid", pair[1].optString("userid")).put("nickname", other == null ? "" : other.optString("nickname"))
                    .put("pk_time", 300).put("pk_start_time", String.valueOf(now)).put("pk_end_time", String.valueOf(now + 300))
                    .put("precision_time", String.valueOf(System.currentTimeMillis()))));
        }
        return BackendServer.ok("PK开始");
    }

    /** The running PKs: the inviter's id to the invited host's. */
    final Map<String, String> livePks = new LinkedHashMap<>();

    /** refuse_invite_pk.php (userid, roomid: the inviter and its room): the invited host turns the invitation down. */
    private JSONObject refuseInvitePk(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        pkInvitations.remove(text(p.get("userid")), caller.optString("userid"));
        return BackendServer.ok("");
    }

    /**
     * start_random_pk.php (roomid): the host starts matching for a random PK; with no other host
     * live there is nobody to match, and the host is told so.
     */
    private JSONObject startRandomPk(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (ownOpenRoom(p, caller) == null) {
            return BackendServer.error(1, "开播后才能发起PK");
        }
        boolean others = false;
        for (JSONObject room : liveRooms.values()) {
            others |= "1".equals(room.optString("fettle")) && !room.optString("userid").equals(caller.optString("userid"));
        }
        if (!others) {
            return BackendServer.error(1, "暂时没有其他主播在直播，稍后再试");
        }
        randomPkQueue.add(caller.optString("userid"));
        JSONObject answer = BackendServer.ok("正在为你匹配主播");
        answer.put("live_room_random_pk_button", new JSONObject().put("title", "匹配中").put("button_text", "取消匹配").put("icon", "").put("bg", "").put("match_time", "0"));
        return answer;
    }

    /** The room gift panel's list (GiftBean): all the gifts sold, each sendable several at a time. */
    private static JSONObject roomGiftList(BackendServer server) throws JSONException {
        Map<String, Integer> prices = server.giftPrices();
        JSONArray gifts = new JSONArray();
        for (String[] gift : SocialArea.GIFTS) {
            if (prices.containsKey(gift[0])) {
                gifts.put(new JSONObject().put("id", gift[0]).put("name", gift[1]).put("image", "").put("price", String.valueOf(prices.get(gift[0])))
                        .put("anim_type", "").put("multi", "1"));
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", gifts);
        answer.put("window_type", "");
        return answer;
    }

    /**
     * A gift message sent to a room (im/sip_send with type "gift"; the app's Base64 ClientMsg whose
     * Message holds the gift, its receiver under Forward and the count under filelength): the
     * message server takes its price from the sender as gift/gift_send does. The refusal, or null
     * when the message is paid for or is no gift.
     */
    JSONObject chargeRoomGift(BackendServer server, String roomId, String type, String body, JSONObject caller) throws JSONException {
        if (!"gift".equals(type)) {
            return null;
        }
        JSONObject message;
        try {
            message = new JSONObject(new String(java.util.Base64.getDecoder().decode(body), java.nio.charset.StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException notAMessage) {
            return BackendServer.error(1, "消息格式错误");
        }
        JSONObject content = new JSONObject(message.optString("Message", "{}"));
        JSONObject gift = content.optJSONObject("gift");
        JSONArray forward = content.optJSONArray("Forward");
        Map<String, String> send = new LinkedHashMap<>();
        send.put("id", gift == null ? "" : gift.optString("id"));
        send.put("userid", forward == null || forward.length() == 0 ? "" : forward.get(0).toString());
        send.put("num", String.valueOf(Math.max(1, message.optInt("filelength", 1))));
        int coins = caller == null ? 0 : caller.optInt("gold");
        JSONObject paid = server.call("gift/gift_send", send, caller);
        JSONObject pk = audioPks.get(roomId);
        if (paid.optInt("errno") == 0 && pk != null && !"1".equals(pk.optString("type"))) {   // a 跨房PK's score: the coins of the room's gifts
            pk.put("score_" + roomId, pk.optInt("score_" + roomId) + coins - paid.optInt("gold"));
        }
        return paid.optInt("errno") == 0 ? null : paid;
    }

    // ---- the room's seats, menu, level, backgrounds, invitations and relationships ----

    /** The users on each room's eight mic seats (index 0 is seat 1), null where a seat is free. */
    private final Map<String, String[]> seats = new LinkedHashMap<>();
    /** The seat each queued user applied for, by "roomid/userid". */
    private final Map<String, String> queuedPosition = new LinkedHashMap<>();
    /** Everyone who ever entered each room (a room's experience: 10 each). */
    private final Map<String, Set<String>> visitors = new LinkedHashMap<>();
    /** The invitations sent from rooms: roomid, from, to. */
    private final List<JSONObject> invitations = new ArrayList<>();
    /** The backgrounds a room's owner chooses from: id, name, colour of its picture. */
    private static final String[][] BACKGROUNDS = {{"1", "星空", "1a2340"}, {"2", "夜海", "0f3a4a"}, {"3", "暮色", "3a1f3f"}};

    /** The room menu of a role (LiveMenuAudioRoomFragment's keys): the creator sets the background, a sale room has its relationships. */
    private static JSONArray menu(JSONObject room, boolean creator) throws JSONException {
        JSONArray menu = new JSONArray();
        menu.put(entry("room_level", "房间等级"));
        if (creator) {
            menu.put(entry("room_bg", "房间背景"));
            menu.put(entry("pk", "PK"));   // the owner's PK entry (the toolbar's and the menu's: onPkClick)
        }
        menu.put(entry("invite_friends", "邀请好友"));
        if ("1".equals(room.optString("room_type"))) {
            menu.put(entry("sale_relationship", "拍卖关系"));
        }
        menu.put(entry("game", "小游戏"));
        menu.put(entry("share", "分享"));
        return menu;
    }

    private static JSONObject entry(String key, String value) throws JSONException {
        return new JSONObject().put("key", key).put("value", value).put("icon", "").put("tag", "");
    }

    private JSONObject ownRoomOf(Map<String, String> p, JSONObject caller) {
        JSONObject room = rooms.get(text(p.get("roomid")));
        return room != null && caller != null && room.optBoolean("open") && room.optString("userid").equals(caller.optString("userid")) ? room : null;
    }

    /**
     * audio_room_user_permission.php (roomid, userid, position): what the room's owner may do with a
     * seat (AudioRoomMicInfoResultBean): invite onto a free seat; anyone else has no say.
     */
    private JSONObject seatActions(Map<String, String> p, JSONObject caller) throws JSONException {
        if (ownRoomOf(p, caller) == null) {
            return BackendServer.error(1, "只有房主可以管理麦位");
        }
        JSONObject data = new JSONObject().put("title", text(p.get("position")) + "号麦").put("title_icon", "");
        JSONArray actions = new JSONArray();
        if (text(p.get("userid")).isEmpty()) {
            actions.put(new JSONObject().put("key", "invite").put("name", "邀请上麦").put("icon", ""));
        } else {
            String roomId = text(p.get("roomid"));
            if (!mutedSeats.contains(roomId + "/" + text(p.get("position")))) {
                actions.put(new JSONObject().put("key", "").put("name", "闭麦").put("icon", "")
                        .put("tag", "obdario://audio_room_close_mike?roomid=" + roomId + "&position=" + text(p.get("position"))));
            }
            actions.put(new JSONObject().put("key", "kick_out").put("name", "踢出房间").put("icon", ""));
        }
        data.put("permission_list", actions);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * audio_room_applymic_invite_userlist.php (roomid, type): for a seat (no type) the room's mic queue,
     * whom the owner may seat; for "share" the invite page's title and button (it lists the user's contacts).
     */
    private JSONObject inviteList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String roomId = text(p.get("roomid"));
        if (!rooms.containsKey(roomId)) {
            return BackendServer.error(1, "房间不存在");
        }
        boolean share = "share".equals(p.get("type"));
        JSONObject data = new JSONObject().put("title", share ? "邀请好友" : "邀请上麦").put("invite_text", share ? "邀请" : "邀请上麦");
        JSONArray users = new JSONArray();
        for (String userId : share ? new LinkedHashSet<String>() : micQueue.getOrDefault(roomId, new LinkedHashSet<>())) {
            JSONObject user = server.user(userId);
            if (user != null) {
                users.put(new JSONObject().put("userid", userId).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                        .put("gender", user.optString("gender")).put("desc", "申请" + queuedPosition.get(roomId + "/" + userId) + "号麦"));
            }
        }
        data.put("userlist", users);
        JSONObject answer = BackendServer.ok(users.length() == 0 && !share ? "暂无申请上麦的用户" : "");
        answer.put("data", data);
        return answer;
    }

    /** audio_room_invite_mic.php (roomid, position, userid): the owner seats a queued applicant on a free seat. */
    private JSONObject seatApplicant(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = ownRoomOf(p, caller);
        if (room == null) {
            return BackendServer.error(1, "只有房主可以邀请上麦");
        }
        String roomId = room.optString("roomid");
        String userId = text(p.get("userid"));
        int seat = toInt(p.get("position"), 0);
        String[] seated = seats.computeIfAbsent(roomId, id -> new String[8]);
        if (seat < 1 || seat > seated.length || seated[seat - 1] != null) {
            return BackendServer.error(1, "该麦位已有人");
        }
        if (!micQueue.getOrDefault(roomId, new LinkedHashSet<>()).remove(userId)) {
            return BackendServer.error(1, "该用户没有申请上麦");
        }
        seated[seat - 1] = userId;
        return BackendServer.ok("已同意上麦");
    }

    /**
     * common_tag.php with a room (id) and a game (type), as a room's game list reports the game tapped: a member
     * starts the game in the room, which the room's users then give (game_info); with a room (key) and its game's
     * code (value), as the game's close button sends it: the owner ends the game. Other common tags are not answered.
     */
    private JSONObject startGame(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject playing = rooms.get(text(p.get("key")));
        if (playing != null && p.containsKey("value")) {
            if (caller == null || !playing.optString("userid").equals(caller.optString("userid"))) {
                return BackendServer.error(1, "只有房主可以结束游戏");
            }
            JSONObject game = playing.optJSONObject("game");
            if (game == null || !game.optString("game_roomcode").equals(p.get("value"))) {
                return BackendServer.error(1, "游戏已结束");
            }
            playing.remove("game");
            return BackendServer.ok("游戏已结束");
        }
        JSONObject room = rooms.get(text(p.get("id")));
        if (room == null || !p.containsKey("type")) {
            return null;
        }
        if (caller == null || !members.get(room.optString("roomid")).contains(caller.optString("userid"))) {
            return BackendServer.error(1, "请先进入房间");
        }
        JSONArray games = server.call("game/get_game_list", new LinkedHashMap<>(), caller).getJSONObject("data").getJSONArray("game_list");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (game.optString("id").equals(p.get("type"))) {
                room.put("game", new JSONObject().put("game_name", game.optString("name")).put("game_icon", game.optString("icon"))
                        .put("game_roomcode", room.optString("roomid") + "-" + game.optString("id")));
                return BackendServer.ok(game.optString("name") + "已开始");
            }
        }
        return BackendServer.error(1, "游戏不存在");
    }

    /**
     * join_game.php (game_roomcode, roomid): how a room's running game loads (SudGameJoinConfig): its game
     * (sud_mgid, the game list's id) and the card's size; a game that is no longer the room's is refused.
     */
    private JSONObject gameJoinConfig(Map<String, String> p) throws JSONException {
        JSONObject room = rooms.get(text(p.get("roomid")));
        JSONObject game = room == null ? null : room.optJSONObject("game");
        if (game == null || !game.optString("game_roomcode").equals(p.get("game_roomcode"))) {
            return BackendServer.error(1, "游戏已结束");
        }
        String id = game.optString("game_roomcode").substring(room.optString("roomid").length() + 1);
        JSONObject data = new JSONObject().put("sud_mgid", id).put("code", id).put("game_type", "sud").put("config_json", new JSONObject())
                .put("size_json", new JSONObject().put("width", "750").put("height", "1000")).put("load_background", game.optString("game_icon"));
        return BackendServer.ok("").put("data", data);
    }

    /**
     * audio_room_guest_apply_list.php (roomid): a sale room's line for the sale seat (the owner's count of
     * applicants): its members who applied (audio_room_guest_apply), in applying order (the seat goes to the first).
     */
    private JSONObject guestApplicants(BackendServer server, Map<String, String> p) throws JSONException {
        String roomId = text(p.get("roomid"));
        JSONObject room = rooms.get(roomId);
        if (room == null) {
            return BackendServer.error(1, "房间不存在");
        }
        JSONArray users = new JSONArray();
        for (String userId : saleLine(roomId)) {
            JSONObject user = server.user(userId);
            if (user != null) {
                users.put(new JSONObject().put("userid", userId).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
            }
        }
        JSONObject data = new JSONObject().put("title", "申请列表").put("num", String.valueOf(users.length()))
                .put("empty_text", "暂无申请").put("userlist", users);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** Each sale room's applications for its sale seat, by applicant, in applying order: relation_type, gift_id, price. */
    private final Map<String, Map<String, JSONObject>> saleApplications = new LinkedHashMap<>();
    /** The relation types a sale room's applicant offers (type, name). */
    private static final String[][] RELATION_TYPES = {{"1", "CP"}, {"2", "师徒"}, {"3", "知己"}};

    /** A sale room's line for the sale seat: its members who applied, in applying order. */
    private List<String> saleLine(String roomId) {
        List<String> line = new ArrayList<>(saleApplications.getOrDefault(roomId, new LinkedHashMap<>()).keySet());
        line.retainAll(members.getOrDefault(roomId, new LinkedHashSet<>()));
        return line;
    }

    /** A sale room's applicant refused: one who is not its member, or already in its line (told its place); else null. */
    private JSONObject saleApplyRefusal(String roomId, JSONObject caller) throws JSONException {
        JSONObject room = rooms.get(roomId);
        if (caller == null || room == null || !"1".equals(room.optString("room_type")) || !members.get(roomId).contains(caller.optString("userid"))) {
            return BackendServer.error(1, "请先进入拍卖房");
        }
        int place = saleLine(roomId).indexOf(caller.optString("userid"));
        return place < 0 ? null : BackendServer.error(1, "你已申请上拍，排在第" + (place + 1) + "位");
    }

    /**
     * audio_room_guest_apply_page.php (roomid, relation_type_id): the apply-for-sale form of a sale room's member
     * (AudioRoomApplySaleDataResult): the relation types (the link's one chosen, else the first) and the base price,
     * one of the gifts on sale; a member already in the line is answered with its place instead.
     */
    private JSONObject applySalePage(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String roomId = text(p.get("roomid"));
        JSONObject refused = saleApplyRefusal(roomId, caller);
        if (refused != null) {
            return refused;
        }
        String chosen = text(p.get("relation_type_id")).isEmpty() ? RELATION_TYPES[0][0] : text(p.get("relation_type_id"));
        JSONArray types = new JSONArray();
        for (String[] type : RELATION_TYPES) {
            types.put(new JSONObject().put("type", type[0]).put("name", type[1]).put("selected", type[0].equals(chosen) ? "1" : "0"));
        }
        JSONArray prices = new JSONArray();
        for (String[] gift : SocialArea.GIFTS) {
            Integer price = server.giftPrices().get(gift[0]);
            if (price != null) {
                prices.put(new JSONObject().put("gift_id", gift[0]).put("name", gift[1]).put("image", "").put("price", String.valueOf(price))
                        .put("selected", prices.length() == 0 ? "1" : "0"));
            }
        }
        JSONArray content = new JSONArray()
                .put(new JSONObject().put("key", "relation_type").put("title", "关系类型").put("list", types))
                .put(new JSONObject().put("key", "base_price").put("title", "起拍价").put("list", prices));
        JSONObject data = new JSONObject().put("title", "申请上拍").put("button_text", "提交申请").put("content_list", content);
        return BackendServer.ok("").put("data", data);
    }

    /**
     * audio_room_guest_apply.php (roomid, relation_type, gift_id, price: the form's choices): a sale room's member joins
     * the line for the sale seat, once.
     */
    private JSONObject applySale(Map<String, String> p, JSONObject caller) throws JSONException {
        String roomId = text(p.get("roomid"));
        JSONObject refused = saleApplyRefusal(roomId, caller);
        if (refused != null) {
            return refused;
        }
        saleApplications.computeIfAbsent(roomId, id -> new LinkedHashMap<>()).put(caller.optString("userid"), new JSONObject().put("relation_type", text(p.get("relation_type")))
                .put("gift_id", text(p.get("gift_id"))).put("price", text(p.get("price"))));
        return BackendServer.ok("已申请上拍，请等待主持人安排");
    }

    /** The seats whose mic is closed, by "roomid/position"; a seat freed opens again. */
    private final Set<String> mutedSeats = new LinkedHashSet<>();
    /** The users put out of a room by its owner, by "roomid/userid": refused entry. */
    private final Set<String> kickedOut = new LinkedHashSet<>();

    /** close_audio_room_mike.php (roomid, position): the seat's user or the room's owner closes the seat's mic. */
    private JSONObject closeMike(Map<String, String> p, JSONObject caller) throws JSONException {
        String roomId = text(p.get("roomid"));
        String[] seated = seats.get(roomId);
        int seat = toInt(p.get("position"), 0);
        if (caller == null || seated == null || seat < 1 || seat > seated.length || seated[seat - 1] == null) {
            return BackendServer.error(1, "麦位上没有人");
        }
        if (ownRoomOf(p, caller) == null && !caller.optString("userid").equals(seated[seat - 1])) {
            return BackendServer.error(1, "只有房主可以管理麦位");
        }
        mutedSeats.add(roomId + "/" + seat);
        return BackendServer.ok("已闭麦");
    }

    /** audio_room_kick_out.php (roomid, to_userid): the room's owner puts a user out of the room, its seat and queue. */
    private JSONObject kickOut(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = ownRoomOf(p, caller);
        String userId = text(p.get("to_userid"));
        if (room == null) {
            return BackendServer.error(1, "只有房主可以踢人");
        }
        String roomId = room.optString("roomid");
        if (userId.equals(room.optString("userid")) || !members.get(roomId).remove(userId)) {
            return BackendServer.error(1, "该用户不在房间");
        }
        micQueue.getOrDefault(roomId, new LinkedHashSet<>()).remove(userId);
        kickedOut.add(roomId + "/" + userId);
        String[] seated = seats.computeIfAbsent(roomId, id -> new String[8]);
        for (int i = 0; i < seated.length; i++) {
            if (userId.equals(seated[i])) {
                seated[i] = null;
                mutedSeats.remove(roomId + "/" + (i + 1));
            }
        }
        return BackendServer.ok("已踢出房间");
    }

    /** audio_room_level.php (roomid): the room's level, 10 experience a visitor, 100 a level. */
    private JSONObject level(Map<String, String> p) throws JSONException {
        JSONObject room = rooms.get(text(p.get("roomid")));
        if (room == null) {
            return BackendServer.error(1, "房间不存在");
        }
        int experience = 10 * visitors.getOrDefault(room.optString("roomid"), new LinkedHashSet<>()).size();
        int level = 1 + experience / 100;
        JSONObject info = new JSONObject().put("room_name", room.optString("room_name")).put("room_pic", room.optString("room_pic"))
                .put("progress_start_level", "Lv." + level).put("progress_end_level", "Lv." + (level + 1))
                .put("progress_bar", String.valueOf(100 * level)).put("progress_speed", String.valueOf(experience))
                .put("progress_start_color", "#FFB74D").put("progress_end_color", "#FF7043")
                .put("upgrade_desc", "经验" + experience + "，还差" + (100 * level - experience) + "升级");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("title", "房间等级").put("top_bg_color", "#3A1F3F").put("room_level_info", info));
        return answer;
    }

    /** audio_room_bg_list.php (roomid): the backgrounds on offer, the room's own marked in use. */
    private JSONObject backgrounds(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject room = rooms.get(text(p.get("roomid")));
        if (room == null) {
            return BackendServer.error(1, "房间不存在");
        }
        JSONArray list = new JSONArray();
        for (String[] bg : BACKGROUNDS) {
            String picture = backgroundPicture(server, bg[0]);
            list.put(new JSONObject().put("bg_id", bg[0]).put("name", bg[1]).put("s_bg", picture).put("b_bg", picture)
                    .put("in_use", bg[0].equals(room.optString("bg_id", BACKGROUNDS[0][0])) ? "1" : "0").put("is_lock", "0"));
        }
        JSONObject data = new JSONObject().put("upload_method", "").put("room_bg_list", list).put("custom_bg_list", new JSONArray())
                .put("tab_list", new JSONArray().put(new JSONObject().put("key", "room_bg_list").put("name", "背景").put("selected", "1")));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** set_audio_room_bg.php (roomid, bg_id): the owner picks one of the backgrounds for the room. */
    private JSONObject setBackground(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = ownRoomOf(p, caller);
        if (room == null) {
            return BackendServer.error(1, "只有房主可以设置背景");
        }
        for (String[] bg : BACKGROUNDS) {
            if (bg[0].equals(p.get("bg_id"))) {
                room.put("bg_id", bg[0]);
                return BackendServer.ok("设置成功");
            }
        }
        return BackendServer.error(1, "背景不存在");
    }

    /** A background's picture on the object store (a plain picture of its colour, put there when first offered). */
    private static String backgroundPicture(BackendServer server, String bgId) {
        String[] bg = BACKGROUNDS[0];
        for (String[] each : BACKGROUNDS) {
            bg = each[0].equals(bgId) ? each : bg;
        }
        return plainPicture(server, "audioroom_bg/" + bg[0] + ".png", Integer.parseInt(bg[2], 16), 9, 16);
    }

    /** A plain picture of one colour on the object store under the key (put there when first asked for); its address. */
    static String plainPicture(BackendServer server, String key, int rgb, int width, int height) {
        if (server.objects.get(key) == null) {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(picture, "png", bytes);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.objects.put(key, bytes.toByteArray());
        }
        return "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key;
    }

    /**
     * audio_room_invite_friend.php (roomid, userid): the caller invites a contact into the room; kept, and
     * answered with the chat card the app sends the contact (is_send "0").
     */
    private JSONObject inviteFriend(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = rooms.get(text(p.get("roomid")));
        if (caller == null || room == null || !room.optBoolean("open")) {
            return BackendServer.error(1, "房间已关闭");
        }
        String userId = text(p.get("userid"));
        if (server.user(userId) == null || userId.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "用户不存在");
        }
        invitations.add(new JSONObject().put("roomid", room.optString("roomid")).put("from", caller.optString("userid")).put("to", userId));
        String text = caller.optString("nickname") + "邀请你来" + room.optString("room_name");
        JSONObject answer = BackendServer.ok("邀请已发送");
        answer.put("data", new JSONObject().put("is_send", "0").put("content", text).put("msgid", "")
                .put("chat_card", new JSONObject().put("image", room.optString("room_pic")).put("content", text)
                        .put("tag", "obdario://audio_room_live?roomid=" + room.optString("roomid"))));
        return answer;
    }

    /** The invitations kept, in sending order (roomid, from, to). */
    public List<JSONObject> invitations() {
        return invitations;
    }

    /**
     * user_auction_relation.php (userid): the user's auction relationships (AudioRoomSaleRelationshipResult):
     * each sale room's top bidder with the guest on its sale seat, at the top bid; the one the user pinned, else the
     * highest, on top (conceal_top), the others listed, a hidden one marked (is_conceal).
     */
    private JSONObject relations(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = text(p.get("userid")).isEmpty() && caller != null ? caller.optString("userid") : text(p.get("userid"));
        JSONObject user = server.user(userId);
        if (user == null) {
            return BackendServer.error(1, "用户不存在");
        }
        List<JSONObject> found = relationsOf(server, userId);
        JSONObject answer = BackendServer.ok("");
        answer.put("title_before_text", user.optString("nickname")).put("title_after_text", "的拍卖关系").put("title_other", "拍卖关系");
        if (!found.isEmpty()) {
            JSONObject top = found.get(0);
            for (JSONObject relation : found) {
                top = relation.optString("relation_id").equals(pinnedRelation.get(userId)) ? relation : top;
            }
            found.remove(top);
            answer.put("conceal_top", top);
        }
        answer.put("conceal_list", new JSONArray(found));
        return answer;
    }

    /** The relationships hidden by one of their pair (user_auction_relation_conceal), by relation id. */
    private final Set<String> concealedRelations = new LinkedHashSet<>();
    /** The relationships ended by one of their pair (user_auction_relation_relieve), by relation id. */
    private final Set<String> relievedRelations = new LinkedHashSet<>();
    /** The relationship each user pinned on top of the own page (user_auction_relation_settop), by user id. */
    private final Map<String, String> pinnedRelation = new LinkedHashMap<>();
    /** The relationship each user shows (user_relation_set_show), by user id. */
    private final Map<String, String> shownRelation = new LinkedHashMap<>();

    /**
     * The user's relationships not ended, highest first: each sale room's top bidder with its guest (relation id
     * roomid-bidder), the user's side in userinfo, the other in userinfo_to.
     */
    private List<JSONObject> relationsOf(BackendServer server, String userId) throws JSONException {
        JSONObject user = server.user(userId);
        List<JSONObject> found = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : auctions.entrySet()) {
            JSONObject bids = e.getValue().getJSONObject("bids");
            String top = null;
            for (java.util.Iterator<String> it = bids.keys(); it.hasNext(); ) {
                String bidder = it.next();
                top = top == null || bids.optInt(bidder) > bids.optInt(top) ? bidder : top;
            }
            String guest = e.getValue().optString("guest");
            String id = e.getKey() + "-" + top;
            if (top != null && (userId.equals(top) || userId.equals(guest)) && !relievedRelations.contains(id)) {
                String other = userId.equals(top) ? guest : top;
                JSONObject to = server.user(other);
                found.add(new JSONObject().put("relation_id", id).put("relation_name", "拍卖关系").put("relation_level", "1")
                        .put("price", String.valueOf(bids.optInt(top))).put("price_title", "拍得价格").put("detail_type", "1")
                        .put("is_conceal", concealedRelations.contains(id) ? "1" : "0").put("set_show", id.equals(shownRelation.get(userId)) ? "1" : "0")
                        .put("userinfo", new JSONObject().put("userid", userId).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")))
                        .put("userinfo_to", new JSONObject().put("userid", other).put("nickname", to == null ? "" : to.optString("nickname"))
                                .put("avatar", to == null ? "" : to.optString("avatar"))));
            }
        }
        found.sort((a, b) -> Integer.compare(b.optInt("price"), a.optInt("price")));
        return found;
    }

    /**
     * user_auction_relation_detail.php (userid, to_userid): the pair's relationship (relation_info) with its actions:
     * 置顶 (bottom_list: the topping link with its id) and, behind the more button (right_list), 隐藏关系 or 取消隐藏,
     * 解除关系 and TA的关系 (the other's relationships).
     */
    private JSONObject relationDetail(BackendServer server, Map<String, String> p) throws JSONException {
        for (JSONObject relation : server.user(text(p.get("userid"))) == null ? new ArrayList<JSONObject>() : relationsOf(server, text(p.get("userid")))) {
            String other = relation.getJSONObject("userinfo_to").optString("userid");
            if (other.equals(text(p.get("to_userid")))) {
                String id = relation.optString("relation_id");
                relation.put("title", "拍卖关系").put("dialog_price_title", "拍得价格").put("show_more_button", "1")
                        .put("bottom_list", new JSONArray().put(new JSONObject().put("text", "置顶").put("tag", "obdario://auction_relation_topping?relation_id=" + id)))
                        .put("right_list", new JSONArray()
                                .put(new JSONObject().put("key", "conceal_auction_relation").put("name", concealedRelations.contains(id) ? "取消隐藏" : "隐藏关系"))
                                .put(new JSONObject().put("key", "relieve_auction_relation").put("name", "解除关系"))
                                .put(new JSONObject().put("key", "show_other_relation_list").put("name", "TA的关系")
                                        .put("tag_confirm", "obdario://show_other_relation_list?userid=" + other)));
                return BackendServer.ok("").put("relation_info", relation);
            }
        }
        return BackendServer.error(1, "关系不存在");
    }

    /**
     * user_auction_relation_conceal, _relieve, _settop (relation_id) and user_relation_set_show: one of the pair hides
     * (or shows again) the relationship, ends it, pins it on top of the own page, or shows it; any other caller is refused.
     */
    private JSONObject relationAction(String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        String id = text(p.get("relation_id"));
        int dash = id.lastIndexOf('-');
        JSONObject auction = dash < 0 ? null : auctions.get(id.substring(0, dash));
        String me = caller == null ? "" : caller.optString("userid");
        if (auction == null || relievedRelations.contains(id) || !(me.equals(id.substring(dash + 1)) || me.equals(auction.optString("guest")))) {
            return BackendServer.error(1, "关系不存在");
        }
        switch (endpoint) {
            case "groupmessage/user_auction_relation_conceal":
                return BackendServer.ok(concealedRelations.remove(id) ? "已取消隐藏" : concealedRelations.add(id) ? "已隐藏该关系" : "");
            case "groupmessage/user_auction_relation_relieve":
                relievedRelations.add(id);
                return BackendServer.ok("已解除关系");
            case "groupmessage/user_auction_relation_settop":
                pinnedRelation.put(me, id);
                return BackendServer.ok("置顶成功");
            default:
                shownRelation.put(me, id);
                return BackendServer.ok("设置成功");
        }
    }

    /** user_show_relation_list.php (userid): the user's relationships to choose the shown one from (set_show "1"). */
    private JSONObject shownRelations(BackendServer server, Map<String, String> p) throws JSONException {
        if (server.user(text(p.get("userid"))) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        return BackendServer.ok("").put("title", "").put("list", new JSONArray(relationsOf(server, text(p.get("userid")))));
    }

    // ---- 跨房PK and the random match between voice rooms ----

    /** The voice rooms each room has invited to a PK, by the inviting room's id. */
    private final Map<String, String> audioPkInvites = new LinkedHashMap<>();
    /** Each voice room's PK (left, right: the two rooms; end: its end in seconds), under both rooms' ids. */
    private final Map<String, JSONObject> audioPks = new LinkedHashMap<>();
    /** The voice rooms waiting for a random match, oldest first. */
    private final List<String> audioRandomQueue = new ArrayList<>();

    /** The caller's own open voice room, or null. */
    private JSONObject ownVoiceRoom(JSONObject caller) {
        for (JSONObject room : rooms.values()) {
            if (caller != null && room.optBoolean("open") && room.optString("userid").equals(caller.optString("userid"))) {
                return room;
            }
        }
        return null;
    }

    /**
     * audio_room_pk_list.php (roomid): the owner's 跨房PK page (AudioRoomOutsidePkDataResult): the other open voice rooms in
     * no PK, each with its invite link (obdario://audio_room_invite_pk?roomid=..., 已邀请 once invited), and the random match.
     */
    private JSONObject audioPkList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject mine = ownVoiceRoom(caller);
        if (mine == null || !mine.optString("roomid").equals(text(p.get("roomid")))) {
            return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.error(1, "只有房主可以发起PK");
        }
        JSONArray list = new JSONArray();
        for (JSONObject room : rooms.values()) {
            String roomId = room.optString("roomid");
            if (room.optBoolean("open") && room != mine && !audioPks.containsKey(roomId)) {
                JSONObject owner = server.user(room.optString("userid"));
                list.put(new JSONObject().put("roomid", roomId).put("userid", room.optString("userid")).put("nickname", room.optString("room_name"))
                        .put("avatar", owner == null ? "" : owner.optString("avatar")).put("room_people_num", members.get(roomId).size() + "人")
                        .put("button_text", roomId.equals(audioPkInvites.get(mine.optString("roomid"))) ? "已邀请" : "邀请")
                        .put("button_tag", "obdario://audio_room_invite_pk?roomid=" + roomId));
            }
        }
        boolean waiting = audioRandomQueue.contains(mine.optString("roomid"));
        JSONObject random = new JSONObject().put("icon", "").put("title", "随机PK").put("sub_title", "随机匹配一个正在PK的房间").put("time_desc", "")
                .put("status", waiting ? "1" : "0").put("button_text", "开始匹配").put("matching_title", "匹配中").put("matching_button_text", "取消匹配");
        JSONObject data = new JSONObject().put("title", "跨房PK").put("subtitle", "邀请其他房间一起PK").put("random_pk", random)
                .put("search", new JSONObject().put("is_show", "0")).put("pk_list", new JSONArray().put(new JSONObject().put("name", "正在开播").put("fix_top", "1").put("list", list)));
        return BackendServer.ok("").put("data", data);
    }

    /**
     * audio_room_invite_pk.php (roomid: the invited room): the owner invites another open room to a PK; the invitation is
     * kept and held for that room's owner (the message "audio_room_invite_pk", its invitation card's InvitePkReceiverBean);
     * the row counts down (time_text) and then reads text.
     */
    private JSONObject inviteAudioPk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject mine = ownVoiceRoom(caller);
        JSONObject room = rooms.get(text(p.get("roomid")));
        if (mine == null || room == null || !room.optBoolean("open") || room == mine) {
            return BackendServer.error(1, mine == null ? "只有房主可以发起PK" : "对方房间已关闭");
        }
        if (audioPks.containsKey(room.optString("roomid"))) {
            return BackendServer.error(1, "对方正在PK中");
        }
        audioPkInvites.put(mine.optString("roomid"), room.optString("roomid"));
        JSONObject card = new JSONObject().put("userid", room.optString("userid")).put("from_userid", caller.optString("userid"))
                .put("from_roomid", mine.optString("roomid")).put("nickname", mine.optString("room_name")).put("avatar", caller.optString("avatar"))
                .put("title", "跨房PK邀请").put("pk_time_title", "PK时长：").put("pk_time_desc", "5分钟")
                .put("accept_button", "接受").put("refuse_button", "拒绝").put("refuse_show_time", 30);
        server.area(MessagesArea.class).push(room.optString("userid"), new JSONObject().put("cmd", "audio_room_invite_pk").put("data", card));
        return BackendServer.ok("已向" + room.optString("room_name") + "发出PK邀请").put("text", "已邀请").put("time_text", "10");
    }

    /** audio_room_accept_invite_pk.php (from_roomid, my_roomid): the invited owner accepts; the PK starts in both rooms. */
    private JSONObject acceptAudioPk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject mine = ownVoiceRoom(caller);
        String from = text(p.get("from_roomid"));
        if (mine == null || !mine.optString("roomid").equals(audioPkInvites.get(from)) || !rooms.get(from).optBoolean("open")) {
            return BackendServer.error(1, "邀请已失效");
        }
        audioPkInvites.remove(from);
        startAudioPk(server, from, mine.optString("roomid"));
        return BackendServer.ok("PK开始");
    }

    /** audio_room_refuse_invite_pk.php (roomid: the inviting room, auto): the invitation dropped, the inviter told (a toast message). */
    private JSONObject refuseAudioPk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject mine = ownVoiceRoom(caller);
        String from = text(p.get("roomid"));
        if (mine == null || !mine.optString("roomid").equals(audioPkInvites.get(from))) {
            return BackendServer.error(1, "邀请已失效");
        }
        audioPkInvites.remove(from);
        String inviter = rooms.get(from).optString("userid");
        server.area(MessagesArea.class).push(inviter, new JSONObject().put("cmd", "live_toast").put("data", new JSONObject()
                .put("toast", mine.optString("room_name") + "拒绝了你的PK邀请").put("userid", inviter).put("action", "audio_room_refuse_invite_pk")
                .put("from_userid", caller.optString("userid"))));
        return BackendServer.ok("已拒绝");
    }

    /** audio_room_pk_exit.php (roomid: the owner's room): the room's PK ends, in both rooms. */
    private JSONObject endAudioPk(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject pk = audioPks.get(text(p.get("roomid")));
        JSONObject mine = ownVoiceRoom(caller);
        if (pk == null || mine == null || !mine.optString("roomid").equals(text(p.get("roomid")))) {
            return BackendServer.error(1, "PK已结束");
        }
        audioPks.remove(pk.optString("left"));
        audioPks.remove(pk.optString("right"));
        pkScores.add(pk);   // a PK held
        return BackendServer.ok("PK已结束");
    }

    /**
     * audio_room_pk_end.php (roomid, left_pk_id, right_pk_id): the room's countdown reached 0; a 跨房PK whose time is up stays,
     * its result shown, through its punishment (pk_data's punishtime_end_time, a minute), and then ends in both rooms.
     */
    private JSONObject audioPkTimeUp(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject pk = audioPks.get(text(p.get("roomid")));
        JSONObject mine = ownVoiceRoom(caller);
        if (pk == null || mine == null || !mine.optString("roomid").equals(text(p.get("roomid")))) {
            return BackendServer.error(1, "PK已结束");
        }
        // (the room's countdown reads 0 in the PK's last second)
        return System.currentTimeMillis() < pk.optLong("end") * 1000 - 1000 ? BackendServer.error(1, "PK进行中") : BackendServer.ok("PK已结束");
    }

    /**
     * audio_room_start_random_pk.php (roomid): the owner's room waits for a random match (its waiting card's texts:
     * live_room_random_pk_button); a room already waiting is matched with it, and their PK starts.
     */
    private JSONObject startAudioRandomPk(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject mine = ownVoiceRoom(caller);
        if (mine == null || !mine.optString("roomid").equals(text(p.get("roomid")))) {
            return BackendServer.error(1, "只有房主可以发起PK");
        }
        String roomId = mine.optString("roomid");
        audioRandomQueue.remove(roomId);
        if (!audioRandomQueue.isEmpty()) {
            startAudioPk(server, audioRandomQueue.remove(0), roomId);
            return BackendServer.ok("匹配成功");
        }
        audioRandomQueue.add(roomId);
        return BackendServer.ok("正在为你匹配房间").put("live_room_random_pk_button", new JSONObject().put("title", "正在匹配对手")
                .put("button_text", "取消").put("icon", "").put("bg", "").put("match_time", "60"));
    }

    /** A PK of 5 minutes between the two rooms; each owner is told that it started (the message "audio_room_pk_start"). */
    private void startAudioPk(BackendServer server, String left, String right) throws JSONException {
        JSONObject pk = new JSONObject().put("left", left).put("right", right).put("end", System.currentTimeMillis() / 1000 + 300);
        audioPks.put(left, pk);
        audioPks.put(right, pk);
        audioRandomQueue.remove(left);
        audioRandomQueue.remove(right);
        for (String roomId : new String[]{left, right}) {
            server.area(MessagesArea.class).push(rooms.get(roomId).optString("userid"), new JSONObject().put("cmd", "audio_room_pk_start")
                    .put("data", new JSONObject().put("roomid", roomId).put("pkdata", audioPkData(server, roomId))));
        }
    }

    /** The room's PK as its users read it (AudioRoomPkData): this room on the left, the other on the right; null when in none. */
    JSONObject audioPkData(BackendServer server, String roomId) throws JSONException {
        JSONObject pk = audioPks.get(roomId);
        if (pk != null && System.currentTimeMillis() / 1000 >= pk.optLong("end") + ("1".equals(pk.optString("type")) ? 0 : 60)) {
            audioPks.remove(pk.optString("left"));   // a 站内PK ends at its time, a 跨房PK after its punishment, in both rooms
            audioPks.remove(pk.optString("right"));
            pkScores.add(pk);
            return null;
        }
        if (pk == null) {
            return null;
        }
        String other = roomId.equals(pk.optString("left")) ? pk.optString("right") : pk.optString("left");
        JSONObject data = new JSONObject().put("pk_type", pk.optString("type", "2")).put("pk_start_time", String.valueOf(pk.optLong("start", pk.optLong("end") - 300)))
                .put("pk_end_time", String.valueOf(pk.optLong("end"))).put("punishtime_end_time", String.valueOf(pk.optLong("end") + 60)).put("pk_end_title", "惩罚时间")
                .put("pktimelong", String.valueOf(pk.optLong("end") - pk.optLong("start", pk.optLong("end") - 300)))
                .put("system_time", String.valueOf(System.currentTimeMillis() / 1000)).put("precision_time", String.valueOf(System.currentTimeMillis()));
        for (String[] side : new String[][]{{"left_room", roomId}, {"right_room", other}}) {
            JSONObject room = rooms.get(side[1]);
            JSONObject owner = server.user(room.optString("userid"));
            data.put(side[0], new JSONObject().put("roomid", side[1]).put("room_name", room.optString("room_name")).put("room_cover", room.optString("room_pic"))
                    .put("pk_id", pk.optLong("end") + "_" + side[1]).put("pkvalue", String.valueOf(pk.optInt("score_" + side[1]))).put("compere_userinfo", new JSONObject().put("userid", room.optString("userid"))
                            .put("nickname", owner == null ? "" : owner.optString("nickname")).put("avatar", owner == null ? "" : owner.optString("avatar"))));
        }
        if ("1".equals(pk.optString("type"))) {   // 站内PK: red against blue, and the entry's close popup (LiveAudioRoomInsideClosePkDialog)
            data.getJSONObject("left_room").put("room_name", "红队");
            data.getJSONObject("right_room").put("room_name", "蓝队");
            data.put("restart_popup", new JSONObject().put("text", "结束站内PK").put("content", "确定提前结束本场站内PK吗？")
                    .put("button", new JSONArray().put(new JSONObject().put("text", "结束PK").put("tag", "obdario://tag_confirm")).put(new JSONObject().put("text", "取消").put("tag", ""))));
        }
        return data;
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
