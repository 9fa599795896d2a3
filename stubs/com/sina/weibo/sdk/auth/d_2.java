// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.auth;

/** An authorization error. */
public class d_2 {
}
