/*
 * Removes a follower identified by params[0] through deleteFuns and parses the reply into a
 * DelFunsBean with the inherited gson instance. A failed request, a non-200 code or a blank body
 * makes it return null to the callback.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.DelFunsBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

public class RemoveFansTask extends CallbackAsyncTask<String, Integer, DelFunsBean> {

    public RemoveFansTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DelFunsBean doInBackground(String... params) {
        String jsonString = null;
        ApiResponse response = ApiRequests.deleteFuns(params[0]);
        if (response.success && response.code == 200) {
            jsonString = response.data;
        }
        if(StringUtil2.isBlank(jsonString)) {
            return null;
        }
        DelFunsBean obj = gson.fromJson(jsonString, DelFunsBean.class);
        return obj;
    }

}
