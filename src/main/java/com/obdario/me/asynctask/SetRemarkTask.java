/*
 * Sets a remark on another user through ApiRequests.setRemark. When the server answers with errno
 * 0, it updates the UserDao chosen by the "userid" value in shared preferences. The target uid and
 * a second id arrive as the first two execute parameters, and the remark text comes from the
 * constructor.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.accost.cache.UserDao;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SetRemarkBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.dorrerel.tools.SharePreferenceHelp;

public class SetRemarkTask extends CallbackAsyncTask<String, Integer, SetRemarkBean> {

    /**
     * The empty default is always overwritten by the constructor, so a null argument leaves the
     * field null.
     */
    private String remark = "";

    public SetRemarkTask(AscTaskCallback callback, String remark) {
        super(callback);
        this.remark = remark;
    }


    @Override
    protected void onTaskPreExecute() {
        super.onTaskPreExecute();
    }

    @Override
    protected SetRemarkBean runInBackground(String... strings) {
        // Requires at least two execute parameters. uid must be numeric because it goes through
        // Long.parseLong, and an empty uid skips the request and returns null.
        String uid = strings[0], myid = strings[1];
        String response = null;
        SetRemarkBean setremarkapibean = null;
        if (!TextUtils.isEmpty(uid)) {
            ApiResponse apiResponse = ApiRequests.setRemark(Long.parseLong(uid),myid,remark);
            if (apiResponse.success && apiResponse.code == 200)
                response = apiResponse.data;

            // A blank body, or a reply that is not a successful 200, ends the task with null
            // before parsing.
            if (StringUtil2.isBlank(response)) {
                return null;
            }

            setremarkapibean = gsonUtil.fromJson(response, SetRemarkBean.class);
            // On errno 0 the local user store is updated with uid and myid, not with the remark. A
            // null DAO skips the update, but the parsed bean is still returned.
            if (setremarkapibean.getErrno() == 0) {
                UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                if (userDao != null) {
                    userDao.updateUserValue(uid,myid);
                }
            }
        }
        return setremarkapibean;
    }
}
