// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
// NIMClient.getService answers each call of this service at once; a future fails (server unreachable).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
