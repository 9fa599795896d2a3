// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// OSSClient: stores files in a bucket; here each upload fails, the service being out of reach.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.e.a;
import com.alibaba.sdk.android.oss.model.b;
import com.alibaba.sdk.android.oss.model.d_2;
import com.alibaba.sdk.android.oss.model.e_2;

public class c {

    private final String endpoint;

    public c(Context context, String endpoint, com.alibaba.sdk.android.oss.common.e.d_2 credentialProvider) {
        this.endpoint = endpoint;
    }

    /** putObject: fails, the service being out of reach. */
    public b a(d_2 request) throws ClientException, ServiceException {
        throw new ClientException("OSS " + endpoint + " is not reachable");
    }

    /** asyncPutObject: the callback hears the failure at once. */
    public void c(d_2 request, a<d_2, e_2> callback) {
        if (callback != null) {
            callback.a(request, new ClientException("OSS " + endpoint + " is not reachable"), null);
        }
    }

    /** presignPublicObjectURL */
    public String b(String bucketName, String objectKey) {
        return "https://" + bucketName + "." + endpoint + "/" + objectKey;
    }
}
