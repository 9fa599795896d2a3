package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the backend's social endpoints (not the real service): gifts, family, ranking,
 * games and matching (CP, marriage, rings and star wishes: CoupleArea), answered from the state of the BackendServer it serves.
 * gift/gift_send itself is answered by BackendServer (the price of each gift comes off the sender's
 * coins); the gift shop lists the same gifts at the prices gift_send charges.
 */
class SocialArea implements BackendServer.Area {

    /** Families by id: id, name, logo, owner, members (user ids, owner first), applications (user id -> reason). */
    private final Map<String, JSONObject> families = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> applications = new LinkedHashMap<>();
    private int nextFamilyId = 200001;
    /** The pictures uploaded for families (logos, room pictures), numbered in upload order. */
    private int nextFamilyUpload = 1;

    /** The users who receive video dating calls (the dating page's switch is on). */
    private final java.util.Set<String> datingOn = new java.util.HashSet<>();

    /** Whether the user receives video dating calls (LiveArea lists such users on the dating list). */
    boolean datingOn(String userId) {
        return datingOn.contains(userId);
    }

    /** The matching games: id, name, subtitle, place in the list (sort, smallest first). */
    private static final String[][] GAMES = {{"11", "你画我猜", "一人画众人猜", "2"}, {"12", "谁是卧底", "找出隐藏的卧底", "1"}, {"13", "五子棋", "先连五子者胜", "3"}};
    /** The users waiting to be matched, by game id, in joining order. */
    private final Map<String, java.util.Set<String>> gameQueues = new LinkedHashMap<>();

