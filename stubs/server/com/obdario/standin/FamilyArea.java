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
            case "family/family_medal_list":
                return medals(server, p);
            default:
                return null;
        }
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
}
