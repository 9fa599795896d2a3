/*
 * Fetches common tag data with ApiRequests.checkCommon and parses it into a CommonTagBean. The
 * task then adjusts the popup's second button colour based on the user's is_marry config value. It
 * caches any non-null bean through the inherited cacheHelper before returning it. A failed,
 * non-200 or empty reply returns null with nothing cached.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 通用标签
 */
public class SameDayTagTask extends BaseAsyncTask<String, Integer, CommonTagBean> {

    private String userId;

    public SameDayTagTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean runInBackground(String... strings) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.checkCommon(userId);
        if (response.success && response.code == 200)
            data = response.data;

        if (StringUtils2.isEmpty(data)) {
            return null;
        }

        // Looked up only after a usable reply arrives. The value comes from ConfigResponseParser
        // for this userId under the "is_marry=" prefix.
        String is_marry = ConfigResponseParser.getParamPrefixValue(userId, "is_marry=");
        CommonTagBean bean = jsonUtil.fromJson(data, CommonTagBean.class);
        if (bean != null) {
            if (bean.getPopup() != null) {
                // Recolours the second button only when is_marry equals "1" and the popup has more
                // than one button. The size check keeps get(1) in range; for example, a one-button
                // popup is left as parsed.
                if ("1".equals(is_marry) && CollectionUtils.isNotEmpty(bean.getPopup().getButton()) && bean.getPopup().getButton().size() > 1) {
                    bean.getPopup().getButton().get(1).setButton_color("#FF3869");
                }
            }
            // The bean is cached whether or not its button was recoloured, so the cache holds the
            // adjusted version when the change applied.
            cacheHelper.put(bean);
        }
        return bean;
    }
}
