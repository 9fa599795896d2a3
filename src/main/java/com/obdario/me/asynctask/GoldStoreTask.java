/*
 * Requests the gold store data without parameters and parses it with the inherited parser into a
 * GoldStoreBean, returning null when the call fails, the code is not 200 or the body is empty.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.GoldStoreBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class GoldStoreTask extends TagBeanAsyncTask<Void, Integer, GoldStoreBean> {

    public GoldStoreTask(AsyncTaskCallback<GoldStoreBean> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected GoldStoreBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.getGoldStore();
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, GoldStoreBean.class);
    }
}
