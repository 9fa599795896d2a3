/*
 * UploadCallback implementation in which onSuccess and onError are both empty.
 */
package com.misalia;

public final class NoOpSdkResultCallback implements UploadCallback {
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(int code, String message) {
    }
}
