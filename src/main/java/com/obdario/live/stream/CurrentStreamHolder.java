/*
 * Keeps one static LiveStreamController for other code to reach; it is null until setCurrent runs.
 */
package com.obdario.live.stream;

public class CurrentStreamHolder {
    private static LiveStreamController current;

    public static LiveStreamController getCurrent() {
        return current;
    }

    public static void setCurrent(LiveStreamController controller) {
        current = controller;
    }
}
