/*
 * Connects the marriage screens to their network tasks: each constructor binds one view, and each
 * load or submit method starts an async task whose success or error callback forwards the outcome
 * to the matching view. View fields are assigned only in the constructors and cleared in
 * detachView, so an instance holds at most one live view and every callback null-checks its target
 * first. checkWedding and updateWedding fan out to three view types. Several methods gate on
 * static flags on the task classes, so repeated calls are dropped while a flag is set.
 */
package com.obdario.marry.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.marry.bean.result.MarryCurrentResult;
import com.obdario.marry.bean.result.MarryIntroducePageResult;
import com.obdario.marry.bean.result.MarryInvitationLetterResult;
import com.obdario.marry.bean.result.MarryInviteVipPageResult;
import com.obdario.marry.bean.result.MarryInviteVipSubmitResult;
import com.obdario.marry.bean.result.MarryLiveBuySceneResult;
import com.obdario.marry.bean.result.MarryMakeAppointmentPageResult;
import com.obdario.marry.bean.result.MarryPaymentResult;
import com.obdario.marry.bean.result.MarryVipDeleteResult;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.marry.bean.result.MarryWeddingResult;
import com.obdario.marry.bean.result.MarryWeddingResultPageResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.marry.model.MarryReservePaymentResult;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.marry.task.CommonTagLookupTask2;
import com.obdario.marry.task.CommonTagResetTask;
import com.obdario.marry.task.CheckMarryVipDeleteTask;
import com.obdario.marry.task.DeleteMarryVipTask;
import com.obdario.marry.task.FetchMarryLiveBuySceneTask;
import com.obdario.marry.task.FetchWeddingTask;
import com.obdario.marry.task.LiveUserPermissionTask;
import com.obdario.marry.task.MarryCurrentByPairTask;
import com.obdario.marry.task.MarryCurrentTask;
import com.obdario.marry.task.MarryInviteVipPageTask;
import com.obdario.marry.task.MarryInviteVipSubmitTask;
import com.obdario.marry.task.MarryInvitationLetterTask;
import com.obdario.marry.task.MarryIntroducePageTask;
import com.obdario.marry.task.MarryMakeAppointmentPageTask;
import com.obdario.marry.task.MarryPaymentTask;
import com.obdario.marry.task.MarryReservePaymentTask;
import com.obdario.marry.task.MarryStatusConfirmTask;
import com.obdario.marry.task.MarryWeddingUpdateTask;
import com.obdario.marry.task.WeddingCheckTask;
import com.obdario.marry.task.WeddingResultPageTask;

import java.util.HashMap;
import java.util.List;

/**
 * function: 结婚业务的Presenter
 */
public class MarryPresenter implements MarryContract {

    /**
     * Only the view passed to the chosen constructor is non-null; a load method whose target view
     * is absent still does its network work, but its callback shows nothing.
     */
    private PaymentView paymentView;
    private CurrentView currentView;
    private WeddingCountView weddingCountView;
    private AppointmentView appointmentView;  //订婚
    private InvitationLetterView introduceView;
    private InviteVipView inviteVipView;
    private WeddingView weddingView;
    private WeddingResultPageView weddingResultPageView;
    private LiveBuySceneView liveBuySceneView;

    /**
     * Binds the payment view and registers this presenter with it, so the view can call
     * submitPayment and loadIntroducePage.
     */
    public MarryPresenter(PaymentView paymentView) {
        this.paymentView = paymentView;
        paymentView.setPresenter(this);
    }

    /**
     * Binds the paged pair list view used by loadCandyPage and hands it this presenter.
     */
    public MarryPresenter(WeddingCountView weddingCountView) {
        this.weddingCountView = weddingCountView;
        weddingCountView.setPresenter(this);

    }

    /**
     * Binds the appointment view, which receives both loadAppointmentPage and reserveAppointment
     * results.
     */
    public MarryPresenter(AppointmentView appointmentView) {
        this.appointmentView = appointmentView;
        appointmentView.setPresenter(this);
    }

    /**
     * Binds the wedding view, target of loadWedding, loadCommonTag and the check and update
     * fan-out.
     */
    public MarryPresenter(WeddingView weddingView) {
        this.weddingView = weddingView;
        weddingView.setPresenter(this);
    }

    /***
     * 邀请函
     */
    public MarryPresenter( InvitationLetterView introduceView) {
        // Only loadInvitationLetter reports to this view.
        this.introduceView = introduceView;
        introduceView.setPresenter(this);
    }

