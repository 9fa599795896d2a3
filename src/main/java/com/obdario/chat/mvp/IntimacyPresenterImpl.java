/*
 * Loads intimacy details, awards, tasks, crystal flowers and profile data through async tasks and
 * forwards each result to one of two views. Each constructor binds only one view, IntimacyView or
 * CrystalIntimacyView, so on any instance the other field stays null and its callbacks are
 * skipped; loadCrystalFlower reports to whichever is set. loadIntimacyHome also writes the details
 * as JSON to AppCacheDao under a key built from the current user id and both ids, and
 * loadCachedIntimacy reads that key back. detachView clears both views, after which results are
 * dropped.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.asynctask.CrystalFlowerDetailsTask;
import com.obdario.chat.asynctask.IntimacyAwardTask;
import com.obdario.chat.asynctask.IntimacyDetailsTask;
import com.obdario.chat.asynctask.IntimacyIdentificationPageTask;
import com.obdario.chat.asynctask.IntimacyMissTask;
import com.obdario.chat.data.IntimacyMissResult;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.data.bean.IntimacyIdentificationPageResult;
import com.obdario.chat.data.bean.ReceiveIntimacyLevelAwardResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.user.model.UserInfo;

/**
 * @ClassName IntimacyPresenterImpl
 */
public class IntimacyPresenterImpl implements IntimacyPresenter {


    /**
     * Serializes details for the cache in loadIntimacyHome and parses them back in
     * loadCachedIntimacy.
     */
    private GsonParser jsonParser = new GsonParser();
    private IntimacyView intimacyView;

    public IntimacyPresenterImpl(IntimacyView intimacyView) {
        this.intimacyView = intimacyView;
        intimacyView.setPresenter(this);
    }


