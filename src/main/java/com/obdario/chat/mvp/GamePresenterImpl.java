/*
 * Loads a game list through an async task and passes the data part of the response to the bound
 * game view; detachView nulls the view, so late callbacks do nothing.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.GameListTask;
import com.obdario.chat.model.bean.GameListBean;

public class GamePresenterImpl implements GamePresenter {

    private GameView gameView;

    public GamePresenterImpl(GameView gameView) {
        this.gameView = gameView;
        gameView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        gameView = null;
    }

    @Override
    public void loadGameList(String touserId, String act, String gender) {
        GameListTask task = new GameListTask(new AsyncTaskCallback<GameListBean>() {
            @Override
            public void doAfterAscTaskSuccess(GameListBean gameListBean) {
                // The list is shown only when the bean, its data and that data's game list are all
                // non-null; if any level is missing, the view is not called at all.
                if (gameView != null && gameListBean != null && gameListBean.getData() != null && gameListBean.getData().getGame_list() != null) {
                    gameView.showGameList(gameListBean.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (gameView != null) {
                    // The error result goes to the view exactly as it was received.
                    gameView.showError(netResult);
                }
            }
        }, touserId, act, gender);
        task.executeTask(new String[0]);
    }
}
