package com.obdario.chat.utils;

/** The shared clickable-span movement (ClickableMovement) under the name the TV wall rows use. */
public class LinkMovementHelper extends ClickableMovement {

    public static ClickableMovement getMovementMethod() {
        return getInstance();
    }
}
