/*
 * Implements RingPresenter for eight different screens. Each constructor binds one view and
 * registers itself as its presenter, leaving the other seven view fields null. Each presenter
 * method starts one async task and sends its result to one particular view field, so a call only
 * has an effect when the presenter was built with the matching view. Several methods report
 * failures to their view's showError, while others ignore failures entirely. detachView clears
 * every field, after which late results are dropped.
 */
package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.me.asynctask.MySuperNumTask;
import com.obdario.me.asynctask.UserActionTask;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.ring.asynctask.MineDataTask;
import com.obdario.ring.asynctask.OperationFetchRewardTask;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.asynctask.CarMineAsyncTask;
import com.obdario.view.asynctask.MineAvatarFrameTask;
import com.obdario.view.asynctask.MyMorePropsTask;
import com.obdario.view.asynctask.MyPropCardTask;
import com.obdario.view.asynctask.PairRequestAsyncTask;
import com.obdario.view.asynctask.PropsStoneTask;
import com.obdario.view.asynctask.PropsTabTask;
import com.obdario.view.model.bean.CarMineBean;
import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.obdario.view.model.bean.MyMorePropsResult;
import com.obdario.view.model.bean.MyPropCardResult;
import com.obdario.view.model.bean.PropsStoneBean;
import com.obdario.view.model.bean.PropsTabBean;

/**
 * 道具实现
 */
public class PropsPresenterImpl implements RingPresenter {

    /**
     * Each constructor sets exactly one of these fields. The null checks in each callback are what
     * route a result to the bound screen and discard it otherwise.
     */
    private RingOperationView propsView;
    private PropsTabView propsTabView;
    private MineDataView mineDataView;
    private CarMineView carView;
    private SuperNumView superNumView;
    private AvatarFrameView2 avatarFrameView;
    private MyMorePropsView morePropsView;
    private PropCardView propCardView;

    /**
     * 道具
     */
    public PropsPresenterImpl(RingOperationView view) {
        this.propsView = view;
        this.propsView.setPresenter(this);

    }

    /**
     * 道具
     */
    public PropsPresenterImpl(PropsTabView view) {
        this.propsTabView = view;
        this.propsTabView.setPresenter(this);

    }

    /**
     * 道具
     */
    public PropsPresenterImpl(MineDataView view) {
        this.mineDataView = view;
        this.mineDataView.setPresenter(this);
    }

    /**
     * 构造
     */
    public PropsPresenterImpl(CarMineView view) {
        carView = view;
        carView.setPresenter(this);
    }

    /**
     * 构造
     */
    public PropsPresenterImpl(SuperNumView view) {
        superNumView = view;
        superNumView.setPresenter(this);
    }

    /**
     * 构造
     */
    public PropsPresenterImpl(AvatarFrameView2 view) {
        avatarFrameView = view;
        avatarFrameView.setPresenter(this);
    }

    /**
     * 构造
     */
    public PropsPresenterImpl(MyMorePropsView view) {
        morePropsView = view;
        morePropsView.setPresenter(this);
    }

    /**
     * 构造
     */
    public PropsPresenterImpl(PropCardView view) {
        propCardView = view;
        propCardView.setPresenter(this);
    }

    /**
     * Nothing runs here; every request starts only when one of the RingPresenter methods is
     * called.
     */
    @Override
    public void start() {

    }

    /**
     * Clears all eight view references, so any task still running finishes without updating a
     * screen.
     */
    @Override
    public void detachView() {
        propsView = null;
        propsTabView = null;
        mineDataView = null;
        carView = null;
        superNumView = null;
        avatarFrameView = null;
        morePropsView = null;
        propCardView = null;
    }

