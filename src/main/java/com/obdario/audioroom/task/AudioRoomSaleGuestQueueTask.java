/*
 * Loads a room's guest queue with getAudioRoomQueueGuestList and parses a 200 reply into
 * AudioRoomSaleGuestQueueResult, or yields null on a failed call or an empty body. The static
 * inProgress flag, shared by all instances, is reset once the superclass has processed the result.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomSaleGuestQueueResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomSaleGuestQueueTask extends TagBeanAsyncTask<Void, Integer, AudioRoomSaleGuestQueueResult> {

    private String firstArg;

    // Cleared once the request has finished.
    public static boolean inProgress;

    public AudioRoomSaleGuestQueueTask(String firstArg, AsyncTaskCallback<AudioRoomSaleGuestQueueResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected AudioRoomSaleGuestQueueResult doInBackground(Void... params) throws JSONException {
        AudioRoomSaleGuestQueueResult result = null;
        String resultStr = null;
        // The room id is sent as a prefixed fragment: firstArg "42" becomes "roomid=42", and a
        // null firstArg becomes "roomid=null" through Java string concatenation.
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomQueueGuestList("roomid=" + firstArg);
        if (response.success && response.statusCode == 200) {
            resultStr = response.data;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        result = JsonParser.fromJson(resultStr, AudioRoomSaleGuestQueueResult.class);
        return result;
    }

    @Override
    protected void onPostExecute(AudioRoomSaleGuestQueueResult result) {
        super.onPostExecute(result);
        // Cleared after super.onPostExecute for every result, null included.
        inProgress = false;
    }
}
