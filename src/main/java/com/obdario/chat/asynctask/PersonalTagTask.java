/*
 * Sends ApiRequests.removeAllUnread, which takes no arguments, and parses the reply into a
 * CommonTagBean; a failed request, a non-200 code or an empty body returns null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PersonalTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    public PersonalTagTask(AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {

        String result = null;
        // The request carries no values, so the task needs only its callback.
        HttpClient.ApiResponse response = ApiRequests.removeAllUnread();
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // The double negative rejects null as well as empty text.
        if (!StringUtils2.isNotEmpty(result)) {
            return null;
        }
        return JsonParser.parse(result, CommonTagBean.class);
    }
}
