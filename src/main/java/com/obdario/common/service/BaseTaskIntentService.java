package com.obdario.common.service;

import android.app.IntentService;
import android.os.Handler;
import android.os.Looper;

/**
 * IntentService of the background tasks (gift list, gift sending): the work runs on the
 * service's worker thread, and runOnMainThread hands results back to the main thread.
 */
public abstract class BaseTaskIntentService extends IntentService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseTaskIntentService(String name) {
        super(name);
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The same as runOnMainThread. */
    public void post(Runnable runnable) {
        runOnMainThread(runnable);
    }
}
