// Stand-in for the QQ connect SDK (a sign-in service: it never signs anyone in).
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
}
