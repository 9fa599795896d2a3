/*
 * Acts on the choice made in the popup that JoinCheckCallback opens, and reaches the game view and
 * seat through that callback's fields.
 */
package com.obdario.game.view;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;

class PopupDialogCallback implements ResultCallback {
    final JoinCheckCallback joinCheckCallback;
    PopupDialogCallback(JoinCheckCallback callback) {
        joinCheckCallback = callback;
    }

    @Override
    public void callback(int requestCode, Object data) {
        if (data instanceof String) {
            // A confirm link finishes the join for the stored seat, any other String is opened as
            // a link, and non-String data does nothing.
            if (((String) data).startsWith("obdario://tag_confirm")) {
                joinCheckCallback.gameView.checkGameJoin(joinCheckCallback.seat);
            } else {
                ConfigResponseParser.openUrl((String) data, joinCheckCallback.gameView.getContext());
            }
        }
    }

    @Override
    public void callback(int requestCode, Object data, Object param1, Object param2) {

    }
}
