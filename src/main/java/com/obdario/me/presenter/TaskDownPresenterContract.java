package com.obdario.me.presenter;

import com.obdario.me.view.state.TaskPermissionManager;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * One contract shared by the task list view and the download view. TaskPresenter implements both.
 */
public interface TaskDownPresenterContract extends BasePresenter {
    /**
     * 加载本地任务列表
     */
    void loadLocalTaskList();

    /**
     * 加载下载的任务列表
     */
    void loadDownTaskList();

    /**
     * 加载任务列表
     */
    void loadTaskList(String pageid);

    /** The task screen loads and reloads the list of its current scene under these names. */
    default void loadTaskList() {
        loadTaskList(TaskPermissionManager.getInstance().getCurrentScene());
    }

    default void refreshTaskList(String pageid) {
        loadTaskList(pageid);
    }

    /**
     * 上报
     * @param tag
     */
    void reportTask(String tag);
}
