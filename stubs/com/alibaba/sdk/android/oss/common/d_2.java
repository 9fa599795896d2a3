// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. A small working replacement: an upload PUTs the file's bytes
// to https://<bucket>.<endpoint>/<key> (the endpoint and bucket the app configured, from the server's
// sts_conf), where the backend stand-in keeps and serves them.
// OSSLog settings.
package com.alibaba.sdk.android.oss.common;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 j() {
        return INSTANCE;
    }

    /** Turns the log on or off. */
    public void q(boolean enabled) {
    }
}
