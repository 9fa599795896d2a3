package com.obdario.core.config;

import com.obdario.broadcast.BroadcastActions;

/**
 * The broadcasts the first registration screen listens for, under its names for the app's
 * BroadcastActions.
 */
public class ActionConstants {

    /** The user's profile was updated (fills the form with it). */
    public static final String ACTION_FILL_USER_INFO = BroadcastActions.userInfoUpdate;
    /** The app's camera took a picture; the extra "path" holds its file. */
    public static final String ACTION_CAMERA_PATH = BroadcastActions.openCameraResult;
    /** Asks for the app's own camera screen. */
    public static final String ACTION_OPEN_CAMERA = BroadcastActions.openCameraOnBeauty;

    /** Switches the live room's panel; the extra "index" tells which (BroadcastActions.ACTION_LIVE_INDEX). */
    public static final String ACTION_SWITCH_INDEX = BroadcastActions.ACTION_LIVE_INDEX;
}
