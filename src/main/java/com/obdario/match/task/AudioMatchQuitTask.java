/*
 * Asks the server to quit the current chat match and turns the response body into an
 * AudioMatchQuitBean. The shared gson instance comes from CallbackAsyncTask. A network failure, a
 * non-200 status or a blank body gives null. onPostExecute then passes only a non-null bean to the
 * callback.
 */
package com.obdario.match.task;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.match.entity.AudioMatchQuitBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class AudioMatchQuitTask extends CallbackAsyncTask<String, Integer, AudioMatchQuitBean> {

    public AudioMatchQuitTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AudioMatchQuitBean doInBackground(String... strings) {
        AudioMatchQuitBean bean = null;
        // The request takes no arguments, so any strings given to execute are ignored.
        HttpClient.ApiResponse response = ApiRequests.quitChat();
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtil2.isBlank(result)) {
            return null;
        } else {
            bean = gson.fromJson(result, AudioMatchQuitBean.class);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(@NonNull AudioMatchQuitBean bean) {
        // A null bean from a failed request skips the callback, so the caller gets no failure
        // notice.
        if (callback != null && bean != null) {
            callback.doAfterAscTask(bean);
        }
    }

}
