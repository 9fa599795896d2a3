// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.auth;

/** Listener of a sign-in: cancelled, completed with a token, or failed. */
public interface c_2 {
    void cancel();

    void a(a_2 token);

    void a(d_2 error);
}
