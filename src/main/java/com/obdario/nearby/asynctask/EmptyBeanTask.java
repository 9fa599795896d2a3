/*
 * Background task that sends the reject-watch request for one user and parses the reply body into
 * an EmptyBean for the base task's callback. It returns null when the request fails, the status is
 * not 200 or the body is empty.
 */
package com.obdario.nearby.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.model.bean.EmptyBean;

import org.json.JSONException;

public class EmptyBeanTask extends BaseAsyncTask<Void, Integer, EmptyBean> {

    private String userId;
    
    public EmptyBeanTask(AsyncTaskCallback<EmptyBean> aTaskCallback, String userId) {
        super(aTaskCallback);
        this.userId = userId;
    }

    @Override
    protected EmptyBean doInBackground(Void... params) throws JSONException {
        EmptyBean result = null;
        
        ApiResponse response = ApiRequests.rejectWatch(userId);
        
        // data starts as an empty string, so a failed request falls through the isNotEmpty check
        // and yields null instead of being parsed.
        String data = "";
        if (response.success && response.code == 200) {
            data = response.data;
        }
        
        if(StringUtils2.isNotEmpty(data)) {
            result = jsonParser.parse(data, EmptyBean.class);
        }

        return result;
    }
}
