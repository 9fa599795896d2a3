package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend of the "me" area (settings and wallet): the black list
 * (friend/addblack, friend/blacklist, friend/revertblack; friend/users_blacklist: its user ids) and the recharge orders
 * (payment/product_list, recharge_list, payment/order_commit, payment/pay_callback) and the settings switches (setting/common_setting,
 * setting/setconfig). Answers are computed from the requests and the
 * state kept here; the signed-in caller comes from BackendServer.
 *
 * Settings: the switches of the general settings page (setting/common_setting) with each user's
 * own state, changed by setting/setconfig, and its entry rows (network check, font size, the chat
 * and discover pages' settings); with scene=chat or scene=discover, that page's switches.
 *
 * TV wall (the discover page's 显示电视墙, which friend/discover hands on as show_tv_wall): webad/ad with flag 19 answers
 * the wall's item, its page webad/tv_wall (the discover tab's web view loads it): the last big gifts sent (a gift of
 * TV_WALL_PRICE coins or more), newest first.
 *
 * Verification (user/get_verifyinfo): the caller's verifications from the account: the phone one
 * is done when the account has a mobile (a tap says so), the real-person one follows the
 * account's avatar_verify ("0" or none: not started, asked first, then obdario://avatar_verify;
 * "3": submitted, pending; "1": done). The real-person photo (user/avatar_verify, a multipart
 * "imageurl" file) sets it to "3": the photo waits for a review that nothing here performs, so it
 * never passes. The photo page's reward tips (user/user_ext_conf, comefrom show_your_photo) tell
 * an account that has not sent one the coins a passed verification gives.
 * Education, house and car verification (rows with obdario://verify?type=, which VerifyNavigator
 * opens after check_verify_status; verify_init gives the page's texts): a submission
 * (user_education_verify, user_house_verify, user_car_verify) is kept pending, as the real-person one.
 * A profile (u/userinfo) carries the same verifications as certification_info (its auth row).
 *
 * Guards (friend/mywatch, friend/watchme): a user guards those they sent gifts to (gift/gift_send,
 * as BackendServer records them), by the coins given (friendly); the one who gave a user the
 * most is that user's guardian angel (is_angel "1"), the others are guards ("0"). A profile
 * carries its user's angel (watch_angle, through angelOf), and friend/watchlist gives any user's
 * guards with the angel (angel_info) for the guard page. Guarding a user outright (user/watch_user:
 * userid) costs one coin more than their angel gave (at least GUARD_LEAST), which counts as given to
 * them, so the caller becomes their angel; user/get_userinfo_guard (userid) gives the guard dialog
 * that price, the angel's avatar and the button's words (the angel's own: 提升亲密度). A guard ends when
 * the guarded user puts the guard out (friend/reject_watch: userid, the guard) or the guard gives it up
 * (friend/dissolve_watch: userid, the guarded user, without type): the coins given until then no longer
 * count. dissolve_watch's type "1" makes the guard anonymous (a row's anonymity "1"), "2" undoes it.
 *
 * Tasks (member/task, member/getreward): the newbie tasks (a bound mobile, an avatar, an invited
 * friend) are done from the account, the daily ones (signing in, a gift sent today) from the day;
 * a done task (status "1") gives its coins once when claimed (then "3"), one not done is "2".
 *
 * Avatar frames (setting/avatar_frame_mall): the mall's groups of frames; a nobility frame is the
 * caller's with their nobility level ("nobility_level" on the account), and until then its tap
 * opens the nobility page for that level (obdario://buy_privilege?toLevel=). A coin frame opens its page
 * (obdario://avatar_frame_info?avatar_frame_id=, setting/avatar_frame_detail): its name, price, how it
 * is had and for how long.
 *
 * Inviting friends (share/shareapi, member/share_log): the caller's invitation (their id as the
 * invite code, in the invite link) by channel; a share reported makes the day's share task done. A saved picture or
 * video carries its user's invite code (share/watermark, touserid and type: kept as asked).
 * Ads of the app's own ad host besides the TV wall (webad/ad with another flag, webad/ad_live): none kept, so none given.
 *
 * Invitation red packets (live/invite_list, live/receivepackets): each account that gave the
 * caller's invite code (their id) as its inviter on the profile page (u/setinfo's inviter) brings
 * the caller a cash red packet of INVITE_PACKET yuan, grabbed once (receivepackets with the
 * invitee's id); the list gives the invitees with their packets (packetstime "0": ready to grab,
 * else the seconds until tomorrow, when a grabbed one is done for the day), the number invited
 * (usernum) and the cash grabbed (moneynum, kept on the account as packet_money).
 *
 * The props store (mall/prop_mall): a section of the rings on sale (as setting/ring_mall lists
 * them; a ring opens its page, where it is bought) and one of the avatar frames sold for coins (each
 * opening its page, obdario://avatar_frame_info?avatar_frame_id=). The super numbers
 * (mall/super_name_index): the page with the numbers on sale and its box for a wanted number, which
 * mall/super_name_feedback (keyword: 5-8 digits) keeps on the account ("super_name_wishes").
 *
 * The me tab's top row (the start configuration's nav, from nav()): CP, the guards, recharge, each
 * with the link (tag) or type that MeNavBinder opens.
 *
 * Album (album/photo_upload_file: file_url, the key the album page stored the photo under): the photo joins the
 * caller's album ("album" on the account), newest first; a key the storage doesn't hold is refused. album/avatar_list
 * (userid) gives that user's album photos, which a profile's header shows.
 *
 * Payment: an order is committed unpaid and only a payment notification from the pay service
 * (payment/notify) marks it paid and adds its coins, or puts its car in the buyer's garage; the pay SDK
 * stand-in never pays, so no notification comes but a test's own, and pay_callback reports the order unpaid.
 */
public class MeArea implements BackendServer.Area {

    /** Coins and price (yuan) of the recharge products, by product id. */
    private static final Map<String, int[]> PRODUCTS = new LinkedHashMap<>();
    /** The VIP and nobility products by product id: no coins, their price (yuan). */
    private static final Map<String, int[]> PRODUCTS_OF_VIP = new LinkedHashMap<>();

    static {
        PRODUCTS.put("1", new int[]{60, 6});
        PRODUCTS.put("2", new int[]{300, 30});
        PRODUCTS.put("3", new int[]{980, 98});
    }

    /**
     * The VIP tiers (vipnew_info): tier title, then its products (id, name, price in yuan, months),
     * and its rights (name, description). The products are sold through order_commit like coins.
     */
    private static final String[][][] VIP_TIERS = {
            {{"VIP"}, {"11", "1个月VIP", "30", "1"}, {"12", "3个月VIP", "88", "3"}, {"专属标识", "昵称旁显示VIP标识"}, {"免费私信", "每天免费私信10条"}},
            {{"SVIP"}, {"21", "1个月SVIP", "68", "1"}, {"进场特效", "进入房间时的专属特效"}},
    };

    /** The nobility levels (nobility_info): level, title, product id, price (yuan), then its rights (name, description). */
    private static final String[][][] NOBLE_LEVELS = {
            {{"1", "骑士", "31", "100"}, {"专属勋章", "骑士勋章"}, {"进场提醒", "进入房间时提醒"}},
            {{"2", "子爵", "32", "300"}, {"专属勋章", "子爵勋章"}, {"防踢", "不被房主踢出"}},
    };

    static {
        for (String[][] level : NOBLE_LEVELS) {
            PRODUCTS_OF_VIP.put(level[0][2], new int[]{0, Integer.parseInt(level[0][3])});
        }
        for (String[][] tier : VIP_TIERS) {
            for (String[] row : tier) {
                if (row.length == 4) {
                    PRODUCTS_OF_VIP.put(row[0], new int[]{0, Integer.parseInt(row[2])});
                }
            }
        }
    }

    /** The server-kept switches of the general settings page: key, name, state of a new account. */
    private static final String[][] SWITCHES = {
            {"family_remind_live", "家族开播提醒", "1"},
            {"summon_message", "召唤消息提醒", "1"},
            {"accept_sys_accost", "接受系统招呼", "1"},
    };
    /** The server-kept switches of the chat page's settings (scene=chat) and of the discover page's (scene=discover). */
    private static final String[][] CHAT_SWITCHES = {
            {"message_list_clean", "自动清理消息列表", "0"},
            {"hide_next_messgae", "默认不展示下一条消息", "1"},
    };
    private static final String[][] DISCOVER_SWITCHES = {
            {"discover_show_live", "发现页展示直播", "1"},
            {"show_tv_wall", "显示电视墙", "1"},
    };
    /** The general settings page's entry rows (key, name), which CommonSettingActivity opens on a tap. */
    private static final String[][] ENTRIES = {
            {"check_network", "网络检测"},
            {"font_size", "字体大小"},
            {"chat_setting", "私聊页管理"},
            {"discover_setting", "发现页管理"},
    };

    /** Per user id, the switches they changed (key to "1" on, "0" off). */
    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    /** Per user id, the users they blocked (user id to the time of blocking), newest last. */
    private final Map<String, LinkedHashMap<String, String>> blacklists = new LinkedHashMap<>();
    /** Every committed order, oldest first. */
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextOrder = 1;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "friend/addblack":
                return addBlack(server, p, caller);
            case "friend/blacklist":
                return blacklist(server, p, caller);
            case "friend/revertblack":
                return revertBlack(p, caller);
            case "friend/users_blacklist":
                return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.ok("")
                        .put("data", new JSONArray(blacklists.getOrDefault(caller.optString("userid"), new LinkedHashMap<>()).keySet()));
            case "setting/common_setting":
                return commonSetting(caller, p.get("scene"));
            case "setting/setconfig":
                return setConfig(p, caller);
            case "webad/ad":
                // the TV wall; the other places' ads (the discover hub's banner, flag 8): none kept
                return "19".equals(p.get("flag")) ? tvWall(server) : BackendServer.ok("").put("data", new JSONArray());
            case "webad/ad_live":
                return BackendServer.ok("");
            case "webad/tv_wall":
                return tvWallPage(server);
            case "setting/vipnew_info":
                return vipInfo(caller);
            case "setting/nobility_info":
                return nobilityInfo(caller);
            case "payment/product_list":
            case "payment/recharge_list":
                return productList(caller);
            case "payment/order_commit":
                return commitOrder(server, p, caller);
            case "payment/notify":
                return payNotice(server, p);
            case "payment/pay_callback":
                return payCallback(p, caller);
            case "user/get_verifyinfo":
                return verifyInfo(caller);
            case "user/avatar_verify":
                return avatarVerify(server, p, caller);
            case "user/check_verify_status":
                return checkVerifyStatus(p.get("comefrom"), caller);
            case "user/verify_init":
                return verifyInit(p.get("comefrom"), caller);
            case "user/user_education_verify":
            case "user/user_house_verify":
            case "user/user_car_verify":
                return submitVerify(endpoint.substring("user/user_".length()), p, caller);
            case "setting/car_list":
            case "setting/car_model_list":
                return carCatalogue(p.get("car_id"), caller);
            case "user/user_ext_conf":
                return "show_your_photo".equals(p.get("comefrom")) ? photoRewardTips(caller) : null;
            case "member/task":
                return taskList(server, caller);
            case "member/getreward":
                return getReward(server, p, caller);
            case "user/signsound_conf":
                return signSoundConf();
            case "user/upmedia":
                return uploadSignSound(server, p, caller);
            case "setting/avatar_frame_mall":
                return avatarFrameMall(server, caller);
            case "setting/avatar_frame_detail":
                return avatarFrameDetail(server, p, caller);
            case "setting/my_avatar_frame_action":
                return avatarFrameAction(p, caller);
            case "user/set_job_conf":
                return jobConfirmations();
            case "user/user_about_me_info":
            case "user/get_user_about_me":
                return aboutMe(server, p, caller);
            case "user/check_set_about_me":
                return caller == null ? BackendServer.error(401, "请先登录") : BackendServer.ok("");
            case "user/set_user_about_me":
                return setAboutMe(p, caller);
            case "friend/mywatch":
                return watchList(server, caller, true);
            case "friend/watchme":
                return watchList(server, caller, false);
            case "friend/watchlist":
                return guardsOf(server, p, caller);
            case "user/get_userinfo_guard":
                return guardDialog(server, p, caller);
            case "user/watch_user":
                return guard(server, p, caller);
            case "friend/reject_watch":
                return caller == null ? BackendServer.error(401, "请先登录") : endGuard(server, p.getOrDefault("userid", ""), caller, null, "已踢除守护");
            case "friend/dissolve_watch":
                return caller == null ? BackendServer.error(401, "请先登录")
                        : endGuard(server, caller.optString("userid"), server.user(p.getOrDefault("userid", "")), p.get("type"), "已解除守护");
            case "mall/prop_mall":
                return propMall(server, caller);
            case "mall/super_name_index":
                return superNameIndex(server, caller);
            case "mall/super_name_detail":
                return superNameDetail(server, p, caller);
            case "mall/super_name_payment":
                return superNamePayment(server, p, caller);
            case "mall/super_name_feedback":
                return superNameWish(p, caller);
            case "mall/super_name_hot":
                return superNameHot(server, caller);
            case "mall/super_name_search":
                return superNameSearch(server, p, caller);
            case "share/shareapi":
                return shareInfo(server, caller);
            case "share/watermark":
                return watermark(server, p, caller);
            case "member/share_log":
                return shareLog(p, caller);
            case "live/invite_list":
                return inviteList(server, caller);
            case "live/receivepackets":
                return receiveInvitePacket(server, p, caller);
            case "payment/credit_list":
                return creditList(server, p, caller);
            case "mall/withdraw_cash":
                return withdrawCash(server, caller);
            case "album/photo_upload_file":
                return uploadPhoto(server, p, caller);
            case "album/avatar_list":
                return avatarList(server, p);
            case "album/photo_list":
            case "albumcdn/photo_list":
                return avatarList(server, p).put("avatar_share", "").put("print_info", "");
            case "album/photo_delete":
                return deletePhotos(p, caller);
            case "album/photo_sort":
                return sortPhotos(p, caller);
            case "friend/praisesoundsign":
                return praiseSignSound(server, p, caller);
            default:
                return PAGES.containsKey(endpoint) ? page(PAGES.get(endpoint), new ArrayList<>()) : null;
        }
    }

    // ---- album ----

    /** Photo ids go on across the servers of one JVM, as account ids do (the app's album cache is keyed by them). */
    private static int nextPhotoId = 1;

    /** photo_upload_file.php: the stored photo (file_url) put first in the caller's album; its id and status. */
    private static JSONObject uploadPhoto(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String key = String.valueOf(p.get("file_url")).replaceFirst("^/", "");
        if (server.objects.get(key) == null) {
            return BackendServer.error(1, "上传失败，请重试");
        }
        String url = "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key;
        JSONObject photo = new JSONObject().put("id", String.valueOf(nextPhotoId++)).put("userid", caller.optString("userid"))
                .put("thumb", url).put("large", url).put("src", url).put("description", "").put("status", "1")
                .put("praise", "0").put("egg", "0").put("share", "0").put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONArray album = new JSONArray().put(photo);
        JSONArray before = caller.optJSONArray("album");
        for (int i = 0; before != null && i < before.length(); i++) {
            album.put(before.get(i));
        }
        caller.put("album", album);
        return BackendServer.ok("上传成功").put("data", new JSONObject().put("id", Long.parseLong(photo.getString("id")))
                .put("description", "").put("status", "1"));
    }

    /** avatar_list.php: the user's (userid) album photos, newest first. */
    private static JSONObject avatarList(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject owner = server.user(p.get("userid"));
        JSONArray album = owner == null ? null : owner.optJSONArray("album");
        return BackendServer.ok("").put("photos", album == null ? new JSONArray() : album);
    }

    /** photo_delete.php (id[]: the photos' ids, one a line): those photos leave the caller's album. */
    private static JSONObject deletePhotos(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<String> ids = java.util.Arrays.asList(p.getOrDefault("id[]", "").split("\n"));
        JSONArray album = caller.optJSONArray("album") == null ? new JSONArray() : caller.getJSONArray("album");
        JSONArray kept = new JSONArray();
        for (int i = 0; i < album.length(); i++) {
            if (!ids.contains(album.getJSONObject(i).optString("id"))) {
                kept.put(album.get(i));
            }
        }
        if (kept.length() == album.length()) {
            return BackendServer.error(1, "照片不存在");
        }
        caller.put("album", kept);
        return BackendServer.ok("删除成功");
    }

    /** photo_sort.php (weights[id]: each photo's place, from 1): the caller's album in that order, unnamed photos last. */
    private static JSONObject sortPhotos(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray album = caller.optJSONArray("album") == null ? new JSONArray() : caller.getJSONArray("album");
        List<JSONObject> photos = new ArrayList<>();
        for (int i = 0; i < album.length(); i++) {
            photos.add(album.getJSONObject(i));
        }
        photos.sort(java.util.Comparator.comparingInt(photo -> Integer.parseInt(p.getOrDefault("weights[" + photo.optString("id") + "]", String.valueOf(Integer.MAX_VALUE)).trim())));
        caller.put("album", new JSONArray(photos));
        return BackendServer.ok("排序成功");
    }

    // ---- black list ----

    private JSONObject addBlack(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = p.get("userid");
        if (server.user(userId) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (userId.equals(caller.optString("userid"))) {
            return BackendServer.error(1, "不能拉黑自己");
        }
        LinkedHashMap<String, String> list = blacklists.computeIfAbsent(caller.optString("userid"), k -> new LinkedHashMap<>());
        list.remove(userId);
        list.put(userId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return BackendServer.ok("拉黑成功");
    }

    /** The caller's black list, newest first, one page from offset (default 0) of limit (default 20). */
    private JSONObject blacklist(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        List<Map.Entry<String, String>> all = new ArrayList<>(blacklists.getOrDefault(caller.optString("userid"), new LinkedHashMap<>()).entrySet());
        java.util.Collections.reverse(all);
        int offset = toInt(p.get("offset"), 0);
        int limit = toInt(p.get("limit"), 20);
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, offset); i < all.size() && page.length() < limit; i++) {
            JSONObject blocked = server.user(all.get(i).getKey());
            JSONObject item = new JSONObject();
            item.put("userid", all.get(i).getKey());
            item.put("nickname", blocked == null ? "" : blocked.optString("nickname"));
            item.put("avatar", blocked == null ? "" : blocked.optString("avatar"));
            item.put("gender", blocked == null ? "0" : blocked.optString("gender"));
            item.put("dateline", all.get(i).getValue());
            page.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        return answer;
    }

    private JSONObject revertBlack(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        LinkedHashMap<String, String> list = blacklists.get(caller.optString("userid"));
        if (list == null || list.remove(String.valueOf(p.get("userid"))) == null) {
            return BackendServer.error(1, "该用户不在黑名单中");
        }
        return BackendServer.ok("已取消拉黑");
    }

    // ---- settings ----

    /** One group with every switch, each with the caller's state ("status"). */
    /**
     * The page of the scene: the chat page's or the discover page's switches, else (no scene) the
     * general switches and, as a second group, the entry rows; each switch in the caller's state.
     */
    private JSONObject commonSetting(JSONObject caller, String scene) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        Map<String, String> mine = settings.getOrDefault(caller.optString("userid"), new LinkedHashMap<>());
        JSONArray config = new JSONArray();
        if ("chat".equals(scene) || "discover".equals(scene)) {
            config.put(switchRows("chat".equals(scene) ? CHAT_SWITCHES : DISCOVER_SWITCHES, mine));
        } else {
            config.put(switchRows(SWITCHES, mine));
            JSONArray entries = new JSONArray();
            for (String[] item : ENTRIES) {
                entries.put(new JSONObject().put("key", item[0]).put("name", item[1]).put("msg", ""));
            }
            config.put(entries);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("config", config);
        return answer;
    }

    private static JSONArray switchRows(String[][] switches, Map<String, String> mine) throws JSONException {
        JSONArray group = new JSONArray();
        for (String[] item : switches) {
            JSONObject row = new JSONObject();
            row.put("key", item[0]);
            row.put("name", item[1]);
            row.put("status", mine.getOrDefault(item[0], item[2]));
            row.put("msg", "");
            row.put("notice_msg", "");
            group.put(row);
        }
        return group;
    }

    /** Stores each switch sent ("1" or "0"); a request naming no known switch is refused. */
    private JSONObject setConfig(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        Map<String, String> changed = new LinkedHashMap<>();
        for (String[] item : concat(SWITCHES, CHAT_SWITCHES, DISCOVER_SWITCHES)) {
            String value = p.get(item[0]);
            if (value != null) {
                if (!value.equals("0") && !value.equals("1")) {
                    return BackendServer.error(1, "参数错误");
                }
                changed.put(item[0], value);
            }
        }
        if (changed.isEmpty()) {
            return BackendServer.error(1, "参数错误");
        }
        settings.computeIfAbsent(caller.optString("userid"), k -> new LinkedHashMap<>()).putAll(changed);
        return BackendServer.ok("设置成功");
    }

    /** The user's state of a settings switch: as they set it, else a new account's. */
    String switchOf(String userId, String key) {
        for (String[] item : concat(SWITCHES, CHAT_SWITCHES, DISCOVER_SWITCHES)) {
            if (item[0].equals(key)) {
                return settings.getOrDefault(userId, new LinkedHashMap<>()).getOrDefault(key, item[2]);
            }
        }
        return "0";
    }

    // ---- TV wall ----

    /** The least price (coins) of a gift that goes on the TV wall. */
    private static final int TV_WALL_PRICE = 500;
    /** The gifts the wall shows. */
    private static final int TV_WALL_SIZE = 5;

    /** ad.php's flag 19 (LiveHotAdInfoTask): the TV wall's item, the address of its page. */
    private static JSONObject tvWall(BackendServer server) throws JSONException {
        JSONObject wall = new JSONObject().put("aid", "19").put("adpic", "")
                .put("url", "https://webad." + server.getBaseDomain() + "/tv_wall.php");
        return BackendServer.ok("").put("data", wall);
    }

    /** The TV wall's page: the last big gifts, who sent which to whom. */
    private static JSONObject tvWallPage(BackendServer server) throws JSONException {
        List<String[]> rows = new ArrayList<>();
        List<String[]> sent = server.giftsSent();
        for (int i = sent.size() - 1; i >= 0 && rows.size() < TV_WALL_SIZE; i--) {
            String[] gift = sent.get(i);
            Integer price = server.giftPrices().get(gift[2]);
            if (price != null && price >= TV_WALL_PRICE) {
                String name = gift[2];
                for (String[] sold : SocialArea.GIFTS) {
                    name = sold[0].equals(gift[2]) ? sold[1] : name;
                }
                JSONObject from = server.user(gift[0]);
                JSONObject to = server.user(gift[1]);
                rows.add(new String[]{(from == null ? gift[0] : from.optString("nickname")) + " 送给 "
                        + (to == null ? gift[1] : to.optString("nickname")), name + "×" + gift[3]});
            }
        }
        return page("电视墙", rows);
    }

    private static List<String[]> concat(String[][]... lists) {
        List<String[]> all = new ArrayList<>();
        for (String[][] list : lists) {
            all.addAll(java.util.Arrays.asList(list));
        }
        return all;
    }

    // ---- recharge ----

    /**
     * The VIP tiers as VipActivity reads them under "data" (VipTotal: title, info, rights), each
     * product with the caller's VIP level ("vip" on the account, "0" none) beside it.
     */
    private JSONObject vipInfo(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (String[][] tier : VIP_TIERS) {
            JSONArray info = new JSONArray();
            JSONArray rights = new JSONArray();
            for (int i = 1; i < tier.length; i++) {
                String[] row = tier[i];
                if (row.length == 4) {
                    JSONObject product = new JSONObject();
                    product.put("product_id", row[0]);
                    product.put("name", row[1]);
                    product.put("title", row[1]);
                    product.put("price_text", "¥" + row[2]);
                    product.put("pay_modes", "alipay,wxpay");
                    product.put("description", row[3] + "个月");
                    product.put("level", caller.optString("vip", "0"));
                    info.put(product);
                } else {
                    rights.put(new JSONObject().put("name", row[0]).put("description", row[1]).put("img_url", ""));
                }
            }
            data.put(new JSONObject().put("title", tier[0][0]).put("info", info).put("rights", rights));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * The nobility levels as PrivilegeActivity reads them under "data" (NobleLevel: level, title,
     * privilege_num, and under info the product, its price and the rights, each opened, is_start
     * "1", when the caller's "nobility_level" reaches the level).
     */
    private JSONObject nobilityInfo(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (String[][] level : NOBLE_LEVELS) {
            JSONArray rights = new JSONArray();
            for (int i = 1; i < level.length; i++) {
                rights.put(new JSONObject().put("name", level[i][0]).put("description", level[i][1]).put("img_url", "")
                        .put("is_start", caller.optInt("nobility_level") >= Integer.parseInt(level[0][0]) ? "1" : "0"));
            }
            JSONObject info = new JSONObject();
            info.put("product_id", level[0][2]);
            info.put("price_text", "¥" + level[0][3]);
            info.put("pay_modes", "alipay,wxpay");
            info.put("description", level[0][1] + "一个月");
            info.put("desc_money", "");
            info.put("rights", rights);
            JSONObject row = new JSONObject();
            row.put("level", level[0][0]);
            row.put("title", level[0][1]);
            row.put("icon", "");
            row.put("privilege_num", String.valueOf(rights.length()));
            row.put("info", info);
            data.put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * The recharge products (ProductListBean, and the older list's Recharge rows from
     * recharge_list): each with its coins as title and list_title and its price (price_text),
     * the first one chosen, and the pay methods order_commit takes.
     */
    private JSONObject productList(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, int[]> product : PRODUCTS.entrySet()) {
            JSONObject row = new JSONObject();
            row.put("id", product.getKey());
            row.put("title", product.getValue()[0] + "金币");
            row.put("list_title", product.getValue()[0] + "金币");
            row.put("price", String.valueOf(product.getValue()[1]));
            row.put("currency", "¥");
            row.put("price_text", "¥" + product.getValue()[1]);
            row.put("pay_modes", "alipay,wxpay");
            row.put("default_selected", data.length() == 0 ? "1" : "0");
            data.put(row);
        }
        JSONObject payList = new JSONObject();
        payList.put("alipay", new JSONObject().put("name", "支付宝"));
        payList.put("wxpay", new JSONObject().put("name", "微信"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        answer.put("count", String.valueOf(data.length()));
        answer.put("pay_modes", "alipay,wxpay");
        answer.put("selected_pay", "alipay");
        answer.put("pay_list", payList);
        return answer;
    }

    /**
     * An unpaid order for the product, with what the chosen pay SDK needs: for alipay the order
     * text Base64-encoded (alipay_sign), for wxpay the prepay fields.
     */
    private JSONObject commitOrder(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        int[] product = PRODUCTS.containsKey(String.valueOf(p.get("productid"))) ? PRODUCTS.get(String.valueOf(p.get("productid")))
                : PRODUCTS_OF_VIP.get(String.valueOf(p.get("productid")));
        String[] car = LiveArea.carOfProduct(p.get("productid"));   // a car of the car shop: no coins, its price
        product = car == null ? product : new int[]{0, Integer.parseInt(car[2])};
        if (product == null) {
            return BackendServer.error(1, "商品不存在");
        }
        String payMode = String.valueOf(p.get("paymode"));
        if (!payMode.equals("alipay") && !payMode.equals("wxpay")) {
            return BackendServer.error(1, "不支持的支付方式");
        }
        String orderId = String.format("R%08d", nextOrder++);
        JSONObject order = new JSONObject();
        order.put("order_id", orderId);
        order.put("userid", caller.optString("userid"));
        order.put("productid", p.get("productid"));
        order.put("paymode", payMode);
        order.put("coins", product[0]);
        order.put("price", product[1]);
        order.put("paid", false);
        orders.add(order);

        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        data.put("paymode", payMode);
        if (payMode.equals("alipay")) {
            String orderText = "out_trade_no=\"" + orderId + "\"&subject=\"" + product[0] + "金币\"&total_fee=\"" + product[1] + ".00\"";
            data.put("alipay_sign", Base64.getEncoder().encodeToString(orderText.getBytes(StandardCharsets.UTF_8)));
        } else {
            data.put("prepayid", "prepay" + orderId);
            data.put("noncestr", orderId);
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * The pay service's notice that an order (order_id) was paid, which only it sends (a test, in place of the pay
     * service): the order is paid, its coins go to the buyer, a car joins the buyer's garage.
     */
    private JSONObject payNotice(BackendServer server, Map<String, String> p) throws JSONException {
        for (JSONObject order : orders) {
            if (order.optString("order_id").equals(p.get("order_id")) && !order.optBoolean("paid")) {
                order.put("paid", true);
                JSONObject buyer = server.user(order.optString("userid"));
                buyer.put("gold", buyer.optInt("gold") + order.optInt("coins"));
                String[] car = LiveArea.carOfProduct(order.optString("productid"));
                if (car != null) {
                    server.area(LiveArea.class).addToGarage(order.optString("userid"), car[0]);
                }
                return BackendServer.ok("success");
            }
        }
        return BackendServer.error(1, "订单不存在");
    }

    /** Whether the caller's latest order of the product was paid (paid "1") or not ("0"). */
    private JSONObject payCallback(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject latest = null;
        for (JSONObject order : orders) {
            if (order.optString("userid").equals(caller.optString("userid"))
                    && order.optString("productid").equals(String.valueOf(p.get("product_id")))) {
                latest = order;
            }
        }
        if (latest == null) {
            return BackendServer.error(1, "订单不存在");
        }
        JSONObject answer = BackendServer.ok("");
        JSONObject data = new JSONObject();
        data.put("order_id", latest.optString("order_id"));
        data.put("paid", latest.optBoolean("paid") ? "1" : "0");
        data.put("gold", caller.optInt("gold"));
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

    // ---- verification ----

    /** The coins a passed real-person verification gives (the photo page's tip). */
    private static final int VERIFY_REWARD = 20;
    private int nextVerifyPhoto = 1;

    /**
     * avatar_verify.php (avatar_verify_type, the photo as the multipart file "imageurl"): a photo
     * of some bytes is kept for review and the account's avatar_verify becomes "3" (pending); a
     * request without one, or from an account that already sent one, is refused.
     */
    private JSONObject avatarVerify(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String state = caller.optString("avatar_verify", "0");
        if ("3".equals(state) || "1".equals(state)) {
            return BackendServer.error(2, "1".equals(state) ? "你已通过真人认证" : "你已提交认证，请等待系统审核");
        }
        int bytes = Integer.parseInt(p.getOrDefault("imageurl.size", "0"));
        if (bytes == 0) {
            return BackendServer.error(1, "请上传认证照片");
        }
        String url = "https://albumcdn." + server.getBaseDomain() + "/verify/" + caller.optString("userid") + "_" + (nextVerifyPhoto++) + ".jpg";
        caller.put("avatar_verify", "3");
        caller.put("verify_photo", url);
        caller.put("verify_photo_size", bytes);
        JSONObject answer = BackendServer.ok("认证照片已提交，请等待系统审核");
        answer.put("avatar", url);
        return answer;
    }

    /** user_ext_conf.php for the photo page: its reward tips (avatar_reward_info), none once a photo was sent. */
    private JSONObject photoRewardTips(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray tips = new JSONArray();
        if ("0".equals(caller.optString("avatar_verify", "0"))) {
            tips.put("通过真人认证奖励" + VERIFY_REWARD + "金币");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("ok", true);
        answer.put("data", new JSONObject().put("avatar_reward_info", tips));
        return answer;
    }

    /**
     * A profile's verifications (u/userinfo's certification_info, the profile's auth row): the
     * user's verifications as get_verifyinfo lists them, by title and status ("2" done).
     */
    JSONArray certificationInfo(JSONObject user) throws JSONException {
        JSONArray list = verifyInfo(user).getJSONArray("list");
        JSONArray kinds = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            JSONObject kind = new JSONObject();
            kind.put("verify_type", String.valueOf(i + 1));
            kind.put("name", row.getString("title"));
            kind.put("title", row.getString("title"));
            kind.put("status", row.getString("status"));
            kind.put("toast_message", row.optString("err_content"));
            kinds.put(kind);
        }
        return kinds;
    }

    private JSONObject verifyInfo(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray list = new JSONArray();
        boolean phone = !caller.optString("mobile").isEmpty();
        JSONObject row = new JSONObject();
        row.put("title", "手机认证");
        row.put("button_desc", "去认证");
        row.put("button_after", "已认证");
        row.put("status", phone ? "2" : "0");
        if (phone) {
            row.put("err_content", "你已完成手机认证");
        }
        list.put(row);
        String avatar = caller.optString("avatar_verify", "0");
        row = new JSONObject();
        row.put("title", "真人认证");
        row.put("button_desc", "去认证");
        if ("3".equals(avatar)) {
            row.put("status", "1");
            row.put("button_after", "审核中");
            row.put("err_content", "你已提交认证，请等待系统审核");
        } else if ("1".equals(avatar)) {
            row.put("status", "2");
            row.put("button_after", "已认证");
            row.put("err_content", "你已通过真人认证");
        } else {
            row.put("status", "0");
            JSONObject popup = new JSONObject();
            popup.put("message", "真人认证需要拍摄一张你的正脸照片");
            popup.put("button_text", "去认证");
            popup.put("button_tag", "obdario://avatar_verify");
            row.put("popop_info", popup);
        }
        list.put(row);
        for (String[] kind : VERIFY_KINDS) {
            row = new JSONObject().put("title", kind[1]).put("button_desc", "去认证");
            if ("3".equals(caller.optString(kind[0]))) {
                row.put("status", "1").put("button_after", "审核中").put("err_content", "你已提交认证，请等待系统审核");
            } else {
                row.put("status", "0").put("tag", "obdario://verify?type=" + kind[2]);
            }
            list.put(row);
        }
        // host verification (LiveArea's userverify_aliyunrz, never passed: the face stand-in reports no face)
        list.put(new JSONObject().put("title", "实名认证").put("button_desc", "去认证").put("status", "0")
                .put("tag", "obdario://truename_verify?KEY_AUTH_FROM=verifycenter"));
        int done = 0;
        for (int i = 0; i < list.length(); i++) {
            if ("2".equals(list.getJSONObject(i).getString("status"))) {
                done++;
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("page_title", "认证中心");
        answer.put("tips", "已完成" + done + "项认证，共" + list.length() + "项");
        answer.put("list", list);
        return answer;
    }

    /** The verifications that VerifyNavigator opens (event name, title, its type in the row's obdario://verify?type=). */
    private static final String[][] VERIFY_KINDS = {{"education_verify", "学历认证", "4"}, {"house_verify", "房产认证", "6"}, {"car_verify", "车辆认证", "5"}};

    /**
     * check_verify_status.php (comefrom: the verification's event name): the page's sample pictures
     * (none here) for a verification that the caller may still submit; one submitted is refused.
     */
    private JSONObject checkVerifyStatus(String kind, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if ("3".equals(caller.optString(String.valueOf(kind)))) {
            return BackendServer.error(2, "你已提交认证，请等待系统审核");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("left_pic", "").put("right_pic", "").put("auth_single_pic", "");
        return answer;
    }

    /** verify_init.php (comefrom): the page's title and the texts of its inputs. */
    private JSONObject verifyInit(String kind, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject data = new JSONObject();
        data.put("title", "education_verify".equals(kind) ? "学信网在线验证码可在学信网的学历查询中申请" : "请上传清晰的证件照片");
        data.put("verifycode_default_desc", "请输入16位在线验证码");
        // the online path asks for the school (assets/edu.json) and the education beside the code
        data.put("is_show_education_info", "1");
        // the picker's choices: the education levels, or the house types
        data.put("select_list", "house_verify".equals(kind) ? new JSONArray().put("一居室").put("二居室").put("三居室").put("四居室及以上")
                : new JSONArray().put("大专").put("本科").put("硕士").put("博士"));
        data.put("bottom_content", "认证资料仅用于审核，不会公开");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The car verification's brands (id, name) and each one's models. */
    private static final String[][] CARS = {{"1", "大众", "朗逸", "帕萨特", "途观"}, {"2", "丰田", "卡罗拉", "凯美瑞"}, {"3", "比亚迪", "汉", "秦", "宋"}};

    /**
     * car_list.php: the brands (CarBrandData: id, name, image: no logo here); car_model_list.php
     * (car_id): that brand's models, an unknown brand refused.
     */
    private JSONObject carCatalogue(String brandId, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (String[] car : CARS) {
            if (brandId == null) {
                data.put(new JSONObject().put("id", car[0]).put("name", car[1]).put("image", ""));
            } else if (car[0].equals(brandId)) {
                for (int i = 2; i < car.length; i++) {
                    data.put(car[i]);
                }
            }
        }
        if (brandId != null && data.length() == 0) {
            return BackendServer.error(1, "没有这个品牌");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /**
     * user_education_verify.php (type 1: the 16-character online code; type 2: school, education and
     * two photos), user_house_verify.php (city, area, house type, two photos), user_car_verify.php
     * (brand, model, photos): the verification is kept for a review that nothing here performs, so it
     * stays pending ("3" on the account under its event name).
     */
    private JSONObject submitVerify(String kind, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if ("3".equals(caller.optString(kind))) {
            return BackendServer.error(2, "你已提交认证，请等待系统审核");
        }
        int pictures = p.get("pic") == null ? 0 : new JSONArray(p.get("pic")).length();
        boolean online = "education_verify".equals(kind) && "1".equals(p.get("type"));
        if (online && !p.getOrDefault("verifycode", "").matches("[0-9A-Za-z]{16}")) {
            return BackendServer.error(1, "在线验证码有误，请输入16位在线验证码");
        }
        String[] needed = online ? new String[0] : "education_verify".equals(kind) ? new String[]{"graduate_school", "education"}
                : "house_verify".equals(kind) ? new String[]{"city", "floorage", "house_type"} : new String[]{"brand", "model"};
        for (String key : needed) {
            if (p.getOrDefault(key, "").isEmpty()) {
                return BackendServer.error(1, "请填写完整的认证资料");
            }
        }
        if (!online && pictures < ("car_verify".equals(kind) ? 1 : 2)) {
            return BackendServer.error(1, "请上传照片");
        }
        JSONObject kept = new JSONObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            kept.put(e.getKey(), e.getValue());
        }
        caller.put(kind, "3");
        caller.put(kind + "_info", kept);
        return BackendServer.ok("提交成功，请耐心等待审核");
    }

    // ---- guards ----

    /**
     * mywatch (mine true): the users the caller guards; watchme: the caller's guards. Each row
     * (WatchEntity) with the coins given (friendly), the share of all that its user received
     * (percent), and is_angel "1" for the one who gave its user the most, most coins first; "type" names the
     * sections by is_angel, "button" the empty list's button.
     */
    private JSONObject watchList(BackendServer server, JSONObject caller, boolean mine) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        return watchList(server, caller.optString("userid"), mine);
    }

    /**
     * watchlist.php (userid, offset, limit): that user's guards, as watchme gives them, with the
     * guardian angel (angel_info) that the guard page heads with.
     */
    private JSONObject guardsOf(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject answer = watchList(server, p.getOrDefault("userid", ""), false);
        answer.put("data_num", String.valueOf(answer.getJSONArray("data").length()));
        JSONObject angel = angelOf(server, p.getOrDefault("userid", ""));
        if (angel != null) {
            // the guard page's intimacy line and its button for the others
            angel.put("friendly_num", angel.optString("friendly")).put("next_friendly", String.valueOf(guardPrice(server, p.getOrDefault("userid", ""))));
            angel.put("button_text", "我要守护");
            answer.put("angel_info", angel);
        }
        return answer;
    }

    /** The least coins that guarding a user costs. */
    private static final int GUARD_LEAST = 100;
    /** Guards paid for outright (watch_user): giver, user, "guard", "1", coins, day, as BackendServer records gifts. */
    private final List<String[]> guardsPaid = new ArrayList<>();

    /** What guarding the user costs: one coin more than their angel gave, at least GUARD_LEAST. */
    private int guardPrice(BackendServer server, String userId) throws JSONException {
        JSONObject angel = angelOf(server, userId);
        return Math.max(GUARD_LEAST, angel == null ? 0 : angel.optInt("friendly") + 1);
    }

    /** get_userinfo_guard.php (userid, comefrom): the guard dialog (GuardianInfoResult) for that user. */
    private JSONObject guardDialog(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject user = server.user(p.getOrDefault("userid", ""));
        if (caller == null || user == null) {
            return BackendServer.error(caller == null ? 401 : 1, caller == null ? "请先登录" : "用户不存在");
        }
        JSONObject angel = angelOf(server, user.optString("userid"));
        int price = guardPrice(server, user.optString("userid"));
        boolean own = angel != null && angel.optString("userid").equals(caller.optString("userid"));   // the angel's own dialog
        JSONObject data = new JSONObject();
        data.put("avatar", user.optString("avatar"));
        data.put("watch_avatar", angel == null ? "" : angel.optString("avatar"));
        data.put("watch_days", "");
        data.put("watch_honor", "守护天使");
        data.put("watch_honor_level", "1");
        data.put("desc", own ? "送礼物可以继续提升亲密度喔~亲密度越高守护时间越长" : angel == null ? "TA还没有守护天使，送出" + price + "金币即可守护TA"
                : "送出" + price + "金币即可取代" + angel.optString("nickname") + "，成为TA的守护天使");
        data.put("button_desc", own ? "提升亲密度" : angel == null ? "守护TA" : "取代TA");
        data.put("button_subtitle", "(" + price + "金币)");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** watch_user.php (userid): the caller pays the guard's price and becomes the user's angel; too few coins: 619 (the guard dialog offers recharging). */
    private JSONObject guard(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject user = server.user(p.getOrDefault("userid", ""));
        if (caller == null || user == null) {
            return BackendServer.error(caller == null ? 401 : 1, caller == null ? "请先登录" : "用户不存在");
        }
        String me = caller.optString("userid");
        JSONObject angel = angelOf(server, user.optString("userid"));
        if (me.equals(user.optString("userid")) || angel != null && me.equals(angel.optString("userid"))) {
            return BackendServer.error(2, me.equals(user.optString("userid")) ? "不能守护自己" : "你已是TA的守护天使");
        }
        int price = guardPrice(server, user.optString("userid"));
        if (caller.optInt("gold") < price) {
            return BackendServer.error(619, "金币不足，守护TA需要" + price + "金币");
        }
        caller.put("gold", caller.optInt("gold") - price);
        synchronized (guardsPaid) {
            guardsPaid.add(new String[]{me, user.optString("userid"), "guard", "1", String.valueOf(price),
                    new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())});
        }
        JSONObject answer = BackendServer.ok("守护成功，你已成为" + user.optString("nickname") + "的守护天使");
        answer.put("data", new JSONObject().put("title", "守护成功").put("avatar", user.optString("avatar"))
                .put("watch_avatar", caller.optString("avatar")).put("watch_honor", "守护天使").put("watch_honor_level", "1"));
        answer.put("gold", caller.optInt("gold"));
        return answer;
    }

    /** Per guard and guarded user ("guard>user"), the coins given until the guard ended, which no longer count. */
    private final Map<String, Integer> guardsEnded = new LinkedHashMap<>();
    /** The guards ("guard>user") that guard anonymously. */
    private final java.util.Set<String> anonymous = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    /**
     * reject_watch (the user puts out their guard) and dissolve_watch (the guard gives up the user; type "1"
     * guards anonymously, "2" openly): refused unless the guard guards the user.
     */
    private JSONObject endGuard(BackendServer server, String guardId, JSONObject user, String type, String done) throws JSONException {
        Integer coins = user == null ? null : given(server).getOrDefault(user.optString("userid"), new LinkedHashMap<>()).get(guardId);
        if (coins == null) {
            return BackendServer.error(1, "TA不在守护中");
        }
        String pair = guardId + ">" + user.optString("userid");
        if ("1".equals(type) || "2".equals(type)) {
            if ("1".equals(type)) {
                anonymous.add(pair);
            } else {
                anonymous.remove(pair);
            }
            return BackendServer.ok("1".equals(type) ? "已匿名守护" : "已取消匿名守护");
        }
        synchronized (guardsEnded) {
            guardsEnded.merge(pair, coins, Integer::sum);
        }
        anonymous.remove(pair);
        return BackendServer.ok(done);
    }

    /** The user's guardian angel (the row of the one who gave them the most), or null: a profile's watch_angle. */
    JSONObject angelOf(BackendServer server, String userId) throws JSONException {
        JSONArray guards = watchList(server, userId, false).getJSONArray("data");
        for (int i = 0; i < guards.length(); i++) {
            if ("1".equals(guards.getJSONObject(i).optString("is_angel"))) {
                return guards.getJSONObject(i);
            }
        }
        return null;
    }

    /** Per receiver, the coins of each sender, less those given before a guard between them ended. */
    private Map<String, LinkedHashMap<String, Integer>> given(BackendServer server) {
        Map<String, LinkedHashMap<String, Integer>> given = new LinkedHashMap<>();
        List<String[]> gifts = server.giftsSent();
        synchronized (guardsPaid) {
            gifts.addAll(guardsPaid);
        }
        for (String[] gift : gifts) {
            given.computeIfAbsent(gift[1], k -> new LinkedHashMap<>()).merge(gift[0], Integer.parseInt(gift[4]), Integer::sum);
        }
        synchronized (guardsEnded) {
            guardsEnded.forEach((pair, coins) -> given.get(pair.split(">")[1]).computeIfPresent(pair.split(">")[0], (guard, sum) -> sum > coins ? sum - coins : null));
        }
        return given;
    }

    private JSONObject watchList(BackendServer server, String me, boolean mine) throws JSONException {
        Map<String, LinkedHashMap<String, Integer>> given = given(server);
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, LinkedHashMap<String, Integer>> receiver : given.entrySet()) {
            int total = 0;
            String angel = null;
            for (Map.Entry<String, Integer> sender : receiver.getValue().entrySet()) {
                total += sender.getValue();
                if (angel == null || sender.getValue() > receiver.getValue().get(angel)) {
                    angel = sender.getKey();
                }
            }
            for (Map.Entry<String, Integer> sender : receiver.getValue().entrySet()) {
                if (mine ? !sender.getKey().equals(me) : !receiver.getKey().equals(me)) {
                    continue;
                }
                JSONObject other = server.user(mine ? receiver.getKey() : sender.getKey());
                JSONObject row = new JSONObject();
                row.put("userid", other == null ? "" : other.optString("userid"));
                row.put("nickname", other == null ? "" : other.optString("nickname"));
                row.put("avatar", other == null ? "" : other.optString("avatar"));
                row.put("gender", other == null ? "0" : other.optString("gender"));
                row.put("age", other == null ? "" : other.optString("age"));
                row.put("friendly", String.valueOf(sender.getValue()));
                row.put("percent", String.valueOf(sender.getValue() * 100 / total));
                row.put("is_angel", sender.getKey().equals(angel) ? "1" : "0");
                row.put("watch_honor", sender.getKey().equals(angel) ? "守护天使" : "守护");
                row.put("watch_name", sender.getKey().equals(angel) ? "守护天使" : "守护");
                row.put("watch_type", sender.getKey().equals(angel) ? "1" : "0");
                String name = other == null ? "" : other.optString("nickname");   // whom the row's guard is between
                row.put("description", mine ? (sender.getKey().equals(angel) ? "你是" + name + "的守护天使" : "你在守护" + name)
                        : (sender.getKey().equals(angel) ? name + "是你的守护天使" : name + "在守护你"));
                row.put("tips_message", "");
                row.put("anonymity", anonymous.contains(sender.getKey() + ">" + receiver.getKey()) ? "1" : "0");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Integer.compare(b.optInt("friendly"), a.optInt("friendly")));
        JSONObject answer = BackendServer.ok("");
        JSONArray data = new JSONArray(rows);
        answer.put("data", data);
        answer.put("type", new JSONArray().put(new JSONObject().put("key", "0").put("name", "守护"))
                .put(new JSONObject().put("key", "1").put("name", "守护天使")));
        answer.put("button", new JSONObject().put("tips", mine ? "你还没有守护任何人，送TA礼物即可守护TA" : "还没有人守护你")
                .put("button_text", "去看看").put("button_tag", "obdario://nearlist").toString());
        return answer;
    }

    // ---- tasks ----

    /** The tasks: group, task id, name, coins, go_to. */
    private static final String[][] TASKS = {
            {"daily", "d1", "每日登录", "20", ""},
            {"daily", "d2", "送出一个礼物", "30", ""},
            {"daily", "d3", "分享给好友", "10", "share"},
            {"newbie", "n1", "绑定手机", "50", ""},
            {"newbie", "n2", "上传头像", "50", ""},
            {"newbie", "n3", "邀请好友", "100", "share"},
    };

    /** The rewards claimed, in claiming order: user id, task name, coins, day (the wallet's records). */
    private final List<String[]> rewards = new ArrayList<>();

    /** Per user id, the claimed tasks (a daily task's id with the day it was claimed on). */
    private final Map<String, java.util.Set<String>> claimed = new LinkedHashMap<>();

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The key a claim is kept under: a daily task's claim counts for its day only. */
    private static String claimKey(String[] task) {
        return "daily".equals(task[0]) ? task[1] + "@" + today() : task[1];
    }

    private boolean done(BackendServer server, String[] task, JSONObject caller) {
        switch (task[1]) {
            case "d1":
                return true;
            case "d2":
                for (String[] gift : server.giftsSent()) {
                    if (gift[0].equals(caller.optString("userid")) && today().equals(gift[5])) {
                        return true;
                    }
                }
                return false;
            case "d3":
                for (String[] share : shares) {
                    if (share[0].equals(caller.optString("userid")) && today().equals(share[3])) {
                        return true;
                    }
                }
                return false;
            case "n1":
                return !caller.optString("mobile").isEmpty();
            case "n2":
                return !caller.optString("avatar").isEmpty();
            default:
                return false;
        }
    }

    /**
     * The account's level (LevelActivity and the profile's level badge read level, experience and
     * nextexperience on the profile; its header's honors tuhao_value and charm, the coins of the gifts sent and
     * received): the experience is the coins of the gifts it has sent
     * (gift_send), and the level the number of LEVEL_EXPERIENCE thresholds it has reached, with
     * the next one as nextexperience (the last one at the top level). A guess: the thresholds are
     * invented; the app only tells that level 1 greets 5 people a day and level 2 or more 20.
     */
    private static final int[] LEVEL_EXPERIENCE = {10, 100, 500, 2000, 5000, 10000, 20000, 50000, 100000};

    void putLevel(BackendServer server, JSONObject user, JSONObject answer) throws JSONException {
        int experience = 0;
        for (String[] gift : server.giftsSent()) {
            if (gift[0].equals(user.optString("userid"))) {
                experience += Integer.parseInt(gift[4]);
            }
        }
        int level = 0;
        while (level < LEVEL_EXPERIENCE.length && experience >= LEVEL_EXPERIENCE[level]) {
            level++;
        }
        answer.put("level", String.valueOf(level));
        answer.put("experience", String.valueOf(experience));
        answer.put("nextexperience", String.valueOf(LEVEL_EXPERIENCE[Math.min(level, LEVEL_EXPERIENCE.length - 1)]));
        // the profile header's honors (土豪值 and 魅力值): the coins of the gifts sent, and of those received
        int charm = 0;
        for (String[] gift : server.giftsSent()) {
            if (gift[1].equals(user.optString("userid"))) {
                charm += Integer.parseInt(gift[4]);
            }
        }
        answer.put("tuhao_value", String.valueOf(experience));
        answer.put("tuhao_honor", new JSONObject().put("level", String.valueOf(level)));
        answer.put("charm", String.valueOf(charm));
        int charmLevel = 0;
        while (charmLevel < LEVEL_EXPERIENCE.length && charm >= LEVEL_EXPERIENCE[charmLevel]) {
            charmLevel++;
        }
        answer.put("charm_honor", new JSONObject().put("level", String.valueOf(charmLevel)));
    }

    /** task.php: the caller's tasks under data.daily and data.newbie (Task: tid, name, goldcoin, status, go_to). */
    private JSONObject taskList(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        java.util.Set<String> mine = claimed.getOrDefault(caller.optString("userid"), new java.util.HashSet<>());
        JSONObject data = new JSONObject().put("daily", new JSONArray()).put("newbie", new JSONArray());
        for (String[] task : TASKS) {
            JSONObject row = new JSONObject();
            row.put("tid", task[1]);
            row.put("name", task[2]);
            row.put("goldcoin", task[3] + "金币");
            row.put("go_to", task[4]);
            row.put("status", mine.contains(claimKey(task)) ? "3" : done(server, task, caller) ? "1" : "2");
            data.getJSONArray(task[0]).put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** getreward (taskid): a done task's coins go to the caller, once (once a day for a daily task). */
    private JSONObject getReward(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        for (String[] task : TASKS) {
            if (task[1].equals(p.get("taskid"))) {
                java.util.Set<String> mine = claimed.computeIfAbsent(caller.optString("userid"), k -> new java.util.HashSet<>());
                if (mine.contains(claimKey(task))) {
                    return BackendServer.error(1, "奖励已领取");
                }
                if (!done(server, task, caller)) {
                    return BackendServer.error(1, "任务未完成");
                }
                mine.add(claimKey(task));
                rewards.add(new String[]{caller.optString("userid"), task[2], task[3], today()});
                caller.put("gold", caller.optInt("gold") + Integer.parseInt(task[3]));
                JSONObject answer = BackendServer.ok("领取成功");
                answer.put("gold", caller.optInt("gold"));
                return answer;
            }
        }
        return BackendServer.error(1, "任务不存在");
    }

    // ---- the voice signature ----

    /** The texts the voice signature page offers to be read aloud: title, text. */
    private static final String[][] SIGN_SOUND_TEXTS = {
            {"读一段诗", "面朝大海，春暖花开。从明天起，做一个幸福的人，喂马、劈柴，周游世界。"},
            {"介绍自己", "大家好，我喜欢旅行和音乐，周末常去爬山，希望在这里认识有趣的你。"},
    };
    /** The seconds a voice signature lasts at least and at most. */
    private static final int SIGN_SOUND_LEAST = 5, SIGN_SOUND_MOST = 60;

    /** signsound_conf.php: the page's texts to read (content: title, content, bottom_slogan) and its time limits. */
    private static JSONObject signSoundConf() throws JSONException {
        JSONArray texts = new JSONArray();
        for (String[] text : SIGN_SOUND_TEXTS) {
            texts.put(new JSONObject().put("title", text[0]).put("content", text[1]).put("bottom_slogan", "按住录制，读出上面的文字"));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("content", texts).put("max_time", String.valueOf(SIGN_SOUND_MOST))
                .put("min_time", String.valueOf(SIGN_SOUND_LEAST)).put("reward_info", new JSONArray()).put("show_next_button", "1").put("text", ""));
        return answer;
    }

    /**
     * upmedia.php (the recording as the multipart file "media", duration in seconds): the caller's voice signature,
     * kept on the object store (signsound/<userid>.aac) and on the account (signsound, signsoundtime) pending review
     * (signsoundstatus "1"); an empty one, or one shorter than SIGN_SOUND_LEAST, is refused.
     */
    private JSONObject uploadSignSound(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String media = p.getOrDefault("media.file", "");
        int seconds = Integer.parseInt(p.getOrDefault("duration", "0").trim().isEmpty() ? "0" : p.get("duration").trim());
        if (media.isEmpty() || seconds < SIGN_SOUND_LEAST) {
            return BackendServer.error(1, media.isEmpty() ? "请录制语音签名" : "语音签名不能少于" + SIGN_SOUND_LEAST + "秒");
        }
        String key = "signsound/" + caller.optString("userid") + ".aac";
        server.objects.put(key, media.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        caller.put("signsound", "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key);
        caller.put("signsoundtime", String.valueOf(seconds));
        caller.put("signsoundstatus", "1");
        JSONObject answer = BackendServer.ok("语音签名已上传，请等待审核");
        answer.put("signsoundstatus", "1");
        return answer;
    }

    /**
     * praisesoundsign.php (userid): the caller praises the user's voice signature, once; the user's praisers are kept on
     * the account (soundsign_praisers), their count is the profile's soundsignpraise (soundsign_praised: by the viewer).
     */
    private JSONObject praiseSignSound(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject owner = server.user(p.get("userid"));
        if (owner == null || owner.optString("signsound").isEmpty() || owner == caller) {
            return BackendServer.error(1, owner == caller ? "不能赞自己的语音签名" : "语音签名不存在");
        }
        JSONArray praisers = owner.optJSONArray("soundsign_praisers") == null ? new JSONArray() : owner.getJSONArray("soundsign_praisers");
        if (praisers.toString().contains("\"" + caller.optString("userid") + "\"")) {
            return BackendServer.error(1, "你已经赞过了");
        }
        owner.put("soundsign_praisers", praisers.put(caller.optString("userid")));
        owner.put("soundsignpraise", String.valueOf(praisers.length()));
        return BackendServer.ok("点赞成功");
    }

    // ---- avatar frames ----

    /** The frames: group, id, name, price text (coins a week; a nobility frame: the level it needs), picture's colour. */
    private static final String[][] FRAMES = {
            {"noble", "101", "骑士头像框", "1", "8E24AA"},
            {"noble", "102", "子爵头像框", "2", "3949AB"},
            {"coin", "201", "星光头像框", "300", "FBC02D"},
            {"coin", "202", "花环头像框", "500", "E53935"},
    };

    /**
     * The start configuration's avatar_frame_image: the address of a frame's picture with {n} for its id
     * (AvatarFrameManager fills it), each frame's picture put on the object store (frame/<id>.png).
     */
    static String frameImages(BackendServer server) throws JSONException {
        for (String[] frame : FRAMES) {
            CoupleArea.picture(server, "frame/" + frame[1] + ".png", 96, 96, Integer.parseInt(frame[4], 16));
        }
        return new JSONObject().put("static_image", "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/frame/{n}.png")
                .put("dynamic_image", "").toString();
    }

    /** Whether the caller has the frame: a nobility frame from its level on (a coin frame is had by nothing here). */
    private static boolean hasFrame(JSONObject caller, String[] frame) {
        return "noble".equals(frame[0]) && caller.optInt("nobility_level") >= Integer.parseInt(frame[3]);
    }

    /**
     * avatar_frame_mall.php: data.list holds the groups (type, image) with their frames
     * (AvatarFrameMallBean); a coin frame shows its price with the coin icon, a nobility frame
     * the level it needs, or that the caller has it.
     */
    private JSONObject avatarFrameMall(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        int level = caller.optInt("nobility_level");
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (String[] frame : FRAMES) {
            JSONObject row = new JSONObject();
            row.put("id", frame[1]);
            row.put("name", frame[2]);
            row.put("name_color", "#333333");
            row.put("image", "");
            row.put("image_dynamic", "");
            row.put("image_background", "");
            row.put("image_bg_bottom", "");
            row.put("new_tips", "");
            row.put("cp_style", "0");
            if ("noble".equals(frame[0])) {
                boolean mine = level >= Integer.parseInt(frame[3]);
                String title = NOBLE_LEVELS[Integer.parseInt(frame[3]) - 1][0][1];
                row.put("price_icon", "");
                row.put("price_text", mine ? "已拥有" : title + "专享");
                row.put("tag", mine ? "obdario://avatar_frame_info?avatar_frame_id=" + frame[1] : "obdario://buy_privilege?toLevel=" + frame[3]);
            } else {
                row.put("price_icon", "");
                row.put("price_text", frame[3] + "金币/7天");
                row.put("tag", "obdario://avatar_frame_info?avatar_frame_id=" + frame[1]);
            }
            groups.computeIfAbsent(frame[0], k -> new JSONArray()).put(row);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            list.put(new JSONObject().put("type", group.getKey()).put("image", "").put("list", group.getValue()));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("list", list));
        return answer;
    }

    /**
     * avatar_frame_detail.php (avatar_frame_id or id): a frame's page (AvatarFrameMallBean): its price, how it is had,
     * its picture on the caller's avatar, and its button: a frame the caller has is worn or taken off
     * (obdario://avatar_frame_wear / avatar_frame_unwear, my_avatar_frame_action); a nobility frame not had opens the
     * nobility page at its level, where it is had.
     */
    private JSONObject avatarFrameDetail(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String id = p.getOrDefault("avatar_frame_id", p.getOrDefault("id", ""));
        for (String[] frame : FRAMES) {
            if (frame[1].equals(id)) {
                boolean coin = "coin".equals(frame[0]);
                String title = coin ? "" : NOBLE_LEVELS[Integer.parseInt(frame[3]) - 1][0][1];
                JSONArray show = new JSONArray()
                        .put(new JSONObject().put("type", "1").put("title", "获取方式").put("content", coin ? "金币购买" : "开通" + title).put("icon", ""))
                        .put(new JSONObject().put("type", "2").put("title", "有效期").put("content", coin ? "7天" : "贵族期间").put("icon", ""));
                JSONArray buttons = new JSONArray();
                if (hasFrame(caller, frame)) {
                    boolean worn = id.equals(caller.optString("avatar_frame_id"));
                    buttons.put(new JSONObject().put("text", worn ? "取消佩戴" : "佩戴")
                            .put("tag", "obdario://avatar_frame_" + (worn ? "unwear" : "wear") + "?avatar_frame_id=" + id));
                } else if (!coin) {
                    buttons.put(new JSONObject().put("text", "开通" + title).put("tag", "obdario://buy_privilege?toLevel=" + frame[3]));
                }
                JSONObject data = new JSONObject().put("id", frame[1]).put("name", frame[2])
                        .put("price_text", coin ? frame[3] + "金币/7天" : hasFrame(caller, frame) ? "已拥有" : title + "专享")
                        .put("price_icon", "").put("type_icon", "").put("info_image_background", "").put("my_avatar", caller.optString("avatar"))
                        .put("image_info", CoupleArea.picture(server, "frame/" + id + ".png", 96, 96, Integer.parseInt(frame[4], 16)))
                        .put("image_dynamic_info", "").put("cp_style", "0").put("show_list", show).put("button", buttons);
                JSONObject answer = BackendServer.ok("");
                answer.put("data", data);
                return answer;
            }
        }
        return BackendServer.error(1, "头像框不存在");
    }

    /** my_avatar_frame_action.php (avatar_frame_id, action use or cancel): the caller wears a frame it has, or takes it off. */
    private JSONObject avatarFrameAction(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String id = p.getOrDefault("avatar_frame_id", "");
        for (String[] frame : FRAMES) {
            if (frame[1].equals(id) && hasFrame(caller, frame)) {
                boolean use = "use".equals(p.get("action"));
                caller.put("avatar_frame_id", use ? id : "");
                return BackendServer.ok(use ? "佩戴成功" : "已取消佩戴");
            }
        }
        return BackendServer.error(1, "你还没有这个头像框");
    }

    /**
     * set_job_conf.php: the jobs the job page asks about before it keeps them (OccupationCheckBean:
     * key, click_pop with a cancel and a confirm button, obdario://tag_confirm).
     */
    private static JSONObject jobConfirmations() throws JSONException {
        JSONArray buttons = new JSONArray().put(new JSONObject().put("text", "取消").put("tag", "obdario://close"))
                .put(new JSONObject().put("text", "确定").put("tag", "obdario://tag_confirm"));
        JSONObject pop = new JSONObject().put("status", "1").put("title", "温馨提示").put("content", "选择学生后，资料页将显示为学生身份，确定吗？").put("button", buttons);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONArray().put(new JSONObject().put("key", "学生").put("click_pop", pop)));
        return answer;
    }

    /** The least characters of a self-introduction. */
    private static final int ABOUT_ME_LEAST = 10;

    /**
     * user_about_me_info.php (userid, scene) and get_user_about_me.php (the caller's): a user's
     * self-introduction (UserAboutMeDataBean: data.description, its pictures; the default text its
     * owner is shown while it is empty) and the editor's rules (conf: text only, 10-500 characters).
     */
    private JSONObject aboutMe(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject user = p.containsKey("userid") ? server.user(p.get("userid")) : caller;
        if (caller == null || user == null) {
            return BackendServer.error(caller == null ? 401 : 1, caller == null ? "请先登录" : "用户不存在");
        }
        JSONObject data = new JSONObject().put("description", user.optString("about_me")).put("auto_play", "0").put("video_url", "")
                .put("pic", user.optJSONArray("about_me_pic") == null ? new JSONArray() : user.getJSONArray("about_me_pic"))
                .put("default_content", "写一段自我介绍，让大家更了解你").put("verify", new JSONObject().put("desc", ""));
        JSONObject conf = new JSONObject().put("push_model", "0").put("text_min", String.valueOf(ABOUT_ME_LEAST)).put("text_max", "500")
                .put("pic_min", "0").put("pic_max", "6").put("show_sync", "0");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data).put("conf", conf);
        return answer;
    }

    /** set_user_about_me.php (description, pic): the caller's self-introduction, of ABOUT_ME_LEAST characters or more. */
    private JSONObject setAboutMe(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String text = p.getOrDefault("description", "").trim();
        if (text.length() < ABOUT_ME_LEAST) {
            return BackendServer.error(1, "自我介绍不少于" + ABOUT_ME_LEAST + "个字");
        }
        caller.put("about_me", text);
        if (p.get("pic") != null) {
            caller.put("about_me_pic", new JSONArray(p.get("pic")));
        }
        return BackendServer.ok("保存成功");
    }

    // ---- the props store and the super numbers ----

    /** prop_mall.php: data.list holds the store's sections (PropsStoneBean): rings (type "1") and coin avatar frames ("4"). */
    private JSONObject propMall(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray rings = server.call("setting/ring_mall", new LinkedHashMap<>(), caller)
                .getJSONObject("data").getJSONArray("ring").getJSONObject(0).getJSONArray("list");
        JSONArray frames = new JSONArray();
        for (String[] frame : FRAMES) {
            if ("coin".equals(frame[0])) {
                frames.put(new JSONObject().put("name", frame[2]).put("price_text", frame[3] + "金币/7天").put("image", "").put("my_avatar", caller.optString("avatar"))
                        .put("tag", "obdario://avatar_frame_info?avatar_frame_id=" + frame[1]));
            }
        }
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("type", "1").put("title", "戒指").put("title_icon", "").put("right_text", "").put("right_tag", "").put("list", rings))
                .put(new JSONObject().put("type", "4").put("title", "头像框").put("title_icon", "").put("right_text", "").put("right_tag", "").put("list", frames));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("top_bg", "").put("tab", new JSONArray()).put("activity_list", new JSONArray()).put("list", list));
        return answer;
    }

    /** The super numbers on sale: number, mark. */
    private static final String[][] SUPER_NUMBERS = {{"88888", "豹子号"}, {"520520", "爱情号"}, {"666666", "顺子号"}};

    /** super_name_index.php: the page (SuperNumIndexResult): one module of the numbers on sale, and the box for a wanted one. */
    private JSONObject superNameIndex(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray numbers = new JSONArray();
        for (int i = 0; i < SUPER_NUMBERS.length; i++) {
            if (numberTaken(server, SUPER_NUMBERS[i][0])) {
                continue;
            }
            // the number's page (SuperNumberPayActivity: KEY_ID the number's id, KEY_DATA super_name_detail's query)
            numbers.put(new JSONObject().put("id", String.valueOf(i + 1)).put("tag", "obdario://super_number_pay?KEY_ID=" + (i + 1) + "&KEY_DATA=id%3D" + (i + 1))
                    .put("number", SUPER_NUMBERS[i][0])
                    .put("number_color", "#333333").put("mark_text", SUPER_NUMBERS[i][1]).put("mark_bg", ""));
        }
        JSONObject module = new JSONObject().put("key", "1").put("tag", "").put("title_text", "精选靓号").put("title_icon", "")
                .put("subtitle_text", "").put("more_text", "").put("empty_text", "暂无靓号").put("list", numbers);
        JSONObject feedback = new JSONObject().put("title", "没有想要的靓号？").put("default_text", "输入你想要的靓号")
                .put("botton_text", "提交").put("bottom_text", "靓号上架后会通知你").put("input_max", "8");
        JSONObject data = new JSONObject().put("title", "靓号商城").put("bg_url", "").put("search_default_text", "搜索靓号")
                .put("menu_list", new JSONArray()).put("banner_list", new JSONArray()).put("data_list", new JSONArray().put(module))
                .put("bottom_feedback", feedback);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The plans a super number is had for: days, months, coins. */
    private static final String[][] SUPER_NUMBER_PLANS = {{"30", "1", "300"}, {"90", "3", "800"}};

    /** Whether an account holds the number (held_number on the account, from super_name_payment). */
    private static boolean numberTaken(BackendServer server, String number) {
        for (JSONObject account : server.users().values()) {
            if (number.equals(account.optString("held_number"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * super_name_detail.php (id): a number's page (SuperNumberPayResult): the caller's id and the new number, the
     * plans (the first chosen), the pay button and the popup that asks before the coins are paid.
     */
    private JSONObject superNameDetail(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        int index = Integer.parseInt(p.getOrDefault("id", "0")) - 1;
        if (index < 0 || index >= SUPER_NUMBERS.length || numberTaken(server, SUPER_NUMBERS[index][0])) {
            return BackendServer.error(1, "该靓号已被开通");
        }
        JSONArray plans = new JSONArray();
        for (int i = 0; i < SUPER_NUMBER_PLANS.length; i++) {
            plans.put(new JSONObject().put("title", SUPER_NUMBER_PLANS[i][1] + "个月").put("sub_title", SUPER_NUMBER_PLANS[i][2] + "金币")
                    .put("value", SUPER_NUMBER_PLANS[i][2] + "金币").put("img", "").put("corner_mark", "").put("is_default", i == 0 ? "1" : "0")
                    .put("day", SUPER_NUMBER_PLANS[i][0]).put("month", SUPER_NUMBER_PLANS[i][1]).put("gold", SUPER_NUMBER_PLANS[i][2]));
        }
        JSONObject number = new JSONObject().put("username_title", "当前ID").put("username", caller.optString("userid"))
                .put("new_username_title", SUPER_NUMBERS[index][1]).put("new_username", SUPER_NUMBERS[index][0]).put("new_username_icon", "")
                .put("give_username_title", "");
        JSONArray buttons = new JSONArray().put(new JSONObject().put("text", "取消").put("tag", "obdario://close"))
                .put(new JSONObject().put("text", "确定").put("tag", "obdario://tag_confirm"));
        JSONObject data = new JSONObject().put("page_title", "开通靓号").put("top_tips", "").put("left_title", "开通靓号").put("right_title", "")
                .put("show_tab", "0").put("show_exchange_cp", "0").put("default_select_tab", "0").put("number_info", number)
                .put("list_title", "开通时长").put("pay_list", plans).put("pay_button", "立即开通").put("pay_bottom_tips", "").put("pay_rights_tips", "")
                .put("pay_popup", new JSONObject().put("status", "1").put("title", "开通靓号").put("content", "确定花费{gold}金币开通{month}个月吗？").put("button", buttons))
                .put("renew", new JSONObject().put("is_show", "0"));
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** super_name_payment.php (id, day): the caller pays the plan's coins and holds the number. */
    private JSONObject superNamePayment(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        int index = Integer.parseInt(p.getOrDefault("id", "0")) - 1;
        if (index < 0 || index >= SUPER_NUMBERS.length || numberTaken(server, SUPER_NUMBERS[index][0])) {
            return BackendServer.error(1, "该靓号已被开通");
        }
        for (String[] plan : SUPER_NUMBER_PLANS) {
            if (plan[0].equals(p.get("day"))) {
                if (caller.optInt("gold") < Integer.parseInt(plan[2])) {
                    return BackendServer.error(3, "金币不足");
                }
                caller.put("gold", caller.optInt("gold") - Integer.parseInt(plan[2]));
                caller.put("held_number", SUPER_NUMBERS[index][0]);
                JSONObject answer = BackendServer.ok("靓号" + SUPER_NUMBERS[index][0] + "开通成功");
                answer.put("data", new JSONObject().put("tag", ""));
                return answer;
            }
        }
        return BackendServer.error(1, "请选择开通时长");
    }

    /**
     * A held number (held_number) in a profile (u/userinfo): the user's number (username) and its 靓号 row
     * (UserSuperNumber: in use, listed, the number mall's link).
     */
    void putSuperNumber(JSONObject user, JSONObject answer) throws JSONException {
        if (!user.optString("held_number").isEmpty()) {
            answer.put("username", user.optString("held_number"));
            answer.put("super_number", new JSONObject().put("status", "1").put("show_list", "1").put("tag", "obdario://super_name").put("text", "").put("icon", ""));
        }
    }

    /** super_name_feedback.php (keyword): a wanted number of 5-8 digits is kept on the account. */
    private JSONObject superNameWish(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String wanted = p.getOrDefault("keyword", "").trim();
        if (!wanted.matches("\\d{5,8}")) {
            return BackendServer.error(1, "靓号为5-8位数字");
        }
        if (caller.optJSONArray("super_name_wishes") == null) {
            caller.put("super_name_wishes", new JSONArray());
        }
        caller.getJSONArray("super_name_wishes").put(wanted);
        return BackendServer.ok("已收到，靓号" + wanted + "上架后会通知你");
    }

    /** super_name_hot.php: the search page's hot numbers (SuperNumHotInitResult): the numbers on sale, a tap searching one. */
    private JSONObject superNameHot(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray hot = new JSONArray();
        for (String[] number : SUPER_NUMBERS) {
            if (!numberTaken(server, number[0])) {
                hot.put(new JSONObject().put("value", number[0]).put("bg_color", "#F5F5F5"));
            }
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("default_text", "搜索靓号").put("max_length", "8")
                .put("hot_term", new JSONArray().put(new JSONObject().put("title", "热门靓号").put("icon", "").put("list", hot))));
        return answer;
    }

    /**
     * super_name_search.php (number, offset, limit): the numbers on sale that hold the typed digits (SuperSearchDataResult),
     * each opening its page as the mall's tiles do, priced by the first plan.
     */
    private JSONObject superNameSearch(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String typed = p.getOrDefault("number", "").trim();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < SUPER_NUMBERS.length; i++) {
            if (!typed.isEmpty() && SUPER_NUMBERS[i][0].contains(typed) && !numberTaken(server, SUPER_NUMBERS[i][0])) {
                found.add(new JSONObject().put("id", String.valueOf(i + 1)).put("tag", "obdario://super_number_pay?KEY_ID=" + (i + 1) + "&KEY_DATA=id%3D" + (i + 1))
                        .put("number", SUPER_NUMBERS[i][0]).put("number_color", "#333333").put("price", SUPER_NUMBER_PLANS[0][2] + "金币")
                        .put("mark_text", SUPER_NUMBERS[i][1]).put("mark_bg", ""));
            }
        }
        int offset = Integer.parseInt(p.getOrDefault("offset", "0").trim()), limit = Integer.parseInt(p.getOrDefault("limit", "20").trim());
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("default_text", "搜索靓号").put("max_length", "8").put("show_sort", "0")
                .put("search_term", new JSONArray()).put("list", new JSONArray(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())))));
        return answer;
    }

    // ---- inviting friends ----

    /** The cash (yuan) of the red packet each invited account brings its inviter. */
    private static final String INVITE_PACKET = "1.00";

    /** The accounts whose inviter is the caller, in the order they joined. */
    private static List<JSONObject> invitees(BackendServer server, JSONObject caller) {
        List<JSONObject> invited = new ArrayList<>();
        for (JSONObject user : server.users().values()) {
            if (caller.optString("userid").equals(user.optString("inviter")) && !user.optString("userid").equals(caller.optString("userid"))) {
                invited.add(user);
            }
        }
        return invited;
    }

    /** The seconds left of today: a grabbed packet's wait. */
    private static String secondsToTomorrow() {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        return String.valueOf(java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).getSeconds());
    }

    /** invite_list.php: the caller's invitees, each with its packet, the number invited and the cash grabbed. */
    private JSONObject inviteList(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject grabbed = caller.optJSONObject("invite_packets");
        JSONArray data = new JSONArray();
        for (JSONObject user : invitees(server, caller)) {
            String id = user.optString("userid");
            boolean done = grabbed != null && grabbed.has(id);
            data.put(new JSONObject().put("userid", id).put("nickname", user.optString("nickname"))
                    .put("avatar", user.optString("avatar")).put("gender", user.optString("gender"))
                    .put("age", user.optString("age")).put("packetsid", "invite_" + id)
                    .put("packetsstatus", done ? "1" : "0").put("packetstime", done ? secondsToTomorrow() : "0"));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("usernum", String.valueOf(data.length()));
        answer.put("moneynum", caller.optString("packet_money", "0"));
        answer.put("data", data);
        return answer;
    }

    /** receivepackets.php (userid: the invitee): the packet that invitee brought, grabbed once. */
    private JSONObject receiveInvitePacket(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String id = p.getOrDefault("userid", "");
        boolean invited = false;
        for (JSONObject user : invitees(server, caller)) {
            invited |= user.optString("userid").equals(id);
        }
        if (!invited) {
            return BackendServer.error(109, "没有这个红包");
        }
        JSONObject grabbed = caller.optJSONObject("invite_packets");
        if (grabbed == null) {
            grabbed = new JSONObject();
            caller.put("invite_packets", grabbed);
        }
        if (grabbed.has(id)) {
            return BackendServer.error(107, "这个红包你已经领过了");
        }
        grabbed.put(id, INVITE_PACKET);
        java.math.BigDecimal total = new java.math.BigDecimal(caller.optString("packet_money", "0")).add(new java.math.BigDecimal(INVITE_PACKET));
        caller.put("packet_money", total.setScale(2).toPlainString());
        JSONObject data = new JSONObject().put("goldnum", INVITE_PACKET).put("packetstp", "1").put("fromtp", "1")
                .put("moneysum", caller.optString("packet_money")).put("content", "恭喜你抢到" + INVITE_PACKET + "元现金红包")
                .put("packetstime", secondsToTomorrow());
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The share channels the invitation goes out by (ShareEntity: type, title, body). */
    private static final String[][] SHARE_CHANNELS = {
            {"weixin", "来和我一起聊天吧", "我在这里等你，点开链接就能找到我"},
            {"qq", "来和我一起聊天吧", "我在这里等你，点开链接就能找到我"},
            {"sms", "", "我在这里等你，点开链接就能找到我："},
    };

    /** The shares reported (share_log): user id, type, where from, day (yyyy-MM-dd), oldest first. */
    private final List<String[]> shares = new ArrayList<>();

    /**
     * shareapi.php: the caller's invitation, as share2.ShareUtils keeps it (shareInfo): config with
     * the caller's invite code (their id), the invite link carrying it (share_url, invite_url),
     * the two reward tips, the splash the partner made for the caller (unfold_screen, CoupleArea), and under data a
     * ShareEntity per channel with that link.
     */
    private JSONObject shareInfo(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String code = caller.optString("userid");
        String link = "https://share." + server.getBaseDomain() + "/invite.php?code=" + code;
        JSONObject config = new JSONObject();
        config.put("invite_code", code);
        config.put("share_url", link);
        config.put("invite_url", new JSONObject().put("content", link));
        config.put("register_reward", new JSONObject().put("title", "好友注册").put("content", "好友用你的邀请码注册，你得100金币"));
        config.put("share_reward", new JSONObject().put("title", "每日分享").put("content", "每天分享一次，得10金币"));
        // the share page's texts, per page that reads them (LiveShareActivity, LiveShareFragment: "live")
        config.put("share_dialog", new JSONObject().put("live", new JSONObject().put("title", "邀请好友").put("content", "邀请码 " + code)
                .put("reward_desc", config.getJSONObject("share_reward").getString("content"))));
        config.putOpt("unfold_screen", server.area(CoupleArea.class).splashFor(code));   // the splash the partner made, till its days end
        JSONArray data = new JSONArray();
        for (String[] channel : SHARE_CHANNELS) {
            data.put(new JSONObject().put("type", channel[0]).put("title", channel[1]).put("body", channel[2])
                    .put("url", link).put("imgurl", "").put("appid", "").put("prize", "+10金币"));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("config", config);
        answer.put("data", data);
        return answer;
    }

    /** The watermarks asked for (watermark.php): the caller, touserid and type of each. */
    private final List<String[]> watermarks = new ArrayList<>();

    /**
     * watermark.php (touserid, type), asked before a picture or a video is saved: the user's invitation code (their id,
     * as shareapi gives it) that the saved file carries, and the watermark's kind, the type asked ("1" or the other).
     */
    private JSONObject watermark(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        JSONObject user = server.user(String.valueOf(p.get("touserid")));
        if (caller == null || user == null) {
            return BackendServer.error(caller == null ? 401 : 1, caller == null ? "请先登录" : "用户不存在");
        }
        String type = p.get("type") == null ? "" : p.get("type");
        watermarks.add(new String[]{caller.optString("userid"), user.optString("userid"), type});
        return BackendServer.ok("").put("invite_code", user.optString("userid")).put("watermark", type).put("tips", "");
    }

    /** The watermarks the user asked for, each as "touserid type". */
    public List<String> watermarksAskedBy(String userId) {
        List<String> asked = new ArrayList<>();
        for (String[] one : watermarks) {
            if (one[0].equals(userId)) {
                asked.add(one[1] + " " + one[2]);
            }
        }
        return asked;
    }

    /**
     * share_log.php (type, share_from, blog_id, sn): a share the caller made, signed with
     * md5(userid|yyyyMMdd|type) as ApiRequests.getShareLog signs it; it makes the day's share task done.
     */
    private JSONObject shareLog(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String type = p.get("type") == null ? "" : p.get("type");
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (type.isEmpty() || !BackendServer.md5(caller.optString("userid") + "|" + day + "|" + type).equals(p.get("sn"))) {
            return BackendServer.error(1, "签名错误");
        }
        shares.add(new String[]{caller.optString("userid"), type, String.valueOf(p.get("share_from")), today()});
        return BackendServer.ok("分享成功");
    }

    // ---- the wallet's web pages ----

    /**
     * credit_list.php, the web page of the wallet's 收支记录 (type goldcoin, 金币清单) and of the income's
     * 清单 (type jifen, 积分清单): the caller's balance and its records as the server keeps them, the
     * gifts sent and the guards paid for (coins out) and the task rewards claimed (coins in), newest day
     * first; no points are kept here, so the points' list is empty.
     */
    private JSONObject creditList(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return page("请先登录", new ArrayList<>());
        }
        String me = caller.optString("userid");
        List<String[]> rows = new ArrayList<>();
        boolean points = "jifen".equals(p.get("type"));
        rows.add(new String[]{points ? "积分" : "金币余额", String.valueOf(caller.optInt(points ? "jifen" : "gold")), ""});
        if (!points) {
            List<String[]> out = new ArrayList<>(server.giftsSent());
            out.addAll(guardsPaid);
            for (String[] paid : out) {
                if (paid[0].equals(me)) {
                    String name = "guard".equals(paid[2]) ? "守护" : "礼物";
                    for (String[] sold : SocialArea.GIFTS) {
                        name = sold[0].equals(paid[2]) ? sold[1] : name;
                    }
                    JSONObject to = server.user(paid[1]);
                    rows.add(new String[]{("guard".equals(paid[2]) ? "守护 " : "送出" + name + "×" + paid[3] + " 给 ")
                            + (to == null ? paid[1] : to.optString("nickname")), "-" + paid[4], paid[5]});
                }
            }
            for (String[] reward : rewards) {
                if (reward[0].equals(me)) {
                    rows.add(new String[]{"任务奖励 " + reward[1], "+" + reward[2], reward[3]});
                }
            }
            rows.subList(1, rows.size()).sort((a, b) -> b[2].compareTo(a[2]));
        }
        return page(points ? "积分清单" : "金币清单", rows);
    }

    /**
     * withdraw_cash.php, the web page of the income (MoreMyIncomeActivity's 我的收益): the caller's cash,
     * the invitation red packets grabbed (live/receivepackets), each with the friend who brought it.
     */
    private JSONObject withdrawCash(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return page("请先登录", new ArrayList<>());
        }
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"可提现", caller.optString("packet_money", "0") + "元", ""});
        JSONObject grabbed = caller.optJSONObject("invite_packets");
        for (java.util.Iterator<String> ids = grabbed == null ? java.util.Collections.emptyIterator() : grabbed.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject friend = server.user(id);
            rows.add(new String[]{"邀请红包 " + (friend == null ? id : friend.optString("nickname")), "+" + grabbed.optString(id) + "元", ""});
        }
        return page("我的收益", rows);
    }

    /**
     * The web pages that taps open and that hold no state of a user: the agreements (the login screen's, 设置 → 关于's), the
     * help pages, the personal data lists, and the pages on the website (m. + the start configuration's website_url): the
     * private chat's 赠送好物, 关于's 播币规则 and live agreements, the ranking's, nobility's and verification's help, the system
     * settings' help, a refused login's appeal. Each a plain page under its title.
     */
    static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        String[][] pages = {{"user/policy", "用户协议"}, {"user/privacy", "隐私权政策"}, {"setting/help", "帮助中心"},
                {"user/user_collect_list", "个人信息收集与使用清单"}, {"user/user_share_list", "个人信息第三方共享清单"},
                {"m/points_mall/index", "赠送好物"}, {"m/live/live_rules_new/index", "播币规则"}, {"m/live/agree_rule/live_agree", "直播协议"},
                {"m/live/agree_rule/live_rule", "直播规范"}, {"m/guide/rule", "榜单规则"}, {"m/guide/nobility", "贵族说明"},
                {"m/help/ad_authen/", "学历认证说明"}, {"m/help/oppo", "OPPO手机设置帮助"}, {"m/help/vivo", "vivo手机设置帮助"},
                {"m/help/universal_models", "手机设置帮助"}, {"m/activity/2021/appeal/index", "账号申诉"}};
        for (String[] page : pages) {
            PAGES.put(page[0], page[1]);
        }
    }

    /** A plain web page (BackendServer.PAGE): its title over a table of its rows. */
    private static JSONObject page(String title, List<String[]> rows) throws JSONException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h1>").append(escape(title)).append("</h1><table>");
        for (String[] row : rows) {
            html.append("<tr>");
            for (String cell : row) {
                html.append("<td>").append(escape(cell)).append("</td>");
            }
            html.append("</tr>");
        }
        return new JSONObject().put(BackendServer.PAGE, html.append("</table></body></html>").toString());
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** nav: the me tab's top row (MeNavBean: type, text, tag): CP, guards, recharge. */
    static JSONArray nav() throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("type", "CP").put("text", "CP").put("tag", "obdario://cp_entrance?comefrom=my").put("icon", ""))
                .put(new JSONObject().put("type", "watchman").put("text", "守护").put("tag", "").put("icon", ""))
                .put(new JSONObject().put("type", "payment").put("text", "充值").put("tag", "obdario://payment").put("icon", ""));
    }
}
