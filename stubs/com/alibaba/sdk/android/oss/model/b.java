// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// The result of a synchronous upload; none is made here.
package com.alibaba.sdk.android.oss.model;

public class b {

    private int statusCode;

    /** getStatusCode */
    public int d() {
        return statusCode;
    }
}
