/*
 * Implements RingPresenter by starting one background task per request and passing each task's
 * result to the views this instance holds. Each constructor stores a single view and registers
 * itself with it through setPresenter, so the other view fields stay null, and every callback that
 * reaches a view checks it for null first. Some results are also written to AppCacheDao as JSON
 * under fixed keys. The cache-loading methods read those keys back so data can be shown without a
 * network reply. detachViews clears the views, so replies that arrive later are dropped.
 */
package com.obdario.ring.contract;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.ring.asynctask.MineDataTask;
import com.obdario.ring.asynctask.MineInfoTask;
import com.obdario.ring.asynctask.OperationFetchRewardTask;
import com.obdario.ring.asynctask.OperationFetchTask;
import com.obdario.ring.asynctask.OperationQueryTask;
import com.obdario.ring.asynctask.OperationUpdateTask;
import com.obdario.ring.asynctask.RingInfoLoadTask;
import com.obdario.ring.asynctask.RingInfoTask;
import com.obdario.ring.asynctask.RingStoreTask;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.ring.entity.RingInfoDataBean;
import com.obdario.ring.entity.RingStoreDataBean;

public class RingPresenterImpl implements RingPresenter {

    private RingInfoView mInfoView;

    private RingMineView mMineView;
    /**
     * One shared Gson wrapper both serializes task results into the cache and parses cached JSON
     * back into beans.
     */
    private GsonParser gsonHelper = new GsonParser();
    private RingOperationView mOperationView;
    private RingMineListView mMineListView;
    private RingStoreView mStoreView;
    private RingFollowView mFollowView;
    private RingTopicView mTopicView;
    private RingDetailView mDetailView;
    private RingDynamicView mDynamicView;
    private RingSquareView mSquareView;

    /**
     * Binds only a RingMineView; refreshMineList and loadMineListFromCache are the requests that
     * report to it.
     */
    public RingPresenterImpl(RingMineView mineView) {
        this.mMineView = mineView;
        mineView.setPresenter(this);
    }

    /**
     * Binds only a RingStoreView, which receives results from refreshRingStore and
     * loadStoreFromCache, plus the store half of operateRing.
     */
    public RingPresenterImpl(RingStoreView mStoreView) {
        this.mStoreView = mStoreView;
        mStoreView.setPresenter(this);
    }

    /**
     * Binds only a RingInfoView; loadRingInfo is the one request that reaches it.
     */
    public RingPresenterImpl(RingInfoView mInfoView) {
        this.mInfoView = mInfoView;
        mInfoView.setPresenter(this);
    }

    /**
     * Binds only a RingOperationView, the target of most requests: praise, follow, delete, report,
     * ring info and ring list.
     */
    public RingPresenterImpl(RingOperationView mOperationView) {
        this.mOperationView = mOperationView;
        mOperationView.setPresenter(this);
    }

    /**
     * Binds only a RingMineListView, fed by loadMineListByKey and loadMineListFromCacheByKey.
     */
    public RingPresenterImpl(RingMineListView mMineListView) {
        this.mMineListView = mMineListView;
        mMineListView.setPresenter(this);
    }

    @Override
    public void operateRing(String ringId, String type, final RingInfoBean ringInfoBean) {
        // Success goes to both the operation view and the store view. The store view also gets the
        // RingInfoBean captured from this call, so it can match the result to its item. A failed
        // request updates no view.
        new OperationFetchRewardTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void doAfterAscTaskSuccess(OperationBean operationBean) {
                if (mOperationView != null) {
                    mOperationView.onPraiseSuccess(operationBean);
                }
                if (mStoreView != null) {
                    mStoreView.onOperationResult(operationBean, ringInfoBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
            }
        }, ringId, type).executeTask();
    }

    @Override
    public void loadMineListByKey(final String userId) {
        new MineInfoTask(new AsyncTaskCallback<MineDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(MineDataBean result) {
                if (mMineListView != null) {
                    // The per-user key appends the id, so userId "42" is saved under
                    // "key_ring_me_list_42" and read back by loadMineListFromCacheByKey. The write
                    // happens only while a list view is attached.
                    AppCacheDao.getInstance().saveJson("key_ring_me_list_" + userId, gsonHelper.toJsonString(result));
                    mMineListView.showMineListByKey(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
            }
        }, userId).executeTask();
    }


    @Override
    public void loadRingInfo(String ringId, String userId, String msgId) {
        // One reply can update two screens: the info view and the operation view both receive the
        // same bean when they are attached.
        new RingInfoLoadTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean infoDataBean) {
                if (mInfoView != null) {
                    mInfoView.showRingDetail(infoDataBean);
                }
                if (mOperationView != null) {
                    mOperationView.showRingInfo(infoDataBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
            }
        }, ringId, userId, msgId).executeTask();
    }


    /**
     * Nothing is loaded on start; callers trigger each request explicitly.
     */
    @Override
    public void start() {

    }

    @Override
    public void detachViews() {
        // Nulling each field is enough to stop delivery, because every task callback checks its
        // view for null before calling it.
        if (mInfoView != null) {
            mInfoView = null;
        }
        if (mMineView != null) {
            mMineView = null;
        }
        if (mFollowView != null) {
            mFollowView = null;
        }
        if (mTopicView != null) {
            mTopicView = null;
        }
        if (mDetailView != null) {
            mDetailView = null;
        }
        if (mDynamicView != null) {
            mDynamicView = null;
        }
        if (mSquareView != null) {
            mSquareView = null;
        }

        if (mStoreView != null) {
            mStoreView = null;
        }
        if (mOperationView != null) {
            mOperationView = null;
        }
        if (mMineListView != null) {
            mMineListView = null;
        }
    }

