// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.widget;

import com.sina.weibo.sdk.auth.AuthInfo;
import android.content.Intent;

public class LoginButton {
    public void a(AuthInfo a0, Object a1) {
    }

    public void a(Object a0) {
    }

    public static Object a(int a0, int a1, android.content.Intent a2) {
        return null;
    }

    public void setExternalOnClickListener(Object a0) {
    }
}
