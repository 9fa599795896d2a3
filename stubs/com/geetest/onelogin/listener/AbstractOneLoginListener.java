// Stand-in for Geetest OneLogin one-click login (a sign-in service: it never signs anyone in).
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public interface AbstractOneLoginListener {
    public void onResult(JSONObject jSONObject);
}
