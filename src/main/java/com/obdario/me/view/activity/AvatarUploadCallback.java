/*
 * Receives the outcome of an avatar file upload and, on success, passes the uploaded file's URL
 * and the local image path to MeActivity on its UI thread.
 */
package com.obdario.me.view.activity;

import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;

class AvatarUploadCallback implements AliOssHelper.UploadCallback {

    final String compressPath;

    final MeActivity activity;

    AvatarUploadCallback(MeActivity activity, String compressPath) {
        this.activity = activity;
        this.compressPath = compressPath;
    }

    @Override
    public void onSuccess(String type, String objectName, String getAvatarUrl) {
        // runOnUiThread is used because handleAvatarUploadResult updates views, and this callback
        // may arrive off the UI thread.
        activity.runOnUiThread(new AvatarUploadRunnable(this, getAvatarUrl));
    }

    @Override
    public void onFailure(String type, String error) {
    }
}
