/*
 * Sends a follow request for followUserId on behalf of sourceUserId on a background thread and
 * turns the JSON reply into an AddFollowBean. When the server reports success, it updates the
 * local last-chat record with the follow state and stamps the followed id onto the bean, so the
 * receiver knows which user the result is for.
 */
package com.obdario.audioroom.task;

import android.text.TextUtils;

import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.nearby.entity.AddFollowBean;

/**
 * 关注
 */
public class AddFollowTask extends CallbackAsyncTask<String, Integer, AddFollowBean> {

    private String followUserId;
    private String sourceUserId;

    /**
     * doInBackground reads only these two fields and never its varargs, so the ids must be set
     * here rather than passed to execute().
     */
    public AddFollowTask(String followUserId, String sourceUserId,AscTaskCallback callback)
    {
        super(callback);
        this.followUserId = followUserId;
        this.sourceUserId = sourceUserId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected AddFollowBean doInBackground(String... params) {
        String strResult = null;
        HttpClient.ApiResponse response = ApiRequests.addFollow(followUserId, sourceUserId);
        // A failed call or any status other than 200 leaves strResult null, which the blank check
        // below turns into a null result.
        if (response.success && response.code == 200) {
            strResult = response.content;
        }
        if (StringUtil2.isBlank(strResult)) {
            return null;
        }
        AddFollowBean bean = gson.fromJson(strResult, AddFollowBean.class);
        // The side effects run only when errno is 0 and a follow id is present; a bean with a
        // nonzero errno is still returned, just without the id.
        if (!TextUtils.isEmpty(followUserId) && null != bean && 0 == bean.getErrno()) {
            CommonUtils.updateLastChatTime(followUserId,bean.getIsfollowed());
            bean.setFollowUserId(followUserId);
        }
        return bean;
    }
}
