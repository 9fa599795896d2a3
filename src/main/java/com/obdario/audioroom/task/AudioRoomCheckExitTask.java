/*
 * Asks the server whether a user can leave a room and parses the reply into
 * AudioRoomCheckExitResultBean. The three constructors differ only in which of userId and token
 * they set; any field not given stays null and is passed to checkExitAudioRoom as null.
 * doInBackground returns null when the request fails, the status is not 200 or the body is empty.
 * The static exiting flag is reset to false once the task completes.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomCheckExitResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomCheckExitTask extends TagBeanAsyncTask<Void, Integer, AudioRoomCheckExitResultBean> {

    /**
     * Static, so every instance shares it; this class only ever sets it to false.
     */
    public static boolean exiting = false;

    private String roomId;
    private String userId;
    private String token;

    public AudioRoomCheckExitTask(AsyncTaskCallback<AudioRoomCheckExitResultBean> callback, String roomId, String userId) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    public AudioRoomCheckExitTask(AsyncTaskCallback<AudioRoomCheckExitResultBean> callback, String roomId, String userId, String token) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
    }

    public AudioRoomCheckExitTask(AsyncTaskCallback<AudioRoomCheckExitResultBean> callback, String roomId) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomCheckExitResultBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkExitAudioRoom(this.roomId, this.userId, this.token);
        // Only a successful response with status 200 and a non-empty body reaches the parser.
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return JsonParser.fromJson(result, AudioRoomCheckExitResultBean.class);
    }

    @Override
    protected void onPostExecute(AudioRoomCheckExitResultBean bean) {
        super.onPostExecute(bean);
        // The flag is reset after the base class has handled the result.
        exiting = false;
    }
}
