/*
 * Presenter for the love-home page and its list that pairs each network fetch with a local JSON
 * cache. Requests run as async tasks. On success, the result is serialized with the shared
 * GsonParser and stored in AppCacheDao under a key built from the signed-in user's id, the target
 * userId, tabType and the cursor or page token, and only then passed to the view. The loadCached
 * methods read the same keys back synchronously, so they return only what an earlier successful
 * request with identical arguments saved.
 */
package com.obdario.ranking.mvp;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ranking.bean.LoveHomeBean;
import com.obdario.ranking.bean.LoveHomeListBean;
import com.obdario.ranking.task.LoveHomeListTask;
import com.obdario.ranking.task.LoveHomeTask;

public class LoveHomePresenterImpl implements LoveHomePresenter {
    /**
     * Set to null by detach; every callback checks it first, so results that arrive after detach
     * are dropped.
     */
    private LoveHomeView view;
    private GsonParser converter = new GsonParser();

    public LoveHomePresenterImpl(LoveHomeView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void detach() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * 加载缓存的玩吧列表
     *
     * @param userId
     * @param tabType
     * @param cursor
     */
    @Override
    public void loadCachedLoveHomeList(String userId, String tabType, String cursor) {
        // Key example: signed-in user 7, userId 9, tabType 1, cursor 0 gives
        // key_love_home_list_7_9_1_0, which must match the key written in requestLoveHomeList.
        String cacheStr = AppCacheDao.getInstance().getJsonByKey("key_love_home_list_" + ApplicationBase.getCurrentUserInfo().getUserid() + "_" + userId + "_" + tabType + "_" + cursor);
        if (StringUtils2.isNotEmpty(cacheStr)) {
            LoveHomeListBean result = converter.parse(cacheStr, LoveHomeListBean.class);
            if (view != null) {
                view.showCachedLoveHomeList(result);
            }
        } else {
            // A null or empty cache entry is reported as an empty list, unlike loadCachedLoveHome,
            // which does nothing in that case.
            if (view != null) {
                view.showLoveHomeListEmpty();
            }
        }
    }

    /**
     * 请求网络玩吧列表
     *
     * @param userId
     * @param tabType
     * @param cursor
     * @param pageSize
     * @param pageNum
     */
    @Override
    public void requestLoveHomeList(final String userId, final String tabType, final String cursor, String pageSize, String pageNum) {

        new LoveHomeListTask(new AsyncTaskCallback<LoveHomeListBean>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHomeListBean result) {
                if (view != null) {
                    // The cache is written only while a view is attached, so a late response is
                    // neither saved nor shown. pageSize and pageNum are not in the key, so
                    // requests differing only in them share one entry.
                    AppCacheDao.getInstance().saveJson("key_love_home_list_" + ApplicationBase.getCurrentUserInfo().getUserid() + "_" + userId + "_" + tabType + "_" + cursor, converter.toJsonString(result));
                    view.showLoveHomeList(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (view != null) {
                    view.showLoveHomeListError();
                }
            }
        }, userId, tabType, cursor, pageSize, pageNum).execute();
    }

    @Override
    public void requestLoveHome(final String userId, final String tabType, final String pageToken) {
        new LoveHomeTask(new AsyncTaskCallback<LoveHomeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHomeBean result) {
                if (view != null) {
                    AppCacheDao.getInstance().saveJson("key_love_home_" + ApplicationBase.getCurrentUserInfo().getUserid() + "_" + userId + "_" + tabType + "_" + pageToken, converter.toJsonString(result));
                    view.showLoveHome(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (view != null) {
                    view.showLoveHomeError();
                }
            }
        }, userId, tabType, pageToken).execute();
    }

    @Override
    public void loadCachedLoveHome(String userId, String tabType, String pageToken) {
        // Reads the key requestLoveHome writes; a missing or empty entry leaves the view
        // untouched.
        String cacheStr = AppCacheDao.getInstance().getJsonByKey("key_love_home_" + ApplicationBase.getCurrentUserInfo().getUserid() + "_" + userId + "_" + tabType + "_" + pageToken);
        if (StringUtils2.isNotEmpty(cacheStr)) {
            LoveHomeBean result = converter.parse(cacheStr, LoveHomeBean.class);
            if (view != null) {
                view.showCachedLoveHome(result);
            }
        }
    }

}
