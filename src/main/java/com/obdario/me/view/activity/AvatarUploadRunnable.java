/*
 * Runs on MeActivity's UI thread and hands the uploaded avatar URL, plus the callback's local
 * image path, to handleAvatarUploadResult.
 */
package com.obdario.me.view.activity;

class AvatarUploadRunnable implements Runnable {

    final AvatarUploadCallback callback;

    final String avatarUrl;

    AvatarUploadRunnable(AvatarUploadCallback callback, String avatarUrl) {
        this.callback = callback;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        callback.activity.handleAvatarUploadResult(avatarUrl, callback.compressPath);
    }
}
