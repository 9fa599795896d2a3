package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The private chat area of the backend stand-in: the call check the chat's call buttons and call
 * invites ask before a voice or video call screen opens (live/check_call.php), the chat boxes the
 * chat screen sends (message/chatterbox_send.php) and the conversation list of the message tab
 * (message/h_config_list.php), which is made from the messages sent here; the quick replies
 * (get_quick_message, quick_message_action), pinning a conversation (user_message_top), clearing it
 * (del_history_message), the chat backgrounds (chat/chat_bg_init, chat/set_chat_bg), the intimacy
 * symbols of a pair (friend/intimacy_symbol) and its intimacy page (friend/friendly_detail), boom lights (user/light, user/light_list) and the chat
 * square (chat/chat_square_list, the families of the social area), and the count of new profile
 * visitors (friend/visitor_new_count, from the visits the server records on profile reads); the
 * animated stickers of the keywords the chat input offers them for (chatcdn/get_gif); flash chat
 * with a partner (the chat bar's icon on a profile read, user/get_flash_chat_popup,
 * user/set_flash_chat_setting), bought with coins for one of the packages of FLASH_PACKAGES; the
 * voice speed match (chat/start, chat/quit): users of the two genders searching are matched; the
 * video speed match (chat/video_match_start, chat/video_match_quit): the caller joins the search and
 * sees the avatars of the other gender searching; the back press's popup that offers it (quit_popup of
 * distributer/after); a profile's call options (user/get_callbutton); greeting a user (friend/accost):
 * the greeting gifts and texts come with the gift animation list (gift/anim_list's accost_gift), the
 * greeting's gift is paid as gift/gift_send takes it and its text is a message to the user; each
 * user's sticker collection (expression/get_expression_list, add_expression, del_expression,
 * set_expression_order), pictures on the object store, newest first. The intimacy levels the chat's intimacy bar
 * draws (friend/intimacy_view_config: the symbols' levels, as friendly_detail gives them, with no icon or animation);
 * the conversation list's settings (message/message_list_config: none set, the app keeps its own) and the server's
 * own emoji (setting/get_emoji: none, the emoji panel's are the app's).
 */
class ChatArea implements BackendServer.Area {

    /** Coins a minute of a voice call costs when the callee has set no price of its own. */
    static final int VOICE_PRICE = 10;
    /** Coins a minute of a video call costs when the callee has set no price of its own. */
    static final int VIDEO_PRICE = 30;

    /** Seconds a call rings before the caller's screen gives up (the start configuration's voip_conf). */
    static final int CALL_WAIT_SECONDS = 60;

    /**
     * The call settings of the start configuration (voip_conf, VoipConfig's fields): calls on, how long a
     * call rings, the coins a call needs to start (a minute of a voice call).
     */
    static String voipConf() throws JSONException {
        return new JSONObject().put("voip_enable", 1).put("wait_time", CALL_WAIT_SECONDS).put("alert_time", CALL_WAIT_SECONDS / 2)
                .put("video_wait_time", CALL_WAIT_SECONDS).put("video_alert_time", CALL_WAIT_SECONDS / 2)
                .put("limit_gold", VOICE_PRICE).put("voip_tips", "").put("video_voip_tips", "")
                .put("voip_ad", new JSONArray()).toString();
    }

    /** Hours a sent chat box stays open. */
    static final int CHAT_BOX_HOURS = 24;

    /** The messages sent through this server, oldest first (HistoryMsgBean fields). */
    private final List<JSONObject> messages = new ArrayList<>();
    private int nextMessageId = 1;

    /** Each user's quick replies, in the order shown (QuickMessage fields); made on first read. */
    private final Map<String, List<JSONObject>> quickMessages = new LinkedHashMap<>();
    private int nextQuickId = 1;
    /** The conversations each user has pinned (partner ids). */
    private final Map<String, java.util.Set<String>> pinned = new LinkedHashMap<>();
    /** Boom lights in the order given: {from, to, time}. */
    private final List<JSONObject> lights = new ArrayList<>();
    /** How many of the server's recorded visits each user has already been told of. */
    private final Map<String, Integer> visitsSeen = new LinkedHashMap<>();

    /** Quick replies every user starts with (type "1": offered by the server, not deletable). */
    static final String[] STARTING_QUICK_REPLIES = {"你好，很高兴认识你", "在干嘛呢？"};
    /** The chat backgrounds the server offers: id, then the picture's name. */
    static final String[][] BACKGROUNDS = {{"0", "default"}, {"1", "sea"}, {"2", "forest"}};
    /** The animated stickers the server keeps: keyword, then the stickers' names. */
    static final String[][] STICKERS = {{"哈哈", "大笑", "捧腹"}, {"晚安", "月亮"}};

    /** The keywords the chat input offers stickers for (the after configuration's gif_keyword). */
    static org.json.JSONArray gifKeywords() {
        org.json.JSONArray keywords = new org.json.JSONArray();
        for (String[] row : STICKERS) {
            keywords.put(row[0]);
        }
        return keywords;
    }

    /** The flash chat packages: id, seconds, price in coins, the label's number and unit. */
    static final String[][] FLASH_PACKAGES = {{"60", "60", "10", "1", "分钟"}, {"600", "600", "50", "10", "分钟"}};
    /** Each user's flash chats by partner: {status "1" on / "2" off, package id, price, until (s)}. */
    private final Map<String, Map<String, String[]>> flashChats = new LinkedHashMap<>();

    /** The users searching a voice speed match (chat/start.php), in the order they started. */
    private final List<String> searching = new ArrayList<>();
    private int nextMatchId = 1;

    /** Each user's collected stickers, first shown first (ExpressionImageInfo fields). */
    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    private int nextExpressionId = 1;

    /** Intimacy symbols of a pair: the points each needs, its tag and title. */
    static final Object[][] SYMBOLS = {{1, "acquainted", "初识"}, {10, "friend", "好友"}, {50, "confidant", "知己"}};

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "live/check_call":
                return checkCall(server, p, caller);
            case "message/chatterbox_send":
                return sendChatBox(server, p, caller);
            case "message/h_config_list":
                return conversationList(server, p, caller);
            case "message/get_quick_message":
                return quickMessages(caller);
            case "message/quick_message_action":
                return quickMessageAction(p, caller);
            case "message/user_message_top":
                return pin(server, p, caller);
            case "message/del_history_message":
                return deleteHistory(p, caller);
            case "chat/chat_bg_init":
                return chatBackgrounds(server, p, caller);
            case "chat/set_chat_bg":
                return setChatBackground(server, p, caller);
            case "friend/intimacy_symbol":
                return intimacySymbol(server, p, caller);
            case "friend/intimacy_view_config":
                return intimacyViewConfig();
            case "message/message_list_config":
                return BackendServer.ok("");
            case "setting/get_emoji":
                return BackendServer.ok("").put("path", "").put("list", new JSONArray());
            case "friend/friendly_detail":
                return friendlyDetail(server, p, caller);
            case "user/get_treeport":
                return loveTree(server, p, caller);
            case "user/light":
                return light(server, p, caller);
            case "user/light_list":
                return lightList(server, p, caller);
            case "chat/chat_square_list":
                return chatSquare(server, p, caller);
            case "chatcdn/get_gif":
                return gifs(p);
            case "expression/recommend_list":
                return recommendedStickers(p);
            case "expression/get_expression_list":
                return collection(p, caller);
            case "expression/add_expression":
                return collect(server, p, caller);
            case "expression/del_expression":
                return uncollect(p, caller);
            case "expression/set_expression_order":
                return moveCollectedToFront(p, caller);
            case "friend/visitor_new_count":
                return visitorNewCount(server, caller);
            case "user/get_flash_chat_popup":
                return flashChatPopup(server, p, caller);
            case "user/set_flash_chat_setting":
                return setFlashChat(server, p, caller);
            case "user/get_callbutton":
                return callButtons(server, p, caller);
            case "chat/start":
                return startMatch(server, caller);
            case "chat/quit":
                return quitMatch(caller);
            case "gift/anim_list":
                return animList(server);
            case "friend/accost":
                return accost(server, p, caller);
            case "friend/likelist":
                return likeList(server, p, caller);
            case "chat/video_match_start":
                return startVideoMatch(server, caller);
            case "chat/video_match_quit":
                return quitVideoMatch(caller);
            case "chat/matchlist":
                return matchList(server, p, caller);
            case "friend/miss_ta":
                return missTa(server, p, caller);
            default:
                return null;
        }
    }

    /**
     * start.php: the signed-in caller searches a voice speed match. When a user of the other
     * gender is already searching, the two are matched: both leave the search, and the match (the
     * "trueheart" push of the message server, with the matched user's card) is held for the
     * caller; otherwise the caller waits in the search (once, however often it asks).
     */
    private JSONObject startMatch(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        for (String other : searching) {
            JSONObject user = server.user(other);
            if (!other.equals(me) && user != null && !user.optString("gender").equals(caller.optString("gender"))) {
                searching.remove(other);
                searching.remove(me);
                JSONObject card = new JSONObject();
                card.put("userid", other);
                card.put("nickname", user.optString("nickname"));
                card.put("avatar", user.optString("avatar"));
                card.put("gender", user.optString("gender"));
                card.put("age", user.optString("age", "0"));
                card.put("distance", "0");
                card.put("vip_level", user.optString("vip_level", "0"));
                card.put("star_level", user.optString("star_level", "0"));
                card.put("avatar_verify", user.optString("avatar_verify", "0"));
                card.put("flower", "0");
                card.put("assess", "0");
                card.put("calltype", "call");
                card.put("goldcoin", String.valueOf(user.optInt("call_price", VOICE_PRICE)));
                card.put("iscalled", "0");
                card.put("isfollowed", "0");
                card.put("matchid", String.valueOf(nextMatchId++));
                JSONObject push = new JSONObject();
                push.put("cmd", "trueheart");
                push.put("errno", 0);
                push.put("data", card);
                server.area(MessagesArea.class).push(me, push);
                return BackendServer.ok("");
            }
        }
        if (!searching.contains(me)) {
            searching.add(me);
        }
        return BackendServer.ok("");
    }

    /** quit.php: the caller leaves the speed match search (errno 0 whether it was searching or not). */
    private JSONObject quitMatch(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        searching.remove(caller.optString("userid"));
        return BackendServer.ok("");
    }

    /** The greeting gifts (ids of the gifts BackendServer sells) and their texts: gift id, text id, text. */
    static final String[][] ACCOST = {{"1", "1", "你好呀，想认识你"}};

    /**
     * anim_list.php?time=: the gift animations to download (none) and the greetings the profile's
     * "搭讪" sends (accost_gift, AccostInfo: the gift as the gift list gives it, the text, the confirm
     * dialog).
     */
    private JSONObject animList(BackendServer server) throws JSONException {
        JSONArray greetings = new JSONArray();
        for (String[] row : ACCOST) {
            greetings.put(accostInfo(server, row));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONArray());
        answer.put("accost_gift", greetings);
        return answer;
    }

    private static JSONObject accostInfo(BackendServer server, String[] row) throws JSONException {
        JSONObject gift = new JSONObject();
        gift.put("id", row[0]);
        for (String[] known : SocialArea.GIFTS) {
            if (known[0].equals(row[0])) {
                gift.put("name", known[1]);
            }
        }
        gift.put("image", "");
        gift.put("price", String.valueOf(server.giftPrices().get(row[0])));
        gift.put("anim_type", "");
        JSONObject text = new JSONObject();
        text.put("id", row[1]);
        text.put("content", row[2]);
        JSONObject dialog = new JSONObject();
        dialog.put("title", "搭讪");
        dialog.put("content", "送Ta一个" + gift.optString("name") + "（" + gift.optString("price") + "金币）打个招呼");
        dialog.put("gold", gift.optString("price"));
        JSONObject info = new JSONObject();
        info.put("gift_info", gift);
        info.put("msg_info", text);
        info.put("dialog", dialog);
        return info;
    }

    /**
     * accost.php?userid=&giftid=&msgid=&comefrom=: the caller greets the user with one of the
     * greetings: its gift is sent (its price off the caller's coins, as gift_send.php takes it) and
     * its text is a message to the user (in the user's conversation list). The answer's data is the
     * greeting the profile offers next; without giftid and msgid, nothing is sent and the data is the greeting to send.
     */
    private JSONObject accost(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String to = String.valueOf(p.get("userid"));
        if (server.user(to) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (to.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "不能和自己搭讪");
        }
        if (p.getOrDefault("giftid", "").isEmpty() && p.getOrDefault("msgid", "").isEmpty()) {
            // no greeting named (the cards' 打招呼, a moment's accost icon): the one to send, which the app sends next by its ids
            return BackendServer.ok("").put("data", accostInfo(server, ACCOST[0]));
        }
        for (String[] row : ACCOST) {
            if (row[0].equals(p.get("giftid")) && row[1].equals(p.get("msgid"))) {
                // the gift goes as gift_send sends it: its price off the caller's coins
                Map<String, String> gift = new LinkedHashMap<>();
                gift.put("id", row[0]);
                gift.put("userid", to);
                gift.put("num", "1");
                JSONObject paid = server.call("gift/gift_send", gift, caller);
                if (paid.optInt("errno") != 0) {
                    return paid;
                }
                JSONObject content = new JSONObject();
                content.put("Message", row[2]);
                content.put("MsgType", "Text");
                content.put("MsgID", "m" + nextMessageId++);
                content.put("nickname", caller.optString("nickname"));
                content.put("is_read", 0);
                JSONObject message = new JSONObject();
                message.put("time", time(System.currentTimeMillis()));
                message.put("fromid", caller.optString("userid"));
                message.put("toid", to);
                message.put("msgcontent", content);
                messages.add(message);
                accosts.add(new String[]{caller.optString("userid"), to, time(System.currentTimeMillis())});
                JSONObject answer = BackendServer.ok("");
                answer.put("data", accostInfo(server, row));
                return answer;
            }
        }
        return BackendServer.error(1, "招呼不存在");
    }

    /** The greetings (accost.php) in the order they were sent: from, to, time. */
    private final List<String[]> accosts = new ArrayList<>();

    /**
     * likelist.php (type mylike: whom the caller greeted, likeme: who greeted the caller; limit, offset): those users,
     * each once, the newest greeting first (HeartListDataBean), and me_like_sum, how many greeted the caller.
     */
    private JSONObject likeList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        boolean mine = "mylike".equals(p.get("type"));
        String me = caller.optString("userid");
        Map<String, String> greeted = new LinkedHashMap<>(), greeters = new LinkedHashMap<>();
        for (int i = accosts.size() - 1; i >= 0; i--) {
            String[] accost = accosts.get(i);
            if (accost[mine ? 0 : 1].equals(me)) {
                greeted.putIfAbsent(accost[mine ? 1 : 0], accost[2]);
            }
            if (accost[1].equals(me)) {
                greeters.putIfAbsent(accost[0], accost[2]);
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, String> entry : greeted.entrySet()) {
            JSONObject user = server.user(entry.getKey());
            rows.add(new JSONObject().put("userid", entry.getKey()).put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                    .put("gender", user.optString("gender")).put("age", user.optString("age")).put("remark", "").put("username", user.optString("username", entry.getKey()))
                    .put("dateline", entry.getValue()));
        }
        int offset = Integer.parseInt(p.getOrDefault("offset", "0").trim()), limit = Integer.parseInt(p.getOrDefault("limit", "20").trim());
        JSONObject answer = BackendServer.ok("");
        answer.put("me_like_sum", String.valueOf(greeters.size()));
        answer.put("data", new JSONArray(rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()))));
        return answer;
    }

    /** The users searching a video speed match (video_match_start.php), in the order they started. */
    private final List<String> videoSearching = new ArrayList<>();

    /** Seconds between two showings of the back press's popup (quit_popup's time_interval). */
    static final int QUIT_POPUP_SECONDS = 600;

    /**
     * The popups a back press on the main screen offers (the after configuration's quit_popup,
     * AfterBean.QuitPopup): the video speed match, at most once in QUIT_POPUP_SECONDS.
     */
    static JSONArray quitPopups() throws JSONException {
        JSONObject video = new JSONObject();
        video.put("type", "match_video");
        video.put("time_interval", String.valueOf(QUIT_POPUP_SECONDS));
        video.put("title", "视频速配");
        video.put("desc", "有人正在等你视频，去速配看看吧");
        video.put("left_button", "狠心离开");
        video.put("right_button", "去速配");
        return new JSONArray().put(video);
    }

    /**
     * video_match_start.php: the signed-in caller joins the video speed match search (once, however
     * often it asks); the answer's data carries the avatars of the users of the other gender
     * searching (avatar_list), which the match screen shows while it waits. When a user of the other
     * gender is searching, the two are paired: both leave the search, and the server places the
     * match call (call type video_match) from the caller to that user, which rings on both phones
     * (the app takes it as the match while its search runs: CallBiz's fromMatch).
     */
    private JSONObject startVideoMatch(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        boolean paired = false;
        for (String other : videoSearching) {
            JSONObject user = server.user(other);
            if (!other.equals(me) && user != null && !user.optString("gender").equals(caller.optString("gender"))) {
                videoSearching.remove(other);
                videoSearching.remove(me);
                server.area(MessagesArea.class).placeCall(me, other, "video_match");
                paired = true;
                break;
            }
        }
        if (!paired && !videoSearching.contains(me)) {
            videoSearching.add(me);
        }
        JSONArray avatars = new JSONArray();
        for (String other : videoSearching) {
            JSONObject user = server.user(other);
            if (!other.equals(me) && user != null && !user.optString("gender").equals(caller.optString("gender"))) {
                avatars.put(user.optString("avatar"));
            }
        }
        JSONObject data = new JSONObject();
        data.put("status", "0");
        data.put("avatar_list", avatars);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * matchlist.php (count, comefrom: audio or video), the web page the match screens show while they search: up to
     * count users of the other gender, the newest accounts first, each a link (obdario://userinfo?userid=...) whose
     * text after its "=" is the user's id, which the screens open as that user's profile.
     */
    private JSONObject matchList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        int count = 5;
        try {
            count = Integer.parseInt(String.valueOf(p.get("count")).trim());
        } catch (NumberFormatException e) {
            // the screens always send one; 5 as the voice match's
        }
        List<JSONObject> users = new ArrayList<>(server.users().values());
        java.util.Collections.reverse(users);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>速配</title></head><body><ul>");
        int listed = 0;
        for (JSONObject user : users) {
            if (listed < count && !user.optString("gender").equals(caller.optString("gender"))) {
                html.append("<li><a href=\"obdario://userinfo?userid=").append(user.optString("userid")).append("\">")
                        .append(MeArea.escape(user.optString("nickname"))).append("</a></li>");
                listed++;
            }
        }
        return new JSONObject().put(BackendServer.PAGE, html.append("</ul></body></html>").toString());
    }

    /** The misses sent from the intimacy page (friend/miss_ta), in order: from, to. */
    private final List<String[]> misses = new ArrayList<>();

    /**
     * miss_ta.php (userid): the caller misses the user once more (the intimacy page's miss icon); the answer's miss
     * (IntimacyMissResult.MissBean) counts the caller's misses of the user and the user's of the caller.
     */
    private JSONObject missTa(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        String other = p.get("userid");
        if (server.user(other) == null || me.equals(other)) {
            return BackendServer.error(1, "用户不存在");
        }
        misses.add(new String[]{me, other});
        int mine = 0;
        int theirs = 0;
        for (String[] miss : misses) {
            mine += miss[0].equals(me) && miss[1].equals(other) ? 1 : 0;
            theirs += miss[0].equals(other) && miss[1].equals(me) ? 1 : 0;
        }
        JSONObject miss = new JSONObject();
        miss.put("miss_num", String.valueOf(mine));
        miss.put("miss_txt", "你想了TA" + mine + "次");
        miss.put("all_miss_text", String.valueOf(mine));
        miss.put("all_miss_me_text", String.valueOf(theirs));
        miss.put("top_tips", "想TA+1");
        JSONObject answer = BackendServer.ok("");
        answer.put("miss", miss);
        return answer;
    }

    /** video_match_quit.php: the caller leaves the video speed match search (errno 0 either way). */
    private JSONObject quitVideoMatch(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        videoSearching.remove(caller.optString("userid"));
        return BackendServer.ok("");
    }

    /** Whether that user is searching a speed match (read by tests). */
    boolean isSearching(String userId) {
        return searching.contains(userId);
    }

    /**
     * check_call.php?from=&to=&type= ("call" voice, "video"): the signed-in caller (from) may call
     * the callee (to) when its coins cover one minute at the callee's price ("call_price" on the
     * callee's profile, else the default of the type). Allowed: errno 0 with the callee's
     * voip_switch and the caller's coins; too few coins: 502 with the dialog ("data") that offers
     * a recharge or to cancel; any other refusal: errno 1 with a dialog ("data", a DialogButton) that says why,
     * the form in which CallInviteTask2 reads an error.
     */
    private JSONObject checkCall(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String from = p.get("from");
        String to = p.get("to");
        if (from == null || !from.equals(caller.optString("userid"))) {
            return refusal("呼叫失败", to);
        }
        JSONObject callee = server.user(to);
        if (callee == null) {
            return refusal("用户不存在", to);
        }
        if (to.equals(from)) {
            return refusal("不能呼叫自己", to);
        }
        boolean video = "video".equals(p.get("type"));
        int price = callee.optInt("call_price", video ? VIDEO_PRICE : VOICE_PRICE);
        int coins = caller.optInt("gold");
        if (coins < price) {
            JSONObject answer = BackendServer.error(502, "金币不足");
            JSONObject dialog = new JSONObject();
            dialog.put("title", "金币不足");
            dialog.put("content", "与Ta" + (video ? "视频" : "语音") + "通话每分钟" + price + "金币，你的金币不足");
            JSONObject cancel = new JSONObject();
            cancel.put("text", "取消");
            cancel.put("tag", "");
            JSONObject recharge = new JSONObject();
            recharge.put("text", "去充值");
            recharge.put("tag", "obdario://recharge");
            dialog.put("button", new org.json.JSONArray().put(cancel).put(recharge));
            answer.put("data", dialog);
            return answer;
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("voip_switch", callee.optInt("voip_switch", 0));
        answer.put("goldcoin", String.valueOf(coins));
        return answer;
    }

    /**
     * A call refused: errno 1 and the reason as a dialog with one button ("data"), linked to the
     * callee's profile (the app shows such a dialog only with a link it can open).
     */
    /**
     * get_callbutton.php?from=&to=&comefrom=: the call options of a profile (CallButton under
     * "data"): a voice and a video button with the callee's price a minute, each open (is_call 1)
     * when the signed-in caller (from) calls another user who exists, else locked with the dialog
     * ("button") that says why.
     */
    private JSONObject callButtons(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String from = p.get("from");
        String to = p.get("to");
        JSONObject callee = server.user(to);
        String reason = from == null || !from.equals(caller.optString("userid")) ? "呼叫失败"
                : callee == null ? "用户不存在" : to.equals(from) ? "不能呼叫自己" : null;
        JSONObject data = new JSONObject();
        data.put("voice_button", callOption("语音通话", callee == null ? VOICE_PRICE : callee.optInt("call_price", VOICE_PRICE), reason, to));
        data.put("video_button", callOption("视频通话", callee == null ? VIDEO_PRICE : callee.optInt("call_price", VIDEO_PRICE), reason, to));
        data.put("is_show_cancel", "1");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject callOption(String kind, int price, String reason, String callee) throws JSONException {
        JSONObject option = new JSONObject();
        option.put("desc", kind + "(" + price + "金币/分钟)");
        option.put("is_call", reason == null ? 1 : 0);
        if (reason != null) {
            option.put("button", refusal(reason, callee).getJSONObject("data"));
        }
        return option;
    }

    private static JSONObject refusal(String reason, String callee) throws JSONException {
        JSONObject answer = BackendServer.error(1, reason);
        JSONObject dialog = new JSONObject();
        dialog.put("status", "1");
        dialog.put("tag", "obdario://userinfo?userid=" + callee);
        dialog.put("title", "提示");
        dialog.put("content", reason);
        JSONObject button = new JSONObject();
        button.put("text", "知道了");
        button.put("tag", "");
        dialog.put("button", new JSONArray().put(button));
        answer.put("data", dialog);
        return answer;
    }

    /**
     * chatterbox_send.php?userid_to=: the signed-in user sends a chat box to userid_to. It becomes
     * the newest message of their conversation (MsgType "ChatBox", from the sender), and the answer
     * carries the box card (ChatBoxSendBean.data).
     */
    private JSONObject sendChatBox(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String from = caller.optString("userid");
        String to = p.get("userid_to");
        JSONObject receiver = server.user(to);
        if (receiver == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (to.equals(from)) {
            return BackendServer.error(1, "不能发给自己");
        }
        long now = System.currentTimeMillis();
        String title = caller.optString("nickname") + "送你一个聊天宝箱";
        JSONObject content = new JSONObject();
        content.put("Message", title);
        content.put("MsgType", "ChatBox");
        content.put("MsgID", "m" + nextMessageId++);
        content.put("nickname", caller.optString("nickname"));
        content.put("is_read", 0);
        JSONObject message = new JSONObject();
        message.put("time", time(now));
        message.put("fromid", from);
        message.put("toid", to);
        message.put("msgcontent", content);
        messages.add(message);

        JSONObject box = new JSONObject();
        box.put("status", "0");
        box.put("cteated_at", String.valueOf(now / 1000));   // seconds, and the window it stays open (ChatBoxViewAdapter)
        box.put("expire_time", String.valueOf(CHAT_BOX_HOURS * 3600L));
        JSONObject card = new JSONObject();
        card.put("title", title);
        card.put("desc", "回复Ta即可开启宝箱");
        card.put("card_list", new JSONArray());
        card.put("box_info", box);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", card);
        return answer;
    }

    /**
     * h_config_list.php?limit=&offset=&timeStamp=: the signed-in user's conversations, newest
     * first, one per partner: its last message ("msg"), the messages the partner sent that the user
     * has not answered since ("new_num"), the top flag and the partner's profile ("userinfo"). The
     * page (offset, limit) goes as a JSON string in "data" with next_page ("0" on the last page)
     * and the time stamp of the answer.
     */
    private JSONObject conversationList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        Map<String, JSONObject> lastByPartner = new LinkedHashMap<>();
        Map<String, Integer> unanswered = new LinkedHashMap<>();
        for (JSONObject message : messages) {
            String from = message.optString("fromid");
            String to = message.optString("toid");
            if (!me.equals(from) && !me.equals(to)) {
                continue;
            }
            String partner = me.equals(from) ? to : from;
            lastByPartner.remove(partner);
            lastByPartner.put(partner, message);
            unanswered.put(partner, me.equals(from) ? 0 : unanswered.getOrDefault(partner, 0) + 1);
        }
        List<String> partners = new ArrayList<>(lastByPartner.keySet());
        java.util.Collections.reverse(partners);
        int offset = Math.max(0, toInt(p.get("offset"), 0));
        int limit = Math.max(1, toInt(p.get("limit"), 20));
        JSONArray list = new JSONArray();
        for (int i = offset; i < Math.min(partners.size(), offset + limit); i++) {
            String partner = partners.get(i);
            JSONObject entry = new JSONObject();
            entry.put("msg", lastByPartner.get(partner));
            entry.put("new_num", String.valueOf(unanswered.get(partner)));
            entry.put("flag_top", pinned.getOrDefault(me, java.util.Collections.emptySet()).contains(partner) ? "1" : "0");
            // the partner's public profile: never its mobile, password or coins
            JSONObject profile = server.user(partner);
            JSONObject userInfo = new JSONObject();
            userInfo.put("userid", partner);
            if (profile != null) {
                userInfo.put("nickname", profile.optString("nickname"));
                userInfo.put("gender", profile.optString("gender"));
                userInfo.put("avatar", profile.optString("avatar"));
            }
            entry.put("userinfo", userInfo);
            list.put(entry);
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        page.put("next_page", offset + limit < partners.size() ? "1" : "0");
        page.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page.toString());
        return answer;
    }

    /**
     * get_quick_message.php: the signed-in user's quick replies, pinned ones first (QuickMessageResult:
     * page texts, show_add_emoji and "data").
     */
    private JSONObject quickMessages(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<JSONObject> mine = quickMessagesOf(caller.optString("userid"));
        JSONArray data = new JSONArray();
        for (JSONObject m : mine) {
            if ("1".equals(m.optString("is_top"))) {
                data.put(m);
            }
        }
        for (JSONObject m : mine) {
            if (!"1".equals(m.optString("is_top"))) {
                data.put(m);
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("page_title", "快捷回复");
        answer.put("add_page_title", "添加快捷回复");
        answer.put("add_page_tips", "最多" + MAX_QUICK_LENGTH + "个字");
        answer.put("long_click_top", "1");
        answer.put("show_add_emoji", "1");
        answer.put("data", data);
        return answer;
    }

    /** Longest quick reply the server keeps. */
    static final int MAX_QUICK_LENGTH = 50;

    private List<JSONObject> quickMessagesOf(String userId) throws JSONException {
        List<JSONObject> mine = quickMessages.get(userId);
        if (mine == null) {
            mine = new ArrayList<>();
            for (String text : STARTING_QUICK_REPLIES) {
                mine.add(quickMessage(text, "1"));
            }
            quickMessages.put(userId, mine);
        }
        return mine;
    }

    private JSONObject quickMessage(String content, String type) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("id", "q" + nextQuickId++);
        m.put("content", content);
        m.put("type", type);
        m.put("is_top", "0");
        m.put("can_top", "1");
        return m;
    }

    /**
     * quick_message_action.php?act=&id=&content=: act 1 adds the content as the user's own reply
     * (type "0"), 3 deletes one of the user's own replies, 6 pins and 7 unpins a reply.
     */
    private JSONObject quickMessageAction(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<JSONObject> mine = quickMessagesOf(caller.optString("userid"));
        String act = String.valueOf(p.get("act"));
        if ("1".equals(act)) {
            String content = decode(p.get("content")).trim();
            if (content.isEmpty()) {
                return BackendServer.error(1, "内容不能为空");
            }
            if (content.length() > MAX_QUICK_LENGTH) {
                return BackendServer.error(1, "最多" + MAX_QUICK_LENGTH + "个字");
            }
            for (JSONObject m : mine) {
                if (content.equals(m.optString("content"))) {
                    return BackendServer.error(1, "该快捷回复已存在");
                }
            }
            mine.add(quickMessage(content, "0"));
            return BackendServer.ok("添加成功");
        }
        JSONObject target = null;
        for (JSONObject m : mine) {
            if (m.optString("id").equals(p.get("id"))) {
                target = m;
            }
        }
        if (target == null) {
            return BackendServer.error(1, "快捷回复不存在");
        }
        switch (act) {
            case "3":
                if (!"0".equals(target.optString("type"))) {
                    return BackendServer.error(1, "系统快捷回复不能删除");
                }
                mine.remove(target);
                return BackendServer.ok("删除成功");
            case "6":
            case "7":
                target.put("is_top", "6".equals(act) ? "1" : "0");
                return BackendServer.ok("6".equals(act) ? "置顶成功" : "已取消置顶");
            default:
                return BackendServer.error(1, "未知操作");
        }
    }

    /** user_message_top.php (to, type "1" pin, "2" unpin): h_config_list gives the flag back. */
    private JSONObject pin(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String to = p.get("to");
        if (server.user(to) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        java.util.Set<String> mine = pinned.computeIfAbsent(caller.optString("userid"), k -> new java.util.LinkedHashSet<>());
        if ("1".equals(p.get("type"))) {
            mine.add(to);
            return BackendServer.ok("置顶成功");
        } else if ("2".equals(p.get("type"))) {
            mine.remove(to);
            return BackendServer.ok("已取消置顶");
        }
        return BackendServer.error(1, "参数错误");
    }

    /**
     * del_history_message.php (from, to, type, msgid): the signed-in user (from) deletes the
     * messages with to: all of them for type "all", else the one msgid. The answer counts them.
     */
    private JSONObject deleteHistory(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        if (!me.equals(p.get("from"))) {
            return BackendServer.error(1, "无权删除");
        }
        String partner = p.get("to");
        boolean all = "all".equals(p.get("type"));
        int removed = 0;
        for (java.util.Iterator<JSONObject> it = messages.iterator(); it.hasNext(); ) {
            JSONObject m = it.next();
            boolean pair = (me.equals(m.optString("fromid")) && String.valueOf(partner).equals(m.optString("toid")))
                    || (me.equals(m.optString("toid")) && String.valueOf(partner).equals(m.optString("fromid")));
            JSONObject content = m.optJSONObject("msgcontent");
            if (pair && (all || (content != null && content.optString("MsgID").equals(p.get("msgid"))))) {
                it.remove();
                removed++;
            }
        }
        JSONObject answer = BackendServer.ok("删除成功");
        answer.put("count", removed);
        return answer;
    }

    /**
     * chat_bg_init.php (userid: the partner): the backgrounds the server offers, none of them
     * charged (is_c "0", no check before use); the first is the default.
     */
    private JSONObject chatBackgrounds(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray list = new JSONArray();
        for (String[] bg : BACKGROUNDS) {
            JSONObject item = new JSONObject();
            item.put("bg_id", bg[0]);
            item.put("s_bg", backgroundPicture(server, bg, "_s"));
            item.put("b_bg", backgroundPicture(server, bg, ""));
            item.put("is_default", bg[0].equals(BACKGROUNDS[0][0]) ? "1" : "0");
            item.put("is_c", "0");
            list.put(item);
        }
        JSONObject data = new JSONObject();
        data.put("bottom_text", "设置后仅对当前聊天生效");
        data.put("list", list);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * The address of a background's picture on the object store (a plain picture of its own
     * colour, put there when first offered).
     */
    private static String backgroundPicture(BackendServer server, String[] bg, String size) {
        String key = "chat_bg/" + bg[1] + size + ".png";
        if (server.objects.get(key) == null) {
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(9, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 16; y++) {
                    picture.setRGB(x, y, 0x203040 * (Integer.parseInt(bg[0]) + 1));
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
     * set_chat_bg.php (userid: the partner, bg_id): one of the offered backgrounds for that chat,
     * kept on the caller's account as "chat_bg_" and the partner's id.
     */
    private JSONObject setChatBackground(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String id = p.get("bg_id") != null ? p.get("bg_id") : p.get("id");
        for (String[] bg : BACKGROUNDS) {
            if (bg[0].equals(id)) {
                caller.put("chat_bg_" + p.get("userid"), id);
                JSONObject answer = BackendServer.ok("设置成功");
                answer.put("bg_id", id);
                return answer;
            }
        }
        return BackendServer.error(1, "背景不存在");
    }

    /**
     * intimacy_symbol.php (userid): the signed-in user's intimacy with userid, one point for each
     * message between them on this server (greetings and chat boxes here, the chat's messages on the
     * message server), and the symbols it has reached (status "1").
     */
    private JSONObject intimacySymbol(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        String partner = p.get("userid");
        JSONObject other = server.user(partner);
        if (other == null) {
            return BackendServer.error(1, "用户不存在");
        }
        int points = 0;
        String since = "";
        for (JSONObject m : messages) {
            boolean pair = (me.equals(m.optString("fromid")) && partner.equals(m.optString("toid")))
                    || (me.equals(m.optString("toid")) && partner.equals(m.optString("fromid")));
            if (pair) {
                if (points == 0) {
                    since = m.optString("time");
                }
                points++;
            }
        }
        List<Long> chatted = server.area(MessagesArea.class).sentBetween(me, partner);
        if (points == 0 && !chatted.isEmpty()) {
            since = time(chatted.get(0));
        }
        points += chatted.size();
        JSONArray items = new JSONArray();
        for (Object[] symbol : SYMBOLS) {
            JSONObject item = new JSONObject();
            item.put("tag", symbol[1]);
            item.put("title", symbol[2]);
            item.put("desc", "亲密度达到" + symbol[0]);
            item.put("status", points >= (Integer) symbol[0] ? "1" : "0");
            items.put(item);
        }
        JSONObject userInfo = new JSONObject();
        userInfo.put("userid", partner);
        userInfo.put("nickname", other.optString("nickname"));
        userInfo.put("avatar", other.optString("avatar"));
        userInfo.put("gender", other.optString("gender"));
        JSONObject preview = new JSONObject();
        preview.put("time", since.isEmpty() ? "" : "相识于" + since.substring(0, 10));
        preview.put("tips_new", points == 0 ? "还没有聊过天，去打个招呼吧" : "你们已互动" + points + "次");
        JSONObject detail = new JSONObject();
        detail.put("count", "亲密度 <b>" + points + "</b>");
        detail.put("items", items);
        JSONObject data = new JSONObject();
        data.put("title_text", "亲密标识");
        data.put("userinfo", userInfo);
        data.put("preview", preview);
        data.put("detail", detail);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * friendly_detail.php (userid, comefrom): the intimacy page of the signed-in user and userid
     * (IntimacyDetailsBean): their intimacy (one point a message between them, as intimacy_symbol
     * counts), the symbols' levels, both users, the karma stone and the CP entry (the page appends
     * the partner's userid to its link).
     */
    private JSONObject friendlyDetail(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        String partner = p.get("userid");
        JSONObject other = server.user(partner);
        if (other == null) {
            return BackendServer.error(1, "用户不存在");
        }
        int points = server.area(MessagesArea.class).sentBetween(me, partner).size();
        for (JSONObject m : messages) {
            points += (me.equals(m.optString("fromid")) && partner.equals(m.optString("toid")))
                    || (me.equals(m.optString("toid")) && partner.equals(m.optString("fromid"))) ? 1 : 0;
        }
        JSONArray levels = new JSONArray();
        String reached = "";
        int level = 0;
        int next = 0;
        for (int i = 0; i < SYMBOLS.length; i++) {
            int max = (Integer) SYMBOLS[i][0];
            levels.put(new JSONObject().put("level", String.valueOf(i + 1)).put("title", SYMBOLS[i][2])
                    .put("min", String.valueOf(i == 0 ? 0 : (Integer) SYMBOLS[i - 1][0])).put("max", String.valueOf(max)));
            if (points >= max) {
                reached = (String) SYMBOLS[i][2];
                level = i + 1;
            } else if (next == 0) {
                next = max - points;
            }
        }
        JSONObject data = new JSONObject();
        data.put("userinfo", new JSONObject().put("avatar", caller.optString("avatar")).put("tag", ""));
        data.put("userinfo_friend", new JSONObject().put("userid", partner).put("nickname", other.optString("nickname"))
                .put("avatar", other.optString("avatar")).put("tag", ""));
        data.put("friendly_info", new JSONObject().put("title", "亲密度 " + points)
                .put("text", points == 0 ? "还没有聊过天，去打个招呼吧" : "你们已互动" + points + "次")
                .put("level_name", level == 0 ? "未相识" : reached).put("level_text", "Lv" + level)
                .put("val", String.valueOf(points)).put("next_level_need", String.valueOf(next)));
        data.put("friendly_level", levels);
        data.put("karma_stone", new JSONObject().put("title", "三生石").put("svga_img", "").put("svga_img_frame", "")
                .put("tag", "obdario://karma_stone?scene=intimacy&from_userid=" + me + "&to_userid=" + partner + "&to_user_name=" + other.optString("nickname")));
        data.put("cp_entrance", new JSONObject().put("icon", "").put("text", "组CP").put("tag", "obdario://cp_entrance?comefrom=intimacy"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** intimacy_view_config.php: each symbol's level (QinmiduViewConfig: min, max), as friendly_detail gives them. */
    private static JSONObject intimacyViewConfig() throws JSONException {
        JSONArray levels = new JSONArray();
        for (int i = 0; i < SYMBOLS.length; i++) {
            levels.put(new JSONObject().put("min", String.valueOf(i == 0 ? 0 : (Integer) SYMBOLS[i - 1][0]))
                    .put("max", String.valueOf(SYMBOLS[i][0])).put("icon", "").put("animation_type", ""));
        }
        return BackendServer.ok("").put("data", levels);
    }

    /** light.php (userid: whom the signed-in user lights): once a day a pair. */
    private JSONObject light(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        String to = p.get("userid");
        if (server.user(to) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (me.equals(to)) {
            return BackendServer.error(1, "不能为自己爆灯");
        }
        String today = time(System.currentTimeMillis()).substring(0, 10);
        for (JSONObject l : lights) {
            if (me.equals(l.optString("from")) && to.equals(l.optString("to")) && l.optString("time").startsWith(today)) {
                return BackendServer.error(1, "今天已经为Ta爆过灯了");
            }
        }
        JSONObject l = new JSONObject();
        l.put("from", me);
        l.put("to", to);
        l.put("time", time(System.currentTimeMillis()));
        lights.add(l);
        JSONObject answer = BackendServer.ok("爆灯成功");
        answer.put("tag", "");
        return answer;
    }

    /**
     * light_list.php?type=&page=: "mylight" lists whom the signed-in user lit, "lightme" who lit
     * the user, newest first, 20 a page; me_like_sum counts the lights the user received.
     */
    private JSONObject lightList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        boolean mine = "mylight".equals(p.get("type"));
        List<JSONObject> rows = new ArrayList<>();
        int received = 0;
        for (JSONObject l : lights) {
            if (me.equals(l.optString("to"))) {
                received++;
            }
            if (me.equals(l.optString(mine ? "from" : "to"))) {
                rows.add(0, l);
            }
        }
        int page = Math.max(1, toInt(p.get("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(rows.size(), page * 20); i++) {
            JSONObject l = rows.get(i);
            String other = l.optString(mine ? "to" : "from");
            JSONObject profile = server.user(other);
            JSONObject row = new JSONObject();
            row.put("userid", other);
            row.put("nickname", profile == null ? "" : profile.optString("nickname"));
            row.put("avatar", profile == null ? "" : profile.optString("avatar"));
            row.put("gender", profile == null ? "" : profile.optString("gender"));
            row.put("dateline", l.optString("time"));
            data.put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        answer.put("me_like_sum", String.valueOf(received));
        return answer;
    }

    /**
     * chat_square_list.php (userid, page, keyword): the families' chat rooms (family/family_info of
     * the social area) whose name holds the keyword, most members first.
     */
    private JSONObject chatSquare(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String keyword = decode(p.get("keyword"));
        List<JSONObject> rooms = new ArrayList<>();
        for (String id : server.area(SocialArea.class).familyIds()) {
            Map<String, String> q = new LinkedHashMap<>();
            q.put("id", id);
            JSONObject info = server.call("family/family_info", q, caller);
            if (info == null || info.optInt("errno") != 0) {
                continue;
            }
            JSONObject family = info.getJSONObject("data");
            String name = family.optString("name");
            if (!keyword.isEmpty() && !name.contains(keyword)) {
                continue;
            }
            JSONObject room = new JSONObject();
            room.put("room_id", id);
            room.put("name", name);
            room.put("avatar", family.optString("logo"));
            room.put("count", family.optString("member_num"));
            rooms.add(room);
        }
        rooms.sort((a, b) -> Integer.compare(toInt(b.optString("count"), 0), toInt(a.optString("count"), 0)));
        int page = Math.max(1, toInt(p.get("page"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(rooms.size(), page * 20); i++) {
            list.put(rooms.get(i));
        }
        JSONObject tab = new JSONObject();
        tab.put("name", "聊天广场");
        tab.put("tab", "square");
        tab.put("show_loc", "0");
        JSONObject answer = BackendServer.ok("");
        answer.put("total_count", String.valueOf(rooms.size()));
        answer.put("tab_list", new JSONArray().put(tab));
        answer.put("list", list);
        return answer;
    }

    private static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLDecoder.decode(value, "UTF-8");
        } catch (Exception notEncoded) {
            return value;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException notANumber) {
            return fallback;
        }
    }

    /**
     * visitor_new_count.php (comefrom): the visits to the caller's profile since its last ask
     * ("visitme": "_new" their number, "image" the newest visitor's avatar); no CP invites.
     */
    private JSONObject visitorNewCount(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String me = caller.optString("userid");
        List<String[]> visits = server.visits();
        int fresh = 0;
        String image = "";
        for (int i = visitsSeen.getOrDefault(me, 0); i < visits.size(); i++) {
            if (me.equals(visits.get(i)[1])) {
                fresh++;
                JSONObject visitor = server.user(visits.get(i)[0]);
                image = visitor == null ? "" : visitor.optString("avatar");
            }
        }
        visitsSeen.put(me, visits.size());
        JSONObject answer = BackendServer.ok("");
        JSONObject visitMe = new JSONObject();
        visitMe.put("_new", String.valueOf(fresh));
        visitMe.put("image", image);
        answer.put("visitme", visitMe);
        answer.put("cp_invited_num", "0");
        answer.put("cp_new_icon", "0");
        return answer;
    }

    /**
     * get_gif.php (keyword, offset, limit, comefrom): the stickers kept under the keyword, each
     * with its animated original and thumbnail on this server (ChatGifBean); none for another word.
     */
    private JSONObject gifs(Map<String, String> p) throws JSONException {
        String keyword = String.valueOf(p.get("keyword"));
        JSONArray data = new JSONArray();
        for (int k = 0; k < STICKERS.length; k++) {
            if (!STICKERS[k][0].equals(keyword)) {
                continue;
            }
            for (int i = 1; i < STICKERS[k].length; i++) {
                data.put(sticker(k, i));
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The sticker i of the keyword row k, as ChatGifBean reads it. */
    private static JSONObject sticker(int k, int i) throws JSONException {
        String id = k + "_" + i;
        JSONObject sticker = new JSONObject();
        sticker.put("id", id);
        sticker.put("name", STICKERS[k][i]);
        sticker.put("show_name", STICKERS[k][i]);
        for (String size : new String[]{"origin", "thumb"}) {
            JSONObject picture = new JSONObject();
            picture.put("url", "https://chatcdn." + BackendServer.DOMAIN + "/gif/" + id + ("thumb".equals(size) ? "_s" : "") + ".webp");
            picture.put("w", "thumb".equals(size) ? "120" : "240");
            picture.put("h", "thumb".equals(size) ? "120" : "240");
            sticker.put(size, picture);
        }
        return sticker;
    }

    /**
     * recommend_list.php?offset=&limit=&emoji_type=&keyword=: the stickers of the emoji panel's
     * sticker pages and the sticker search (SmRecmdListBean): with a keyword those whose keyword or
     * name holds it, else all of them, as hot_imgs from the offset on; the keywords as hot_tags.
     */
    private JSONObject recommendedStickers(Map<String, String> p) throws JSONException {
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        int offset = p.get("offset") == null || p.get("offset").isEmpty() ? 0 : Integer.parseInt(p.get("offset"));
        JSONArray found = new JSONArray();
        for (int k = 0; k < STICKERS.length; k++) {
            for (int i = 1; i < STICKERS[k].length; i++) {
                if (keyword.isEmpty() || STICKERS[k][0].contains(keyword) || STICKERS[k][i].contains(keyword)) {
                    found.put(sticker(k, i));
                }
            }
        }
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.length(); i++) {
            page.put(found.get(i));
        }
        JSONObject data = new JSONObject();
        data.put("hot_imgs", page);
        data.put("hot_tags", gifKeywords());
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The caller's collected stickers (made empty on first use). */
    private synchronized List<JSONObject> collectionOf(JSONObject caller) {
        return collections.computeIfAbsent(caller.optString("userid"), k -> new ArrayList<>());
    }

    /** get_expression_list.php?offset=&limit=: the caller's collection (ExpressBean's data) from the offset. */
    private synchronized JSONObject collection(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<JSONObject> mine = collectionOf(caller);
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "300"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < mine.size() && i < offset + limit; i++) {
            page.put(mine.get(i));
        }
        return BackendServer.ok("").put("data", page);
    }

    /**
     * add_expression.php (type, data: [{src_url, file_md5, e_id}]): each picture, which must be on
     * the object store under src_url (its thumbnail under src_url.thumb.jpg), goes to the front of
     * the caller's collection; a picture whose md5 the collection already holds is refused. The
     * answer's data are the stickers added.
     */
    private synchronized JSONObject collect(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<JSONObject> mine = collectionOf(caller);
        JSONArray asked = new JSONArray(p.getOrDefault("data", "[]"));
        JSONArray added = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject one = asked.getJSONObject(i);
            String key = one.optString("src_url").replaceFirst("^/", "");
            if (server.objects.get(key) == null) {
                return BackendServer.error(1, "表情添加失败，请检查网络");
            }
            for (JSONObject held : mine) {
                if (held.optString("file_md5").equals(one.optString("file_md5"))) {
                    return BackendServer.error(1, "添加失败，已有相同表情！");
                }
            }
            String url = "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key;
            JSONObject sticker = new JSONObject().put("expression_id", String.valueOf(nextExpressionId++)).put("large", url)
                    .put("thumb", server.objects.get(key + ".thumb.jpg") != null ? url + ".thumb.jpg" : url)
                    .put("file_md5", one.optString("file_md5")).put("time", String.valueOf(System.currentTimeMillis() / 1000));
            mine.add(0, sticker);
            added.put(sticker);
        }
        return BackendServer.ok("添加成功").put("data", added);
    }

    /** The ids[] the app sends, in their order. */
    private static List<String> ids(Map<String, String> p) {
        List<String> ids = new ArrayList<>();
        for (String id : p.getOrDefault("ids[]", "").split("\n")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** del_expression.php (ids[]): those stickers leave the caller's collection. */
    private synchronized JSONObject uncollect(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<String> ids = ids(p);
        collectionOf(caller).removeIf(sticker -> ids.contains(sticker.optString("expression_id")));
        return BackendServer.ok("删除成功");
    }

    /**
     * set_expression_order.php (ids[]): each sticker in turn goes to the front of the caller's
     * collection (the app sends them last first, so they end up first in the order it shows).
     */
    private synchronized JSONObject moveCollectedToFront(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<JSONObject> mine = collectionOf(caller);
        for (String id : ids(p)) {
            for (JSONObject sticker : new ArrayList<>(mine)) {
                if (id.equals(sticker.optString("expression_id"))) {
                    mine.remove(sticker);
                    mine.add(0, sticker);
                }
            }
        }
        return BackendServer.ok("移动成功");
    }

    /**
     * The chat emoji panel's tabs (the after configuration's chat_emoji, EmojiFunctionBean): the
     * emoji, the collection, the stickers and the sticker search (functions 0, 1, 3, 4).
     */
    static JSONArray chatEmojiTabs() throws JSONException {
        JSONArray tabs = new JSONArray();
        String[][] rows = {{"0", "fuction_emoji"}, {"1", "fuction_animation"}, {"3", "fuction_shanmeng"}, {"4", "search_fuction_emoji"}};
        for (String[] row : rows) {
            tabs.put(new JSONObject().put("emoji_function", Integer.parseInt(row[0])).put("emoji_type", row[1]));
        }
        return tabs;
    }

    /** The caller's flash chat with the partner: {status, package id, price, until}, status "0" when never bought. */
    private synchronized String[] flashChat(String me, String partner) {
        String[] chat = flashChats.getOrDefault(me, new LinkedHashMap<>()).get(partner);
        return chat == null ? new String[]{"0", "", "", "0"} : chat;
    }

    /**
     * The flash chat icon of a partner's profile read by another user (UserInfo.flash_chat, which
     * the chat bar shows in model "2" for status "1" on and "2" not on).
     */
    JSONObject flashChatIcon(BackendServer server, String me, String partner) throws JSONException {
        JSONObject bean = new JSONObject();
        bean.put("model", "2");
        bean.put("status", "1".equals(flashChat(me, partner)[0]) ? "1" : "2");
        bean.put("icon", "https://img." + server.getBaseDomain() + "/flash_chat/icon.png");
        return bean;
    }

    /**
     * get_flash_chat_popup.php?userid=: the flash chat page for the caller with that partner
     * (FlashChatPopupBean's data): the switch ("0" never bought, "1" on, "2" off), the packages
     * with the one last bought (else the first) selected, and the button texts.
     */
    private JSONObject flashChatPopup(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject partner = server.user(p.get("userid"));
        if (partner == null || partner.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "用户不存在");
        }
        String[] chat = flashChat(caller.optString("userid"), partner.optString("userid"));
        JSONObject data = new JSONObject();
        data.put("title", "https://img." + server.getBaseDomain() + "/flash_chat/title.png");
        data.put("sub_title", "与" + partner.optString("nickname") + "闪聊");
        data.put("desc", "你的金币：" + caller.optInt("gold"));
        data.put("switch_status", chat[0]);
        JSONArray packages = new JSONArray();
        for (String[] row : FLASH_PACKAGES) {
            JSONObject pack = new JSONObject();
            pack.put("id", row[0]);
            pack.put("time_seconds", row[1]);
            pack.put("price", row[2]);
            pack.put("price_text", row[2] + "金币");
            pack.put("time_label", row[3]);
            pack.put("time_label_text", row[4]);
            pack.put("is_custom", "0");
            pack.put("selected", row[0].equals(chat[1]) || (chat[1].isEmpty() && row == FLASH_PACKAGES[0]) ? "1" : "0");
            packages.put(pack);
        }
        data.put("package_list", packages);
        data.put("button_text", "开启闪聊");
        data.put("button_open", "保存");
        data.put("button_close", "关闭闪聊");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * set_flash_chat_setting.php?flash_chat=&to_userid=&p_id=&price=: "1" turns flash chat with the
     * partner on for the package, its price taken off the caller's coins (refused when they fall
     * short); "0" turns it off.
     */
    private JSONObject setFlashChat(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject partner = server.user(p.get("to_userid"));
        if (partner == null || partner.optString("userid").equals(caller.optString("userid"))) {
            return BackendServer.error(1, "用户不存在");
        }
        String me = caller.optString("userid");
        String[] chat = flashChat(me, partner.optString("userid"));
        if ("0".equals(p.get("flash_chat"))) {
            synchronized (this) {
                flashChats.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(partner.optString("userid"), new String[]{"2", chat[1], chat[2], chat[3]});
            }
            return BackendServer.ok("闪聊已关闭");
        }
        String[] pack = null;
        for (String[] row : FLASH_PACKAGES) {
            if (row[0].equals(p.get("p_id"))) {
                pack = row;
            }
        }
        if (pack == null) {
            return BackendServer.error(1, "请选择闪聊套餐");
        }
        int price = Integer.parseInt(pack[2]);
        int coins = caller.optInt("gold");
        if (coins < price) {
            return BackendServer.error(1, "金币不足");
        }
        caller.put("gold", coins - price);
        long until = System.currentTimeMillis() / 1000 + Long.parseLong(pack[1]);
        synchronized (this) {
            flashChats.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(partner.optString("userid"), new String[]{"1", pack[0], pack[2], String.valueOf(until)});
        }
        return BackendServer.ok("闪聊已开启");
    }

    /**
     * get_treeport.php (to): the pair's love tree as a dialog (LoveTreeResult.button): how far their
     * intimacy (intimacy_symbol) has grown it, the last symbol reached and the messages counted.
     */
    private JSONObject loveTree(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject symbols = intimacySymbol(server, Collections.singletonMap("userid", p.getOrDefault("to", "")), caller);
        JSONObject data = symbols.optJSONObject("data");
        if (data == null) {
            return symbols;
        }
        String reached = "还未发芽";
        JSONArray items = data.getJSONObject("detail").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if ("1".equals(items.getJSONObject(i).optString("status"))) {
                reached = items.getJSONObject(i).optString("title");
            }
        }
        JSONObject dialog = new JSONObject();
        dialog.put("text", "爱情树");
        dialog.put("content", "你和" + data.getJSONObject("userinfo").optString("nickname") + "的爱情树：" + reached
                + "，" + data.getJSONObject("preview").optString("tips_new"));
        JSONObject button = new JSONObject();
        button.put("text", "知道了");
        button.put("tag", "");
        dialog.put("button", new JSONArray().put(button));
        JSONObject answer = BackendServer.ok("");
        answer.put("button", dialog);
        return answer;
    }
}