    /**
     * Binds the invite VIP view, which receives page loads, submissions, deletions, VIP tags and
     * the check and update fan-out.
     */
    public MarryPresenter(InviteVipView inviteVipView) {
        this.inviteVipView = inviteVipView;
        inviteVipView.setPresenter(this);
    }

    /**
     * Binds the current view, target of loadCurrentPage, loadMarryTags and loadVipTags.
     */
    public MarryPresenter(CurrentView currentView) {
        this.currentView = currentView;
        currentView.setPresenter(this);
    }

    /**
     * Binds the live buy scene view, target of loadLiveBuyScene and the check and update fan-out.
     */
    public MarryPresenter(LiveBuySceneView liveBuySceneView) {
        this.liveBuySceneView = liveBuySceneView;
        liveBuySceneView.setPresenter(this);
    }

    /**
     * Binds the wedding result page view, target of loadWeddingResultPage, loadWeddingTags and
     * loadWeddingResultList.
     */
    public MarryPresenter(WeddingResultPageView weddingResultPageView) {
        this.weddingResultPageView = weddingResultPageView;
        weddingResultPageView.setPresenter(this);
    }

    /**
     * Does nothing; data loads only when a view calls one of the load methods explicitly.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadInvitationLetter(String otherKey) {
        // Result and error go only to the invitation letter view; if that view was never bound or
        // has been detached, the callback drops them.
        new MarryInvitationLetterTask(new AsyncTaskCallback<MarryInvitationLetterResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryInvitationLetterResult result) {
                if (introduceView != null) {
                    introduceView.showInvitationLetter(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (introduceView != null) {
                    introduceView.showError(result);
                }
            }
        }, otherKey).executeTask();
    }

    @Override
    public void loadCommonTag(String id) {
        // The tag result goes to the wedding view's showTag, not the current view, so on a
        // presenter built for any other view the result is discarded.
        new LiveUserPermissionTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (weddingView != null) {
                    weddingView.showTag(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingView != null) {
                    weddingView.showError(result);
                }
            }
        }, id).executeTask();
    }

    @Override
    public void submitPayment(HashMap<String, String> params, String category) {
        // params and category are handed straight to the task; the presenter neither reads nor
        // checks them.
        new MarryPaymentTask(params, category, new AsyncTaskCallback<MarryPaymentResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryPaymentResult result) {
                if (paymentView != null) {
                    paymentView.showPaymentResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (paymentView != null) {
                    paymentView.showError(result);
                }
            }
        }).executeTask();
    }

    /**
     * Clears every view reference, so task callbacks that finish after the screen goes away find
     * null and skip the view; running tasks are not cancelled here, only their output is dropped.
     */
    @Override
    public void detachView() {
        if (paymentView != null) {
            paymentView = null;
        }
        if (weddingCountView != null) {
            weddingCountView = null;
        }
        if (appointmentView != null) {
            appointmentView = null;
        }
        if (introduceView != null) {
            introduceView = null;
        }
        if (inviteVipView != null) {
            inviteVipView = null;
        }
        if (weddingView != null) {
            weddingView = null;
        }
        if (currentView != null) {
            currentView = null;
        }
        if (liveBuySceneView!=null){
            liveBuySceneView=null;
        }
        if (weddingResultPageView!=null){
            weddingResultPageView=null;
        }
    }

