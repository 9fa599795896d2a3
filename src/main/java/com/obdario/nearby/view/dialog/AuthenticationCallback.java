/*
 * Passes the accost popup's result back to the dialog: code 1 sends the pending request through
 * requestAuthentication, and other codes and the four-argument callback do nothing.
 */
package com.obdario.nearby.view.dialog;

import com.obdario.common.interfaces.ResultCallback;

/**
 * Description:认证回调(继续这次心动喜欢操作)
 */
class AuthenticationCallback implements ResultCallback {
    final AuthenticationDialog dialog;

    AuthenticationCallback(AuthenticationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callback(int code, Object o) {
        if (code == 1) {
            dialog.requestAuthentication();
        }
    }

    @Override
    public void callback(int code, Object o, Object o1, Object o2) {
    }
}
