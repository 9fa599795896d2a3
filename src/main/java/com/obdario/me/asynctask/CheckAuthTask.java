/*
 * Looks up the verification status of one user by id and parses it with a new GsonParser into a
 * CheckAuthBean, returning null when the call fails or the body is empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.CheckAuthBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取某一用户的认证信息
 *
 */
public class CheckAuthTask extends BaseAsyncTask<String, Integer, CheckAuthBean> {
    /**
     * Starts as "" but the constructor always overwrites it, so a null argument is sent as null.
     */
    private String userId = "";

    public CheckAuthTask(AsyncTaskCallback<CheckAuthBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CheckAuthBean doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getVerifyStatus(userId);
        // A failed transport or any status other than 200 gives null here.
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        if (StringUtils2.isEmpty(resultStr))
            return null;
        // A new GsonParser is created for each run; the inherited jsonUtil is not used.
        CheckAuthBean body = new GsonParser().parse(resultStr,
                CheckAuthBean.class);
        return body;
    }

}
