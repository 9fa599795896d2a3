/*
 * Fetches the expression list for one room on a background thread and parses the body into an
 * AudioRoomExpressionListResult. The result is null when the call fails, the status is not 200, or
 * the body is empty. A static running flag shared by all instances is cleared once the result has
 * been posted.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomExpressionListResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取表情列表
 */
public class AudioRoomExpressionListTask extends TagBeanAsyncTask<Void, Integer, AudioRoomExpressionListResult> {
    private String roomId;

    public AudioRoomExpressionListTask(String roomId, AsyncTaskCallback<AudioRoomExpressionListResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomExpressionListResult doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.getExpressionList(roomId);
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        // Covers both the non-200 case, where strResult stayed null, and a 200 reply with no
        // usable body.
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomExpressionListResult contentListResult = JsonParser.parse(strResult, AudioRoomExpressionListResult.class);
        return contentListResult;
    }

    /**
     * Static, so it is one flag for every instance of this task; the code here only ever sets it
     * to false.
     */
    public static boolean running = false;

    @Override
    protected void onPostExecute(AudioRoomExpressionListResult result) {
        super.onPostExecute(result);
        // Reset after super.onPostExecute returns, so anything run from inside that call still
        // sees the earlier value.
        running = false;
    }
}
