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

    /** Marriage proposals by id: id, userid, title, content, condition_desc, replies (user id -> reply), status ("2" withdrawn; listed without it). */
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

    /** Proposals to marry by marry_id: marry_id, from, to, rid, oid (the ring), declaration, special, status (0 asked, 1 accepted, 2 refused). */
    private final Map<String, JSONObject> marries = new LinkedHashMap<>();
    private int nextMarryId = 1301;
    /** The proposal's effects to choose from: id, name, price in coins. */
    private static final String[][] MARRY_SPECIALS = {{"1", "浪漫花海", "0"}, {"2", "星空告白", "99"}};
    /** The wedding scenes to book: id, name, price in coins. */
    private static final String[][] WEDDING_SCENES = {{"1", "海边婚礼", "999"}, {"2", "教堂婚礼", "299"}};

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
            case "cp/cp_invite_info":
                return cpInviteInfo(server, p, caller);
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
            case "cp/cp_gift_page":
                return cpGiftPage(server, p, caller);
            case "cp/cp_unfold_screen_index":
                return cpUnfoldScreenIndex(server, p, caller);
            case "cp/cp_unfold_screen_edit":
                return cpUnfoldScreenEdit(server, p, caller);
            case "cp/cp_unfold_screen_publish":
                return cpUnfoldScreenPublish(server, p, caller);
            case "cp/cp_unfold_screen_current":
                return cpUnfoldScreenCurrent(server, p, caller);
            case "cp/cp_unfold_screen_history":
                return cpUnfoldScreenHistory(server, p, caller);
            case "cp/cp_unfold_screen_cancel":
            case "cp/cp_unfold_screen_delete":
                return cpUnfoldScreenAction(server, endpoint, p, caller);
            case "cp/cp_album_page":
                return cpAlbumPage(p, caller);
            case "cp/cp_album_photos":
            case "cp/cp_album_timeline":
                return cpAlbum(server, endpoint, p, caller);
            case "cp/cp_album_delete":
                return cpAlbumDelete(p, caller);
            case "cp/cp_coverimg_publish":
                return cpCoverPublish(server, p, caller);
            case "cp/cp_blog_like":
            case "cp/cp_diary_like":
                return cpDiaryLike(p, caller);
            case "cp/cp_diary_delete":
                return cpDiaryDelete(p, caller);
            case "cp/cp_clock_remind":
                return cpClockRemind(p, caller);
            case "cp/cp_achieve":
                return cpAchieve(server, p, caller);
            case "cp/cp_love_lock":
                return cpLoveLock(server, p, caller);
            case "cp/cp_love_lock_details":
                return cpLoveLockDetails(p, caller);
            case "cp/cp_love_lock_payment":
                return cpLoveLockPayment(server, p, caller);
            case "cp/cp_home_level":
                return cpLevel(server, p, caller);
            case "cp/cp_config":
                return cpConfig(p, caller);
            case "marriage/karma_stone":
                return karmaStones(server, p, caller);
            case "marriage/karma_stone_init":
                return karmaStoneInit(server, p, caller);
            case "marriage/karma_stone_publish":
                return karmaStonePublish(server, p, caller);
            case "cp/cp_config_name":
                return cpConfigName(p, caller);
            case "cp/cp_config_ranklist":
                return cpConfigRank(p, caller);
            case "cp/cp_set":
                return cpSet(p, caller);
            case "cp/cp_ranklist_tab":
                return cpRankTabs();
            case "cp/cp_ranklist":
                return cpRankList(server, p, caller);
            case "cp/cp_value_detail":
                return cpValueDetail(server, p, caller);
            case "cp/cp_relieve_page":
                return cpRelievePage(server, p, caller);
            case "cp/cp_relieve_do":
                return cpRelieve(server, p, caller);
            case "cp/cp_diary_page":
                return cpDiaryPage(p, caller);
            case "cp/cp_diary_list":
                return cpDiaryList(server, p, caller);
            case "cp/cp_diary_publish":
                return cpDiaryPublish(server, p, caller);
            case "cp/cp_commemoration_day":
                return cpMemorialDays(p, caller);
            case "cp/cp_ring_box":
                return cpRingBox(server, p, caller);
            case "cp/cp_commemoration_day_details":
                return cpMemorialDayDetails(p, caller);
            case "cp/cp_first_list":
                return cpFirstList(server, p, caller);
            case "cp/cp_first_action":
                return cpFirstAction(p, caller);
            case "cp/cp_commemoration_day_action":
                return cpMemorialDayAction(p, caller);
            case "cp/cp_clock_do":
                return cpClock(p, caller);
            case "cp/cp_sweet_qa_index":
                return cpQaIndex(server, p, caller);
            case "cp/cp_sweet_qa_answer_details":
                return cpQaDetails(server, p, caller);
            case "cp/cp_sweet_qa_answer":
                return cpQaAnswer(p, caller);
            case "marriage/marriage_publish":
                return marriagePublish(p, caller);
            case "marriage/marriage_index":
                return marriageIndex(caller);
            case "marriage/marriage_my":
                return marriageMy(server, caller);
            case "marriage/marriage_action":
                return marriageAction(p, caller);
            case "marriage/marriage_list":
                return marriageList(server, p, caller);
            case "marriage/marriage_search_data":
                return marriageSearchData(server);
            case "marriage/marriage_detail":
                return marriageDetail(server, p, caller);
            case "marriage/marriage_reply_check":
                return marriageReplyCheck(server, p, caller);
            case "marriage/marriage_reply_publish":
                return marriageReply(server, p, caller);
            case "setting/ring_buy":
                return ringBuy(server, p, caller);
            case "setting/ring_giving":
                return ringGive(server, p, caller);
            case "setting/ring_giving_check":
                return ringGivingCheck(p, caller);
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
            case "marriage/star_wish_delete":
                return starWishDelete(p, caller);
            case "user/hehun_index":
                return fitDegreeIndex(server, p, caller);
            case "user/hehun_do":
                return fitDegreeMeasure(server, p, caller);
            case "friend/lovehut":
                return loveHome(server, p);
            case "friend/lovehut_gift_list":
                return loveHomeGifts(server, p);
            case "marriage/marry_introduction_page":
                return marryIntroduction(server, p, caller);
            case "marriage/marry_edit_content_payment":
                return marryPropose(server, p, caller);
            case "marriage/marry_apply_popup":
                return marryApplyPopup(server, p, caller);
            case "marriage/marry_accept":
            case "marriage/marry_refuse":
                return marryAnswer(p, caller, endpoint.endsWith("accept"));
            case "marriage/marry_reserve_page":
                return marryReservePage(server, p, caller);
            case "marriage/marry_reserve_payment":
                return marryReserve(server, p, caller);
            case "marriage/marry_my_wedding":
                return myWedding(server, p, caller);
            case "marriage/check_update_wedding":
                return weddingUpdate(server, p, caller, false);
            case "marriage/update_wedding":
                return weddingUpdate(server, p, caller, true);
            case "marriage/marry_invitation_vip":
                return weddingInvitePage(server, p, caller);
            case "marriage/marry_reserve_accept":
            case "marriage/marry_reserve_refuse":
                return weddingInviteAnswer(server, p, caller, endpoint.endsWith("accept"));
            case "marriage/marry_common_check":
                return BackendServer.ok("").put("click_tag", "");
            case "marriage/marry_set_live":
                return weddingLive(server, p, caller);
            case "marriage/marry_my_wedding_result":
                return weddingResult(server, p, caller);
            case "marriage/my_marry_current":
                return marryCurrent(server, p, caller);
            case "marriage/my_marry_history":
                return marryHistory(server, p, caller);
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
        // the invitation's card (userExt type 34, cp_info) reaches the receiver's chat in the inviter's name
        JSONObject card = new JSONObject().put("type", "invite").put("status", "0").put("invite_id", invite.getString("invite_id"))
                .put("subtitle", invite.optString("gift")).put("button", "等待回应").put("pic", "")
                .put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        server.area(MessagesArea.class).sendAs(from, to.optString("userid"), "LongText", new JSONObject().put("cmd", "ClientMsg")
                .put("MsgType", "LongText").put("MsgID", from + "cp" + invite.getString("invite_id")).put("nickname", caller.optString("nickname"))
                .put("Message", caller.optString("nickname") + "邀请你成为TA的CP").put("is_chatters", "1")
                .put("userExt", new JSONObject().put("type", "34").put("avatar", caller.optString("avatar")).put("cp_info", card)));
        JSONObject answer = BackendServer.ok("邀请已发送");
        answer.put("data", invitingData(server, invite));
        return answer;
    }

    /**
     * cp_invite_info.php (userid): the confession page (CpLoveConfessionActivity), where the caller
     * picks a CP gift for that user; the gift, sent as a CP gift, carries the invitation.
     */
    private JSONObject cpInviteInfo(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject to = server.user(p.get("userid"));
        if (to == null || to.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "请选择要表白的人");
        }
        JSONObject data = new JSONObject();
        data.put("my_user", new JSONObject().put("userid", caller.optString("userid")).put("avatar", caller.optString("avatar")));
        data.put("to_user", new JSONObject().put("userid", to.optString("userid")).put("avatar", to.optString("avatar")));
        data.put("cp_desc", "选一份礼物向" + to.optString("nickname") + "表白，邀请TA成为你的CP");
        data.put("gift_title", "表白礼物");
        data.put("gift_send_button", "送出并表白");
        JSONArray gifts = new JSONArray();
        for (String[] gift : SocialArea.GIFTS) {
            gifts.put(new JSONObject().put("id", gift[0]).put("name", gift[1]).put("price", server.giftPrices().get(gift[0]) + "金币").put("image", "")
                    .put("is_default", gifts.length() == 0 ? "1" : "0"));
        }
        data.put("gift_list", gifts);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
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
        // the page's one action is this picture: a pink button, 240x64
        button.put("url", picture(server, "cp/invite_button.png", 240, 64, 0xF06292));
        // with a user: the confession page, where a CP gift is chosen for them; else the follows, to choose one
        button.put("tag", to == null ? "obdario://follow" : "obdario://cp_love_confession?userid=" + to.optString("userid"));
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
            buttons.put(new JSONObject().put("text", "拒绝").put("tag", "obdario://cp_refuse?invite_id=" + id + "&cp_msg_id=" + invite.optString("from") + "cp" + id));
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
     * makes the pair (CpActionResult: data.cp_id, and cp_msg_id, the card's message; the refuse
     * button's link names the card), unless one of them has a CP by then.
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
            cps.put(cp.getString("cp_id"), cp);
            data.put("cp_id", cp.getString("cp_id"));
            data.put("cp_msg_id", invite.optString("from") + "cp" + invite.optString("invite_id"));   // the invitation's chat card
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

    /** The CP value a day on which both of the pair clocked in adds. */
    private static final int CP_VALUE_PER_CLOCK_DAY = 10;

    /**
     * The pair's CP value, from what they did: the coins of the gifts each sent the other since
     * the day they became a pair, and CP_VALUE_PER_CLOCK_DAY for each day both clocked in.
     */
    private static int cpValue(BackendServer server, JSONObject cp) throws JSONException {
        JSONArray users = cp.getJSONArray("users");
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(cp.optLong("dateline") * 1000));
        int value = clockedDays(cp) * CP_VALUE_PER_CLOCK_DAY;
        for (String[] gift : server.giftsSent()) {
            boolean between = gift[0].equals(users.getString(0)) && gift[1].equals(users.getString(1))
                    || gift[0].equals(users.getString(1)) && gift[1].equals(users.getString(0));
            if (between && gift[5].compareTo(since) >= 0) {
                value += Integer.parseInt(gift[4]);
            }
        }
        return value;
    }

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
     * users, the days since they met, the level by the pair's CP value, the things they do together
     * (interaction: the diary, a new memorial day, the questions of the day), the day's clock-in heart (lock_info) and the day's tasks not yet done (task_lunbo). 1111: not the caller's pair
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
        level.put("value", String.valueOf(cpValue(server, cp)));
        level.put("cp_desc", "CP值" + cpValue(server, cp));
        level.put("icon", "");
        data.put("level_info", level);
        // the day's clock-in heart: 0 nobody yet, 3 only the partner, 2 only the caller, 1 both
        data.put("lock_info", new JSONObject().put("heart_bg", "").put("heart_svga_he", "").put("heart_svga_she", "")
                .put("heart_svga_combine", "").put("lock_status", clockStatus(cp, caller.optString("userid")))
                .put("sub_info", new JSONObject().put("text", "一起打卡" + clockedDays(cp) + "天")));
        // the pair's things to do together, each opening its page by link
        JSONArray interact = new JSONArray();
        interact.put(new JSONObject().put("type", "diary").put("name", "CP日记").put("icon", "").put("lock_text", "")
                .put("tag", "obdario://cp_diary?cp_id=" + cp.optString("cp_id")));
        interact.put(new JSONObject().put("type", "commemoration_day").put("name", "纪念日").put("icon", "").put("lock_text", "")
                .put("tag", "obdario://cp_commemoration_day?cp_id=" + cp.optString("cp_id")));
        interact.put(new JSONObject().put("type", "sweet_qa").put("name", "甜蜜问答").put("icon", "").put("lock_text", "")
                .put("tag", "obdario://cp_sweet_qa?cp_id=" + cp.optString("cp_id")));
        // the pair's other pages: the album, the love lock, their achievements
        interact.put(new JSONObject().put("type", "album").put("name", "CP相册").put("icon", "").put("lock_text", "")
                .put("tag", "obdario://cp_album?cp_id=" + cp.optString("cp_id")));
        interact.put(new JSONObject().put("type", "love_lock").put("name", "爱情锁").put("icon", "").put("lock_text", "")
                .put("tag", "obdario://cp_love_lock?cp_id=" + cp.optString("cp_id")));
        interact.put(new JSONObject().put("type", "achieve").put("name", "CP成就").put("icon", "").put("lock_text", "")
                .put("tag", "obdario://cp_achieve?cp_id=" + cp.optString("cp_id")));
        interact.put(new JSONObject().put("type", "rank").put("name", "CP榜").put("icon", "").put("lock_text", "")
                .put("tag", "obdario://cp_rank?cp_id=" + cp.optString("cp_id")));
        data.put("interaction", new JSONObject().put("name", "互动").put("bg", "").put("min_line", "2").put("list", interact));
        // the gifts the pair gave each other since they paired, opening their gift list
        JSONArray gifts = new JSONArray();
        int sent = 0;
        for (JSONObject gift : giftsBetween(server, cp)) {
            if (gift.optString("from").equals(caller.optString("userid"))) {
                sent += gift.optInt("num");
            } else {
                gifts.put(new JSONObject(gift.toString()).put("num", String.valueOf(gift.optInt("num"))));
            }
        }
        data.put("gift", new JSONObject().put("name", "甜蜜礼物").put("sub_name", "已送出{send_count}件").put("send_count", String.valueOf(sent))
                .put("tag", "obdario://cp_gift_list?cp_id=" + cp.optString("cp_id")).put("bg", "").put("list", gifts)
                .put("default_info", new JSONObject().put("content", "TA还没有送你礼物")
                        .put("button", new JSONObject().put("text", "送TA礼物").put("tag", ""))));
        // the splash the pair may have made for each other, opening its page
        data.put("unfold_screen", new JSONObject().put("name", "定制开屏").put("sub_name", "为TA定制打开App时的开屏")
                .put("tag", "obdario://cp_unfold_screen_introduce?cp_id=" + cp.optString("cp_id")).put("bg", "").put("list", new JSONArray()));
        data.put("click_guide_text", "点亮爱心，一起打卡");
        // the pair's cover (cp_coverimg_publish), or none yet: the default, whose tap picks one
        JSONObject cover = cp.optJSONObject("cover") == null ? new JSONObject() : cp.optJSONObject("cover");
        data.put("cover_img", new JSONObject().put("img", cover.optString("img", defaultCover(server))).put("user_id", cover.optString("user_id"))
                .put("text", coverText(cp)).put("is_default", cp.has("cover") ? "0" : "1").put("file_min", "0").put("file_max", "0"));
        // the day's tasks not yet done, turning in the home's task strip
        List<String[]> tasks = cpTasks(server, cp, caller.optString("userid"));
        JSONArray undone = new JSONArray();
        for (String[] task : tasks) {
            if (!"1".equals(task[2])) {
                undone.put(new JSONObject().put("title", task[0]));
            }
        }
        data.put("task_lunbo", new JSONObject().put("task_list", undone).put("remind_text", "今日CP任务 已完成" + (tasks.size() - undone.length()) + "/" + tasks.size())
                .put("new_task", String.valueOf(tasks.size())).put("wait_receive_task", "0").put("tips_counts", "0"));
        // the rings the pair gave each other, opening their ring box
        JSONArray given = ringsBetween(server, cp, caller.optString("userid"), partner.optString("userid"));
        JSONArray received = ringsBetween(server, cp, partner.optString("userid"), caller.optString("userid"));
        data.put("ring", new JSONObject().put("name", "戒指盒").put("sub_name", "送出{send_count}枚 收到{receive_count}枚")
                .put("send_count", String.valueOf(given.length())).put("receive_count", String.valueOf(received.length()))
                .put("tag", "obdario://cp_ring_box?cp_id=" + cp.optString("cp_id")).put("bg", "").put("show_arrow", "1")
                .put("list", new JSONArray()));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * The gifts each of the pair sent the other since they paired, newest first: from, to, id,
     * name, image, num (as the gift lists show them).
     */
    private static List<JSONObject> giftsBetween(BackendServer server, JSONObject cp) throws JSONException {
        JSONArray users = cp.getJSONArray("users");
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(cp.optLong("dateline") * 1000));
        List<JSONObject> gifts = new ArrayList<>();
        for (String[] gift : server.giftsSent()) {
            boolean between = gift[0].equals(users.getString(0)) && gift[1].equals(users.getString(1))
                    || gift[0].equals(users.getString(1)) && gift[1].equals(users.getString(0));
            if (between && gift[5].compareTo(since) >= 0) {
                String name = "";
                for (String[] sold : SocialArea.GIFTS) {
                    name = sold[0].equals(gift[2]) ? sold[1] : name;
                }
                gifts.add(0, new JSONObject().put("from", gift[0]).put("to", gift[1]).put("id", gift[2]).put("name", name)
                        .put("image", "").put("num", Integer.parseInt(gift[3])));
            }
        }
        return gifts;
    }

    /**
     * cp_gift_page.php (cp_id): the pair's gift list (CpGiftListActivity): the gifts the caller
     * received from the partner and sent to them, each gift once with its count, and both counts.
     */
    private JSONObject cpGiftPage(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject partner = server.user(partnerOf(cp, caller.optString("userid")));
        Map<String, JSONObject> sent = new LinkedHashMap<>();
        Map<String, JSONObject> received = new LinkedHashMap<>();
        int sentCount = 0;
        int receivedCount = 0;
        for (JSONObject gift : giftsBetween(server, cp)) {
            boolean mine = gift.optString("from").equals(caller.optString("userid"));
            Map<String, JSONObject> list = mine ? sent : received;
            JSONObject item = list.computeIfAbsent(gift.optString("id"), id -> new JSONObject());
            item.put("id", gift.optString("id")).put("name", gift.optString("name")).put("image", "")
                    .put("num", String.valueOf(item.optInt("num") + gift.optInt("num")));
            if (mine) {
                sentCount += gift.optInt("num");
            } else {
                receivedCount += gift.optInt("num");
            }
        }
        int value = cpValue(server, cp);
        JSONObject data = new JSONObject();
        data.put("title", "甜蜜礼物");
        data.put("userinfo", new JSONObject().put("my", homeUser(caller)).put("to", homeUser(partner)));
        data.put("level_info", new JSONObject().put("icon", "").put("level", "Lv." + (levelOf(value) + 1)).put("level_name", CP_LEVELS[levelOf(value)][0]));
        data.put("send_num", String.valueOf(sentCount));
        data.put("send_num_text", "送出" + sentCount + "件");
        data.put("receive_num", String.valueOf(receivedCount));
        data.put("receive_num_text", "收到" + receivedCount + "件");
        data.put("empty_text", sent.isEmpty() && received.isEmpty() ? "你们还没有互送礼物" : "");
        data.put("send_list", new JSONArray(sent.values()));
        data.put("receive_list", new JSONArray(received.values()));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * cp_unfold_screen_index.php (cp_id): the splash page (CpUnfoldScreenIntroduceActivity): the
     * templates a splash for the partner is made from, and its rules.
     */
    private JSONObject cpUnfoldScreenIndex(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray templates = new JSONArray();
        for (String[] kind : UNFOLD_TEMPLATES) {
            templates.put(new JSONObject().put("id", kind[0]).put("text", kind[1]).put("type", "normal").put("selected", "0")
                    .put("url", picture(server, "cp/unfold_" + kind[0] + ".png", 90, 160, Integer.parseInt(kind[2], 16)))
                    .put("tag", "obdario://cp_unfold_screen_edit?cp_id=" + cp.optString("cp_id") + "&edit_type=create&pic_id=" + kind[0]));
        }
        JSONObject data = new JSONObject();
        data.put("bg", "");
        data.put("title_bg", "");
        data.put("data_list", new JSONObject().put("title", "选择开屏模板").put("title_bg", "").put("list", templates));
        data.put("rule_desc", unfoldRules());
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The splash templates: id, name, colour; and the days a splash is shown, with their coins. */
    private static final String[][] UNFOLD_TEMPLATES = {{"1", "粉色心语", "F8BBD0"}, {"2", "星空告白", "9FA8DA"}};
    private static final String[][] UNFOLD_DAYS = {{"1", "10"}, {"3", "25"}, {"7", "50"}};
    /** A splash's states: 0 waiting for its days, 1 cancelled. */
    private static final String[] UNFOLD_STATES = {"等待开屏", "已取消"};

    /** The rules of the splash pages (CpUnfoldScreenRuleBean). */
    private static JSONObject unfoldRules() throws JSONException {
        return new JSONObject().put("title", "开屏说明").put("title_bg", "")
                .put("content", new JSONArray().put("为CP定制的开屏，TA打开App时就会看到").put("开屏按所选的天数展示").put("开屏内容须经审核"));
    }

    /**
     * cp_unfold_screen_edit.php (cp_id, edit_type create|edit, pic_id: the template chosen, id: the
     * splash edited): the edit page (CpUnfoldScreenEditActivity): the templates with where the
     * photo, the words and the signature go, the splash's words when one is edited, and what the
     * push page offers (the days and their coins, the first and last day to start).
     */
    private JSONObject cpUnfoldScreenEdit(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject splash = unfoldScreen(cp, p.get("id"));
        String chosen = splash != null ? splash.optString("pic_id") : p.get("pic_id");
        JSONArray templates = new JSONArray();
        for (String[] kind : UNFOLD_TEMPLATES) {
            String url = picture(server, "cp/unfold_" + kind[0] + ".png", 90, 160, Integer.parseInt(kind[2], 16));
            JSONObject conf = new JSONObject()
                    .put("board", new JSONObject().put("x", "30").put("y", "120").put("width", "300").put("height", "420"))
                    .put("content", new JSONObject().put("x", "30").put("y", "580").put("width", "300").put("height", "40").put("center", "1")
                            .put("text_color", "#FFFFFF").put("text_max", "12").put("default_text", "点击输入开屏文案").put("edit_default", "写下想对TA说的话"))
                    .put("sign", new JSONObject().put("x", "30").put("y", "640").put("width", "300").put("height", "30").put("center", "1")
                            .put("text_color", "#FFFFFF").put("text_max", "8").put("default_text", caller.optString("nickname")).put("edit_default", "你的署名"));
            templates.put(new JSONObject().put("id", kind[0]).put("text", kind[1]).put("type", "normal").put("url", url).put("edit_url", url)
                    .put("tag", "").put("selected", kind[0].equals(chosen) ? "1" : "0").put("picture_conf", conf));
        }
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        JSONArray cycles = new JSONArray();
        for (String[] days : UNFOLD_DAYS) {
            cycles.put(new JSONObject().put("day", days[0]).put("gold", days[1]).put("text", days[0] + "天")
                    .put("button_desc", "（" + days[1] + "金币）").put("selected", cycles.length() == 0 ? "1" : "0"));
        }
        String tomorrow = day.format(new java.util.Date(now + 86400000L));
        JSONObject data = new JSONObject();
        data.put("id", splash == null ? "" : splash.optString("id"));
        data.put("content_text", splash == null ? "" : splash.optString("content"));
        data.put("sign_text", splash == null ? "" : splash.optString("sign"));
        data.put("tips_msg", "").put("default_tips_msg", "").put("show_crop_line", "0");
        data.put("pay_button", "立即定制{button_desc}");
        data.put("rule_desc", unfoldRules());
        data.put("data_list", templates);
        data.put("submit_conf", new JSONObject().put("select_time_title", "开屏日期").put("cycle_time_title", "开屏天数").put("cycle_list", cycles)
                .put("service_time", new JSONObject().put("min_time", tomorrow).put("max_time", day.format(new java.util.Date(now + 30 * 86400000L)))
                        .put("default_time", tomorrow).put("default_text", "请选择开屏日期")));
        data.put("submit_tips", new JSONObject().put("content", "确定花费{gold}金币为TA定制开屏吗？").put("show_unpopup", "0").put("select_unpopup", "0")
                .put("select_unpopup_text", "").put("button", new JSONArray().put(new JSONObject().put("text", "再想想").put("tag", ""))
                        .put(new JSONObject().put("text", "确定").put("tag", ""))));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The caller's pair's splash of that id, or null. */
    private static JSONObject unfoldScreen(JSONObject cp, String id) {
        JSONArray splashes = cp.optJSONArray("splashes");
        for (int i = 0; splashes != null && i < splashes.length(); i++) {
            if (splashes.optJSONObject(i).optString("id").equals(id)) {
                return splashes.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * cp_unfold_screen_publish.php (cp_id, pic: the uploaded picture's key, content, sign, pic_id;
     * a new splash: time, its first day, and day, how many days, paid in coins; id: a splash of
     * the caller's changed): the splash the caller made for the partner.
     */
    private JSONObject cpUnfoldScreenPublish(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        if (p.get("pic") == null || p.get("pic").isEmpty()) {
            return BackendServer.error(1, "请上传照片");
        }
        if (p.get("content") == null || p.get("content").trim().isEmpty()) {
            return BackendServer.error(1, "请输入开屏文案");
        }
        String pic = p.get("pic").startsWith("http") ? p.get("pic") : "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + p.get("pic");
        JSONObject splash = unfoldScreen(cp, p.get("id"));
        if (splash != null && splash.optString("from").equals(caller.optString("userid"))) {
            splash.put("pic", pic).put("content", p.get("content")).put("sign", p.get("sign")).put("pic_id", p.get("pic_id"));
            return BackendServer.ok("开屏已修改");
        }
        String gold = null;
        for (String[] days : UNFOLD_DAYS) {
            gold = days[0].equals(p.get("day")) ? days[1] : gold;
        }
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        if (gold == null || p.get("time") == null || p.get("time").compareTo(tomorrow) < 0) {
            return BackendServer.error(1, "请选择开屏时间");
        }
        if (caller.optInt("gold") < Integer.parseInt(gold)) {
            return BackendServer.error(619, "金币不足");
        }
        caller.put("gold", caller.optInt("gold") - Integer.parseInt(gold));
        JSONArray splashes = cp.optJSONArray("splashes") == null ? new JSONArray() : cp.optJSONArray("splashes");
        cp.put("splashes", splashes.put(new JSONObject().put("id", String.valueOf(nextUnfoldId++)).put("from", caller.optString("userid"))
                .put("pic", pic).put("content", p.get("content")).put("sign", p.get("sign")).put("pic_id", p.get("pic_id"))
                .put("time", p.get("time")).put("day", p.get("day")).put("dateline", System.currentTimeMillis() / 1000).put("status", 0)));
        return BackendServer.ok("开屏定制成功");
    }
    private int nextUnfoldId = 1501;

    /**
     * The share configuration's unfold_screen (MeArea's shareapi; OpenScreenBean): the splash that the user's partner
     * made for them, waiting or showing, whose days have not ended: its picture, its first day's start and its last
     * day's end (epoch seconds; the start page shows the kept splash between them) and the seconds it shows; or null.
     */
    JSONObject splashFor(String userId) throws JSONException {
        JSONObject cp = cpOf(userId);
        JSONArray splashes = cp == null ? null : cp.optJSONArray("splashes");
        for (int i = 0; splashes != null && i < splashes.length(); i++) {
            JSONObject splash = splashes.getJSONObject(i);
            long start;
            try {
                start = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(splash.optString("time")).getTime() / 1000;
            } catch (java.text.ParseException e) {
                continue;
            }
            long end = start + splash.optLong("day") * 86400 - 1;
            if (!splash.optString("from").equals(userId) && splash.optInt("status") == 0 && end >= System.currentTimeMillis() / 1000) {
                return new JSONObject().put("id", splash.optString("id")).put("pic_url", splash.optString("pic"))
                        .put("start_time", String.valueOf(start)).put("end_time", String.valueOf(end)).put("show_time", "3");
            }
        }
        return null;
    }

    /**
     * A splash as the splash pages show it (CpUnfoldScreenBean): its days, state, picture and buttons by its state
     * (the details page's: a waiting one changed; the record's: a waiting one cancelled, a cancelled one deleted).
     */
    private static JSONObject unfoldScreenBean(JSONObject cp, JSONObject splash, boolean record) throws JSONException {
        int status = splash.optInt("status");
        String link = "?cp_id=" + cp.optString("cp_id") + "&id=" + splash.optString("id");
        JSONArray buttons = new JSONArray();
        if (status == 0 && !record) {
            buttons.put(new JSONObject().put("text", "修改开屏").put("tag", "obdario://cp_unfold_screen_edit" + link + "&edit_type=edit"));
        } else if (status == 0) {
            buttons.put(new JSONObject().put("text", "取消开屏").put("tag", "obdario://cp_unfold_screen_cancel" + link));
        } else {
            buttons.put(new JSONObject().put("text", "删除").put("tag", "obdario://cp_unfold_screen_delete" + link));
        }
        JSONObject bean = new JSONObject().put("id", splash.optString("id")).put("template_id", splash.optString("pic_id"))
                .put("content", splash.optString("content")).put("sign", splash.optString("sign")).put("label", "为TA定制的开屏")
                .put("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(splash.optLong("dateline") * 1000)))
                .put("open_time", splash.optString("time")).put("day", splash.optString("day") + "天").put("pic", splash.optString("pic"))
                .put("top_tips", status == 0 ? "TA将在" + splash.optString("time") + "打开App时看到你定制的开屏" : "").put("button", buttons);
        // the details page tells the state by its code and shows status_desc; a record's row shows the state itself
        // (CpUnfoldScreenHistoryAdapter writes status, and status_desc below it when there is one)
        return record ? bean.put("status", UNFOLD_STATES[status]).put("status_desc", bean.optString("top_tips"))
                : bean.put("status", status == 0 ? "0" : "2").put("status_desc", UNFOLD_STATES[status]);
    }

    /**
     * cp_unfold_screen_current.php (cp_id): the splash the caller made for the partner that is not
     * cancelled (CpUnfoldScreenDetailsFragment); none: the words and the link to make one.
     */
    private JSONObject cpUnfoldScreenCurrent(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject data = new JSONObject().put("rule_desc", unfoldRules());
        JSONArray splashes = cp.optJSONArray("splashes");
        for (int i = 0; splashes != null && i < splashes.length(); i++) {
            JSONObject splash = splashes.getJSONObject(i);
            if (splash.optString("from").equals(caller.optString("userid")) && splash.optInt("status") == 0) {
                data.put("info", unfoldScreenBean(cp, splash, false));
            }
        }
        data.put("data_tips", new JSONObject().put("tips_text", "还没有为TA定制开屏").put("botton_text", "去定制")
                .put("botton_tag", "obdario://cp_unfold_screen_introduce?cp_id=" + cp.optString("cp_id")));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_unfold_screen_history.php (cp_id, offset, limit): the splashes the caller made for the partner, newest first. */
    private JSONObject cpUnfoldScreenHistory(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray mine = new JSONArray();
        JSONArray splashes = cp.optJSONArray("splashes");
        for (int i = splashes == null ? -1 : splashes.length() - 1; i >= 0; i--) {
            if (splashes.getJSONObject(i).optString("from").equals(caller.optString("userid"))) {
                mine.put(unfoldScreenBean(cp, splashes.getJSONObject(i), true));
            }
        }
        int offset = p.get("offset") == null || p.get("offset").isEmpty() ? 0 : Integer.parseInt(p.get("offset"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < mine.length() && i < offset + 20; i++) {
            page.put(mine.get(i));
        }
        JSONObject data = new JSONObject().put("data_list", page).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("rule_desc", unfoldRules()).put("data_tips", new JSONObject().put("tips_text", "暂无历史开屏定制记录").put("botton_text", "").put("botton_tag", ""));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * cp_unfold_screen_cancel.php and cp_unfold_screen_delete.php (cp_id, id): the caller cancels a
     * splash not yet shown (its coins back) or deletes one from the history.
     */
    private JSONObject cpUnfoldScreenAction(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject splash = unfoldScreen(cp, p.get("id"));
        if (splash == null || !splash.optString("from").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "开屏不存在");
        }
        if (endpoint.endsWith("_delete")) {
            cp.getJSONArray("splashes").remove(indexOf(cp.getJSONArray("splashes"), splash));
            return BackendServer.ok("已删除");
        }
        if (splash.optInt("status") != 0) {
            return BackendServer.error(1, "开屏已无法取消");
        }
        for (String[] days : UNFOLD_DAYS) {
            caller.put("gold", caller.optInt("gold") + (days[0].equals(splash.optString("day")) ? Integer.parseInt(days[1]) : 0));
        }
        splash.put("status", 1);
        return BackendServer.ok("已取消开屏");
    }

    private static int indexOf(JSONArray array, JSONObject item) {
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * cp_achieve.php (cp_id): the pair's achievements (CpAchieveActivity), each reached or not by
     * what the pair did: the days together, a day both clocked in, a diary entry, gifts between them.
     */
    private JSONObject cpAchieve(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject partner = server.user(partnerOf(cp, caller.optString("userid")));
        long days = (System.currentTimeMillis() / 1000 - cp.optLong("dateline")) / 86400 + 1;
        JSONArray diary = cp.optJSONArray("diary");
        Object[][] achievements = {
                {"相守一周", "（在一起7天）", days >= 7},
                {"心有灵犀", "（一起打卡1天）", clockedDays(cp) >= 1},
                {"落笔成诗", "（写下第一篇日记）", diary != null && diary.length() > 0},
                {"礼尚往来", "（互送礼物）", !giftsBetween(server, cp).isEmpty()}};
        JSONArray list = new JSONArray();
        for (Object[] item : achievements) {
            boolean reached = (Boolean) item[2];
            list.put(new JSONObject().put("name", item[0]).put("sub_name", item[1]).put("icon", "").put("tag", "")
                    .put("button_text", reached ? "已达成" : "未达成").put("button_status", reached ? "1" : "0"));
        }
        int value = cpValue(server, cp);
        JSONObject data = new JSONObject();
        data.put("userinfo", new JSONObject().put("my", homeUser(caller)).put("to", homeUser(partner)));
        data.put("meeting_date", new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(cp.optLong("dateline") * 1000)));
        data.put("meeting_time", String.valueOf(cp.optLong("dateline")));
        data.put("meeting_str", "你们已相守" + days + "天");
        data.put("level_info", new JSONObject().put("icon", "").put("level", "Lv." + (levelOf(value) + 1)).put("level_name", CP_LEVELS[levelOf(value)][0]));
        data.put("list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_album_page.php (cp_id): the album's words (CpAlbumConfigBean). */
    private JSONObject cpAlbumPage(Map<String, String> p, JSONObject caller) throws JSONException {
        if (cpFor(p, caller) == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject data = new JSONObject().put("title", "CP相册").put("empty_text", "还没有照片，在日记里添加图片吧")
                .put("word_limit", "200").put("default_word", "").put("del_text", "确定删除这张照片吗？").put("del_text_last", "确定删除这张照片吗？");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * cp_album_photos.php and cp_album_timeline.php (cp_id; the timeline's page from 1): the album,
     * the pictures of the pair's diary entries, newest first: each picture (CpAlbumPhotosInfo, type 3
     * the caller's, 2 the partner's), or one page of the entries with their pictures (the timeline;
     * its dateline the words the row shows, which CpAlbumTimelineAdapter writes as they come).
     */
    private JSONObject cpAlbum(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray diary = cp.optJSONArray("diary") == null ? new JSONArray() : cp.optJSONArray("diary");
        JSONArray photos = new JSONArray();
        JSONArray timeline = new JSONArray();
        for (int i = diary.length() - 1; i >= 0; i--) {
            JSONObject entry = diary.getJSONObject(i);
            JSONArray pictures = entry.optJSONArray("pictures");
            if (pictures == null || pictures.length() == 0) {
                continue;
            }
            JSONArray own = new JSONArray();
            for (int n = 0; n < pictures.length(); n++) {
                JSONObject photo = new JSONObject().put("id", entry.optString("id") + "_" + n).put("blog_id", entry.optString("id"))
                        .put("cp_id", cp.optString("cp_id")).put("pic_url", pictures.getString(n)).put("userid", entry.optString("userid"))
                        .put("type", entry.optString("userid").equals(caller.optString("userid")) ? "3" : "2").put("is_like", "0").put("show_owner", "1");
                photos.put(photo);
                own.put(photo);
            }
            JSONObject author = server.user(entry.optString("userid"));
            timeline.put(new JSONObject().put("id", entry.optString("id")).put("userid", entry.optString("userid"))
                    .put("avatar", author == null ? "" : author.optString("avatar")).put("content", entry.optString("description"))
                    .put("dateline", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(entry.optLong("dateline") * 1000))).put("is_like", liked(entry)).put("show_heart", "1").put("pic_list", own));
        }
        int page = Math.max(1, toInt(p.get("page"), 1));
        JSONArray shown = new JSONArray();
        for (int i = (page - 1) * DIARY_PAGE; i < timeline.length() && shown.length() < DIARY_PAGE; i++) {
            shown.put(timeline.get(i));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("list", endpoint.endsWith("photos") ? photos : shown));
        return answer;
    }

    /** Whether the entry of the diary was liked (by the partner of its writer: cp_diary_like, cp_blog_like): "1" or "0". */
    private static String liked(JSONObject entry) {
        return entry.has("liked_by") ? "1" : "0";
    }

    /** The pair's diary entry of that id, or null. */
    private static JSONObject diaryEntry(JSONObject cp, String id) throws JSONException {
        JSONArray diary = diaryOf(cp);
        for (int i = 0; i < diary.length(); i++) {
            if (diary.getJSONObject(i).optString("id").equals(id)) {
                return diary.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * cp_album_delete.php (cp_id, photo_id: the entry's id and the picture's place, as cp_album_photos gives it): the
     * picture leaves its diary entry, and so the album (an entry left without pictures leaves the timeline).
     */
    private JSONObject cpAlbumDelete(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String photo = p.get("photo_id") == null ? "" : p.get("photo_id");
        JSONObject entry = diaryEntry(cp, photo.substring(0, Math.max(0, photo.lastIndexOf('_'))));
        int place = toInt(photo.substring(photo.lastIndexOf('_') + 1), -1);
        if (entry == null || place < 0 || place >= entry.optJSONArray("pictures").length()) {
            return BackendServer.error(1, "照片不存在");
        }
        entry.getJSONArray("pictures").remove(place);
        return BackendServer.ok("删除成功");
    }

    /**
     * cp_coverimg_publish.php (cp_id, pic_url): the pair's home's cover (kept in the pair under "cover": img, user_id),
     * an empty pic_url the default again (none); the answer's data as CpHomeCoverUploadResult reads it.
     */
    private JSONObject cpCoverPublish(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String url = p.get("pic_url") == null ? "" : p.get("pic_url");
        cp.put("cover", url.isEmpty() ? null : new JSONObject().put("img", url).put("user_id", caller.optString("userid")));
        JSONObject answer = BackendServer.ok(url.isEmpty() ? "已恢复默认封面" : "封面设置成功");
        answer.put("data", new JSONObject().put("pic_url", url.isEmpty() ? defaultCover(server) : url).put("cover_img_text", coverText(cp)));
        return answer;
    }

    /** The cover of a pair's home that set none: a plain picture. */
    private static String defaultCover(BackendServer server) {
        return picture(server, "cp_cover.png", 170, 100, 0xDDE6F0);
    }

    /** The words on the pair's home's cover: to set one, or to change it. */
    private static String coverText(JSONObject cp) {
        return cp.has("cover") ? "更换封面" : "设置CP空间封面";
    }

    /**
     * cp_diary_like.php and cp_blog_like.php (id: a diary entry, its timeline row; cp_id): the caller likes the
     * partner's entry (kept in it as liked_by); once only.
     */
    private JSONObject cpDiaryLike(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject entry = diaryEntry(cp, p.get("id"));
        if (entry == null || entry.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "日记不存在");
        }
        if (entry.has("liked_by")) {
            return BackendServer.error(2, "你已经赞过了");
        }
        entry.put("liked_by", caller.optString("userid"));
        return BackendServer.ok("");
    }

    /** cp_diary_delete.php (id, cp_id): the caller deletes an entry of theirs (its pictures leave the album with it). */
    private JSONObject cpDiaryDelete(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray diary = diaryOf(cp);
        for (int i = 0; i < diary.length(); i++) {
            JSONObject entry = diary.getJSONObject(i);
            if (entry.optString("id").equals(p.get("id")) && entry.optString("userid").equals(caller.optString("userid"))) {
                diary.remove(i);
                return BackendServer.ok("删除成功");
            }
        }
        return BackendServer.error(1, "日记不存在");
    }

    /** The places where a pair may hang a love lock: location_id, name, and the locks sold (id, name, coins). */
    private static final String[][] LOCK_PLACES = {{"1", "埃菲尔铁塔"}, {"2", "富士山"}};
    private static final String[][] LOCKS = {{"11", "铜锁", "100"}, {"12", "金锁", "520"}};

    /**
     * cp_love_lock.php (cp_id): the love lock page (CpLockActivity): the places, each with the lock
     * the pair hung there (kept in the pair under "locks": location_id to lock id) or none yet.
     */
    private JSONObject cpLoveLock(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject partner = server.user(partnerOf(cp, caller.optString("userid")));
        JSONObject locks = cp.optJSONObject("locks") == null ? new JSONObject() : cp.optJSONObject("locks");
        JSONArray list = new JSONArray();
        for (String[] place : LOCK_PLACES) {
            String hung = locks.optString(place[0]);
            String lockName = "";
            for (String[] lock : LOCKS) {
                lockName = lock[0].equals(hung) ? lock[1] : lockName;
            }
            JSONObject popup = new JSONObject().put("location_id", place[0]).put("name", place[1])
                    .put("desc", hung.isEmpty() ? "在" + place[1] + "挂上你们的爱情锁" : "你们在这里挂了" + lockName)
                    .put("status", hung.isEmpty() ? "0" : "1").put("button_text", hung.isEmpty() ? "去挂锁" : "");
            list.put(new JSONObject().put("name", place[1]).put("desc", hung.isEmpty() ? "未挂锁" : lockName)
                    .put("status", hung.isEmpty() ? "0" : "1").put("url", "").put("lock_img", "").put("pop_info", popup.toString()));
        }
        JSONObject data = new JSONObject();
        data.put("userinfo", new JSONObject().put("my", homeUser(caller)).put("to", homeUser(partner)));
        data.put("subtitle_text", "已挂" + locks.length() + "把爱情锁");
        data.put("bottom_text", "挂锁后永久保留");
        data.put("list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_love_lock_details.php (cp_id, location_id): the locks that may be hung at the place, with their prices. */
    private JSONObject cpLoveLockDetails(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray list = new JSONArray();
        for (String[] lock : LOCKS) {
            list.put(new JSONObject().put("id", lock[0]).put("name", lock[1]).put("gold", lock[2]).put("img_url", "")
                    .put("button_text", "挂锁").put("button_text_desc", lock[2] + "金币").put("selected", list.length() == 0 ? "1" : "0"));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", list);
        return answer;
    }

    /**
     * cp_love_lock_payment.php (cp_id, location_id, id): the caller hangs the lock at the place for
     * the pair, paying its coins; a place holds one lock. 619: not enough coins.
     */
    private JSONObject cpLoveLockPayment(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String[] lock = null;
        for (String[] item : LOCKS) {
            lock = item[0].equals(p.get("id")) ? item : lock;
        }
        boolean place = false;
        for (String[] item : LOCK_PLACES) {
            place |= item[0].equals(p.get("location_id"));
        }
        if (lock == null || !place) {
            return BackendServer.error(1, "请选择爱情锁");
        }
        JSONObject locks = cp.optJSONObject("locks") == null ? new JSONObject() : cp.optJSONObject("locks");
        if (locks.has(p.get("location_id"))) {
            return BackendServer.error(2, "这里已经挂了你们的爱情锁");
        }
        int price = Integer.parseInt(lock[2]);
        if (caller.optInt("gold") < price) {
            return BackendServer.error(619, "金币不足");
        }
        caller.put("gold", caller.optInt("gold") - price);
        cp.put("locks", locks.put(p.get("location_id"), lock[0]));
        return BackendServer.ok("挂锁成功");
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

    /** cp_home_level.php (cp_id): the pair's level page (CpLevelBean): the level, its name, the CP value and the bands; the pair's tasks of the day (task). */
    private JSONObject cpLevel(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        int value = cpValue(server, cp);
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
        level.put("cp_value_button", new JSONObject().put("text", "CP值明细").put("tag", "obdario://cp_value_detail?cp_id=" + cp.optString("cp_id")));
        JSONArray rows = new JSONArray();
        int done = 0;
        for (String[] task : cpTasks(server, cp, caller.optString("userid"))) {
            done += "1".equals(task[2]) ? 1 : 0;
            rows.put(new JSONObject().put("id", String.valueOf(rows.length() + 1)).put("title", task[0]).put("reward_desc", task[1])
                    .put("status", task[2]).put("button_status", "1".equals(task[2]) ? "0" : "1").put("button_text", "1".equals(task[2]) ? "已完成" : "去完成")
                    .put("tag", task[3]).put("task_type", "day").put("display", "1").put("sort", String.valueOf(rows.length() + 1)).put("icon", ""));
        }
        JSONObject data = new JSONObject();
        data.put("level", level);
        data.put("task", new JSONObject().put("title", "CP任务").put("title_right_text", "今日已完成" + done + "/" + rows.length())
                .put("list", new JSONArray().put(new JSONObject().put("key", "day").put("name", "每日任务").put("list", rows))));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * The pair's tasks of the day, as the caller did them today: title, what it asks, "1" done or "0", the link to
     * where it is done (clocking in on the home, the question of the day, a gift to the partner).
     */
    private List<String[]> cpTasks(BackendServer server, JSONObject cp, String me) throws JSONException {
        String id = cp.optString("cp_id");
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        boolean gave = false;
        for (String[] gift : server.giftsSent()) {
            gave |= gift[0].equals(me) && gift[1].equals(partnerOf(cp, me)) && gift[5].equals(day);
        }
        List<String[]> tasks = new ArrayList<>();
        tasks.add(new String[]{"每日打卡", "点亮爱心，和TA一起打卡", clocksOn(cp, today()).has(me) ? "1" : "0", "obdario://cp_home?cp_id=" + id});
        tasks.add(new String[]{"回答今日问答", "回答今天的甜蜜问答", qaAnswers(cp, String.valueOf(qaToday(cp) + 1)).has(me) ? "1" : "0",
                "obdario://cp_sweet_qa?cp_id=" + id});
        tasks.add(new String[]{"送TA一份礼物", "送出一份礼物，让TA感受你的心意", gave ? "1" : "0", "obdario://cp_gift_list?cp_id=" + id});
        return tasks;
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
        list.put(new JSONObject().put("key", "name").put("name", "CP名称").put("sub_name", "").put("val", cp.optString("name"))
                .put("tag", "obdario://cp_setting_name?cp_id=" + cp.optString("cp_id")));
        list.put(new JSONObject().put("key", "rank").put("name", "CP排行榜设置").put("sub_name", "").put("val", "")
                .put("tag", "obdario://cp_setting_rank?cp_id=" + cp.optString("cp_id")));
        list.put(new JSONObject().put("key", "relieve").put("name", "解除CP关系").put("sub_name", "").put("val", "")
                .put("tag", "obdario://cp_relieve_page?cp_id=" + cp.optString("cp_id")));
        JSONObject data = new JSONObject();
        data.put("title", "CP设置");
        data.put("set_list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The longest CP name cp_set takes. */
    private static final int CP_NAME_MAX = 8;

    /** cp_config_name.php (cp_id): the pair's name page (CpTitleBean): the name, its hint and its length. */
    private JSONObject cpConfigName(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("title", "CP名称").put("sub_title", "给你们起个名字，最多" + CP_NAME_MAX + "个字，CP榜上会显示")
                .put("cp_name", cp.optString("name")).put("cp_name_default", "输入CP名称").put("str_length", String.valueOf(CP_NAME_MAX)));
        return answer;
    }

    /** cp_config_ranklist.php (cp_id): the pair's CP rank settings (CpRankBean): whether the pair shows on the CP rank. */
    private JSONObject cpConfigRank(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject closePop = new JSONObject().put("content", "关闭后你们将不会出现在CP榜上，确定关闭吗？")
                .put("button", new JSONArray().put(new JSONObject().put("text", "取消").put("tag", ""))
                        .put(new JSONObject().put("text", "确定").put("tag", "obdario://cp_setting_rank_sure")));
        JSONArray list = new JSONArray().put(new JSONObject().put("key", "rank_show").put("val", cp.optString("rank_show", "1"))
                .put("name", "出现在CP榜").put("sub_name", "关闭后你们不会出现在CP榜上").put("close_pop", closePop));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("title", "CP排行榜设置").put("set_list", list));
        return answer;
    }

    /** cp_set.php (cp_id, then cp_name or rank_show): changes the pair's name (1 to CP_NAME_MAX letters) or whether it shows on the CP rank. */
    private JSONObject cpSet(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        if (p.containsKey("cp_name")) {
            String name = p.get("cp_name").trim();
            if (name.isEmpty() || name.length() > CP_NAME_MAX) {
                return BackendServer.error(2, "CP名称为1到" + CP_NAME_MAX + "个字");
            }
            cp.put("name", name);
            return BackendServer.ok("CP名称已修改");
        }
        if ("0".equals(p.get("rank_show")) || "1".equals(p.get("rank_show"))) {
            cp.put("rank_show", p.get("rank_show"));
            return BackendServer.ok("1".equals(p.get("rank_show")) ? "你们将出现在CP榜上" : "你们已不在CP榜上显示");
        }
        return BackendServer.error(1, "设置项有误");
    }

    /** cp_ranklist_tab.php (daytime): the CP rank's one list and its two pages, the day's CP value and the whole. */
    private static JSONObject cpRankTabs() throws JSONException {
        JSONArray pages = new JSONArray().put(new JSONObject().put("name", "cp_value_day").put("title", "日榜"))
                .put(new JSONObject().put("name", "cp_value_all").put("title", "总榜"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("earliest", "20260101")
                .put("tab", new JSONArray().put(new JSONObject().put("name", "cp_value").put("title", "CP值榜").put("subrank", pages))));
        return answer;
    }

    /**
     * cp_ranklist.php (daytime yyyyMMdd, type, offset, limit): the pairs that show on the CP rank,
     * by their CP value on that day (cp_value_day: days both clocked in and gifts between them) or
     * in all (cp_value_all), highest first, and the caller's own pair (my).
     */
    private JSONObject cpRankList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String day = null;
        if ("cp_value_day".equals(p.get("type"))) {
            String d = p.get("daytime") == null ? "" : p.get("daytime");
            day = d.length() == 8 ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) : "";
        }
        List<Object[]> ranked = new ArrayList<>();
        for (JSONObject cp : cps.values()) {
            int value = day == null ? cpValue(server, cp) : cpValueOn(server, cp, day);
            if (!cp.optBoolean("dissolved") && !"0".equals(cp.optString("rank_show")) && value > 0) {
                ranked.add(new Object[]{cp, value});
            }
        }
        ranked.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        JSONArray list = new JSONArray();
        JSONObject my = null;
        int offset = p.get("offset") == null ? 0 : Integer.parseInt(p.get("offset"));
        int limit = p.get("limit") == null ? 20 : Integer.parseInt(p.get("limit"));
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject cp = (JSONObject) ranked.get(i)[0];
            JSONObject from = server.user(cp.getJSONArray("users").getString(0));
            JSONObject to = server.user(cp.getJSONArray("users").getString(1));
            JSONObject row = new JSONObject().put("userid", to.optString("userid")).put("nickname", to.optString("nickname"))
                    .put("avatar", to.optString("avatar")).put("from_nickname", from.optString("nickname")).put("from_avatar", from.optString("avatar"))
                    .put("description", (cp.optString("name").isEmpty() ? "" : cp.optString("name") + " · ") + "CP值" + ranked.get(i)[1]).put("order", String.valueOf(i + 1)).put("order_desc", "CP值" + ranked.get(i)[1])
                    .put("love_tag", "").put("click_tag", "").put("click_tag_from", "");
            if (i >= offset && list.length() < limit) {
                list.put(row);
            }
            my = cp == cpOf(caller.optString("userid")) ? row : my;
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("list", list).put("empty_tips", "还没有CP上榜").put("my", my == null ? JSONObject.NULL : my));
        return answer;
    }

    /** cp_value_detail.php (cp_id, page): what raised the pair's CP value, newest first, on page 1 (CpValueDetailDataBean). */
    private JSONObject cpValueDetail(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray list = new JSONArray();
        List<String[]> rows = "1".equals(p.get("page")) ? valueRows(server, cp) : new ArrayList<>();
        rows.sort((a, b) -> b[0].compareTo(a[0]));
        for (String[] row : rows) {
            list.put(new JSONObject().put("date", row[0]).put("title", row[1]).put("number", "+" + row[2]).put("count", "CP值")
                    .put("datetime", "").put("dateline", "").put("tag", ""));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("title", "CP值明细").put("empty_tips", "还没有CP值记录").put("list", list));
        return answer;
    }

    /** The CP value the pair gained on a day (yyyy-MM-dd): that day's clock-in by both, the gifts between them that day. */
    private static int cpValueOn(BackendServer server, JSONObject cp, String day) throws JSONException {
        int value = 0;
        for (String[] row : valueRows(server, cp)) {
            value += row[0].equals(day) ? Integer.parseInt(row[2]) : 0;
        }
        return value;
    }

    /** What raised the pair's CP value, oldest first: day (yyyy-MM-dd), what, how much (as cpValue counts it). */
    private static List<String[]> valueRows(BackendServer server, JSONObject cp) throws JSONException {
        List<String[]> rows = new ArrayList<>();
        JSONObject clocks = cp.optJSONObject("clocks");
        for (java.util.Iterator<String> it = clocks == null ? Collections.<String>emptyIterator() : clocks.keys(); it.hasNext(); ) {
            String day = it.next();
            if (clocks.getJSONObject(day).length() == 2) {
                rows.add(new String[]{day.replace('.', '-'), "一起打卡", String.valueOf(CP_VALUE_PER_CLOCK_DAY)});
            }
        }
        JSONArray users = cp.getJSONArray("users");
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(cp.optLong("dateline") * 1000));
        for (String[] gift : server.giftsSent()) {
            boolean between = gift[0].equals(users.getString(0)) && gift[1].equals(users.getString(1))
                    || gift[0].equals(users.getString(1)) && gift[1].equals(users.getString(0));
            if (between && gift[5].compareTo(since) >= 0) {
                String name = "";
                for (String[] sold : SocialArea.GIFTS) {
                    name = sold[0].equals(gift[2]) ? sold[1] : name;
                }
                rows.add(new String[]{gift[5], server.user(gift[0]).optString("nickname") + "送出" + name + "x" + gift[3], gift[4]});
            }
        }
        return rows;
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
        int value = cpValue(server, cp);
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

    // ---- the pair's diary ----

    private static final int DIARY_MAX = 1000;
    private static final int DIARY_PAGE = 10;

    /** The pair's diary entries in the order they were written: id, userid, description, pictures, dateline (kept in the pair under "diary"). */
    private static JSONArray diaryOf(JSONObject cp) throws JSONException {
        JSONArray diary = cp.optJSONArray("diary");
        if (diary == null) {
            diary = new JSONArray();
            cp.put("diary", diary);
        }
        return diary;
    }

    /** The entries of one of the pair (type "my": the caller's, else the partner's), newest first. */
    private static List<JSONObject> diaryEntries(JSONObject cp, String me, String type) throws JSONException {
        String writer = "my".equals(type) ? me : partnerOf(cp, me);
        JSONArray diary = diaryOf(cp);
        List<JSONObject> entries = new ArrayList<>();
        for (int i = diary.length() - 1; i >= 0; i--) {
            if (diary.getJSONObject(i).optString("userid").equals(writer)) {
                entries.add(diary.getJSONObject(i));
            }
        }
        return entries;
    }

    /**
     * cp_diary_page.php (cp_id): the diary page's setup (CpDailyConfigResult): its two lists (the
     * caller's and the partner's entries, is_empty "1" while a list has none), the texts of the
     * empty page and lists, and the edit page's word limit.
     */
    private JSONObject cpDiaryPage(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String me = caller.optString("userid");
        JSONArray tabs = new JSONArray();
        tabs.put(new JSONObject().put("name", "我的日记").put("type", "my").put("is_empty", diaryEntries(cp, me, "my").isEmpty() ? "1" : "0"));
        tabs.put(new JSONObject().put("name", "TA的日记").put("type", "to").put("is_empty", diaryEntries(cp, me, "to").isEmpty() ? "1" : "0"));
        JSONObject write = new JSONObject().put("button_text", "写日记").put("text", "").put("tag", "");
        JSONObject empty = new JSONObject();
        empty.put("all", new JSONObject().put("text", "还没有日记，写下你们的第一篇吧").put("button", write));
        empty.put("my", new JSONObject().put("text", "你还没有写日记").put("button", write));
        empty.put("to", new JSONObject().put("text", "TA还没有写日记"));
        JSONObject data = new JSONObject();
        data.put("title", "CP日记");
        data.put("word_limit", String.valueOf(DIARY_MAX));
        data.put("default_word", "记录你们的甜蜜时刻");
        data.put("header_hint", new JSONObject().put("text", "日记只有你们两人可见").put("button_text", "知道了").put("tag", ""));
        data.put("empty_info", empty);
        data.put("tab", tabs);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_diary_list.php (cp_id, p: the page from 1, type: my or to): one page of the entries, newest first (CpDailyListResult). */
    private JSONObject cpDiaryList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        List<JSONObject> entries = diaryEntries(cp, caller.optString("userid"), p.get("type"));
        int page = Math.max(1, toInt(p.get("p"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * DIARY_PAGE; i < entries.size() && list.length() < DIARY_PAGE; i++) {
            JSONObject entry = entries.get(i);
            JSONObject writer = server.user(entry.optString("userid"));
            java.util.Date date = new java.util.Date(entry.optLong("dateline") * 1000);
            JSONObject item = new JSONObject();
            item.put("id", entry.optString("id"));
            item.put("user_id", entry.optString("userid"));
            item.put("userid", entry.optString("userid"));
            item.put("cp_id", cp.optString("cp_id"));
            item.put("avatar", writer.optString("avatar"));
            item.put("title", writer.optString("nickname"));
            item.put("description", entry.optString("description"));
            item.put("pictures", entry.optJSONArray("pictures"));
            item.put("video_url", "");
            item.put("is_like", liked(entry));
            item.put("title_date", new java.text.SimpleDateFormat("MM.dd").format(date));
            item.put("title_week", new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(date));
            list.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("list", list));
        return answer;
    }

    /**
     * cp_diary_publish.php (cp_id, description, pic[]: the keys of the pictures uploaded to the
     * object store): the caller writes an entry (CpDailyPublishResult: blog_id, dateline), its
     * pictures kept as their addresses on the store.
     */
    private JSONObject cpDiaryPublish(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String text = p.get("description") == null ? "" : p.get("description").trim();
        String pictures = p.get("pic[]") == null ? "" : p.get("pic[]");
        if (text.isEmpty() && pictures.isEmpty()) {
            return BackendServer.error(1, "请输入日记内容");
        }
        if (text.length() > DIARY_MAX) {
            return BackendServer.error(2, "日记不能超过" + DIARY_MAX + "个字");
        }
        JSONArray diary = diaryOf(cp);
        JSONObject entry = new JSONObject();
        cp.put("diary_written", cp.optInt("diary_written") + 1);
        entry.put("id", cp.optString("cp_id") + "_" + cp.getInt("diary_written"));
        entry.put("userid", caller.optString("userid"));
        entry.put("description", text);
        JSONArray addresses = new JSONArray();
        for (String key : pictures.isEmpty() ? new String[0] : pictures.split("\n")) {
            addresses.put("https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key);
        }
        entry.put("pictures", addresses);
        entry.put("dateline", System.currentTimeMillis() / 1000);
        diary.put(entry);
        JSONObject answer = BackendServer.ok("日记发布成功");
        answer.put("blog_id", entry.getString("id"));
        answer.put("dateline", entry.getString("dateline"));
        return answer;
    }

    // ---- the pair's memorial days ----

    private static final int MEMORIAL_TITLE_MAX = 10;

    /** The pair's memorial days in the order they were added (kept in the pair under "memorial_days"). */
    private static JSONArray memorialDaysOf(JSONObject cp) throws JSONException {
        JSONArray days = cp.optJSONArray("memorial_days");
        if (days == null) {
            days = new JSONArray();
            cp.put("memorial_days", days);
        }
        return days;
    }

    /** cp_commemoration_day.php (cp_id): the pair's memorial days (CpMemorialDayResult), each opening its edit link. */
    private JSONObject cpMemorialDays(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray list = new JSONArray();
        JSONArray days = memorialDaysOf(cp);
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = new JSONObject(days.getJSONObject(i).toString());
            day.put("tag", "obdario://cp_commemoration_day_edit?cp_id=" + cp.optString("cp_id") + "&id=" + day.optString("id"));
            list.put(day);
        }
        JSONObject data = new JSONObject();
        data.put("meeting_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(cp.optLong("dateline") * 1000)));
        data.put("list", list);
        // the list's button adds a day (the add page without an id)
        data.put("botton_text", "添加纪念日");
        data.put("botton_tag", "obdario://cp_commemoration_day_edit?cp_id=" + cp.optString("cp_id"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * cp_commemoration_day_action.php (cp_id, method add/edit/delete, id, content, daytime
     * yyyy-MM-dd, notice_status): the add page's save and delete. A title of 1 to 10 characters
     * and a day not in the future.
     */
    private JSONObject cpMemorialDayAction(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray days = memorialDaysOf(cp);
        String method = String.valueOf(p.get("method"));
        int index = -1;
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).optString("id").equals(p.get("id"))) {
                index = i;
            }
        }
        if ("sort".equals(method)) {
            // the list's rows dragged into a new order: weights[id] is each day's place, from 1
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                sorted.add(days.getJSONObject(i));
            }
            sorted.sort((a, b) -> Integer.compare(weight(p, a), weight(p, b)));
            for (int i = 0; i < sorted.size(); i++) {
                days.put(i, sorted.get(i));
            }
            return BackendServer.ok("");
        }
        if (!"add".equals(method) && index < 0) {
            return BackendServer.error(1, "纪念日不存在");
        }
        if ("delete".equals(method)) {
            days.remove(index);
            return BackendServer.ok("已删除纪念日");
        }
        String title = p.get("content") == null ? "" : p.get("content").trim();
        if (title.isEmpty() || title.length() > MEMORIAL_TITLE_MAX) {
            return BackendServer.error(2, "纪念日名称为1-" + MEMORIAL_TITLE_MAX + "个字");
        }
        String day = String.valueOf(p.get("daytime"));
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            if (format.parse(day).getTime() > System.currentTimeMillis()) {
                return BackendServer.error(3, "纪念日不能晚于今天");
            }
        } catch (java.text.ParseException e) {
            return BackendServer.error(3, "请选择日期");
        }
        JSONObject entry = "add".equals(method) ? new JSONObject() : days.getJSONObject(index);
        if ("add".equals(method)) {
            entry.put("id", cp.optString("cp_id") + "_m" + (days.length() + 1) + "_" + System.currentTimeMillis());
            days.put(entry);
        }
        entry.put("title", title);
        entry.put("day", day);
        entry.put("notice_status", "1".equals(p.get("notice_status")) ? "1" : "0");
        entry.put("icon", "");
        entry.put("desc", "");
        return BackendServer.ok("add".equals(method) ? "纪念日添加成功" : "纪念日已修改");
    }

    private static int weight(Map<String, String> p, JSONObject day) {
        String weight = p.get("weights[" + day.optString("id") + "]");
        return weight == null ? Integer.MAX_VALUE : Integer.parseInt(weight);
    }

    /** cp_commemoration_day_details.php (id): one of the caller's pair's memorial days, as the edit page shows it. */
    private JSONObject cpMemorialDayDetails(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = caller == null ? null : cpOf(caller.optString("userid"));
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONArray days = memorialDaysOf(cp);
        for (int i = 0; i < days.length(); i++) {
            if (days.getJSONObject(i).optString("id").equals(p.get("id"))) {
                JSONObject answer = BackendServer.ok("");
                answer.put("data", days.getJSONObject(i));
                return answer;
            }
        }
        return BackendServer.error(1, "纪念日不存在");
    }

    /** The rings one of the pair gave the other that the other still owns (RingInfoBean: oid, rid, name, ring_image). */
    private JSONArray ringsBetween(BackendServer server, JSONObject cp, String from, String to) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject order : ringOrders.values()) {
            if (order.optString("from").equals(from) && order.optString("owner").equals(to)) {
                list.put(new JSONObject().put("oid", order.getString("oid")).put("rid", order.getString("rid"))
                        .put("name", ring(order.getString("rid"))[1]).put("ring_image", picture(server, "cp/ring_" + order.getString("rid") + ".png", 60, 60, 0xFFC107))
                        .put("layer_text", "").put("tag", ""));
            }
        }
        return list;
    }

    /**
     * cp_ring_box.php (cp_id): the pair's ring box (CpRingBoxDetailsResult): both users, the level,
     * the rings the caller gave the partner (send_page) and those the partner gave them (receive_page).
     */
    private JSONObject cpRingBox(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject partner = server.user(partnerOf(cp, caller.optString("userid")));
        JSONArray given = ringsBetween(server, cp, caller.optString("userid"), partner.optString("userid"));
        JSONArray received = ringsBetween(server, cp, partner.optString("userid"), caller.optString("userid"));
        int value = cpValue(server, cp);
        JSONObject data = new JSONObject();
        data.put("title", "戒指盒");
        data.put("userinfo", new JSONObject().put("my", homeUser(caller)).put("to", homeUser(partner)));
        data.put("level_info", new JSONObject().put("icon", "").put("level", "Lv." + (levelOf(value) + 1)).put("level_name", CP_LEVELS[levelOf(value)][0]));
        data.put("empty_text", given.length() + received.length() == 0 ? "你们还没有互送戒指" : "");
        data.put("send_num_text", "送出" + given.length() + "枚");
        data.put("receive_num_text", "收到" + received.length() + "枚");
        data.put("send_page", new JSONObject().put("title", "送出(" + given.length() + ")").put("list", given)
                .put("empty_text", "还没有送TA戒指").put("button_text", "").put("button_tag", ""));
        data.put("receive_page", new JSONObject().put("title", "收到(" + received.length() + ")").put("list", received)
                .put("empty_text", "还没有收到TA的戒指").put("button_text", "").put("button_tag", ""));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The firsts a pair can light on the memorial page's second tab: id, title. */
    private static final String[][] CP_FIRSTS = {{"1", "第一次约会"}, {"2", "第一次旅行"}, {"3", "第一次看电影"}};

    /**
     * cp_first_list.php (cp_id): the firsts (CpMemorialFirstResult): each lit (status 1, with the
     * day the pair gave it) or still to light (its button); a row's link opens the light dialog.
     */
    private JSONObject cpFirstList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        JSONObject lit = cp.optJSONObject("firsts") == null ? new JSONObject() : cp.optJSONObject("firsts");
        JSONArray list = new JSONArray();
        for (String[] first : CP_FIRSTS) {
            JSONObject item = new JSONObject().put("id", first[0]).put("title", first[1]).put("icon", "").put("icon_grey", "")
                    .put("corner_mark", "").put("tag", "obdario://cp_first_detailst?id=" + first[0]);
            if (lit.has(first[0])) {
                item.put("status", "1").put("day", lit.getString(first[0])).put("botton_text", "");
            } else {
                item.put("status", "0").put("day", "").put("botton_text", "点亮");
            }
            list.put(item);
        }
        JSONObject partner = server.user(partnerOf(cp, caller.optString("userid")));
        JSONObject data = new JSONObject();
        data.put("userinfo", new JSONObject().put("my", homeUser(caller)).put("to", homeUser(partner)));
        data.put("meeting_str", "你们已点亮" + lit.length() + "个第一次");
        data.put("list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_first_action.php (cp_id, method edit, id, daytime, status): lights a first on a day, or moves its day. */
    private JSONObject cpFirstAction(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        boolean known = false;
        for (String[] first : CP_FIRSTS) {
            known |= first[0].equals(p.get("id"));
        }
        String day = p.get("daytime") == null ? "" : p.get("daytime");
        if (!known || day.isEmpty()) {
            return BackendServer.error(1, known ? "请选择日期" : "没有这个第一次");
        }
        JSONObject lit = cp.optJSONObject("firsts");
        if (lit == null) {
            lit = new JSONObject();
            cp.put("firsts", lit);
        }
        boolean lighting = !lit.has(p.get("id"));
        lit.put(p.get("id"), day);
        return BackendServer.ok(lighting ? "点亮成功" : "已修改");
    }

    // ---- the pair's daily clock-in (the heart on their home) ----

    /** Who of the pair clocked in on a day (yyyy.MM.dd): user id to time (kept in the pair under "clocks"). */
    private static JSONObject clocksOn(JSONObject cp, String day) throws JSONException {
        JSONObject all = cp.optJSONObject("clocks");
        if (all == null) {
            all = new JSONObject();
            cp.put("clocks", all);
        }
        JSONObject clocks = all.optJSONObject(day);
        if (clocks == null) {
            clocks = new JSONObject();
            all.put(day, clocks);
        }
        return clocks;
    }

    /** The day's heart as the caller sees it: "0" nobody clocked in, "3" only the partner, "2" only the caller, "1" both. */
    private static String clockStatus(JSONObject cp, String me) throws JSONException {
        JSONObject clocks = clocksOn(cp, today());
        boolean mine = clocks.has(me);
        boolean theirs = clocks.has(partnerOf(cp, me));
        return mine && theirs ? "1" : mine ? "2" : theirs ? "3" : "0";
    }

    /** The days on which both of the pair clocked in. */
    private static int clockedDays(JSONObject cp) throws JSONException {
        JSONObject all = cp.optJSONObject("clocks");
        int days = 0;
        for (java.util.Iterator<String> it = all == null ? java.util.Collections.<String>emptyIterator() : all.keys(); it.hasNext(); ) {
            if (all.getJSONObject(it.next()).length() == 2) {
                days++;
            }
        }
        return days;
    }

    /** cp_clock_do.php (cp_id, comefrom): the caller clocks in for the day, once (CpClockResult: data.status, the heart's new state). */
    private JSONObject cpClock(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String me = caller.optString("userid");
        JSONObject clocks = clocksOn(cp, today());
        if (clocks.has(me)) {
            return BackendServer.error(2, "你今天已经打过卡了");
        }
        clocks.put(me, System.currentTimeMillis() / 1000);
        String status = clockStatus(cp, me);
        JSONObject answer = BackendServer.ok("1".equals(status) ? "打卡成功，你们今天都打卡啦" : "打卡成功，等TA也来打卡吧");
        answer.put("data", new JSONObject().put("status", status));
        return answer;
    }

    /**
     * cp_clock_remind.php (cp_id): the caller reminds the partner to clock in, once a day (kept in the pair under
     * "reminded": user id to the day), while the partner has not clocked in that day.
     */
    private JSONObject cpClockRemind(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String me = caller.optString("userid");
        if (clocksOn(cp, today()).has(partnerOf(cp, me))) {
            return BackendServer.ok("TA今天已经打过卡了");
        }
        JSONObject reminded = cp.optJSONObject("reminded") == null ? new JSONObject() : cp.optJSONObject("reminded");
        if (today().equals(reminded.optString(me))) {
            return BackendServer.ok("今天已经提醒过TA了");
        }
        cp.put("reminded", reminded.put(me, today()));
        return BackendServer.ok("已提醒TA打卡");
    }

    // ---- the pair's questions and answers (甜蜜问答) ----

    /** The questions a pair answers, one a day in turn from the day they met. */
    private static final String[] QA_QUESTIONS = {"你们第一次见面是在哪里", "你最喜欢TA的哪一点", "你们最想一起去哪里旅行"};
    private static final int QA_MAX = 50;

    /** The question of the day for the pair: its index in QA_QUESTIONS (days since they met, in turn). */
    private static int qaToday(JSONObject cp) {
        long days = (System.currentTimeMillis() / 1000 - cp.optLong("dateline")) / 86400;
        return (int) (days % QA_QUESTIONS.length);
    }

    /** The answers the pair gave to a question: user id to answer (kept in the pair under "qa"). */
    private static JSONObject qaAnswers(JSONObject cp, String questionId) throws JSONException {
        JSONObject all = cp.optJSONObject("qa");
        if (all == null) {
            all = new JSONObject();
            cp.put("qa", all);
        }
        JSONObject answers = all.optJSONObject(questionId);
        if (answers == null) {
            answers = new JSONObject();
            all.put(questionId, answers);
        }
        return answers;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date());
    }

    /** What the caller sees of the partner's answer: it shows once the caller answered too. */
    private static String partnerAnswer(JSONObject answers, String me, String partner) {
        if (!answers.has(partner)) {
            return "TA还没有回答";
        }
        return answers.has(me) ? answers.optString(partner) : "TA已回答，回答后可查看TA的答案";
    }

    /**
     * cp_sweet_qa_index.php (cp_id): the pair's question of the day with both answers
     * (CpQuestionAnswersResult); the caller's row links to the answer page (cp_sweet_answer).
     */
    private JSONObject cpQaIndex(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String me = caller.optString("userid");
        String partnerId = partnerOf(cp, me);
        int index = qaToday(cp);
        String questionId = String.valueOf(index + 1);
        String answerId = cp.optString("cp_id") + "_" + questionId;
        JSONObject answers = qaAnswers(cp, questionId);
        String link = "obdario://cp_sweet_answer?cp_id=" + cp.optString("cp_id") + "&question_id=" + questionId + "&answer_id=" + answerId;
        JSONArray list = new JSONArray();
        JSONObject mine = homeUser(caller);
        mine.put("content", answers.optString(me));
        mine.put("tag", link);
        mine.put("botton_tag", link);
        mine.put("botton_text", answers.has(me) ? "" : "去回答");
        list.put(mine);
        JSONObject theirs = homeUser(server.user(partnerId));
        theirs.put("content", partnerAnswer(answers, me, partnerId));
        theirs.put("tag", "");
        theirs.put("botton_tag", "");
        theirs.put("botton_text", "");
        list.put(theirs);
        JSONObject data = new JSONObject();
        data.put("title", "甜蜜问答");
        data.put("daytime", today());
        data.put("question", QA_QUESTIONS[index]);
        data.put("question_id", questionId);
        data.put("answer_id", answerId);
        data.put("answer_list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * cp_sweet_qa_answer_details.php (the answer link's query: cp_id, question_id, answer_id): the
     * answer page (CpAnswersDetailsResult, whose answers are read from content): the question, the
     * caller's answer so far and the partner's (to_info).
     */
    private JSONObject cpQaDetails(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String questionId = String.valueOf(p.get("question_id"));
        int index = toInt(questionId, 0) - 1;
        if (index < 0 || index >= QA_QUESTIONS.length) {
            return BackendServer.error(1, "问题不存在");
        }
        String me = caller.optString("userid");
        String partnerId = partnerOf(cp, me);
        JSONObject partner = server.user(partnerId);
        JSONObject answers = qaAnswers(cp, questionId);
        JSONObject data = new JSONObject();
        data.put("title", "甜蜜问答");
        data.put("daytime", today());
        data.put("avatar", caller.optString("avatar"));
        data.put("nickname", caller.optString("nickname"));
        data.put("gender", caller.optString("gender"));
        data.put("default_text", "写下你的回答");
        data.put("text_max", String.valueOf(QA_MAX));
        data.put("question", QA_QUESTIONS[index]);
        data.put("content", answers.optString(me));
        data.put("question_id", questionId);
        data.put("answer_id", cp.optString("cp_id") + "_" + questionId);
        data.put("answer_comment_id", "");
        data.put("cp_id", cp.optString("cp_id"));
        JSONObject to = new JSONObject();
        to.put("gender", partner.optString("gender"));
        to.put("avatar", partner.optString("avatar"));
        to.put("nickname", partner.optString("nickname"));
        to.put("content", partnerAnswer(answers, me, partnerId));
        to.put("botton_text", "");
        to.put("botton_tag", "");
        data.put("to_info", to);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cp_sweet_qa_answer.php (cp_id, question_id, answer_id, content): the caller answers (or rewrites their answer to) the day's question. */
    private JSONObject cpQaAnswer(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject cp = cpFor(p, caller);
        if (cp == null) {
            return BackendServer.error(1111, "CP关系已解除");
        }
        String questionId = String.valueOf(qaToday(cp) + 1);
        if (!questionId.equals(p.get("question_id"))) {
            return BackendServer.error(2, "只能回答今天的问题");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty() || content.length() > QA_MAX) {
            return BackendServer.error(3, "回答为1-" + QA_MAX + "个字");
        }
        qaAnswers(cp, questionId).put(caller.optString("userid"), content);
        return BackendServer.ok("回答成功");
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
        data.put("status", proposal.optString("status", "1"));
        data.put("status_desc", "2".equals(proposal.optString("status")) ? "已取消" : "征婚中");
        data.put("delete_button_show", "2".equals(proposal.optString("status")) ? "1" : "0");
        data.put("show_reply_button", !callerId.isEmpty() && !callerId.equals(proposal.optString("userid")) && !replies.has(callerId) ? "1" : "0");
        data.put("reply_button_tag", "obdario://marriage_reply?marriage_id=" + proposal.optString("id") + "&scene=" + scene);
        data.put("reply_data", replyData(server, replies));
        return data;
    }

    /**
     * marriage_search_data.php (scene): the search page's conditions (MarriageSearchActivity's rows, SearchParameterEntity):
     * the gender and the avatar, each one wheel (type 1) of name, value options, under the basic search's picture (its list's
     * head); the page keeps the choice, the square sends it.
     */
    private static JSONObject marriageSearchData(BackendServer server) throws JSONException {
        JSONArray condition = new JSONArray();
        String[][] rows = {{"gender", "性别", "不限", "0", "男", "1", "女", "2"}, {"avatar_verify", "头像", "不限", "0", "有头像", "1"}};
        for (String[] row : rows) {
            JSONArray options = new JSONArray();
            for (int i = 2; i < row.length; i += 2) {
                options.put(new JSONObject().put("name", row[i]).put("value", row[i + 1]));
            }
            condition.put(new JSONObject().put("key", row[0]).put("title", row[1]).put("type", "1").put("viewType", 2)
                    .put("name", "不限").put("value", "0").put("nameDefault", "不限").put("valueDefault", "0").put("options", options));
        }
        return BackendServer.ok("").put("data", new JSONObject().put("condition", condition).put("senior", new JSONArray())
                .put("search_basie_icon", picture(server, "marriage/search_basic.png", 360, 60, 0xF8BBD0)));
    }

    /**
     * marriage_list.php (page, last_id, gender, avatarstatus...), the square (MarriageProposalSquareFragment):
     * the proposals, newest first, those after last_id on later pages; gender 1 or 2 keeps the
     * proposals of that gender, avatarstatus 1 those whose owner has an avatar.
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
            if (Integer.parseInt(proposal.getString("id")) < lastId && !"2".equals(proposal.optString("status"))
                    && (!gender.equals("1") && !gender.equals("2") || owner != null && gender.equals(owner.optString("gender")))
                    && (!"1".equals(p.get("avatarstatus")) || owner != null && !owner.optString("avatar").isEmpty())) {
                list.put(proposalItem(server, proposal, caller, "square"));
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("list", list));
        return answer;
    }

    /** marriage_index.php (scene): the matchmaking corner's setup (MarriageBean): its search button and empty pages. */
    private JSONObject marriageIndex(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject data = new JSONObject().put("show_search_button", "1").put("line_break", "\n")
                .put("empty_tips_index", new JSONObject().put("content_text", "还没有人征婚").put("button_text", "换个条件"))
                .put("empty_tips_my", new JSONObject().put("content_text", "你还没有发布征婚").put("button_text", "去征婚"))
                // the confirmations of 取消发布 and 删除 on one's own proposals (MyMarriageProposalFragment): 确定 acts
                .put("cancel_popup", new JSONObject().put("title", "取消发布").put("text", "取消后你的征婚将从广场下架，确定取消吗？")
                        .put("button_left", new JSONObject().put("text", "再想想")).put("button_right", new JSONObject().put("text", "确定")))
                .put("delete_popup", new JSONObject().put("title", "删除征婚").put("text", "删除后不可恢复，确定删除吗？")
                        .put("button_left", new JSONObject().put("text", "再想想")).put("button_right", new JSONObject().put("text", "确定")));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * marriage_action.php (type, marriage_id, days, status, scene) on the caller's own proposal: "cancel" withdraws it
     * from the square (status 2, 已取消, then deletable), "delete" removes it.
     */
    private JSONObject marriageAction(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject proposal = proposals.get(String.valueOf(p.get("marriage_id")));
        if (proposal == null || !proposal.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(104, "该征婚信息已下架");
        }
        if ("cancel".equals(p.get("type")) && !"2".equals(proposal.optString("status"))) {
            proposal.put("status", "2");
            return BackendServer.ok("已取消发布");
        }
        if ("delete".equals(p.get("type"))) {
            proposals.remove(proposal.getString("id"));
            return BackendServer.ok("删除成功");
        }
        return BackendServer.error(1, "操作失败");
    }

    /** marriage_my.php (scene, page): the caller's own proposals, newest first. */
    private JSONObject marriageMy(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<JSONObject> all = new ArrayList<>(proposals.values());
        Collections.reverse(all);
        JSONArray list = new JSONArray();
        for (JSONObject proposal : all) {
            if (proposal.optString("userid").equals(caller.optString("userid"))) {
                list.put(proposalItem(server, proposal, caller, "my"));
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
    private JSONObject ringBuy(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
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
        // with to_userid the ring is bought for that user (the store's 赠送), who owns it from then on
        String to = p.get("to_userid") == null ? "" : p.get("to_userid");
        if (!to.isEmpty() && (server.user(to) == null || to.equals(caller.optString("userid")))) {
            return BackendServer.error(1, "请选择要送的人");
        }
        caller.put("gold", gold - price);
        JSONObject order = to.isEmpty() ? ringOrder(ring[0], caller.optString("userid"), "") : ringOrder(ring[0], to, caller.optString("userid"));
        JSONObject data = new JSONObject();
        data.put("oid", order.getString("oid"));
        JSONObject answer = BackendServer.ok(to.isEmpty() ? "购买成功" : "赠送成功");
        answer.put("oid", order.getString("oid"));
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
     * ring_giving_check.php (oid), a ring page's 赠送 of an owned ring: a ring of the caller's own is given after
     * the popup (RingInfoActivity's ok opens the friend picker); another's is refused.
     */
    private JSONObject ringGivingCheck(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject order = ringOrders.get(String.valueOf(p.get("oid")));
        if (order == null || !order.optString("owner").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "你没有这枚戒指");
        }
        JSONObject popup = new JSONObject().put("title", "赠送" + ring(order.getString("rid"))[1]).put("title_sub", "选一位亲密好友收下它")
                // (two buttons: the app shows the second as its ok, the first as its cancel)
                .put("button", new JSONArray().put(new JSONObject().put("text", "取消").put("tag", "")).put(new JSONObject().put("text", "去选择").put("tag", "")));
        return BackendServer.ok("").put("data", new JSONObject().put("popup_info", popup));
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

    /**
     * The ring a user wears, as a profile gives it (user/getinfo's ring_info: oid, rid, name, and its
     * picture, which the profile's header shows and opens the ring's page from); null for none worn.
     */
    JSONObject wornRing(BackendServer server, String userId) throws JSONException {
        JSONObject worn = ringOrders.get(String.valueOf(wornRings.get(userId)));
        if (worn == null || !worn.optString("owner").equals(userId)) {
            return null;
        }
        return new JSONObject().put("oid", worn.getString("oid")).put("rid", worn.getString("rid"))
                .put("name", ring(worn.getString("rid"))[1]).put("image_dynamic", picture(server, "ring/worn.png", 96, 96, 0xFFD54F));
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
            data.put("giving_price", String.valueOf(Integer.parseInt(ring[2]) / 10));   // as ring_mine gives it (the give screen shows it)
        } else {
            // a ring of the store may be bought for someone: the friend picker, then a confirmation
            JSONObject confirm = new JSONObject().put("title", "赠送戒指").put("content", "确定把" + ring[1] + "送给TA吗？")
                    .put("button", new JSONArray().put(new JSONObject().put("text", "取消").put("tag", ""))
                            .put(new JSONObject().put("text", "确定").put("tag", "obdario://tag_confirm")));
            data.put("give_button", new JSONObject().put("text", "赠送").put("tag", "obdario://gift_user_choose").put("dialog", confirm));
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

    /** star_wish_delete.php (id): the caller takes down one of their own wishes. */
    private JSONObject starWishDelete(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        boolean removed = wishes.removeIf(wish -> wish.optString("id").equals(p.get("id")) && wish.optString("userid").equals(caller.optString("userid")));
        return removed ? BackendServer.ok("心愿已删除") : BackendServer.error(3, "心愿不存在");
    }

    /** star_wish_my.php (scene, offset, limit): one page of the caller's wishes, newest first, their number and the lights they got. */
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
        int praised = 0;
        for (JSONObject wish : mine) {
            praised += wish.getJSONObject("praises").length();
        }
        data.put("praises_num", String.valueOf(praised));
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
        // the wish's owner gets the star-wish card (userExt type 29, StarWishMessageAdapter) in the lighter's name: it opens the wish notices
        server.area(MessagesArea.class).sendAs(userId, wish.optString("userid"), "LongText", new JSONObject().put("cmd", "ClientMsg")
                .put("MsgType", "LongText").put("MsgID", userId + "wish" + wish.optString("id")).put("nickname", caller.optString("nickname"))
                .put("Message", caller.optString("nickname") + "点亮了你的心愿").put("is_chatters", "1")
                .put("userExt", new JSONObject().put("type", "29").put("star_wish", new JSONObject().put("icon", "").put("scene", "")
                        .put("title_text", "心愿通知").put("tag", "obdario://star_wish_home?go_notification=1"))));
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
                item.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(praises.optLong(liker.optString("userid")) * 1000)));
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

    // ---- the love ranking and the love home ----

    /** The pairs together now, the highest CP value first, each with its value (SocialArea's love ranking). */
    java.util.List<JSONObject> pairsByCpValue(BackendServer server) throws JSONException {
        java.util.List<JSONObject> pairs = new java.util.ArrayList<>();
        for (JSONObject cp : cps.values()) {
            if (!cp.optBoolean("dissolved")) {
                pairs.add(new JSONObject().put("users", cp.getJSONArray("users")).put("value", cpValue(server, cp)));
            }
        }
        pairs.sort((a, b) -> Integer.compare(b.optInt("value"), a.optInt("value")));
        return pairs;
    }

    /** The pair of the two users (either order), or null. */
    private JSONObject pairOf(String one, String other) throws JSONException {
        JSONObject cp = cpOf(String.valueOf(one));
        if (cp == null) {
            return null;
        }
        JSONArray users = cp.getJSONArray("users");
        return users.getString(0).equals(other) || users.getString(1).equals(other) ? cp : null;
    }

    /** The names carved on the three-life stone (karma stone), oldest first: id, from, to, from_name, to_name, type. */
    private final List<JSONObject> stones = new ArrayList<>();
    /** The knives a pair's names are carved with: type, name, price in coins. */
    private static final String[][] KNIVES = {{"1", "石刀", "0"}, {"2", "金刀", "520"}};

    /**
     * karma_stone.php (from_userid, to_userid, scene, offset, limit): the stone's names, newest
     * first (ThreeStoneBean): the caller's own marked, and the button that carves for the partner.
     */
    private JSONObject karmaStones(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONArray list = new JSONArray();
        boolean mine = false;
        for (int i = stones.size() - 1; i >= 0; i--) {
            JSONObject stone = stones.get(i);
            boolean my = stone.optString("from").equals(caller.optString("userid")) || stone.optString("to").equals(caller.optString("userid"));
            mine |= my;
            list.put(new JSONObject().put("from_id", stone.optString("from")).put("to_id", stone.optString("to"))
                    .put("from_name", stone.optString("from_name")).put("to_name", stone.optString("to_name"))
                    .put("left", stone.optString("from_name")).put("right", stone.optString("to_name"))
                    .put("from_avatar", "").put("to_avatar", "").put("color", "#5D4037").put("is_my", my ? "1" : "0")
                    .put("light", "2".equals(stone.optString("type")) ? "1" : "0").put("from_click_tag", "").put("to_click_tag", ""));
        }
        JSONObject data = new JSONObject();
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("show_animation", "0").put("has_data", mine ? "1" : "0");
        // the button carves for the caller's partner when the stone was opened from the pair's own page
        String me = caller.optString("userid");
        String partner = me.equals(p.get("from_userid")) ? p.get("to_userid") : me.equals(p.get("to_userid")) ? p.get("from_userid") : "";
        data.put("button_text", "刻下名字").put("button_tag", "obdario://karma_stone_submit?scene=" + (p.get("scene") == null ? "" : p.get("scene"))
                + "&to_userid=" + partner);
        data.put("left_name_text", "我").put("right_name_text", "TA").put("text_len", "6");
        data.put("lunbo_list", new JSONArray()).put("rule", new JSONArray().put("刻下你们的名字，三生石上永远相伴").put("金刀刻下的名字会发光"));
        data.put("list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** karma_stone_init.php (to_userid, scene, stone_id): the carving page (ThreeStoneInitBean): both names, the knives. */
    private JSONObject karmaStoneInit(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject partner = server.user(p.get("to_userid"));
        JSONArray knives = new JSONArray();
        for (String[] knife : KNIVES) {
            knives.put(new JSONObject().put("type", knife[0]).put("text", knife[1]).put("gold", knife[2])
                    .put("gold_text", "0".equals(knife[2]) ? "免费" : knife[2] + "金币").put("is_default", "1".equals(knife[0]) ? "1" : "0")
                    .put("image", "").put("image_light", "").put("color", "#5D4037").put("popup_tips", ""));
        }
        JSONObject data = new JSONObject();
        data.put("left_name", caller.optString("nickname")).put("right_name", partner == null ? "" : partner.optString("nickname"))
                .put("left_avatar", caller.optString("avatar")).put("right_avatar", partner == null ? "" : partner.optString("avatar"))
                .put("left_name_default", "你的名字").put("right_name_default", "TA的名字").put("text_len", "6").put("button", "刻下名字")
                .put("empty_self_name", "请填写你的名字").put("empty_other_name", "请填写TA的名字").put("knife_list", knives);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * karma_stone_publish.php (to_userid, type, from_name, to_name, scene, stone_id): the caller
     * carves both names (1 to 6 letters each) with the knife, paying its coins; a pair carves once.
     * 619: not enough coins.
     */
    private JSONObject karmaStonePublish(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String from = p.get("from_name") == null ? "" : p.get("from_name").trim();
        String to = p.get("to_name") == null ? "" : p.get("to_name").trim();
        if (from.isEmpty() || to.isEmpty() || from.length() > 6 || to.length() > 6 || server.user(p.get("to_userid")) == null) {
            return BackendServer.error(1, "名字为1到6个字");
        }
        for (JSONObject stone : stones) {
            boolean pair = stone.optString("from").equals(caller.optString("userid")) && stone.optString("to").equals(p.get("to_userid"))
                    || stone.optString("to").equals(caller.optString("userid")) && stone.optString("from").equals(p.get("to_userid"));
            if (pair) {
                return BackendServer.error(2, "你们已经在三生石上刻过名字了");
            }
        }
        String[] knife = KNIVES[0];
        for (String[] item : KNIVES) {
            knife = item[0].equals(p.get("type")) ? item : knife;
        }
        int price = Integer.parseInt(knife[2]);
        if (caller.optInt("gold") < price) {
            return BackendServer.error(619, "金币不足");
        }
        caller.put("gold", caller.optInt("gold") - price);
        stones.add(new JSONObject().put("id", String.valueOf(stones.size() + 1)).put("from", caller.optString("userid")).put("to", p.get("to_userid"))
                .put("from_name", from).put("to_name", to).put("type", knife[0]));
        JSONObject answer = BackendServer.ok("已刻上三生石");
        answer.put("data", new JSONObject().put("userid", p.get("to_userid")).put("send_message", "0").put("finish_tag", ""));
        return answer;
    }

    /** lovehut.php (userid, userid_friend, type): the love home of the pair the two users are, from its state. */
    private JSONObject loveHome(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject cp = pairOf(p.get("userid"), p.get("userid_friend"));
        if (cp == null) {
            return BackendServer.error(1, "你们还不是CP");
        }
        long days = (System.currentTimeMillis() / 1000 - cp.optLong("dateline")) / 86400 + 1;
        JSONObject data = new JSONObject();
        data.put("userinfo", loveHomeUser(server, p.get("userid")));
        data.put("userinfo_friend", loveHomeUser(server, p.get("userid_friend")));
        data.put("watch_days_text", "在一起" + days + "天");
        data.put("love_index_text", "CP值");
        data.put("love_index", String.valueOf(cpValue(server, cp)));
        data.put("love_index_num", String.valueOf(cpValue(server, cp)));
        JSONObject friend = server.users().get(p.get("userid_friend"));
        data.put("karma_stone", new JSONObject().put("title", "三生石").put("svga_img", "").put("svga_img_frame", "")
                .put("tag", "obdario://karma_stone?scene=lovehut&from_userid=" + p.get("userid") + "&to_userid=" + p.get("userid_friend")
                        + "&to_user_name=" + (friend == null ? "" : friend.optString("nickname"))));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject loveHomeUser(BackendServer server, String userId) throws JSONException {
        JSONObject user = server.users().get(userId);
        return new JSONObject().put("userid", userId).put("nickname", user == null ? "" : user.optString("nickname"))
                .put("avatar", user == null ? "" : user.optString("avatar")).put("tag", "obdario://userinfo?userid=" + userId);
    }

    /** lovehut_gift_list.php (userid, userid_friend, type, offset, limit): the gifts between the pair since they paired, newest first. */
    private JSONObject loveHomeGifts(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject cp = pairOf(p.get("userid"), p.get("userid_friend"));
        if (cp == null) {
            return BackendServer.error(1, "你们还不是CP");
        }
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(cp.optLong("dateline") * 1000));
        java.util.List<JSONObject> gifts = new java.util.ArrayList<>();
        for (String[] gift : server.giftsSent()) {
            boolean between = gift[0].equals(p.get("userid")) && gift[1].equals(p.get("userid_friend"))
                    || gift[0].equals(p.get("userid_friend")) && gift[1].equals(p.get("userid"));
            if (between && gift[5].compareTo(since) >= 0) {
                JSONObject sender = loveHomeUser(server, gift[0]);
                String name = "";
                for (String[] sold : SocialArea.GIFTS) {
                    name = sold[0].equals(gift[2]) ? sold[1] : name;
                }
                gifts.add(0, sender.put("dateline", gift[5]).put("gift_id", gift[2]).put("gift_name", name).put("gift_num", gift[3])
                        .put("gift_image", "").put("tag", "").put("is_bindbox", "0"));
            }
        }
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = toInt(p.get("limit"), 20);
        JSONArray list = new JSONArray();
        for (int i = offset; i < gifts.size() && list.length() < limit; i++) {
            list.put(gifts.get(i));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("list", list).put("empty_text_1", "还没有礼物"));
        return answer;
    }

    // ---- compatibility (fit degree) ----

    /** The hours of birth the compatibility page offers: key, name. */
    private static final String[][] BIRTH_HOURS = {{"0", "子时 23:00-01:00"}, {"1", "丑时 01:00-03:00"}, {"2", "寅时 03:00-05:00"},
            {"3", "卯时 05:00-07:00"}, {"4", "辰时 07:00-09:00"}, {"5", "巳时 09:00-11:00"}, {"6", "午时 11:00-13:00"},
            {"7", "未时 13:00-15:00"}, {"8", "申时 15:00-17:00"}, {"9", "酉时 17:00-19:00"}, {"10", "戌时 19:00-21:00"}, {"11", "亥时 21:00-23:00"}};

    /** The profile's compatibility row (UserFitDegreeBean, as u/userinfo gives it to another user's profile): its link opens the page. */
    static JSONObject fitDegreeRow(JSONObject user, JSONObject caller) throws JSONException {
        JSONObject measured = caller.optJSONObject("fit_degrees") == null ? null : caller.optJSONObject("fit_degrees").optJSONObject(user.optString("userid"));
        return new JSONObject().put("title", "合婚测试").put("status", measured == null ? "0" : "1")
                .put("sub_title", measured == null ? "测测你们的契合度" : "契合度" + measured.optString("score") + "分")
                .put("tag", "obdario://fit_degree?type=index&userid=" + user.optString("userid"));
    }

    /**
     * hehun_index.php (userid, type): the compatibility page (FitDegreeIndexBean): both users, the
     * caller's birthday as their profile gives it and the hours of birth to choose from.
     */
    private JSONObject fitDegreeIndex(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject user = server.user(p.get("userid"));
        if (user == null || user == caller) {
            return BackendServer.error(1, "用户不存在");
        }
        JSONArray hours = new JSONArray();
        for (String[] hour : BIRTH_HOURS) {
            hours.put(new JSONObject().put("key", hour[0]).put("val", hour[1]));
        }
        String birthday = caller.optString("birthday").isEmpty() ? "2000-01-01" : caller.optString("birthday");
        JSONObject data = new JSONObject().put("my_birthday", birthday).put("my_birthday_orignal", birthday).put("my_hour", "请选择出生时辰")
                .put("hour_list", hours).put("hour_click", "1").put("hour_show_arrow", "1").put("birthday_click", "0")
                .put("nohour_toast", "请选择出生时辰").put("birthday_is_chinese", "0").put("button_text", "开始测算").put("button_text_sub", "")
                .put("myinfo", new JSONObject().put("nickname", caller.optString("nickname")).put("avatar", caller.optString("avatar")))
                .put("userinfo", new JSONObject().put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * hehun_do.php (userid, birthday, hour, birthday_is_chinese): the pair's compatibility, worked
     * out from the two birthdays and the caller's hour of birth (kept on the caller for the profile
     * row): a score from 60 to 99 (a plain number: the page parses it for its headline) and its parts.
     */
    private JSONObject fitDegreeMeasure(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject user = server.user(p.get("userid"));
        String birthday = p.get("birthday") == null ? "" : p.get("birthday");
        if (user == null || !birthday.matches("\\d{4}-\\d{2}-\\d{2}") || p.get("hour") == null || p.get("hour").isEmpty()) {
            return BackendServer.error(1, "请填写出生日期和时辰");
        }
        String other = user.optString("birthday").isEmpty() ? "2000-01-01" : user.optString("birthday");
        int score = 60 + Math.floorMod((birthday + "|" + p.get("hour") + "|" + other).hashCode(), 40);
        JSONObject measured = caller.optJSONObject("fit_degrees") == null ? new JSONObject() : caller.optJSONObject("fit_degrees");
        caller.put("fit_degrees", measured.put(user.optString("userid"), new JSONObject().put("score", score).put("hour", p.get("hour"))));
        JSONArray parts = new JSONArray();
        String[] names = {"性格契合", "生活习惯", "情感默契"};
        for (int i = 0; i < names.length; i++) {
            parts.put(new JSONObject().put("title", names[i]).put("value", String.valueOf(Math.min(99, score - 5 + i * 5))));
        }
        JSONObject data = new JSONObject().put("result_fenzhi", String.valueOf(score)).put("result_title", "你们的契合度").put("fen_list", parts)
                .put("tag_text", score >= 80 ? "天生一对" : "互相磨合").put("right_title", "")
                .put("myinfo", new JSONObject().put("nickname", caller.optString("nickname")).put("avatar", caller.optString("avatar")))
                .put("userinfo", new JSONObject().put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar")));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    // ---- marriage: a proposal to marry ----

    /**
     * The chat's marriage entry (a profile's bottom_marry, read by the chat's extras menu): with
     * one's spouse 预约婚礼, the wedding's booking page (我的婚礼, its page, once booked); with a friend (both follow) 求婚, the
     * proposal page for that user; none for others.
     */
    JSONObject bottomMarry(BackendServer server, JSONObject user, JSONObject caller) throws JSONException {
        JSONObject marry = marryOf(caller.optString("userid"));
        boolean spouse = marry != null && marry.optInt("status") == 1 && marry == marryOf(user.optString("userid"));
        RoomsArea rooms = server.area(RoomsArea.class);
        if (!spouse && !(rooms.followed(caller.optString("userid")).contains(user.optString("userid"))
                && rooms.followed(user.optString("userid")).contains(caller.optString("userid")))) {
            return null;
        }
        boolean booked = spouse && marry.has("wedding");
        JSONObject entry = new JSONObject().put("key", "marry").put("name", booked ? "我的婚礼" : spouse ? "预约婚礼" : "求婚").put("icon", picture(server, "marry/propose.png", 48, 48, 0xE91E63))
                .put("tag", "obdario://" + (booked ? "marry_my_wedding?id=" + marry.optString("marry_id") : (spouse ? "marry_reserve" : "marry_introduction") + "?userid=" + user.optString("userid")));
        return new JSONObject().put("sort", "0").put("menu_info", entry);
    }

    /** The caller's or the user's proposal still unanswered or accepted, or null. */
    private JSONObject marryOf(String userId) {
        for (JSONObject marry : marries.values()) {
            if (marry.optInt("status") < 2 && (marry.optString("from").equals(userId) || marry.optString("to").equals(userId))) {
                return marry;
            }
        }
        return null;
    }

    /**
     * marry_introduction_page.php (userid): the proposal page (MarryIntroduceActivity): both users,
     * the rings of the store (one the caller owns costs nothing: user_ring_id), the declaration to
     * write and the effects to choose from.
     */
    private JSONObject marryIntroduction(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject to = server.user(p.get("userid"));
        if (caller == null || to == null || to == caller) {
            return BackendServer.error(1, "用户不存在");
        }
        JSONArray rings = new JSONArray();
        for (String[] ring : RINGS) {
            String owned = ownedRing(caller.optString("userid"), ring[0]);
            rings.put(new JSONObject().put("id", ring[0]).put("name", ring[1]).put("gold", owned == null ? ring[2] : "0")
                    .put("have_text", owned == null ? "" : "已拥有").put("user_ring_id", owned == null ? "" : owned)
                    .put("selected", rings.length() == 0 ? "1" : "0").put("pic_url", picture(server, "cp/ring_" + ring[0] + ".png", 60, 60, 0xFFC107)).put("tag", ""));
        }
        JSONArray specials = new JSONArray();
        for (String[] special : MARRY_SPECIALS) {
            specials.put(new JSONObject().put("id", special[0]).put("corner_mark_text", special[1]).put("gold", special[2]).put("selected_text", "已选").put("selected", specials.length() == 0 ? "1" : "0"));
        }
        JSONArray steps = new JSONArray();
        steps.put(new JSONObject().put("type", "ring").put("title", "选择戒指").put("desc", "戒指将在TA答应后送给TA").put("toast", "请选择戒指").put("data_list", rings));
        steps.put(new JSONObject().put("type", "declaration").put("title", "求婚宣言").put("text_hint", "对TA说一句求婚宣言").put("text_limit", "30")
                .put("text_min", "2").put("toast", "请写下求婚宣言").put("text_min_toast", "求婚宣言至少2个字"));
        steps.put(new JSONObject().put("type", "special").put("title", "求婚特效").put("toast", "请选择特效").put("data_list", specials));
        JSONObject data = new JSONObject().put("page_title", "求婚").put("bottom_button_text", "立即求婚")
                .put("button_gold_icon", picture(server, "marry/gold.png", 24, 24, 0xFFC107))
                .put("userinfo", new JSONObject().put("my", homeUser(caller).put("click_tag", "")).put("to", homeUser(to).put("click_tag", "")))
                .put("menu_list", new JSONObject().put("title", "").put("list", steps));
        return BackendServer.ok("").put("data", data);
    }

    /** The oid of a ring of that kind the user owns, or null. */
    private String ownedRing(String userId, String rid) {
        for (JSONObject order : ringOrders.values()) {
            if (order.optString("owner").equals(userId) && order.optString("rid").equals(rid)) {
                return order.optString("oid");
            }
        }
        return null;
    }

    /**
     * marry_edit_content_payment.php (userid in the query; ring, user_ring_id, declaration, special):
     * the caller proposes to the user with the ring (bought now unless owned) and the effect, both
     * paid in coins; one proposal at a time for either. The answer's message_info is the marry card
     * the app sends to the user's chat.
     */
    private JSONObject marryPropose(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject to = server.user(p.get("userid"));
        if (caller == null || to == null || to == caller) {
            return BackendServer.error(1, "用户不存在");
        }
        String[] ring = ring(p.get("ring"));
        String[] special = MARRY_SPECIALS[p.getOrDefault("special", "1").equals("2") ? 1 : 0];
        String declaration = p.getOrDefault("declaration", "").trim();
        if (ring == null || declaration.length() < 2) {
            return BackendServer.error(1, ring == null ? "请选择戒指" : "求婚宣言至少2个字");
        }
        if (marryOf(caller.optString("userid")) != null || marryOf(to.optString("userid")) != null) {
            return BackendServer.error(1, "你们中已有人在求婚或已结婚");
        }
        String oid = ownedRing(caller.optString("userid"), ring[0]);
        int price = Integer.parseInt(special[2]) + (oid == null ? Integer.parseInt(ring[2]) : 0);
        if (caller.optInt("gold") < price) {
            return BackendServer.error(2, "金币不足");
        }
        caller.put("gold", caller.optInt("gold") - price);
        if (oid == null) {
            oid = ringOrder(ring[0], caller.optString("userid"), "").getString("oid");
        }
        String id = String.valueOf(nextMarryId++);
        marries.put(id, new JSONObject().put("marry_id", id).put("from", caller.optString("userid")).put("to", to.optString("userid"))
                .put("rid", ring[0]).put("oid", oid).put("declaration", declaration).put("special", special[1]).put("status", 0));
        JSONObject card = new JSONObject().put("marry_id", id).put("title", "求婚").put("subtitle", declaration).put("button", "查看求婚")
                .put("status", "0").put("marry_user_id", caller.optString("userid"))
                // the ring's picture; tapped, the ring's page (its link: one resolver line to RingInfoActivity)
                .put("pic", picture(server, "marry/ring.png", 64, 64, 0xFFD54F)).put("ring_tag", "obdario://ring_info?type=1&oid=" + oid + "&rid=" + ring[0]);
        JSONObject message = new JSONObject().put("msgid", caller.optString("userid") + "marry" + id)
                .put("content", caller.optString("nickname") + "用" + ring[1] + "向你求婚").put("tips_message", "").put("marry_info", card);
        return BackendServer.ok("求婚已发出，等TA答复").put("data", new JSONObject().put("to_tag", "").put("message_info", message));
    }

    /**
     * marry_apply_popup.php (marry_id): the proposal as its card's popup shows it
     * (MarryStatusConfirmDialog): the declaration, the ring and the effect; the one asked answers it
     * with 拒绝 or 答应 while it is open.
     */
    private JSONObject marryApplyPopup(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject marry = marries.get(String.valueOf(p.get("marry_id")));
        if (caller == null || marry == null) {
            return BackendServer.error(1, "求婚不存在");
        }
        String status = new String[]{"等待答复", "已答应", "已拒绝"}[marry.optInt("status")];
        JSONArray rows = new JSONArray();
        rows.put(new JSONObject().put("type", "declaration").put("title", "求婚宣言").put("content", marry.optString("declaration")));
        rows.put(new JSONObject().put("type", "ring").put("title", "戒指").put("ring_name", ring(marry.optString("rid"))[1]).put("gold", "")
                .put("ring_img", picture(server, "cp/ring_" + marry.optString("rid") + ".png", 60, 60, 0xFFC107)));
        rows.put(new JSONObject().put("type", "special").put("title", "特效").put("special_name", marry.optString("special")).put("gold", ""));
        JSONArray buttons = new JSONArray();
        if (marry.optInt("status") == 0 && marry.optString("to").equals(caller.optString("userid"))) {
            buttons.put(new JSONObject().put("text", "拒绝").put("tag", "obdario://marry_refuse?marry_id=" + marry.optString("marry_id")));
            buttons.put(new JSONObject().put("text", "答应").put("tag", "obdario://marry_accept?marry_id=" + marry.optString("marry_id")));
        }
        JSONObject data = new JSONObject().put("id", marry.optString("marry_id"))
                .put("title", server.user(marry.optString("from")).optString("nickname") + "的求婚").put("bottom_desc", status).put("data_list", rows).put("button", buttons);
        return BackendServer.ok("").put("data", data);
    }

    /** marry_accept.php / marry_refuse.php (marry_id): the one asked answers; accepted, the ring is theirs. */
    private JSONObject marryAnswer(Map<String, String> p, JSONObject caller, boolean accept) throws JSONException {
        JSONObject marry = marries.get(String.valueOf(p.get("marry_id")));
        if (caller == null || marry == null || !marry.optString("to").equals(caller.optString("userid")) || marry.optInt("status") != 0) {
            return BackendServer.error(1, "求婚已失效");
        }
        marry.put("status", accept ? 1 : 2);
        if (accept) {
            ringOrders.get(marry.optString("oid")).put("owner", marry.optString("to")).put("from", marry.optString("from"));
        }
        return BackendServer.ok(accept ? "你答应了TA的求婚，恭喜你们喜结良缘" : "你拒绝了TA的求婚");
    }

    /**
     * marry_reserve_page.php (userid: the spouse): the wedding's booking page
     * (MarryMakeAppointmentActivity): both, the scenes to choose from (none chosen yet), the time
     * (none chosen yet) and whether it is open to all.
     */
    private JSONObject marryReservePage(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject to = server.user(p.get("userid"));
        if (caller == null || to == null) {
            return BackendServer.error(1, "用户不存在");
        }
        JSONArray scenes = new JSONArray();
        for (String[] scene : WEDDING_SCENES) {
            scenes.put(new JSONObject().put("id", scene[0]).put("name", scene[1]).put("gold", scene[2]).put("selected", "0").put("pic_url", ""));
        }
        JSONArray rows = new JSONArray();
        rows.put(new JSONObject().put("key", "hold_time").put("title", "婚礼时间").put("default_text", "").put("hint_text", "请选择").put("is_mandatory", "1").put("toast", "请选择婚礼时间"));
        rows.put(new JSONObject().put("key", "open").put("title", "婚礼公开").put("default_text", "公开").put("default_value", "1").put("is_mandatory", "1")
                .put("option_title", "婚礼公开").put("option", new JSONArray().put(new JSONObject().put("name", "公开").put("value", "1")).put(new JSONObject().put("name", "仅受邀").put("value", "0"))));
        JSONObject data = new JSONObject().put("page_title", "预约婚礼").put("bottom_button_text", "预约婚礼")
                .put("button_gold_icon", picture(server, "marry/gold.png", 24, 24, 0xFFC107))
                .put("userinfo", new JSONObject().put("my", homeUser(caller).put("click_tag", "")).put("to", homeUser(to).put("click_tag", "")))
                .put("scene_data_list", new JSONObject().put("title_icon", "").put("data_list", scenes))
                .put("content_list", new JSONObject().put("title_icon", "").put("data_list", rows));
        return BackendServer.ok("").put("data", data);
    }

    /**
     * marry_reserve_payment.php (userid: the spouse, scene_id, hold_time "yyyy-MM-dd HH:mm", open): the
     * married pair books its wedding, the scene paid in coins by the caller; one wedding a pair, at a time
     * not past (errno 150: the page asks for the time again). Its live room is opened for it (RoomsArea's
     * live/createroom, the booker its host); to_tag leads to the wedding's page.
     */
    private JSONObject marryReserve(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject marry = caller == null ? null : marryOf(caller.optString("userid"));
        if (marry == null || marry.optInt("status") != 1 || marry != marryOf(String.valueOf(p.get("userid")))) {
            return BackendServer.error(1, "你们还不是夫妻");
        }
        String[] scene = null;
        for (String[] one : WEDDING_SCENES) {
            scene = one[0].equals(p.get("scene_id")) ? one : scene;
        }
        if (scene == null || p.get("hold_time") == null) {
            return BackendServer.error(1, "请选择婚礼场景");
        }
        if (marry.has("wedding")) {
            return BackendServer.error(1, "你们的婚礼已预约");
        }
        if (holdTime(p.get("hold_time")) < System.currentTimeMillis() / 60000 * 60000) {
            return BackendServer.error(150, "婚礼时间已过，请重新选择");
        }
        if (caller.optInt("gold") < Integer.parseInt(scene[2])) {
            return BackendServer.error(2, "金币不足");
        }
        caller.put("gold", caller.optInt("gold") - Integer.parseInt(scene[2]));
        String names = server.user(marry.optString("from")).optString("nickname") + "与" + server.user(marry.optString("to")).optString("nickname") + "的婚礼";
        JSONObject room = server.area(RoomsArea.class).answer(server, "live/createroom", Collections.singletonMap("roomname", names), caller).optJSONObject("data");
        marry.put("wedding", new JSONObject().put("scene", scene[1]).put("hold_time", p.get("hold_time")).put("open", !"0".equals(p.get("open")))
                .put("roomid", room == null ? "" : room.optString("roomid")).put("host", caller.optString("userid")).put("held", false));
        String page = "obdario://marry_my_wedding?id=" + marry.optString("marry_id");
        JSONObject card = new JSONObject().put("subtitle", "婚礼邀请：" + names).put("desc", scene[1] + "，" + p.get("hold_time")).put("tag", page)
                .put("pic", "").put("subtitle_icon", "").put("man_avatar", "").put("woman_avatar", "")
                .put("button", new JSONArray().put(new JSONObject().put("text", "查看婚礼").put("tag", page).put("color", "").put("icon", "")));
        String spouse = marry.optString("from").equals(caller.optString("userid")) ? marry.optString("to") : marry.optString("from");
        JSONObject invite = new JSONObject().put("userid", spouse).put("content", caller.optString("nickname") + "邀请你参加婚礼：" + scene[1])
                .put("messageid", caller.optString("userid") + "wedding" + marry.optString("marry_id")).put("tips", "")
                .put("message", new JSONObject().put("type", "42").put("invite_message", card));
        sendCard(server, caller, invite);
        return BackendServer.ok("婚礼预约成功：" + scene[1] + "，" + p.get("hold_time"))
                .put("data", new JSONObject().put("to_tag", page).put("invite_message", invite));
    }

    /**
     * The booking's card sent to the spouse through the message server as the booker's chat message (the app's
     * ClientMsg, type LongText, as ChatMessageManager.buildClientMsgJson writes one; MessagesArea.sendAs): the
     * booker's own chat holds it already (MarryMakeAppointmentActivity.showReservePayment: insertMarryMessage).
     */
    private static void sendCard(BackendServer server, JSONObject caller, JSONObject message) throws JSONException {
        JSONObject ext = new JSONObject().put("type", message.getJSONObject("message").getString("type"))
                .put("invite_message", message.getJSONObject("message").getJSONObject("invite_message"));
        JSONObject body = new JSONObject().put("cmd", "ClientMsg").put("MsgType", "LongText").put("Lon", 0).put("Lat", 0)
                .put("nickname", caller.optString("nickname")).put("MsgID", message.getString("messageid")).put("Message", message.getString("content"))
                .put("filelength", 0).put("is_chatters", "1").put("userExt", ext);
        server.area(MessagesArea.class).sendAs(caller.optString("userid"), message.getString("userid"), "LongText", body);
    }

    /** The time "yyyy-MM-dd HH:mm" in milliseconds (0 when it is no such time). */
    private static long holdTime(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The married pair's booked wedding of that marry_id the caller belongs to, or null. */
    private JSONObject wedding(Map<String, String> p, JSONObject caller) {
        JSONObject marry = marries.get(String.valueOf(p.get("id")));
        boolean ours = caller != null && marry != null && marry == marryOf(caller.optString("userid"));
        return ours ? marry.optJSONObject("wedding") : null;
    }

    /**
     * marry_my_wedding.php (id: the marry_id): the wedding's page (MarryWeddingActivity): its scene, time
     * and openness; 开始婚礼 (the wedding's live room) until it is held, then 进入婚礼 and 婚礼结果.
     */
    private JSONObject myWedding(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject wedding = wedding(p, caller);
        if (wedding == null) {
            return BackendServer.error(333, "婚礼不存在");
        }
        String id = String.valueOf(p.get("id"));
        JSONArray rows = new JSONArray();
        rows.put(new JSONObject().put("key", "scene").put("title", wedding.optString("scene")).put("pic_url", ""));
        weddingSettingRows(server, wedding, rows);
        rows.put(new JSONObject().put("key", "desc").put("text", wedding.optBoolean("held") ? "婚礼已举办" : "婚礼时间到后，点开始婚礼进入婚礼现场"));
        String room = "obdario://live?roomid=" + wedding.optString("roomid") + "&userid=" + wedding.optString("host");
        JSONArray buttons = new JSONArray().put(new JSONObject().put("text", wedding.optBoolean("held") ? "进入婚礼" : "开始婚礼").put("tag", room));
        if (wedding.optBoolean("held")) {
            buttons.put(new JSONObject().put("text", "婚礼结果").put("tag", "obdario://marry_wedding_result?id=" + id));
        }
        return BackendServer.ok("").put("data", new JSONObject().put("page_title", "我的婚礼").put("content_list", rows).put("button_list", buttons));
    }

    /** The wedding's roles a user invites on its page: key, title. */
    private static final String[][] WEDDING_ROLES = {{"compere", "主婚人"}, {"witness", "证婚人"}};

    /**
     * The wedding page's rows a user changes: its time and openness (pickers, is_click "1" until it is held),
     * its compere and witness (each opens MarryInviteVipActivity; the one invited shows with 待TA接受, 已接受 or 已拒绝).
     */
    private void weddingSettingRows(BackendServer server, JSONObject wedding, JSONArray rows) throws JSONException {
        String click = wedding.optBoolean("held") ? "0" : "1";
        rows.put(new JSONObject().put("key", "hold_time").put("title", "婚礼时间").put("option_title", "婚礼时间").put("default_text", wedding.optString("hold_time")).put("is_click", click));
        rows.put(new JSONObject().put("key", "open").put("title", "婚礼公开").put("option_title", "婚礼公开").put("default_text", wedding.optBoolean("open") ? "公开" : "仅受邀")
                .put("default_value", wedding.optBoolean("open") ? "1" : "0").put("is_click", click)
                .put("option", new JSONArray().put(new JSONObject().put("name", "公开").put("value", "1")).put(new JSONObject().put("name", "仅受邀").put("value", "0"))));
        for (String[] role : WEDDING_ROLES) {
            JSONObject row = new JSONObject().put("key", role[0]).put("title", role[1]).put("hint_text", "邀请好友").put("is_click", click);
            JSONObject invited = server.user(wedding.optString(role[0], null));
            if (invited != null) {
                String status = wedding.optString(role[0] + "_status", "0");
                row.put("userinfo", homeUser(invited).put("nick_name", invited.optString("nickname")))
                        .put("invite_status", new JSONObject().put("status", status).put("text", INVITE_STATES[Integer.parseInt(status)]).put("color", "#FF3869").put("tag", ""));
            }
            rows.put(row);
        }
    }

    /**
     * check_update_wedding.php / update_wedding.php (id: the marry_id, key, value): a change of the wedding
     * from its page, checked first (for a compere or witness with no one chosen yet: the users the friend
     * list leaves out), then made: hold_time ("yyyy-MM-dd HH:mm", not past), open ("1" or "0"), compere or
     * witness (a user, neither of the pair nor the other role). Refused once the wedding is held.
     */
    private JSONObject weddingUpdate(BackendServer server, Map<String, String> p, JSONObject caller, boolean make) throws JSONException {
        JSONObject wedding = wedding(p, caller);
        String key = String.valueOf(p.get("key"));
        String value = p.get("value") == null ? "" : p.get("value");
        if (wedding == null) {
            return BackendServer.error(1, "婚礼不存在");
        }
        if (wedding.optBoolean("held")) {
            return BackendServer.error(1, "婚礼已举办，不能再修改");
        }
        JSONObject marry = marries.get(String.valueOf(p.get("id")));
        String role = "compere".equals(key) ? "主婚人" : "证婚人";
        String other = "compere".equals(key) ? "witness" : "compere";
        JSONObject invited = server.user(value);
        switch (key) {
            case "hold_time":
                if (holdTime(value) < System.currentTimeMillis() / 60000 * 60000) {
                    return BackendServer.error(150, "婚礼时间已过，请重新选择");
                }
                break;
            case "open":
                if (!"1".equals(value) && !"0".equals(value)) {
                    return BackendServer.error(1, "请选择是否公开");
                }
                break;
            case "compere":
            case "witness":
                if (!make && value.isEmpty()) {
                    return BackendServer.ok("").put("filter_userids", new JSONArray().put(marry.optString("from")).put(marry.optString("to")).put(wedding.optString(other)));
                }
                if (invited == null) {
                    return BackendServer.error(1, "用户不存在");
                }
                if (value.equals(marry.optString("from")) || value.equals(marry.optString("to"))) {
                    return BackendServer.error(1, "不能邀请新郎新娘做" + role);
                }
                if (value.equals(wedding.optString(other))) {
                    return BackendServer.error(1, "TA已是" + ("compere".equals(other) ? "主婚人" : "证婚人"));
                }
                break;
            default:
                return BackendServer.error(1, "不能修改");
        }
        if (!make) {
            return BackendServer.ok("");
        }
        if ("open".equals(key)) {
            wedding.put("open", "1".equals(value));
            return BackendServer.ok("1".equals(value) ? "婚礼已设为公开" : "婚礼已设为仅受邀");
        }
        wedding.put(key, value);
        if ("hold_time".equals(key)) {
            return BackendServer.ok("婚礼时间已改为" + value);
        }
        String names = server.user(marry.optString("from")).optString("nickname") + "与" + server.user(marry.optString("to")).optString("nickname") + "的婚礼";
        String answer = "?id=" + marry.optString("marry_id") + "&key=" + key;
        JSONObject card = new JSONObject().put("subtitle", role + "邀请：" + names).put("desc", "邀请你做" + role + "：" + wedding.optString("scene") + "，" + wedding.optString("hold_time"))
                .put("tag", "").put("pic", "").put("subtitle_icon", "").put("man_avatar", "").put("woman_avatar", "")
                .put("button", new JSONArray().put(new JSONObject().put("text", "拒绝").put("tag", "obdario://marry_reserve_refuse" + answer).put("color", "").put("icon", ""))
                        .put(new JSONObject().put("text", "接受").put("tag", "obdario://marry_reserve_accept" + answer).put("color", "").put("icon", "")));
        String messageid = caller.optString("userid") + key + marry.optString("marry_id") + System.currentTimeMillis();
        wedding.put(key + "_status", "0").put(key + "_message", messageid);
        JSONObject message = new JSONObject().put("userid", value).put("content", caller.optString("nickname") + "邀请你做" + names + "的" + role)
                .put("messageid", messageid).put("tips", "").put("message", new JSONObject().put("type", "42").put("invite_message", card));
        return BackendServer.ok("已邀请" + invited.optString("nickname") + "做" + role).put("data", new JSONObject().put(key + "_message", message));
    }

    /** A compere's or witness's invitation: 待TA接受, 已接受, 已拒绝 (its status 0, 1, 2). */
    private static final String[] INVITE_STATES = {"待TA接受", "已接受", "已拒绝"};

    /**
     * marry_reserve_accept.php / marry_reserve_refuse.php (id: the marry_id, key: compere or witness): the one
     * invited answers the invitation card update_wedding gave the inviter to send (its 接受 / 拒绝); the answer
     * turns the card's buttons into one word (MarryLiveActionManager.updateReserveMessage). Only the one invited,
     * once, before the wedding is held.
     */
    private JSONObject weddingInviteAnswer(BackendServer server, Map<String, String> p, JSONObject caller, boolean accept) throws JSONException {
        JSONObject marry = marries.get(String.valueOf(p.get("id")));
        JSONObject wedding = marry == null ? null : marry.optJSONObject("wedding");
        String key = "witness".equals(p.get("key")) ? "witness" : "compere";
        if (wedding == null || caller == null || wedding.optBoolean("held") || !caller.optString("userid").equals(wedding.optString(key))
                || !"0".equals(wedding.optString(key + "_status"))) {
            return BackendServer.error(1, "此邀请已失效");
        }
        wedding.put(key + "_status", accept ? "1" : "2");
        String role = "compere".equals(key) ? "主婚人" : "证婚人";
        JSONObject card = new JSONObject().put("button", new JSONArray().put(new JSONObject().put("text", INVITE_STATES[accept ? 1 : 2]).put("tag", "").put("color", "").put("icon", "")));
        JSONObject update = new JSONObject().put("messageid", wedding.optString(key + "_message")).put("type", "42").put("userid", caller.optString("userid")).put("invite_message", card);
        return BackendServer.ok(accept ? "你已接受邀请，做TA们婚礼的" + role : "你已拒绝做TA们婚礼的" + role).put("data", update);
    }

    /**
     * marry_invitation_vip.php (type 1: the compere, 2: the witness; id: the marry_id): the invite page
     * (MarryInviteVipActivity): the pair, the one invited (or an empty place to choose a friend), its 立即邀请
     * with the confirmation that names the friend chosen.
     */
    private JSONObject weddingInvitePage(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject wedding = wedding(p, caller);
        if (wedding == null) {
            return BackendServer.error(1, "婚礼不存在");
        }
        JSONObject marry = marries.get(String.valueOf(p.get("id")));
        String[] role = WEDDING_ROLES["2".equals(p.get("type")) ? 1 : 0];
        JSONObject invited = server.user(wedding.optString(role[0], null));
        JSONObject user = invited == null ? new JSONObject() : homeUser(invited).put("invite_status", wedding.optString(role[0] + "_status", "0"))
                .put("invite_status_desc", INVITE_STATES[Integer.parseInt(wedding.optString(role[0] + "_status", "0"))]);
        JSONArray buttons = new JSONArray().put(new JSONObject().put("text", "取消").put("tag", "obdario://tag_cancel"))
                .put(new JSONObject().put("text", "确定").put("tag", "obdario://tag_confirm"));
        JSONObject data = new JSONObject().put("title_url", "").put("content_title", "邀请" + role[1]).put("desc_text", "选一位好友做你们婚礼的" + role[1])
                .put("userinfo", new JSONObject().put("left", seat(server.user(marry.optString("from")), "新郎")).put("right", seat(server.user(marry.optString("to")), "新娘")))
                .put("invite_user", user.put("title", role[1]))
                .put("button_info", new JSONObject().put("text", "立即邀请").put("confirm_popup", new JSONObject().put("title", "邀请" + role[1])
                        .put("content", "确定邀请{nickname}做你们的" + role[1] + "吗？").put("button_list", buttons)));
        return BackendServer.ok("").put("data", data);
    }

    /** check_live_status (BackendServer): a wedding's live room's state carries its marry_id. */
    JSONObject weddingRoomStatus(Map<String, String> p, JSONObject status) throws JSONException {
        for (JSONObject marry : marries.values()) {
            JSONObject wedding = marry.optJSONObject("wedding");
            if (wedding != null && !wedding.optString("roomid").isEmpty() && wedding.optString("roomid").equals(p.get("roomid"))) {
                status.put("marry_id", marry.optString("marry_id"));
            }
        }
        return status;
    }

    /**
     * marry_set_live.php (id: the marry_id): the wedding held in its live room: refused to the pair before
     * its time (and to others unless it is open); the pair entering from its time on holds it. The room's
     * settings: the pair on its two seats, the compere and the witness who accepted on theirs, the notice, and the pair's
     * menu (set_config: 公告, 分享).
     */
    private JSONObject weddingLive(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject marry = marries.get(String.valueOf(p.get("id")));
        JSONObject wedding = marry == null ? null : marry.optJSONObject("wedding");
        boolean pair = wedding != null && caller != null && marry == marryOf(caller.optString("userid"));
        if (wedding == null || !pair && !wedding.optBoolean("open")) {
            return BackendServer.error(1, "你没有受邀参加这场婚礼");
        }
        if (System.currentTimeMillis() < holdTime(wedding.optString("hold_time"))) {
            return BackendServer.error(1, "婚礼还未开始：" + wedding.optString("hold_time"));
        }
        wedding.put("held", wedding.optBoolean("held") || pair);
        JSONArray seats = new JSONArray();   // the guests' eight seats, empty
        for (int i = 0; i < 8; i++) {
            seats.put(new JSONObject().put("userid", "").put("nickname", ""));
        }
        JSONObject data = new JSONObject();
        for (String[] role : WEDDING_ROLES) {   // the compere and the witness who accepted, on their seats
            JSONObject accepted = "1".equals(wedding.optString(role[0] + "_status")) ? server.user(wedding.optString(role[0])) : null;
            data.put(role[0] + "_userinfo", accepted == null ? new JSONObject().put("userid", "").put("label_text", role[1]) : seat(accepted, role[1]));
        }
        data.put("roomid", wedding.optString("roomid")).put("bg_url", "").put("role_type", "")
                .put("notice", server.user(marry.optString("from")).optString("nickname") + "与" + server.user(marry.optString("to")).optString("nickname") + "的婚礼，" + wedding.optString("scene"))
                .put("left_userinfo", seat(server.user(marry.optString("from")), "新郎")).put("right_userinfo", seat(server.user(marry.optString("to")), "新娘"))
                .put("default_gift_userid", marry.optString("to")).put("vip_userlist", seats);
        JSONArray menu = new JSONArray();   // the pair's room menu (LiveMenuFragment's keys): its notice and the room's share
        if (pair) {
            menu.put(new JSONObject().put("key", "notice").put("value", "公告").put("icon", "").put("tag", ""))
                    .put(new JSONObject().put("key", "share").put("value", "分享").put("icon", "").put("tag", ""));
        }
        data.put("set_config", menu);
        return BackendServer.ok("").put("data", data);
    }

    /** One of the pair on the wedding room's seat: its label, and its name as the seat shows it while it streams nothing (desc). */
    private static JSONObject seat(JSONObject user, String label) throws JSONException {
        return homeUser(user).put("label_text", label).put("desc", user.optString("nickname")).put("mike_status", "1");
    }

    /**
     * marry_my_wedding_result.php (id: the marry_id): the held wedding's results (MarryWeddingResultActivity):
     * the pair, the scene, the time, the gifts the caller received and sent from the wedding's day on.
     */
    private JSONObject weddingResult(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject wedding = wedding(p, caller);
        if (wedding == null || !wedding.optBoolean("held")) {
            return BackendServer.error(1, "婚礼还未举办");
        }
        JSONObject marry = marries.get(String.valueOf(p.get("id")));
        JSONArray received = new JSONArray();
        JSONArray sent = new JSONArray();
        for (String[] gift : server.giftsSent()) {   // sender, receiver, gift id, how many, coins, day
            if (gift[5].compareTo(wedding.optString("hold_time").substring(0, 10)) >= 0) {
                JSONObject item = new JSONObject().put("id", gift[2]).put("num", gift[3]).put("price", gift[4]).put("name", "").put("image", "");
                (gift[1].equals(caller.optString("userid")) ? received : gift[0].equals(caller.optString("userid")) ? sent : new JSONArray()).put(item);
            }
        }
        JSONObject users = new JSONObject().put("left_userinfo", homeUser(server.user(marry.optString("from"))))
                .put("right_userinfo", homeUser(server.user(marry.optString("to")))).put("love_icon", "");
        JSONObject data = new JSONObject().put("page_title", "婚礼结果").put("userinfo", users).put("hold_time", "婚礼时间：" + wedding.optString("hold_time"))
                .put("days_desc", "你们已结婚" + (1 + (System.currentTimeMillis() - holdTime(wedding.optString("hold_time"))) / 86400000L) + "天")
                .put("scene", new JSONObject().put("title", wedding.optString("scene")).put("pic_url", "").put("playaddr", ""))
                .put("receive_list", received).put("receive_num_text", "收到" + received.length() + "份礼物")
                .put("send_list", sent).put("send_num_text", "送出" + sent.length() + "份礼物");
        return BackendServer.ok("").put("data", data);
    }

    /**
     * my_marry_current.php (id: a marry_id, optional): the caller's current marriage (MarryAtPresentActivity, the me
     * tab's 我的婚恋 row): the other one (the proposal's status), the ring, the declaration and the booked wedding (its
     * scene and time); 婚恋记录 (right_button) leads to the records. Without one: an empty page.
     */
    private JSONObject marryCurrent(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject marry = p.get("id") != null && marries.get(p.get("id")) == marryOf(caller.optString("userid")) ? marries.get(p.get("id")) : marryOf(caller.optString("userid"));
        JSONArray rows = new JSONArray();
        if (marry != null) {
            JSONObject other = server.user(marry.optString("from").equals(caller.optString("userid")) ? marry.optString("to") : marry.optString("from"));
            rows.put(new JSONObject().put("type", "user").put("title", marry.optInt("status") == 1 ? "伴侣" : "求婚")
                    .put("invite_status_desc", marry.optInt("status") == 1 ? "已结婚" : "等待答复")
                    .put("userinfo", new JSONObject().put("userid", other.optString("userid")).put("nick_name", other.optString("nickname"))
                            .put("avatar", other.optString("avatar")).put("gender", other.optString("gender")).put("age", other.optString("age")).put("tag", "")));
            rows.put(new JSONObject().put("type", "ring").put("title", "戒指").put("ring_name", ring(marry.optString("rid"))[1]).put("gold", ""));
            rows.put(new JSONObject().put("type", "declaration").put("title", "求婚宣言").put("content", marry.optString("declaration")));
            JSONObject wedding = marry.optJSONObject("wedding");
            if (wedding != null) {
                rows.put(new JSONObject().put("type", "time").put("title", "婚礼：" + wedding.optString("scene") + "，").put("dateline", wedding.optString("hold_time")));
            }
        }
        JSONObject data = new JSONObject().put("content_title", marry == null ? "你还没有婚恋" : "当前婚恋").put("content", rows)
                .put("right_button", new JSONObject().put("text", "婚恋记录").put("tag", "obdario://marry_history"));
        return BackendServer.ok("").put("data", data);
    }

    /**
     * my_marry_history.php (offset, limit): the caller's proposals made and received, newest first
     * (MarryHistoryActivity): the other one, how it ended (married: the wedding's scene and time), 我的婚礼 for a
     * booked wedding (the row's tap).
     */
    private JSONObject marryHistory(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject marry : marries.values()) {
            if (marry.optString("from").equals(caller.optString("userid")) || marry.optString("to").equals(caller.optString("userid"))) {
                mine.add(0, marry);
            }
        }
        int offset = Math.min(mine.size(), p.get("offset") == null ? 0 : Integer.parseInt(p.get("offset")));
        int limit = p.get("limit") == null ? 20 : Integer.parseInt(p.get("limit"));
        JSONArray rows = new JSONArray();
        for (JSONObject marry : mine.subList(offset, Math.min(mine.size(), offset + limit))) {
            boolean asked = marry.optString("from").equals(caller.optString("userid"));
            JSONObject other = server.user(asked ? marry.optString("to") : marry.optString("from"));
            JSONObject wedding = marry.optJSONObject("wedding");
            String status = marry.optInt("status") == 0 ? "等待答复" : marry.optInt("status") == 2 ? (asked ? "求婚被拒绝" : "已拒绝TA的求婚")
                    : wedding == null ? "已结婚" : "已结婚，" + wedding.optString("scene") + "，" + wedding.optString("hold_time");
            rows.put(new JSONObject().put("id", marry.optString("marry_id")).put("userid", other.optString("userid")).put("nickname", other.optString("nickname"))
                    .put("avatar", other.optString("avatar")).put("userinfo_tag", "").put("status_desc", status)
                    .put("button_text", wedding == null ? "" : "我的婚礼").put("button_tag", wedding == null ? "" : "obdario://marry_my_wedding?id=" + marry.optString("marry_id"))
                    .put("ring_img", "").put("ring_tag", "").put("corner_mark_icon", ""));
        }
        JSONObject data = new JSONObject().put("content_title", "婚恋记录").put("empty_text", "还没有婚恋记录").put("empty_button", "").put("data_list", rows);
        return BackendServer.ok("").put("data", data);
    }

    /**
     * The address of a plain picture of one colour on the object store (put there when first
     * asked for), for the pictures the pages show as buttons or covers.
     */
    static String picture(BackendServer server, String key, int width, int height, int rgb) {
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
}
