// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// OSSFederationToken: a temporary key.
package com.alibaba.sdk.android.oss.common.e;

public class e_2 {

    public e_2(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
    }
}
