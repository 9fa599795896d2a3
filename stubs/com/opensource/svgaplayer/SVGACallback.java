// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// Told when playback pauses, finishes, repeats and steps; the app implements the last two by
// their names or by their shrunk names (b, a).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    default void onRepeat() {
        b();
    }

    default void onStep(int frame, double percentage) {
        a(frame, percentage);
    }

    /** onRepeat */
    default void b() {
    }

    /** onStep */
    default void a(int frame, double percentage) {
    }
}
