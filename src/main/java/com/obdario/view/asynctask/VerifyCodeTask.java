/*
 * Requests a verification code on a background thread from four string arguments passed to
 * execute, parsing the reply with the inherited gson instance into a VerifycodeBean for the
 * AscTaskCallback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.VerifycodeBean;

public class VerifyCodeTask extends CallbackAsyncTask<String, Void, VerifycodeBean> {
    public VerifyCodeTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VerifycodeBean doInBackground(String... urls) {
        String result = null;
        // At least four arguments are required; with three or fewer no request is sent and null is
        // returned, and any beyond the fourth are ignored.
        if (urls.length > 3) {
            HttpClient.ApiResponse apiResponse = ApiRequests.getVerifyCode(urls[0], urls[1], urls[2], urls[3]);
            if (apiResponse.success && apiResponse.code == 200) {
                result = apiResponse.data;
            }
            if (StringUtil2.isBlank(result)) {
                return null;
            } else {
                VerifycodeBean verifyCodeBean = gson.fromJson(result, VerifycodeBean.class);
                return verifyCodeBean;
            }
        }
        return null;
    }
}
