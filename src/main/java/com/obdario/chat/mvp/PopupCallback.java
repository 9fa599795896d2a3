/*
 * Handles the game popup's choices: a URL with the confirm prefix repeats the game request through
 * the presenter with an empty action. Any other string URL goes to ConfigResponseParser with the
 * stored activity. Non-string values and the four-argument callback do nothing.
 */
package com.obdario.chat.mvp;

import android.app.Activity;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;

class PopupCallback implements ResultCallback {
    final GameLoadCallback loadCallback;
    final Activity activity;

    PopupCallback(GameLoadCallback loadCallback, Activity activity) {
        this.loadCallback = loadCallback;
        this.activity = activity;
    }

    @Override
    public void callback(int index, Object connectService) {
        if (connectService instanceof String) {
            String url = (String) connectService;
            if (url.startsWith("obdario://tag_confirm")) {
                GameLoadCallback callback = loadCallback;
                callback.presenter.sendPrivateLetter(callback.userId, callback.gameType, "");
            } else {
                ConfigResponseParser.handleUrl(url, activity);
            }
        }
    }

    @Override
    public void callback(int index, Object service, Object view, Object message) {
    }
}
