// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// OSSFederationCredentialProvider: a() fetches a temporary key.
package com.alibaba.sdk.android.oss.common.e;

public abstract class d_2 {
    public abstract e_2 a();
}
