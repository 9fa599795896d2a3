package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads the tabs of the points list, opening on defaultTab.
 * A failed request or an empty answer ends with doAfterAscTaskError; an answer with a non-zero
 * errno too, carrying its errno and content.
 */
public class PointListAsyncTask extends BaseAsyncTask<Void, Integer, PointListBean> {
    private final String defaultTab;

    public PointListAsyncTask(AsyncTaskCallback<PointListBean> callback, String defaultTab) {
        super(callback);
        this.defaultTab = defaultTab;
    }

    @Override
    protected PointListBean doInBackground(Void... params) {
        HttpClient.ApiResponse response = ApiRequests.myCredit(defaultTab);
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        PointListBean result = gson.fromJson(body, PointListBean.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }
}
