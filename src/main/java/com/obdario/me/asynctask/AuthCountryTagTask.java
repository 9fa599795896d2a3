/*
 * Submits the chosen country data with the user's id and token, parses the reply into a
 * CommonTagBean, stores it through the inherited cacheHelper and returns it to the callback.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.bean.AuthCountryInitDataBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取认证国家和地区标签任务
 */
public class AuthCountryTagTask extends BaseAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Request payload passed through to checkUserVerifyNetwork unchanged, together with userId and
     * token.
     */
    private AuthCountryInitDataBean authCountryData;
    private String userId;
    private String token;
    
    public AuthCountryTagTask(AsyncTaskCallback<CommonTagBean> callback, AuthCountryInitDataBean authCountryData, String userId, String token) {
        super(callback);
        this.authCountryData = authCountryData;
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.checkUserVerifyNetwork(authCountryData, userId, token);
        // A failed transport or any status other than 200 maps to null, which the emptiness check
        // turns into a null result without parsing.
        String resultStr = (response.success && response.code == 200) ? response.body : null;
        
        if (StringUtils2.isNotEmpty(resultStr)) {
            CommonTagBean body = jsonUtil.parse(resultStr, CommonTagBean.class);
            // save is called only for a non-null bean, so a body that fails to parse never reaches
            // the cache; the bean is returned either way.
            if(null != body){
                cacheHelper.save(body);
            }
            return body;
        }
        return null;
    }
}
