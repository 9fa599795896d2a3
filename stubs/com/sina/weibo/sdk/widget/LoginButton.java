// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.widget;

import com.sina.weibo.sdk.auth.AuthInfo;
import android.content.Intent;

public class LoginButton {
    public void a(AuthInfo a0, Object a1) {  // GEN: weiboLoginButton.a(weiboAuthInfo, new WeiboLoginListener());
    }

    public void a(Object a0) {  // GEN: loginButton.a(mLoginClick);
    }

    public static Object a(int a0, int a1, android.content.Intent a2) {  // GEN: ((LoginButton) otherLoginView.weiboLoginButton).a(requestCode, resultCode, data);
        return null;
    }

    public void setExternalOnClickListener(Object a0) {  // GEN: weiboLoginButton.setExternalOnClickListener(buttonTrackListener);
    }
}