    @Override
    public void loadIntimacyDetails(String userId,String friendId) {
        // Same task as loadIntimacyHome, but the result is shown as details and is not cached.
        new IntimacyDetailsTask(new AsyncTaskCallback<IntimacyDetailsBean>() {
            @Override
            public void doAfterAscTaskSuccess(IntimacyDetailsBean intimacyDetailsBean) {
                if (null != intimacyView) {
                    intimacyView.showIntimacyDetails(intimacyDetailsBean);
                }
            }

            // Failures are passed to the view as an error.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != intimacyView) {
                    intimacyView.showIntimacyError(netResult);
                }
            }
        },userId,friendId).execute();
    }

    @Override
    public void receiveIntimacyAward(String userId, String timestamp) {
        new IntimacyAwardTask(userId, timestamp, new AsyncTaskCallback<ReceiveIntimacyLevelAwardResult>() {
            @Override
            public void doAfterAscTaskSuccess(ReceiveIntimacyLevelAwardResult awardResult) {
                if (null != intimacyView) {
                    intimacyView.showAwardReceived(awardResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != intimacyView) {
                    intimacyView.showIntimacyError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void loadIntimacyMiss(String userId) {
        // The static flag is set before the task starts; this method never reads or clears it.
        IntimacyMissTask.isRunning=true;
        new IntimacyMissTask(userId, new AsyncTaskCallback<IntimacyMissResult>() {
            @Override
            public void doAfterAscTaskSuccess(IntimacyMissResult result) {
                if (null != intimacyView) {
                    intimacyView.showIntimacyMiss(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != intimacyView) {
                    intimacyView.showIntimacyError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void loadIntimacyHome(String userId,String friendId) {
        new IntimacyDetailsTask(new AsyncTaskCallback<IntimacyDetailsBean>() {
            @Override
            public void doAfterAscTaskSuccess(IntimacyDetailsBean intimacyDetailsBean) {
                // A null result counts as a failure. With a detached view, the result is neither
                // cached nor shown.
                if (null != intimacyView && null!=intimacyDetailsBean) {

                    // Key example: current user 7, userId a and friendId b give
                    // key_intimacy_home_7_a_b, the same key that loadCachedIntimacy("a", "b")
                    // reads.
                    AppCacheDao.getInstance()
                            .saveJson("key_intimacy_home_"+ApplicationBase.getCurrentUserInfo().getUserid()+"_"+userId+"_"+friendId, jsonParser.toJsonString(intimacyDetailsBean));

                    intimacyView.showIntimacyHome(intimacyDetailsBean);
                } else if (null != intimacyView) {
                    intimacyView.showIntimacyLoadFailed();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != intimacyView) {
                    intimacyView.showIntimacyLoadFailed();
                }
            }
        },userId,friendId).execute();
    }

    @Override
    public void detachView() {
        // Clears both views so that late callbacks from any task started here are dropped.
        intimacyView = null;
        profileView = null;
    }

    @Override
    public void loadCachedIntimacy(String anchorID, String userId) {
        // The arguments are used in the same order as in loadIntimacyHome, so passing the same two
        // ids reads back what that method stored.
        String jsonByKey = AppCacheDao.getInstance()
                .getJsonByKey("key_intimacy_home_"+ApplicationBase.getCurrentUserInfo().getUserid()+"_"+anchorID+"_"+userId);
        // With no cached JSON nothing reaches the view; the parse still runs even if the view is
        // detached.
        if (StringUtils2.isNotEmpty(jsonByKey)) {
            IntimacyDetailsBean config = jsonParser.parse(jsonByKey, IntimacyDetailsBean.class);
            if (null != intimacyView) {
                intimacyView.showCachedIntimacy(config);
            }
        }

    }

    /**
     * Set only by the second constructor; loadCrystalFlower, getUserInfo and
     * loadIntimacyIdentification report to it.
     */
    private CrystalIntimacyView profileView;

    public IntimacyPresenterImpl(CrystalIntimacyView profileView) {
        this.profileView = profileView;
        profileView.setPresenter(this);
    }

    @Override
    public void loadCrystalFlower(String userId, String fuserId) {
        // This static flag is shared by all instances. While it is set, every further call returns
        // without a request or a callback; this method sets it and never clears it.
        if (CrystalFlowerDetailsTask.fetching) {
            return;
        }
        CrystalFlowerDetailsTask.fetching = true;
        new CrystalFlowerDetailsTask(userId, fuserId, new AsyncTaskCallback<CrystalFlowerDetailsResult>() {
            @Override
            public void doAfterAscTaskSuccess(CrystalFlowerDetailsResult result) {
                // Both views may receive the same result; a null one is skipped.
                if (null != intimacyView) {
                    intimacyView.showCrystalFlowers(result);
                }
                if (null != profileView) {
                    profileView.showCrystalFlowerDetails(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != intimacyView) {
                    intimacyView.showRequestError(netResult);
                }
                if (null != profileView) {
                    profileView.showRequestError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void getUserInfo(String userID) {
        // The first two location values are sent as text after the user id; String.valueOf turns a
        // null coordinate into the text null.
        final Double[] local = ApplicationBase.getLocation();
        FriendInfoSyncTask task = new FriendInfoSyncTask(
                new AscTaskCallback() {
                    @Override
                    public void doAfterAscTask(BaseBean obj) {
                        // Results that are not a UserInfo, and results that arrive with no profile
                        // view, are ignored; this call has no error path.
                        if (obj instanceof UserInfo && null != profileView) {
                            profileView.showUserInfo((UserInfo) obj);
                        }
                    }
                },
                "recent");
        task.execute(userID,
                String.valueOf(local[0]),
                String.valueOf(local[1]));
    }

    @Override
    public void loadIntimacyIdentification(String friendID) {
        // Only the profile view is told, on success and on error.
        new IntimacyIdentificationPageTask(friendID, new AsyncTaskCallback<IntimacyIdentificationPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(IntimacyIdentificationPageResult result) {
                if (null != profileView) {
                    profileView.showIntimacyIdentification(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != profileView) {
                    profileView.showRequestError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void start() {

    }
}
