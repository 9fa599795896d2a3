// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// Parses SVGA files from assets, streams and URLs; here each parse answers onError on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public static final Companion Companion = new Companion();
    /** Companion under its shrunk name (a field only: Kotlin would take a nested class h first). */
    public static final Companion h = Companion;
    private static final SVGAParser shared = new SVGAParser(null);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public static class Companion {
        public SVGAParser shareParser() {
            return shared;
        }

        /** shareParser */
        public SVGAParser b() {
            return shared;
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** ParseCompletion under its shrunk name: a() is onComplete. */
    public interface c {
        void a(SVGAVideoEntity videoItem);

        void onError();
    }

    public void init(Context context) {
    }

    /** init */
    public void v(Context context) {
        init(context);
    }

    public void decodeFromAssets(String name, final ParseCompletion callback) {
        fail(callback);
    }

    /** decodeFromAssets */
    public void o(String name, ParseCompletion callback) {
        fail(callback);
    }

    /** decodeFromAssets */
    public void o(String name, final c callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /** decodeFromURL */
    public void s(URL url, ParseCompletion callback) {
        fail(callback);
    }

    /** decodeFromInputStream */
    public void q(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (closeInputStream) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // nothing was read
            }
        }
        fail(callback);
    }

    private static void fail(final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
