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
 * (friend/addblack, friend/blacklist, friend/revertblack) and the recharge orders
 * (payment/product_list, recharge_list, payment/order_commit, payment/pay_callback) and the settings switches (setting/common_setting,
 * setting/setconfig). Answers are computed from the requests and the
 * state kept here; the signed-in caller comes from BackendServer.
 *
 * Settings: the switches of the general settings page (setting/common_setting) with each user's
 * own state, changed by setting/setconfig.
 *
 * Verification (user/get_verifyinfo): the caller's verifications from the account: the phone one
 * is done when the account has a mobile (a tap says so), the real-person one follows the
 * account's avatar_verify ("0" or none: not started, asked first, then obdario://avatar_verify;
 * "3": submitted, pending; "1": done).
 *
 * Payment: an order is committed unpaid and only a payment notification from the pay service
 * would mark it paid and add its coins; the pay SDK stand-in never pays, so no notification comes
 * and pay_callback reports the order unpaid.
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
            case "setting/common_setting":
                return commonSetting(caller);
            case "setting/setconfig":
                return setConfig(p, caller);
            case "setting/vipnew_info":
                return vipInfo(caller);
            case "setting/nobility_info":
                return nobilityInfo(caller);
            case "payment/product_list":
            case "payment/recharge_list":
                return productList(caller);
            case "payment/order_commit":
                return commitOrder(p, caller);
            case "payment/pay_callback":
                return payCallback(p, caller);
            case "user/get_verifyinfo":
                return verifyInfo(caller);
            default:
                return null;
        }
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
    private JSONObject commonSetting(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        Map<String, String> mine = settings.getOrDefault(caller.optString("userid"), new LinkedHashMap<>());
        JSONArray group = new JSONArray();
        for (String[] item : SWITCHES) {
            JSONObject row = new JSONObject();
            row.put("key", item[0]);
            row.put("name", item[1]);
            row.put("status", mine.getOrDefault(item[0], item[2]));
            row.put("msg", "");
            row.put("notice_msg", "");
            group.put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("config", new JSONArray().put(group));
        return answer;
    }

    /** Stores each switch sent ("1" or "0"); a request naming no known switch is refused. */
    private JSONObject setConfig(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        Map<String, String> changed = new LinkedHashMap<>();
        for (String[] item : SWITCHES) {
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
    private JSONObject commitOrder(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        int[] product = PRODUCTS.containsKey(String.valueOf(p.get("productid"))) ? PRODUCTS.get(String.valueOf(p.get("productid")))
                : PRODUCTS_OF_VIP.get(String.valueOf(p.get("productid")));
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
}
