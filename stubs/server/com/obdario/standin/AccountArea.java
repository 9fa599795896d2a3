package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's account endpoints (not the real service) that BackendServer does not
 * answer itself: the old find-password screen's number check, binding a number, changing the
 * password, the privacy switches (setconfig with the ids of the account's invisible_list),
 * feedback, the discover hub's menu, the upgrade check (the newest release the server knows), and the third-party and one-tap logins, which the stand-in never lets through (their
 * SDK stand-ins hand over no token it could check). The sign-in, code, register and lostpwd
 * endpoints are BackendServer's own.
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

    /** Every feedback sent, oldest first: userid, contact, content. */
    private final List<JSONObject> feedback = new ArrayList<>();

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
                return discoverMenu(caller);
            case "setting/upgrade":
                return BackendServer.ok("").put("data", server.upgradeFor(p.get("version")));
            case "u/connect":
                return BackendServer.error(1, "第三方授权验证失败，请使用手机号登录");
            case "u/flash_login":
                return BackendServer.error(1, "一键登录验证失败，请使用其他方式登录");
            default:
                return null;
        }
    }

    /** The discover hub's entries, in groups: type, link (tag), text. */
    private static final String[][][] DISCOVER = {
            {{"blog", "obdario://blog", "动态"}, {"giftshop", "obdario://giftshop", "礼物商城"}},
            {{"tasklist", "obdario://tasklist", "任务中心"}, {"audio_room", "obdario://audio_room_list", "语音房"}},
    };

    /** discover.php: the hub's menu for a signed-in caller. */
    private JSONObject discoverMenu(JSONObject caller) throws JSONException {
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
        JSONObject data = new JSONObject().put("menu_list", groups).put("show_title", "发现").put("polling_time", 0);
        // refresh: the period of the discover tab's ranking poll, in seconds (DiscoverMenuTask keeps it)
        return BackendServer.ok("").put("refresh", 60).put("data", data);
    }

    /** The invisible_list of a new account (the user info carries it): each switch off. */
    static JSONArray privacyOfANewAccount() throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] item : PRIVACY) {
            list.put(new JSONObject().put("id", item[0]).put("name", item[1]).put("status", "0"));
        }
        return list;
    }

    /** The feedback sent so far (the tests read it). */
    List<JSONObject> feedback() {
        return feedback;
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
        feedback.add(new JSONObject().put("userid", caller.optString("userid"))
                .put("contact", p.get("contact") == null ? "" : p.get("contact")).put("content", content));
        return BackendServer.ok("感谢您的反馈，我们会尽快处理");
    }

    /** An encrypted text as it arrives in a query: a Base64 '+' comes as a space. */
    private static String text(String sent) {
        return sent == null ? "" : sent.replace(' ', '+');
    }
}
