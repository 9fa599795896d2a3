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
    private int nextFamilyId = 2001;
    /** The pictures uploaded for families (logos, room pictures), numbered in upload order. */
    private int nextFamilyUpload = 1;

    /** The users who receive video dating calls (the dating page's switch is on). */
    private final java.util.Set<String> datingOn = new java.util.HashSet<>();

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
            case "chat/video_dating_index":
                return videoDatingHome(caller);
            case "chat/video_dating_setting":
                return videoDatingSwitch(p, caller);
            case "family/create_family":
                return createFamily(p, caller);
            case "family/family_info":
                return familyInfo(p, caller);
            case "family/upload":
                return familyUpload(server, p, caller);
            case "family/check_join_family":
                return checkJoinFamily(p, caller);
            case "family/join_family":
                return joinFamily(p, caller);
            case "game/get_game_list":
                return gameList();
            case "game/check_send":
                return gameCheck(p, caller);
            case "chat/game_start":
                return gameJoin(server, p, caller);
            case "chat/game_quit":
                return gameQuit(p, caller);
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
     * users with nothing to count are not ranked.
     */
    private JSONObject rankList(BackendServer server, Map<String, String> p) throws JSONException {
        String type = String.valueOf(p.get("type"));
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
            page.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        return answer;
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
        if ("goldcoin".equals(p.get("type"))) {
            data.put("goldcoin", String.valueOf(caller.optInt("gold")));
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
     * caller's place in it (in_family "1" and role "10" for its head, "1" for a member).
     */
    private JSONObject familyInfo(Map<String, String> p, JSONObject caller) throws JSONException {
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
        data.put("member_num", String.valueOf(family.getJSONArray("members").length()));
        data.put("in_family", member ? "1" : "0");
        data.put("role", !member ? "0" : userId.equals(family.optString("owner")) ? "10" : "1");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        answer.put("is_follow", "0");
        return answer;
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
        applications.get(familyId).put(caller.optString("userid"), p.get("reason") == null ? "" : p.get("reason"));
        return BackendServer.ok("申请已发送，请等待族长审核");
    }

    private JSONObject familyOf(String userId) throws JSONException {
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
    private JSONObject gameList() throws JSONException {
        JSONArray games = new JSONArray();
        for (String[] game : GAMES) {
            JSONObject item = new JSONObject();
            item.put("id", game[0]);
            item.put("name", game[1]);
            item.put("subtitle", game[2]);
            item.put("sort", Integer.parseInt(game[3]));
            item.put("icon", "");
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
     * avatars of everyone waiting for it (the caller last), check_game_time when to ask again.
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
        data.put("check_game_time", "0");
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
