package com.rensavio.obdario.commonlibrary.view.giftplayer;

/**
 * How a gift video carries its transparency: each frame holds the alpha mask and the colour
 * picture side by side.
 */
public enum AlphaMode {
    /** The left half of the frame is the alpha mask (grey level), the right half the colour. */
    LeftAlphaRightColor
}
