/*
 * Fetches the ad message from the server in the background, parses the reply into an
 * AdMessageBean, and on the main thread reports it to the callback as a success or an error
 * depending on its errno.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AdMessageTask extends BaseAsyncTask<String, Integer, AdMessageBean> {

    public AdMessageTask(AsyncTaskCallback<AdMessageBean> callback) {
        super(callback);
    }

    @Override
    protected AdMessageBean doInBackground(String... strings) throws JSONException {
        String adMessageData = null;
        HttpClient.ApiResponse response = ApiRequests.getAdMessage();
        if (response.success && response.code == 200) {

            adMessageData = response.data;
        }
        // A failed request or a non-200 code leaves the data null, so both cases end here with a
        // null result.
        if (StringUtils2.isEmpty(adMessageData))
            return null;
        return JsonParser.parse(adMessageData, AdMessageBean.class);
    }

    @Override
    protected void onPostExecute(AdMessageBean adMessageBean) {
        // A null bean reaches neither callback method, so the caller hears nothing when there is
        // no data.
        if (callback == null || adMessageBean == null) return;
        if (adMessageBean.getErrno() == 0) {
            callback.doAfterAscTaskSuccess(adMessageBean);
        } else {
            // Reuses the inherited error object, copying the server's errno and content into it
            // before reporting.
            error.setErrno(adMessageBean.getErrno());
            error.setContent(adMessageBean.getContent());
            callback.doAfterAscTaskError(error);
        }
    }
}
