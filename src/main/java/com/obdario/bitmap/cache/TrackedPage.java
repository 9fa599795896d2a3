package com.obdario.bitmap.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The ring backgrounds already drawn in a ring list, by image address, so the ring detail page
 * shows the same bitmap at once instead of loading it again.
 */
public class TrackedPage {

    private static final TrackedPage instance = new TrackedPage();

    private final Map<String, Object> cache = new HashMap<>();

    public static TrackedPage getInstance() {
        return instance;
    }

    public Map<String, Object> getCache() {
        return cache;
    }
}
