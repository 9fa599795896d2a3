/*
 * Fetches the marriage square list described by a MarriageListRequest and parses it into
 * MarriageSquareListBean. It returns null on a failed request or an empty body.
 */
package com.obdario.marriage.task;

import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriageSquareListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageSquareListTask extends BaseAsyncTask<String, Integer, MarriageSquareListBean> {

    /**
     * Only the reference is stored, so changes made to the request object before the background
     * call runs are what get sent.
     */
    private MarriageListRequest request;

    public MarriageSquareListTask(AsyncTaskCallback<MarriageSquareListBean> asyncTaskCallback, MarriageListRequest request) {
        super(asyncTaskCallback);
        this.request = request;
    }

    @Override
    protected MarriageSquareListBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getMarriageList(request);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        MarriageSquareListBean bean = null;
        if (!StringUtils2.isNullOrEmpty(result)) {
            bean = jsonUtils.parse(result, MarriageSquareListBean.class);
        }
        return bean;
    }
}
