/*
 * Handles the reply to the pre-join "check" request for one seat. It shows the server message,
 * then either opens the server-supplied popup, whose choice PopupDialogCallback handles through
 * this object's fields, or goes straight to the real join with checkGameJoin for the stored seat.
 * On error only the message is shown.
 */
package com.obdario.game.view;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.game.model.SudGameAudioRoomCheckResult;

class JoinCheckCallback implements AsyncTaskCallback<SudGameAudioRoomCheckResult> {
    final SudAudioRoomGameView gameView;
    final int seat;
    JoinCheckCallback(SudAudioRoomGameView view, int seatIndex) {
        gameView = view;
        seat = seatIndex;
    }

    @Override
    public void doAfterAscTaskSuccess(SudGameAudioRoomCheckResult result) {
        ToastUtils.show(result.getContent());
        if (result.getPopup_dialog() != null) {
            CommonUtils.createObdarioDialog(gameView.getContext(), result.getPopup_dialog(), true,
                    new PopupDialogCallback(this));
        } else {
            gameView.checkGameJoin(seat);
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        ToastUtils.show(netResult.getMessage());
    }
}
