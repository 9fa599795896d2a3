// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.d;

import android.content.Context;

import com.sina.weibo.sdk.auth.a_2;
import com.sina.weibo.sdk.net.d_2;

/** The users open API; it sends no request here, so the listener is never called. */
public class c_2 {
    public c_2(Context context, String appKey, a_2 token) {
    }

    /** Asks for the profile of user uid. */
    public void a(long uid, d_2 listener) {
    }
}
