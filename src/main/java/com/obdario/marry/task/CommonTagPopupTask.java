/*
 * Runs ApiRequests.getMarryCommonCheck for a request string and parses the 200 body into a
 * CommonTagBean. It then adjusts the popup buttons using an is_marry value read from that same
 * string, stores the bean with TagPopupCache.save and returns it. The static running flag is reset
 * in onPostExecute.
 */
package com.obdario.marry.task;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class CommonTagPopupTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {

    private String firstArg;

    public static boolean running;

    public CommonTagPopupTask(String tagKey, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.firstArg = tagKey;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMarryCommonCheck(firstArg);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        // The value comes from the request string, not the response, so the button rule depends on
        // what the caller passed in.
        String is_marry = ConfigResponseParser.getParamPrefixValue(firstArg, "is_marry=");

        CommonTagBean commonTagBean = JsonParser.fromJson(result, CommonTagBean.class);
        if (commonTagBean != null) {
            // Highlight the second popup button when the request carries is_marry=1
            if (commonTagBean.getPopup() != null && "1".equals(is_marry) && CollectionUtils.isNotEmpty(commonTagBean.getPopup().getButton()) && commonTagBean.getPopup().getButton().size() > 1) {
                // Index 1 is reachable only because of the size() > 1 check. A popup with one
                // button, or none, is left untouched even when is_marry is 1.
                commonTagBean.getPopup().getButton().get(1).setButton_color("#FF3869");
            }
            // The bean is saved after recolouring, so the cache holds the adjusted bean. A null
            // parse result is neither adjusted nor saved.
            TagPopupCache.save(commonTagBean);
        }
        return commonTagBean;
    }

    @Override
    protected void onPostExecute(CommonTagBean commonTagBean) {
        super.onPostExecute(commonTagBean);
        running = false;
    }
}
