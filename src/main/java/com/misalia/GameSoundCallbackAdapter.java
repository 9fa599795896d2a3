/*
 * Bridges a game-list request back to getGameSound. On success the list argument is ignored and
 * the lookup is retried on the stored service with the same game id and sound callback. On error
 * the sound callback receives an empty list.
 */
package com.misalia;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.interfaces.ICFGameListCallback;

import java.util.ArrayList;
import java.util.List;

public final class GameSoundCallbackAdapter implements ICFGameListCallback {
    public final GameApiClient service;
    public final int gameId;
    public final CFGameSDK.ICFGameSoundCallback soundCallback;

    @Override
    public final void onSuccess(List list) {
        service.getGameSound(gameId, soundCallback);
    }

    @Override
    public final void onError(int code, String message) {
        soundCallback.onGetGameSound(new ArrayList());
    }

    public GameSoundCallbackAdapter(GameApiClient serviceParam, int gameIdParam, CFGameSDK.ICFGameSoundCallback soundCallbackParam) {
        this.service = serviceParam;
        this.gameId = gameIdParam;
        this.soundCallback = soundCallbackParam;
    }
}
