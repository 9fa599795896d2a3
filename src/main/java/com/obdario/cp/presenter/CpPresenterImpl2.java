/*
 * Turns each CP screen request into an asynchronous task and routes the task's result to the view
 * this presenter was built with. Each constructor stores one view in its own field and registers
 * itself on that view, so an instance serves one screen and the other view fields stay null. Every
 * callback checks its view field before delivering, which lets release() cut off late results by
 * nulling all fields. A few callbacks also touch singletons (message status, chat sending) before
 * or regardless of that check.
 */
package com.obdario.cp.presenter;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.cp.bean.CPSettingBean;
import com.obdario.cp.bean.CpGiftDataBean;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.cp.bean.CpTitleBean;
import com.obdario.cp.bean.result.CpAlbumConfigResult;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;
import com.obdario.cp.bean.result.CpClockResult;
import com.obdario.cp.bean.result.CpFromInviteResult;
import com.obdario.cp.bean.result.CpHistoryListResult;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.bean.result.CpRankDataResult;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.cp.bean.result.CpRelieveResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.bean.result.CpToInviteResult;
import com.obdario.cp.bean.result.CpValueDetailResult;
import com.obdario.cp.task.CpAlbumConfigTask;
import com.obdario.cp.task.CpAlbumPhotosTask;
import com.obdario.cp.task.CpClockTask;
import com.obdario.cp.task.CpGiftTask;
import com.obdario.cp.task.CpHistoryListTask;
import com.obdario.cp.task.CpHistoryPageTask;
import com.obdario.cp.task.CpHomeCoverUploadTask;
import com.obdario.cp.task.CpHomeDataTask;
import com.obdario.cp.task.CpInviteTask;
import com.obdario.cp.task.CpInviteTask2;
import com.obdario.cp.task.CpLevelTask;
import com.obdario.cp.task.CpRankDataTask;
import com.obdario.cp.task.CpRankTask;
import com.obdario.cp.task.CpRankTypeTask;
import com.obdario.cp.task.CpRelieveBeanTask;
import com.obdario.cp.task.CpRelieveTask;
import com.obdario.cp.task.CpRemindClockTask;
import com.obdario.cp.task.CpSettingTask;
import com.obdario.cp.task.CpSingleBeanTask;
import com.obdario.cp.task.CpTagTask;
import com.obdario.cp.task.CpValueDetailTask;
import com.obdario.cp.task.InviteTask;
import com.obdario.cp.task.LoveConfessionTask;
import com.obdario.cp.task.TitleTask;
import com.obdario.cp.utils.CpDialogManager;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

public class CpPresenterImpl2 implements CpPresenter {

    /**
     * One field per view type. Only the field matching the constructor used is assigned, and
     * release() nulls them all. A load method whose view field is null still runs its task but
     * discards the result.
     */
    private CpHomeView      homeView;
    private CpAlbumView     albumView;
    private CpRankTypeView  rankTypeView;
    private CpRankListView  rankDataView;
    private CpValueView     valueView;
    private CpFromInviteView fromInviteView;
    private CpInviteSucceedView inviteSucceedView;
    private CpHistoryListView  historyView;
    private CpConfessionView   confessionView;
    private CpRelieveView  relieveView;
    private CpLevelView    levelView;
    private CpTitleView  titleView;
    private CpGiftView  giftView;
    private CpSettingView settingView;
    private CpToInviteView  inviteView;
    /**
     * Holds the CpCancelView. Its only use is in checkHistoryList, which calls onCancelled when
     * the history comes back empty.
     */
    private CpCancelView  listView;
    private CpRankView rankView;

    /**
     * setPresenter(this) hands the view this instance so it can issue load calls. Results meant
     * for other view types are dropped by their null checks.
     */
    public CpPresenterImpl2(CpHomeView view) {
        homeView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpCancelView view) {
        listView = view;
        view.setPresenter(this);
    }
    /**
     * A rank-screen presenter receives rank beans from loadRankData and tag results from
     * loadCommonTags.
     */
    public CpPresenterImpl2(CpRankView view) {
        rankView = view;
        view.setPresenter(this);
    }

