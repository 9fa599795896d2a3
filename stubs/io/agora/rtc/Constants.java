// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 166;

    public static final int CLIENT_ROLE_BROADCASTER = 167;

    public static final int CONNECTION_STATE_CONNECTED = 168;

    public static final int CONNECTION_STATE_CONNECTING = 169;

    public static final int CONNECTION_STATE_DISCONNECTED = 170;

    public static final int CONNECTION_STATE_FAILED = 171;

    public static final int CONNECTION_STATE_RECONNECTING = 172;

    public static final String LogLevel = "LogLevel";

    public static final int RENDER_MODE_HIDDEN = 174;

    public static final int REQUEST_APPBAR = 175;

    public static final int REQUEST_LOGIN = 176;

    public static final int VIDEO_MIRROR_MODE_DISABLED = 177;

    public static final int VIDEO_MIRROR_MODE_ENABLED = 178;
}
