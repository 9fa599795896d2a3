// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Listener of an open-API request: the answer's text, or the failure. */
public interface d_2 {
    void a(String response);

    void a(WeiboException e);
}
