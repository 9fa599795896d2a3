/*
 * Fetches one page of the fan list in the background, turns the body into a FansBean, stamps it
 * with the requested offset and caches every returned user before the bean goes back to the
 * callback. Each user passes through syncRemark first, so the local friend entry is refreshed
 * before the relation and base info are written to the task's UserCacheManager. A failed call, a
 * code other than 200 or a blank body yields null.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.FansBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansTask extends CallbackAsyncTask<String, Integer, FansBean> {

    /**
     * One cache manager per task instance, used only by saveUsers.
     */
    UserCacheManager userCache = new UserCacheManager();
    public FansTask(AscTaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FansBean doInBackground(String... params) {

        // The caller must pass at least two strings, offset then type; fewer throws
        // ArrayIndexOutOfBoundsException.
        String offset = params[0];
        String type = params[1];

        String data = null;
        ApiResponse response = ApiRequests.getFunsList("", offset, type);
        if (response.success && response.code == 200) {
            data = response.data;
        }

        if (StringUtil2.isBlank(data)) {
            return null;
        }

        // Parsing sits outside the try below, so an exception from a malformed body is not
        // swallowed here.
        FansBean fansBean = gson.fromJson(data, FansBean.class);

        try {
            if (fansBean != null) {
                fansBean.setOffset(StringUtil2.parseIntOrZero(offset));

                //保存用户数据
                if (Integer.parseInt(offset) == 0 && fansBean.getData() != null && fansBean.getData().size() > 0) {
                    // Both branches save the same list, so any non-empty page is cached whatever
                    // its offset; a non-numeric offset makes Integer.parseInt throw, the empty
                    // catch swallows it, nothing is saved and the bean is still returned.
                    saveUsers(fansBean.getData());
                } else if (fansBean.getData() != null && fansBean.getData().size() > 0) {
                    saveUsers(fansBean.getData());
                }
            }
        } catch (Exception e) {
        }
        // Null when the body was blank or parsed to nothing.
        return fansBean;
    }

    private  void  saveUsers(List<UserBaseInfo> data){
        for (int i=0;i<data.size();i++){
            UserBaseInfo userInfo = data.get(i);
            // The remark sync runs before the relation and base info are written for the same
            // user.
            syncRemark(userInfo);
            userCache.updateOrInsertRelation(userInfo.getUserid(), userInfo.getIsfollowed(), userInfo.getDateline());
            userCache.saveUserBaseInfo(userInfo);
        }
    }


    /**
     * Re-adds a local friend only when the server nickname is non-empty and differs. It passes the
     * stored remark, or else the new nickname.
     */
    private void syncRemark(UserBaseInfo user) {
        // Friend data is kept per logged-in user, so the current user info must be available here.
        final FriendDao2 dao = FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
        UserBaseInfo friendInfo = dao.getFriendInfo(user.getUserid());
        if (friendInfo != null) {
            if (!TextUtils.isEmpty(user.getNickname())
                    && !user.getNickname().equals(friendInfo.getNickname())) {
                // Example: stored nickname "A", no remark, server nickname "B" gives addFriend(id,
                // "B"); with stored remark "R" it gives addFriend(id, "R").
                CommonUtils.addFriend(friendInfo.getUserid(),
                        TextUtils.isEmpty(friendInfo.getRemark()) ? user.getNickname() : friendInfo.getRemark());
            }
        }
    }

}
