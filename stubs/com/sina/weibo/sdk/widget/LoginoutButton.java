// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.widget;

import android.content.Intent;

public class LoginoutButton {
    public static Object a(int a0, int a1, android.content.Intent a2) {
        return null;
    }
}
