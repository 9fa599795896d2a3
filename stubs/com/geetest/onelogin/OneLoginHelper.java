// Stand-in for Geetest OneLogin one-click login (a sign-in service: it never signs anyone in).
// The number check and the token request answer at once that one-click login is not available.
package com.geetest.onelogin;

import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    public static OneLoginHelper with() {
        return new OneLoginHelper();
    }
    public static void deletePreResultCache() {
    }

    public static void init(Object a0, String a1) {
    }

    public static Object preGetToken(String a0, Object a1) {
        unavailable(a1);
        return null;
    }

    public static Object requestToken(Object a0) {
        unavailable(a0);
        return null;
    }

    public static void setLogEnable(boolean a0) {
    }

    private static void unavailable(Object listener) {
        if (listener instanceof AbstractOneLoginListener) {
            JSONObject answer = new JSONObject();
            try {
                answer.put("status", 500).put("errorCode", "-20200").put("msg", "one-click login is not available");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            ((AbstractOneLoginListener) listener).onResult(answer);
        }
    }
}
