/*
 * Calls ApiRequests.auctionRelation with one string and maps the reply body into an
 * AudioRoomSaleRelationshipResult. It keeps no loading flag and does not override onPostExecute,
 * so result delivery is left entirely to TagBeanAsyncTask.
 */
package com.obdario.audioroom.task;

import com.obdario.audioroom.model.result.AudioRoomSaleRelationshipResult;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomSaleRelationFetchTask extends TagBeanAsyncTask<Void, Integer, AudioRoomSaleRelationshipResult> {
    private String firstArg;

    public AudioRoomSaleRelationFetchTask(String firstArg,AsyncTaskCallback<AudioRoomSaleRelationshipResult> callback) {
        super(callback);
        this.firstArg = firstArg;
    }

    @Override
    protected AudioRoomSaleRelationshipResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.auctionRelation(firstArg);
        String responseResult = null;
        // Both the success flag and status 200 are required; if either fails, the body is not
        // used.
        if (response.success && response.code == 200) {
            responseResult = response.body;
        }
        // Apart from the declared JSONException, a null return is the only way this method signals
        // a failed request.
        if (StringUtils2.isEmpty(responseResult)) {
            return null;
        }
        return JsonParser.parse(responseResult, AudioRoomSaleRelationshipResult.class);
    }

}
