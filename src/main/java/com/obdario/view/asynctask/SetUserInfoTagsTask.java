/*
 * Sends the given tag list as JSON through updateExtTags and, on a successful reply, copies the
 * list into the current user's cached info. The parsed SetUserInfoBean goes to the callback if one
 * exists; otherwise its content text is shown as a toast.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.List;

public class SetUserInfoTagsTask extends CallbackAsyncTask<String, Void, SetUserInfoBean> {

    /**
     * Passed as is to JSON serialization and to setExt_tags; may be null.
     */
    private List tags = null;

    public SetUserInfoTagsTask(AscTaskCallback callback, List tags) {
        super(callback);
        this.tags = tags;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetUserInfoBean doInBackground(String... param) {
        String result = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.updateExtTags(new GsonParser().toJsonString(tags));
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtil2.isBlank(result)) {
            return null;
        }

        SetUserInfoBean commonFunctions = new GsonParser().parse(result, SetUserInfoBean.class);

        // An errno of 0 marks success in the reply; only then, and only for a non-null list, is
        // the local user info updated, so a rejected update leaves the cached tags unchanged.
        if (commonFunctions.errno == 0) {
            if (tags != null) {
                ApplicationBase.getCurrentUserInfo().setExt_tags(tags);
            }
        }
        return commonFunctions;
    }

    @Override
    protected void onPostExecute(@NonNull SetUserInfoBean setUserInfoBean) {
        if (callback != null) {
            callback.doAfterAscTask(setUserInfoBean);
        } else {
            // Without a callback, the reply's content is shown only when the bean exists and its
            // text is non-empty.
            if (setUserInfoBean != null && !TextUtils.isEmpty(setUserInfoBean.content)) {
                ToastUtil.show(setUserInfoBean.content);
            }
        }
    }

}
