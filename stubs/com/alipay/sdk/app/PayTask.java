// Stand-in for the Alipay payment SDK (a pay service: it answers unpaid).
package com.alipay.sdk.app;

public interface PayTask {
}
