/*
 * Requests the marriage verification state of one user, parses it into a MarriageVerifyBean,
 * caches it through the inherited cacheHelper and returns it.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.bean.MarriageVerifyBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class MarriageVerifyTask extends BaseAsyncTask<Void, Integer, MarriageVerifyBean> {

    private String userId;

    public MarriageVerifyTask(AsyncTaskCallback<MarriageVerifyBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarriageVerifyBean doInBackground(Void... params) throws JSONException {

        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.verifyUserMarriage(userId);
        // Failure or a non-200 status maps to null, which ends the task before parsing.
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(resultStr))
            return null;
        MarriageVerifyBean body = jsonUtil.parse(resultStr, MarriageVerifyBean.class);
        // A null parse result is returned without touching the cache.
        if(null != body){
            cacheHelper.save(body);
        }

        return body;
    }
}
