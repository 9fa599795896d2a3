package com.obdario.videomatch.task;

/**
 * State of the running video match, shared between the match screens.
 */
public class VideoMatchState {
    /** When the current video match started (ms); set when the server accepts the start. */
    public static long matchStartTime;
}
