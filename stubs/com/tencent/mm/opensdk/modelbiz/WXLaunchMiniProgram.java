// Stand-in for the WeChat open SDK (sign-in, share and pay: it never signs in and answers unpaid).
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {
    public static class Req extends com.tencent.mm.opensdk.modelbase.BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
