/*
 * Calls ApiRequests.getAudioRoomApplyMicList with two strings and parses the reply into an
 * AudioRoomGetMicListBean, or returns null when nothing usable comes back. The strings reach the
 * request in constructor order.
 */
package com.obdario.audioroom.task;

import com.obdario.audioroom.model.AudioRoomGetMicListBean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomMicListFetchTask extends TagBeanAsyncTask<Void, Integer, AudioRoomGetMicListBean> {
    private String firstArg;
    private String secondArg;

    /**
     * The callback comes first here, then the two strings; swapping firstArg and secondArg at a
     * call site would change the request.
     */
    public AudioRoomMicListFetchTask(AsyncTaskCallback<AudioRoomGetMicListBean> callback, String firstArg, String secondArg) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected AudioRoomGetMicListBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomApplyMicList(firstArg, secondArg);
        String responseResult = null;
        // Anything but a successful 200 leaves responseResult null, which the next check turns
        // into a null result.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, AudioRoomGetMicListBean.class);
    }
}
