package com.obdario.broadcast.state;

/**
 * The last broadcast the app handled for the signed-in user: its action, extra and payload.
 * CommonUtils.clearUserSession empties all three on logout so nothing carries over to the next
 * account.
 */
public final class BroadcastState {
    public static String lastAction = "";
    public static String lastExtra = "";
    public static String lastPayload = "";

    private BroadcastState() {
    }
}