    /**
     * Fetches props for prop_id with MyMorePropsTask and reports to morePropsView only, on both
     * success and failure.
     */
    @Override
    public void applyRing(String prop_id) {
        new MyMorePropsTask(prop_id, new AsyncTaskCallback<MyMorePropsResult>() {
            @Override
            public void doAfterAscTaskSuccess(MyMorePropsResult result) {
                if (morePropsView != null) {
                    morePropsView.showMyMoreProps(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (morePropsView != null) {
                    morePropsView.showError(netResult);
                }
            }
        }).execute();
    }

    /**
     * The task gets userId and item_id. info is not sent; it is captured and handed back with the
     * result to propsView.showRingOperation, so the caller sees the same object it passed in.
     * Failures reach no view.
     */
    @Override
    public void saveRing(String userId, String item_id, RingInfoBean info) {
        new OperationFetchRewardTask(new AsyncTaskCallback<OperationBean>() {
            @Override
            public void doAfterAscTaskSuccess(OperationBean result) {
                if (propsView != null) {
                    propsView.showRingOperation(result, info);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, userId, item_id).execute();
    }

    /**
     * Requests PropsStoneBean data for prop_id and shows it on propsView, the same view saveRing
     * uses; failures reach no view.
     */
    @Override
    public void deleteRing(String prop_id) {
        new PropsStoneTask(new AsyncTaskCallback<PropsStoneBean>() {
            @Override
            public void doAfterAscTaskSuccess(PropsStoneBean result) {
                if (propsView != null) {
                    propsView.showPropsStone(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, prop_id).execute();
    }

    /**
     * Runs UserActionTask for userId and reports its BaseBean outcome, or the NetResult on
     * failure, to superNumView.
     */
    @Override
    public void playRing(String userId) {
        new UserActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (superNumView != null) {
                    superNumView.showSuperNumResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (superNumView != null) {
                    superNumView.showError(netResult);
                }
            }
        }, userId).execute();
    }

    /**
     * Takes no argument: MineDataTask is always started with the fixed value store, and the result
     * goes to mineDataView. Failures reach no view.
     */
    @Override
    public void cancelRing() {
        new MineDataTask(new AsyncTaskCallback<MineDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(MineDataBean result) {
                if (mineDataView != null) {
                    mineDataView.showMineData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, "store").execute();
    }

    /**
     * Loads PropsTabBean data for prop_id into propsTabView; failures reach no view.
     */
    @Override
    public void downloadRing(String prop_id) {
        new PropsTabTask(new AsyncTaskCallback<PropsTabBean>() {
            @Override
            public void doAfterAscTaskSuccess(PropsTabBean result) {
                if (propsTabView != null) {
                    propsTabView.showPropsTab(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, prop_id).execute();
    }

    /**
     * Loads the prop card list with MyPropCardTask, started with only its callback, and reports
     * success or failure to propCardView.
     */
    @Override
    public void refreshRings() {
        new MyPropCardTask(new AsyncTaskCallback<MyPropCardResult>() {
            @Override
            public void doAfterAscTaskSuccess(MyPropCardResult result) {
                if (propCardView != null) {
                    propCardView.showPropCard(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (propCardView != null) {
                    propCardView.showError(netResult);
                }
            }
        }).execute();
    }

    /**
     * Sends userId and item_id through PairRequestAsyncTask and shows the BaseBean outcome on
     * carView; failures reach no view.
     */
    @Override
    public void shareRing(String userId, String item_id) {
        new PairRequestAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (carView != null) {
                    carView.showBaseResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, userId, item_id).execute();
    }

    /**
     * Loads CarMineBean data for item_id into carView, the same view that shareRing reports to;
     * failures reach no view.
     */
    @Override
    public void previewRing(String item_id) {
        new CarMineAsyncTask(new AsyncTaskCallback<CarMineBean>() {
            @Override
            public void doAfterAscTaskSuccess(CarMineBean result) {
                if (carView != null) {
                    carView.showCarMine(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, item_id).execute();
    }

    /**
     * Requests page pageIndex of 20 items, both sent as strings, so page 3 is sent as 3 and 20.
     * pageIndex is passed back with the result so superNumView knows which page arrived.
     */
    @Override
    public void setPageIndex(int pageIndex) {
        new MySuperNumTask(new AsyncTaskCallback<MySuperNumResult>() {
            @Override
            public void doAfterAscTaskSuccess(MySuperNumResult result) {
                if (superNumView != null) {
                    superNumView.showSuperNumList(result, pageIndex);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (superNumView != null) {
                    superNumView.showError(netResult);
                }
            }
        }, String.valueOf(pageIndex), String.valueOf(20)).execute();
    }

    /**
     * type is sent as a string together with a fixed 20. It is passed back with the result so
     * avatarFrameView can tell which type the list belongs to.
     */
    @Override
    public void setRingType(int type) {
        new MineAvatarFrameTask(new AsyncTaskCallback<MineAvatarFrameResult>() {
            @Override
            public void doAfterAscTaskSuccess(MineAvatarFrameResult result) {
                if (avatarFrameView != null) {
                    avatarFrameView.showAvatarFrame(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (avatarFrameView != null) {
                    avatarFrameView.showError(netResult);
                }
            }
        }, String.valueOf(type), "20").execute();
    }
}
