package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's couple endpoints (not the real service): CP invitations and the CP
 * pages, marriage proposals and weddings, rings, star wishes and the romance extras, answered from
 * the state of the BackendServer it serves (its accounts, their coins) and this area's own state.
 */
class CoupleArea implements BackendServer.Area {

    /** CP invitations by invite_id: invite_id, from, to, gift, status (0 open, 1 accepted, 2 refused, 3 cancelled). */
    private final Map<String, JSONObject> cpInvites = new LinkedHashMap<>();
    private int nextInviteId = 701;
    /** CP pairs by cp_id: cp_id, users (two user ids, the inviter first), dateline, value, dissolved. */
    private final Map<String, JSONObject> cps = new LinkedHashMap<>();
    private int nextCpId = 901;

    /** Marriage proposals by id: id, userid, title, content, condition_desc, replies (user id -> reply). */
    private final Map<String, JSONObject> proposals = new LinkedHashMap<>();
    private int nextProposalId = 801;
    private static final int REPLY_MIN = 5;
    private static final int REPLY_MAX = 100;

    /** The rings sold: rid, name, price in coins. */
    private static final String[][] RINGS = {{"31", "真爱之戒", "520"}, {"32", "星光之戒", "1314"}};
    /** Ring orders (one ring owned) by oid: oid, rid, owner, from. */
    private final Map<String, JSONObject> ringOrders = new LinkedHashMap<>();
    private int nextRingOrder = 3001;
    /** The ring each user wears: user id to oid. */
    private final Map<String, String> wornRings = new LinkedHashMap<>();

