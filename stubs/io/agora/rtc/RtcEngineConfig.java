// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc;

import android.content.Context;

public class RtcEngineConfig {
    public String mAppId;

    public Context mContext;

    public IRtcEngineEventHandler mEventHandler;

    public LogConfig mLogConfig;

    public static class LogConfig {
        public int level;
        public String filePath;
        public int fileSize;
    }
}
