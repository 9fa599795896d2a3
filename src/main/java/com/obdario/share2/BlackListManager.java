/*
 * Keeps the set of blacklisted user ids in memory, backed by a JSON copy stored in AppCacheDao
 * under KEY_USER_BLACK_LIST. On its first call after startup or after reset, isBlacklisted merges
 * that stored copy into the set. refresh fetches the list from the server, and saveBlackList
 * replaces both the set and the stored copy. addUser and removeUser change only the in-memory set,
 * so their changes last until the next reset, save or process restart.
 */
package com.obdario.share2;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.BlackListTask;
import com.obdario.more.entity.UserBlackListBean;

import java.util.HashSet;
import java.util.List;

/**
 * 黑名单管理器
 */
public class BlackListManager {

    private HashSet<String> blackSet = new HashSet<>();
    private static volatile BlackListManager instance;
    /**
     * Marks that the stored copy has been merged in or superseded. It is set before parsing, so an
     * empty or unparsable stored value is not read again until reset.
     */
    private boolean loaded = false;

    private BlackListManager() {
    }

    public static BlackListManager getInstance() {
        if (instance == null) {
            synchronized (BlackListManager.class) {
                if (instance == null) {
                    instance = new BlackListManager();
                }
            }
        }
        return instance;
    }

    public void addUser(String userId) {
        if (StringUtils2.isNotEmpty(userId)) {
            blackSet.add(userId);
        }
    }

    public boolean isBlacklisted(String userId) {
        // The lazy load adds to the set rather than replacing it, so ids added earlier through
        // addUser survive the merge.
        if (!loaded) {
            loaded = true;
            String json = AppCacheDao.getInstance().getJsonByKey("KEY_USER_BLACK_LIST");
            if (StringUtils2.isNotEmpty(json)) {
                HashSet<String> set = new GsonParser().parseType(json, new TypeToken<HashSet<String>>() {
                }.getType());
                if (CollectionUtils.isNotEmpty(set)) {
                    blackSet.addAll(set);
                }
            }
        }
        return blackSet.contains(userId);
    }

    public void refresh() {
        // Skips the request entirely when the server config carries no blacklist tips text.
        if (StringUtils2.isEmpty(ApplicationBase.getAfterBean().getBlacklist_tips())) {
            return;
        }
        new BlackListTask(new AsyncTaskCallback<UserBlackListBean>() {
            @Override
            public void doAfterAscTaskSuccess(UserBlackListBean result) {
                // A success with null data leaves the current list as it is. Request errors are
                // ignored, so a failed refresh changes nothing.
                if (null != result.getData()) {
                    saveBlackList(result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }).executeTask();
    }


    public void reset() {
        blackSet.clear();
        loaded = false;
    }

    public void removeUser(String userId) {
        if (StringUtils2.isNotEmpty(userId)) {
            blackSet.remove(userId);
        }
    }

    /**
     * Marks the set as loaded so isBlacklisted will not merge an older stored copy into it. An
     * empty list is stored as an empty string, which the lazy load skips.
     */
    public void saveBlackList(List<String> userIdList) {
        loaded = true;
        blackSet.clear();
        blackSet.addAll(userIdList);

        if (CollectionUtils.isNotEmpty(userIdList)) {
            AppCacheDao.getInstance().saveJson("KEY_USER_BLACK_LIST", new GsonParser().toJsonString(blackSet));
        } else {
            AppCacheDao.getInstance().saveJson("KEY_USER_BLACK_LIST", "");
        }
    }
}
