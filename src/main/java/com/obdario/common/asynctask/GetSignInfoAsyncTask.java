/*
 * Requests sign-in status for a key in the background and parses a non-empty 200 body into a
 * SignInfoResultBean with GsonParser. Any other outcome yields null.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.network.api.ApiRequests;

import org.json.JSONException;

/**
 * 签到状态获取
 */
public class GetSignInfoAsyncTask extends BaseAsyncTask<String, Integer, SignInfoResultBean> {
	
	/**
	 * The callback-only constructor leaves this null, and it is then passed to getSigninInfo as
	 * null.
	 */
	private String signKey;
	
    public GetSignInfoAsyncTask(String signKey,
    		 AsyncTaskCallback<SignInfoResultBean> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.signKey = signKey;
    }

    @Override
    protected SignInfoResultBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.getSigninInfo(signKey);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
		// Parsing happens only inside the success branch. An empty body there and a failed call
		// both end in null.
		if (StringUtils2.isEmpty(result))
			return null;
		else {
			GsonParser gsonParser = new GsonParser();
			SignInfoResultBean signInfoResultBean = gsonParser.parse(result, SignInfoResultBean.class);
			return signInfoResultBean;
		}
        }
        return null;
    }

    public GetSignInfoAsyncTask(AsyncTaskCallback<SignInfoResultBean> asyncTaskCallback) {
        super(asyncTaskCallback);
    }
    
}
