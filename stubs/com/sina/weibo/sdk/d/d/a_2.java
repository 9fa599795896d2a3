// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.d.d;

import org.json.JSONObject;

/** A user's profile: a the name, b the gender, c the avatar url. */
public class a_2 {
    public String a;
    public String b;
    public String c;

    /** The profile in the JSON, or null without one. */
    public static a_2 a(JSONObject json) {
        if (json == null) {
            return null;
        }
        a_2 user = new a_2();
        user.a = json.optString("screen_name");
        user.b = json.optString("gender");
        user.c = json.optString("avatar_large");
        return user;
    }
}
