// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// PutObjectRequest: a file to store under a key of a bucket.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.e.b;

public class d_2 {

    public d_2(String bucketName, String objectKey, String uploadFilePath) {
    }

    /** setProgressCallback */
    public void p(b<d_2> progressCallback) {
    }
}
