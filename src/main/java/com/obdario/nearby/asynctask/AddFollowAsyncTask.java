/*
 * Follows a user in the background and returns the server's parsed reply to the callback base
 * class. doInBackground takes the user id as its first argument and calls the follow API. On an
 * HTTP 200 with a non-blank body it parses the body into AddFollowBean. When errno is 0 it records
 * the follow state locally and tags the bean with the user id and with the optional obj passed to
 * the constructor.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.common.callback.AscTaskCallback;

public class AddFollowAsyncTask extends CallbackAsyncTask<String, Integer, AddFollowBean> {

    /**
     * Caller context that is copied onto a successful result, so the callback can match the reply
     * to its request.
     */
    private Object obj;

    public AddFollowAsyncTask(AscTaskCallback callback, Object obj) {
        super(callback);
        this.obj = obj;
    }

    public AddFollowAsyncTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AddFollowBean doInBackground(String... params) {
        ApiResponse response = ApiRequests.addFollow(params[0]);
        String result = null;
        if (response.success) {
            switch (response.code) {
                case 200://请求成功
                    result = response.data;
                    break;
            }
        }
        if (StringUtil2.isBlank(result)){
            return null;
        }
        AddFollowBean addFollowBean = gson.fromJson(result, AddFollowBean.class);

        if (!TextUtils.isEmpty(params[0]) && addFollowBean != null && addFollowBean.getErrno() == 0) {
            CommonUtils.updateLastChatTime(params[0], addFollowBean.getIsfollowed());
            if (obj != null) {
                addFollowBean.setObj(obj);
            }

            addFollowBean.setFollowUserId(params[0]);
        }
        return addFollowBean;
    }

}
