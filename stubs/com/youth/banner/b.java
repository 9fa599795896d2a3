// Stand-in for Banner 1.4 (com.youth.banner) as the app's customised copy of it, which no registry
// serves; the app calls it partly by the shrunk names of its release build, which this keeps.
// WeakHandler: posts the banner's turning steps to the main thread.
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

public class b {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** post */
    public boolean a(Runnable r) {
        return handler.post(r);
    }

    /** postDelayed */
    public boolean b(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    /** removeCallbacks */
    public void c(Runnable r) {
        handler.removeCallbacks(r);
    }
}
