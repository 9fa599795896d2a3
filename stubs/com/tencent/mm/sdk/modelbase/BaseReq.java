// Stand-in for the WeChat open SDK (sign-in, share and pay): WeChat is never installed here, so no
// request reaches it; nothing signs in and nothing is paid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
