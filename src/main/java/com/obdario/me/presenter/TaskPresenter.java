/*
 * Loads the task screens from two sources. The first is the network task list, whose non-null
 * results are saved as JSON under a fixed cache key while the list view is attached. The second is
 * that cached copy, read back by loadLocalTaskList. Each constructor binds one of two views, and
 * callbacks check their view for null, so detach stops late deliveries. The download list goes to
 * the other view, and reportTask sends a tag and ignores the outcome.
 */
package com.obdario.me.presenter;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.asynctask.CommonTagTask;
import com.obdario.me.asynctask.DownTaskListTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.me.model.result.DownTaskListResult;
import com.obdario.more.asynctask.TaskListTask;

public class TaskPresenter implements TaskDownPresenterContract {

    private TaskListView listView;
    private TaskDownView downView;

    public TaskPresenter(TaskListView listView) {
        this.listView = listView;
        this.listView.setPresenter(this);
    }

    public TaskPresenter(TaskDownView downView) {
        this.downView = downView;
        this.downView.setPresenter(this);
    }

    @Override
    public void detach() {
        if (listView != null) {
            listView = null;
        }

        downView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLocalTaskList() {
        // Reads the copy saved by loadTaskList; when the stored string is empty, the view is
        // called with null instead, so it must cope with a missing list.
        String taskListStr = AppCacheDao.getInstance().getJsonByKey("key_task_list");
        if (StringUtils2.isNotEmpty(taskListStr)) {
            // gsonParser is an instance field initialised before any constructor body runs, so it
            // is ready here even though it is declared further down.
            TaskListBean taskListBean = gsonParser.parse(taskListStr, TaskListBean.class);
            if (listView!=null){
                listView.showLocalTaskList(taskListBean);
            }
        }else {
            if (listView!=null){
                listView.showLocalTaskList(null);
            }

        }
    }

    @Override
    public void loadDownTaskList() {
        new DownTaskListTask(new AsyncTaskCallback<DownTaskListResult>() {
            @Override
            public void doAfterAscTaskSuccess(DownTaskListResult downTaskListResult) {
                if (downView != null) {
                    downView.showDownTaskList(downTaskListResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (downView != null) {
                    downView.showError(netResult);
                }
            }
        }).executeTask(new Void[0]);
    }

    /**
     * Used for both the cache write and the cache read, so the JSON format is the same on both
     * sides.
     */
    private GsonParser gsonParser = new GsonParser();

    @Override
    public void loadTaskList(String pageType) {
        new TaskListTask(new AsyncTaskCallback<TaskListBean>() {
            @Override
            public void doAfterAscTaskSuccess(TaskListBean taskListBean) {
                if (taskListBean != null) {
                    if (listView != null) {
                        // The cache is written only while listView is attached, so a result
                        // arriving after detach is neither shown nor saved.
                        AppCacheDao.getInstance().saveJson("key_task_list", gsonParser.toJsonString(taskListBean));
                        listView.showTaskList(taskListBean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (listView != null) {
                    listView.showTaskError(netResult);
                }
            }
        }, pageType).executeTask(new String[0]);
    }

    /**
     * Both callbacks are empty, so neither success nor failure reaches any view.
     */
    @Override
    public void reportTask(String tag) {
        new CommonTagTask(tag, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {

            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }).executeTask(new Void[0]);
    }

}
