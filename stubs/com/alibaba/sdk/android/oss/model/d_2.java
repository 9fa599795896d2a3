// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. A small working replacement: an upload PUTs the file's bytes
// to https://<bucket>.<endpoint>/<key> (the endpoint and bucket the app configured, from the server's
// sts_conf), where the backend stand-in keeps and serves them.
// PutObjectRequest: a file to store under a key of a bucket.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.e.b;

public class d_2 {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;
    public b<d_2> progressCallback;

    public d_2(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    /** setProgressCallback */
    public void p(b<d_2> progressCallback) {
        this.progressCallback = progressCallback;
    }
}
