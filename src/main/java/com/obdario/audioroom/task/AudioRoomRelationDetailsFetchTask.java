/*
 * Calls ApiRequests.getAuctionRelationDetail2 with four strings and parses the reply into an
 * AudioRoomRelationDetailsResult. A failed or non-200 response, or an empty body, gives null
 * instead. The static loading flag is common to every instance and is reset here only after the
 * superclass has processed the result.
 */
package com.obdario.audioroom.task;

import com.obdario.audioroom.model.result.AudioRoomRelationDetailsResult;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomRelationDetailsFetchTask extends TagBeanAsyncTask<Void, Integer, AudioRoomRelationDetailsResult> {
    private String firstArg;
    private String secondArg;
    private String thirdArg;
    private String fourthArg;
    // Cleared when the request completes.
    public static boolean loading = false;

    /**
     * The four strings go to the request in the order they are passed here; the callback comes
     * last.
     */
    public AudioRoomRelationDetailsFetchTask( String firstArg,String secondArg,String thirdArg,String fourthArg,AsyncTaskCallback<AudioRoomRelationDetailsResult> callback) {
        super(callback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    protected AudioRoomRelationDetailsResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAuctionRelationDetail2(firstArg,secondArg,thirdArg,fourthArg);
        String responseResult = null;
        // With success true and code 500 this assignment is skipped, so the empty check below
        // returns null.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, AudioRoomRelationDetailsResult.class);
    }

    @Override
    protected void onPostExecute(AudioRoomRelationDetailsResult audioRoomRelationDetailsResult) {
        // Runs before the reset, so anything the superclass triggers with the result still sees
        // loading as true.
        super.onPostExecute(audioRoomRelationDetailsResult);
        loading = false;
    }
}
