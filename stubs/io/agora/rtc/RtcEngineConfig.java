// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public String mAppId;

    public Context mContext;

    public IRtcEngineEventHandler mEventHandler;

    public String mLogConfig;

    public static class LogConfig {
    }
}
