package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Fetches which conversations the message list may clear; isAuto is "1" for the automatic
 * clean-up. The answer goes to the callback whatever its errno, which the callback checks.
 */
public class FilterClearMessageListAsyncTask extends BaseAsyncTask<String, Integer, FilterClearMessageListAsyncTask.FilterClearMessageBean> {
    private final String isAuto;

    public FilterClearMessageListAsyncTask(AsyncTaskCallback<FilterClearMessageBean> callback, String isAuto) {
        super(callback);
        this.isAuto = isAuto;
    }

    @Override
    protected FilterClearMessageBean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.clearMessageList(isAuto);
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        return gson.fromJson(body, FilterClearMessageBean.class);
    }

    public static class FilterClearMessageBean extends BaseBean {
    }
}
