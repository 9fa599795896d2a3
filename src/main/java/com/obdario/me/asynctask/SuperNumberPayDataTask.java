/*
 * Loads the detail of one order, parses it into a SuperNumberPayDataBean and clears a static
 * running flag when the result is delivered. A failed call, a code other than 200 or an empty body
 * gives null.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class SuperNumberPayDataTask extends TagBeanAsyncTask<Void, Integer, SuperNumberPayDataBean> {

    /**
     * Static, so it is shared by every instance; this class only ever clears it, and setting it is
     * left to callers.
     */
    public static boolean running = false;

    private String orderId;

    public SuperNumberPayDataTask(AsyncTaskCallback<SuperNumberPayDataBean> asyncTaskCallback, String orderId) {
        super(asyncTaskCallback);
        this.orderId = orderId;
    }

    @Override
    protected SuperNumberPayDataBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.superNameDetail(orderId);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, SuperNumberPayDataBean.class);
    }

    @Override
    protected void onPostExecute(SuperNumberPayDataBean superNumberPayDataBean) {
        // Cleared before the callback runs, so the callback sees the task as finished and may
        // start another one.
        running = false;
        super.onPostExecute(superNumberPayDataBean);
    }

}
