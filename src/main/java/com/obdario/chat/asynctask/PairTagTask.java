/*
 * Requests the message-top data for a pair of users through ApiRequests.getUserMessageTop and
 * parses the reply into a CommonTagBean; null comes back when the request fails, the code is not
 * 200 or the body is empty.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PairTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;
    private String otherId;

    public PairTagTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String otherId) {
        super(callback);
        this.userId = userId;
        this.otherId = otherId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {


        String result = null;
        // Both ids are passed in constructor order, the user first.
        HttpClient.ApiResponse response = ApiRequests.getUserMessageTop(userId, otherId);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // A null or empty body stops here before parsing.
        if (!StringUtils2.isNotEmpty(result)) {
            return null;
        }
        return JsonParser.parse(result, CommonTagBean.class);
    }
}
