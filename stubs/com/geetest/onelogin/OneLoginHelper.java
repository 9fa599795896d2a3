// Stand-in for Geetest OneLogin one-click login (a sign-in service: it never signs anyone in).
package com.geetest.onelogin;

public class OneLoginHelper {
    public static OneLoginHelper with() {  // GEN: OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {
        return new OneLoginHelper();
    }
}
