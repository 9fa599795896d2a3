/*
 * UploadCallback whose success and error handlers both ignore their input.
 */
package com.misalia;

public final class EmptyResultCallback implements UploadCallback {
    @Override
    public final void onSuccess() {

    }

    @Override
    public final void onError(int errorCode, String errorMsg) {

    }
}