    /** Star wishes in the order they were made: id, userid, type, content, dateline, praises (user id -> time). */
    private final java.util.List<JSONObject> wishes = new java.util.ArrayList<>();
    private int nextWishId = 501;
    /** The kinds of wish lamp a wish is hung under, and the length a wish may have. */
    private static final String[] WISH_TYPES = {"1", "2", "3"};
    private static final int WISH_MIN = 10;
    private static final int WISH_MAX = 50;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "cp/cp_invite_send":
                return cpInvite(server, p, caller);
            case "cp/cp_entrance":
                return cpEntrance(p, caller);
            case "cp/cp_from_invite":
                return cpFromInvite(server, p, caller);
            case "cp/cp_to_invite":
                return cpToInvite(server, p, caller);
            case "cp/cp_inviting":
                return cpInviting(server, p, caller);
            case "cp/cp_accept":
                return cpAnswer(server, p, caller, true);
            case "cp/cp_refuse":
                return cpAnswer(server, p, caller, false);
            case "cp/cp_cancel":
                return cpCancel(p, caller);
            case "cp/cp_home":
                return cpHome(server, p, caller);
            case "cp/cp_home_level":
                return cpLevel(p, caller);
            case "cp/cp_config":
                return cpConfig(p, caller);
            case "cp/cp_relieve_page":
                return cpRelievePage(server, p, caller);
            case "cp/cp_relieve_do":
                return cpRelieve(server, p, caller);
            case "marriage/marriage_publish":
                return marriagePublish(p, caller);
            case "marriage/marriage_list":
                return marriageList(server, p, caller);
            case "marriage/marriage_detail":
                return marriageDetail(server, p, caller);
            case "marriage/marriage_reply_check":
                return marriageReplyCheck(server, p, caller);
            case "marriage/marriage_reply_publish":
                return marriageReply(server, p, caller);
            case "setting/ring_buy":
                return ringBuy(p, caller);
            case "setting/ring_giving":
                return ringGive(server, p, caller);
            case "setting/ring_mine":
                return ringMine(server, p, caller);
            case "setting/ring_mall":
                return ringMall();
            case "setting/ring_info":
                return ringInfo(p, caller);
            case "setting/ring_buy_check":
                return ringBuyCheck(p, caller);
            case "setting/ring_wear":
                return ringWear(p, caller);
            case "marriage/star_wish_init":
                return starWishInit();
            case "marriage/star_wish_publish":
                return starWishPublish(p, caller);
            case "marriage/star_wish_my":
                return starWishMine(p, caller);
            case "marriage/star_wish_praises":
                return starWishPraise(server, p, caller);
            case "marriage/star_wish_notice":
                return starWishNotice(server, p, caller);
            default:
                return null;
        }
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
        if (cpOf(from) != null || cpOf(to.optString("userid")) != null) {
            return BackendServer.error(3, "你们中已有人有CP了");
        }
        for (JSONObject open : cpInvites.values()) {
            if ("0".equals(open.optString("status")) && open.optString("from").equals(from) && open.optString("to").equals(to.optString("userid"))) {
                return BackendServer.error(2, "你已邀请过TA，请等待回应");
            }
        }
        String giftName = "";
        for (String[] item : SocialArea.GIFTS) {
            if (item[0].equals(p.get("gift_id"))) {
                giftName = item[1];
            }
        }
        JSONObject invite = new JSONObject();
        invite.put("invite_id", String.valueOf(nextInviteId++));
        invite.put("from", from);
        invite.put("to", to.optString("userid"));
        invite.put("gift", giftName.isEmpty() ? "" : giftName + "x" + p.get("gift_num"));
        invite.put("status", "0");
        cpInvites.put(invite.getString("invite_id"), invite);
        JSONObject answer = BackendServer.ok("邀请已发送");
        answer.put("data", invitingData(server, invite));
        return answer;
    }

    /** What CpInviteSucceedActivity shows of an invitation the caller sent: both users, the gift, the words, and its cancel link. */
    private JSONObject invitingData(BackendServer server, JSONObject invite) throws JSONException {
        JSONObject to = server.user(invite.optString("to"));
        JSONObject data = new JSONObject();
        data.put("my_user", cpUser(server.user(invite.optString("from"))));
        data.put("to_user", cpUser(to));
        JSONObject gift = new JSONObject();
        gift.put("image", "");
        gift.put("desc", invite.optString("gift"));
        gift.put("corner_mark", "");
        data.put("gift_info", gift);
        data.put("invite_desc", "已向" + to.optString("nickname") + "发出CP邀请");
        data.put("invite_desc_2", status(invite));
        if ("0".equals(invite.optString("status"))) {
            JSONObject cancel = new JSONObject();
            cancel.put("text", "取消邀请");
            cancel.put("tag", "obdario://cp_cancel?invite_id=" + invite.optString("invite_id"));
            data.put("bottom_desc", cancel);
        }
        return data;
    }

    private static String status(JSONObject invite) {
        switch (invite.optString("status")) {
            case "1":
                return "对方已接受邀请";
            case "2":
                return "对方已拒绝邀请";
            case "3":
                return "邀请已取消";
            default:
                return "等待对方回应";
        }
    }

    /** The pair the user is in now, or null. */
    private JSONObject cpOf(String userId) throws JSONException {
        for (JSONObject cp : cps.values()) {
            JSONArray users = cp.getJSONArray("users");
            if (!cp.optBoolean("dissolved") && (users.getString(0).equals(userId) || users.getString(1).equals(userId))) {
                return cp;
            }
        }
        return null;
    }

    /** The invitation the link names (invite_id), when the caller is one of its two users; else null. */
    private JSONObject inviteFor(Map<String, String> p, JSONObject caller) {
        JSONObject invite = cpInvites.get(String.valueOf(p.get("invite_id")));
        String userId = caller == null ? "" : caller.optString("userid");
        return invite != null && (invite.optString("from").equals(userId) || invite.optString("to").equals(userId)) ? invite : null;
    }

    /**
     * cp_entrance.php (comefrom, userid, invite_id, cp_id: the query of the cp_entrance link): where
     * the CP entry leads the caller (TagToastBean: data.tag or data.toast): their CP's home, else the
     * invite page (for the user named, when one is).
     */
    private JSONObject cpEntrance(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject cp = cpOf(caller.optString("userid"));
        JSONObject data = new JSONObject();
        if (cp != null) {
            data.put("tag", "obdario://cp_home?cp_id=" + cp.optString("cp_id"));
        } else if (p.get("cp_id") != null) {
            data.put("toast", "CP关系已解除");
        } else {
            String userId = p.get("userid") == null ? "" : p.get("userid");
            data.put("tag", "obdario://cp_from_invite" + (userId.isEmpty() ? "" : "?userid=" + userId));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The invite page's two boxes (what a CP does together, the rules), as both invite pages read them. */
    private static void describe(JSONObject data) throws JSONException {
        JSONObject play = new JSONObject();
        JSONArray plays = new JSONArray();
        String[][] items = {{"CP小屋", "一起打卡、写日记、存相册"}, {"CP戒指", "佩戴专属的情侣戒指"}};
        for (String[] item : items) {
            JSONObject one = new JSONObject();
            one.put("icon", "");
            one.put("title", item[0]);
            one.put("desc", item[1]);
            one.put("bg_color", "#FFF1F6");
            plays.put(one);
        }
        play.put("desc_list", plays);
        play.put("bg", "");
        play.put("title", "");
        play.put("bottom_text", "每人同时只能有一个CP");
        data.put("cp_play_desc", play);
        JSONObject rules = new JSONObject();
        rules.put("desc_list", new JSONArray().put("送出CP礼物即发出邀请").put("对方接受后结成CP").put("任一方可解除CP关系"));
        rules.put("bg", "");
        rules.put("title", "");
        data.put("cp_rule_desc", rules);
    }

    /**
     * cp_from_invite.php (userid): the page from which the caller invites someone (CpFromInviteResult);
     * its button leads to that user's profile, where the CP gift is sent.
     */
    private JSONObject cpFromInvite(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject data = new JSONObject();
        data.put("title", "邀请TA成为CP");
        data.put("bg_2", "");
        describe(data);
        JSONObject to = server.user(p.get("userid"));
        JSONObject button = new JSONObject();
        button.put("url", "");
        button.put("tag", to == null ? "obdario://follow" : "obdario://userinfo?userid=" + to.optString("userid"));
        data.put("button", button);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * cp_to_invite.php (invite_id): the invitation as its receiver sees it (CpToInviteResult): the
     * inviter, the gift, and the accept and refuse buttons while it is open.
     */
    private JSONObject cpToInvite(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject invite = inviteFor(p, caller);
        if (invite == null || !invite.optString("to").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "邀请不存在");
        }
        JSONObject from = server.user(invite.optString("from"));
        JSONObject data = new JSONObject();
        data.put("title", "CP邀请");
        JSONObject user = new JSONObject();
        user.put("userid", from.optString("userid"));
        user.put("nickname", from.optString("nickname"));
        user.put("avatar", from.optString("avatar"));
        user.put("tag", "obdario://userinfo?userid=" + from.optString("userid"));
        data.put("userinfo", user);
        describe(data);
        JSONObject info = new JSONObject();
        info.put("gift_url", "");
        info.put("desc", from.optString("nickname") + "送你" + invite.optString("gift") + "，邀请你成为TA的CP。" + status(invite));
        data.put("invite_info", info);
        JSONArray buttons = new JSONArray();
        if ("0".equals(invite.optString("status"))) {
            String id = invite.optString("invite_id");
            buttons.put(new JSONObject().put("text", "接受").put("tag", "obdario://cp_accept?invite_id=" + id));
            buttons.put(new JSONObject().put("text", "拒绝").put("tag", "obdario://cp_refuse?invite_id=" + id));
        }
        data.put("button", buttons);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_inviting.php (invite_id): an invitation the caller sent, as CpInviteSucceedActivity shows it. */
    private JSONObject cpInviting(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject invite = inviteFor(p, caller);
        if (invite == null || !invite.optString("from").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "邀请不存在");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", invitingData(server, invite));
        return answer;
    }

    /**
     * cp_accept.php and cp_refuse.php (invite_id): the receiver answers an open invitation; accepting
     * makes the pair (CpActionResult: data.cp_id), unless one of them has a CP by then.
     */
    private JSONObject cpAnswer(BackendServer server, Map<String, String> p, JSONObject caller, boolean accept) throws JSONException {
        JSONObject invite = inviteFor(p, caller);
        if (invite == null || !invite.optString("to").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "邀请不存在");
        }
        if (!"0".equals(invite.optString("status"))) {
            return BackendServer.error(2, "此邀请已失效");
        }
        JSONObject data = new JSONObject();
        if (accept) {
            if (cpOf(invite.optString("from")) != null || cpOf(invite.optString("to")) != null) {
                invite.put("status", "4");
                return BackendServer.error(2, "此邀请已失效");
            }
            JSONObject cp = new JSONObject();
            cp.put("cp_id", String.valueOf(nextCpId++));
            cp.put("users", new JSONArray().put(invite.optString("from")).put(invite.optString("to")));
            cp.put("dateline", System.currentTimeMillis() / 1000);
            cp.put("value", 0);
            cps.put(cp.getString("cp_id"), cp);
            data.put("cp_id", cp.getString("cp_id"));
            // the profiles name each one's partner (UserInfo.cp_user_id)
            server.user(invite.optString("from")).put("cp_user_id", invite.optString("to"));
            server.user(invite.optString("to")).put("cp_user_id", invite.optString("from"));
        }
        invite.put("status", accept ? "1" : "2");
        JSONObject answer = BackendServer.ok(accept ? "你们已结成CP" : "已拒绝邀请");
        answer.put("data", data);
        return answer;
    }

    /** cp_cancel.php (invite_id): the inviter takes back an open invitation. */
    private JSONObject cpCancel(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject invite = inviteFor(p, caller);
        if (invite == null || !invite.optString("from").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "邀请不存在");
        }
        if (!"0".equals(invite.optString("status"))) {
            return BackendServer.error(2, "此邀请已失效");
        }
        invite.put("status", "3");
        return BackendServer.ok("已取消邀请");
    }

    /** The levels of a pair by CP value: name, lowest value. */
    private static final String[][] CP_LEVELS = {{"初见钟情", "0"}, {"两情相悦", "100"}, {"情深似海", "1000"}};

    /** The pair the caller is in that cp_id names, or null. */
    private JSONObject cpFor(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = caller == null ? null : cpOf(caller.optString("userid"));
        return cp != null && cp.optString("cp_id").equals(p.get("cp_id")) ? cp : null;
    }

    private static String partnerOf(JSONObject cp, String userId) throws JSONException {
        JSONArray users = cp.getJSONArray("users");
        return users.getString(0).equals(userId) ? users.getString(1) : users.getString(0);
    }

    /**
     * cp_home.php (cp_id): the pair's home as CpHomePageActivity binds it (CpHomeDataResult): both
     * users, the days since they met, the level by the pair's CP value. 1111: not the caller's pair
     * (CpBaseTask closes the CP page on it).
     */
    private JSONObject cpHome(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject partner = server.user(partnerOf(cp, caller.optString("userid")));
        JSONObject data = new JSONObject();
        data.put("title_prefix", caller.optString("nickname") + "&" + partner.optString("nickname"));
        data.put("title_suffix", "的CP小屋");
        data.put("meeting_prefix", "相遇");
        data.put("meeting_time", String.valueOf(cp.optLong("dateline")));
        data.put("precision_time", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject users = new JSONObject();
        users.put("my", homeUser(caller));
        users.put("to", homeUser(partner));
        data.put("userinfo", users);
        JSONObject level = new JSONObject();
        JSONArray levels = new JSONArray();
        for (int i = 0; i < CP_LEVELS.length; i++) {
            JSONObject item = new JSONObject();
            item.put("name", CP_LEVELS[i][0]);
            item.put("min", CP_LEVELS[i][1]);
            item.put("max", i + 1 < CP_LEVELS.length ? CP_LEVELS[i + 1][1] : CP_LEVELS[i][1]);
            item.put("icon", "");
            item.put("tag", "obdario://cp_level_home?cp_id=" + cp.optString("cp_id"));
            levels.put(item);
        }
        level.put("level_list", levels);
        level.put("value", String.valueOf(cp.optInt("value")));
        level.put("cp_desc", "CP值" + cp.optInt("value"));
        level.put("icon", "");
        data.put("level_info", level);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The level of a CP value: its index in CP_LEVELS. */
    private static int levelOf(int value) {
        int level = 0;
        for (int i = 0; i < CP_LEVELS.length; i++) {
            if (value >= Integer.parseInt(CP_LEVELS[i][1])) {
                level = i;
            }
        }
        return level;
    }

    /** cp_home_level.php (cp_id): the pair's level page (CpLevelBean): the level, its name, the CP value and the bands. */
    private JSONObject cpLevel(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        int value = cp.optInt("value");
        JSONObject info = new JSONObject();
        info.put("level", "Lv." + (levelOf(value) + 1));
        info.put("level_name", CP_LEVELS[levelOf(value)][0]);
        info.put("value", String.valueOf(value));
        info.put("icon", "");
        JSONArray bands = new JSONArray();
        for (int i = 0; i < CP_LEVELS.length; i++) {
            bands.put(new JSONObject().put("name", CP_LEVELS[i][0]).put("min", CP_LEVELS[i][1]).put("icon", "").put("tag", "")
                    .put("max", i + 1 < CP_LEVELS.length ? CP_LEVELS[i + 1][1] : CP_LEVELS[i][1]));
        }
        JSONObject level = new JSONObject();
        level.put("level_info", info);
        level.put("level_list", bands);
        level.put("level_value_list", new JSONArray().put(new JSONObject().put("name", "CP值").put("value", String.valueOf(value))));
        JSONObject data = new JSONObject();
        data.put("level", level);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_config.php (cp_id): the CP settings list (CPSettingBean: title, set_list of name and tag); dissolving is its last row. */
    private JSONObject cpConfig(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("key", "level").put("name", "CP等级").put("sub_name", "").put("val", "")
                .put("tag", "obdario://cp_level_home?cp_id=" + cp.optString("cp_id")));
        list.put(new JSONObject().put("key", "relieve").put("name", "解除CP关系").put("sub_name", "").put("val", "")
                .put("tag", "obdario://cp_relieve_page?cp_id=" + cp.optString("cp_id")));
        JSONObject data = new JSONObject();
        data.put("title", "CP设置");
        data.put("set_list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_relieve_page.php (cp_id): what dissolving ends (CpRelieveBean): both users, the days together, the level, the buttons. */
    private JSONObject cpRelievePage(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject partner = server.user(partnerOf(cp, caller.optString("userid")));
        long days = (System.currentTimeMillis() / 1000 - cp.optLong("dateline")) / 86400 + 1;
        JSONObject data = new JSONObject();
        data.put("title_head", "解除CP关系");
        data.put("title", "确定要和" + partner.optString("nickname") + "解除CP关系吗？");
        data.put("sub_title", "解除后CP值与CP小屋将被清空");
        data.put("meeting_str", "你们已相遇" + days + "天");
        data.put("meeting_date", new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(cp.optLong("dateline") * 1000)));
        int value = cp.optInt("value");
        data.put("level_info", new JSONObject().put("icon", "").put("level", "Lv." + (levelOf(value) + 1)).put("level_name", CP_LEVELS[levelOf(value)][0]));
        data.put("userinfo", new JSONObject().put("my", homeUser(caller)).put("to", homeUser(partner)));
        data.put("ach_list", new JSONArray());
        data.put("confirm_button", new JSONObject().put("text", "确认解除"));
        data.put("cancel_button", new JSONObject().put("text", "我再想想"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_relieve_do.php (cp_id): either of the pair dissolves it. */
    private JSONObject cpRelieve(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        cp.put("dissolved", true);
        for (int i = 0; i < 2; i++) {
            server.user(cp.getJSONArray("users").getString(i)).remove("cp_user_id");
        }
        return BackendServer.ok("已解除CP关系");
    }

    private static JSONObject homeUser(JSONObject user) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("userid", user.optString("userid"));
        item.put("nickname", user.optString("nickname"));
        item.put("avatar", user.optString("avatar"));
        item.put("gender", user.optString("gender"));
        item.put("tag", "obdario://userinfo?userid=" + user.optString("userid"));
        return item;
    }

    private static JSONObject cpUser(JSONObject user) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("userid", user.optString("userid"));
        item.put("avatar", user.optString("avatar"));
        return item;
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
        JSONObject answer = BackendServer.ok("");
        answer.put("data", proposalItem(server, proposal, caller, p.get("scene") == null ? "detail" : p.get("scene")));
        return answer;
    }

    /** A proposal as MarriageDetailsActivity and the square's rows bind it (ListBean). */
    private JSONObject proposalItem(BackendServer server, JSONObject proposal, JSONObject caller, String scene) throws JSONException {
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
        data.put("reply_button_tag", "obdario://marriage_reply?marriage_id=" + proposal.optString("id") + "&scene=" + scene);
        data.put("reply_data", replyData(server, replies));
        return data;
    }

    /**
     * marriage_list.php (page, last_id, gender...), the square (MarriageProposalSquareFragment):
     * the proposals, newest first, those after last_id on later pages; gender 1 or 2 keeps the
     * proposals of that gender.
     */
    private JSONObject marriageList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String gender = p.get("gender") == null ? "" : p.get("gender");
        // page 1 starts from the top whatever last_id says
        String last = "1".equals(p.get("page")) || p.get("last_id") == null ? "" : p.get("last_id");
        int lastId = last.matches("[1-9][0-9]*") ? Integer.parseInt(last) : Integer.MAX_VALUE;
        List<JSONObject> all = new ArrayList<>(proposals.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (JSONObject proposal : all) {
            JSONObject owner = server.user(proposal.optString("userid"));
            if (Integer.parseInt(proposal.getString("id")) < lastId
                    && (!gender.equals("1") && !gender.equals("2") || owner != null && gender.equals(owner.optString("gender")))) {
                list.put(proposalItem(server, proposal, caller, "square"));
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("list", list));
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
        wornRings.remove(from, order.getString("oid"));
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

    /**
     * ring_mine.php (source: another user's id, or the scene of the caller's own list): the rings the
     * caller, or the user named, owns (MineDataBean: data.ring_list of oid, rid, name, giving_price,
     * number, from_userid; data.wear_ring, the ring worn).
     */
    private JSONObject ringMine(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        // source is another user's id (OtherRingActivity) or the scene of the caller's own list (MyRingActivity: "chat")
        String owner = p.get("source") != null && server.user(p.get("source")) != null ? p.get("source") : caller.optString("userid");
        JSONArray list = new JSONArray();
        for (JSONObject order : ringOrders.values()) {
            if (order.optString("owner").equals(owner)) {
                JSONObject item = new JSONObject();
                item.put("oid", order.getString("oid"));
                item.put("rid", order.getString("rid"));
                item.put("name", ring(order.getString("rid"))[1]);
                item.put("giving_price", String.valueOf(Integer.parseInt(ring(order.getString("rid"))[2]) / 10));
                item.put("from_userid", order.getString("from"));
                item.put("number", "1");
                list.put(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("ring_list", list);
        JSONObject worn = ringOrders.get(String.valueOf(wornRings.get(owner)));
        if (worn != null) {
            data.put("wear_ring", new JSONObject().put("oid", worn.getString("oid")).put("rid", worn.getString("rid"))
                    .put("name", ring(worn.getString("rid"))[1]).put("wear_number", "1"));
        }
        data.put("ring_list_new", new JSONArray().put(new JSONObject().put("image", "").put("list", list)));
        data.put("empty_tips", "你还没有戒指");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** ring_mall.php (scene): the rings on sale, one group (RingStoreDataBean: data.ring of image and list of rid, name, price). */
    private JSONObject ringMall() throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] ring : RINGS) {
            JSONObject item = new JSONObject();
            item.put("rid", ring[0]);
            item.put("name", ring[1]);
            item.put("price", ring[2]);
            item.put("show_price", "1");
            item.put("is_limited", "0");
            item.put("image", "");
            item.put("gold_icon", "");
            list.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("ring", new JSONArray().put(new JSONObject().put("image", "").put("list", list)));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * ring_info.php (type, oid, rid, oid_a, oid_b, fromType), RingInfoActivity's ring: a ring owned
     * (oid, the caller's or another's) or one on sale (rid), with its price and story.
     */
    private JSONObject ringInfo(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String oid = p.get("oid") == null ? "" : p.get("oid");
        JSONObject order = ringOrders.get(oid);
        if (!oid.isEmpty() && order == null) {
            return BackendServer.error(1, "戒指不存在");
        }
        String[] ring = ring(order == null ? p.get("rid") : order.getString("rid"));
        if (ring == null) {
            return BackendServer.error(1, "戒指不存在");
        }
        JSONObject data = new JSONObject();
        data.put("rid", ring[0]);
        data.put("name", ring[1]);
        data.put("price", ring[2]);
        data.put("price_text", ring[2] + "金币");
        data.put("tale", ring[1] + "：愿得一心人，白首不相离");
        data.put("is_limited", "0");
        if (order != null) {
            data.put("oid", order.getString("oid"));
            data.put("number", "1");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** ring_buy_check.php (rid): whether the caller can pay for the ring; go_buy "0" asks before buying. */
    private JSONObject ringBuyCheck(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String[] ring = ring(p.get("rid"));
        if (ring == null) {
            return BackendServer.error(1, "戒指不存在");
        }
        if (caller.optInt("gold") < Integer.parseInt(ring[2])) {
            // errno 111: RingInfoActivity shows the popup with its one button
            JSONObject popup = new JSONObject().put("title", "金币不足").put("title_sub", "购买" + ring[1] + "需要" + ring[2] + "金币")
                    .put("button", new JSONArray().put(new JSONObject().put("text", "知道了").put("tag", "")));
            JSONObject refusal = BackendServer.error(111, "金币不足");
            refusal.put("data", new JSONObject().put("popup_info", popup));
            return refusal;
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("go_buy", "0");
        return answer;
    }

    /** ring_wear.php (oid, status: 1 wear, 0 take off): the caller wears one ring of their own at a time. */
    private JSONObject ringWear(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        JSONObject order = ringOrders.get(String.valueOf(p.get("oid")));
        if (order == null || !order.optString("owner").equals(userId)) {
            return BackendServer.error(1, "你没有这枚戒指");
        }
        if ("1".equals(p.get("status"))) {
            wornRings.put(userId, order.getString("oid"));
            return BackendServer.ok("佩戴成功");
        }
        wornRings.remove(userId, order.getString("oid"));
        return BackendServer.ok("已取消佩戴");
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
            wish.put("praises", new JSONObject());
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

    /**
     * star_wish_praises.php (id): the caller lights (likes) someone else's wish, once
     * (StarWishPraisesBean: data.update_info with the new count and the likers' avatars).
     */
    private JSONObject starWishPraise(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject wish = null;
        for (JSONObject item : wishes) {
            if (item.optString("id").equals(p.get("id"))) {
                wish = item;
            }
        }
        if (wish == null) {
            return BackendServer.error(1, "心愿不存在");
        }
        String userId = caller.optString("userid");
        if (userId.equals(wish.optString("userid"))) {
            return BackendServer.error(2, "不能点亮自己的心愿");
        }
        JSONObject praises = wish.getJSONObject("praises");
        if (praises.has(userId)) {
            return BackendServer.error(3, "你已点亮过这个心愿");
        }
        praises.put(userId, System.currentTimeMillis() / 1000);
        JSONArray avatars = new JSONArray();
        for (java.util.Iterator<String> ids = praises.keys(); ids.hasNext(); ) {
            avatars.put(server.user(ids.next()).optString("avatar"));
        }
        JSONObject info = new JSONObject();
        info.put("praises_desc", praises.length() + "人点亮");
        info.put("type_icon", "");
        info.put("is_flicker", "1");
        info.put("praises_users_avatar", avatars);
        JSONObject data = new JSONObject();
        data.put("update_info", info);
        data.put("title", "点亮成功");
        data.put("content", "");
        data.put("tag", "");
        JSONObject answer = BackendServer.ok("点亮成功");
        answer.put("data", data);
        return answer;
    }

    /** star_wish_notice.php (scene, offset, limit): who lit the caller's wishes, newest first (StarWishNoticeBean). */
    private JSONObject starWishNotice(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        java.util.List<JSONObject> notices = new java.util.ArrayList<>();
        for (JSONObject wish : wishes) {
            if (!wish.optString("userid").equals(caller.optString("userid"))) {
                continue;
            }
            JSONObject praises = wish.getJSONObject("praises");
            for (java.util.Iterator<String> ids = praises.keys(); ids.hasNext(); ) {
                JSONObject liker = server.user(ids.next());
                JSONObject item = new JSONObject();
                item.put("w_id", wish.optString("id"));
                item.put("avatar", liker.optString("avatar"));
                item.put("nickname", liker.optString("nickname"));
                item.put("subtitle", "点亮了你的心愿");
                item.put("user_tag", "obdario://userinfo?userid=" + liker.optString("userid"));
                item.put("time", String.valueOf(praises.optLong(liker.optString("userid"))));
                item.put("w_content", wish.optString("content"));
                item.put("w_type_image", "");
                notices.add(0, item);
            }
        }
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = Math.max(0, toInt(p.get("limit"), 20));
        JSONArray list = new JSONArray();
        for (int i = offset; i < notices.size() && list.length() < limit; i++) {
            list.put(notices.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
