/*
 * Sends the logout revoke request for the key given at construction on a background thread. A
 * successful, non-blank reply is parsed into a plain BaseBean for the callback; any other outcome
 * returns null.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseBeanAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String key;

    public BaseBeanAsyncTask(AsyncTaskCallback<BaseBean> mCallback) {
        super(mCallback);
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        ApiResponse response = ApiRequests.logoutRevoke(key);
        // Starts as an empty string, so a failed call makes isBlankText true and the task returns
        // null.
        String data = "";
        if (response.success && response.code == 200)
            data = response.data;
        if (!StringUtils2.isBlankText(data)) {
            return jsonParser.parse(data, BaseBean.class);
        }
        return null;
    }

    public BaseBeanAsyncTask(AsyncTaskCallback<BaseBean> mCallback, String key) {
        super(mCallback);
        this.key = key;
    }

}
