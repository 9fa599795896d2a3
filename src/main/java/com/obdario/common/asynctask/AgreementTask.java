/*
 * Loads the agreement text for the given agreement type and parses it into an AgreementBean. A
 * failed request or an empty body returns null. errno is not checked here, so callers must inspect
 * the parsed bean themselves.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.AgreementBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class AgreementTask extends BaseAsyncTask<Void, Void, AgreementBean> {

    private String agreementType;

    public AgreementTask(AsyncTaskCallback<AgreementBean> callback, final String agreementType) {
        super(callback);
        this.agreementType = agreementType;
    }

    @Override
    protected AgreementBean doInBackground(Void... params) throws JSONException {
        // Starts as empty rather than null, so the single emptiness check below covers a failed
        // request and an empty body alike.
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getPrivacyPolicy(agreementType);
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            result = response.body;
        }

        return StringUtils2.isEmpty(result) ? null : JsonParser.parse(result, AgreementBean.class);
    }

}