    /**
     * A title-screen presenter receives titles from loadTitle and, through loadCommonTags, tags
     * and tag errors.
     */
    public CpPresenterImpl2(CpTitleView view) {
        titleView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpFromInviteView view) {
        fromInviteView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpToInviteView view) {
        inviteView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpConfessionView view) {
        confessionView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpInviteSucceedView view) {
        inviteSucceedView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpHistoryListView view) {
        historyView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpSettingView view) {
        settingView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpRelieveView view) {
        relieveView = view;
        view.setPresenter(this);
    }

    public CpPresenterImpl2(CpLevelView view) {
        levelView = view;
        view.setPresenter(this);
    }
    /**
     * The album view is fed by two loaders, loadAlbumConfig and loadAlbumPhotos.
     */
    public CpPresenterImpl2(CpAlbumView view) {
        albumView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpGiftView view) {
        giftView = view;
        view.setPresenter(this);
    }

    public CpPresenterImpl2(CpValueView view) {
        valueView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpRankTypeView view) {
        rankTypeView = view;
        view.setPresenter(this);
    }
    public CpPresenterImpl2(CpRankListView view) {
        rankDataView = view;
        view.setPresenter(this);
    }
    /**
     * Nothing happens on start. Every request is triggered by an explicit load call from the view.
     */
    @Override
    public void start() {

    }

