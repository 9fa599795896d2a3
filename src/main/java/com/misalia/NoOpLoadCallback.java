package com.misalia;

/**
 * An UploadCallback that ignores both success and error, for callers that need no result.
 */
public final class NoOpLoadCallback implements UploadCallback {
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(int i, String str) {
    }
}
