/*
 * Fetches a room's medal gift list through MedalGiftsResultTask and hands the result or its
 * failure to the attached view.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.live.task.MedalGiftsResultTask;
import com.obdario.live.entity.MedalGiftsResult;

/**
 * @package： com.obdario.view.presenter
 * @ClassName： MedalGiftsPresenterImpl
 * @description： 房间礼物列表接口MVP
 */

public class MedalGiftsPresenterImpl implements MedalGiftsPresenter {

    /**
     * Cleared by detach so late task callbacks skip the screen.
     */
    private MedalGiftsView view;

    public MedalGiftsPresenterImpl(MedalGiftsView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void sendMedalGifts(String roomid, String suid) {
        // Passes room id and suid straight to the task; success goes to showMedalGifts without a
        // null check on the result, failure to showError.
        new MedalGiftsResultTask(roomid, suid, new AsyncTaskCallback<MedalGiftsResult>() {
            @Override
            public void doAfterAscTaskSuccess(MedalGiftsResult result) {
                if (view != null) {
                    view.showMedalGifts(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (view != null) {
                    view.showError(result);
                }
            }
        }).execute();
    }
}
