/*
 * Requests tag data for one user id through markUnitedReg and parses the reply into a
 * CommonTagBean, which is delivered through the TagBeanAsyncTask base class.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 通用，获取标签
 *
 */
public class CommonTagTask extends TagBeanAsyncTask<Void, Integer, CommonTagBean> {
    private String userId;

    public CommonTagTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.markUnitedReg(userId);
        // Only success with HTTP 200 keeps the body; otherwise null ends the task early.
        String result = (response.success && response.code == 200) ? response.body : null;
        
        if (StringUtils2.isEmpty(result))
            return null;
        // Unlike AuthCountryTagTask, the parsed bean is returned without being cached.
        CommonTagBean body = jsonUtil.parse(result,
                CommonTagBean.class);
        return body;
    }
}
