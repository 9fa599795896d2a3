/*
 * Fetches invite-friend, invite, rank and profit data through async tasks and hands each result to
 * the bound InviteFriendView. The constructor registers itself on the view, and every callback
 * checks the view field, so results arriving after detachView are dropped. Friend results and
 * first-page profit results are also stored as JSON in AppCacheDao, keyed by the logged-in user's
 * id followed by the userid argument. loadCachedInviteFriends reads the friend entry back, so the
 * screen can show it before the network call returns.
 */
package com.obdario.view.presenter;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.asynctask.InviteFriendInviteTask;
import com.obdario.view.asynctask.InviteFriendProfitTask;
import com.obdario.view.asynctask.InviteFriendRankTask;
import com.obdario.view.asynctask.InviteFriendTask;
import com.obdario.view.model.bean.InviteFriendBean;
import com.obdario.view.model.bean.InviteFriendInviteBean;
import com.obdario.view.model.bean.InviteFriendProfitBean;
import com.obdario.view.model.bean.InviteFriendRankBean;

/**
 * 我的邀请好友实现
 */
public class InviteFriendPresenterImpl implements InviteFriendPresenter {

    private InviteFriendView view;
    /**
     * One parser serves both directions: toJsonString when writing cache entries and parse when
     * reading them back, so cached JSON keeps the bean's shape.
     */
    private GsonParser jsonHelper = new GsonParser();

    /**
     * 我的邀请好友
     */
    public InviteFriendPresenterImpl(InviteFriendView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Clearing the view is what silences pending callbacks; tasks already started keep running and
     * their results are discarded.
     */
    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCachedInviteFriends(String userid) {
        // The key joins the logged-in user's id and userid with no separator. For example, user 12
        // and userid 345 give key_invite_friend_12345, so the entry is per viewer and per viewed
        // user.
        String jsonString = AppCacheDao.getInstance().getJsonByKey("key_invite_friend_" + ApplicationBase.getUserInfo().getUserid() + userid);
        // An empty or missing cache entry leaves the view untouched rather than showing an empty
        // bean.
        if (StringUtils2.isNotEmpty(jsonString)) {
            InviteFriendBean result = jsonHelper.parse(jsonString, InviteFriendBean.class);
            if (view != null) {
                view.showCachedInviteFriends(result);
            }
        }
    }

    @Override
    public void loadInviteFriends(String userid) {
        new InviteFriendTask(new AsyncTaskCallback<InviteFriendBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendBean result) {
                // The cache is written only while a view is attached and only when the payload has
                // data, so a response without data never overwrites an earlier cached copy.
                if (view != null && result.getData() != null) {
                    AppCacheDao.getInstance().saveJson("key_invite_friend_" + ApplicationBase.getUserInfo().getUserid() + userid, jsonHelper.toJsonString(result));
                    view.showInviteFriends(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (view != null) {
                    // This load reports failures with the NetResult, unlike the invite, rank and
                    // profit loads, which call no-argument error methods.
                    view.showError(netResult);
                }
            }
        }, userid).execute();
    }

    @Override
    public void loadInviteInvite(int pageSize, String userid) {
        new InviteFriendInviteTask(new AsyncTaskCallback<InviteFriendInviteBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendInviteBean result) {
                if (view != null) {
                    if (result != null && result.getData() == null) {
                        view.showInviteInvite(result);
                    } else {
                        view.showInviteInvite(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (view != null) {
                    view.showInviteError();
                }
            }
        }, pageSize, userid).execute();
    }

    @Override
    public void loadInviteRank(String userid) {
        new InviteFriendRankTask(new AsyncTaskCallback<InviteFriendRankBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendRankBean result) {

                if (view != null) {
                    if (result != null && result.getData() == null) {
                        view.showInviteRank(result);
                    } else {
                        view.showInviteRank(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (view != null) {
                    view.showRankError();
                }
            }
        }, userid).execute();
    }

    @Override
    public void loadInviteProfit(int pageSize, String userid) {
        new InviteFriendProfitTask(new AsyncTaskCallback<InviteFriendProfitBean>() {
            @Override
            public void doAfterAscTaskSuccess(InviteFriendProfitBean result) {
                if (view != null) {
                    if (result != null && result.getData() == null) {
                        view.showInviteProfit(result);
                    } else {
                        // Only page 1 of profit data is cached, under the key_invite_profit_
                        // prefix with the same user-id pairing; later pages are shown but not
                        // stored.
                        if (pageSize == 1) {
                            AppCacheDao.getInstance().saveJson("key_invite_profit_" + ApplicationBase.getUserInfo().getUserid() + userid, jsonHelper.toJsonString(result));
                        }
                        view.showInviteProfit(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (view != null) {
                    view.showProfitError();
                }
            }
        }, pageSize, userid).execute();
    }
}
