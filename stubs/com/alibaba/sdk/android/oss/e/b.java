// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. A small working replacement: an upload PUTs the file's bytes
// to https://<bucket>.<endpoint>/<key> (the endpoint and bucket the app configured, from the server's
// sts_conf), where the backend stand-in keeps and serves them.
// OSSProgressCallback: told how many bytes of a request went up.
package com.alibaba.sdk.android.oss.e;

public interface b<Request> {
    void a(Request request, long currentSize, long totalSize);
}
