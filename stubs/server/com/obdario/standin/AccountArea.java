package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the backend's account endpoints (not the real service) that BackendServer does not
 * answer itself: the old find-password screen's number check, binding a number, changing the
 * password, the privacy switches (setconfig with the ids of the account's invisible_list),
 * feedback, the discover hub's menu, the me tab's menu and the font sizes (the start configuration
 * carries both; set_font_size keeps the account's size), the client's error reports (the network
 * check's results among them), the account recovery's face certification (never passed), the user's
 * settings (getconfig, with the network check's configuration), changing the number (the check, then
 * the new number with its code), the upgrade check (the newest release the server knows), the sign-up's suggested
 * nicknames (get_nickname), and the third-party and one-tap logins, which the stand-in never lets through (their
 * SDK stand-ins hand over no token it could check). The sign-in, code, register and lostpwd
 * endpoints are BackendServer's own. The avatar (upimg) is the uploaded picture that the object storage holds.
 */
class AccountArea implements BackendServer.Area {

    /** The key the user host's old requests sign with: pwd = MD5(MD5(areacode + mobile) + key). */
    private static final String CHECK_KEY = BackendServer.REGISTER_KEY;
    /** The key ApiRequests.changePassword encrypts the old and the new password with. */
    private static final String PASSWORD_KEY = "SECRET_KEY_PLACEHOLDER";
    /** The privacy switches of an account (id, name), all off for a new one. */
    private static final String[][] PRIVACY = {
            {"ranking_invisible", "排行榜隐身"},
            {"badge_invisible", "隐藏守护天使"},
            {"guardian_invisible", "隐藏守护者"},
            {"user_gift_invisible", "隐藏礼物墙"},
    };


    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "user/checkmobile":
                return checkMobile(server, p);
            case "setting/set_mobile":
                return setMobile(server, p, caller);
            case "user/modpwd":
                return changePassword(p, caller);
            case "setting/setconfig":
                return setPrivacy(p, caller);
            case "setting/feedback":
                return feedback(p, caller);
            case "friend/discover":
                return discoverMenu(server, caller);
            case "setting/upgrade":
                return BackendServer.ok("").put("data", server.upgradeFor(p.get("version")));
            case "live/userverify_aliyunrz_cm":
                // signed out, with the number of the account to recover; a signed-in host's verification is LiveArea's
                return caller == null && p.get("number") != null ? retrievalVerification(server, p) : null;
            case "setting/change_mobile_check":
                return changeMobileCheck(caller);
            case "setting/change_mobile":
                return changeMobile(server, p, caller);
            case "setting/getconfig":
                return settings(server, caller);
            case "message/client_error_report":
                return errorReport(p, caller);
            case "setting/set_font_size":
                return setFontSize(p, caller);
            case "user/upimg":
                return setAvatar(server, p, caller);
            case "user/get_nickname":
                return suggestNickname(server, p.get("gender"));
            case "u/connect":
                return BackendServer.error(1, "第三方授权验证失败，请使用手机号登录");
            case "u/flash_login":
                return BackendServer.error(1, "一键登录验证失败，请使用其他方式登录");
            default:
                return null;
        }
    }

    /** How many names get_nickname has suggested (each ask goes on to the next). */
    private int suggested;

    /**
     * get_nickname.php (gender "2" a woman, else a man): the sign-up's suggested name for the gender,
     * the next on each ask, passing over a name an account holds (LoginResultBean reads "nickname").
     */
    private JSONObject suggestNickname(BackendServer server, String gender) throws JSONException {
        String[] names = "2".equals(gender) ? new String[]{"小雨", "晓月", "念念"} : new String[]{"阿杰", "子轩", "浩然"};
        java.util.Set<String> taken = new java.util.HashSet<>();
        for (JSONObject user : server.users().values()) {
            taken.add(user.optString("nickname"));
        }
        String name;
        do {
            name = names[suggested % names.length] + (suggested < names.length ? "" : String.valueOf(suggested / names.length));
            suggested++;
        } while (taken.contains(name));
        return BackendServer.ok("").put("nickname", name);
    }

    /**
     * upimg.php: the avatar is the picture the app stored under the key avatar_url (its OSS object
     * key); a key the storage doesn't hold is refused. The answer carries the avatar's address.
     */
    private static JSONObject setAvatar(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String key = String.valueOf(p.get("avatar_url")).replaceFirst("^/", "");
        if (server.objects.get(key) == null) {
            return BackendServer.error(1, "头像上传失败，请重试");
        }
        String avatar = "https://" + ObjectStore.BUCKET + "." + server.getBaseDomain() + "/" + key;
        caller.put("avatar", avatar).put("avatar_large", avatar);
        return BackendServer.ok("头像上传成功").put("avatar", avatar).put("avatar_large", avatar);
    }

    /** The discover hub's entries, in groups: type, link (tag), text. */
    private static final String[][][] DISCOVER = {
            {{"ranks", "obdario://ranks", "排行榜"}},
            {{"blog", "obdario://blog", "动态"}, {"giftshop", "obdario://giftshop", "礼物商城"}},
            {{"tasklist", "obdario://tasklist", "任务中心"}, {"audio_room", "obdario://audio_room_list", "语音房"}},
            {{"family", "obdario://room_list", "聊天广场"}, {"marriage_type", "obdario://marriage_square", "相亲角"}},
            {{"star_wish_home", "obdario://star_wish_my", "星愿"}, {"randomchat", "obdario://randomchat", "语音速配"}},
            {{"video_dating", "obdario://video_dating_home", "视频约会"}},
    };

    /** discover.php: the hub's menu for a signed-in caller. */
    private JSONObject discoverMenu(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONArray groups = new JSONArray();
        for (String[][] group : DISCOVER) {
            JSONArray items = new JSONArray();
            for (String[] item : group) {
                items.put(new JSONObject().put("type", item[0]).put("tag", item[1]).put("text", item[2])
                        .put("subtext", "").put("icon", "").put("flag", ""));
            }
            groups.put(items);
        }
        JSONObject data = new JSONObject().put("menu_list", groups).put("show_title", "发现").put("polling_time", 0)
                // the love stories' header (DiscoverTopView) shows
                .put("show_lovestory_list", "1")
                // the TV wall (webad/ad flag 19), as the caller's discover settings (显示电视墙) say
                .put("show_tv_wall", server.area(MeArea.class).switchOf(caller.optString("userid"), "show_tv_wall"));
        // refresh: the period of the discover tab's ranking poll, in seconds (DiscoverMenuTask keeps it)
        return BackendServer.ok("").put("refresh", 60).put("data", data);
    }

    /**
     * getconfig.php (UserSetApi.parseUserSet): the caller's message, do-not-disturb and privacy
     * settings (the statuses of the account's invisible_list), and the network check's
     * configuration, whose probes go to this server's hosts.
     */
    private JSONObject settings(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject data = new JSONObject();
        String[][] defaults = {{"msgaccept", "1"}, {"voice_video_notice", "1"}, {"summon_msg_notice", "1"}, {"msgdetail", "1"},
                {"dndenable", "0"}, {"dndtype", "0"}, {"dndstarttime", "23:00"}, {"dndendtime", "08:00"}, {"hidden_position", "0"},
                {"invisible", "0"}, {"msg_style", "0"}, {"anonymous", "0"}, {"live_invisible", "0"}, {"audioroom_invisible", "0"},
                {"chatroom_invisible", "0"}, {"video_switch", "1"}, {"msg_price_enable", "0"}, {"user_count_invisible", "0"},
                {"logout_account_status", "0"}};
        for (String[] item : defaults) {
            data.put(item[0], item[1]);
        }
        for (String id : new String[]{"ranking_invisible", "badge_invisible", "user_gift_invisible"}) {
            data.put(id, "0");
        }
        JSONArray privacy = caller.optJSONArray("invisible_list");
        for (int i = 0; privacy != null && i < privacy.length(); i++) {
            data.put(privacy.getJSONObject(i).optString("id"), privacy.getJSONObject(i).optString("status", "0"));
        }
        String base = server.getBaseDomain();
        JSONObject check = new JSONObject()
                .put("check_tips", "网络连不上时，可以诊断网络，并把诊断结果发给我们")
                .put("ping_host_list", new JSONArray().put("friend." + base.replaceAll(":.*", "")))
                .put("curl_host_list", new JSONArray().put("https://friend." + base + "/visitor_new_count.php"))
                .put("curl_cdn_list", new JSONArray())
                .put("cdn_host_check", "")
                .put("dns_url", "")
                .put("cdn_check_dialog_content", "");
        // the safety page's row to change the number (its link runs the change check)
        JSONObject changeMobile = new JSONObject().put("button_text", "更换").put("button_tag", "obdario://change_mobile");
        return BackendServer.ok("").put("data", data).put("check_network_config", check.toString())
                .put("change_mobile", changeMobile.toString());
    }

    /** change_mobile_check.php: a signed-in account with a number may change it; the pages' texts. */
    private JSONObject changeMobileCheck(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String mobile = caller.optString("mobile");
        if (mobile.isEmpty()) {
            return BackendServer.error(1, "请先绑定手机号");
        }
        String masked = mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        JSONObject data = new JSONObject().put("change_mobile_page_title", "更换手机号")
                .put("change_mobile_page_desc", "请输入新的手机号").put("change_mobile_page_mobile_title", "验证当前手机号")
                .put("change_mobile_page_mobile_desc", "验证码已发送至" + masked).put("change_mobile_page_button", "")
                .put("mobile", masked).put("code_num", "3").put("code_placeholder", "请输入验证码")
                .put("mobile_placeholder", "请输入新手机号").put("submit_text", "确定");
        return BackendServer.ok("").put("data", data);
    }

    /**
     * change_mobile.php (mobile, verifycode: the code sent to the new number): the caller's account
     * takes the new number unless another account has it.
     */
    private JSONObject changeMobile(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String mobile = p.get("mobile") == null ? "" : p.get("mobile");
        String owner = server.userIdFor(mobile);
        if (owner != null) {
            return BackendServer.error(2, owner.equals(caller.optString("userid")) ? "新手机号不能与当前手机号相同" : "该手机号已绑定其他账号");
        }
        if (!server.useCode(mobile, p.get("verifycode"))) {
            return BackendServer.error(1, "验证码错误");
        }
        server.changeMobile(caller.optString("userid"), mobile);
        JSONObject data = new JSONObject().put("change_succeed", "1").put("tips_text", "手机号已更换为" + mobile)
                .put("mobile", mobile).put("icon", "").put("button_text", "我知道了");
        return BackendServer.ok("更换成功").put("data", data);
    }

    /**
     * userverify_aliyunrz_cm.php for the account recovery (number: the account's mobile): "init"
     * (truename, idnumber of 18 characters) starts a face certification kept with that account
     * (retrieval) and answers its certifyid; "select" stays unpassed, as the face stand-in never
     * reports a face.
     */
    private JSONObject retrievalVerification(BackendServer server, Map<String, String> p) throws JSONException {
        String userId = server.userIdFor(p.get("number"));
        if (userId == null) {
            return BackendServer.error(1, "该手机号未注册");
        }
        JSONObject account = server.user(userId);
        if ("init".equals(p.get("action"))) {
            String name = p.get("truename") == null ? "" : p.get("truename").trim();
            String idNumber = p.get("idnumber") == null ? "" : p.get("idnumber").trim();
            if (name.isEmpty()) {
                return BackendServer.error(1, "请输入真实姓名");
            }
            if (!idNumber.matches("[0-9]{17}[0-9Xx]")) {
                return BackendServer.error(1, "身份证号码格式不正确");
            }
            String certifyId = java.util.UUID.randomUUID().toString().replace("-", "");
            account.put("retrieval", new JSONObject().put("truename", name).put("idnumber", idNumber)
                    .put("certifyid", certifyId).put("passed", "0"));
            return BackendServer.ok("").put("certifyid", certifyId);
        }
        JSONObject retrieval = account.optJSONObject("retrieval");
        if (retrieval == null || !retrieval.optString("certifyid").equals(p.get("certifyid"))) {
            return BackendServer.error(1, "请先提交认证信息");
        }
        return BackendServer.error(2, "人脸认证未通过");
    }

    /**
     * client_error_report.php (data: a JSON array of errtype, errmsg, errtime, errcontent): each
     * report is kept with the sender's account (client_errors), oldest first.
     */
    private JSONObject errorReport(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONArray reports;
        try {
            reports = new JSONArray(p.get("data") == null ? "" : p.get("data"));
        } catch (JSONException notAList) {
            return BackendServer.error(1, "参数错误");
        }
        if (caller != null) {
            JSONArray kept = caller.optJSONArray("client_errors");
            if (kept == null) {
                kept = new JSONArray();
                caller.put("client_errors", kept);
            }
            for (int i = 0; i < reports.length(); i++) {
                kept.put(reports.getJSONObject(i));
            }
        }
        return BackendServer.ok("");
    }

    /** The font sizes the font setting page offers: name, size. */
    private static final String[][] FONT_SIZES = {{"小", "14"}, {"标准", "16"}, {"大", "18"}, {"特大", "20"}};

    /** The start configuration's font_setting (FontSetting): on, its sizes, notes and the restart question. */
    static JSONObject fontSetting() throws JSONException {
        JSONArray sizes = new JSONArray();
        for (String[] size : FONT_SIZES) {
            sizes.put(new JSONObject().put("name", size[0]).put("size", size[1]));
        }
        JSONArray notes = new JSONArray()
                .put(new JSONObject().put("info", "拖动下面的滑块，可设置字体大小").put("is_self", "0"))
                .put(new JSONObject().put("info", "设置后，聊天、动态和资料中的字体会改变").put("is_self", "1"));
        JSONObject dialog = new JSONObject().put("content", "新的字体大小重启后生效")
                .put("button", new JSONArray().put(new JSONObject().put("text", "取消")).put(new JSONObject().put("text", "重启")));
        return new JSONObject().put("enable", "1").put("version_enable", "1").put("title", "字体大小")
                .put("size_list", sizes).put("info_list", notes).put("dialog", dialog);
    }

    /** set_font_size.php (size, before_size): one of the offered sizes is kept as the account's font_size. */
    private JSONObject setFontSize(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        for (String[] size : FONT_SIZES) {
            if (size[1].equals(p.get("size"))) {
                caller.put("font_size", size[1]);
                return BackendServer.ok("设置成功");
            }
        }
        return BackendServer.error(1, "参数错误");
    }

    /**
     * The me tab's menu (my_menu_new: groups of entries with type, link, text): visitors, the
     * wallet with the caller's coins, tasks, the avatar frame mall, the VIP centre, one's fans; verification; the props store, the
     * super numbers and inviting friends; font size, help and feedback, settings.
     */
    static JSONArray meMenu(JSONObject caller) throws JSONException {
        String coins = caller == null ? "" : caller.optInt("gold") + "金币";
        String[][][] groups = {
                {{"visit", "", "谁看过我", ""}, {"wallet", "obdario://mycredit", "我的钱包", coins}, {"task", "obdario://tasklist", "任务中心", ""},
                        {"avatar_frame", "obdario://avatar_frame_mall?title=头像框商城", "头像框商城", ""}, {"ring", "", "戒指商城", ""},
                        {"marry", "obdario://marry_current", "我的婚恋", ""},   // the current marriage, its records (CoupleArea)
                        {"car", "", "座驾商城", ""},   // MeMenuBinder opens CarStoreActivity for type car
                        {"vip", "obdario://viplist", "VIP会员", ""}, {"fans", "obdario://funs", "我的粉丝", ""}},
                {{"verify", "obdario://avatar_verify", "认证中心", ""}},
                {{"prop_shop", "obdario://prop_shop", "道具商城", ""}, {"super_name", "obdario://super_name", "靓号商城", ""}, {"share", "obdario://share", "邀请好友", ""}},
                {{"font", "obdario://app_font_setting", "字体大小", ""}, {"feedback", "obdario://feedback", "帮助与反馈", ""},
                        {"settings", "obdario://settings", "设置", ""}},
        };
        JSONArray menu = new JSONArray();
        for (String[][] group : groups) {
            JSONArray items = new JSONArray();
            for (String[] item : group) {
                items.put(new JSONObject().put("type", item[0]).put("tag", item[1]).put("text", item[2])
                        .put("subtext", item[3]).put("icon", "").put("subicon", "").put("flag", ""));
            }
            menu.put(items);
        }
        return menu;
    }

    /** The invisible_list of a new account (the user info carries it): each switch off. */
    static JSONArray privacyOfANewAccount() throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] item : PRIVACY) {
            list.put(new JSONObject().put("id", item[0]).put("name", item[1]).put("status", "0"));
        }
        return list;
    }

    /**
     * checkmobile.php (areacode, mobile, pwd), as FindPasswodActivity reads it: errno 0 for a number
     * with no account yet (the screen offers to register), 301 for a number that has one (the
     * screen goes on to send the code).
     */
    private JSONObject checkMobile(BackendServer server, Map<String, String> p) throws JSONException {
        String mobile = p.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return BackendServer.error(1, "请输入手机号");
        }
        String areacode = p.get("areacode") == null ? "" : p.get("areacode");
        if (!BackendServer.md5(BackendServer.md5(areacode + mobile) + CHECK_KEY).equals(p.get("pwd"))) {
            return BackendServer.error(1, "签名错误");
        }
        if (server.userIdFor(mobile) != null) {
            return BackendServer.error(301, "该手机号已注册");
        }
        return BackendServer.ok("该手机号未注册");
    }

    /**
     * set_mobile.php (areacode, mobile, verifycode): the number's SMS code binds it to the caller's
     * account, unless another account has it; the answer carries the bound number.
     */
    private JSONObject setMobile(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String mobile = p.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return BackendServer.error(1, "请输入正确的手机号码");
        }
        String owner = server.userIdFor(mobile);
        if (owner != null && !owner.equals(caller.optString("userid"))) {
            return BackendServer.error(2, "该手机号已绑定其他账号");
        }
        if (!server.useCode(mobile, p.get("verifycode"))) {
            return BackendServer.error(1, "验证码错误");
        }
        server.changeMobile(caller.optString("userid"), mobile);
        JSONObject answer = BackendServer.ok("绑定成功");
        answer.put("mobile", mobile);
        return answer;
    }

    /**
     * modpwd.php (password: the old one, newpwd, both encrypted with PASSWORD_KEY; type): the old
     * password must be the account's, the new one at least 6 characters.
     */
    private JSONObject changePassword(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String old = BackendServer.decrypt(text(p.get("password")), PASSWORD_KEY);
        String next = BackendServer.decrypt(text(p.get("newpwd")), PASSWORD_KEY);
        if (!old.equals(caller.optString("password"))) {
            return BackendServer.error(1, "原密码错误");
        }
        if (next.length() < 6) {
            return BackendServer.error(1, "密码至少6位");
        }
        caller.put("password", next);
        caller.put("set_pwd", "1");
        return BackendServer.ok("密码修改成功");
    }

    /**
     * setconfig.php with privacy switches (ids of the caller's invisible_list, "1" hidden, "0"
     * shown): they are stored there. A request with none of them goes on to the settings area.
     */
    private JSONObject setPrivacy(Map<String, String> p, JSONObject caller) throws JSONException {
        JSONArray list = caller == null ? null : caller.optJSONArray("invisible_list");
        boolean privacy = false;
        for (int i = 0; list != null && i < list.length(); i++) {
            privacy |= p.containsKey(list.getJSONObject(i).optString("id"));
        }
        if (!privacy) {
            return null;
        }
        for (int i = 0; i < list.length(); i++) {
            String value = p.get(list.getJSONObject(i).optString("id"));
            if (value != null && !value.equals("0") && !value.equals("1")) {
                return BackendServer.error(1, "参数错误");
            }
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (p.containsKey(item.optString("id"))) {
                item.put("status", p.get(item.optString("id")));
            }
        }
        return BackendServer.ok("设置成功");
    }

    /** feedback.php (contact, content): kept with the sender; an empty content is refused. */
    private JSONObject feedback(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            return BackendServer.error(1, "请输入反馈内容");
        }
        // kept on the account, oldest first, as the app's error reports are
        JSONArray kept = caller.optJSONArray("feedback");
        if (kept == null) {
            kept = new JSONArray();
            caller.put("feedback", kept);
        }
        kept.put(new JSONObject().put("contact", p.get("contact") == null ? "" : p.get("contact")).put("content", content));
        return BackendServer.ok("感谢您的反馈，我们会尽快处理");
    }

    /** An encrypted text as it arrives in a query: a Base64 '+' comes as a space. */
    private static String text(String sent) {
        return sent == null ? "" : sent.replace(' ', '+');
    }
}
