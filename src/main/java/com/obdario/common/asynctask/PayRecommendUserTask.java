/*
 * Sends a pay callback request with the keyword given at construction and parses the reply into a
 * PayRecommendUserBean. It returns null unless the request succeeds with HTTP 200 and a non-empty
 * body. errno is not checked here, and the arguments to execute() are unused.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.PayRecommendUserBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

public class PayRecommendUserTask extends BaseAsyncTask<String, Integer, PayRecommendUserBean> {

    private String keyword;

    public PayRecommendUserTask(String keyword, AsyncTaskCallback<PayRecommendUserBean> callback) {
        super(callback);
        this.keyword = keyword;
    }

    @Override
    protected PayRecommendUserBean doInBackground(String... params) {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.payCallback2(keyword);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            result = response.body;
        }
        return StringUtils2.isNotEmpty(result) ? JsonParser.parse(result, PayRecommendUserBean.class) : null;
    }
}
