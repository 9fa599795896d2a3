/*
 * Sends an accost request from one user to a target and returns the parsed AccostResult, or null
 * when the request fails, the body is empty or parsing yields nothing. When errno is zero and a
 * data object exists, it copies the top-level chat message background into that nested data
 * object, so callers that read only data still get it. After the result comes back, onPostExecute
 * stores any non-empty accost popup check text in preferences, under a key ending with the current
 * session user id.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.entity.AccostResult;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

public class AccostTask extends BaseAsyncTask<String, Integer, AccostResult> {
    private String userId;
    private String targetId;
    /**
     * Stays null when the three-argument constructor is used, and is then passed to the request as
     * is.
     */
    private String sourceId;

    public AccostTask(String userId, String targetId, AsyncTaskCallback<AccostResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    public AccostTask(String userId, String targetId, String sourceId, AsyncTaskCallback<AccostResult> callback) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.sourceId = sourceId;
    }

    @Override
    protected AccostResult doInBackground(String... params) {
        AccostResult parse = null;
        // The two empty strings are fixed arguments; the response's fields are read directly, so
        // the call must return a non-null response.
        HttpClient.ApiResponse response = ApiRequests.accost(userId,"", "", targetId, sourceId);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            String result = response.body;
            if (StringUtils2.isEmpty(result))
                return parse;

            parse = JsonParser.parse(result, AccostResult.class);

            // The copy happens only for errno zero with a data object present; in every other case
            // the parsed result is returned untouched.
            if (parse != null && parse.getErrno() == 0) {
                if (parse.data != null) {
                    if (parse.getChat_message_bg() != null) {
                        parse.data.setChat_message_bg(parse.getChat_message_bg());
                    }
                }
            }
        }
        return parse;
    }

    @Override
    protected void onPostExecute(AccostResult result) {
        super.onPostExecute(result);
        String accosttips = "";
        // The preference is written only when popup text is present, so a null result or an empty
        // popup leaves any earlier stored value in place.
        if(result != null && result.data != null && StringUtils2.isNotEmpty(result.data.getCheck_accost_popup())){
            accosttips = result.data.getCheck_accost_popup();
            PreferenceUtils.putString("check_accost_popup"+ AppSession.getInstance().getUserId(),accosttips);
        }

    }

}
