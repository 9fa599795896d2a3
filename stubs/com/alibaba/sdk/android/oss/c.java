// Stand-in for Alibaba Cloud OSS (an outside storage service: it stores nothing and reports a client error).
package com.alibaba.sdk.android.oss;

public interface c {
}
