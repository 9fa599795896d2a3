package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.obdario.me.model.bean.PointListDetailBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Loads one page of the points records of a tab type.
 * A failed request or an empty answer ends with doAfterAscTaskError; an answer with a non-zero
 * errno too, carrying its errno and content.
 */
public class PointListDetailAsyncTask extends BaseAsyncTask<Void, Integer, PointListDetailBean> {
    private final String type;
    private final int page;

    public PointListDetailAsyncTask(AsyncTaskCallback<PointListDetailBean> callback, String type, int page) {
        super(callback);
        this.type = type;
        this.page = page;
    }

    @Override
    protected PointListDetailBean doInBackground(Void... params) {
        HttpClient.ApiResponse response = ApiRequests.getCreditDetail(type, String.valueOf(page));
        String body = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(body)) {
            return null;
        }
        PointListDetailBean result = gson.fromJson(body, PointListDetailBean.class);
        if (result != null && result.errno != 0) {
            error.setFromBean(result);
            return null;
        }
        return result;
    }
}
