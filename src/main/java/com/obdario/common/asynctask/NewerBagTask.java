/*
 * Fetches the newcomer bag popup data in the background. A successful 200 response with a
 * non-empty body is parsed into a NewerbagBean; any other outcome returns null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.entity.NewerbagBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

public class NewerBagTask extends BaseAsyncTask<String, Integer, NewerbagBean> {
    public NewerBagTask(AsyncTaskCallback<NewerbagBean> callback) {
        super(callback);
    }

    @Override
    protected NewerbagBean doInBackground(String... objects) {
        // The request takes no parameters, and the execute arguments are ignored.
        HttpClient.ApiResponse response=ApiRequests.getNewerBagPopup();
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            NewerbagBean newerbagBean = jsonParser.parse(result, NewerbagBean.class);
            return newerbagBean;
        } else {
            return null;
        }
    }
}