    @Override
    public void loadStoreFromCache() {
        // Reads the snapshot written by refreshRingStore. A missing or empty entry shows nothing
        // at all, unlike the mine-list cache loaders, which pass null to their views.
        String json = AppCacheDao.getInstance().getJsonByKey("key_ring_store");
        if (StringUtils2.isNotEmpty(json)) {
            RingStoreDataBean ringStoreDataBean = gsonHelper.parse(json, RingStoreDataBean.class);
            if (mStoreView != null) {
                mStoreView.showRingStore(ringStoreDataBean);
            }
        }
    }

    @Override
    public void loadMineListFromCache() {
        String json = AppCacheDao.getInstance().getJsonByKey("key_ring_me_list");
        // An empty cache still calls showMineList with null, so RingMineView implementations must
        // accept a null bean.
        if (StringUtils2.isNotEmpty(json)) {
            MineDataBean mFollowBean = gsonHelper.parse(json, MineDataBean.class);
            if (mMineView != null) {
                mMineView.showMineList(mFollowBean);
            }
        } else {
            if (mMineView != null) {
                mMineView.showMineList(null);
            }
        }
    }

    @Override
    public void loadRingList(String lat, String lon, String page, String page_size, String search_value, String type) {
        // Results go only to the operation view through showRingList, and failures are not
        // reported.
        new RingInfoTask(new AsyncTaskCallback<RingInfoDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingInfoDataBean infoDataBean) {
                if (mOperationView != null) {
                    mOperationView.showRingList(infoDataBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }, lat, lon, page, page_size, search_value, type).executeTask();
    }




    @Override
    public void sendRingAction(String sourceId, String ringId, final boolean type) {
        new OperationFetchTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void doAfterAscTaskSuccess(OperationBean operationBean) {
                if (mOperationView != null) {
                    // An errno of 0 means the action succeeded, and the caller's boolean is passed
                    // through unchanged. Any other errno shows the bean's content as a toast. Both
                    // happen only while the operation view is attached.
                    if (operationBean.errno == 0) {
                        mOperationView.onFollowResult(operationBean, type);
                    } else {
                        ToastUtils.showToast(operationBean.content);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // Only failures whose payload is an OperationBean reach the view; other failures
                // are dropped silently.
                if (error.getData() != null && error.getData() instanceof OperationBean) {
                    OperationBean operationBean = (OperationBean) (error.getData());
                    if (operationBean != null && mOperationView != null) {
                        mOperationView.onOperationError(operationBean);
                    }
                }
            }
        }, sourceId, ringId).executeTask();
    }

    @Override
    public void refreshMineList(String key) {
        new MineDataTask(new AsyncTaskCallback<MineDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(MineDataBean fBean) {
                if (mMineView != null) {
                    // Writes the shared, unkeyed "key_ring_me_list" entry that
                    // loadMineListFromCache reads, but only while a mine view is attached.
                    AppCacheDao.getInstance().saveJson("key_ring_me_list", gsonHelper.toJsonString(fBean));
                    mMineView.showMineList(fBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }, key).executeTask();
    }

    @Override
    public void doRingOperation(String userId, String ringId, String status, String remark) {
        new OperationUpdateTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void doAfterAscTaskSuccess(OperationBean operationBean) {
                // A reply with a nonzero errno calls no view method at all; only errno 0 counts as
                // success here.
                if (operationBean != null && operationBean.errno == 0) {
                    if (mOperationView != null) {
                        mOperationView.onDeleteSuccess(operationBean);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (error.getData() != null && error.getData() instanceof OperationBean) {
                    OperationBean operationBean = (OperationBean) (error.getData());
                    if (operationBean != null && mOperationView != null) {
                        mOperationView.onOperationError(operationBean);
                    }
                }
            }
        }, userId, ringId, status, remark).executeTask();
    }


    @Override
    public void reportRing(String ringId, String status) {
        new OperationQueryTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void doAfterAscTaskSuccess(OperationBean operationBean) {
                // Unlike doRingOperation, there is no errno check, so any successful task result
                // is reported.
                if (mOperationView != null) {
                    mOperationView.onReportSuccess(operationBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // A null error is ignored. Otherwise its message is shown as a toast even when no
                // view is attached, because the toast needs no view.
                if (error == null) {
                    return;
                }
                ToastUtils.showToast(error.getMessage());
            }
        }, ringId, status).executeTask();
    }

    @Override
    public void loadMineListFromCacheByKey(String userId) {
        // Uses the same per-user key that loadMineListByKey writes; an empty entry passes null to
        // showMineListByKey.
        String json = AppCacheDao.getInstance().getJsonByKey("key_ring_me_list_" + userId);
        if (StringUtils2.isNotEmpty(json)) {
            MineDataBean listBean = gsonHelper.parse(json, MineDataBean.class);
            if (mMineListView != null) {
                mMineListView.showMineListByKey(listBean);
            }
        } else {
            if (mMineListView != null) {
                mMineListView.showMineListByKey(null);
            }
        }
    }

    @Override
    public void refreshRingStore(String type) {
        new RingStoreTask(new AsyncTaskCallback<RingStoreDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(RingStoreDataBean ringStoreDataBean) {
                // The cache is written before the null check, so every successful reply replaces
                // the snapshot that loadStoreFromCache shows. The write runs even when the result
                // is null, and a null result is then not displayed.
                AppCacheDao.getInstance().saveJson("key_ring_store", gsonHelper.toJsonString(ringStoreDataBean));
                if (ringStoreDataBean != null) {
                    if (mStoreView != null) {
                        mStoreView.showRingStore(ringStoreDataBean);
                    }
                }

            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // A failure reaches the store view through onStoreError, with no details from the
                // NetResult.
                if (mStoreView != null) {
                    mStoreView.onStoreError();
                }
            }
        }, type).executeTask();
    }
}
