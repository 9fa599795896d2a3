package com.obdario.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the backend's account endpoints (not the real service) that BackendServer does not
 * answer itself: the old find-password screen's number check. The sign-in, code, register and
 * lostpwd endpoints are BackendServer's own.
 */
class AccountArea implements BackendServer.Area {

    /** The key the user host's old requests sign with: pwd = MD5(MD5(areacode + mobile) + key). */
    private static final String CHECK_KEY = BackendServer.REGISTER_KEY;

    @Override
    public JSONObject answer(BackendServer server, String endpoint, Map<String, String> p, JSONObject caller) throws JSONException {
        switch (endpoint) {
            case "user/checkmobile":
                return checkMobile(server, p);
            default:
                return null;
        }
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
}
