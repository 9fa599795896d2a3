/*
 * Chooses the LiveEngine for a server value. A player-type server gets NeLivePlayerController, a
 * normalized type-2 server gets AgoraLiveStreamer, and every other value gets NeRtcStreamEngine,
 * the only one given both chat flags.
 */
package com.obdario.live.stream.engine;

import android.content.Context;

import com.obdario.live.agora.AgoraLiveStreamer;
import com.obdario.live.nertc.NeRtcStreamEngine;
import com.obdario.live.player.NeLivePlayerController;
import com.obdario.yxplayer.YxPlayerHelper;

public class EngineFactory {

    public static LiveEngine create(Context context, String server, boolean isOfficeChat, boolean chatLive) {
        // The player check runs on the raw server string, before normalization.
        if (YxPlayerHelper.isYxPlayer(server)) {
            return new NeLivePlayerController(context);
        }
        if (YxPlayerHelper.isType2(YxPlayerHelper.normalizePlayerType(server))) {
            return new AgoraLiveStreamer(context);
        }
        return new NeRtcStreamEngine(context, isOfficeChat, chatLive);
    }

}
