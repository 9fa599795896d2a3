/*
 * Requests audio room init data with no arguments and parses it into an AudioRoomInitResultBean,
 * yielding null on a failed, non-200 or empty response. A static isFetching flag, shared by every
 * instance, is cleared once post-execution runs.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomInitResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomInitTask extends TagBeanAsyncTask<Void, Integer, AudioRoomInitResultBean> {
    /**
     * Only cleared in this class, in onPostExecute, and never set to true here, so a caller that
     * uses it as a busy guard must set it before executing.
     */
    public static boolean isFetching = false;

    public AudioRoomInitTask( AsyncTaskCallback<AudioRoomInitResultBean> callback) {
        super(callback);
    }

    @Override
    protected AudioRoomInitResultBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse resp = ApiRequests.initAudioRoom();
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, AudioRoomInitResultBean.class);
    }

    @Override
    protected void onPostExecute(AudioRoomInitResultBean audioRoomInitResultBean) {
        super.onPostExecute(audioRoomInitResultBean);
        isFetching = false;
    }
}
