package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's live-room extras (part of BackendServer, not the real service), from
 * this server's state:
 * <ul>
 * <li>live/init: the live room settings (LivePlayActivity and the host screens read data: msgprice,
 * follow_time, getliveusers_refresh, pk_position, and mycar, the caller's shown car).</li>
 * <li>live/car_shoping_list: the car shop's two tabs ("type": key, name) and each tab's cars (id,
 * carname, gold, pic, timelong, text).</li>
 * <li>live/car_shoping_detail: one car (id) with its prices and the caller's shown car.</li>
 * <li>live/car_barn: the cars the user (userid) owns (mycarlist) and the one shown (myshowcar);
 * cars are bought through the pay page, which the pay stand-in leaves unpaid, so a new account's
 * garage is empty.</li>
 * <li>live/car_set_show: the caller shows (isshow "1") or hides one of the owned cars (id).</li>
 * <li>gift/medal_list: the medals of the user (userid), each owned (is_own "1") once the user's
 * gifts reach it: the first gift sent (coins spent), the first gift received, 500 coins spent.</li>
 * <li>live/userverify_aliyunrz: host verification. "init" (truename, idnumber of 18 characters)
 * starts a face certification and answers its certifyid; "select" answers the caller's
 * certification, which stays unpassed: the face stand-in never reports a face.</li>
 * </ul>
 */
public class LiveArea implements BackendServer.Area {

    /** The shop's cars: id, name, price, tab key. */
    private static final String[][] CARS = {
            {"101", "小绵羊", "300", "classic"}, {"102", "跑车", "1200", "classic"}, {"201", "南瓜车", "800", "noble"}};
    private static final String[][] TABS = {{"classic", "经典座驾"}, {"noble", "贵族座驾"}};
    /** The medals: id, name, description, what counts, how many. */
    private static final String[][] MEDALS = {
            {"1", "初次送礼", "送出第一份礼物", "spent", "1"},
            {"2", "人气之星", "收到第一份礼物", "received", "1"},
            {"3", "慷慨大方", "送礼累计500金币", "spent", "500"}};

    /** The cars each user owns (car ids, by user id) and the one shown. */
    private final Map<String, List<String>> garages = new LinkedHashMap<>();
    private final Map<String, String> shownCar = new LinkedHashMap<>();

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "live/init":
                return liveInit(caller);
            case "live/car_shoping_list":
                return carShop();
            case "live/car_shoping_detail":
                return carDetail(p, caller);
            case "live/car_barn":
                return carBarn(p, caller);
            case "live/car_set_show":
                return carSetShow(p, caller);
            case "gift/medal_list":
                return medals(server, p, caller);
            case "live/userverify_aliyunrz":
                return verify(p, caller);
            default:
                return null;
        }
    }

    private JSONObject liveInit(JSONObject caller) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("msgprice", "0");
        data.put("follow_time", 60);
        data.put("getliveusers_refresh", 30);
        data.put("pk_position", 0);
        String shown = caller == null ? null : shownCar.get(caller.optString("userid"));
        if (shown != null) {
            data.put("mycar", car(shown));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carShop() throws JSONException {
        JSONObject data = new JSONObject();
        JSONArray types = new JSONArray();
        for (String[] tab : TABS) {
            types.put(new JSONObject().put("key", tab[0]).put("name", tab[1]));
            JSONArray cars = new JSONArray();
            for (String[] car : CARS) {
                if (car[3].equals(tab[0])) {
                    cars.put(car(car[0]));
                }
            }
            data.put(tab[0], cars);
        }
        data.put("type", types);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carDetail(Map<String, String> p, JSONObject caller) throws JSONException {
        String[] car = find(p.get("id"));
        if (car == null) {
            return BackendServer.error(1, "座驾不存在");
        }
        JSONObject data = car(car[0]);
        data.put("smalltitle", car[1]);
        data.put("remark", "");
        data.put("price", new JSONArray().put(car(car[0])));
        String shown = caller == null ? null : shownCar.get(caller.optString("userid"));
        if (shown != null) {
            data.put("my_index_car", car(shown));
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carBarn(Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = p.get("userid") == null || p.get("userid").isEmpty() ? (caller == null ? "" : caller.optString("userid")) : p.get("userid");
        JSONArray mine = new JSONArray();
        JSONArray shown = new JSONArray();
        for (String id : garages.getOrDefault(userId, new ArrayList<>())) {
            JSONObject car = car(id);
            boolean isShown = id.equals(shownCar.get(userId));
            car.put("isshow", isShown ? "1" : "0");
            mine.put(car);
            if (isShown) {
                shown.put(car);
            }
        }
        JSONObject data = new JSONObject();
        data.put("mycarlist", mine);
        data.put("myshowcar", shown);
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    private JSONObject carSetShow(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        String id = String.valueOf(p.get("id"));
        if (!garages.getOrDefault(userId, new ArrayList<>()).contains(id)) {
            return BackendServer.error(1, "你还没有这个座驾");
        }
        if ("1".equals(p.get("isshow"))) {
            shownCar.put(userId, id);
        } else if (id.equals(shownCar.get(userId))) {
            shownCar.remove(userId);
        }
        return BackendServer.ok("设置成功");
    }

    /** Each user's last certification: truename, idnumber, certifyid. */
    private final Map<String, JSONObject> certifications = new LinkedHashMap<>();

    private JSONObject verify(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String userId = caller.optString("userid");
        if ("init".equals(p.get("action"))) {
            String name = String.valueOf(p.get("truename")).trim();
            String idNumber = String.valueOf(p.get("idnumber")).trim();
            if (name.isEmpty() || "null".equals(name)) {
                return BackendServer.error(1, "请输入真实姓名");
            }
            if (!idNumber.matches("[0-9]{17}[0-9Xx]")) {
                return BackendServer.error(1, "身份证号码格式不正确");
            }
            JSONObject certification = new JSONObject();
            certification.put("truename", name);
            certification.put("idnumber", idNumber);
            certification.put("certifyid", java.util.UUID.randomUUID().toString().replace("-", ""));
            certifications.put(userId, certification);
            JSONObject answer = BackendServer.ok("");
            answer.put("certifyid", certification.getString("certifyid"));
            return answer;
        }
        JSONObject certification = certifications.get(userId);
        if (certification == null) {
            return BackendServer.error(1, "请先提交认证信息");
        }
        JSONObject answer = BackendServer.error(2, "人脸认证未通过");
        answer.put("certifyid", certification.getString("certifyid"));
        answer.put("truename", certification.getString("truename"));
        return answer;
    }

    private JSONObject medals(BackendServer server, Map<String, String> p, JSONObject caller) throws JSONException {
        String userId = p.get("userid") == null || p.get("userid").isEmpty() ? (caller == null ? "" : caller.optString("userid")) : p.get("userid");
        JSONObject user = server.user(userId);
        if (user == null) {
            return BackendServer.error(1, "用户不存在");
        }
        int spent = BackendServer.START_COINS - user.optInt("gold", BackendServer.START_COINS);
        int received = user.optInt("received_gifts");
        JSONArray list = new JSONArray();
        int owned = 0;
        for (String[] medal : MEDALS) {
            int have = "spent".equals(medal[3]) ? spent : received;
            int need = Integer.parseInt(medal[4]);
            boolean own = have >= need;
            owned += own ? 1 : 0;
            JSONObject item = new JSONObject();
            item.put("id", medal[0]);
            item.put("name", medal[1]);
            item.put("desc", medal[2]);
            item.put("image", "");
            item.put("image_lighten", "");
            item.put("is_own", own ? "1" : "0");
            item.put("islitup", "0");
            // what owning it adds: prestige for gifts sent, charm for gifts received
            item.put("prestige", "spent".equals(medal[3]) ? "10" : "0");
            item.put("charm", "spent".equals(medal[3]) ? "0" : "10");
            item.put("needgolds", "0");
            item.put("percentage", String.valueOf(Math.min(100, Math.max(0, have) * 100 / need)));
            list.put(item);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", list);
        answer.put("nickname", user.optString("nickname"));
        answer.put("avatar", user.optString("avatar"));
        answer.put("text", "已获得" + owned + "枚勋章");
        return answer;
    }

    private static String[] find(String id) {
        for (String[] car : CARS) {
            if (car[0].equals(id)) {
                return car;
            }
        }
        return null;
    }

    private static JSONObject car(String id) throws JSONException {
        String[] car = find(id);
        JSONObject item = new JSONObject();
        item.put("id", car[0]);
        item.put("carname", car[1]);
        item.put("gold", car[2]);
        item.put("goldtxt", car[2] + "金币");
        item.put("pric", car[2] + "金币");
        item.put("market_price", "");
        item.put("pic", "");
        item.put("pic_small", "");
        item.put("timelong", "30天");
        item.put("text", car[1]);
        item.put("gifttype", "car");
        return item;
    }
}
