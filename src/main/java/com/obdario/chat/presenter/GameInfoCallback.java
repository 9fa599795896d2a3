/*
 * Handles the game lookup started by loadGameEntity. A "check" result first shows the server's
 * popup, if one was sent and an activity is available, and otherwise reloads the game at once. Any
 * other result is marked with status "1" and shown.
 */
package com.obdario.chat.presenter;

import android.app.Activity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.obdario.chat.entity.GameEntity;
import com.obdario.common.util.CommonUtils;

class GameInfoCallback implements AsyncTaskCallback<GameEntity> {
    final ChatPresenterImpl presenter;
    final String type;
    final String extra;
    final String gameType;
     /**
      * type holds game_from, extra holds d, and gameType holds totalPrice, as passed by
      * loadGameEntity.
      */
     GameInfoCallback(ChatPresenterImpl p, String type, String extra, String gameType) {
        this.presenter = p;
        this.type = type;
        this.extra = extra;
         this.gameType = gameType;
    }

    @Override
    public void doAfterAscTaskSuccess(GameEntity entity) {
        if (entity != null && presenter.chatView!=null) {
            if ("check".equals(type)) {
                presenter.chatView.onCheckFinished();
                if (entity.getPopup_dialog() != null && ActivityStack.getInstance().getCurrentActivity() != null) {
                    Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                    if (activity!=null){
                        CommonUtils.showDialogWithCancel(activity, entity.getPopup_dialog(), true, new PopupCallback(this, activity));
                        // Returning here leaves the reload to PopupCallback, which runs it only
                        // after the confirm choice.
                        return;
                    }
                }
                presenter.loadGameEntity(extra,gameType,"");
            } else {
                GameEntity.Game data = entity.getData();
                data.setGamestatus("1");
                data.setGametype(gameType);
                presenter.chatView.showGame(data);
            }
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        if (presenter.chatView!=null){
            // An empty GameEntity is attached as the result's data before the error is reported.
            netResult.setData(new GameEntity());
            presenter.chatView.onRequestError(netResult);
        }
    }
}
