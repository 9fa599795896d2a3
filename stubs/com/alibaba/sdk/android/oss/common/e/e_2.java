// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// OSSFederationToken: a temporary key.
package com.alibaba.sdk.android.oss.common.e;

public class e_2 {

    final String accessKeyId;
    final String accessKeySecret;
    final String securityToken;
    final String expiration;

    public e_2(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }
}
