// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// A decoded animation; none is ever decoded here.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private int frames;

    /** The number of frames (getFrames). */
    public int m() {
        return frames;
    }
}
