/*
 * Screen for the downloaded task list: TaskPresenter passes the result on success and calls
 * showError on failure, which this interface routes to onRequestError for the implementor.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.result.DownTaskListResult;

public interface TaskDownView extends MsBaseView<TaskDownPresenterContract> {
    /**
     * 显示下载列表的数据
     *
     */
    void showDownTaskList(DownTaskListResult taskListResult);

    /** The screen takes a failed request under this name. */
    void onRequestError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        onRequestError(result);
    }
}
