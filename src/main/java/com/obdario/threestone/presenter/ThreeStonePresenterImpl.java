/*
 * Drives both three-stone screens from one class. Each constructor stores one view, registers
 * itself on it and leaves the other view field null. Every request starts a task whose
 * AsyncTaskCallback forwards to the stored view only while it is non-null. As a result, a
 * list-built instance reports list results only, and a publish-built one reports only init and
 * publish results. After detach, late results are dropped.
 */
package com.obdario.threestone.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.threestone.model.PublishBean;
import com.obdario.threestone.model.ThreeStoneBean;
import com.obdario.threestone.model.ThreeStoneInitBean;
import com.obdario.threestone.task.FetchThreeStoneInitTask;
import com.obdario.threestone.task.FetchThreeStoneTask;
import com.obdario.threestone.task.PublishThreeStoneTask;

public class ThreeStonePresenterImpl implements ThreeStonePresenter {


    private ThreeStoneListView listView;
    private ThreeStonePublishView publishView;

    public ThreeStonePresenterImpl(ThreeStoneListView listView) {
        this.listView = listView;
        listView.setPresenter(this);
    }

    public ThreeStonePresenterImpl(ThreeStonePublishView publishView) {
        this.publishView = publishView;
        publishView.setPresenter(this);
    }

    @Override
    public void publish(String bought, String sameSide, String totalBet, String useRevealNo, String jcData, String info) {
        new PublishThreeStoneTask(new AsyncTaskCallback<PublishBean>() {
            @Override
            public void doAfterAscTaskSuccess(PublishBean result) {
                // A null result on success is dropped, so the view gets neither a success nor a
                // failure callback.
                if (result != null && publishView != null) {
                    publishView.onPublishSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (publishView != null) {
                    publishView.onPublishFailed(error);
                }
            }
        }, bought, sameSide, totalBet, useRevealNo, jcData, info).executeTask();

    }
    @Override
    public void detach() {
        listView = null;
        publishView = null;
    }
    @Override
    public void start() {

    }
    @Override
    public void loadInitData(String userid, String userSessionId, String round_index) {
        new FetchThreeStoneInitTask(
                new AsyncTaskCallback<ThreeStoneInitBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(ThreeStoneInitBean result) {
                        if (result != null && publishView != null) {
                            publishView.onInitSuccess(result);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult error) {
                        if (publishView != null) {
                            publishView.onInitFailed(error);
                        }
                    }
                },
                userid,
                userSessionId,
                round_index
        ).executeTask();
    }


    @Override
    public void loadList(String user_id, String pageRows, int pageNum, int totalRows, String start_time, String end_time) {
        new FetchThreeStoneTask(new AsyncTaskCallback<ThreeStoneBean>() {
            @Override
            public void doAfterAscTaskSuccess(ThreeStoneBean result) {
                if (result != null && listView != null) {
                    listView.onListSuccess(result);
                }
            }


            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (listView != null) {
                    listView.onListFailed(error);
                }
            }
        }, user_id, pageRows, pageNum, totalRows, start_time, end_time).executeTask();
    }


}
