/*
 * Uses a PK prop for a user in a room through usePkProps and parses the reply into
 * AudioRoomPropUserResult, returning null when the request fails, the status is not 200 or the
 * body is empty.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomPropUserResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomPropUserTask2 extends TagBeanAsyncTask<Void, Integer, AudioRoomPropUserResult> {
    private String roomId;
    private String userId;
    private String propId;

    /**
     * The three ids are passed on to usePkProps in this order: room, user, then prop.
     */
    public AudioRoomPropUserTask2(String roomId, String userId, String propId, AsyncTaskCallback<AudioRoomPropUserResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.roomId = roomId;
        this.userId = userId;
        this.propId = propId;
    }

    @Override
    protected AudioRoomPropUserResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.usePkProps(this.roomId, this.userId, this.propId);
        String result = response.success && response.statusCode == 200 ? response.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // Parse errors are not caught here; doInBackground declares JSONException.
        return JsonParser.fromJson(result, AudioRoomPropUserResult.class);
    }
}
