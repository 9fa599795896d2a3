package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 签到: signs the user in for the day; from tells the server which page signed (comefrom).
 */
public class SignSuccessTask extends BaseAsyncTask<String, Integer, SignSuccessResultBean> {

    private final String from;

    public SignSuccessTask(String from, AsyncTaskCallback<SignSuccessResultBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.from = from;
    }

    @Override
    protected SignSuccessResultBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.signIn(from);
        // A failed request, a non-200 status or an empty body returns null.
        if (response.success && response.statusCode == 200 && StringUtils2.isNotEmpty(response.body)) {
            return new GsonParser().parse(response.body, SignSuccessResultBean.class);
        }
        return null;
    }
}
