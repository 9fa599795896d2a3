// Stand-in for the WeChat open SDK (sign-in, share and pay): WeChat is never installed here, so no
// request reaches it; nothing signs in and nothing is paid.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
        public static final int ERR_UNSUPPORT = -5;
    }

    public int errCode;

    public abstract int getType();
}
