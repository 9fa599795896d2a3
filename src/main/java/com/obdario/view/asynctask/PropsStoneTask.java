/*
 * Loads prop mall data for a user through ApiRequests.getPropMall and returns a PropsStoneBean
 * that also carries the raw reply text.
 */
package com.obdario.view.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.view.model.bean.PropsStoneBean;

import org.json.JSONException;

public class PropsStoneTask extends CallbackAsyncTask<Void, Integer, PropsStoneBean> {
    private String userId;

    public PropsStoneTask(AsyncTaskCallback<PropsStoneBean> asyncTaskCallback , String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected PropsStoneBean doInBackground(Void... params) throws JSONException  {
        HttpClient.ApiResponse response = ApiRequests.getPropMall(userId);
        // Only a successful 200 reply is parsed; otherwise json is null and the task returns null.
        String json = response.success && response.code == 200 ? response.body : null;
        if (StringUtils2.isEmpty(json)) {
            return null;
        } else {
            PropsStoneBean bean = JsonUtils.parse(json, PropsStoneBean.class);
            if (bean != null) {
                // The raw JSON is kept on the bean through setValue, so receivers get both the
                // parsed fields and the original text. This step is skipped when parsing yields
                // null.
                bean.setValue(json);
            }
            return bean;
        }
    }
}
