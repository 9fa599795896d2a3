// Stand-in for the QQ sign-in SDK (a sign-in service: it never signs anyone in).
package com.tencent.tauth;

import com.tencent.connect.auth.QQToken;

import android.app.Activity;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static Tencent createInstance(String a0, android.app.Activity a1) {  // GEN: tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        return new Tencent();
    }

    public static Tencent createInstance(String a0, android.content.Context a1) {  // GEN: Tencent tencent = Tencent.createInstance(ImageOptions2.qqAppId, context);
        return new Tencent();
    }

    public static Tencent createInstance(String a0, android.content.Context a1, String a2) {  // GEN: tencent = Tencent.createInstance(ImageOptions2.qqAppId, context, context.getPackageName() 
        return new Tencent();
    }

    public boolean isQQInstalled(android.content.Context a0) {  // GEN: if (!this.tencent.isQQInstalled(this.getContext())) {
        return false;
    }

    public boolean isSessionValid() {  // GEN: if (!this.tencent.isSessionValid()) {
        return false;
    }

    public com.tencent.connect.auth.QQToken getQQToken() {
        return new com.tencent.connect.auth.QQToken();
    }

    /** QQ is not installed here: the sign-in is cancelled at once. */
    public void login(android.app.Activity a0, String a1, IUiListener a2) {
        if (a2 != null) {
            a2.onCancel();
        }  // GEN: this.tencent.login((Activity)this.getContext(), ImageOptions2.qqScope, this.qqUiListener);
    }

    public void logout(android.app.Activity a0) {  // GEN: tencent.logout(activity);
    }

    public void logout(android.content.Context a0) {  // GEN: this.tencent.logout(this.getContext());
    }

    public void onActivityResult(int a0, int a1, android.content.Intent a2) {  // GEN: tencentApi.onActivityResult(requestCode, resultCode, data);
    }

    public static Object onActivityResultData(int a0, int a1, android.content.Intent a2, IUiListener a3) {  // GEN: Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        return null;
    }

    public Object publishToQzone(android.app.Activity a0, android.os.Bundle a1, IUiListener a2) {  // GEN: tencent.publishToQzone((Activity) context, params, new IUiListener() {
        return null;
    }

    public static void resetTargetAppInfoCache() {  // GEN: Tencent.resetTargetAppInfoCache();
    }

    public void setAccessToken(String a0, String a1) {  // GEN: this.tencent.setAccessToken(this.token, string2);
    }

    public static Object setIsPermissionGranted(boolean a0, String a1) {  // GEN: AppLogs.d("");
        return null;
    }

    public void setOpenId(String a0) {  // GEN: this.tencent.setOpenId(string3);
    }

    public Object shareToQQ(android.app.Activity a0, android.os.Bundle a1, IUiListener a2) {  // GEN: tencent.shareToQQ((Activity) context, params, qqFriendListener);
        return null;
    }

    public Object shareToQzone(android.app.Activity a0, android.os.Bundle a1, IUiListener a2) {  // GEN: tencent.shareToQzone((Activity) context, params, qzoneListener);
        return null;
    }
}
