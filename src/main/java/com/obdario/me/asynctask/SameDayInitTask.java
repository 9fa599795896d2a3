/*
 * Calls ApiRequests.initSameDay for one user and parses a successful reply into a SameDayInitBean.
 * It also keeps a static running flag that other code can read to see whether an instance is in
 * flight. The flag is raised when the task is constructed and lowered after post-execute.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 当日密友，初始化
 */
public class SameDayInitTask extends TagBeanAsyncTask<Void, Integer, SameDayInitBean> {

    /**
     * Static, so a single flag spans all instances. It is set when any instance is constructed,
     * even before execute is called, and cleared only in onTaskPostExecute.
     */
    public static boolean running = false;

    private String userId;

    public SameDayInitTask(AsyncTaskCallback<SameDayInitBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        running = true;
        this.userId = userId;
    }

    @Override
    protected SameDayInitBean runInBackground(Void... voids) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.initSameDay(userId);
        if (response.success && response.code == 200) {
            data = response.data;
        }

        if (StringUtils2.isEmpty(data)) {
            return null;
        }

        return jsonUtil.fromJson(data, SameDayInitBean.class);
    }

    @Override
    protected void onTaskPostExecute(SameDayInitBean sameDayInitBean) {
        super.onTaskPostExecute(sameDayInitBean);
        running = false;
    }
}
