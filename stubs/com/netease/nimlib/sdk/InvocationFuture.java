// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
// The result of a service call; here it is always a failure: the IM's server can't be reached (NIMClient).
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
