/*
 * Loads one page of the followed-users list, parses it into a FocusBean tagged with the requested
 * offset and caches each user before returning the bean. Every user is first run through
 * syncRemark, then checkRelation and saveUserBaseInfo; once a non-empty page is stored, a
 * broadcast asks the chat list to refresh. Parse failures are caught and, except for a bad offset,
 * reported with the raw body, so the task then returns null or the bean parsed so far.
 */
package com.obdario.me.asynctask;

import android.content.Intent;
import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.utils.ListUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * 关注
 */
public class FocusTask extends CallbackAsyncTask<String, Integer, FocusBean> {
    UserCacheManager userCache = new UserCacheManager();

    public FocusTask(AscTaskCallback taskCallback) {
        super(taskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FocusBean doInBackground(String... params) {

        // Only the first parameter is read, as the page offset.
        String offset = params[0];
        String data = null;
        ApiResponse response = ApiRequests.getFollowList(offset);
        if (response.success && response.code == 200) {
            data = response.data;
        }
        if (StringUtil2.isBlank(data)) {
            return null;
        }
        FocusBean focusBean = null;
        try {
            // Parsing is inside the try, unlike the fan list task, so malformed JSON leaves
            // focusBean null and is reported below.
            focusBean = gson.fromJson(data, FocusBean.class);
            if (focusBean != null) {
                focusBean.setOffset(StringUtil2.parseIntOrZero(offset));
            }

            //保存用户数据
            if (null != focusBean && Integer.parseInt(offset) == 0 && ListUtil.isNotEmpty(focusBean.getData())) {
                // Both branches save the same list, so any non-empty page is stored regardless of
                // offset; the offset check only matters because a non-numeric offset throws here.
                saveFocusList(focusBean.getData());
            } else if (null != focusBean && ListUtil.isNotEmpty(focusBean.getData())) {
                saveFocusList(focusBean.getData());
            }
        } catch (Exception e) {
            // A NumberFormatException comes from Integer.parseInt on the offset, after the bean
            // was parsed and tagged, so it is not reported and the bean is still returned unsaved.
            if (!(e instanceof NumberFormatException)) {
                BuglyHelper.reportTagged("Gson解析异常", "followlist.php 接口异常:" + data);
            }
        }

        return focusBean;
    }

    private void saveFocusList(List<UserBaseInfo> focus_list) {
        for (int i = 0; i < focus_list.size(); i++) {
            UserBaseInfo userInfo = focus_list.get(i);
            syncRemark(userInfo);
            // This list uses checkRelation, where the fan list uses updateOrInsertRelation.
            userCache.checkRelation(userInfo.getUserid(), userInfo.getIsfollowed(), userInfo.getDateline());
            userCache.saveUserBaseInfo(userInfo);
        }
        // Sent once per saved page, after the loop, not once per user.
        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
    }

    /**
     * Same rule as in the fan list: a local friend is re-added only when the server nickname is
     * non-empty and differs, keeping a stored remark over the new nickname.
     */
    private void syncRemark(UserBaseInfo user) {
        final FriendDao2 dao = FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
        UserBaseInfo friendInfo = dao.getFriendInfo(user.getUserid());
        if (friendInfo != null) {
            if (!TextUtils.isEmpty(user.getNickname())
                    && !user.getNickname().equals(friendInfo.getNickname())) {
                CommonUtils.addFriend(friendInfo.getUserid(),
                        TextUtils.isEmpty(friendInfo.getRemark()) ? user.getNickname() : friendInfo.getRemark());
            }
        }
    }
}
