/*
 * Acts on the user's choice in the game popup: a confirm link resumes the reload through the
 * owning GameInfoCallback's presenter, and any other link is opened in the activity that showed
 * the popup.
 */
package com.obdario.chat.presenter;

import android.app.Activity;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;

class PopupCallback implements ResultCallback {
    final GameInfoCallback outer;
    final Activity activity;
     PopupCallback(GameInfoCallback parent, Activity activity){
         this.outer = parent;
         this.activity = activity;
     }

    @Override
    public void callback(int code, Object item) {
        // Items that are not strings do nothing.
        if (item instanceof String) {
            String url = (String) item;
            if (url.startsWith("obdario://tag_confirm")) {
                outer.presenter.loadGameEntity(outer.extra,outer.gameType,"");
            } else {
                ConfigResponseParser.openUrl(url, activity);
            }
        }
    }

    @Override
    public void callback(int code, Object item0, Object item1, Object item2) {

    }
}
