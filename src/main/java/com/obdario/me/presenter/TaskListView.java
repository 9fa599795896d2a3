/*
 * Screen for the task list, fed both from the network and from a local cache by TaskPresenter;
 * showLocalTaskList may receive null when nothing is cached, and network failures of the list
 * arrive at showTaskError.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.me.model.bean.TaskListBean;

public interface TaskListView extends MsBaseView<TaskDownPresenterContract> {
    /**
     * 显示任务列表的数据
     *
     * @param taskListBean
     */
    void showTaskList(TaskListBean taskListBean);

    /**
     * 显示任务列表的错误
     */
    void showTaskError(NetResult netResult);

    void showLocalTaskList(TaskListBean taskListBean);

    /** The screen takes a failed request under this name. */
    void showLocalTaskError(NetResult netResult);

    @Override
    default void showError(NetResult result) {
        showLocalTaskError(result);
    }
}
