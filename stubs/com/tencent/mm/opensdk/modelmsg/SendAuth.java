// Stand-in for the WeChat open SDK (sign-in, share and pay): WeChat is never installed here, so no
// request reaches it; nothing signs in and nothing is paid.
package com.tencent.mm.opensdk.modelmsg;

public class SendAuth {

    public static class Req extends com.tencent.mm.opensdk.modelbase.BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends com.tencent.mm.opensdk.modelbase.BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
