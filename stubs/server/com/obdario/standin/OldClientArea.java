package com.obdario.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the backend endpoints that only the old client (com/obdario/model/net/HttpInterfaceUri,
 * plain http://<service>.chatapp.example/<name>.php, reaching BackendServer's plain-HTTP listener)
 * calls, answered from the same accounts as the rest: the call charge a user asks of callers
 * (setting/callcharge lists the choices with the caller's own marked, setting/setcallcharge keeps
 * a choice on the account as "callcharge", its cid, and "call_price", its coins a minute).
 */
public class OldClientArea implements BackendServer.Area {

    /** The call charges on offer: cid, name, coins a minute. */
    static final String[][] CALL_CHARGES = {
            {"0", "免费", "0"},
            {"1", "10金币/分钟", "10"},
            {"2", "30金币/分钟", "30"},
            {"3", "60金币/分钟", "60"},
    };

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "setting/callcharge":
                return callCharges(caller);
            case "setting/setcallcharge":
                return setCallCharge(p, caller);
            default:
                return null;
        }
    }

    /** The choices under "data": cid, name, selected ("2" the caller's own, "1" the others). */
    private JSONObject callCharges(JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        String mine = caller.optString("callcharge", "0");
        JSONArray data = new JSONArray();
        for (String[] charge : CALL_CHARGES) {
            JSONObject row = new JSONObject();
            row.put("cid", charge[0]);
            row.put("name", charge[1]);
            row.put("selected", charge[0].equals(mine) ? "2" : "1");
            data.put(row);
        }
        JSONObject answer = BackendServer.ok("");
        answer.put("data", data);
        return answer;
    }

    /** cid: one of the choices becomes the caller's; any other is refused. */
    private JSONObject setCallCharge(Map<String, String> p, JSONObject caller) throws JSONException {
        if (caller == null) {
            return BackendServer.error(401, "请先登录");
        }
        for (String[] charge : CALL_CHARGES) {
            if (charge[0].equals(p.get("cid"))) {
                caller.put("callcharge", charge[0]);
                caller.put("call_price", charge[2]);
                return BackendServer.ok("设置成功");
            }
        }
        return BackendServer.error(1, "资费不存在");
    }
}
