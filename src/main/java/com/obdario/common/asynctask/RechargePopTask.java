/*
 * Fetches recharge popup data and shows a recharge dialog over the activity given at construction.
 * The background step returns the content only when the parsed wrapper has errno zero and non-null
 * content; in every other case it returns null and no dialog is shown. No callback is registered,
 * so the dialog is the only output.
 */
package com.obdario.common.asynctask;

import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.OptionalCallbackAsyncTask;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.bean.RechargePopDataBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class RechargePopTask extends OptionalCallbackAsyncTask<String, Integer, RechargeBean> {

    /**
     * A weak reference lets the activity be garbage-collected while the request runs; get() then
     * returns null and the dialog is skipped.
     */
    private WeakReference<FragmentActivity> activityRef;

    public RechargePopTask(FragmentActivity activity) {
        super(null);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected RechargeBean doInBackground(String... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getRechargePop();
        if (response.success && response.code == HttpURLConnection.HTTP_OK) {
            result = response.body;
        }
        if (StringUtils2.isEmpty(result))
            return null;
        RechargePopDataBean parse = JsonHelper.parse(result, RechargePopDataBean.class);
        // For example, errno 0 with null content still yields null, so no dialog appears.
        return null != parse && parse.getErrno() == 0 && null != parse.getContent() ? parse.getContent() : null;
    }

    @Override
    protected void onPostExecute(RechargeBean recharge) {
        if (recharge == null) return;
        if (null != activityRef) {
            FragmentActivity activity = activityRef.get();
            if (null != activity) {
                CommonUtils.showRechargeDialog2(activity, recharge);
            }
        }
    }
}
