/*
 * Keeps one shared FaceGifHelper per process. getFaceView builds it on first use with animation,
 * enabled and bold flags set and its thread started. release clears its caches, stops the thread
 * and drops it, so the next getFaceView builds a fresh one.
 */
package com.obdario.common.manager;

import android.content.Context;

import com.obdario.chat.view.face.FaceGifHelper;

/**
 * 高频使用的对象缓存，比如加载表情的FaceGifHelper
 */
public class FaceViewManager {

    private static volatile FaceViewManager instance;
    private FaceGifHelper faceView;

    public static FaceViewManager getInstance() {
        if (instance == null) {
            synchronized (FaceViewManager.class) {
                if (instance == null) {
                    instance = new FaceViewManager();
                }
            }
        }
        return instance;
    }

    public FaceGifHelper getFaceView(Context context) {
        if (faceView == null) {
            // The context passed on the first call is the one kept; later calls ignore their
            // argument until release.
            faceView = new FaceGifHelper(context);
            faceView.setAnimated(true);
            faceView.setEnabled(true);
            faceView.setBold(true);
            faceView.startThread();
        }
        return faceView;
    }

    public void release () {
        if (faceView != null) {
            faceView.clearCaches();
            faceView.stopThread();
            faceView = null;
        }
    }
}
