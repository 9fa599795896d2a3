/*
 * Runs the game cancel, join and status-check requests and hands each outcome to an attached
 * GameActionView. Each method starts one async task whose callbacks forward to the view only while
 * it is attached. detachView clears the view, so callbacks arriving later are dropped. The
 * constructor wires both sides, so the view receives this presenter as soon as it is created.
 */
package com.obdario.game.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.game.asynctask.BaseBeanRequestTask;
import com.obdario.game.asynctask.GameCheckStatusTask;
import com.obdario.game.asynctask.GameJoinTask;
import com.obdario.game.model.GameCheckStatusBean;
import com.obdario.game.model.GameJoinBean;

/**
 * 游戏操作Presenter实现类
 */
public class GameActionPresenterImpl implements GameActionPresenter {

    /**
     * Null after detachView; every callback checks it before use.
     */
    private GameActionView view;

    public GameActionPresenterImpl(GameActionView view) {
        this.view = view;
        // The view receives this presenter before the constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void cancelGame(boolean exitActivity, String requestParam) {
        new BaseBeanRequestTask(requestParam, new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (view != null) {
                    // The flag passed to showGameCancelled is the caller's exitActivity, not a
                    // value from the response.
                    view.showGameCancelled(exitActivity);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Errors are reported only when exitActivity is true; otherwise a failed cancel is
                // silent.
                if (exitActivity && view != null) {
                    view.showError(error);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void joinGame(String requestParam) {
        new GameJoinTask(requestParam, new AsyncTaskCallback<GameJoinBean>() {
            @Override
            public void doAfterAscTaskSuccess(GameJoinBean result) {
                if (view != null) {
                    view.showJoinGame(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void checkGameStatus(String requestParam) {
        new GameCheckStatusTask(new AsyncTaskCallback<GameCheckStatusBean>() {
            @Override
            public void doAfterAscTaskSuccess(GameCheckStatusBean result) {
                if (view != null) {
                    view.showGameStatus(result);
                }
            }

            // Status check failures are ignored and the view is not told.
            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }, requestParam).executeTask();
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        view = null;
    }
}
