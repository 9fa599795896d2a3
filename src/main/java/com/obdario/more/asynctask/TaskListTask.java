/*
 * Fetches the task list for the user given at construction and parses a successful, non-empty
 * reply into a TaskListBean for the callback. Otherwise the callback gets null.
 */
package com.obdario.more.asynctask;

import com.obdario.me.model.bean.TaskListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class TaskListTask extends BaseAsyncTask<String, Integer, TaskListBean> {
    private String userId;

    public TaskListTask(AsyncTaskCallback<TaskListBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected TaskListBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getTaskList(this.userId);
        // Starting from an empty string lets one emptiness check cover both a failed request and
        // an empty body.
        String result = "";
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (!StringUtils2.isEmpty(result)) {
            return jsonParser.parse(result, TaskListBean.class);
        }

        return null;
    }
}
