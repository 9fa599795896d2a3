/*
 * Calls ApiRequests.marryReservePage for a user in the background and parses a successful reply
 * into a MarryMakeAppointmentPageResult, which the base class hands to the callback. An
 * unsuccessful request or an empty body yields null.
 */
package com.obdario.marry.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.marry.bean.result.MarryMakeAppointmentPageResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import com.misalia.StringUtils2;

import org.json.JSONException;

public class MarryMakeAppointmentPageTask extends TagBeanAsyncTask<Void, Integer, MarryMakeAppointmentPageResult> {


    private String userId;

    public MarryMakeAppointmentPageTask(String userId, AsyncTaskCallback<MarryMakeAppointmentPageResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MarryMakeAppointmentPageResult doInBackground(Void... params) throws JSONException {
        // Only the user id is sent; the varargs params argument is ignored.
        HttpClient.ApiResponse response = ApiRequests.marryReservePage(userId);
        String responseData = null;
        // Both the success flag and a 200 code are needed; a successful transport with code 202
        // still returns null.
        if (response.success && 200 == response.code) {
            responseData = response.body;
        }
        if (StringUtils2.isEmpty(responseData)) {
            return null;
        }
        // JsonParser sees only bodies that passed the empty check; parsing errors leave through
        // the throws clause.
        return JsonParser.fromJson(responseData, MarryMakeAppointmentPageResult.class);
    }
}
