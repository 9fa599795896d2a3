// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. A small working replacement: an upload PUTs the file's bytes
// to https://<bucket>.<endpoint>/<key> (the endpoint and bucket the app configured, from the server's
// sts_conf), where the backend stand-in keeps and serves them.
// The result of a synchronous upload.
package com.alibaba.sdk.android.oss.model;

public class b {
    private final int statusCode;

    public b(int statusCode) {
        this.statusCode = statusCode;
    }

    /** getStatusCode */
    public int d() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "PutObjectResult " + statusCode;
    }
}
