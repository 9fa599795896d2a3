// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// PutObjectResult of an asynchronous upload; none is made here.
package com.alibaba.sdk.android.oss.model;

public class e_2 {
}
