/*
 * Loads the match game list and handles the pick of one game, reporting to an attached
 * MatingGameView. The loaded list is sorted by its sort value before display. A pick first runs a
 * check request; if the response carries a popup dialog and a current activity exists, the
 * selection is reported only after the user confirms in that dialog, otherwise it is reported at
 * once. detachView clears the view so late callbacks do nothing.
 */
package com.obdario.game.presenter;

import android.app.Activity;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.asynctask.GameInfoTask2;
import com.obdario.chat.entity.GameEntity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.game.asynctask.MatingGameResultTask;
import com.obdario.game.model.MatingGameListEntity;
import com.obdario.game.model.MatingGameResultData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 匹配游戏列表的Presenter
 */
public class MatingGamePresenterImpl implements MatingGamePresenter{

    private MatingGameView view;

    public MatingGamePresenterImpl(MatingGameView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void selectMatingGame(MatingGameListEntity game) {
        // Runs a check of the picked game's id in the "match" context before it is selected.
        new GameInfoTask2("match", game.getId(), "", "check", new AsyncTaskCallback<GameEntity>() {
            @Override
            public void doAfterAscTaskSuccess(GameEntity result) {
                // A null response or a detached view ends here without selecting.
                if (result == null || view == null) return;

                if (result.getPopup_dialog() != null) {
                    if (ActivityStack.getInstance().getCurrentActivity() != null) {
                        // Reads the activity again through its weak reference, which can be
                        // cleared between the two lookups; a null here falls through to selecting
                        // directly.
                        Activity context = ActivityStack.getInstance().getCurrentActivityRef().get();
                        if (context != null) {
                            CommonUtils.createObdarioDialog(context,
                                    result.getPopup_dialog(), true, new ResultCallback() {
                                        @Override
                                        public void callback(int code, Object obj) {
                                            if (obj instanceof String) {
                                                String jump = (String)obj;
                                                // A confirm link selects the game; any other string
                                                // is handled as a jump link in the current activity,
                                                // and the game is not selected.
                                                if (jump.startsWith("obdario://tag_confirm")) {
                                                    if (view != null) view.showMatingGameSelected(game);
                                                } else {//跳转
                                                    ConfigResponseParser.handleJump(jump, context);
                                                }
                                            }
                                        }

                                        @Override
                                        public void callback(int i, Object o, Object o1, Object o2) {

                                        }
                                    });
                            // Returning here leaves the selection to the dialog callback.
                            return;
                        }
                    }
                }

                // No dialog, or no activity to show it in: select at once.
                if (view != null) view.showMatingGameSelected(game);
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Failures show the error message as a toast; the view is not told.
                ToastUtils.show(error.getMessage());
            }
        }).executeTask();
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadMatingGames(String requestParam) {
        new MatingGameResultTask(new AsyncTaskCallback<MatingGameResultData>() {
            @Override
            public void doAfterAscTaskSuccess(MatingGameResultData result) {
                if (view != null) {
                    // When result.data is null the view receives nothing.
                    if (result.data != null) {
                        List<MatingGameListEntity> list = result.data.game_list;
                        if (ListUtils.isNotEmpty(list)) {
                            // Sorts in place, ascending by getSort, e.g. sort values 3, 1, 2
                            // become 1, 2, 3; equal values keep their order because
                            // Collections.sort is stable.
                            Collections.sort(list, new Comparator<MatingGameListEntity>() {
                                @Override
                                public int compare(MatingGameListEntity first, MatingGameListEntity latter) {
                                    if (first.getSort() > latter.getSort()) {
                                        return 1;
                                    }
                                    if (first.getSort() < latter.getSort()) {
                                        return -1;
                                    }
                                    return 0;
                                }
                            });
                        }

                        view.showMatingGameResult(result.data);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (view != null) view.showError(error);
            }
        }, requestParam).executeTask();
    }
}
