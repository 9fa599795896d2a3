/*
 * Calls the change-mobile check endpoint and parses a code 200, non-empty reply into
 * ChangePhoneCheckBean; anything else gives null. The static checkingPhone flag is cleared when
 * the result arrives, so code that sets it to block repeated checks sees it reset afterwards.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.more.entity.ChangePhoneCheckBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChangePhoneCheckAsyncTask extends TagBeanAsyncTask<Void, Integer, ChangePhoneCheckBean> {

    /**
     * volatile so a write on one thread is visible to others. This class only ever writes false.
     */
    public static volatile boolean checkingPhone = false;

    public ChangePhoneCheckAsyncTask(AsyncTaskCallback<ChangePhoneCheckBean> mCallback) {
        super(mCallback, false, false);
    }

    @Override
    protected ChangePhoneCheckBean doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.checkChangeMobile();
        String json = null;
        if (apiResponse.success && apiResponse.code == 200) {
            json = apiResponse.data;
        }
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        return jsonParser.parse(json, ChangePhoneCheckBean.class);
    }

    @Override
    protected void onPostExecute(ChangePhoneCheckBean voipEmoticonBean) {
        // Cleared before super.onPostExecute, so the callback already sees false, including when
        // the result is null.
        checkingPhone = false;
        super.onPostExecute(voipEmoticonBean);
    }
}
