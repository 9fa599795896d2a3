// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// SVGACallback under its shrunk name: b() is onRepeat, a() is onStep.
package com.opensource.svgaplayer;

public interface b extends SVGACallback {
    void onPause();

    void onFinished();

    void b();

    void a(int frame, double percentage);
}
