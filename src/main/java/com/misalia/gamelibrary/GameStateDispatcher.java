/*
 * Parses a JSON game-state message into a state string and a raw data string, reports game
 * exception messages to the engine, and passes every parsed state on to the registered lifecycle
 * callback. When no lifecycle callback is registered, the message is dropped before it is parsed.
 */
package com.misalia.gamelibrary;

import com.misalia.EmptyResultCallback;
import com.misalia.NoOpLoadCallback;
import com.misalia.gamelibrary.module.CFGameMsg;
import com.misalia.gamelibrary.utils.CFL;
import com.google.gson.Gson;

public abstract class GameStateDispatcher {
    public static void dispatchGameState(String gameStatue) {
        if (CFGameSDK.gCFGameLifecycle == null) {
            CFL.warn("CFGame_CFGameSDKInternal", "gameStateChange is null!");
            return;
        }

        // 解析一下
        CFGameMsg.CFGameData data = new Gson().fromJson(gameStatue, CFGameMsg.CFGameData.class);
        String state = data.state;
        String statueData = data.data; // 这里是json格式

        //如果收到游戏异常消息，则上报异常
        if (state.equals("cf_game_call_game_exception_msg")) {
            CFL.debug("cf_game_call_game_exception_msg", gameStatue);
            CFGameMsg.dataData battleObj = new Gson().fromJson(data.data, CFGameMsg.dataData.class);
            int battlePlayer = battleObj.code;
            // Codes 200000 and 210001 are not reported; 240000 is sent as a warning ("WAR") and
            // any other code as "ERR".
            if (battlePlayer != 200000 && battlePlayer != 210001) {
                if (battlePlayer == 240000) {
                    CFGameSDK.gGameEngine.reportException(String.valueOf(battlePlayer), battleObj.msg, "WAR", new NoOpLoadCallback());
                } else {
                    CFGameSDK.gGameEngine.reportException(String.valueOf(battlePlayer), battleObj.msg, "ERR", new EmptyResultCallback());
                }
            }
        }

        // Also runs for exception messages, after they are reported, and passes the data string on
        // unparsed.
        CFGameSDK.gCFGameLifecycle.onGameStateChangeState(state, statueData);
    }
}