    @Override
    public void loadMarryTags(String otherKey) {
        // Re-entry guard: while the static flag is true, any further call returns at once, so
        // repeated taps during a pending request start no duplicate task.
        if (CommonTagResetTask.running) {
            return;
        }
        // The flag is raised before the task is created, so a second call made before execution
        // begins is already rejected.
        CommonTagResetTask.running = true;
        new CommonTagResetTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean bean) {
                if (currentView != null) {
                    currentView.showTagList(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (currentView != null) {
                    currentView.showError(result);
                }
            }
        }, otherKey).executeTask();
    }

    @Override
    public void deleteVip(final String tag, final String key, final String id) {
        new DeleteMarryVipTask(new AsyncTaskCallback<MarryVipDeleteResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryVipDeleteResult result) {
                if (inviteVipView != null) {
                    // Only key travels back with the result, matching the view's documented VIP
                    // identity key for the removed entry.
                    inviteVipView.showVipDelete(result, key);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (inviteVipView != null) {
                    inviteVipView.showError(result);
                }
            }
        },tag, key, id,"").executeTask();
    }

    @Override
    public void loadLiveBuyScene(String otherKey, final String incontentid) {
        // incontentid is captured by the callback and echoed to showLiveBuyScene, so the view
        // receives the scene id it asked for along with the result.
        new FetchMarryLiveBuySceneTask(otherKey,incontentid, new AsyncTaskCallback<MarryLiveBuySceneResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryLiveBuySceneResult result) {
                if (liveBuySceneView != null) {
                    liveBuySceneView.showLiveBuyScene(result, incontentid);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (liveBuySceneView != null) {
                    liveBuySceneView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void reserveAppointment(HashMap<String, String> params) {
        // params go unchanged to the reserve-payment task; success and failure both report to the
        // appointment view.
        new MarryReservePaymentTask(params, new AsyncTaskCallback<MarryReservePaymentResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryReservePaymentResult result) {
                if (appointmentView != null) {
                    appointmentView.showReservePayment(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (appointmentView != null) {
                    appointmentView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void checkWedding(final HashMap<String, String> params) {
        // Reads map entries id, key and value into nickid, op and key, in that order; for example
        // {id: 7, key: a, value: b} becomes nickid 7, op a, key b. A missing entry yields null,
        // and a null map throws NullPointerException here.
        String nickid = params.get("id");
        String op = params.get("key");
        String key = params.get("value");
        new WeddingCheckTask(nickid, op, key, new AsyncTaskCallback<MarryWeddingCheckResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryWeddingCheckResult result) {
                // Fans out to the three views that can host a wedding check, but since one field
                // at most is non-null per instance, one view receives it; the wedding and live buy
                // scene views also get the original params map to see which setting was checked.
                if (weddingView != null) {
                    weddingView.showWeddingCheck(result, params);
                }
                if (liveBuySceneView!=null){
                    liveBuySceneView.showWeddingCheck(result,params);
                }
                // This view's showWeddingCheck takes no params, so it receives only the result.
                if (inviteVipView != null) {
                    inviteVipView.showWeddingCheck(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingView != null) {
                    weddingView.showError(result);
                }
                if (liveBuySceneView!=null){
                    liveBuySceneView.showError(result);
                }
                if (inviteVipView != null) {
                    inviteVipView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void submitInviteVip(String otherKey, List<String> ids) {
        // Same static-flag guard as loadMarryTags: while MarryInviteVipSubmitTask.running is true,
        // repeated submits are ignored, so the same contact ids are not sent twice.
        if (MarryInviteVipSubmitTask.running) {
            return;
        }
        MarryInviteVipSubmitTask.running = true;
        new MarryInviteVipSubmitTask(new AsyncTaskCallback<MarryInviteVipSubmitResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryInviteVipSubmitResult result) {
                if (inviteVipView != null) {
                    inviteVipView.showInviteVipSubmit(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Failure goes to the dedicated showInviteVipSubmitError rather than the generic
                // showError, so the view can handle a failed submit separately.
                if (inviteVipView != null) {
                    inviteVipView.showInviteVipSubmitError(result);
                }
            }
        }, otherKey, ids, "").executeTask();
    }

    @Override
    public void loadWedding(String otherKey) {
        // Wedding details report only to the wedding view.
        new FetchWeddingTask(otherKey, new AsyncTaskCallback<MarryWeddingResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryWeddingResult result) {
                if (weddingView != null) {
                    weddingView.showWedding(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingView != null) {
                    weddingView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadInviteVipPage(String otherKey, boolean isRefresh) {
        // isRefresh is not sent with the request; it is echoed unchanged to showInviteVipPage so
        // the view knows whether this load was a refresh.
        new MarryInviteVipPageTask(new AsyncTaskCallback<MarryInviteVipPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryInviteVipPageResult result) {
                if (inviteVipView != null) {
                    inviteVipView.showInviteVipPage(result, isRefresh);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (inviteVipView != null) {
                    inviteVipView.showError(result);
                }
            }
        }, otherKey).executeTask();
    }

    @Override
    public void loadWeddingResultPage(String otherKey, final String footfrist, final String tag) {
        new WeddingResultPageTask(otherKey,footfrist, new AsyncTaskCallback<MarryWeddingResultPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryWeddingResultPageResult result) {
                if (weddingResultPageView != null) {
                    weddingResultPageView.showWeddingResultPageTag(result,tag);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingResultPageView != null) {
                    weddingResultPageView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadIntroducePage(String otherKey) {
        // The introduce page result is routed to the payment view, so it shows only on a presenter
        // built with PaymentView.
        new MarryIntroducePageTask(otherKey, new AsyncTaskCallback<MarryIntroducePageResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryIntroducePageResult result) {
                if (paymentView != null) {
                    paymentView.showIntroducePage(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (paymentView != null) {
                    paymentView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadCurrentPage(String otherKey) {
        // Pair status goes to the current view's showCurrentResult; errors go to its showError.
        new MarryCurrentTask(otherKey, new AsyncTaskCallback<MarryCurrentResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryCurrentResult result) {
                if (currentView != null) {
                    currentView.showCurrentResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (currentView != null) {
                    currentView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadCandyPage(final int params) {
        // The page int is turned into text, so 3 becomes "3", and is sent with a fixed "20"; the
        // original int is then echoed to showCurrentPage so the view knows which page arrived.
        new MarryCurrentByPairTask(params + "", "20", new AsyncTaskCallback<MarryCurrentResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryCurrentResult result) {
                if (weddingCountView != null) {
                    weddingCountView.showCurrentPage(result, params);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingCountView != null) {
                    weddingCountView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadAppointmentPage(String otherKey) {
        // Appointment page data goes to the appointment view, which also receives reserve-payment
        // results.
        new MarryMakeAppointmentPageTask(otherKey,new AsyncTaskCallback<MarryMakeAppointmentPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryMakeAppointmentPageResult result) {
                if (appointmentView != null) {
                    appointmentView.showAppointmentPage(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (appointmentView != null) {
                    appointmentView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void updateWedding(final HashMap<String, String> params) {
        // Same map reading as checkWedding: id, key, value become nickid, op, key; an empty string
        // is passed as the fourth task argument.
        String nickid = params.get("id");
        String op = params.get("key");
        String key = params.get("value");
        new MarryWeddingUpdateTask(nickid, op, key, "", new AsyncTaskCallback<MarryWeddingUpdateResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryWeddingUpdateResult result) {
                // Fans out exactly like checkWedding, with the wedding and live buy scene views
                // again receiving the original params map.
                if (weddingView != null) {
                    weddingView.showWeddingUpdate(result, params);
                }
                if (liveBuySceneView!=null){
                    liveBuySceneView.showWeddingUpdate(result,params);
                }
                if (inviteVipView != null) {
                    inviteVipView.showWeddingUpdate(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingView != null) {
                    weddingView.showError(result);
                }
                if (liveBuySceneView!=null){
                    liveBuySceneView.showError(result);
                }
                if (inviteVipView != null) {
                    inviteVipView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadWeddingTags(String lifeTimeType, final String type) {
        new CommonTagLookupTask2(lifeTimeType, type, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (weddingResultPageView != null) {
                    weddingResultPageView.showWeddingResultTag(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingResultPageView != null) {
                    weddingResultPageView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void updateVipTags(final String id, String key, final String op) {
        // Guarded by its own static flag, vipDeleteChecking; while it is true, calls return
        // without sending a request.
        if (CheckMarryVipDeleteTask.vipDeleteChecking) {
            return;
        }
        CheckMarryVipDeleteTask.vipDeleteChecking = true;
        new CheckMarryVipDeleteTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (inviteVipView != null) {
                    inviteVipView.showVipTag(result, id, key, op);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (inviteVipView != null) {
                    inviteVipView.showError(result);
                }
            }
        }, id, key, op).executeTask();
    }

    @Override
    public void loadWeddingResultList(String coupleId) {
        // Uses the two-argument WeddingResultPageTask constructor, with no footfrist, and reports
        // through showWeddingResultPage rather than the tag variant.
        new WeddingResultPageTask(coupleId, new AsyncTaskCallback<MarryWeddingResultPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryWeddingResultPageResult result) {
                if (weddingResultPageView != null) {
                    weddingResultPageView.showWeddingResultPage(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (weddingResultPageView != null) {
                    weddingResultPageView.showError(result);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadVipTags(String otherKey) {
        // Same static-flag guard pattern: while MarryStatusConfirmTask.running is set, repeated
        // calls are dropped; the tag result goes to the current view's showTag.
        if (MarryStatusConfirmTask.running) {
            return;
        }
        MarryStatusConfirmTask.running = true;
        new MarryStatusConfirmTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (currentView != null) {
                    currentView.showTag(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (currentView != null) {
                    currentView.showError(result);
                }
            }
        }, otherKey).executeTask();
    }
}
