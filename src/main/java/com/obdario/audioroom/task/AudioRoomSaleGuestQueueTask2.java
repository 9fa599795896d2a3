/*
 * Loads the guest queue of one room on a worker thread via ApiRequests.getAudioRoomQueueGuestList
 * and returns it parsed as AudioRoomSaleGuestQueueResult. It returns null on failure, a non-200
 * code or an empty body. A static running flag shared by all instances is cleared after the result
 * is posted.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomSaleGuestQueueResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomSaleGuestQueueTask2 extends TagBeanAsyncTask<Void, Integer, AudioRoomSaleGuestQueueResult> {

    public static boolean running;

    private String roomId;

    public AudioRoomSaleGuestQueueTask2(String roomId, AsyncTaskCallback<AudioRoomSaleGuestQueueResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomSaleGuestQueueResult doInBackground(Void... params) throws JSONException {
        // Passes a ready query string. roomId "42" becomes "roomid=42", and a null roomId becomes
        // "roomid=null" through string concatenation.
        HttpClient.ApiResponse response = ApiRequests.getAudioRoomQueueGuestList("roomid=" + roomId);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        return JsonParser.parse(resultString, AudioRoomSaleGuestQueueResult.class);
    }

    @Override
    protected void onPostExecute(AudioRoomSaleGuestQueueResult audioRoomSaleGuestQueueResult) {
        // The flag is cleared only after super.onPostExecute returns, so it still reads true
        // during that call.
        super.onPostExecute(audioRoomSaleGuestQueueResult);
        running = false;
    }
}
