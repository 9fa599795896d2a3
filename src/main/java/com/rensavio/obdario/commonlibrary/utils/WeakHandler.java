package com.rensavio.obdario.commonlibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner (an activity or fragment) weakly, so pending
 * messages do not keep it alive. Messages reach handleMessage(message, owner) only while the
 * owner is still there.
 */
public abstract class WeakHandler extends Handler {
    private final WeakReference<Object> ownerRef;

    public WeakHandler(Object owner) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object owner = ownerRef.get();
        if (owner != null) {
            handleMessage(msg, owner);
        }
    }

    /** Subclasses override this or onMessage, the other name the pages use for it. */
    public void handleMessage(Message message, Object owner) {
        onMessage(message, owner);
    }

    public void onMessage(Message message, Object owner) {
    }
}
