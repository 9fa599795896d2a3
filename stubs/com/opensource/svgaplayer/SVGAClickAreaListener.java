// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer), which no registry serves. It decodes
// no SVGA file (that is a renderer): every parse answers onError, so nothing plays. The app calls
// it partly by the shrunk names of its release build, which this stand-in keeps.
// Told when a clickable area of the animation is tapped.
package com.opensource.svgaplayer;

public interface SVGAClickAreaListener {
    void onClick(String clickKey);
}
