package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the backend's social endpoints (not the real service): gifts, CP, marriage, family,
 * ranking, games and matching, answered from the state of the BackendServer it serves.
 * gift/gift_send itself is answered by BackendServer (the price of each gift comes off the sender's
 * coins); the gift shop lists the same gifts at the prices gift_send charges.
 */
class SocialArea implements BackendServer.Area {

    /** Families by id: id, name, logo, owner, members (user ids, owner first), applications (user id -> reason). */
    private final Map<String, JSONObject> families = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> applications = new LinkedHashMap<>();
    private int nextFamilyId = 2001;

    /** The users who receive video dating calls (the dating page's switch is on). */
    private final java.util.Set<String> datingOn = new java.util.HashSet<>();

    /** CP invitations waiting for an answer: "<from>:<to>". */
    private final java.util.Set<String> cpInvites = new java.util.LinkedHashSet<>();

    /** The gift shop's tabs, in order: tab key -> tab name. */
    private static final String[][] TABS = {{"1", "热门"}, {"2", "浪漫"}};
    /** The names of the gifts BackendServer sells, by id, and the tab each one is shown under. */
    private static final String[][] GIFTS = {{"1", "玫瑰", "1"}, {"2", "跑车", "2"}, {"3", "城堡", "2"}};

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "gift/gift_list":
                return giftList(server);
            case "payment/credit":
                return credit(p, caller);
            case "friend/ranklist":
                return rankList(server, p);
            case "cp/cp_invite_send":
                return cpInvite(server, p, caller);
            case "chat/video_dating_index":
                return videoDatingHome(caller);
            case "chat/video_dating_setting":
                return videoDatingSwitch(p, caller);
            case "family/create_family":
                return createFamily(p, caller);
            case "family/family_info":
                return familyInfo(p, caller);
            case "family/check_join_family":
                return checkJoinFamily(p, caller);
            case "family/join_family":
                return joinFamily(p, caller);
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

    // ---- CP ----

    /**
     * cp_invite_send.php (to_userid, with the gift that carries it: gift_id, gift_num): the caller
     * invites the user to be a CP; one open invitation to the same user at a time, none to oneself.
     * The answer is what CpInviteSucceedActivity shows: both users, the gift and the words.
     */
    private JSONObject cpInvite(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String from = caller.optString("userid");
        JSONObject to = server.user(p.get("to_userid"));
        if (to == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (from.equals(to.optString("userid"))) {
            return BackendServer.error(1, "不能邀请自己");
        }
        if (!cpInvites.add(from + ":" + to.optString("userid"))) {
            return BackendServer.error(2, "你已邀请过TA，请等待回应");
        }
        JSONObject data = new JSONObject();
        data.put("my_user", cpUser(caller));
        data.put("to_user", cpUser(to));
        JSONObject gift = new JSONObject();
        String giftName = "";
        for (String[] item : GIFTS) {
            if (item[0].equals(p.get("gift_id"))) {
                giftName = item[1];
            }
        }
        gift.put("image", "");
        gift.put("desc", giftName.isEmpty() ? "" : giftName + "x" + p.get("gift_num"));
        gift.put("corner_mark", "");
        data.put("gift_info", gift);
        data.put("invite_desc", "已向" + to.optString("nickname") + "发出CP邀请");
        JSONObject answer = BackendServer.ok("邀请已发送");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject cpUser(JSONObject user) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("userid", user.optString("userid"));
        item.put("avatar", user.optString("avatar"));
        return item;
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

    private static Map<String, JSONObject> users(BackendServer server) {
        return server.users();
    }

    private static Map<String, Integer> prices(BackendServer server) {
        return server.giftPrices();
    }
}
