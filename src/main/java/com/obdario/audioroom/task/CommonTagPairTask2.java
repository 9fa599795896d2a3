/*
 * Calls ApiRequests.setEmperorAnonymous with a user id and token on a background thread and parses
 * the JSON reply into a CommonTagBean. A failed request, a non-200 status, or an empty body yields
 * null instead of a bean.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagPairTask2 extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String token;

    /**
     * The user id comes before the token; both are Strings, so passing them swapped still
     * compiles.
     */
    public CommonTagPairTask2(String userId, String token, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.setEmperorAnonymous(userId, token);
        // The body is used only when the call succeeded with exactly status 200.
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        CommonTagBean contentListResult = JsonParser.parse(strResult, CommonTagBean.class);
        return contentListResult;
    }
}
