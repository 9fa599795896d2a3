/*
 * Fetches the backpack more-alert data for a user on a background thread and parses it into a
 * MorePropsListDialogBean, which the TagBeanAsyncTask base passes to the callback.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.MorePropsListDialogBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

public class MorePropsListTask extends TagBeanAsyncTask<Void, Integer, MorePropsListDialogBean> {

    private String userId;

    public MorePropsListTask(String userId, AsyncTaskCallback<MorePropsListDialogBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MorePropsListDialogBean doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.getBackpackMoreAlert(userId);
        // The body is used only when the reply is both successful and has code 200; otherwise
        // result stays null.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        return StringUtils2.isEmpty(result) ? null : jsonParser.parse(result, MorePropsListDialogBean.class);
    }
}
