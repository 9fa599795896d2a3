/*
 * Updates the user's sign info on a background thread: the first execute argument is required, the
 * second is optional, and keyword and filter come from the constructor. The parsed SetUserInfoBean
 * is handed to the AscTaskCallback if one exists; otherwise nothing happens.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

public class UserInfoUpdateTask extends CallbackAsyncTask<String, Void, SetUserInfoBean> {

    /**
     * Keyword and filter stay as empty strings when the one-argument constructor is used.
     */
    private String keyword = "";
    private String filter = "";

    public UserInfoUpdateTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetUserInfoBean doInBackground(String... param) {
        if (param.length <= 0) {
            return null;
        }

        // A missing second argument becomes an empty string; for example execute("x") with the
        // short constructor calls setSignInfo("x", "", "", ""), while arguments past the second
        // are ignored.
        HttpClient.ApiResponse apiResponse = ApiRequests.setSignInfo(param[0], param.length > 1 ? param[1] : "", keyword, filter);

        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }

        if (StringUtil2.isBlank(result)) {
            return null;
        }

        SetUserInfoBean commonFunctions = new GsonParser().parse(result, SetUserInfoBean.class);

        return commonFunctions;
    }

    @Override
    protected void onPostExecute(@NonNull SetUserInfoBean userInfoBean) {
        if (callback != null) {
            callback.doAfterAscTask(userInfoBean);
        }
    }

    public UserInfoUpdateTask(AscTaskCallback callback, String keyword, String filter) {
        super(callback);
        this.keyword = keyword;
        this.filter = filter;
    }

}
