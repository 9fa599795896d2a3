/*
 * Fetches the friend list for the given integer argument, records the server-side friend count on
 * the current user, writes every friend to the user cache and the local friend store, then returns
 * the bean with its data swapped for the full local friend list when that list is non-empty. A
 * failed call or blank body yields null, and a parsed bean with no data is returned untouched.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendTask extends CallbackAsyncTask<Integer, Integer, FriendBean> {
    private UserCacheManager userCache = new UserCacheManager();

    public FriendTask(AscTaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FriendBean doInBackground(Integer... integers) {

        // The first Integer is unboxed for the request, so it must be present and non-null.
        ApiResponse response = ApiRequests.getFriendList(integers[0]);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtil2.isBlank(data)) {
            return null;
        }
        FriendBean friendBean = new GsonParser().parse(data, FriendBean.class);
        if (friendBean != null && friendBean.getData() != null) {
            int friendNum = friendBean.getData().size();
            // The count is the size of the server list, taken before the local list replaces it.
            ApplicationBase.getCurrentUserInfo().setFriend_num(String.valueOf(friendNum));
            saveFriendList(friendBean.getData());

            // Read after saveFriendList, so the returned data reflects what was just written; a
            // null or empty store leaves the server list in place.
            ArrayList<UserBaseInfo> friends = FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid())
                    .getAllFriends();
            if (friends != null && friends.size() > 0) {
                friendBean.setData(friends);
            }
        }

        return friendBean;
    }

    private void saveFriendList(List<UserBaseInfo> friend_list) {
        FriendDao2 friendDao = FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
        friendDao.countFriends();
        // Called before the loop, ahead of the server friends.
        CommonUtils.addSystemFriend();
        for (int i = 0; i < friend_list.size(); i++) {
            UserBaseInfo userInfo = friend_list.get(i);
            userCache.saveUserBaseInfo(userInfo);
            // Example: remark "R" and nickname "N" stores "R"; an empty remark stores "N".
            CommonUtils.addFriend(userInfo.getUserid(), TextUtils.isEmpty(userInfo.getRemark()) ? userInfo.getNickname() : userInfo.getRemark());
        }
    }
}