    /** The gift shop's tabs, in order: tab key -> tab name. */
    private static final String[][] TABS = {{"1", "热门"}, {"2", "浪漫"}};
    /** The names of the gifts BackendServer sells, by id, and the tab each one is shown under. */
    static final String[][] GIFTS = {{"1", "玫瑰", "1"}, {"2", "跑车", "2"}, {"3", "城堡", "2"}};

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "gift/gift_list":
                return giftList(server);
            case "payment/credit":
                return credit(p, caller);
            case "friend/ranklist":
                return rankList(server, p);
            case "friend/ranklist_top3":
                return rankTop3(server);
            case "friend/followlist":
                return followList(server, p, caller);
            case "friend/funslist":
                return fansList(server, p, caller);
            case "friend/delfollow":
                return unfollow(server, p, caller);
            case "friend/intimacy_list":
                return intimacyList(server, p, caller);
            case "friend/friendlist":
                return friendList(server, caller);
            case "friend/check_set_remark":
                return checkSetRemark(server, p, caller);
            case "friend/remark":
                return setRemark(server, p, caller);
            case "friend/add_intimacy_black":
                return moveOutOfIntimacy(server, p, caller);
            case "friend/delfuns":
                return removeFan(server, p, caller);
            case "friend/visitorlist":
                return visitorList(server, p, caller);
            case "friend/report":
                return report(server, p, caller);
            case "chat/video_dating_index":
                return videoDatingHome(caller);
            case "chat/video_dating_setting":
                return videoDatingSwitch(p, caller);
            case "family/create_family":
                return createFamily(p, caller);
            case "family/family_info":
                return familyInfo(server, p, caller);
            case "family/upload":
                return familyUpload(server, p, caller);
            case "family/check_join_family":
                return checkJoinFamily(p, caller);
            case "family/join_family":
                return joinFamily(p, caller);
            case "family/family_list":
                return familyList(server, p, caller);
            case "family/family_member_list":
                return familyMemberList(server, p);
            case "family/join_family_list":
                return joinApplications(server, p, caller);
            case "family/agree_join_family":
                return answerApplications(p, caller);
            case "game/get_game_list":
                return gameList(server);
            case "game/check_send":
                return gameCheck(p, caller);
            case "chat/game_start":
                return gameJoin(server, p, caller);
            case "chat/game_quit":
                return gameQuit(p, caller);
            case "game/check_match_game_status":
                return gameWaitCheck(p, caller);
            default:
                return null;
        }
    }

    /**
     * gift_list.php as GetGiftListIntentService reads it: "type" names the tabs (key, name) and
     * "data" holds each tab's gifts under its key (id, name, image, price).
     */
    private JSONObject giftList(BackendServer server) throws JSONException {
        Map<String, Integer> prices = prices(server);
        JSONArray types = new JSONArray();
        JSONObject data = new JSONObject();
        for (String[] tab : TABS) {
            JSONObject type = new JSONObject();
            type.put("key", tab[0]);
            type.put("name", tab[1]);
            types.put(type);
            JSONArray gifts = new JSONArray();
            for (String[] gift : GIFTS) {
                Integer price = prices.get(gift[0]);
                if (price != null && gift[2].equals(tab[0])) {
                    JSONObject item = new JSONObject();
                    item.put("id", gift[0]);
                    item.put("name", gift[1]);
                    item.put("image", "");
                    item.put("price", String.valueOf(price));
                    // no local animation (GiftDetailActivity plays one for "0" and "1")
                    item.put("anim_type", "");
                    gifts.put(item);
                }
            }
            data.put(tab[0], gifts);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("type", types);
        answer.put("data", data);
        answer.put("window_type", "");
        answer.put("show_search_icon", "1");
        answer.put("search_hint_text", "搜索礼物");
        answer.put("search_empty_text", "没有找到相关礼物");
        return answer;
    }

    /**
     * ranklist.php (type, offset, limit) as RankUserTask reads it: "data" holds the users of one
     * page, best first. "charm" ranks by the gifts received, "rich" by the coins spent on gifts;
     * users with nothing to count are not ranked; a user whose 排行榜隐身 is on is sent as hidden (ranking_invisible).
     */
    private JSONObject rankList(BackendServer server, Map<String, String> p) throws JSONException {
        String type = String.valueOf(p.get("type"));
        if ("love_new".equals(type)) {
            return loveRankList(server, p);
        }
        if (!"charm".equals(type) && !"rich".equals(type)) {
            return BackendServer.error(1, "榜单不存在");
        }
        java.util.List<JSONObject> ranked = new java.util.ArrayList<>();
        for (JSONObject user : users(server).values()) {
            if (score(user, type) > 0) {
                ranked.add(user);
            }
        }
        ranked.sort((a, b) -> Integer.compare(score(b, type), score(a, type)));
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = Math.max(0, toInt(p.get("limit"), 20));
        JSONArray page = new JSONArray();
        for (int i = offset; i < ranked.size() && page.length() < limit; i++) {
            JSONObject user = ranked.get(i);
            JSONObject item = new JSONObject();
            item.put("userid", user.optString("userid"));
            item.put("nickname", user.optString("nickname"));
            item.put("avatar", user.optString("avatar"));
            item.put("gender", user.optString("gender"));
            item.put("friendly", String.valueOf(score(user, type)));
            // what RankingListFragment's rows read besides: none of these users is verified, noble or has medals;
            // hidden is the user's own 排行榜隐身 switch (setconfig ranking_invisible)
            item.put("age", user.optString("age"));
            item.put("signtext", user.optString("signtext"));
            item.put("avatar_verify", "0");
            item.put("nobility_level", "0");
            item.put("ranking_invisible", privacySwitch(user, "ranking_invisible"));
            item.put("medal_id", new JSONArray());
            item.put("description", "");
            item.put("duration", "");
            page.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        return answer;
    }

    /**
     * ranklist_top3.php, the discover hub's ranking row: each ranking (charm, rich, love_new) with its first three, as
     * ranklist gives them (a love pair's inviter as from_).
     */
    private JSONObject rankTop3(BackendServer server) throws JSONException {
        JSONArray lists = new JSONArray();
        for (String[] rank : new String[][]{{"charm", "魅力榜"}, {"rich", "财富榜"}, {"love_new", "恩爱榜"}}) {
            JSONArray top = rankList(server, Map.of("type", rank[0], "offset", "0", "limit", "3")).getJSONArray("data");
            lists.put(new JSONObject().put("name", rank[0]).put("title", rank[1]).put("data", top));
        }
        return BackendServer.ok("").put("data", lists);
    }

    /**
     * The love ranking (type love_new, RankLoveFragment's rows and RankLoveHeaderView): the CP pairs
     * CoupleArea keeps, the highest CP value first; from_ is the inviter, and each row's love_tag
     * opens the pair's love home.
     */
    private JSONObject loveRankList(BackendServer server, Map<String, String> p) throws JSONException {
        CoupleArea couples = server.area(CoupleArea.class);
        java.util.List<JSONObject> pairs = couples == null ? new java.util.ArrayList<>() : couples.pairsByCpValue(server);
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = Math.max(0, toInt(p.get("limit"), 20));
        JSONArray page = new JSONArray();
        for (int i = offset; i < pairs.size() && page.length() < limit; i++) {
            JSONObject from = users(server).get(pairs.get(i).getJSONArray("users").getString(0));
            JSONObject to = users(server).get(pairs.get(i).getJSONArray("users").getString(1));
            JSONObject item = new JSONObject();
            item.put("from_userid", from.optString("userid"));
            item.put("from_nickname", from.optString("nickname"));
            item.put("from_avatar", from.optString("avatar"));
            item.put("userid", to.optString("userid"));
            item.put("nickname", to.optString("nickname"));
            item.put("avatar", to.optString("avatar"));
            item.put("friendly", String.valueOf(pairs.get(i).optInt("value")));
            item.put("description", "CP值" + pairs.get(i).optInt("value"));
            item.put("love_tag", "obdario://to_love_home?receiver_userid=" + to.optString("userid") + "&love_userid="
                    + from.optString("userid") + "&type=love_new");
            page.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        return answer;
    }

    /** The status ("1" on) of one of the user's privacy switches (invisible_list), "0" when it has none. */
    private static String privacySwitch(JSONObject user, String id) throws JSONException {
        JSONArray list = user.optJSONArray("invisible_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).optString("id"))) {
                return list.getJSONObject(i).optString("status", "0");
            }
        }
        return "0";
    }

    // ---- follows, fans, friends, visitors, reports ----

    /** The reports received, in order: reporter, userid, blog_id, type, content, comefrom. */
    private final java.util.List<JSONObject> reports = new java.util.ArrayList<>();

    /** Whom the user follows (RoomsArea keeps the follows that friend/addfollow makes). */
    private static java.util.Set<String> followed(BackendServer server, String userId) throws JSONException {
        RoomsArea rooms = server.area(RoomsArea.class);
        return rooms == null ? new java.util.LinkedHashSet<>() : rooms.followed(userId);
    }

    /** The relation as FriendDao keeps it: "1" both follow, "2" the caller follows, "3" the user follows the caller, "0" none. */
    static String relation(BackendServer server, String me, String other) throws JSONException {
        boolean iFollow = followed(server, me).contains(other);
        boolean followsMe = followed(server, other).contains(me);
        return iFollow && followsMe ? "1" : iFollow ? "2" : followsMe ? "3" : "0";
    }

    /** The remarks each user gave others (friend/remark): user id -> (the other's id -> remark). */
    private final Map<String, Map<String, String>> remarks = new LinkedHashMap<>();
    /** The friends each user moved out of their intimacy list (friend/add_intimacy_black): user id -> their ids. */
    private final Map<String, java.util.Set<String>> outOfIntimacy = new LinkedHashMap<>();

    /** A user's row as UserBaseInfo reads it, with the caller's relation to them and the remark the caller gave them. */
    private JSONObject userRow(BackendServer server, JSONObject user, String me) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"userid", "username", "nickname", "avatar", "gender", "age", "signtext"}) {
            row.put(key, user.optString(key));
        }
        row.put("isfollowed", relation(server, me, user.optString("userid")));
        row.put("remark", remarks.getOrDefault(me, new LinkedHashMap<>()).getOrDefault(user.optString("userid"), ""));
        row.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        return row;
    }

    /** One page (offset, limit; 20 by default) of the users, newest first, as "data" with their number as "count". */
    private JSONObject page(BackendServer server, java.util.List<String> ids, Map<String, String> p, String me) throws JSONException {
        java.util.Collections.reverse(ids);
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = Math.max(0, toInt(p.get("limit"), 20));
        JSONArray data = new JSONArray();
        for (int i = offset; i < ids.size() && data.length() < limit; i++) {
            JSONObject user = server.user(ids.get(i));
            if (user != null) {
                data.put(userRow(server, user, me));
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        answer.put("count", ids.size());
        answer.put("offset", offset);
        return answer;
    }

    /** followlist.php (offset, limit): the users the caller follows. */
    private JSONObject followList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        return page(server, new java.util.ArrayList<>(followed(server, me)), p, me);
    }

    /** delfollow.php (userid): the caller no longer follows the user; the remark the caller gave the user stays. */
    private JSONObject unfollow(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        RoomsArea rooms = server.area(RoomsArea.class);
        if (rooms == null || !rooms.unfollow(caller.optString("userid"), String.valueOf(p.get("userid")))) {
            return BackendServer.error(1, "你还没有关注TA");
        }
        return BackendServer.ok("取消关注成功").put("clear_remark", "0");
    }

    /** funslist.php (keyword, offset, limit, lasttime): the users who follow the caller, those whose nickname holds the keyword. */
    private JSONObject fansList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        java.util.List<String> fans = new java.util.ArrayList<>();
        for (JSONObject user : users(server).values()) {
            if (followed(server, user.optString("userid")).contains(me) && user.optString("nickname").contains(keyword)) {
                fans.add(user.optString("userid"));
            }
        }
        JSONObject answer = page(server, fans, p, me);
        answer.put("show_del", "1");
        answer.put("time", System.currentTimeMillis() / 1000);
        return answer;
    }

    /** intimacy_list.php (limit, offset, sort_type): the caller's friends (both follow each other), with their count. */
    private JSONObject intimacyList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        java.util.List<String> friends = friends(server, me);
        friends.removeAll(outOfIntimacy.getOrDefault(me, new java.util.HashSet<>()));
        JSONObject answer = page(server, friends, p, me);
        JSONArray data = answer.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            data.getJSONObject(i).put("friendly", "0");
        }
        answer.put("data_num", String.valueOf(friends.size()));
        answer.put("intimacy_num", String.valueOf(friends.size()));
        answer.put("empty_tips", "还没有好友，互相关注即成为好友");
        return answer;
    }

    /** The user's friends: those whom the user follows and who follow the user back, in the order followed. */
    private static java.util.List<String> friends(BackendServer server, String me) throws JSONException {
        java.util.List<String> friends = new java.util.ArrayList<>();
        for (String other : followed(server, me)) {
            if (followed(server, other).contains(me)) {
                friends.add(other);
            }
        }
        return friends;
    }

    /**
     * friendlist.php (version): all the caller's friends (FriendBean: data, count) each time, and the list's version
     * (which the app keeps and sends back): a number made from the friends' ids.
     */
    private JSONObject friendList(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        java.util.List<String> friends = friends(server, me);
        int version = friends.hashCode() & Integer.MAX_VALUE;
        JSONObject answer = page(server, friends, java.util.Collections.singletonMap("limit", String.valueOf(friends.size())), me);
        answer.put("count", String.valueOf(friends.size()));
        answer.put("version", version);
        return answer;
    }

    /** check_set_remark.php (userid): whether the caller may give that user a remark: any other user may be. */
    private JSONObject checkSetRemark(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (server.user(p.get("userid")) == null || caller.optString("userid").equals(p.get("userid"))) {
            return BackendServer.error(1, "用户不存在");
        }
        return BackendServer.ok("");
    }

    /** remark.php (userid, remark, comefrom): the caller's remark for the user (an empty one clears it), on the lists' rows. */
    private JSONObject setRemark(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject allowed = checkSetRemark(server, p, caller);
        if (allowed.getInt("errno") != 0) {
            return allowed;
        }
        String remark = p.get("remark") == null ? "" : p.get("remark").trim();
        Map<String, String> mine = remarks.computeIfAbsent(caller.optString("userid"), id -> new LinkedHashMap<>());
        if (remark.isEmpty()) {
            mine.remove(p.get("userid"));
        } else {
            mine.put(p.get("userid"), remark);
        }
        return BackendServer.ok("备注设置成功");
    }

    /** add_intimacy_black.php (userid): the caller moves a friend out of the intimacy list (intimacy_list no longer lists them). */
    private JSONObject moveOutOfIntimacy(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        java.util.Set<String> out = outOfIntimacy.computeIfAbsent(me, id -> new java.util.LinkedHashSet<>());
        if (!friends(server, me).contains(p.get("userid")) || out.contains(p.get("userid"))) {
            return BackendServer.error(1, "TA不在你的亲密的人中");
        }
        out.add(p.get("userid"));
        return BackendServer.ok("已把TA移出亲密的人");
    }

    /** delfuns.php (userid): the caller removes a fan: the user no longer follows the caller. */
    private JSONObject removeFan(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        RoomsArea rooms = server.area(RoomsArea.class);
        if (rooms == null || !rooms.unfollow(String.valueOf(p.get("userid")), caller.optString("userid"))) {
            return BackendServer.error(1, "TA不是你的粉丝");
        }
        return BackendServer.ok("移除粉丝成功");
    }

    /**
     * visitorlist.php (type "visitme": who read the caller's profile; "myvisit": whose profile the
     * caller read; offset, limit): the latest visit of each user, newest first.
     */
    private JSONObject visitorList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String type = String.valueOf(p.get("type"));
        if (!"visitme".equals(type) && !"myvisit".equals(type)) {
            return BackendServer.error(1, "参数错误");
        }
        String me = caller.optString("userid");
        boolean visitMe = "visitme".equals(type);
        Map<String, String[]> latest = new LinkedHashMap<>();
        Map<String, Integer> times = new LinkedHashMap<>();
        for (String[] visit : server.visits()) {
            if (me.equals(visitMe ? visit[1] : visit[0])) {
                String other = visitMe ? visit[0] : visit[1];
                latest.remove(other);
                latest.put(other, visit);
                times.merge(other, 1, Integer::sum);
            }
        }
        java.util.List<String> ids = new java.util.ArrayList<>(latest.keySet());
        JSONObject answer = page(server, ids, p, me);
        JSONArray data = answer.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.getJSONObject(i);
            // the lists show it as it comes (VisitorAdapterNew, VisitorRecordAdapter): a time of day
            row.put("visit_time", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(Long.parseLong(latest.get(row.getString("userid"))[2]) * 1000)));
            row.put("visit_num", String.valueOf(times.get(row.getString("userid"))));
        }
        answer.put("total", String.valueOf(ids.size()));
        answer.put("visitor_num", String.valueOf(ids.size()));
        return answer;
    }

    /** report.php (userid or blog_id, type, content, comefrom ...): the caller reports a user or a moment, once each. */
    private JSONObject report(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = p.get("userid") == null ? "" : p.get("userid");
        String blogId = p.get("blog_id") == null || "0".equals(p.get("blog_id")) ? "" : p.get("blog_id");
        if (server.user(userId) == null && blogId.isEmpty()) {
            return BackendServer.error(1, "举报对象不存在");
        }
        if (p.get("type") == null || p.get("type").trim().isEmpty()) {
            return BackendServer.error(2, "请选择举报原因");
        }
        for (JSONObject earlier : reports) {
            if (earlier.optString("reporter").equals(caller.optString("userid")) && earlier.optString("userid").equals(userId)
                    && earlier.optString("blog_id").equals(blogId)) {
                return BackendServer.error(3, "你已经举报过了，我们会尽快处理");
            }
        }
        JSONObject report = new JSONObject();
        report.put("reporter", caller.optString("userid"));
        for (String key : new String[]{"userid", "type", "content", "comefrom", "pic"}) {
            report.put(key, p.get(key) == null ? "" : p.get(key));
        }
        report.put("blog_id", blogId);
        reports.add(report);
        return BackendServer.ok("举报成功，我们会尽快处理");
    }

    private static int score(JSONObject user, String type) {
        return "charm".equals(type) ? user.optInt("received_gifts") : BackendServer.START_COINS - user.optInt("gold", BackendServer.START_COINS);
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** credit.php with type "goldcoin": the caller's coins under data.goldcoin. */
    private JSONObject credit(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject data = new JSONObject();
        // type names one balance or several ("goldcoin,jifen", as the wallet asks)
        java.util.List<String> types = java.util.Arrays.asList(String.valueOf(p.get("type")).split(","));
        if (types.contains("goldcoin")) {
            data.put("goldcoin", String.valueOf(caller.optInt("gold")));
        }
        if (types.contains("jifen")) {
            data.put("jifen", String.valueOf(caller.optInt("jifen")));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    // ---- video dating ----

    /** video_dating_index.php: the dating page's header and the caller's switch (VideoDatingHomePageResult). */
    private JSONObject videoDatingHome(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject header = new JSONObject();
        header.put("title", "视频约会");
        header.put("show_rule_icon", "0");
        JSONObject switchInfo = new JSONObject();
        switchInfo.put("switch_status", datingOn.contains(caller.optString("userid")) ? "1" : "0");
        switchInfo.put("title", "接收视频约会");
        switchInfo.put("desc", "已开启，有人约你时会通知你");
        switchInfo.put("close_desc", "开启后，有人约你时会通知你");
        JSONObject data = new JSONObject();
        data.put("header", header);
        data.put("switch_info", switchInfo);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** video_dating_setting.php (switch_status "1" on, "0" off): the caller's switch. */
    private JSONObject videoDatingSwitch(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String status = p.get("switch_status");
        if ("1".equals(status)) {
            datingOn.add(caller.optString("userid"));
            return BackendServer.ok("已开启视频约会");
        }
        if ("0".equals(status)) {
            datingOn.remove(caller.optString("userid"));
            return BackendServer.ok("已关闭视频约会");
        }
        return BackendServer.error(1, "参数错误");
    }

    // ---- families ----

    /** create_family.php (name, logo): the caller founds a family and heads it; one family a user. */
    private JSONObject createFamily(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String name = p.get("name") == null ? "" : p.get("name").trim();
        if (name.isEmpty() || name.length() > 10) {
            return BackendServer.error(1, "家族名称为1-10个字");
        }
        String userId = caller.optString("userid");
        if (familyOf(userId) != null) {
            return BackendServer.error(2, "你已经加入了家族");
        }
        for (JSONObject family : families.values()) {
            if (name.equals(family.optString("name"))) {
                return BackendServer.error(3, "家族名称已存在");
            }
        }
        String familyId = String.valueOf(nextFamilyId++);
        JSONObject family = new JSONObject();
        family.put("id", familyId);
        family.put("name", name);
        family.put("logo", p.get("logo") == null ? "" : p.get("logo"));
        family.put("owner", userId);
        family.put("members", new JSONArray().put(userId));
        families.put(familyId, family);
        applications.put(familyId, new LinkedHashMap<>());
        JSONObject answer = BackendServer.ok("创建成功");
        answer.put("familyid", familyId);
        return answer;
    }

    /**
     * upload.php (a multipart "attachment", id, roomtype "room" for a chat room's picture): the
     * picture's address on the CDN under "url", named after the uploader and the upload's number.
     * With a family id, the upload becomes the logo of that family, which the caller must head.
     */
    private JSONObject familyUpload(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        String familyId = p.get("id") == null ? "" : p.get("id").trim();
        JSONObject family = familyId.isEmpty() ? null : families.get(familyId);
        if (!familyId.isEmpty() && (family == null || !userId.equals(family.optString("owner")))) {
            return BackendServer.error(5, "只有族长可以修改家族图章");
        }
        String folder = "room".equals(p.get("roomtype")) ? "room" : "family";
        String url = "https://albumcdn." + server.getBaseDomain() + "/" + folder + "/" + userId + "_" + (nextFamilyUpload++) + ".jpg";
        if (family != null) {
            family.put("logo", url);
        }
        JSONObject answer = BackendServer.ok("上传成功");
        answer.put("url", url);
        return answer;
    }

    /**
     * family_info.php (id): the family as FamilyInfoDetailActivity reads it under "data", with the
     * caller's place in it (in_family "1", role as roleOf), its head, its chat room (messageroomid)
     * and the invitation its share page sends a friend (share_obdario_friend).
     */
    private JSONObject familyInfo(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject family = families.get(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        String userId = caller == null ? "" : caller.optString("userid");
        boolean member = isMember(family, userId);
        JSONObject data = new JSONObject();
        data.put("id", family.optString("id"));
        data.put("name", family.optString("name"));
        data.put("logo", family.optString("logo"));
        data.put("introduce", family.optString("introduce"));
        data.put("member_num", String.valueOf(family.getJSONArray("members").length()));
        data.put("in_family", member ? "1" : "0");
        data.put("role", roleOf(family, userId));
        data.put("messageroomid", roomOf(family));
        // join conditions may be set (the settings page's row for the head and vice heads)
        data.put("family_join", "1");
        // the confirmation a plain member's quit shows (FamilySettingActivity.confirmQuit: the second button, 确定, quits)
        data.put("quit_family_dialog", new JSONObject().put("status", "1").put("content", "退出家族后，你在本家族的贡献记录将被清零，确定退出吗？")
                .put("button", new JSONArray().put(new JSONObject().put("text", "取消")).put(new JSONObject().put("text", "确定"))));
        // the family's medals (FamilyArea) and how many there are
        JSONArray medals = server.call("family/family_medal_list", java.util.Collections.singletonMap("id", family.optString("id")), caller).getJSONArray("data");
        data.put("medal_list", medals);
        data.put("medal_num", String.valueOf(medals.length()));
        // what the family page's share hands on: the invitation a member sends a friend in chat
        data.put("share_obdario_friend", new JSONObject().put("type", "obdario_friend").put("title", family.optString("name"))
                .put("body", "我在「" + family.optString("name") + "」家族，邀请你一起加入，家族ID：" + family.optString("id"))
                .put("url", "").put("imgurl", family.optString("logo")));
        JSONObject head = server.user(family.optString("owner"));
        JSONObject patriarch = new JSONObject();
        patriarch.put("userid", family.optString("owner"));
        patriarch.put("nickname", head == null ? "" : head.optString("nickname"));
        patriarch.put("avatar", head == null ? "" : head.optString("avatar"));
        data.put("patriarch", patriarch);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        answer.put("is_follow", family.has("followers") && family.getJSONObject("followers").has(userId) ? "1" : "0");
        return answer;
    }

    /**
     * family_list.php (offset, limit, type): type "title" gives the list's tabs (all families by
     * members, "sum", and those the caller belongs to, "follow"); a tab's type gives its page of
     * families, most members first, with the caller's own family under "myfamily".
     */
    private JSONObject familyList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject answer = BackendServer.ok("");
        String type = String.valueOf(p.get("type"));
        if ("title".equals(type)) {
            answer.put("title", new JSONArray()
                    .put(new JSONObject().put("name", "sum").put("title", "家族").put("show_loc", "0").put("select", "1"))
                    .put(new JSONObject().put("name", "follow").put("title", "我的").put("show_loc", "0")));
            return answer;
        }
        String userId = caller == null ? "" : caller.optString("userid");
        java.util.List<JSONObject> all = new java.util.ArrayList<>();
        for (JSONObject family : families.values()) {
            if (!"follow".equals(type) || isMember(family, userId)) {
                all.add(family);
            }
        }
        all.sort((a, b) -> b.optJSONArray("members").length() - a.optJSONArray("members").length());
        int offset = toInt(p.get("offset"), 0);
        int limit = toInt(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, offset); i < all.size() && page.length() < limit; i++) {
            page.put(listedFamily(server, all.get(i), userId));
        }
        answer.put("family_list", page);
        answer.put("member_list", new JSONArray());
        JSONObject mine = familyOf(userId);
        if (mine != null) {
            answer.put("myfamily", listedFamily(server, mine, userId));
        }
        return answer;
    }

    /**
     * join_family_list.php (offset, limit): the applications to the family the caller heads, oldest
     * first, each applicant as a FamilyMember row with the reason given.
     */
    private JSONObject joinApplications(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = familyOf(caller.optString("userid"));
        if (family == null || !"15".equals(roleOf(family, caller.optString("userid")))) {
            return BackendServer.error(5, "只有族长可以审核申请");
        }
        java.util.List<Map.Entry<String, String>> all = new java.util.ArrayList<>(applications.get(family.optString("id")).entrySet());
        int offset = toInt(p.get("offset"), 0);
        int limit = toInt(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, offset); i < all.size() && page.length() < limit; i++) {
            JSONObject applicant = server.user(all.get(i).getKey());
            JSONObject row = new JSONObject();
            row.put("userid", all.get(i).getKey());
            row.put("nickname", applicant == null ? "" : applicant.optString("nickname"));
            row.put("avatar", applicant == null ? "" : applicant.optString("avatar"));
            row.put("gender", applicant == null ? "0" : applicant.optString("gender"));
            row.put("reason", all.get(i).getValue());
            row.put("role", "0");
            page.put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        return answer;
    }

    /**
     * agree_join_family.php (id, type, userid: one id, several comma-joined, or "all"): the head
     * takes the applicants in (type "1") or ignores them ("2"); either way their applications end.
     * An applicant who has joined another family meanwhile is not taken in.
     */
    private JSONObject answerApplications(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = families.get(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!"15".equals(roleOf(family, caller.optString("userid")))) {
            return BackendServer.error(5, "只有族长可以审核申请");
        }
        String type = String.valueOf(p.get("type"));
        if (!type.equals("1") && !type.equals("2")) {
            return BackendServer.error(1, "参数错误");
        }
        Map<String, String> pending = applications.get(family.optString("id"));
        java.util.List<String> userIds = "all".equals(p.get("userid")) ? new java.util.ArrayList<>(pending.keySet())
                : java.util.Arrays.asList(String.valueOf(p.get("userid")).split(","));
        for (String userId : userIds) {
            if (pending.remove(userId.trim()) != null && type.equals("1") && familyOf(userId.trim()) == null) {
                family.getJSONArray("members").put(userId.trim());
            }
        }
        return BackendServer.ok(type.equals("1") ? "已同意" : "已忽略");
    }

    /** A family as a list row (FamilyInfo): its head, members, room, and whether the caller applied. */
    private JSONObject listedFamily(BackendServer server, JSONObject family, String userId) throws JSONException {
        JSONObject head = server.user(family.optString("owner"));
        JSONObject row = new JSONObject();
        row.put("id", family.optString("id"));
        row.put("name", family.optString("name"));
        row.put("logo", family.optString("logo"));
        row.put("introduce", family.optString("introduce"));
        row.put("prestige", "0");
        row.put("patriarch_userid", family.optString("owner"));
        row.put("patriarch_nickname", head == null ? "" : head.optString("nickname"));
        row.put("membercount", String.valueOf(family.getJSONArray("members").length()));
        row.put("messageroomid", roomOf(family));
        row.put("role", roleOf(family, userId));
        row.put("is_join", isMember(family, userId) ? "0" : "1");
        row.put("applyState", applications.get(family.optString("id")).containsKey(userId) ? 1 : 0);
        return row;
    }

    /**
     * family_member_list.php (id, offset, limit, sort): the family's people as the member page reads
     * them under "data" (FamilyMember rows): its head under "patriarch", the others under "member"
     * in the order they joined, "title" naming the two sections, one tab, and the family's room.
     */
    private JSONObject familyMemberList(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject family = families.get(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        JSONObject data = new JSONObject();
        data.put("roomid", roomOf(family));
        data.put("tab", new JSONArray().put(new JSONObject().put("tabname", "成员").put("tabtype", "member_list")));
        data.put("title", new JSONObject().put("patriarch", "族长").put("member", "成员"));
        JSONArray members = new JSONArray();
        JSONArray all = family.getJSONArray("members");
        for (int i = 0; i < all.length(); i++) {
            JSONObject user = server.user(all.getString(i));
            JSONObject row = new JSONObject();
            row.put("userid", all.getString(i));
            row.put("nickname", user == null ? "" : user.optString("nickname"));
            row.put("avatar", user == null ? "" : user.optString("avatar"));
            row.put("gender", user == null ? "0" : user.optString("gender"));
            row.put("age", user == null ? "" : user.optString("age"));
            row.put("role", roleOf(family, all.getString(i)));
            row.put("role_name", all.getString(i).equals(family.optString("owner")) ? "族长" : "成员");
            row.put("dedicate", "0");
            row.put("is_forbidden_words", FamilyArea.muted(family).has(all.getString(i)) ? "1" : "0");
            if (all.getString(i).equals(family.optString("owner"))) {
                data.put("patriarch", row);
            } else {
                members.put(row);
            }
        }
        data.put("member", members);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The caller's place in the family: "15" its head, "0" a plain member or none (in_family tells them apart; the settings page gives "0" its rows). */
    private static String roleOf(JSONObject family, String userId) throws JSONException {
        return isMember(family, userId) && userId.equals(family.optString("owner")) ? "15" : "0";
    }

    /** The ids of the families kept, oldest first (read by ChatArea's chat square). */
    java.util.List<String> familyIds() {
        return new java.util.ArrayList<>(families.keySet());
    }

    /** The family of that id (id, name, owner, members), or null (read by FamilyArea). */
    JSONObject family(String familyId) {
        return families.get(familyId);
    }

    /** Takes the family away with its applications (FamilyArea's dissolving). */
    void remove(JSONObject family) {
        families.remove(family.optString("id"));
        applications.remove(family.optString("id"));
    }

    /** The family of that name, or null (read by FamilyArea). */
    JSONObject familyNamed(String name) {
        for (JSONObject family : families.values()) {
            if (name.equals(family.optString("name"))) {
                return family;
            }
        }
        return null;
    }

    /** The family whose chat room that is (id, name, owner, members), or null (read by MessagesArea). */
    JSONObject familyOfRoom(String roomId) {
        for (JSONObject family : families.values()) {
            if (roomOf(family).equals(roomId)) {
                return family;
            }
        }
        return null;
    }

    /** The id of the family's chat room: each family has one, numbered after the family. */
    private static String roomOf(JSONObject family) {
        return "9" + family.optString("id");
    }

    /** check_join_family.php (id): whether the caller may apply (not a member, no open application). */
    private JSONObject checkJoinFamily(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String familyId = String.valueOf(p.get("id"));
        JSONObject family = families.get(familyId);
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        String userId = caller.optString("userid");
        if (familyOf(userId) != null) {
            return BackendServer.error(2, "你已经加入了家族");
        }
        if (applications.get(familyId).containsKey(userId)) {
            return BackendServer.error(4, "你已申请过该家族，请等待审核");
        }
        return BackendServer.ok("");
    }

    /** join_family.php (id, reason): the caller's application waits for the family's head. */
    private JSONObject joinFamily(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject check = checkJoinFamily(p, caller);
        if (check.optInt("errno") != 0) {
            return check;
        }
        String familyId = String.valueOf(p.get("id"));
        JSONObject byConditions = FamilyArea.joinByConditions(families.get(familyId), caller);
        if (byConditions != null) {
            return byConditions;
        }
        applications.get(familyId).put(caller.optString("userid"), p.get("reason") == null ? "" : p.get("reason"));
        return BackendServer.ok("申请已发送，请等待族长审核");
    }

    JSONObject familyOf(String userId) throws JSONException {
        for (JSONObject family : families.values()) {
            if (isMember(family, userId)) {
                return family;
            }
        }
        return null;
    }

    private static boolean isMember(JSONObject family, String userId) throws JSONException {
        JSONArray members = family.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getString(i).equals(userId)) {
                return true;
            }
        }
        return false;
    }

    // ---- matching games ----

    /** get_game_list.php (type): the games one can be matched for (MatingGameResultData's data.game_list). */
    private JSONObject gameList(BackendServer server) throws JSONException {
        JSONArray games = new JSONArray();
        for (String[] game : GAMES) {
            JSONObject item = new JSONObject();
            item.put("id", game[0]);
            item.put("name", game[1]);
            item.put("subtitle", game[2]);
            item.put("sort", Integer.parseInt(game[3]));
            item.put("icon", RoomsArea.plainPicture(server, "game_icon/" + game[0] + ".png", 0x5E35B1 + 0x1F00 * Integer.parseInt(game[3]), 96, 96));
            item.put("icon_new", item.getString("icon"));   // (a room's game list reads icon_new)
            item.put("bg_url", "");
            item.put("game_url", "");
            games.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("game_list", games);
        data.put("bottom_desc", "匹配成功后将自动进入游戏");
        data.put("interval_time", "");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private static boolean isGame(String id) {
        for (String[] game : GAMES) {
            if (game[0].equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** check_send.php (gametype, comefrom "match", scene "check"): whether the caller may be matched for the game. */
    private JSONObject gameCheck(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (!isGame(p.get("gametype"))) {
            return BackendServer.error(1, "游戏不存在");
        }
        return BackendServer.ok("");
    }

    /**
     * game_start.php (id): the caller waits to be matched for the game; data.avatar_list holds the
     * avatars of everyone waiting for it (the caller last), check_game_time when to ask again (5 s).
     */
    private JSONObject gameJoin(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String gameId = p.get("id");
        if (!isGame(gameId)) {
            return BackendServer.error(1, "游戏不存在");
        }
        java.util.Set<String> queue = gameQueues.computeIfAbsent(gameId, id -> new java.util.LinkedHashSet<>());
        queue.remove(caller.optString("userid"));
        queue.add(caller.optString("userid"));
        JSONArray avatars = new JSONArray();
        for (String userId : queue) {
            JSONObject user = server.user(userId);
            avatars.put(user == null ? "" : user.optString("avatar"));
        }
        JSONObject data = new JSONObject();
        data.put("avatar_list", avatars);
        data.put("check_game_time", "5");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * check_match_game_status.php (type: the game): while the caller waits for it alone, a
     * dialog_popup tells so, its one button closing the wait (obdario://close); with another
     * player waiting too, nothing to say.
     */
    private JSONObject gameWaitCheck(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        java.util.Set<String> queue = gameQueues.getOrDefault(p.get("type"), new java.util.LinkedHashSet<>());
        JSONObject data = new JSONObject();
        if (queue.size() == 1 && queue.contains(caller.optString("userid"))) {
            data.put("dialog_popup", new JSONObject().put("text", "匹配提示").put("content", "暂时没有其他玩家，稍后再来吧")
                    .put("button", new JSONArray().put(new JSONObject().put("text", "取消匹配").put("tag", "obdario://close"))));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** game_quit.php (id): the caller stops waiting for the game. */
    private JSONObject gameQuit(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        java.util.Set<String> queue = gameQueues.get(p.get("id"));
        if (queue == null || !queue.remove(caller.optString("userid"))) {
            return BackendServer.error(1, "你不在匹配中");
        }
        return BackendServer.ok("已取消匹配");
    }

    private static Map<String, JSONObject> users(BackendServer server) {
        return server.users();
    }

    private static Map<String, Integer> prices(BackendServer server) {
        return server.giftPrices();
    }
}
