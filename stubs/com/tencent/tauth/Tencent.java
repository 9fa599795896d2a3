// Stand-in for the QQ sign-in SDK (a sign-in service: it never signs anyone in).
package com.tencent.tauth;

import com.tencent.connect.auth.QQToken;

import android.app.Activity;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static Tencent createInstance(String a0, android.app.Activity a1) {
        return new Tencent();
    }

    public static Tencent createInstance(String a0, android.content.Context a1) {
        return new Tencent();
    }

    public static Tencent createInstance(String a0, android.content.Context a1, String a2) {
        return new Tencent();
    }

    public boolean isQQInstalled(android.content.Context a0) {
        return false;
    }

    public boolean isSessionValid() {
        return false;
    }

    public com.tencent.connect.auth.QQToken getQQToken() {
        return new com.tencent.connect.auth.QQToken();
    }

    /** QQ is not installed here: the sign-in is cancelled at once. */
    public void login(android.app.Activity a0, String a1, IUiListener a2) {
        if (a2 != null) {
            a2.onCancel();
        }
    }

    public void logout(android.app.Activity a0) {
    }

    public void logout(android.content.Context a0) {
    }

    public void onActivityResult(int a0, int a1, android.content.Intent a2) {
    }

    public static Object onActivityResultData(int a0, int a1, android.content.Intent a2, IUiListener a3) {
        return null;
    }

    public Object publishToQzone(android.app.Activity a0, android.os.Bundle a1, IUiListener a2) {
        return null;
    }

    public static void resetTargetAppInfoCache() {
    }

    public void setAccessToken(String a0, String a1) {
    }

    public static Object setIsPermissionGranted(boolean a0, String a1) {
        return null;
    }

    public void setOpenId(String a0) {
    }

    public Object shareToQQ(android.app.Activity a0, android.os.Bundle a1, IUiListener a2) {
        return null;
    }

    public Object shareToQzone(android.app.Activity a0, android.os.Bundle a1, IUiListener a2) {
        return null;
    }
}
