// Stand-in for Geetest OneLogin one-click login (a sign-in service: it never signs anyone in).
package com.geetest.onelogin;

public class OneLoginHelper {
    public static OneLoginHelper with() {
        return new OneLoginHelper();
    }
    public static void deletePreResultCache() {
    }

    public static void init(Object a0, String a1) {
    }

    public static Object preGetToken(String a0, Object a1) {
        return null;
    }

    public static Object requestToken(Object a0) {
        return null;
    }

    public static void setLogEnable(boolean a0) {
    }
}
