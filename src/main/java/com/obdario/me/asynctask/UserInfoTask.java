/*
 * Fetches one user's profile by id and parses it with ResponseParser into a UserInfo. The user is
 * wrapped in a new UserInfoResult and passed to AvatarFrameManager to cache the top frame before
 * returning.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.parser.ResponseParser;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

public class UserInfoTask extends BaseAsyncTask<String, Integer, UserInfoResult> {
    private String userId;

    public UserInfoTask(String userId, AsyncTaskCallback<UserInfoResult> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected UserInfoResult doInBackground(String... params) throws JSONException {
        // 直接调用ApiRequests方法获取数据
        HttpClient.ApiResponse response = ApiRequests.getUserInfo(userId);
        // Failed calls and non-200 codes map to null, which the blank check turns into a null
        // result.
        String result = (response.success && response.code == 200) ? response.body : null;
        
        if (!StringUtil2.isBlank(result)) {
            // 解析用户信息
            UserInfo body = new ResponseParser().parseUserInfo(result);


            // The parsed user is wrapped rather than parsing the body straight into
            // UserInfoResult, so data is the only field set here.
            UserInfoResult outBody = new UserInfoResult();
            outBody.data = body;

            // Runs on the background thread and receives the same UserInfo object stored in data.
            AvatarFrameManager.getInstance().cacheUserTopFrame(body);

            return outBody;
        }

        return null;
    }
}
