/*
 * Fetches PK prop details for one room through ApiRequests.getPkPropsDetail on a background thread
 * and parses the body into an AudioRoomOutsidePkPropDetailsResult. Failure, a non-200 status, or
 * an empty body yields null. A static volatile running flag, shared by all instances, is cleared
 * as the result is posted.
 */
package com.obdario.audioroom.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.misalia.StringUtils2;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkPropDetailsResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 深波直播间PK详细资料获取
 */
public class AudioRoomOutsidePkPropDetailsTask extends TagBeanAsyncTask<Void, Integer, AudioRoomOutsidePkPropDetailsResult> {
    private String roomId;

    public AudioRoomOutsidePkPropDetailsTask(String roomId, AsyncTaskCallback<AudioRoomOutsidePkPropDetailsResult> callback) {
        super(callback);
        this.roomId = roomId;
    }

    @Override
    protected AudioRoomOutsidePkPropDetailsResult doInBackground(Void... params) throws JSONException {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.getPkPropsDetail(roomId);
        if(response.success && response.code == 200){
            strResult = response.content;
        }
        if(StringUtils2.isEmpty2(strResult)){
            return null;
        }

        AudioRoomOutsidePkPropDetailsResult contentListResult = JsonParser.parse(strResult, AudioRoomOutsidePkPropDetailsResult.class);
        return contentListResult;
    }

    /**
     * volatile, so a write on one thread is seen by reads on others; the code here only clears it.
     */
    public static volatile  boolean running = false;

    @Override
    protected void onPostExecute(AudioRoomOutsidePkPropDetailsResult result) {
        // Cleared before super.onPostExecute, so code reached from that call already sees false;
        // this is the reverse of the order the expression-list task uses.
        running = false;
        super.onPostExecute(result);
    }
}
