package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the backend's family endpoints beyond those SocialArea keeps (not the real
 * service), answered from the families SocialArea keeps and the gifts BackendServer records.
 *
 * Medals (family/family_medal_list, id): the family's medal wall, each medal owned (is_own "1")
 * once the family reaches it: founded, three members, its members' gifts worth 500 coins.
 *
 * The family's name and declaration (family/set_family_info: id, type "1" with name or "2" with
 * declaration): only the family's head changes them; a name is 1-10 characters and no other
 * family's; family_info gives them back (name, introduce).
 *
 * Anchors (family/family_liver_list: id, offset, limit): the family's members who are live now
 * (their open video live room, as live/getstreamlist lists them), with what their gifts gave
 * (dedicate, coins: today's for the period "day", else all).
 *
 * Dissolving (family/clear_family: id, reason): the head dissolves the family with a reason; it is
 * then gone from the families.
 *
 * Quitting (family/quit_family: id, reason): a member who is not the head leaves the family's
 * members.
 *
 * The announcement (family/family_announce: id, announce): the head sets it;
 * family/get_family_announce (id) gives it to any member (data.announce).
 *
 * Handing the family on (family/set_family_member: id, type "transfer", userid, role "15"): the
 * head makes another member the head; the old head stays a member. Removing a member (type "tick",
 * userid): the head takes a member who is not the head out of the family.
 *
 * Inviting (family/invite_join_family: id, the caller's family or empty, userid): a member invites a
 * user in no family into the caller's family; the invitation is kept on the family ("invited").
 *
 * Muting (family/forbidden_msg: roomid, the family's room, userid, type "1" mute or "2" unmute): the
 * head mutes or unmutes a member in the family's room; family_member_list gives the member's
 * is_forbidden_words "1" while muted (see muted).
 *
 * The family home's create button (family/check_family, no family id): a user in no family may
 * found one (errno 0, the create page opens); one already in a family is told so.
 *
 * Join conditions (family/set_family_join_conf: familyid, status "0" anyone may apply or "1" the
 * conditions, tuhao_level and charm_level the least levels, no_check "1" taken in without review;
 * the head only): family/get_family_join_conf (familyid) gives them back; join_family applies them
 * (an account's wealth_level and charm_level, 0 when it has none).
 *
 * Following (family/family_follow_info: familyid, and "1" follow or "2" unfollow under the name
 * userid, as FamilyPresenter sends it): the family keeps its followers; family_info gives the
 * caller's is_follow.
 *
 * Quits (family/quit_family_list: offset, limit): a member who quits leaves at once, so the head's
 * quit tab lists those who quit the caller's family (FamilyMember rows, status 1, their reason),
 * oldest first.
 *
 * The join check (setting/common_tag with the family id alone, FamilyInfoDetailActivity's
 * right_item_txt): check_join_family's refusal, or what the family's join conditions ask.
 *
 * The family pages' ad banner (webad/ad_family): the ads the server keeps for them, none (data.ad_info empty).
 */
class FamilyArea implements BackendServer.Area {

    /** The family medals: id, name, description, what counts, how many. */
    private static final String[][] MEDALS = {
            {"f1", "家族初建", "家族成立", "members", "1"},
            {"f2", "人丁兴旺", "家族成员达到3人", "members", "3"},
            {"f3", "家族慷慨", "家族成员送礼累计500金币", "gifts", "500"}};

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "webad/ad_family":
                return BackendServer.ok("").put("data", new JSONObject().put("ad_info", new JSONArray()));
            case "family/family_medal_list":
                return medals(server, p);
            case "family/set_family_info":
                return setInfo(server, p, caller);
            case "family/family_liver_list":
                return anchors(server, p);
            case "family/clear_family":
                return dissolve(server, p, caller);
            case "family/quit_family":
                return quit(server, p, caller);
            case "family/family_announce":
                return announce(server, p, caller);
            case "family/get_family_announce":
                return announcement(server, p);
            case "family/get_family_join_conf":
                return joinConditions(server, p);
            case "family/set_family_join_conf":
                return setJoinConditions(server, p, caller);
            case "family/check_family":
                return checkCreate(server, caller);
            case "family/set_family_member":
                return "transfer".equals(p.get("type")) ? transfer(server, p, caller) : "tick".equals(p.get("type")) ? remove(server, p, caller) : null;
            case "family/forbidden_msg":
                return mute(server, p, caller);
            case "family/invite_join_family":
                return invite(server, p, caller);
            case "family/family_follow_info":
                return follow(server, p, caller);
            case "family/quit_family_list":
                return quits(server, p, caller);
            case "setting/common_tag":
                return joinCheck(server, p, caller);
            default:
                return null;
        }
    }

    private JSONObject checkCreate(BackendServer server, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        if (server.area(SocialArea.class).familyOf(caller.optString("userid")) != null) {
            return BackendServer.error(2, "你已经加入了家族");
        }
        return BackendServer.ok("");
    }

    private JSONObject medals(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        JSONArray members = family.getJSONArray("members");
        int given = 0;
        for (String[] gift : server.giftsSent()) {
            for (int i = 0; i < members.length(); i++) {
                if (members.getString(i).equals(gift[0])) {
                    given += Integer.parseInt(gift[4]);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (String[] medal : MEDALS) {
            int have = "members".equals(medal[3]) ? members.length() : given;
            int need = Integer.parseInt(medal[4]);
            JSONObject item = new JSONObject();
            item.put("id", medal[0]);
            item.put("name", medal[1]);
            item.put("desc", medal[2]);
            item.put("image", "");
            item.put("image_lighten", "");
            item.put("is_own", have >= need ? "1" : "0");
            item.put("islitup", "0");
            item.put("prestige", "20");
            item.put("charm", "0");
            item.put("needgolds", "0");
            item.put("percentage", String.valueOf(Math.min(100, have * 100 / need)));
            list.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", list);
        return answer;
    }

    private JSONObject setInfo(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        SocialArea social = server.area(SocialArea.class);
        JSONObject family = social.family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(2, "只有族长可以修改");
        }
        if ("1".equals(p.get("type"))) {
            String name = p.get("name") == null ? "" : p.get("name").trim();
            if (name.isEmpty() || name.length() > 10) {
                return BackendServer.error(1, "家族名称为1-10个字");
            }
            if (social.familyNamed(name) != null && social.familyNamed(name) != family) {
                return BackendServer.error(3, "家族名称已存在");
            }
            family.put("name", name);
            return BackendServer.ok("家族名称已修改");
        }
        if ("2".equals(p.get("type"))) {
            String declaration = p.get("declaration") == null ? "" : p.get("declaration").trim();
            if (declaration.isEmpty()) {
                return BackendServer.error(1, "请输入家族宣言");
            }
            family.put("introduce", declaration);
            return BackendServer.ok("家族宣言已修改");
        }
        return BackendServer.error(1, "未知的修改类型");
    }

    private JSONObject dissolve(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        SocialArea social = server.area(SocialArea.class);
        JSONObject family = social.family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(2, "只有族长可以解散家族");
        }
        if (p.get("reason") == null || p.get("reason").trim().isEmpty()) {
            return BackendServer.error(1, "请输入解散理由");
        }
        social.remove(family);
        return BackendServer.ok("家族已解散");
    }

    private JSONObject announce(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(2, "只有族长可以发布公告");
        }
        String text = p.get("announce") == null ? "" : p.get("announce").trim();
        if (text.isEmpty()) {
            return BackendServer.error(1, "请输入公告内容");
        }
        family.put("announce", text);
        return BackendServer.ok("公告已发布");
    }

    private JSONObject joinConditions(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("familyid")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        JSONObject conf = family.optJSONObject("join_conf");
        JSONObject answer = BackendServer.ok("");
        answer.put("data", conf == null ? new JSONObject().put("status", "0") : new JSONObject(conf.toString()));
        return answer;
    }

    private JSONObject setJoinConditions(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("familyid")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(2, "只有族长可以设置加入条件");
        }
        String status = String.valueOf(p.get("status"));
        if (!"0".equals(status) && !"1".equals(status)) {
            return BackendServer.error(1, "请选择加入条件");
        }
        JSONObject conf = new JSONObject().put("status", status);
        if ("1".equals(status)) {
            for (String level : new String[]{"tuhao_level", "charm_level"}) {
                if (p.get(level) != null) {
                    if (!p.get(level).matches("\\d{1,3}")) {
                        return BackendServer.error(1, "等级须为数字");
                    }
                    conf.put(level, p.get(level));
                }
            }
            conf.put("no_check", "1".equals(p.get("no_check")) ? "1" : "0");
        }
        family.put("join_conf", conf);
        return BackendServer.ok("加入条件已设置");
    }

    /**
     * What the family's join conditions make of an application (join_family): a refusal when the
     * applicant's levels are below them, null when it waits for review; an applicant taken in
     * without review is added to the members.
     */
    static JSONObject joinByConditions(JSONObject family, JSONObject caller) throws JSONException {
        JSONObject conf = family.optJSONObject("join_conf");
        if (conf == null || !"1".equals(conf.optString("status"))) {
            return null;
        }
        if (caller.optInt("wealth_level") < conf.optInt("tuhao_level") || caller.optInt("charm_level") < conf.optInt("charm_level")) {
            return BackendServer.error(4, "你未达到该家族的加入条件");
        }
        if ("1".equals(conf.optString("no_check"))) {
            family.getJSONArray("members").put(caller.optString("userid"));
            return BackendServer.ok("你已加入家族");
        }
        return null;
    }

    private JSONObject transfer(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(2, "只有族长可以转让家族");
        }
        String userId = String.valueOf(p.get("userid"));
        JSONArray members = family.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getString(i).equals(userId) && !userId.equals(family.optString("owner"))) {
                family.put("owner", userId);
                return BackendServer.ok("族长已转让");
            }
        }
        return BackendServer.error(3, "该用户不是本家族成员");
    }

    private JSONObject remove(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(2, "只有族长可以踢出成员");
        }
        String userId = String.valueOf(p.get("userid"));
        JSONArray members = family.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getString(i).equals(userId) && !userId.equals(family.optString("owner"))) {
                members.remove(i);
                muted(family).remove(userId);
                return BackendServer.ok("已踢出该成员");
            }
        }
        return BackendServer.error(3, "该用户不是本家族成员");
    }

    private JSONObject mute(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).familyOfRoom(String.valueOf(p.get("roomid")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(2, "只有族长可以禁言");
        }
        String userId = String.valueOf(p.get("userid"));
        if (userId.equals(family.optString("owner")) || server.area(SocialArea.class).familyOf(userId) != family) {
            return BackendServer.error(3, "该用户不是本家族成员");
        }
        if ("1".equals(p.get("type"))) {
            muted(family).put(userId, "1");
            return BackendServer.ok("已禁言该成员");
        }
        muted(family).remove(userId);
        return BackendServer.ok("已解除禁言");
    }

    private JSONObject invite(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        SocialArea social = server.area(SocialArea.class);
        JSONObject family = social.familyOf(caller.optString("userid"));
        String id = p.get("id") == null ? "" : p.get("id");
        if (family == null || !id.isEmpty() && !id.equals(family.optString("id"))) {
            return BackendServer.error(1, "你还没有加入家族，不能邀请好友");
        }
        String userId = String.valueOf(p.get("userid"));
        if (server.user(userId) == null) {
            return BackendServer.error(1, "用户不存在");
        }
        if (social.familyOf(userId) != null) {
            return BackendServer.error(2, "对方已经加入了家族");
        }
        if (family.optJSONArray("invited") == null) {
            family.put("invited", new JSONArray());
        }
        if (family.getJSONArray("invited").toString().contains("\"" + userId + "\"")) {
            return BackendServer.error(3, "已经邀请过TA了");
        }
        family.getJSONArray("invited").put(userId);
        return BackendServer.ok("邀请已发送");
    }

    /** The family's muted members (user id: "1"), kept on the family. */
    static JSONObject muted(JSONObject family) throws JSONException {
        if (family.optJSONObject("muted") == null) {
            family.put("muted", new JSONObject());
        }
        return family.getJSONObject("muted");
    }

    private JSONObject announcement(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("announce", family.optString("announce")));
        return answer;
    }

    private JSONObject quit(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        String userId = caller.optString("userid");
        if (userId.equals(family.optString("owner"))) {
            return BackendServer.error(2, "族长不能退出家族");
        }
        JSONArray members = family.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getString(i).equals(userId)) {
                members.remove(i);
                family.put("quits", family.optJSONArray("quits") == null ? new JSONArray() : family.getJSONArray("quits"));
                family.getJSONArray("quits").put(new JSONObject().put("userid", userId).put("reason", p.get("reason") == null ? "" : p.get("reason")));
                return BackendServer.ok("你已退出家族");
            }
        }
        return BackendServer.error(3, "你不是本家族成员");
    }

    private JSONObject follow(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("familyid")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        if (!family.has("followers")) {
            family.put("followers", new JSONObject());
        }
        if ("1".equals(p.get("userid"))) {
            family.getJSONObject("followers").put(caller.optString("userid"), true);
            return BackendServer.ok("关注成功");
        }
        if ("2".equals(p.get("userid"))) {
            family.getJSONObject("followers").remove(caller.optString("userid"));
            return BackendServer.ok("已取消关注");
        }
        return BackendServer.error(1, "参数错误");
    }

    private JSONObject quits(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        JSONObject family = server.area(SocialArea.class).familyOf(caller.optString("userid"));
        if (family == null || !caller.optString("userid").equals(family.optString("owner"))) {
            return BackendServer.error(5, "只有族长可以审核申请");
        }
        JSONArray all = family.optJSONArray("quits") == null ? new JSONArray() : family.getJSONArray("quits");   // (quit keeps them)
        int offset = Math.max(0, p.get("offset") == null ? 0 : Integer.parseInt(p.get("offset")));
        int limit = p.get("limit") == null ? 20 : Integer.parseInt(p.get("limit"));
        JSONArray page = new JSONArray();
        for (int i = offset; i < all.length() && page.length() < limit; i++) {
            JSONObject quit = all.getJSONObject(i);
            JSONObject user = server.user(quit.optString("userid"));
            page.put(new JSONObject().put("userid", quit.optString("userid")).put("nickname", user == null ? "" : user.optString("nickname"))
                    .put("avatar", user == null ? "" : user.optString("avatar")).put("gender", user == null ? "0" : user.optString("gender"))
                    .put("reason", quit.optString("reason")).put("status", 1).put("role", "0"));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", page);
        return answer;
    }

    private JSONObject joinCheck(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        for (String key : p.keySet()) {
            JSONObject family = "".equals(p.get(key)) ? server.area(SocialArea.class).family(key) : null;
            if (family == null) {
                continue;
            }
            JSONObject check = server.call("family/check_join_family", java.util.Collections.singletonMap("id", key), caller);
            JSONObject conf = family.optJSONObject("join_conf");
            if (check.optInt("errno") != 0) {
                return check;
            }
            if (conf != null && "1".equals(conf.optString("status"))) {
                return BackendServer.ok("加入「" + family.optString("name") + "」须财富等级" + conf.optInt("tuhao_level") + "级、魅力等级" + conf.optInt("charm_level") + "级");
            }
            return BackendServer.ok("你可以申请加入「" + family.optString("name") + "」");
        }
        return null;
    }

    private JSONObject anchors(BackendServer server, Map<String, String> p) throws JSONException {
        JSONObject family = server.area(SocialArea.class).family(String.valueOf(p.get("id")));
        if (family == null) {
            return BackendServer.error(1, "家族不存在");
        }
        java.util.Map<String, String> all = new java.util.LinkedHashMap<>();
        all.put("offset", "0");
        all.put("limit", "1000");
        JSONArray live = server.call("live/getstreamlist", all, null).getJSONArray("data");
        JSONArray members = family.getJSONArray("members");
        java.util.List<JSONObject> anchors = new java.util.ArrayList<>();
        for (int i = 0; i < live.length(); i++) {
            for (int j = 0; j < members.length(); j++) {
                if (members.getString(j).equals(live.getJSONObject(i).optString("userid"))) {
                    anchors.add(live.getJSONObject(i));
                }
            }
        }
        int offset = p.get("offset") == null ? 0 : Integer.parseInt(p.get("offset"));
        int limit = p.get("limit") == null ? 20 : Integer.parseInt(p.get("limit"));
        JSONArray list = new JSONArray();
        for (int i = offset; i < anchors.size() && list.length() < limit; i++) {
            String userId = anchors.get(i).optString("userid");
            JSONObject user = server.user(userId);
            int given = 0;
            for (String[] gift : server.giftsSent()) {
                boolean counted = !"day".equals(p.get("sort")) || gift[5].equals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                given += gift[0].equals(userId) && counted ? Integer.parseInt(gift[4]) : 0;
            }
            list.put(new JSONObject().put("userid", userId).put("nickname", user.optString("nickname"))
                    .put("avatar", user.optString("avatar")).put("gender", user.optString("gender")).put("age", user.optString("age"))
                    .put("role", userId.equals(family.optString("owner")) ? "15" : "1")
                    .put("role_name", userId.equals(family.optString("owner")) ? "族长" : "成员")
                    .put("roomid", anchors.get(i).optString("roomid")).put("dedicate", String.valueOf(given)));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", new JSONObject().put("liver_list", list));
        return answer;
    }
}
