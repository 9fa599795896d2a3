/*
 * Submits a content string for one user through ApiRequests.deleteCpAlbum in the background. The
 * reply is parsed into a plain BaseBean, so only the shared base fields reach the callback. Both
 * values are fixed at construction.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 提交记录
 */
public class CpCommitTask extends CpBaseTask<Void, Integer, BaseBean> {

    private String userId;

    private String content;

    public CpCommitTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String userId, String content) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.content = content;
    }

    @Override
    protected BaseBean doInBackground(Void... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.deleteCpAlbum(userId, content);
        String responseBody = "";
        // Only a successful response with status 200 is parsed. Anything else returns null.
        if (response.success && response.code == 200) responseBody = response.body;
        BaseBean result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, BaseBean.class);
        }
        return result;
    }
}
