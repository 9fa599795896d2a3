// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.auth;

/** An authorization's access token; never valid here. */
public class a_2 {
    /** The access token. */
    public String c() {
        return "";
    }

    /** The user id. */
    public String d() {
        return "";
    }

    /** Whether the session is valid. */
    public boolean e() {
        return false;
    }
}
