// Stand-in for Geetest OneLogin one-click login (a sign-in service: it never signs anyone in).
package com.geetest.onelogin;

public class OneLoginHelper {
    public static OneLoginHelper with() {  // GEN: OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
        return new OneLoginHelper();
    }
    public static void deletePreResultCache() {  // GEN: OneLoginHelper.with().deletePreResultCache();
    }

    public static void init(Object a0, String a1) {  // GEN: OneLoginHelper.with().init(this, "");
    }

    public static Object preGetToken(String a0, Object a1) {  // GEN: OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
        return null;
    }

    public static Object requestToken(Object a0) {  // GEN: OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
        return null;
    }

    public static void setLogEnable(boolean a0) {  // GEN: OneLoginHelper.with().setLogEnable(AppSession.sessionFlag);
    }
}
