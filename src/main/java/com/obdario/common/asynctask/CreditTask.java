/*
 * Loads a user's credit data in the background. The user id given to the constructor goes to the
 * credit endpoint, and only a successful 200 response with a non-empty body is parsed into a
 * CreditBean; any other outcome returns null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.CreditBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

public class CreditTask extends BaseAsyncTask<String, Integer, CreditBean> {
    private String userId;

    public CreditTask(String userId, AsyncTaskCallback<CreditBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CreditBean doInBackground(String... objects) {
        // The varargs passed to execute are ignored; the request uses only the stored userId.
        HttpClient.ApiResponse response=ApiRequests.getCredit(userId);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            CreditBean creditBean = jsonParser.parse(result, CreditBean.class);
            return creditBean;
        } else {
            return null;
        }
    }
}
