package com.obdario.live.utils;

/**
 * LiveUtils under the name the playback page uses (reset when the page is left).
 */
public class LiveStateUtils extends LiveUtils {
}
