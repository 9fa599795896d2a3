// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// OSSProgressCallback: told how many bytes of a request went up.
package com.alibaba.sdk.android.oss.e;

public interface b<Request> {
    void a(Request request, long currentSize, long totalSize);
}
