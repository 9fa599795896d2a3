// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int VIDEO_MIRROR_MODE_ENABLED = 1;
    public static final int VIDEO_MIRROR_MODE_DISABLED = 2;

    public enum LogLevel {
        LOG_LEVEL_NONE, LOG_LEVEL_INFO;

        public static int getValue(LogLevel level) {
            return level == LOG_LEVEL_NONE ? 0 : 1 << (level.ordinal() - 1);
        }
    }
}
