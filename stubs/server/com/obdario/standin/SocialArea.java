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
    /** The pictures uploaded for families (logos, room pictures), numbered in upload order. */
    private int nextFamilyUpload = 1;

    /** The users who receive video dating calls (the dating page's switch is on). */
    private final java.util.Set<String> datingOn = new java.util.HashSet<>();

    /** CP invitations waiting for an answer: "<from>:<to>". */
    private final java.util.Set<String> cpInvites = new java.util.LinkedHashSet<>();

    /** Marriage proposals by id: id, userid, title, content, condition_desc, replies (user id -> reply). */
    private final Map<String, JSONObject> proposals = new LinkedHashMap<>();
    private int nextProposalId = 801;
    private static final int REPLY_MIN = 5;
    private static final int REPLY_MAX = 100;

    /** The matching games: id, name, subtitle, place in the list (sort, smallest first). */
    private static final String[][] GAMES = {{"11", "你画我猜", "一人画众人猜", "2"}, {"12", "谁是卧底", "找出隐藏的卧底", "1"}, {"13", "五子棋", "先连五子者胜", "3"}};
    /** The users waiting to be matched, by game id, in joining order. */
    private final Map<String, java.util.Set<String>> gameQueues = new LinkedHashMap<>();

    /** The rings sold: rid, name, price in coins. */
    private static final String[][] RINGS = {{"31", "真爱之戒", "520"}, {"32", "星光之戒", "1314"}};
    /** Ring orders (one ring owned) by oid: oid, rid, owner, from. */
    private final Map<String, JSONObject> ringOrders = new LinkedHashMap<>();
    private int nextRingOrder = 3001;

    /** Star wishes in the order they were made: id, userid, type, content, dateline. */
    private final java.util.List<JSONObject> wishes = new java.util.ArrayList<>();
    private int nextWishId = 501;
    /** The kinds of wish lamp a wish is hung under, and the length a wish may have. */
    private static final String[] WISH_TYPES = {"1", "2", "3"};
    private static final int WISH_MIN = 10;
    private static final int WISH_MAX = 50;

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
            case "family/upload":
                return familyUpload(server, p, caller);
            case "family/check_join_family":
                return checkJoinFamily(p, caller);
            case "family/join_family":
                return joinFamily(p, caller);
            case "marriage/marriage_publish":
                return marriagePublish(p, caller);
            case "marriage/marriage_detail":
                return marriageDetail(server, p, caller);
            case "marriage/marriage_reply_check":
                return marriageReplyCheck(server, p, caller);
            case "marriage/marriage_reply_publish":
                return marriageReply(server, p, caller);
            case "game/get_game_list":
                return gameList();
            case "game/check_send":
                return gameCheck(p, caller);
            case "chat/game_start":
                return gameJoin(server, p, caller);
            case "chat/game_quit":
                return gameQuit(p, caller);
            case "setting/ring_buy":
                return ringBuy(p, caller);
            case "setting/ring_giving":
                return ringGive(server, p, caller);
            case "setting/ring_mine":
                return ringMine(caller);
            case "marriage/star_wish_init":
                return starWishInit();
            case "marriage/star_wish_publish":
                return starWishPublish(p, caller);
            case "marriage/star_wish_my":
                return starWishMine(p, caller);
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

    // ---- marriage proposals ----

    /**
     * marriage_publish.php (action "add", title, content, condition_desc ...): the caller puts up a
     * marriage proposal; data.marriage_id names it. One open proposal a user.
     */
    private JSONObject marriagePublish(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            return BackendServer.error(1, "请填写征婚宣言");
        }
        String userId = caller.optString("userid");
        for (JSONObject proposal : proposals.values()) {
            if (proposal.optString("userid").equals(userId)) {
                return BackendServer.error(2, "你已发布过征婚信息");
            }
        }
        JSONObject proposal = new JSONObject();
        proposal.put("id", String.valueOf(nextProposalId++));
        proposal.put("userid", userId);
        proposal.put("title", p.get("title") == null ? "" : p.get("title"));
        proposal.put("content", content);
        proposal.put("condition_desc", p.get("condition_desc") == null ? "" : p.get("condition_desc"));
        proposal.put("replies", new JSONObject());
        proposals.put(proposal.getString("id"), proposal);
        JSONObject data = new JSONObject();
        data.put("marriage_id", proposal.getString("id"));
        JSONObject answer = BackendServer.ok("发布成功");
        answer.put("data", data);
        return answer;
    }

    /**
     * marriage_detail.php (marriage_id, scene): the proposal as MarriageDetailsActivity binds it
     * (ListBean under "data"); the reply button shows for others who have not replied yet, and
     * reply_data counts the replies. 104: the proposal is gone.
     */
    private JSONObject marriageDetail(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject proposal = proposals.get(String.valueOf(p.get("marriage_id")));
        if (proposal == null) {
            return BackendServer.error(104, "该征婚信息已下架");
        }
        JSONObject owner = server.user(proposal.optString("userid"));
        String callerId = caller == null ? "" : caller.optString("userid");
        JSONObject replies = proposal.getJSONObject("replies");
        JSONObject data = new JSONObject();
        data.put("id", proposal.optString("id"));
        data.put("userid", proposal.optString("userid"));
        data.put("nickname", owner == null ? "" : owner.optString("nickname"));
        data.put("avatar", owner == null ? "" : owner.optString("avatar"));
        data.put("gender", owner == null ? "" : owner.optString("gender"));
        data.put("title", proposal.optString("title"));
        data.put("content", proposal.optString("content"));
        data.put("condition_desc", proposal.optString("condition_desc"));
        data.put("status", "1");
        data.put("status_desc", "征婚中");
        data.put("show_reply_button", !callerId.isEmpty() && !callerId.equals(proposal.optString("userid")) && !replies.has(callerId) ? "1" : "0");
        data.put("reply_data", replyData(server, replies));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * marriage_reply_check.php (marriage_id, scene): whether the caller may reply, and the reply
     * screen's texts and length limits (MarriageCheckBean's data), which the reply rule below uses.
     */
    private JSONObject marriageReplyCheck(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject refused = replyRefused(p, caller);
        if (refused != null) {
            return refused;
        }
        JSONObject owner = server.user(proposals.get(String.valueOf(p.get("marriage_id"))).optString("userid"));
        JSONObject data = new JSONObject();
        data.put("title", "给" + (owner == null ? "TA" : owner.optString("nickname")) + "留言");
        data.put("empty_text", "说点什么吧");
        data.put("button_text", "发送");
        data.put("gold_desc", "");
        data.put("min_text_num", String.valueOf(REPLY_MIN));
        data.put("min_text_num_toast", "留言不能少于" + REPLY_MIN + "个字");
        data.put("max_text_num", String.valueOf(REPLY_MAX));
        data.put("max_text_num_toast", "留言不能超过" + REPLY_MAX + "个字");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** Why the caller may not reply to the proposal, or null when they may. */
    private JSONObject replyRefused(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject proposal = proposals.get(String.valueOf(p.get("marriage_id")));
        if (proposal == null) {
            return BackendServer.error(104, "该征婚信息已下架");
        }
        String userId = caller.optString("userid");
        if (userId.equals(proposal.optString("userid"))) {
            return BackendServer.error(1, "不能给自己留言");
        }
        if (proposal.getJSONObject("replies").has(userId)) {
            return BackendServer.error(3, "你已经留过言了");
        }
        return null;
    }

    /**
     * marriage_reply_publish.php (marriage_id, content, scene): the caller leaves a reply on someone
     * else's proposal, once. The answer (MarriageRecordSubmitBean) names the proposer, whom the app
     * sends the reply as a chat message, and the proposal's new reply_data.
     */
    private JSONObject marriageReply(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject refused = replyRefused(p, caller);
        if (refused != null) {
            return refused;
        }
        JSONObject proposal = proposals.get(String.valueOf(p.get("marriage_id")));
        String userId = caller.optString("userid");
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.length() < REPLY_MIN || content.length() > REPLY_MAX) {
            return BackendServer.error(2, "留言为" + REPLY_MIN + "-" + REPLY_MAX + "个字");
        }
        JSONObject replies = proposal.getJSONObject("replies");
        replies.put(userId, content);
        JSONObject data = new JSONObject();
        data.put("userid", proposal.optString("userid"));
        data.put("content", content);
        data.put("title", "征婚留言");
        data.put("reply_text", "回复TA");
        data.put("button_text", "查看征婚");
        data.put("tips_text", "");
        data.put("reply_data", replyData(server, replies));
        JSONObject answer = BackendServer.ok("留言成功");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject replyData(BackendServer server, JSONObject replies) throws JSONException {
        JSONArray avatars = new JSONArray();
        for (java.util.Iterator<String> ids = replies.keys(); ids.hasNext(); ) {
            JSONObject user = server.user(ids.next());
            avatars.put(user == null ? "" : user.optString("avatar"));
        }
        JSONObject data = new JSONObject();
        data.put("text", replies.length() + "人已留言");
        data.put("avatar", avatars);
        return data;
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

    // ---- rings ----

    private static String[] ring(String rid) {
        for (String[] ring : RINGS) {
            if (ring[0].equals(rid)) {
                return ring;
            }
        }
        return null;
    }

    /** ring_buy.php (rid): the caller buys a ring for its price in coins; data.oid names the ring they own. */
    private JSONObject ringBuy(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String[] ring = ring(p.get("rid"));
        if (ring == null) {
            return BackendServer.error(1, "戒指不存在");
        }
        int price = Integer.parseInt(ring[2]);
        int gold = caller.optInt("gold");
        if (gold < price) {
            return BackendServer.error(2, "金币不足");
        }
        caller.put("gold", gold - price);
        JSONObject order = ringOrder(ring[0], caller.optString("userid"), "");
        JSONObject data = new JSONObject();
        data.put("oid", order.getString("oid"));
        JSONObject answer = BackendServer.ok("购买成功");
        answer.put("data", data);
        return answer;
    }

    private JSONObject ringOrder(String rid, String owner, String from) throws JSONException {
        JSONObject order = new JSONObject();
        order.put("oid", String.valueOf(nextRingOrder++));
        order.put("rid", rid);
        order.put("owner", owner);
        order.put("from", from);
        ringOrders.put(order.getString("oid"), order);
        return order;
    }

    /**
     * ring_giving.php (oid, userid): the caller gives a ring they own to the user, who owns it from
     * then on under a new order (data.new_oid, RingInfoDataBean).
     */
    private JSONObject ringGive(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject order = ringOrders.get(String.valueOf(p.get("oid")));
        String from = caller.optString("userid");
        if (order == null || !order.optString("owner").equals(from)) {
            return BackendServer.error(1, "你没有这枚戒指");
        }
        JSONObject to = server.user(p.get("userid"));
        if (to == null || from.equals(to.optString("userid"))) {
            return BackendServer.error(2, "不能赠送给该用户");
        }
        ringOrders.remove(order.getString("oid"));
        JSONObject given = ringOrder(order.getString("rid"), to.optString("userid"), from);
        JSONObject data = new JSONObject();
        data.put("new_oid", given.getString("oid"));
        data.put("oid", given.getString("oid"));
        data.put("rid", given.getString("rid"));
        data.put("name", ring(given.getString("rid"))[1]);
        data.put("tag", "");
        JSONObject answer = BackendServer.ok("赠送成功");
        answer.put("data", data);
        return answer;
    }

    /** ring_mine.php: the rings the caller owns (MineDataBean: data.ring_list of oid, rid, name, giving_price, from_userid). */
    private JSONObject ringMine(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray list = new JSONArray();
        for (JSONObject order : ringOrders.values()) {
            if (order.optString("owner").equals(caller.optString("userid"))) {
                JSONObject item = new JSONObject();
                item.put("oid", order.getString("oid"));
                item.put("rid", order.getString("rid"));
                item.put("name", ring(order.getString("rid"))[1]);
                item.put("giving_price", String.valueOf(Integer.parseInt(ring(order.getString("rid"))[2]) / 10));
                item.put("from_userid", order.getString("from"));
                list.put(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("ring_list", list);
        data.put("empty_tips", "你还没有戒指");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    // ---- star wishes ----

    /** star_wish_init.php as StarWishPublishActivity reads it: the length limits and the kinds of lamp. */
    private JSONObject starWishInit() throws JSONException {
        JSONArray types = new JSONArray();
        for (String type : WISH_TYPES) {
            JSONObject item = new JSONObject();
            item.put("type", type);
            item.put("icon_url", "");
            types.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("text_max", String.valueOf(WISH_MAX));
        data.put("text_min", String.valueOf(WISH_MIN));
        data.put("text_default", "写下你的心愿");
        data.put("type_list", types);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * star_wish_publish.php (type, content, id): the caller hangs a wish under a lamp, or rewrites
     * one of their own wishes when id names it.
     */
    private JSONObject starWishPublish(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String type = p.get("type");
        if (!java.util.Arrays.asList(WISH_TYPES).contains(type)) {
            return BackendServer.error(1, "请选择心愿灯");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.length() < WISH_MIN || content.length() > WISH_MAX) {
            return BackendServer.error(2, "心愿内容为" + WISH_MIN + "-" + WISH_MAX + "个字");
        }
        String userId = caller.optString("userid");
        JSONObject wish = null;
        if (p.get("id") != null && !p.get("id").isEmpty()) {
            for (JSONObject item : wishes) {
                if (item.optString("id").equals(p.get("id")) && item.optString("userid").equals(userId)) {
                    wish = item;
                }
            }
            if (wish == null) {
                return BackendServer.error(3, "心愿不存在");
            }
        } else {
            wish = new JSONObject();
            wish.put("id", String.valueOf(nextWishId++));
            wish.put("userid", userId);
            wishes.add(wish);
        }
        wish.put("type", type);
        wish.put("content", content);
        wish.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        return BackendServer.ok("心愿已挂上心愿墙");
    }

    /** star_wish_my.php (scene, offset, limit): one page of the caller's wishes, newest first, and their number. */
    private JSONObject starWishMine(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        for (JSONObject wish : wishes) {
            if (wish.optString("userid").equals(caller.optString("userid"))) {
                mine.add(0, wish);
            }
        }
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = Math.max(0, toInt(p.get("limit"), 20));
        JSONArray list = new JSONArray();
        for (int i = offset; i < mine.size() && list.length() < limit; i++) {
            JSONObject wish = mine.get(i);
            JSONObject item = new JSONObject();
            item.put("id", wish.optString("id"));
            item.put("userid", wish.optString("userid"));
            item.put("nickname", caller.optString("nickname"));
            item.put("avatar", caller.optString("avatar"));
            item.put("gender", caller.optString("gender"));
            item.put("content", wish.optString("content"));
            item.put("type_icon", "");
            item.put("format_dateline", "刚刚");
            item.put("is_praises", "0");
            list.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("star_wish_num", String.valueOf(mine.size()));
        data.put("praises_num", "0");
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("show_delete", "1");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, JSONObject> users(BackendServer server) {
        return server.users();
    }

    private static Map<String, Integer> prices(BackendServer server) {
        return server.giftPrices();
    }
}
