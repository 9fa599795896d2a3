/*
 * Handles GameInfoTask2 replies for ChatPresenter2 by writing to its view. For the "check" action
 * it clears the input, then either shows a popup whose confirm path re-requests through
 * PopupCallback, or re-requests at once with an empty action. Any other action shows the returned
 * game with its status set to "1".
 */
package com.obdario.chat.mvp;

import android.app.Activity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.entity.GameEntity;
import com.obdario.common.util.CommonUtils;

class GameLoadCallback implements AsyncTaskCallback<GameEntity> {
    final ChatPresenter2 presenter;
    final String action;
    final String userId;
    final String gameType;

    GameLoadCallback(ChatPresenter2 presenter, String action, String userId, String gameType) {
        this.presenter = presenter;
        this.action = action;
        this.userId = userId;
        this.gameType = gameType;
    }

    @Override
    public void doAfterAscTaskSuccess(GameEntity data) {
        if (presenter.view == null) {
            return;
        }
        if ("check".equals(action)) {
            presenter.view.clearInput();
            if (data != null
                    && data.getPopup_dialog() != null
                    && ActivityStack.getInstance().getCurrentActivityRef() != null) {
                Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                if (activity != null) {
                    CommonUtils.createObdarioDialog(
                            activity,
                            data.getPopup_dialog(),
                            true,
                            new PopupCallback(this, activity));
                    return;
                }
            }
            // The follow-up uses an empty action, so its reply takes the game branch below and not
            // this one.
            presenter.sendPrivateLetter(userId, gameType, "");
            return;
        }
        if (data != null && data.getData() != null) {
            GameEntity.Game game = data.getData();
            game.setGamestatus("1");
            game.setGametype(gameType);
            game.setOtherId(userId);
            presenter.view.showGame(game);
            return;
        }
        // A success without game data is reported as a 404 error.
        presenter.view.showRequestError(new NetResult(404, "网络异常，请检查网络"));
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        if (presenter.view != null) {
            presenter.view.showRequestError(netResult);
        }
    }
}
