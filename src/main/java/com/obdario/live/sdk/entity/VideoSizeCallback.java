/*
 * Reports a new video width and height.
 */
package com.obdario.live.sdk.entity;

public interface VideoSizeCallback {
    void onVideoSizeChanged(int videoWidth, int videoHeight);
}
