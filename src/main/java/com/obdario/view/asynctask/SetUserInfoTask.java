/*
 * Sends a UserInfo update to the server in the background through ApiRequests.updateUserInfo and
 * parses the reply into a SetUserInfoBean. After a non-blank reply, it clears the user's comefrom
 * and scene values; non-null results go to the callback.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.AscAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;

public class SetUserInfoTask extends AscAsyncTask<UserInfo, Void, SetUserInfoBean> {

    public SetUserInfoTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetUserInfoBean doInBackground(UserInfo... userInfos) {

        String json = null;
        // Only the first UserInfo passed to execute is sent; calling execute with none returns
        // null.
        if (userInfos.length > 0) {
            UserInfo user = userInfos[0];
            HttpClient.ApiResponse response = ApiRequests.updateUserInfo(user);
            if (response.success && response.code == 200) {
                json = response.body;
            }

            if (StringUtil2.isBlank(json)) {
                return null;
            } else {
                SetUserInfoBean result = new GsonParser().parse(json, SetUserInfoBean.class);
                // The caller's own UserInfo object is modified. This happens whenever the body is
                // non-blank, even if parsing yields null or the result reports an error.
                if (user != null && StringUtils2.isNotEmpty(user.getComefrom())) {
                    user.setComefrom("");
                }
                if (user != null && StringUtils2.isNotEmpty(user.getScene())) {
                    user.setScene("");
                }
                return result;
            }
        } else {
            return null;
        }

    }

    @Override
    protected void onPostExecute(@NonNull SetUserInfoBean bean) {
        // super.onPostExecute is not called, and a null result, such as one from a failed request,
        // never reaches doAfterAscTask.
        if (this.callback != null && null != bean) {
            this.callback.doAfterAscTask(bean);
        }

    }
}
