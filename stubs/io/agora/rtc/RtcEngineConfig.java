// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc;

public class RtcEngineConfig {
    public String mAppId;

    public String mContext;

    public String mEventHandler;

    public String mLogConfig;

    public static class LogConfig {
    }
}
