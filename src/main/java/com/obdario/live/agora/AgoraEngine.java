/*
 * Keeps one process-wide Agora RtcEngine, built on the first create call and torn down by destroy.
 * create uses double-checked locking on the volatile field, so concurrent callers build at most
 * one engine. While an engine exists, later create calls return it and ignore the context and
 * handler they pass. destroy clears the field, so the next create builds a fresh engine with that
 * call's context and handler.
 */
package com.obdario.live.agora;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.user.AppSession;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;

public class AgoraEngine {
    private volatile static RtcEngine engine = null;

    // Lazily creates the shared RtcEngine; returns null if creation failed.
    public static RtcEngine create(Context mContext, IRtcEngineEventHandler mEventHandler){
        if (engine == null) {
            synchronized (AgoraEngine.class) {
                if (engine == null) {
                    try {
                        // Releases any engine the SDK still holds before a new one is configured.
                        RtcEngine.destroy();
                        RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
                        logConfig.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO);
                        // The log goes to agora/agora.log under the app's files directory, at INFO
                        // level.
                        String path = AppSession.getInstance().getFilesDir()+"/agora/";
                        logConfig.filePath = path + "agora.log";
                        logConfig.fileSize = 2 * 1024;
                        RtcEngineConfig config = new RtcEngineConfig();
                        config.mAppId = "YOUR_AGORA_APP_ID";
                        config.mContext = mContext;
                        config.mLogConfig = logConfig;
                        config.mEventHandler = mEventHandler;
                        // The field is assigned before the two setup calls. If one of them throws,
                        // the engine stays set, and later calls return it without running setup
                        // again.
                        engine = RtcEngine.create(config);
                        engine.setAudioProfile(4, 3);
                        engine.setParameters("{\"che.audio.enable_hardware_earsback\": false}");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return engine;
    }

    public static void destroy(){
        RtcEngine.destroy();
        // Clearing the field after the SDK destroy lets the next create start from scratch.
        engine = null;
    }
}
