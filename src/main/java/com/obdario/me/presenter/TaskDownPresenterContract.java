package com.obdario.me.presenter;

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

    /**
     * 上报
     * @param tag
     */
    void reportTask(String tag);
}