    /**
     * Passes the id straight to LoveConfessionTask. The error callback is empty, so a failed
     * request leaves the confession view unchanged.
     */
    @Override
    public void loadLoveConfession(String roomId) {
        new LoveConfessionTask(new AsyncTaskCallback<CpLoveConfessionResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpLoveConfessionResult result) {
                if (confessionView!=null){
                    confessionView.showConfession(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, roomId).execute(new String[0]);
    }
    @Override
    public void loadGiftData(String roomId) {
        new CpGiftTask(new AsyncTaskCallback<CpGiftDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpGiftDataBean result) {
                if (giftView!=null){
                    giftView.showGiftData(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, roomId).execute(new String[0]);
    }
    /**
     * One of four home-data loaders sharing CpHomeDataTask. This one sends cp_status along with
     * the user id and calls showHomeData. The others vary the extra task argument and the view
     * method they call.
     */
    @Override
    public void loadHomeData(String to_userid,String cp_status) {
        new CpHomeDataTask(new AsyncTaskCallback<CpHomeDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHomeDataResult result) {
                if (homeView!=null){
                    homeView.showHomeData(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_userid,cp_status).execute(new String[0]);
    }

    /**
     * CpSingleBeanTask receives only id. message is captured by the callback and echoed to
     * showSubmitSuccess, so the view shows the text it submitted, not anything from the response.
     * Both outcomes go to historyView.
     */
    @Override
    public void submitRequest(String id, String message) {
        new CpSingleBeanTask(new AsyncTaskCallback<BaseBean>(){

            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if(historyView != null){
                    historyView.showSubmitSuccess(message);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult e) {
                if(historyView != null){
                    historyView.showError(e);
                }
            }
        },id).execute(new String[0]);
    }
    /**
     * Sends only the user id. flag never reaches the task and is handed back unchanged with the
     * result so the view can tell which request this was; for example, true passed in yields
     * showHomeDataFlag(result, true).
     */
    @Override
    public void loadHomeDataWithFlag(String to_userid, boolean flag) {
        new CpHomeDataTask(new AsyncTaskCallback<CpHomeDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHomeDataResult result) {
                if (homeView!=null){
                    homeView.showHomeDataFlag(result,flag);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_userid).execute(new String[0]);
    }
    /**
     * Unlike most loaders here, failures are forwarded to valueView.showError. The task is
     * executed with a Void array, whereas most tasks here take a String array.
     */
    @Override
    public void loadValueDetail(String to_userid, int cp_status) {
        new CpValueDetailTask(new AsyncTaskCallback<CpValueDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpValueDetailResult result) {
                if(valueView != null){
                    valueView.showValueDetail(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult e) {
                if(valueView != null){
                    valueView.showError(e);
                }
            }
        },to_userid,cp_status).execute(new Void[0]);
    }
    /**
     * The page number and a fixed 20 are converted to strings for CpHistoryListTask. startPageNo
     * is handed back so the view knows which page arrived; for example, page 2 yields
     * showHistoryList(result, 2).
     */
    @Override
    public void loadHistoryPage(int startPageNo, String to_userid) {
        new CpHistoryListTask(new AsyncTaskCallback<CpHistoryListResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHistoryListResult result) {
                if(historyView != null){
                    historyView.showHistoryList(result,startPageNo);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult e) {
                if(historyView != null){
                    historyView.showError(e);
                }
            }
        },String.valueOf(startPageNo),String.valueOf(20),to_userid).execute(new String[0]);
    }

    /**
     * Nulls every view field so that callbacks finishing afterwards find no view and do nothing.
     * No task references are kept, so running tasks still complete. The side effects in
     * loadRelieveResult and loadRemindClock still happen after release.
     */
    @Override
    public void release() {
        homeView = null;
        fromInviteView = null;
        inviteView = null;
        confessionView = null;
        settingView = null;
        rankView = null;
        titleView = null;
        inviteSucceedView = null;
        relieveView = null;
        rankTypeView = null;
        rankDataView = null;
        historyView = null;
        listView = null;
        levelView = null;
        valueView = null;
        albumView = null;
        giftView = null;
    }
    @Override
    public void loadRelieveResult(String toUid) {
        new CpRelieveTask(new AsyncTaskCallback<CpRelieveResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRelieveResult result) {
                // The message-status update runs before, and independently of, the view check, so
                // it happens even after release(). It requires both the result and its data to be
                // non-null.
                if (result!=null && result.getData()!=null){
                    CpDialogManager.getInstance().updateCpMessageStatus(result.getData().getCp_msg_id(),"6","");
                }
                if (relieveView!=null){
                    relieveView.showRelieveResult(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, toUid).execute(new String[0]);
    }
    /**
     * Album settings only. Photos come from loadAlbumPhotos into the same view, and the two calls
     * are independent.
     */
    @Override
    public void loadAlbumConfig(String toUid) {
        new CpAlbumConfigTask(new AsyncTaskCallback<CpAlbumConfigResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpAlbumConfigResult result) {
                if (albumView!=null){
                    albumView.showAlbumConfig(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, toUid).execute(new Void[0]);
    }
    /**
     * Failures go to the view's dedicated onToInviteError rather than a generic showError.
     */
    @Override
    public void loadToInvite(String to_uid) {
        new InviteTask(new AsyncTaskCallback<CpToInviteResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpToInviteResult result) {
                if (inviteView!=null){
                    inviteView.showToInviteResult(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) {
                if (inviteView!=null){
                    inviteView.onToInviteError(e);
                }
            }
        }, to_uid).execute(new String[0]);
    }
    @Override
    public void loadCpSetting(String to_uid) {
        // Setting data goes to settingView on success. Failures are dropped.
        new CpSettingTask(new AsyncTaskCallback<CPSettingBean>() {
            @Override
            public void doAfterAscTaskSuccess(CPSettingBean result) {
                if (settingView!=null){
                    settingView.showSetting(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_uid).execute(new String[0]);
    }
    @Override
    public void loadInviteSucceed(String to_uid) {
        // Uses CpInviteTask, while loadFromInvite uses CpInviteTask2. Each reports to its own view
        // field.
        new CpInviteTask(new AsyncTaskCallback<CpInviteSucceedResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpInviteSucceedResult result) {
                if (inviteSucceedView!=null){
                    inviteSucceedView.showInviteSucceed(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_uid).execute(new String[0]);
    }
    /**
     * Same CpHomeDataTask with only the user id, delivered to showHomeSummary instead of
     * showHomeData.
     */
    @Override
    public void loadHomeSummary(String to_userid) {
        new CpHomeDataTask(new AsyncTaskCallback<CpHomeDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHomeDataResult result) {
                if (homeView!=null){
                    homeView.showHomeSummary(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_userid).execute(new String[0]);
    }
    @Override
    public void loadRankData(String to_userid) {
        // The rank bean goes to rankView, which is set only by the CpRankView constructor. Errors
        // are dropped.
        new CpRankTask(new AsyncTaskCallback<CpRankBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpRankBean result) {
                if (rankView!=null){
                    rankView.showRankBean(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_userid).execute(new String[0]);
    }
    @Override
    public void loadLevel(String to_uid, boolean loadTitle) {
        // CpLevelTask gets to_uid, and the result goes to levelView. Errors are dropped.
        new CpLevelTask(new AsyncTaskCallback<CpLevelBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpLevelBean result) {
                if (levelView!=null){
                    levelView.showLevel(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_uid).execute(new String[0]);
    }
    /**
     * clockViewId never goes to the task. It rides along in the callback so the view can match the
     * reply to the element that asked. The fixed "index" is passed as the task's second argument.
     */
    @Override
    public void loadClock(String to_uid, long clockViewId) {
        new CpClockTask(new AsyncTaskCallback<CpClockResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpClockResult result) {
                if (homeView!=null){
                    homeView.showClock(result,clockViewId);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) {
                if (homeView!=null){
                    // On failure, a non-empty message is toasted, then showClock receives null
                    // with the same id, so the view must accept a null result. Nothing is toasted
                    // once homeView is gone.
                    if (StringUtils2.isNotEmpty(e.getMessage())){
                        ToastUtils.show(e.getMessage());
                    }
                    homeView.showClock(null,clockViewId);
                }
            }
        }, to_uid,"index").execute(new String[0]);
    }
    @Override
    public void uploadHomeCover(String toUid, String path) {
        // path is used twice: it is sent to the upload task and, on success, formatted by
        // StringUtils2.formatRest into the result before the view sees it.
        new CpHomeCoverUploadTask(new AsyncTaskCallback<CpHomeCoverUploadResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHomeCoverUploadResult result) {
                if (homeView!=null){
                    // A null result skips the formatting but is still passed to showHomeCover.
                    if (result!=null){
                        result.setRest(StringUtils2.formatRest(path));
                    }
                    homeView.showHomeCover(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) {
                if (homeView!=null){
                    homeView.showError(e);
                }
            }
        }, toUid,path).execute(new String[0]);
    }
    @Override
    public void loadAlbumPhotos(String toUid) {
        // Photos go to albumView on success, and the error callback is empty. This is one of the
        // tasks run with a Void array.
        new CpAlbumPhotosTask(new AsyncTaskCallback<CpAlbumPhotosResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpAlbumPhotosResult result) {
                if (albumView!=null){
                    albumView.showAlbumPhotos(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, toUid).execute(new Void[0]);
    }
    @Override
    public void loadTitle(String toUid) {
        // The title bean goes to titleView. Tags for the same view come from loadCommonTags.
        new TitleTask(new AsyncTaskCallback<CpTitleBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpTitleBean result) {
                if (titleView!=null){
                    titleView.showTitle(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, toUid).execute(new String[0]);
    }
    @Override
    public void loadRankList(String to_userid, String rank_type, int page,int page_size) {
        new CpRankDataTask(new AsyncTaskCallback<CpRankDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRankDataResult result) {
                if (rankDataView != null) {
                    // Only a non-null result with non-null data reaches the view; otherwise a
                    // success is silently dropped. rank_type and page are echoed back so the view
                    // can place the rows; for example, type t and page 3 yield showRankList(t, 3,
                    // data).
                    if(result != null && result.getData() != null){
                        rankDataView.showRankList(rank_type,page,result.getData());
                    }
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) {
                if (rankDataView != null) {
                    rankDataView.showError(e);
                }
            }
        }, to_userid,rank_type,page,page_size).execute(new Void[0]);
    }

    @Override
    public void loadRemindClock(String toUid) {
        new CpRemindClockTask(new AsyncTaskCallback<CpRemindClockResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRemindClockResult result) {
                // The chat message from the reply is sent before the view check, so it goes out
                // even if the view was released. The view is then told via showRemindClock, and
                // failures reach showError.
                if (result!=null && result.getData()!=null){
                    ChatModuleManager.getInstance().sendCpMessage(result.getData().getMessage_info());
                }
                if (homeView!=null){
                    homeView.showRemindClock(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) {
                if (homeView!=null){
                    homeView.showError(e);
                }
            }
        }, toUid).execute(new String[0]);
    }

    @Override
    public void loadFromInvite(String to_uid) {
        // Uses CpInviteTask2, and the result goes to fromInviteView. Errors are dropped.
        new CpInviteTask2(new AsyncTaskCallback<CpFromInviteResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpFromInviteResult result) {
                if (fromInviteView!=null){
                    fromInviteView.showFromInvite(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_uid).execute(new String[0]);
    }
    @Override
    public void checkHistoryList() {
        // Runs CpHistoryListTask with fixed arguments 0 and 1 and an empty user id, only to test
        // whether the list is empty.
        new CpHistoryListTask(new AsyncTaskCallback<CpHistoryListResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHistoryListResult result) {
                if(listView != null){
                    // onCancelled fires only when the result and its data exist and the list is
                    // empty. A missing result or data, a non-empty list, or an error all do
                    // nothing.
                    if (result!=null && result.getData()!=null && ListUtils.isEmpty(result.getData().getList())){
                        listView.onCancelled();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult e) { }
        },String.valueOf(0),String.valueOf(1),"").execute(new String[0]);
    }
    @Override
    public void loadHistoryList(int startPageNo, String to_userid) {
        // Same arguments and view calls as loadHistoryPage, but through CpHistoryPageTask.
        new CpHistoryPageTask(new AsyncTaskCallback<CpHistoryListResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHistoryListResult result) {
                if(historyView != null){
                    historyView.showHistoryList(result,startPageNo);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) {
                if(historyView != null){
                    historyView.showError(e);
                }
            }
        },String.valueOf(startPageNo),String.valueOf(20),to_userid).execute(new String[0]);
    }
    @Override
    public void loadRelieve(String to_userid) {
        // Fetches the relieve bean for display. This is separate from loadRelieveResult, which
        // also updates the message status.
        new CpRelieveBeanTask(new AsyncTaskCallback<CpRelieveBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpRelieveBean result) {
                if (relieveView!=null){
                    relieveView.showRelieveBean(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_userid).execute(new String[0]);
    }
    @Override
    public void loadHomeDataFor(String to_userid,String action) {
        // action travels both to the task and back to showHomeDataFor, so the view can branch on
        // the action it requested.
        new CpHomeDataTask(new AsyncTaskCallback<CpHomeDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHomeDataResult result) {
                if (homeView!=null){
                    homeView.showHomeDataFor(result,action);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_userid,action).execute(new String[0]);
    }

    @Override
    public void loadRankTypes(String to_userid) {
        // Rank types go to rankTypeView. The task runs with a Void array, and errors are dropped.
        new CpRankTypeTask(new AsyncTaskCallback<CpRankTypeResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRankTypeResult result) {
                if (rankTypeView!=null){
                    rankTypeView.showRankType(result);
                }
            }
            @Override
            public void doAfterAscTaskError(NetResult e) { }
        }, to_userid).execute(new Void[0]);
    }

    @Override
    public void loadCommonTags(String to_userid,HashMap<String,String> option) {
        // The one loader that serves two views. Whichever of rankView or titleView this instance
        // holds receives the tags, and only rankView also gets option back. option is also sent to
        // the task, and errors go to showError on whichever view is held.
        new CpTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if(rankView != null){
                    rankView.showTags(result, option);
                }
                if (titleView!=null){
                    titleView.showTags(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult e) {
                if (titleView!=null){
                    titleView.showError(e);
                }
                if(rankView != null){
                    rankView.showError(e);
                }
            }
        }, to_userid,option).execute(new String[0]);
    }
}
