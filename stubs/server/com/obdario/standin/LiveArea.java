package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's live-room extras (part of BackendServer, not the real service), from
 * this server's state:
 * <ul>
 * <li>live/init: the live room settings (LivePlayActivity and the host screens read data: msgprice,
 * follow_time, getliveusers_refresh, pk_position, and mycar, the caller's shown car), with the live
 * share templates (live_share_main for the caller's own room, live_share_user for another host's)
 * that the share page (LiveShareActivity, from 1) fills with the host and the room.</li>
 * <li>live/car_shoping_list: the car shop's two tabs ("type": key, name) and each tab's cars (id,
 * carname, gold, pic, timelong, text, title: the name the pay page shows).</li>
 * <li>live/car_shoping_detail: one car (id) with its prices and the caller's shown car.</li>
 * <li>live/car_barn: the cars the user (userid) owns (mycarlist) and the one shown (myshowcar);
 * cars are bought through the pay page (payment/order_commit of the car's product_id), which the pay stand-in
 * leaves unpaid: a car joins the buyer's garage only once the pay service notifies its order paid (MeArea's
 * payment/notify), so a new account's garage is empty. The car shown comes with live/init and join_private_live_room
 * (mycar) as its owner enters a room.</li>
 * <li>live/car_set_show: the caller shows (isshow "1") or hides one of the owned cars (id).</li>
 * <li>gift/medal_list: the medals of the user (userid), each owned (is_own "1") once the user's
 * gifts reach it: the first gift sent (coins spent), the first gift received, 500 coins spent, a car and a castle received.</li>
 * <li>live/userverify_aliyunrz: host verification. "init" (truename, idnumber of 18 characters)
 * starts a face certification and answers its certifyid; "select" answers the caller's
 * certification, which stays unpassed: the face stand-in never reports a face.</li>
 * <li>chat/video_dating_list: the dating list (VideoDatingListResult): the users whose dating switch
 * is on (SocialArea), other than the caller, in the order their accounts were made, ten a page
 * (page from 0); each card calls its user (the app checks the call with live/check_call).</li>
 * <li>setting/beauty_config: the beauty settings (errno 0, beauty_model) with the face model and
 * beauty graphics bundles (model_bundle, graphics_bundle and their MD5s) that this server offers
 * in its object store (oss.obdario.test), where BeautyModelManager downloads them.</li>
 * <li>live/create_private_live (room_title): the caller opens a private (one-to-one) live room, or
 * is given the one already open; live/end_private_live (roomid): its host ends it.</li>
 * <li>live/get_private_live_list (offset, limit): the open private live rooms, newest first
 * (PrivateLiveListResult), with the empty list's tips.</li>
 * <li>live/check_private_live_status (roomid): may the caller enter the room: an open room answers
 * its background (the host's avatar), an ended or unknown one errno 4003 "约会已结束"; the host
 * can't enter their own room as a viewer. live/join_private_live_room (roomid): the caller joins the
 * open room as its viewer (the room keeps its viewers, which the list gives under "viewers") and is
 * given the room, its host, the call id, the welcome notice, the follow bar (auto_follow_show) and the
 * lines shown as another user enters; its host and viewers are sent a join_notice from the room
 * (MessagesArea) naming the one who entered and the car shown (vehicle).</li>
 * <li>live/private_live_loop (roomid, userid: the viewer's call id, empty for the host): the room
 * screen's poll: talk_status "1" while the room is open, with talk_time, the time since the viewer
 * joined (mm:ss); "2" once the host has ended it. live/end_private_live with a viewer's callid ends
 * that viewer's call: the viewer leaves the room (or the room has already ended).</li>
 * <li>live/private_live_init: the host's start form (its title's limits, the button);
 * live/check_create_private_live: the start is allowed; the private list's create_room links the hall's
 * create button to obdario://private_live_create. live/endmic (roomid): the host ends the video live room
 * (its summary, live/streamend: viewers, live time), a viewer leaves it; live/init's msgprice "10" gives
 * the host that summary. setting/beauty_config's plms names a beauty mode (the start form's 美颜). A
 * profile carries its host verification row (information: truenameverify) and, while its user is live,
 * its live row and room link (isliver, isliveing, live_tag).</li>
 * <li>gift/medal_list_user (userid): the profile's medals, lit and not. Another user's medal of gifts
 * received can be lit by the caller (islitup "1", needgolds): gift/onekey_litup_medal (medalid, userid)
 * sends the gifts it lacks as gift_send does (619 when the coins are short): roses up to its count, or one of each
 * gift its rule names (豪礼之星); gift/litup_medal_gifts gives those gifts and their price first. gift/set_medal: a live host sets (type 1, medalid) or cancels (type 2) the medal
 * of the room (roomid) for its viewers to light; medal_list with that roomid marks it (choose "1").</li>
 * <li>gift/my_gift (userid, offset, limit): the user's gift wall (MyGiftBean): each gift received
 * (id, name, image, num, price and anim_type as the gift list gives them, in its order) from the gifts sent to the user (gift_send), the
 * count, and the senders who spent most first (send_gift_ranking).</li>
 * <li>gift/my_gift_source (gift_id): who sent the caller that gift (GiftSourceResult): each sender once, newest first,
 * with how many (gift_num); gift_status "1" while the gift list still sells it.</li>
 * <li>live/live_kick_out (roomid, to_userid, from_userid): the video room's host puts a viewer out of
 * the room (no longer counted, kept in kickedOut: RoomsArea's check_live_status refuses the viewer the room);
 * live/live_forbidden (roomid, to_userid, type 1 mute, 2 unmute): the host mutes a user of the room (muted: the
 * message server refuses the user's lines to the room); live/setcontrol (type add / delete, userid):
 * the host makes a user one of the rooms' controllers or no longer (controllers); live/getliveusers with type 1:
 * the caller's controllers; with type 0: the room's (roomid) viewers, the latest first. live/contributionlist (userid, Type
 * day / week / month, offset, limit): the users who gave the user gifts in that time (gift_send), most coins first
 * (giftgold). live/getuserinfo (userid, roomid): a room user's card (userid, nickname, avatar,
 * gender, iscontrol "1" for the host's controllers; for the room's host open_forbidden "1" and is_muted).</li>
 * <li>live/close_pk_intercation (userid: the room's host, roomid, from_roomid "apply" or "close", as a viewer's 连麦 and
 * 下麦 send it): the caller applies for the host's mic in the open room (kept in micApplicants), or no longer;
 * live/applymic_list (roomid): the room's applicants, for its host.</li>
 * </ul>
 */
public class LiveArea implements BackendServer.Area {

    /** The shop's cars: id, name, price, tab key. */
    private static final String[][] CARS = {
            {"101", "小绵羊", "300", "classic"}, {"102", "跑车", "1200", "classic"}, {"201", "南瓜车", "800", "noble"}};
    private static final String[][] TABS = {{"classic", "经典座驾"}, {"noble", "贵族座驾"}};
    /** The medals: id, name, description, what counts, how many. */
    private static final String[][] MEDALS = {
            {"1", "初次送礼", "送出第一份礼物", "spent", "1"},
            {"2", "人气之星", "收到第一份礼物", "received", "1"},
            {"3", "慷慨大方", "送礼累计500金币", "spent", "500"},
            {"4", "豪礼之星", "收到跑车和城堡", "gifts", "2,3"}};   // gifts: one of each gift named received

    /** The cars each user owns (car ids, by user id) and the one shown. */
    private final Map<String, List<String>> garages = new LinkedHashMap<>();
    private final Map<String, String> shownCar = new LinkedHashMap<>();

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "live/init":
                return liveInit(caller);
            case "live/car_shoping_list":
                return carShop();
            case "live/car_shoping_detail":
                return carDetail(p, caller);
            case "live/car_barn":
                return carBarn(server, p, caller);
            case "live/car_set_show":
                return carSetShow(p, caller);
            case "gift/medal_list":
                return medals(server, p, caller);
            case "gift/set_medal":
                return setMedal(server, p, caller);
            case "gift/medal_list_user":   // the profile's medal section: the lit medals and the others
                return profileMedals(server, p, caller);
            case "gift/onekey_litup_medal":
                return lightUpMedal(server, p, caller, true);
            case "gift/litup_medal_gifts":
                return lightUpMedal(server, p, caller, false);
            case "live/userverify_aliyunrz":
                return verify(p, caller);
            case "live/create_private_live":
                return createPrivateLive(server, p, caller);
            case "live/end_private_live":
                return endPrivateLive(p, caller);
            case "live/get_private_live_list":
                return privateLiveList(server, p);
            case "live/check_private_live_status":
                return checkPrivateLive(p, caller);
            case "live/join_private_live_room":
                return joinPrivateLive(server, p, caller);
            case "live/private_live_loop":
                return privateLiveLoop(p);
            case "gift/my_gift":
                return giftWall(server, p, caller);
            case "gift/my_gift_source":
                return giftSource(server, p, caller);
            case "chat/video_dating_list":
                return datingList(server, p, caller);
            case "setting/beauty_config":
                return beautyConfig(server);
            case "live/endmic":
                return endLive(server, p, caller);
            case "live/streamend":
                return liveSummary(p);
            case "live/private_live_init":
                return privateLiveInit(caller);
            case "live/getuserinfo":
                return roomUserCard(server, p, caller);
            case "live/close_pk_intercation":
                return micApplication(server, p, caller);
            case "live/applymic_list":
                return micApplicants(server, p, caller);
            case "live/getliveusers":
                return "1".equals(p.get("type")) ? controllerList(server, caller) : roomViewers(server, p);
            case "live/contributionlist":
                return contributors(server, p);
            case "live/live_kick_out":
                return kickOut(server, p, caller);
            case "live/live_forbidden":
                return forbid(server, p, caller);
            case "live/setcontrol":
                return setControl(server, p, caller);
            case "live/check_create_private_live":   // the start form's check before the room: nothing to confirm
                return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.ok("").put("data", new JSONObject());
            default:
                return null;
        }
    }

    private JSONObject liveInit(JSONObject caller) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("msgprice", "10");   // the room's status: "10" gives the host the end summary (LiveEndingActivity)
        data.put("follow_time", 60);
        data.put("getliveusers_refresh", 30);
        data.put("pk_position", 0);
        // the live share templates the share page fills ({anchor_name}, {anchor_userid}, {roomid},
        // {from_userid}): the caller's own room (live_share_main) and another host's (live_share_user)
        String nickname = caller == null ? "" : caller.optString("nickname");
        String url = "https://share.obdario.test/live.php?roomid={roomid}&anchor={anchor_userid}&from={from_userid}";
        data.put("live_share_main", new JSONObject().put("title", "{anchor_name}正在直播").put("body", "来看" + nickname + "的直播")
                .put("url", url).put("imgurl", ""));
        data.put("live_share_user", new JSONObject().put("title", "{anchor_name}正在直播").put("body", nickname + "邀请你来看直播")
                .put("url", url).put("imgurl", ""));
        String shown = caller == null ? null : shownCar.get(caller.optString("userid"));
        if (shown != null) {
            data.put("mycar", car(shown));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carShop() throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray types = new JSONArray();
        for (String[] tab : TABS) {
            types.put(new JSONObject().put("key", tab[0]).put("name", tab[1]));
            JSONArray cars = new JSONArray();
            for (String[] car : CARS) {
                if (car[3].equals(tab[0])) {
                    cars.put(car(car[0]));
                }
            }
            data.put(tab[0], cars);
        }
        data.put("type", types);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carDetail(Map<String, String> p, JSONObject caller) throws JSONException {
        String[] car = find(p.get("id"));
        if (car == null) {
            return BackendServer.error(1, "座驾不存在");
        }
        JSONObject data = car(car[0]);
        data.put("smalltitle", car[1]);
        data.put("remark", "");
        data.put("price", new JSONArray().put(car(car[0])));
        String shown = caller == null ? null : shownCar.get(caller.optString("userid"));
        if (shown != null) {
            data.put("my_index_car", car(shown));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carBarn(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        // no account's id (none, or the own garage's "null"): the caller's garage
        String userId = server.user(p.get("userid")) == null ? (caller == null ? "" : caller.optString("userid")) : p.get("userid");
        JSONArray mine = new JSONArray();
        JSONArray shown = new JSONArray();
        for (String id : garages.getOrDefault(userId, new ArrayList<>())) {
            JSONObject car = car(id);
            boolean isShown = id.equals(shownCar.get(userId));
            car.put("isshow", isShown ? "1" : "0");
            car.put("endtime", car.optString("timelong"));   // the time left, a bought car's whole time
            mine.put(car);
            if (isShown) {
                shown.put(car);
            }
        }
        JSONObject data = new JSONObject();
        data.put("mycarlist", mine);
        data.put("myshowcar", shown);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carSetShow(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        String id = String.valueOf(p.get("id"));
        if (!garages.getOrDefault(userId, new ArrayList<>()).contains(id)) {
            return BackendServer.error(1, "你还没有这个座驾");
        }
        if ("1".equals(p.get("isshow"))) {
            shownCar.put(userId, id);
        } else if (id.equals(shownCar.get(userId))) {
            shownCar.remove(userId);
        }
        return BackendServer.ok("设置成功");
    }

    /** Each user's last certification: truename, idnumber, certifyid. */
    private final Map<String, JSONObject> certifications = new LinkedHashMap<>();

    private JSONObject verify(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        if ("init".equals(p.get("action"))) {
            String name = String.valueOf(p.get("truename")).trim();
            String idNumber = String.valueOf(p.get("idnumber")).trim();
            if (name.isEmpty() || "null".equals(name)) {
                return BackendServer.error(1, "请输入真实姓名");
            }
            if (!idNumber.matches("[0-9]{17}[0-9Xx]")) {
                return BackendServer.error(1, "身份证号码格式不正确");
            }
            JSONObject certification = new JSONObject();
            certification.put("truename", name);
            certification.put("idnumber", idNumber);
            certification.put("certifyid", java.util.UUID.randomUUID().toString().replace("-", ""));
            certifications.put(userId, certification);
            JSONObject answer = BackendServer.ok("");
            answer.put("certifyid", certification.getString("certifyid"));
            return answer;
        }
        JSONObject certification = certifications.get(userId);
        if (certification == null) {
            return BackendServer.error(1, "请先提交认证信息");
        }
        JSONObject answer = BackendServer.error(2, "人脸认证未通过");
        answer.put("certifyid", certification.getString("certifyid"));
        answer.put("truename", certification.getString("truename"));
        return answer;
    }

    /**
     * The profile's info list (UserInfo's information, one group): its host verification row (truenameverify),
     * "1" once verified; the face stand-in never passes a certification.
     */
    JSONArray information(JSONObject user) throws JSONException {
        return new JSONArray().put(new JSONArray().put(new JSONObject().put("key", "truenameverify").put("name", "实名认证")
                .put("val", "0").put("desc", "").put("type", 1).put("userid", user.optString("userid"))));
    }

    /**
     * A profile of a host whose video live room is open (live/getstreamlist): the profile's live row (isliver,
     * xingguang, isliveing "1") and the room's link (live_tag: obdario://live with the room and its host).
     */
    void putLive(BackendServer server, JSONObject user, JSONObject answer) throws JSONException {
        JSONArray open = server.call("live/getstreamlist", Map.of("offset", "0", "limit", "1000"), null).optJSONArray("data");
        for (int i = 0; open != null && i < open.length(); i++) {
            JSONObject room = open.getJSONObject(i);
            if (room.optString("userid").equals(user.optString("userid"))) {
                answer.put("isliver", "1").put("isliveing", "1").put("roomid", room.optString("roomid"))
                        .put("xingguang", new JSONObject().put("name", "星光主播").put("bigicon", ""))
                        .put("live_tag", "obdario://live?roomid=" + room.optString("roomid") + "&userid=" + room.optString("userid"));
            }
        }
    }

    private JSONObject medals(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = p.get("userid") == null || p.get("userid").isEmpty() ? (caller == null ? "" : caller.optString("userid")) : p.get("userid");
        JSONObject user = server.user(userId);
        if (user == null) {
            return BackendServer.error(1, "用户不存在");
        }
        int spent = BackendServer.START_COINS - user.optInt("gold", BackendServer.START_COINS);
        int received = user.optInt("received_gifts");
        JSONArray list = new JSONArray();
        int owned = 0;
        for (String[] medal : MEDALS) {
            JSONArray lacks = lackingGifts(server, medal, user);
            int have = "spent".equals(medal[3]) ? spent : "gifts".equals(medal[3]) ? medal[4].split(",").length - lacks.length() : received;
            int need = "gifts".equals(medal[3]) ? medal[4].split(",").length : Integer.parseInt(medal[4]);
            boolean own = have >= need;
            owned += own ? 1 : 0;
            JSONObject item = new JSONObject();
            item.put("id", medal[0]);
            item.put("name", medal[1]);
            item.put("desc", medal[2]);
            item.put("image", "");
            item.put("image_lighten", "");
            item.put("is_own", own ? "1" : "0");
            item.put("choose", medal[0].equals(roomMedals.get(String.valueOf(p.get("roomid")))) ? "1" : "0");   // the room's medal (set_medal)
            // another's medal of gifts received can be lit by the viewer's gifts (onekey_litup_medal): the gifts it lacks
            boolean lightable = !own && !"spent".equals(medal[3]) && caller != null && !userId.equals(caller.optString("userid"));
            item.put("islitup", lightable ? "1" : "0");
            // what owning it adds: prestige for gifts sent, charm for gifts received
            item.put("prestige", "spent".equals(medal[3]) ? "10" : "0");
            item.put("charm", "spent".equals(medal[3]) ? "0" : "10");
            item.put("needgolds", String.valueOf(lightable ? price(lacks) : 0));
            item.put("percentage", String.valueOf(Math.min(100, Math.max(0, have) * 100 / need)));
            list.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", list);
        answer.put("nickname", user.optString("nickname"));
        answer.put("avatar", user.optString("avatar"));
        answer.put("text", "已获得" + owned + "枚勋章");
        return answer;
    }

    /** The users each video live room's host put out (live_kick_out), muted (live_forbidden), by room id; each host's controllers. */
    final Map<String, List<String>> kickedOut = new LinkedHashMap<>();
    final Map<String, List<String>> muted = new LinkedHashMap<>();
    final Map<String, List<String>> controllers = new LinkedHashMap<>();

    /** The room (roomid) when the caller is its host and the other user (to_userid) is another user, else null. */
    private JSONObject hostsRoom(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = server.area(RoomsArea.class).liveRoom(p.get("roomid"));
        boolean host = caller != null && room != null && room.optString("userid").equals(caller.optString("userid"));
        return host && server.user(String.valueOf(p.get("to_userid"))) != null && !room.optString("userid").equals(p.get("to_userid")) ? room : null;
    }

    private JSONObject roomUserCard(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject user = server.user(String.valueOf(p.get("userid")));
        JSONObject room = server.area(RoomsArea.class).liveRoom(p.get("roomid"));
        if (user == null) {
            return BackendServer.error(1, "用户不存在");
        }
        boolean control = room != null && controllers.getOrDefault(room.optString("userid"), new ArrayList<>()).contains(user.optString("userid"));
        return BackendServer.ok("").put("data", new JSONObject().put("userid", user.optString("userid")).put("nickname", user.optString("nickname"))
                .put("avatar", user.optString("avatar")).put("gender", user.optString("gender")).put("iscontrol", control ? "1" : "0")
                // the host may mute another user of the room (open_forbidden), who is muted or not (is_muted)
                .put("open_forbidden", hostsRoom(server, Map.of("roomid", String.valueOf(p.get("roomid")), "to_userid", user.optString("userid")), caller) != null ? "1" : "0")
                .put("is_muted", room != null && muted.getOrDefault(room.optString("roomid"), new ArrayList<>()).contains(user.optString("userid")) ? "1" : "0")
                // whether the caller follows the user (the card's 关注 or 已关注)
                .put("isfollow", caller != null && server.area(RoomsArea.class).followed(caller.optString("userid")).contains(user.optString("userid")) ? "1" : "0"));
    }

    /** The viewers who applied for the host's mic (连麦), by video live room id. */
    private final Map<String, List<String>> micApplicants = new LinkedHashMap<>();

    /** close_pk_intercation.php: the caller applies ("apply") for the mic of the open room's host (userid), or takes it back. */
    private JSONObject micApplication(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = server.area(RoomsArea.class).liveRoom(p.get("roomid"));
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (room == null || !"1".equals(room.optString("fettle")) || !room.optString("userid").equals(p.get("userid"))) {
            return BackendServer.error(1, "直播已结束");
        }
        List<String> applicants = micApplicants.computeIfAbsent(room.optString("roomid"), id -> new ArrayList<>());
        applicants.remove(caller.optString("userid"));
        if (!"apply".equals(p.get("from_roomid"))) {
            return BackendServer.ok("已下麦");
        }
        applicants.add(caller.optString("userid"));
        return BackendServer.ok("已申请连麦，等待主播同意");
    }

    /** applymic_list.php: the room's applicants for its host's mic (room users), for that host. */
    private JSONObject micApplicants(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = server.area(RoomsArea.class).liveRoom(p.get("roomid"));
        if (caller == null || room == null || !room.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "无权查看");
        }
        JSONArray list = new JSONArray();
        for (String id : micApplicants.getOrDefault(room.optString("roomid"), new ArrayList<>())) {
            JSONObject user = server.user(id);
            list.put(new JSONObject().put("userid", id).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
        }
        return BackendServer.ok("").put("data", list);
    }

    /** getliveusers.php with type 1: the caller's controllers (LiveUserFragment's list "直播间场控"), as room users. */
    private JSONObject controllerList(BackendServer server, JSONObject caller) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : caller == null ? new ArrayList<String>() : controllers.getOrDefault(caller.optString("userid"), new ArrayList<>())) {
            JSONObject user = server.user(id);
            list.put(new JSONObject().put("userid", id).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                    .put("gender", user.optString("gender")).put("iscontrol", "1"));
        }
        return BackendServer.ok("").put("data", list);
    }

    /** getliveusers.php with type 0: the video live room's viewers (the room's top row of avatars), the latest first. */
    private JSONObject roomViewers(BackendServer server, Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        List<String> ids = server.area(RoomsArea.class).liveViewers(p.get("roomid"));
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            JSONObject user = server.user(id);
            list.put(new JSONObject().put("userid", id).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                    .put("gender", user.optString("gender")));
        }
        return BackendServer.ok("").put("data", list);
    }

    /** contributionlist.php: who gave the user (userid) gifts today (Type day), in the last 7 days (week) or this month, most coins first. */
    private JSONObject contributors(BackendServer server, Map<String, String> p) throws JSONException {
        if (server.user(p.get("userid")) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate from = "month".equals(p.get("Type")) ? today.withDayOfMonth(1) : "week".equals(p.get("Type")) ? today.minusDays(6) : today;
        Map<String, Integer> spent = new LinkedHashMap<>();
        for (String[] sent : server.giftsSent()) {   // sender, receiver, gift id, how many, coins, day
            if (sent[1].equals(p.get("userid")) && !java.time.LocalDate.parse(sent[5]).isBefore(from)) {
                spent.merge(sent[0], Integer.parseInt(sent[4]), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> senders = new ArrayList<>(spent.entrySet());
        senders.sort((a, b) -> b.getValue() - a.getValue());
        int offset = Math.max(0, parseInt(p.get("offset")));
        int limit = parseInt(p.get("limit")) <= 0 ? 20 : parseInt(p.get("limit"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(senders.size(), offset + limit); i++) {
            JSONObject user = server.user(senders.get(i).getKey());
            list.put(new JSONObject().put("userid", senders.get(i).getKey()).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                    .put("gender", user.optString("gender")).put("giftgold", String.valueOf(senders.get(i).getValue())).put("ranking_invisible", "0"));
        }
        return BackendServer.ok("").put("data", list);
    }

    private JSONObject kickOut(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = hostsRoom(server, p, caller);
        if (room == null || !caller.optString("userid").equals(p.get("from_userid"))) {
            return BackendServer.error(1, "踢除失败");
        }
        server.area(RoomsArea.class).leaveLive(room.optString("roomid"), p.get("to_userid"));
        kickedOut.computeIfAbsent(room.optString("roomid"), k -> new ArrayList<>()).add(p.get("to_userid"));
        return BackendServer.ok("已踢出直播间");
    }

    private JSONObject forbid(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = hostsRoom(server, p, caller);
        if (room == null) {
            return BackendServer.error(1, "禁言失败");
        }
        List<String> users = muted.computeIfAbsent(room.optString("roomid"), k -> new ArrayList<>());
        users.remove(p.get("to_userid"));
        if ("1".equals(p.get("type"))) {
            users.add(p.get("to_userid"));
        }
        return BackendServer.ok("1".equals(p.get("type")) ? "已禁言" : "已解禁");
    }

    private JSONObject setControl(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = String.valueOf(p.get("userid"));
        if (caller == null || server.user(userId) == null || userId.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "设置失败");
        }
        List<String> users = controllers.computeIfAbsent(caller.optString("userid"), k -> new ArrayList<>());
        users.remove(userId);
        if ("add".equals(p.get("type"))) {
            users.add(userId);
        }
        return BackendServer.ok("add".equals(p.get("type")) ? "已设为场控" : "已撤销场控");
    }

    /** Each ended video live room's summary (LiveEndingActivity): viewers, live time. */
    private final Map<String, JSONObject> summaries = new LinkedHashMap<>();

    /**
     * endmic.php (roomid): the host ends the room (as live/playend does), its summary kept for streamend;
     * a viewer leaves it.
     */
    private JSONObject endLive(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = server.area(RoomsArea.class).liveRoom(p.get("roomid"));
        if (caller == null || room == null) {
            return BackendServer.error(1, "直播间不存在");
        }
        if (!room.optString("userid").equals(caller.optString("userid"))) {
            server.area(RoomsArea.class).leaveLive(room.optString("roomid"), caller.optString("userid"));
            server.area(MessagesArea.class).liveViewer(room.optString("roomid"), caller.optString("userid"), false);
            return BackendServer.ok("");
        }
        long seconds = System.currentTimeMillis() / 1000 - room.optLong("start");
        summaries.put(room.optString("roomid"), new JSONObject().put("usernum", String.valueOf(room.optInt("viewers")))
                .put("timelong", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
        return server.call("live/playend", p, caller);
    }

    /** streamend.php (roomid): the ended room's summary. */
    private JSONObject liveSummary(Map<String, String> p) throws JSONException {
        JSONObject summary = summaries.get(String.valueOf(p.get("roomid")));
        return summary == null ? BackendServer.error(1, "直播间不存在") : BackendServer.ok("").put("data", summary);
    }

    /** private_live_init.php: the host's start form (PrivateLiveInitResultBean): the title asked for, its limits, the button. */
    private JSONObject privateLiveInit(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject title = new JSONObject().put("title_text", "约会主题").put("text_min", "0").put("text_max", "12")
                .put("text_max_toast", "主题最多12个字").put("default_title", "");
        return BackendServer.ok("").put("data", new JSONObject().put("address", "").put("show_title", "1")
                .put("title_conf", title).put("button_text", "开始约会"));
    }

    /** The medal each video live room's host set for its viewers to light (set_medal), by room id. */
    private final Map<String, String> roomMedals = new LinkedHashMap<>();

    /** set_medal.php (type 1 with medalid: the host sets the room's medal; 2: cancels it; roomid): the caller's open room only. */
    private JSONObject setMedal(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = server.area(RoomsArea.class).liveRoom(p.get("roomid"));
        if (caller == null || room == null || !room.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "只有主播能设置勋章");
        }
        if ("2".equals(p.get("type"))) {
            roomMedals.remove(room.optString("roomid"));
            return BackendServer.ok("取消勋章成功");
        }
        for (String[] medal : MEDALS) {
            if (medal[0].equals(p.get("medalid"))) {
                roomMedals.put(room.optString("roomid"), medal[0]);
                return BackendServer.ok("设置勋章成功");
            }
        }
        return BackendServer.error(1, "勋章不存在");
    }

    /** medal_list_user.php (userid): the profile's medals, those lit (data) and the others (nolightup_list). */
    private JSONObject profileMedals(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject all = medals(server, p, caller);
        if (all.optInt("errno") != 0) {
            return all;
        }
        JSONArray lit = new JSONArray();
        JSONArray unlit = new JSONArray();
        for (int i = 0; i < all.getJSONArray("data").length(); i++) {
            JSONObject medal = all.getJSONArray("data").getJSONObject(i);
            ("1".equals(medal.optString("is_own")) ? lit : unlit).put(medal);
        }
        return BackendServer.ok("").put("data", lit).put("nolightup_list", unlit).put("count", String.valueOf(lit.length() + unlit.length()))
                .put("lightup_num", String.valueOf(lit.length())).put("show_lines", "1");
    }

    /**
     * onekey_litup_medal.php (medalid, userid): the caller lights the user's medal of gifts received with the
     * roses it still lacks, sent as gift/gift_send sends them (the price off the caller's coins); the gifts
     * (data.gifts) come back for the app to show. Coins short: 619.
     */
    private JSONObject lightUpMedal(BackendServer server, Map<String, String> p, JSONObject caller, boolean send) throws JSONException {
        JSONObject user = server.user(String.valueOf(p.get("userid")));
        if (caller == null || user == null) {
            return BackendServer.error(1, "用户不存在");
        }
        for (String[] medal : MEDALS) {
            if (medal[0].equals(p.get("medalid")) && !"spent".equals(medal[3]) && !user.optString("userid").equals(caller.optString("userid"))) {
                JSONArray lacks = lackingGifts(server, medal, user);
                if (lacks.length() == 0) {
                    return BackendServer.error(1, "勋章已点亮");
                }
                if (!send) {   // litup_medal_gifts: what lights it, and its price
                    return BackendServer.ok("").put("medal", new JSONObject().put("id", medal[0]).put("name", medal[1]).put("image", ""))
                            .put("gifts", lacks).put("sumgold", String.valueOf(price(lacks)));
                }
                if (caller.optInt("gold") < price(lacks)) {
                    return BackendServer.error(619, "金币不足");
                }
                for (int i = 0; i < lacks.length(); i++) {
                    JSONObject gift = lacks.getJSONObject(i);
                    JSONObject sent = server.call("gift/gift_send", Map.of("id", gift.optString("id"), "userid", user.optString("userid"), "num", gift.optString("num")), caller);
                    if (sent.optInt("errno") != 0) {
                        return sent;
                    }
                }
                return BackendServer.ok("点亮成功").put("data", new JSONObject().put("gifts", lacks));
            }
        }
        return BackendServer.error(1, "这枚勋章不能点亮");
    }

    /**
     * The gifts the user still lacks for a medal of gifts received, each with its num and price: "received",
     * roses up to the count; "gifts", one of each gift named that the user has not received (gift_send).
     */
    private JSONArray lackingGifts(BackendServer server, String[] medal, JSONObject user) throws JSONException {
        JSONArray lacks = new JSONArray();
        for (String[] gift : SocialArea.GIFTS) {
            int num = 0;
            if ("received".equals(medal[3]) && "1".equals(gift[0])) {
                num = Integer.parseInt(medal[4]) - user.optInt("received_gifts");
            } else if ("gifts".equals(medal[3]) && java.util.Arrays.asList(medal[4].split(",")).contains(gift[0])) {
                num = server.giftsSent().stream().anyMatch(s -> s[1].equals(user.optString("userid")) && s[2].equals(gift[0])) ? 0 : 1;
            }
            if (num > 0) {
                lacks.put(new JSONObject().put("id", gift[0]).put("name", gift[1]).put("image", "").put("price", String.valueOf(server.giftPrices().get(gift[0])))
                        .put("num", String.valueOf(num)).put("anim_type", ""));
            }
        }
        return lacks;
    }

    /** What the gifts cost together. */
    private static int price(JSONArray gifts) throws JSONException {
        int sum = 0;
        for (int i = 0; i < gifts.length(); i++) {
            sum += gifts.getJSONObject(i).getInt("price") * gifts.getJSONObject(i).getInt("num");
        }
        return sum;
    }

    /** The open private live rooms by id, in opening order: roomid, userid, room_name. */
    private final Map<String, JSONObject> privateRooms = new LinkedHashMap<>();
    private int nextPrivateRoomId = 5001;

    private JSONObject createPrivateLive(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        JSONObject room = null;
        for (JSONObject open : privateRooms.values()) {
            if (userId.equals(open.optString("userid"))) {
                room = open;
            }
        }
        if (room == null) {
            String title = p.get("room_title") == null ? "" : p.get("room_title").trim();
            room = new JSONObject();
            room.put("roomid", String.valueOf(nextPrivateRoomId++));
            room.put("userid", userId);
            room.put("room_name", title.isEmpty() ? caller.optString("nickname") + "的约会" : title);
            room.put("bgpic", caller.optString("avatar"));
            privateRooms.put(room.getString("roomid"), room);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("roomid", room.getString("roomid")));
        return answer;
    }

    private JSONObject checkPrivateLive(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = privateRooms.get(String.valueOf(p.get("roomid")));
        if (room == null) {
            return BackendServer.error(4003, "约会已结束");
        }
        if (caller == null || room.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "不能进入自己的约会");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("roomid", room.getString("roomid")).put("live_model", "1").put("bgpic", room.optString("bgpic")));
        return answer;
    }

    private JSONObject joinPrivateLive(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = privateRooms.get(String.valueOf(p.get("roomid")));
        if (room == null) {
            return BackendServer.error(4003, "约会已结束");
        }
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray viewers = room.optJSONArray("viewers");
        if (viewers == null) {
            viewers = new JSONArray();
            room.put("viewers", viewers);
        }
        if (!viewers.toString().contains("\"" + caller.optString("userid") + "\"")) {
            viewers.put(caller.optString("userid"));
            joinedAt.put(room.getString("roomid") + "-" + caller.optString("userid"), System.currentTimeMillis());
            joinNotice(server, room, caller);
        }
        JSONObject host = server.user(room.optString("userid"));
        JSONObject data = new JSONObject();
        data.put("roomid", room.getString("roomid"));
        data.put("room_name", room.getString("room_name"));
        data.put("room_token", "");
        data.put("callid", room.getString("roomid") + "-" + caller.optString("userid"));
        data.put("bgpic", room.optString("bgpic"));
        data.put("status", "0");
        data.put("live_model", "1");
        data.put("owner_userid", room.optString("userid"));
        data.put("owner_nickname", host == null ? "" : host.optString("nickname"));
        data.put("owner_avatar", host == null ? "" : host.optString("avatar"));
        data.put("isfollow", "0");
        data.put("notice", "欢迎来到" + room.getString("room_name"));
        // the bar that asks a viewer, 40 s in, to follow the host (PrivateContentFragment.checkAutoFollow): its host's name
        data.put("auto_follow_show", "1");
        if (shownCar.containsKey(caller.optString("userid"))) {   // the car the viewer enters with
            data.put("mycar", car(shownCar.get(caller.optString("userid"))));
        }
        data.put("auto_follow_dialog_content", "关注主播，下次约会不错过");
        data.put("normal_join_content", "来了");   // the lines the room shows as another user enters, with or without a car
        data.put("car_join_content", "开着{name}来了");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** A user entering a private room: a join_notice from the room ("roomchat_<room id>") to its host and viewers, with the car shown (vehicle). */
    private void joinNotice(BackendServer server, JSONObject room, JSONObject caller) throws JSONException {
        String userId = caller.optString("userid");
        JSONObject ext = new JSONObject().put("propertys", new JSONArray());
        if (shownCar.containsKey(userId)) {
            ext.put("vehicle", car(shownCar.get(userId)));
        }
        JSONObject member = new JSONObject().put("userid", userId).put("nickname", caller.optString("nickname"))
                .put("avatar", caller.optString("avatar")).put("userExt", ext);
        JSONObject notice = new JSONObject().put("cmd", "join_notice")
                .put("Message", new JSONObject().put("key", userId).put("data", member.toString()));
        List<String> others = new ArrayList<>(List.of(room.optString("userid")));
        JSONArray viewers = room.getJSONArray("viewers");
        for (int i = 0; i < viewers.length(); i++) {
            others.add(viewers.getString(i));
        }
        for (String other : others) {
            if (!other.equals(userId)) {
                server.area(MessagesArea.class).sendAs("roomchat_" + room.getString("roomid"), other, "Text", notice);
            }
        }
    }

    /** When each viewer joined a private room, by call id (room id - viewer id). */
    private final Map<String, Long> joinedAt = new LinkedHashMap<>();

    private JSONObject privateLiveLoop(Map<String, String> p) throws JSONException {
        JSONObject room = privateRooms.get(String.valueOf(p.get("roomid")));
        JSONObject answer = BackendServer.ok("");
        answer.put("talk_status", room == null ? "2" : "1");
        Long joined = joinedAt.get(String.valueOf(p.get("userid")));
        long seconds = room == null || joined == null ? 0 : (System.currentTimeMillis() - joined) / 1000;
        answer.put("talk_time", String.format("%02d:%02d", seconds / 60, seconds % 60));
        return answer;
    }

    private JSONObject endPrivateLive(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject room = privateRooms.get(String.valueOf(p.get("roomid")));
        String callId = p.get("callid") == null ? "" : p.get("callid");
        if (caller != null && callId.equals(p.get("roomid") + "-" + caller.optString("userid"))) {
            // a viewer's call ends: the viewer leaves the room, or the room has already ended
            joinedAt.remove(callId);
            if (room != null && room.optJSONArray("viewers") != null) {
                JSONArray viewers = room.getJSONArray("viewers");
                for (int i = viewers.length() - 1; i >= 0; i--) {
                    if (caller.optString("userid").equals(viewers.optString(i))) {
                        viewers.remove(i);
                    }
                }
            }
            return BackendServer.ok(room == null ? "约会已结束" : "通话已结束");
        }
        if (room == null) {
            return BackendServer.error(1, "房间不存在");
        }
        if (caller == null || !room.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "只有主播能结束约会");
        }
        privateRooms.remove(room.getString("roomid"));
        return BackendServer.ok("约会已结束");
    }

    private JSONObject privateLiveList(BackendServer server, Map<String, String> p) throws JSONException {
        List<JSONObject> open = new ArrayList<>(privateRooms.values());
        java.util.Collections.reverse(open);
        int offset = Math.max(0, parseInt(p.get("offset")));
        int limit = parseInt(p.get("limit")) <= 0 ? 20 : parseInt(p.get("limit"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(open.size(), offset + limit); i++) {
            JSONObject room = open.get(i);
            JSONObject host = server.user(room.optString("userid"));
            JSONObject item = new JSONObject();
            item.put("roomid", room.getString("roomid"));
            item.put("room_name", room.getString("room_name"));
            item.put("room_pic", host == null ? "" : host.optString("avatar"));
            item.put("desc", host == null ? "" : host.optString("nickname"));
            item.put("is_follow", "0");
            item.put("label_name", "");
            item.put("tag", "obdario://private_live?roomid=" + room.getString("roomid"));
            item.put("viewers", room.optJSONArray("viewers") == null ? new JSONArray() : room.getJSONArray("viewers"));
            list.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("empty_tips", "暂时没有人在约会");
        // the hall's create button on the 约会 tab: the host's start (obdario://private_live_create)
        data.put("create_room", new JSONObject().put("create_icon", "").put("create_tag", "obdario://private_live_create").put("live_model", "1"));
        data.put("empty_icon", "");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject giftSource(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String giftId = String.valueOf(p.get("gift_id"));
        Map<String, Integer> bySender = new LinkedHashMap<>();
        List<String[]> sent = server.giftsSent();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i)[1].equals(caller.optString("userid")) && sent.get(i)[2].equals(giftId)) {
                bySender.merge(sent.get(i)[0], Integer.parseInt(sent.get(i)[3]), Integer::sum);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> sender : bySender.entrySet()) {
            JSONObject user = server.user(sender.getKey());
            list.put(new JSONObject().put("userid", sender.getKey()).put("nickname", user.optString("nickname")).put("username", user.optString("username"))
                    .put("avatar", user.optString("avatar")).put("gift_id", giftId).put("gift_num", String.valueOf(sender.getValue())));
        }
        return BackendServer.ok("").put("gift_status", server.giftPrices().containsKey(giftId) ? "1" : "0").put("list", list);
    }

    private JSONObject giftWall(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = p.get("userid") == null || p.get("userid").isEmpty() ? (caller == null ? "" : caller.optString("userid")) : p.get("userid");
        if (server.user(userId) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        Map<String, Integer> prices = server.giftPrices();
        Map<String, Integer> received = new LinkedHashMap<>();
        Map<String, Integer> spentBySender = new LinkedHashMap<>();
        int total = 0;
        for (String[] sent : server.giftsSent()) {
            if (sent[1].equals(userId)) {
                int num = Integer.parseInt(sent[3]);
                received.merge(sent[2], num, Integer::sum);
                spentBySender.merge(sent[0], num * prices.getOrDefault(sent[2], 0), Integer::sum);
                total += num;
            }
        }
        // each gift's name and picture as the gift list gives them, in its order
        JSONArray gifts = new JSONArray();
        JSONObject giftList = server.area(SocialArea.class).answer(server, "gift/gift_list", new LinkedHashMap<>(), caller);
        JSONArray tabs = giftList.getJSONArray("type");
        for (int t = 0; t < tabs.length(); t++) {
            JSONArray tab = giftList.getJSONObject("data").getJSONArray(tabs.getJSONObject(t).getString("key"));
            for (int i = 0; i < tab.length(); i++) {
                JSONObject gift = tab.getJSONObject(i);
                Integer num = received.get(gift.getString("id"));
                if (num != null) {
                    gifts.put(new JSONObject().put("id", gift.getString("id")).put("name", gift.getString("name")).put("image", gift.optString("image")).put("num", String.valueOf(num))
                            .put("price", gift.optString("price")).put("anim_type", gift.optString("anim_type")));
                }
            }
        }
        int offset = Math.max(0, parseInt(p.get("offset")));
        int limit = parseInt(p.get("limit")) <= 0 ? 20 : parseInt(p.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < Math.min(gifts.length(), offset + limit); i++) {
            page.put(gifts.get(i));
        }
        List<Map.Entry<String, Integer>> senders = new ArrayList<>(spentBySender.entrySet());
        senders.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray ranking = new JSONArray();
        for (Map.Entry<String, Integer> sender : senders) {
            JSONObject from = server.user(sender.getKey());
            ranking.put(new JSONObject().put("userid_from", sender.getKey()).put("avatar", from == null ? "" : from.optString("avatar")));
        }
        boolean own = caller != null && userId.equals(caller.optString("userid"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        answer.put("count", "共收到" + total + "件礼物");
        answer.put("send_text", own ? "" : "送Ta礼物");
        answer.put("show_giftwall", "1");
        answer.put("send_gift_ranking", ranking);
        return answer;
    }

    /** The dating cards a page holds. */
    private static final int DATING_PAGE = 10;

    private JSONObject datingList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        SocialArea social = server.area(SocialArea.class);
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject user : server.users().values()) {
            String userId = user.optString("userid");
            if (!userId.equals(caller.optString("userid")) && social != null && social.datingOn(userId)) {
                JSONObject card = new JSONObject();
                card.put("id", userId);
                card.put("userid", userId);
                card.put("nickname", user.optString("nickname"));
                card.put("avatar", user.optString("avatar"));
                card.put("remark", user.optString("signature"));
                card.put("user_tag", "obdario://userinfo?userid=" + userId);
                card.put("button_text", "视频约会");
                card.put("button_desc", "");
                card.put("video_url", "");
                card.put("video_pic", "");
                cards.add(card);
            }
        }
        int page = Math.max(0, parseInt(p.get("page")));
        JSONArray list = new JSONArray();
        for (int i = page * DATING_PAGE; i < Math.min(cards.size(), (page + 1) * DATING_PAGE); i++) {
            list.put(cards.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("top_title", "视频约会");
        data.put("up_tips", "上滑看看下一位");
        data.put("no_user_toast", "暂时没有更多人了");
        data.put("request_time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("look_back_num", "1");
        data.put("background_music_play", "-1");
        data.put("list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The beauty bundles this server offers: type, file name (BeautyModelManager keeps each under its file name). */
    private static final String[][] BUNDLES = {{"model", "ai_face_processor_lite.bundle"}, {"graphics", "face_beautification.bundle"}};

    private JSONObject beautyConfig(BackendServer server) throws JSONException {
        JSONObject answer = BackendServer.ok("");
        answer.put("beauty_model", "1");
        answer.put("plms", new JSONObject().put("beautifymode", "1"));   // a beauty mode: the host's start form offers 美颜
        for (String[] bundle : BUNDLES) {
            String key = "beauty/" + bundle[1];
            byte[] bytes = server.objects.get(key);
            if (bytes == null) {
                bytes = ("beauty " + bundle[0] + " bundle of the stand-in").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                server.objects.put(key, bytes);
            }
            answer.put(bundle[0] + "_bundle", "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key);
            answer.put(bundle[0] + "_bundle_md5", md5(bytes));
        }
        return answer;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] find(String id) {
        for (String[] car : CARS) {
            if (car[0].equals(id)) {
                return car;
            }
        }
        return null;
    }

    private static JSONObject car(String id) throws JSONException {
        String[] car = find(id);
        JSONObject item = new JSONObject();
        item.put("id", car[0]);
        item.put("carname", car[1]);
        item.put("gold", car[2]);
        item.put("goldtxt", car[2] + "金币");
        item.put("pric", car[2] + "金币");
        item.put("market_price", "");
        item.put("pic", "");
        item.put("pic_small", "");
        item.put("timelong", "30天");
        item.put("text", car[1]);
        item.put("title", car[1]);   // the pay page's name of the car (ChooseRechargeWayActivity, formIndex 1)
        item.put("gifttype", "car");
        item.put("product_id", "car" + car[0]);   // what the pay page orders (payment/order_commit)
        return item;
    }

    /** The car that a car's product (its product_id) sells, or null. */
    static String[] carOfProduct(String productId) {
        return productId != null && productId.startsWith("car") ? find(productId.substring(3)) : null;
    }

    /** A car paid for (the pay service's notice, MeArea) joins the buyer's garage. */
    void addToGarage(String userId, String carId) {
        List<String> garage = garages.computeIfAbsent(userId, k -> new ArrayList<>());
        if (!garage.contains(carId)) {
            garage.add(carId);
        }
    }
}
