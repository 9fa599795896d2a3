// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// SVGADrawable under its shrunk name.
package com.opensource.svgaplayer;

public class d_2 extends SVGADrawable {
    public d_2(SVGAVideoEntity videoItem) {
        super(videoItem);
    }
}
