/*
 * Runs one family API call on a background thread, chosen by the requestType fixed in the
 * constructor. The raw response body goes back to a DataCallback under that same request type,
 * wrapped in a map under the key resultStr. The strings passed to execute supply each call's
 * arguments in order. The isReal flag, also fixed at construction, is forwarded only by the calls
 * that accept it.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * requestType selects the API call and is passed back to the callback with the result.
 */
public class FamilyActionTask extends AsyncTask<String, Integer, String> {

    private DataCallback callback = null;
    private int requestType = 0;
    /**
     * Forwarded by the join, notice save and reply, mute cancel and flag request calls; it stays
     * false when the two-argument constructor is used.
     */
    private boolean isReal;

    public FamilyActionTask(DataCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    public FamilyActionTask(DataCallback callback, int requestType, boolean isReal) {
        this.callback = callback;
        this.requestType = requestType;
        this.isReal = isReal;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse apiResponse = null;
        // Each case reads a fixed number of params, so the caller must pass at least that many
        // strings, for example four for cases 5, 6, 8 and 9. A requestType with no case leaves
        // apiResponse null, and the result is then null.
        switch (requestType) {
            case 1:
                // The second argument is optional here: with a single param an empty string is
                // sent in its place.
                apiResponse = ApiRequests.applyJoinFamily(params[0], params.length > 1 ? params[1] : "", isReal);
                break;
            case 2:
                apiResponse = ApiRequests.quitFamily(params[0], params[1]);
                break;
            case 3:
                apiResponse = ApiRequests.getCommonTags(params[0]);
                break;
            case 4:
                apiResponse = ApiRequests.quitFamily(params[0], params[1]);
                break;
            case 5:
            // Cases 5 and 6 make the same call; they differ only in the request type reported back
            // to the callback.
            case 6:
                apiResponse = ApiRequests.saveFamilyNotice(params[0], params[1], params[2], params[3], isReal);
                break;
            case 7:
                apiResponse = ApiRequests.replyFamilyNotice(params[0], params[1], isReal);
                break;
            case 8:
                apiResponse = ApiRequests.submitMute(params[0], params[1], params[2], params[3]);
                break;
            case 9:
                apiResponse = ApiRequests.cancelMute(params[0], params[1], params[2], params[3], isReal);
                break;
            case 81:
                apiResponse = ApiRequests.getInviteFamilyCard(params[0], params[1], "2");
                break;
            case 82:
                apiResponse = ApiRequests.requestFamilyById(params[0]);
                break;
            case 84:
                apiResponse = ApiRequests.requestFamilyWithFlag(params[0], isReal);
                break;
            case 85:
                apiResponse = ApiRequests.requestWithDefaults(params[0], "0", "");
                break;
        }
        String result = null;
        // Anything but a successful response with code 200 yields null here, not an empty string
        // as in the other DataCallback tasks.
        if (apiResponse != null && apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The map is built even when there is no callback, and a null result is stored as it is.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        // Negative request types are never reported, so callers receive nothing for them.
        if (callback != null && requestType > -1) {
            callback.onDataLoaded(requestType, map);
        }
    }
}
