/*
 * Fetches the user blacklist through ApiRequests.getUsersBlacklist and parses the reply body into
 * a UserBlackListBean. The callback given at construction is handed to TagBeanAsyncTask.
 */
package com.obdario.more.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.more.entity.UserBlackListBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/***
 * 黑名单接口
 * */
public class BlackListTask extends TagBeanAsyncTask<Void,Integer,UserBlackListBean> {

    public BlackListTask(AsyncTaskCallback<UserBlackListBean> callback) {
        super(callback);
    }

    @Override
    protected UserBlackListBean doInBackground(Void... voids) throws JSONException {
        String data = null;
        ApiResponse response = ApiRequests.getUsersBlacklist();
        if (response.success && response.code == 200) {
            data = response.data;
        }
        // data stays null unless the call succeeded with code 200, so a failed request and an
        // empty body both return null without parsing.
        if (StringUtils2.isEmpty(data)) return null;
        return JsonUtils.parse(data,UserBlackListBean.class);
    }
}
