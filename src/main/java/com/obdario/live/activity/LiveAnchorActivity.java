/*
 * Runs the anchor's live room: a setup screen with title, share and beauty controls, then the
 * pushed stream, mic-link and PK sessions layered on a two-page pager. A start click calls
 * loadLiveParams, and onDataLoaded turns the 101 reply into a LiveRoomEntity, starts pushing
 * through LiveStreamController and shows the room. Local broadcasts drive sessions: liveConference
 * goes through startSelfLive, and anchorPk and anchorGotoPk go through readyStartPk, layoutPkView
 * and handlePkStateChange, which bind the remote view and start the media relay. stopLiveSession
 * clears the isSelfLive/isPkActive flags, unbinds and drops the relay, and reportLiveEnd sets
 * exitHandled so the end is reported only once.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.JsonUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.BaseShareActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.InteractGiftUserBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.InteractGiftManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.beauty.BeautyManager;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.view.dialog.InvitePkBottomDialog;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.RtcEventListener;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.yxplayer.YxPlayerHelper;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.RealNameTipsDialog;
import com.obdario.live.task.ConfigStringTask;
import com.obdario.live.task.ContentTask;
import com.obdario.live.task.ParamsRequestTask;
import com.obdario.live.task.RandomPkStartTask;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveMicLayout;
import com.obdario.live.view.LivePkLayout;
import com.obdario.live.view.LiveThreeFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.marry.activity.MarryLiveSettingDialogActivity;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.FetchMarryLiveSetTask;
import com.obdario.marry.task.MarryWeddingUpdateTask;
import com.obdario.marry.view.MarryLiveView;
import com.obdario.marry.view.dialog.MarryLiveExitTipsDialog;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.share2.ShareUtils;
import com.obdario.R;
import com.tencent.tauth.Tencent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播间 - 主播端
 */
@EventBusEnabled
public class LiveAnchorActivity extends BaseShareActivity
        implements DataCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {

    // ======================================================================
    // region 字段声明
    // ======================================================================

    // ---------- 直播模式 ----------
    private String liveModel            = "3";
    /**
     * liveModel drives the stream calls, while configLiveModel keeps the configured mode after the
     * marriage override and YxPlayerHelper.normalize, and schedulePkSei, isYxCdnAnchor and
     * pkLayout.resetPkLayout read it instead. parseIntentExtras sets both to the same value, so
     * the "3" defaults only matter before it runs.
     */
    private String configLiveModel      = "3";
    /**
     * Set in onResume and cleared in onPause and onDestroy; openRingImage and the
     * nearby_EVENT_CODE_013 handler act only while it is true.
     */
    protected boolean resumed;

    // ---------- UI 视图 ----------
    private EditText              inputText;
    /**
     * initStartButton and onNewIntent disable it with a loading label; only a 103 reply that
     * carries live_share_main enables it again.
     */
    private Button                startLiveButton;
    /**
     * Hidden together with placeholderLayout once showLiveRoom or applyMarryPreviewState reveals
     * the pager.
     */
    private View                  coverView;

    /**
     * Gets the click listener only when BeautyUtils.isBeautyEnabled() is true; otherwise
     * initStartButton hides it.
     */
    private LinearLayout          beautyEntryLayout;
    /**
     * Shown by showTopInfo on pager page 0 or by the liveShowWatermark broadcast, hidden on page 1
     * and by liveLoadingHideWatermark; initView moves it below the status bar.
     */
    private LinearLayout          topInfoLayout;
    private LinearLayout          secondaryInfoLayout;
    /**
     * Besides showing the anchor name, a non-null value tells finish and onDestroy that initView
     * ran, since onCreate can finish before init when the launch is blocked.
     */
    private TextView              nameText;

    /**
     * Filled from the address field of a 103 reply.
     */
    private TextView              addressText;

    /**
     * onClick unchecks the other three boxes when one is clicked, and the start button reads them
     * in the order QQ, Qzone, WeChat friend, WeChat circle, so the first checked one decides
     * shareType.
     */
    private CheckBox              wechatCheck;
    private CheckBox              wechatFriendCheck;
    private CheckBox              qqCheck;
    private CheckBox              qzoneCheck;

    /**
     * Hosts the beauty config fragment while it is open; onBackPressed skips releaseLive while
     * this container is visible.
     */
    private FrameLayout           beautyContainer;

    /**
     * Shown until the room is revealed; showLiveRoom and applyMarryPreviewState hide it.
     */
    private RelativeLayout        placeholderLayout;
    /**
     * Holds the two pages from fragments; initView starts it hidden on page 1, and
     * liveViewPagerScroll broadcasts lock or unlock swiping except in marriage preview.
     */
    private CustomViewPager       viewPager;
    /**
     * Reconnect animation toggled by showReconnecting and hideReconnecting from publish state
     * events.
     */
    private LiveLoadingFrameLayout loadingLayout;
    /**
     * layoutPkView sets its outer top and height; it is shown only when pkPosition is 1 and hidden
     * by stopLiveSession and by the PK-mode re-layout in readyStartPk.
     */
    private PKBgNewView           pkBackgroundView;
    private LivePkLayout          pkLayout;
    private FrameLayout           contentOverlay;

    /**
     * Local preview target handed to liveManager.setUserData; initView takes the container in YX
     * and the plain anchor view otherwise, and leaves it null in marriage preview until
     * setPreviewView supplies one.
     */
    private View                  pkAnchorView;
    /**
     * Target for the remote stream in bindPullStream: the mic view during mic-link and the PK vice
     * view during PK, using the container variants in YX and Agora.
     */
    private View                  activeVideoView;
    private LiveMicLayout         micLayout;

    // ---------- 核心管理器 ----------
    private com.faceunity.nama.a  beautyHandle;
    private BeautyManager         beautyManager;
    /**
     * Created in init through initLiveManager and nulled by destroyLiveManager; almost every
     * stream method returns early when it is null, so calls after release do nothing.
     */
    private LiveStreamController  liveManager;
    /**
     * Remote stream being played; liveConference and readyStartPk rebuild it with only a stream
     * id, and bindPullStream and unbindPullStream use it.
     */
    private StreamInfo            liveStreamInfo;
    /**
     * Beauty callback bound to beautyHandle; init builds it and stopLiveSession rebuilds it after
     * restoring the YX CDN push.
     */
    public ResultCallback         beautyCallback;

    // ---------- 对话框 ----------
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Created on the first 304 reply and reused for later ones.
     */
    private RealNameTipsDialog    realNames;
    /**
     * Created on first use by showAgreementConfirm and reused afterwards.
     */
    private CustomObdarioDialogs  confirmDialogs;

    // ---------- 直播数据 ----------
    private LiveRoomEntity        liveRoomEntity;

    // ---------- 状态标志 ----------
    public boolean                isSelfLive;
    /**
     * isSelfLive marks a mic-link and isPkActive a PK; startSelfLive, readyStartPk and
     * stopLiveSession are the shown setters, and they keep at most one of the two true.
     */
    public boolean                isPkActive;
    /**
     * Set by reportLiveEnd and never cleared here; once set, releaseLive no longer calls
     * stopLiveSession, so the end is reported once.
     */
    public boolean                exitHandled;

    // ---------- 麦位关闭按钮区域 ----------
    private int                   micCloseWidth;
    /**
     * Bounds of the mic close button in window pixels, measured by dispatchTouchEvent while either
     * cached size is 0 or less and reused after that.
     */
    private int                   micCloseHeight;
    private int                   micCloseX;
    private int                   micCloseY;
    /** 最近一次抬起是否落在关闭麦位按钮上 */
    private boolean               micCloseTouched;

    // ---------- 分享 ----------
    private ShareEntity           shareEntity;

    // ---------- 业务标志 ----------
    private int     shareType = 0;
    /**
     * isServicePk comes from the servicePk extra and makes reportLiveEnd call endServicePk(1)
     * instead of ContentTask; isMarryPreview comes from its own extra and switches on every
     * marriage-preview branch.
     */
    private boolean isServicePk = false, isMarryPreview = false;
    /**
     * Parsed from the marrySetLiveBean extra JSON and replaced by each successful
     * marryPreviewRefresh fetch.
     */
    private MarrySetLiveBean marrySetLiveBean = null;
    /**
     * Read from the intent only in marriage preview; used by FetchMarryLiveSetTask and
     * MarryWeddingUpdateTask.
     */
    private String marryId        = "", marryParams = "";

    /** 上次切回 CDN 推流的时间戳（ms），避免短时间内显示重连 */
    private long   lastReconnectMillis = 0L;

    /**
     * Read from the pk_position preference in init (default 0) and updated by a 103 reply; the
     * value 1 makes layoutPkView show pkBackgroundView and pass true to setupPkLayout.
     */
    private int pkPosition;

    /**
     * Index 0 holds an EmptyFragment and index 1 a ContentFragment once initView runs; most
     * methods cast index 1 to ContentFragment directly, so they need initView to have run.
     */
    Fragment[] fragments  = new Fragment[2];

    /** PK 对方用户ID */
    public String  pkUserId      = "";
    /** PK 对方房间ID（MediaRelay 目标） */
    public String  pullRoomId    = "";
    /** PK 对方房间token */
    public String  pullRoomToken = "";
    /** 当前 PK MediaRelay 已连接的目标房间ID */
    private String relayRoomId        = "";
    /** 收到 destRoomId 但 RTC 未就绪时挂起，加入频道后重试 */
    private String pendingRelayRoomId = "";
    /**
     * Counts delayed relay retries; retryPkRelay stops at 20, and startPkMediaRelay and
     * onJoinChannel reset it.
     */
    private int    relayRetryCount    = 0;
    /** 结束 PK 时需恢复 CDN 推流 */
    private boolean switchedFromCdn   = false;

    /** PK 对方流ID */
    public String pullUserId   = "";

    /** 最近一次 PK 推送中的 other_live_mode */
    private String otherLiveMode = "";

    /** 是否已收到 PK 推送 */
    public boolean pkPushReceived = false;
    /** 当前 PK SEI 正在重试上报的 streamId */
    private String pkSeiStreamId = "";

    /** 结婚预览正在拉取配置，避免重复请求 */
    private boolean marryFetching = false;

    // ---------- RTC 回调 ----------

    /** RTC 事件监听 */
    private final RtcEventListener rtcEventListener = new RtcEventListener(){
        @Override
        public void onUserJoined(long uid) {
            // Only the remote stream being played matters: its id, parsed as a long, must equal
            // uid or the join is ignored. initLiveManager registers this listener only in YX mode.
            if (liveStreamInfo==null) return;
            if (StringUtil2.parseLong(liveStreamInfo.getStreamId())!=uid) return;
            if(activeVideoView!=null) activeVideoView.setVisibility(View.VISIBLE);
            // During PK the PK view is revealed; during a mic-link the mic layout refreshes its
            // visibility instead.
            if (isPkActive) {
                pkLayout.showPkView();
            } else if (isSelfLive) {
                micLayout.refreshVisibility();
            }
        }

        @Override
        public void onJoinChannel(int result, long channel, long uid, long elapsed) {
            Logger.errorTagged("LiveAnchorActivity","onJoinChannel result="+result+", onPk="+isPkActive+", pendingPkRelayRoomId="+pendingRelayRoomId+", switchedFromCdn="+switchedFromCdn);
            // A non-zero result is treated as a failed join and changes nothing.
            if (result!=0) return;
            // PK 期间加入频道后恢复挂起的跨房间转发
            if (isPkActive&&!StringUtils2.isEmpty(pendingRelayRoomId)) {
                // Resetting the counter gives the pending relay a fresh run of up to 20 retries
                // now that the channel is joined.
                relayRetryCount=0;
                startPkMediaRelay(pendingRelayRoomId);
            }
        }

        @Override
        public void onMuteChanged(boolean mute) {
        }

        @Override
        public void onUserLeft(long uid) {
        }
    };

    /** 发布流状态监听 */
    private StreamStateCallback publishStateListener = new StreamStateCallback() {
        @Override
        public void onStreamState(StreamInfo stream, StreamState event, int errorCode, String description) {
            Logger.errorTagged("LiveAnchorActivity", "publishStreamStateListener ====> " + event + "," + errorCode + "," + description);
            switch (event) {
                case RECONNECTING: {
                    // Reconnect events within 3 s of a CDN restore in stopLiveSession are dropped;
                    // with lastReconnectMillis at t, a RECONNECTING at t+2000 ms is ignored and
                    // one at t+3500 ms shows the animation. The check applies only once
                    // lastReconnectMillis is above 0.
                    if (lastReconnectMillis > 0L && System.currentTimeMillis() - lastReconnectMillis <= 3000L) {
                        return;
                    }
                    showReconnecting();
                    break;
                }
                // RECONNECTED, DISCONNECT and CONNECTED all hide the reconnect animation.
                case RECONNECTED:
                case DISCONNECT:
                case CONNECTED: {
                    hideReconnecting();
                    break;
                }
                case ERROR: {
                    // A publish error ends any mic-link or PK with a report but without the CDN
                    // restore, then closes the page; stopLiveSession clears the flags first, so
                    // releaseLive inside finish does not stop it again.
                    if (isSelfLive || isPkActive) {
                        stopLiveSession(true, false);
                    }
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /** 拉流状态监听 */
    private StreamStateCallback pullStateListener = (stream, event, errorCode, description) -> {
        switch (event) {
            case ERROR: {
                // Pull errors outside a session are ignored; inside one, the session ends with a
                // report and with straight set, so the CDN-restore branch of stopLiveSession can
                // run.
                if (!isSelfLive && !isPkActive) {
                    break;
                }
                stopLiveSession(true, true);
                break;
            }
            case FIRSTFRAME: {
                // On the first remote frame a mic-link refreshes the mic layout, and a PK shows
                // the PK view.
                if (isSelfLive) {
                    micLayout.refreshVisibility();
                    break;
                }
                if (isPkActive) {
                    // Inside this lambda, this is the activity, so both runnables receive
                    // LiveAnchorActivity; they run 200 ms after the first frame, the first one
                    // only in PK mode outside YX.
                    if (LivePkManager.getInstance().isPkMode() && !YxPlayerHelper.isYx(liveModel)) {
                        pkLayout.postDelayed(new AnchorRefreshTask(this), 200L);
                    }
                    pkLayout.showPkView();
                    if (LivePkManager.getInstance().isPkMode()) {
                        pkLayout.postDelayed(new PendingFragmentRefresh(this), 200L);
                    }
                }
                break;
            }
            default:
                break;
        }
    };

    /** 音量状态监听 */
    private StatsCallback statsListener = new StatsCallback() {
        @Override
        public void onStats(double voiceLevel, String streamId) {
            // Registered through setRenderer only in marriage preview; each voice level goes with
            // its stream id to the marriage view when it exists.
            MarryLiveView marryLiveView=getMarryLiveView();
            if(marryLiveView != null) {
                marryLiveView.onVolumeChanged(voiceLevel, streamId);
            }
        }
    };

    /**
     * 主播端广播接收器：处理 PK、麦位、摄像头、结婚预览等事件。
     */
    private BroadcastReceiver liveReceiver = new BroadcastReceiver() {
        // Registered with RECEIVER_NOT_EXPORTED in registerLiveReceiver and unregistered in
        // onDestroy; each action is handled on its own and unlisted actions are ignored.
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.liveViewPagerScroll.equals(intent.getAction())) { //设置左右滑动
                if (isMarryPreview) {
                    return;     //结婚预览不需要
                }
                // A missing extra counts as swiping allowed.
                boolean mycar_scroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(mycar_scroll);
                }
            } else if (BroadcastActions.startLive.equals(intent.getAction())) {
                // shareType above 0 means the start click sent a share instead of requesting; the
                // start request runs now and loadLiveParams resets shareType to 0.
                if(shareType>0){
                    loadLiveParams();
                }
            } else if (BroadcastActions.liveShowWatermark.equals(intent.getAction())) {
                showTopInfo();
            } else if (BroadcastActions.liveLoadingHideWatermark.equals(intent.getAction())) {
                topInfoLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.liveSwitchCamera.equals(intent.getAction())) {
                switchCamera();
            } else if (BroadcastActions.liveConference.equals(intent.getAction())) {
                // Starts a mic-link: only when the room exists, liveStreamInfo is rebuilt for the
                // remote user and startSelfLive binds it.
                String streamId = intent.getStringExtra("stream_id");
                String userId = intent.getStringExtra("userid");
                if (liveRoomEntity != null && StringUtils2.isNotEmpty(liveRoomEntity.roomid)) {
                    // YX plays by user id when one is given and other modes by the stream id; e.g.
                    // YX with userid 42 and stream_id s1 plays 42, any other mode plays s1.
                    String playId = YxPlayerHelper.isYx(liveModel)
                            && StringUtils2.isNotEmpty(userId) ? userId : streamId;
                    StreamInfo.Builder builder = StreamInfo.builder();
                    builder.setStreamId(playId);
                    liveStreamInfo = builder.build();
                    startSelfLive();
                }
                // PK mode is cleared after the mic-link attempt, whether or not the room existed.
                if (LivePkManager.getInstance().isPkMode()) {
                    LivePkManager.getInstance().clear();
                }
            } else if (BroadcastActions.liveSetMirror.equals(intent.getAction())) {
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                setVideoMirrorNew(isMirror);
            } else if (BroadcastActions.liveSetAudio.equals(intent.getAction())) {      //设置麦克风
                boolean isOpenAudio = intent.getBooleanExtra("isOpenAudio", true);
                setLiveAudio(isOpenAudio);
            } else if (BroadcastActions.liveSetVideo.equals(intent.getAction())) {      //设置视频
                boolean isOpenVideo = intent.getBooleanExtra("isOpenVideo", true);
                setLiveVideo(isOpenVideo);
            } else if (BroadcastActions.closeMic.equals(intent.getAction())) {
                if (isSelfLive || isPkActive) {
                    stopLiveSession(true, true);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                }
            } else if (BroadcastActions.anchorGotoPk.equals(intent.getAction())) {
                // Unlike anchorPk, this path does not check for a running mic-link or PK before
                // calling readyStartPk.
                String streamId = intent.getStringExtra("stream_id");
                String roomid = intent.getStringExtra("roomid");
                otherLiveMode = StringUtil2.nullToEmpty(intent.getStringExtra("other_live_mode"));
                pullUserId = streamId;
                pullRoomId = roomid;
                pullRoomToken = intent.getStringExtra("roomtoken");
                syncPkUserId();
                readyStartPk(streamId, roomid);
            } else if (BroadcastActions.anchorPk.equals(intent.getAction())) {
                // A PK push is ignored while a mic-link or PK is already running.
                if (isPkActive || isSelfLive) {
                    return;
                }
                pkPushReceived = true;
                otherLiveMode = StringUtil2.nullToEmpty(intent.getStringExtra("other_live_mode"));
                pullUserId = intent.getStringExtra("stream_id");
                pullRoomId = intent.getStringExtra("roomid");
                pullRoomToken = intent.getStringExtra("roomtoken");
                // The bean is optional; without it pkUserId is emptied so syncPkUserId can fill it
                // from the mic user in YX mode.
                PkPushBean pkPushBean = (PkPushBean) intent.getSerializableExtra("pkPushBean");
                if (pkPushBean != null) {
                    pkUserId = pkPushBean.getUserid();
                } else {
                    pkUserId = "";
                }
                syncPkUserId();
                // Exceptions from the fragment's PK-push handling are swallowed so the PK still
                // starts below.
                try {
                    if (fragments[1] instanceof ContentFragment) {
                        if (pkPushBean != null) ((ContentFragment) fragments[1]).setPkPushBean(pkPushBean);
                        ((ContentFragment) fragments[1]).onPkPush();
                    }
                } catch (Exception e) {
                }

                readyStartPk(pullUserId, pullRoomId);
                // The PK mode clear runs after readyStartPk, which has already read isPkMode() for
                // its layout and for handlePkStateChange.
                if (LivePkManager.getInstance().isPkMode()) LivePkManager.getInstance().clear();

            } else if (BroadcastActions.inviteePkBean.equals(intent.getAction())) {
                // 收到PK邀请 (the inviter's own screen skips it): accept or refuse it on InvitePkBottomDialog
                InvitePkReceiverBean invitation = (InvitePkReceiverBean) intent.getSerializableExtra("InvitePkReceiverBean");
                // The dialog needs a room; setSource tags it with this room id before the
                // invitation is bound.
                if (invitation != null && liveRoomEntity != null && !liveRoomEntity.roomid.equals(invitation.getFrom_roomid())) {
                    InvitePkBottomDialog invitePkDialog = new InvitePkBottomDialog(LiveAnchorActivity.this);
                    invitePkDialog.setSource(liveRoomEntity.roomid);
                    invitePkDialog.bindData(invitation);
                    invitePkDialog.show();
                }
            } else if (BroadcastActions.liveCloseBeauty.equals(intent.getAction())) {
                // Closing beauty brings back the title input that the beauty button hid, and hides
                // the container.
                inputText.setVisibility(View.VISIBLE);
                LiveFragmentNavigator.dismissBeautyConfig(getSupportFragmentManager(), null);
                beautyContainer.setVisibility(View.GONE);
            } else if (BroadcastActions.liveViewRestart.equals(intent.getAction())) {
                // During PK the fragment refreshes the room and restarts PK; otherwise, if pull
                // parameters remain, readyStartPk replays the last pull user and room.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                if (isPkActive) {
                    try {
                        if (fragments[1] instanceof ContentFragment) {
                            ((ContentFragment) fragments[1]).refreshRoom();
                            ((ContentFragment) fragments[1]).restartPk();
                        }
                    } catch (Exception e) {

                    }
                } else if (hasPullStream()) {
                    // Uses the pull ids kept from the last PK push and clears PK mode afterwards,
                    // as anchorPk does.
                    readyStartPk(pullUserId, pullRoomId);
                    if (LivePkManager.getInstance().isPkMode()) LivePkManager.getInstance().clear();
                }
            } else if (BroadcastActions.liveViewAgain.equals(intent.getAction())) {
                // Handled exactly like liveViewRestart.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                if (isPkActive) {
                    try {
                        if (fragments[1] instanceof ContentFragment) {
                            ((ContentFragment) fragments[1]).refreshRoom();
                            ((ContentFragment) fragments[1]).restartPk();
                        }
                    } catch (Exception e) {

                    }
                } else if (hasPullStream()) {
                    readyStartPk(pullUserId, pullRoomId);
                    if (LivePkManager.getInstance().isPkMode()) LivePkManager.getInstance().clear();
                }
            } else if (BroadcastActions.marryPreviewRefresh.equals(intent.getAction())) {
                // marryFetching blocks a second fetch until the first ends in success, in error,
                // or finds the activity gone.
                if (marryFetching) {
                    return;
                }
                if (isMarryPreview) {
                    marryFetching = true;
                    // 重新拉取结婚直播配置
                    new FetchMarryLiveSetTask(new AsyncTaskCallback<MarrySetLiveBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(MarrySetLiveBean marrySetLiveBean) {
                            // If the activity is gone the result is dropped, but the flag still
                            // clears.
                            if (DeviceHelper.isActivityGone(LiveAnchorActivity.this)) {
                                marryFetching = false;
                                return;
                            }
                            // Stores the new settings and hands them to the content fragment with
                            // refresh set to true.
                            LiveAnchorActivity.this.marrySetLiveBean = marrySetLiveBean;
                            ((ContentFragment) fragments[1]).setMarrySetLiveBean(marrySetLiveBean, true);
                            marryFetching = false;
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult netResult) {
                            marryFetching = false;
                        }
                    }, marryId, marryParams).execute();
                }
            } else if (BroadcastActions.marryShowStartDialog.equals(intent.getAction())) {
                // Only the marriage preview handles this popup.
                if (!isMarryPreview) {
                    return;
                }
                final String dataJson = intent.getStringExtra("dataJson");
                if (StringUtils2.isNotEmpty(dataJson)) {
                    final MarryPopupBean marryPopupBean = new GsonParser().parse(dataJson, MarryPopupBean.class);
                    if (marryPopupBean != null && ActivityStack.getInstance().getTopActivity() != null) {
                        // The dialog is anchored on the top activity, and only when that is this
                        // room or the marriage setting dialog activity.
                        final Activity topActivity = ActivityStack.getInstance().getTopActivityRef().get();
                        if (topActivity instanceof LiveAnchorActivity || topActivity instanceof MarryLiveSettingDialogActivity) {
                            MarryLiveExitTipsDialog marryLiveExitTipsDialog = new MarryLiveExitTipsDialog(topActivity);
                            marryLiveExitTipsDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                                @Override
                                public void onResult(int code) {

                                }

                                @Override
                                public void onResultWithData(int code, Object data) {
                                    if (data instanceof  String) {
                                        String url = (String) data;
                                        if (url.startsWith("obdario://live")) {
                                            LiveAnchorActivity.this.finish();
                                            if (topActivity instanceof MarryLiveSettingDialogActivity) {
                                                topActivity.finish();
                                            }
                                            ConfigResponseParser.openLink(url+"&unCheckLive=1", LiveAnchorActivity.this);
                                        } else {
                                            ConfigResponseParser.openLink(url, LiveAnchorActivity.this);
                                        }
                                    }
                                }
                            });
                            marryLiveExitTipsDialog.setTipsData(marryPopupBean);
                            marryLiveExitTipsDialog.show();
                        }
                    }
                }
            }

        }
    };

    // endregion

    // ======================================================================
    // region 显示/展示相关
    // ======================================================================

    /** 显示顶部主播信息栏 */
    private void showTopInfo() {
        // Reads the anchor name from the fragment's room info; missing info or an empty name
        // clears the label. The secondary info row is hidden whenever the top bar shows.
        LiveRoomInfo liveRoomInfo = ((ContentFragment) fragments[1]).getRoomInfo();
        if (liveRoomInfo != null) {
            nameText.setText(StringUtil2.isEmpty(((ContentFragment) fragments[1]).getRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getRoomInfo().getUsername());
        } else {
            nameText.setText("");
        }
        topInfoLayout.setVisibility(View.VISIBLE);
        secondaryInfoLayout.setVisibility(View.GONE);
    }

    /** 是否有有效的拉流参数 */
    private boolean hasPullStream(){
        // Valid only when pullRoomId is set and the mode-specific id from resolvePullStreamId is
        // not empty.
        if (StringUtils2.isEmpty(pullRoomId)) return false;
        String streamId = resolvePullStreamId(pullUserId,pullRoomId);
        return StringUtils2.isNotEmpty(streamId);
    }

    /** 未勾选协议时的二次确认 */
    private void showAgreementConfirm(final String tag_confirm,String tips_tag ){
        // The one dialog is reused; its message puts tips_tag under a fixed prompt.
        if (confirmDialogs == null) {
            confirmDialogs = new CustomObdarioDialogs(this);
        }
        confirmDialogs.setMessage("请确认已经认真阅读并同意\n" + tips_tag);
        confirmDialogs.setButtonTexts("同意并继续", "不同意", null);
        confirmDialogs.setTitle("温馨提示");
        confirmDialogs.show();
        // Agree opens tag_confirm as a link; disagree closes the whole room.
        confirmDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (dialogPick, customDialog, obj, clickFlag) -> {
            if (DialogEnum.DialogPick.ok == dialogPick) {
                ConfigResponseParser.openLink(tag_confirm, LiveAnchorActivity.this);
            } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                finish();
            }
        });
    }

    /** 结婚预览：直接显示直播画面 */
    private void applyMarryPreviewState() {
        // Marriage preview shows the pager right away with an empty room id, without waiting for a
        // created room.
        if (isMarryPreview) {
            if (fragments[1] instanceof ContentFragment) {
                ((ContentFragment) fragments[1]).setRoomId("");
            }
            viewPager.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    //endregion

    // ======================================================================
    // region 流状态回调
    // ======================================================================

    /** 连麦就绪:绑定拉流 + PK 时启动 MediaRelay + 刷新内容 */
    private void onStreamReady() {
        // Non-PK-mode path, also reached from readyStartPk: binds the remote view, starts the
        // relay only when isPkActive is set, then refreshes the room.
        bindPullStream();
        resetPreviewState();
        if (isPkActive) {
            startPkMediaRelay(pullRoomId);
        }
        if (fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).refreshRoom();
        }
    }

    /** 销毁直播管理器 */
    private void destroyLiveManager() {
        // A second call finds liveManager null, logs and returns, so releaseLive and onDestroy can
        // both call it.
        if (liveManager == null) {
            Logger.errorTagged("LiveAnchorActivity", "destroyLiveManager: LiveManager是NULL对象");
            return;
        }
        // 结婚预览关闭时恢复默认状态
        if (isMarryPreview) {
            // Marriage preview sets the two controller switches that setLiveAudio and setLiveVideo
            // use back to true before release.
            liveManager.setFlashEnabled(true);
            liveManager.setMirror(true);
        }
        Logger.errorTagged("LiveAnchorActivity", "销毁 LiveManager >>>>>>>>>>>>>> ");
        liveManager.release();
        liveManager = null;
        // The shared holder set by initLiveManager no longer points at the released controller.
        CurrentStreamHolder.setCurrent(null);
    }

    /** PK 开始:绑定拉流、启动 MediaRelay、延迟上报 SEI */
    private void onPkStarted() {
        // PK-mode path: binds the remote view and starts the relay without checking isPkActive,
        // then schedules the start_pk SEI 1 s later unless in Agora mode.
        bindPullStream();
        startPkMediaRelay(pullRoomId);
        resetPreviewState();
        if (!YxPlayerHelper.isAgora(liveModel)) {
            schedulePkSei("start_pk", 1000L);
        }
        if (fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).refreshRoom();
        }
    }

    //endregion

    // ======================================================================
    // region PK 相关
    // ======================================================================

    /**
     * 启动 RTC MediaRelay 将本端视频流转发到对方房间（仅 YX/声网模式有效）。
     *
     * @param destRoomId 对方 PK 房间 ID
     */
    private void startPkMediaRelay(String destRoomId) {
        Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay enter destRoomId="+destRoomId+", pullRoomId="+pullRoomId+", onPk="+isPkActive+", yxCdnAnchor="+isYxCdnAnchor());
        // The relay exists only in YX and Agora modes; each guard below logs and returns, and only
        // the liveManager.a() check leaves state behind.
        if (!YxPlayerHelper.isYx(liveModel) && !YxPlayerHelper.isAgora(liveModel)) {
            Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay skip: not YX/Agora liveModel="+liveModel);
            return;
        }

        if (liveManager==null || liveRoomEntity == null) {
            Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay skip: liveManager or mLiveRoomEntity is null");
            return ;
        }
        if (StringUtils2.isEmpty(destRoomId)) {
            Logger.errorTagged("LiveAnchorActivity", "startPkMediaRelay skip: destRoomId empty");
            return ;
        }
        // A relay to the anchor's own room is refused.
        if (destRoomId.equals(liveRoomEntity.roomid)) {
            Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay skip: destRoomId equals own roomId=" + liveRoomEntity.roomid);
            return ;
        }
        // When liveManager.a() returns false, the destination is parked in pendingRelayRoomId and
        // retryPkRelay is scheduled; onJoinChannel also resumes it.
        if (!liveManager.a()) {
            pendingRelayRoomId = destRoomId;
            Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay skip: RTC未连接, pending="+pendingRelayRoomId);
            retryPkRelay();
            return;
        }
        // A second request for the room already relayed changes nothing.
        if (StringUtils2.isNotEmpty(relayRoomId) && relayRoomId.equals(destRoomId)) {
            Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay skip: already relay to "+relayRoomId);
            return ;
        }
        pendingRelayRoomId = "";
        relayRetryCount = 0;
        // The old relay is dropped before the token check, so a missing token below leaves no
        // relay running.
        resetPkRelay();  //清除上次转发
        String roomToken = liveRoomEntity.roomtoken;
        if (StringUtils2.isEmpty(roomToken)) {
            Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay skip: roomtoken empty");
            return ;
        }
        // Agora relays with the other room's token from the PK push; YX keeps the own room token,
        // which must be non-empty in both modes to get here.
        if (YxPlayerHelper.isAgora(liveModel)) {
            roomToken = pullRoomToken;  //声网用对方房间token
        }
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(destRoomId);
        builder.setStreamToken(roomToken);
        StreamInfo relayStream = builder.build();
        Logger.errorTagged("LiveAnchorActivity","startPkMediaRelay call startMediaReplay destRoomId="+destRoomId);
        // The relay starts through startPlayback with the destination room as stream id;
        // relayRoomId is recorded only after the call.
        liveManager.startPlayback(relayStream);
        relayRoomId      = destRoomId;
    }

    /** 开始推流 */
    private void startPublishStream() {
        if (liveManager == null) {
            Logger.errorTagged("LiveAnchorActivity", "startPublishStreamInternalNew: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged("LiveAnchorActivity", "开始推流 >>>>>>>>>>>>>> ");
        // Loading is dismissed and the room shown only when startPushStream reports that the push
        // started.
        if (!startPushStream()) {
            return;
        }
        Logger.errorTagged("LiveAnchorActivity", "开始成功 >>>>>>>>>>>>>> ");
        dismissLoading();
        showLiveRoom();
    }

    /** 绑定拉流源到当前活动视频预览视图 */
    private void bindPullStream() {
        if (liveManager !=null && liveStreamInfo != null && activeVideoView != null) {
            if (YxPlayerHelper.isYx(liveModel)) {
                liveManager.setSessionExtra(liveStreamInfo, activeVideoView);
            } else {
                liveManager.setSessionTag(liveStreamInfo, activeVideoView);
            }
        }
    }

    // endregion

    // ======================================================================
    // region 直播管理器
    // ======================================================================

    /** 启动推流 */
    private boolean startPushStream() {
        // Returns false without a controller, or with a toast when the room or its roomid or the
        // user id is missing; otherwise true once resumeSession has been called.
        if (liveManager == null) {
            return false;
        }
        if (this.liveRoomEntity == null) {
            dismissLoading();
            ToastUtils.show("创建房间失败");
            return false;
        } else {
            String roomId = this.liveRoomEntity.roomid;
            String access_token = this.liveRoomEntity.roomtoken;
            // The push URL is used only in YX; other modes push by room id and token.
            String rtc_url= YxPlayerHelper.isYx(liveModel)?this.liveRoomEntity.push_url:"";
            String userId = AppSession.getInstance().getUserId();
            String msgroomid = this.liveRoomEntity.roomid;
            Logger.errorTagged("LiveAnchorActivity","开始推流 >>>>>>>>>>> "+roomId+","+userId+","+msgroomid+","+rtc_url);
            if (roomId==null||userId==null||msgroomid==null) {
                dismissLoading();
                ToastUtils.show("创建房间失败");
                return false;
            } else {
                StreamInfo stream;
                RoomUser user = new RoomUser(roomId,userId);
                StreamInfo.Builder builder = StreamInfo.builder();
                if (YxPlayerHelper.isYx(liveModel)) {
                    builder.setStreamUrl(rtc_url);
                }
                builder.setStreamId(msgroomid);
                builder.setStreamToken(access_token);
                // CDN mode is chosen when push_method equals StreamMode.CDN's value; otherwise the
                // builder's default mode stays.
                if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                    builder.setStreamMode(StreamMode.CDN);
                }
                stream        = builder.build();
                // setRecordListener receives the room and user pair before resumeSession starts
                // the stream.
                liveManager.setRecordListener(user);
                liveManager.resumeSession(stream);
            }
        }
        return true;
    }

    //endregion

    // ======================================================================
    // region 广播注册
    // ======================================================================

    private void registerLiveReceiver() {
        // Every action handled by liveReceiver has to be added here, or its broadcast never
        // arrives.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveViewPagerScroll);
        filter.addAction(BroadcastActions.startLive);
        filter.addAction(BroadcastActions.liveShowWatermark);
        filter.addAction(BroadcastActions.liveLoadingHideWatermark);
        filter.addAction(BroadcastActions.liveSwitchCamera);
        filter.addAction(BroadcastActions.liveConference);
        filter.addAction(BroadcastActions.liveSetMirror);
        filter.addAction(BroadcastActions.liveSetAudio);
        filter.addAction(BroadcastActions.liveSetVideo);
        filter.addAction(BroadcastActions.closeMic);
        filter.addAction(BroadcastActions.anchorGotoPk);
        filter.addAction(BroadcastActions.anchorPk);
        filter.addAction(BroadcastActions.inviteePkBean);
        filter.addAction(BroadcastActions.liveViewRestart);
        filter.addAction(BroadcastActions.liveViewAgain);
        filter.addAction(BroadcastActions.liveCloseBeauty);
        filter.addAction(BroadcastActions.marryPreviewRefresh);
        filter.addAction(BroadcastActions.marryShowStartDialog);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; onDestroy unregisters it.
        ContextCompat.registerReceiver(this, liveReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    //endregion

    // ======================================================================
    // region 初始化
    // ======================================================================

    /** 从 Intent 提取结婚预览参数和直播模式 */
    private void parseIntentExtras() {
        // Has to run before init, since initView and initLiveManager branch on isMarryPreview and
        // liveModel.
        isServicePk = getIntent().getBooleanExtra("servicePk", false);
        isMarryPreview = getIntent().getBooleanExtra("isMarryPreview", false);
        if (isMarryPreview) {
            String marrySetLiveBeanJson = getIntent().getStringExtra("marrySetLiveBean");
            marryId     = getIntent().getStringExtra("marryId");
            marryParams = getIntent().getStringExtra("marryParams");
            if (StringUtils2.isNotEmpty(marrySetLiveBeanJson)) {
                marrySetLiveBean = new GsonParser().parse(marrySetLiveBeanJson, MarrySetLiveBean.class);
            }
        }
        // The app config gives the default mode; a marriage preview with its own marry_live_model
        // overrides it.
        configLiveModel = ApplicationBase.getAfterBean().getLive_model();
        if (isMarryPreview && marrySetLiveBean != null
                && marrySetLiveBean.getData() != null && StringUtils2.isNotEmpty(marrySetLiveBean.getData().getMarry_live_model())) {     //结婚直播使用单独的模式
            configLiveModel = marrySetLiveBean.getData().getMarry_live_model();
        }
        // Both mode fields end up holding the normalized value.
        configLiveModel = YxPlayerHelper.normalize(configLiveModel);
        liveModel = configLiveModel;
    }

    //endregion

    // ======================================================================
    // region 业务方法
    // ======================================================================

    /**
     * PK SEI 上报，每 200ms 重试一次，直到 retry 次数用完或 streamId 被替换。
     */
    private void retryPkSei(final int retry, final String streamId) {
        // Stops when PK mode ends, when the retries run out, or when a newer schedulePkSei has
        // replaced pkSeiStreamId.
        if (!LivePkManager.getInstance().isPkMode()) {
            return;
        }
        if (retry < 0) {
            return;
        }
        if (!streamId.equals(pkSeiStreamId)) {
            return;
        }
        if (liveManager == null || liveRoomEntity == null || pkBackgroundView == null) {
            return;
        }
        // Each round posts one runnable 200 ms later; with retry 15 the runnables for 15 down to 0
        // each send once, 16 sends over 3.2 s. A runnable already posted still sends once after
        // the id is replaced, because only the next round checks it.
        pkBackgroundView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liveManager == null || liveRoomEntity == null || pkBackgroundView == null) {
                    return;
                }
                retryPkSei(retry - 1,streamId);
                // Sends roomid_streamId; for example room 1001 and start_pk give 1001_start_pk.
                liveManager.setStreamUrl(liveRoomEntity.roomid+"_"+streamId);
            }
        }, 200L);
    }

    //endregion

    // ======================================================================
    // region Helpers
    // ======================================================================

    /** 获取 MarryLiveView（通过 ContentFragment） */
    private MarryLiveView getMarryLiveView() {
        // Null when page 1 is not a ContentFragment.
        if (fragments[1] instanceof ContentFragment) {
            return ((ContentFragment) fragments[1]).getMarryView();
        }
        return null;
    }

    /** 解析拉流目标流 ID：声网用房间号，YX 用 pkUserId，否则用流ID */
    private String resolvePullStreamId(String pullUserId, String pullRoomId) {
        // Agora plays the other room by room id, YX by pkUserId, ignoring the pullUserId argument,
        // and other modes by pullUserId; e.g. pullUserId s9, room r3 and pkUserId u7 give r3, u7
        // or s9.
        if (YxPlayerHelper.isAgora(liveModel)) {
            return pullRoomId;
        }
        return YxPlayerHelper.isYx(liveModel)?pkUserId:pullUserId;
    }

    /** 清除 MediaRelay 转发 */
    private void resetPkRelay() {
        // Pending state is always cleared; the controller is called only when a relay was recorded
        // in YX or Agora mode.
        pendingRelayRoomId = "";
        relayRetryCount = 0;

        if ((YxPlayerHelper.isYx(liveModel) || YxPlayerHelper.isAgora(liveModel)) && liveManager != null
                && !StringUtils2.isEmpty(relayRoomId)) {
            // Calls liveManager.switchCamera() and then forgets relayRoomId, so startPkMediaRelay
            // will accept the same room again.
            liveManager.switchCamera();
            relayRoomId = "";
        }

    }

    /** 解绑拉流 */
    private void unbindPullStream() {
        // YX removes the session and other modes stop playback; without a controller or a remote
        // stream nothing happens.
        if (liveManager ==null|| liveStreamInfo == null) {
            return;
        }
        if (YxPlayerHelper.isYx(liveModel)) {
            liveManager.removeSession(liveStreamInfo);
        } else {
            liveManager.stopPlayback(liveStreamInfo);
        }
    }

    /** 切换摄像头（前 ↔ 后） */
    private void switchCamera() {
        if (liveManager == null) {
            Logger.errorTagged("LiveAnchorActivity", "switchCameraNew: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged("LiveAnchorActivity", "切换摄像头 >>>>>>>>>>>>>> ");
        // The camera switch goes to liveManager.initialize().
        liveManager.initialize();
    }

    /** 显示直播间画面（隐藏占位图） */
    private void showLiveRoom() {
        // Runs on the UI thread and does nothing once the activity is finishing or destroyed; it
        // gives the fragment the roomid returned by DeviceUiUtils.decrypt, replacing the value set
        // before decryption in onDataLoaded.
        runOnUiThread(() -> {
            if (this.isFinishing() || this.isDestroyed()) {
                return;
            }
            if (fragments[1] instanceof ContentFragment) {
                ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
            }
            viewPager.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        });
    }

    //endregion

    // ======================================================================
    // region 初始化子方法
    // ======================================================================

    /** 创建 LiveStreamController 并配置推流参数 */
    private void initLiveManager() {
        // Built from the application context with the current liveModel; both stream listeners are
        // attached before startPush.
        liveManager = new LiveStreamController(getApplicationContext(), liveModel ,false,true);
        liveManager.setPrimaryHandler(publishStateListener);
        liveManager.setSecondaryHandler(pullStateListener);
        // Marriage preview also gets voice levels through setRenderer, and YX marriage preview
        // forces setFrontCamera(true).
        if (isMarryPreview) {
            liveManager.setRenderer(statsListener);     //获取音量大小，结婚显示用
            if (YxPlayerHelper.isYx(liveModel)) {
                liveManager.setFrontCamera(true);
            }
        }
        liveManager.setBeautyConfig(LiveListFragment.beautyConfig, beautyManager);
        // Push starts here with the app-wide live config; setTorchEnabled(true) is the same call
        // setVideoMirrorNew uses for the mirror flag.
        liveManager.startPush(ApplicationBase.getLiveConfig(), false);
        liveManager.setTorchEnabled(true);
        // YX marriage preview skips binding here; setPreviewView binds its view later.
        if (!isMarryPreview||!YxPlayerHelper.isYx(liveModel)) {
            liveManager.setUserData(pkAnchorView);
        }
        // Published through CurrentStreamHolder until destroyLiveManager clears it.
        CurrentStreamHolder.setCurrent(liveManager);
        // Only Agora and YX take a beauty handle; otherwise it stays null and onMessageEvent skips
        // gift effects.
        if (YxPlayerHelper.isAgora(liveModel)||YxPlayerHelper.isYx(liveModel)) {
            beautyHandle = liveManager.getBeautyEffect();
        }
        // RTC events such as joins and channel results are listened to only in YX mode.
        if (YxPlayerHelper.isYx(liveModel)) {
            liveManager.setEventHandler(rtcEventListener);
        }
    }

    /** 隐藏重连动画 */
    private void hideReconnecting() {
        // The view changes run on the UI thread, whichever thread the publish callback arrives on.
        runOnUiThread(() -> {
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.stopLoading();
        });
    }

    /** 显示重连动画 */
    private void showReconnecting() {
        runOnUiThread(() -> {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.startLoading();
        });
    }

    /** 初始化麦位视图 */
    private void attachMicView() {
        // Picks the mic texture view in plain modes and its container in YX and Agora, then hides
        // the fragment's info layout.
        micLayout.showConnecting(true,liveModel);
        if (!YxPlayerHelper.isAgora(liveModel) && !YxPlayerHelper.isYx(liveModel)) {
            activeVideoView = micLayout.getMicTextureView();
        } else {
            activeVideoView = micLayout.getMicTextureViewContain();
        }
        ((ContentFragment) fragments[1]).getInfoLayout().setVisibility(View.GONE);
    }

    /** 开始连麦 */
    private void startSelfLive() {
        // Needs both the controller and the remote stream that liveConference set; otherwise
        // nothing changes.
        if (liveManager == null) {
            return;
        }
        if (liveStreamInfo == null) {
            return;
        }
        // Flags switch to mic-link before binding, so onStreamReady skips the relay.
        isSelfLive  = true;
        isPkActive  = false;
        attachMicView();
        onStreamReady();
    }

    /** YX 模式下 pkUserId 为空时从界面读取麦上用户ID */
    private void syncPkUserId() {
        // Only YX plays by pkUserId, so only YX fills an empty one from the fragment's mic user; a
        // non-empty value is kept.
        if (!YxPlayerHelper.isYx(liveModel)) return;
        if (StringUtils2.isNotEmpty(pkUserId)) return;
        if (fragments[1] instanceof ContentFragment) {
            String micUserId = ((ContentFragment) fragments[1]).getMicUserId();
            if (StringUtils2.isNotEmpty(micUserId)) pkUserId = micUserId ;
        }
    }

    /** RTC 未就绪时每 500ms 重试 MediaRelay，最多 20 次 */
    private void retryPkRelay() {
        // Gives up when nothing is pending or after 20 scheduled retries, about 10 s at 500 ms
        // each.
        if(StringUtils2.isEmpty(pendingRelayRoomId) || relayRetryCount>=20) {
            if (relayRetryCount >= 20) {
                Logger.errorTagged("LiveAnchorActivity", "startPkMediaRelay retry give up, pending=" + pendingRelayRoomId);
            }
            return;
        }
        relayRetryCount++;
        // On the main looper the retry is dropped if the PK ended or the pending room was cleared;
        // if liveManager.a() still returns false another round is scheduled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isPkActive || StringUtils2.isEmpty(pendingRelayRoomId)) return;
            if (liveManager==null) return;
            if (liveManager.a()) startPkMediaRelay(pendingRelayRoomId);
            else retryPkRelay();
        }, 500L);
    }

    /** 关页时:停止直播会话 + 释放直播管理器 */
    private void releaseLive() {
        // Stops a running session only if reportLiveEnd has not run yet, and without the CDN
        // restore, since the controller is destroyed right after.
        if ((isSelfLive || isPkActive) && !exitHandled) {
            stopLiveSession(true, false);
        }
        destroyLiveManager();
    }

    /**
     * 延迟发送 PK SEI；delayMills 不大于 0 时立即发送。
     */
    private void schedulePkSei(String streamId,long delayMills){
        // SEI goes out only in PK mode with SEI enabled; in YX against an other_live_mode of 3,
        // yx_can_use_pk_sei must also not be 0.
        if (!LivePkManager.getInstance().isPkMode()) return;
        if(!LivePkManager.getInstance().isSeiEnabled()) return;
        // YX 模式下对方为 other_live_mode=3 且配置不允许 SEI 时跳过
        if (YxPlayerHelper.isYx(configLiveModel)) {
            if("3".equals(otherLiveMode)) {
                String yxCanUseSei = ApplicationBase.getAfterBean().getYx_can_use_pk_sei();
                if ("0".equals(yxCanUseSei)) {
                    return;
                }
            }
        }
        // pkSeiStreamId is replaced when the runnable runs, not when it is scheduled, so a delayed
        // start_pk that fires later supersedes an earlier end_pk.
        Runnable retrySei = () -> {
            pkSeiStreamId = streamId;
            retryPkSei(15,streamId);
        };

        // A delay of 0 or less runs the first round at once.
        if (delayMills > 0L) {
            pkLayout.postDelayed(retrySei, delayMills);
        } else {
            retrySei.run();
        }
    }

    //设置音频
    private void setLiveAudio(boolean isOpenAudio) {
        if (liveManager == null) {
            Logger.errorTagged("LiveAnchorActivity", "setLiveAudio: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged("LiveAnchorActivity", "设置直播麦克风 >>>>>>>>>>>>>> "
                + isOpenAudio);
        // The microphone flag goes to liveManager.setFlashEnabled, and the marriage view follows
        // it.
        liveManager.setFlashEnabled(isOpenAudio);
        MarryLiveView marryLiveView = getMarryLiveView();
        if (marryLiveView != null) {
            marryLiveView.setLiveAudio(isOpenAudio);
        }
    }
    //设置是否显示视频画面
    private void setLiveVideo(boolean isOpenVideo) {
        if (liveManager == null) {
            Logger.errorTagged("LiveAnchorActivity", "setLiveVideo: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged("LiveAnchorActivity", "设置直播视频 >>>>>>>>>>>>>> "
                + isOpenVideo);
        // The video flag goes to liveManager.setMirror, and the marriage view updates the anchor
        // state.
        liveManager.setMirror(isOpenVideo);
        MarryLiveView marryLiveView = getMarryLiveView();
        if (marryLiveView != null) {
            marryLiveView.updateAnchorState(isOpenVideo, true);
        }
    }

    //设置镜像
    private void setVideoMirrorNew(boolean isMirror) {
        if (liveManager == null) {
            Logger.errorTagged("LiveAnchorActivity", "setVideoMirrorNew: LiveManager是NULL对象");
            return;
        }
        Logger.errorTagged("LiveAnchorActivity", "设置镜像 >>>>>>>>>>>>>> "
                + isMirror);
        // The mirror flag goes to liveManager.setTorchEnabled.
        liveManager.setTorchEnabled(isMirror);
    }

    //endregion

    // ======================================================================
    // region Dialog shows
    // ======================================================================

    /**
     * 显示实名认证提示对话框。
     *
     * <p>勾选同意后直接跳转，否则先展示二次确认弹窗。</p>
     *
     * @param jsonObject 响应 JSON，含 "popup" 字段
     */
    private void showRealNameTips(JSONObject jsonObject) {
        // The popup needs at least two buttons: entry 1 supplies the confirm text and link tag,
        // entry 0 the cancel text.
        if (jsonObject.has("popup")) {
            String popupJson = jsonObject.optString("popup");
            if (StringUtils2.isEmpty(popupJson)) {
                return;
            }
            final DialogButton button = new GsonParser().parse(popupJson, DialogButton.class);
            if (button != null && button.getButton() != null) {
                if (realNames == null) {
                    realNames = new RealNameTipsDialog(this);
                }
                // The link tag of button 1 is copied onto the DialogButton itself, which the
                // confirm handler reads.
                button.setTag(button.getButton().get(1).getTag());
                realNames.bindButton(button);
                realNames.setTitle("温馨提示");
                realNames.setButtonTexts(button.getButton().get(1).getText(), button.getButton().get(0).getText(), null);
                realNames.show();
                realNames.setDialogType(DialogEnum.DialogType.ok_cancel, (dialogPick, customDialog, obj, clickFlag) -> {
                    if (DialogEnum.DialogPick.ok == dialogPick) {
                        // With the agreement box checked the link opens straight away; otherwise
                        // showAgreementConfirm asks once more. Cancel closes the room.
                        if (realNames.getCheckBox().isChecked()) {
                            ConfigResponseParser.openLink(button.getTag(), LiveAnchorActivity.this);
                        } else {
                            showAgreementConfirm(button.getTag(),button.getTips_tag());
                        }

                    } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                        finish();
                    }
                });
            }
        }

    }
    /** 显示结束直播确认对话框 */
    private void showEndLiveDialog() {
        final LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitleText("温馨提示");
        liveTipsFragmentDialog.setContentText("亲，你确定要结束直播？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setConfirmText("确定");
        liveTipsFragmentDialog.setCallback(new LiveTipsFragmentDialog.Callback() {
            @Override
            public void onConfirm(String content) {

                // Room status 10 also opens the ending page for this room before the end is
                // reported and the room closes.
                if ("10".equals(((ContentFragment) fragments[1]).getRoomStatus()) && liveRoomEntity != null && !StringUtil2.isEmpty(liveRoomEntity.roomid)) {
                    Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                    intent.putExtra("roomid", liveRoomEntity.roomid);
                    startActivity(intent);
                }

                // reportLiveEnd sets exitHandled first, so the releaseLive inside finish does not
                // stop the session again.
                reportLiveEnd();
                finish();
            }

            @Override
            public void cancel() {

            }

        });
        liveTipsFragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 显示响应 JSON 中 popup 字段配置的不可取消对话框。
     *
     * @param jsonObject 响应 JSON，含 "popup" 字段
     */
    private void showPopupFromJson(JSONObject jsonObject){
        if (jsonObject.has("popup")) {
            String popupJson = jsonObject.optString("popup");
            if (StringUtils2.isEmpty(popupJson)) {
                return;
            }
            final DialogButton button = new GsonParser().parse(popupJson, DialogButton.class);
            if (button != null && button.getButton() != null) {
                // Forces status 1 before DialogButtonHandler shows it; the dialog, when one is
                // created, cannot be cancelled.
                button.setStatus("1");
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.showDialog(this, 1, "", button);
                if (dialogButtonHandler.dialog != null) {
                    dialogButtonHandler.dialog.setCancelable(false);
                }
            }
        }
    }

    /**
     * 切换拉流线路。
     *
     * @param lineType 线路参数
     * @return true=已调用切线路
     */
    public boolean switchPullLine(boolean lineType) {
        // Returns false without a controller or when resolvePullStreamId yields nothing; otherwise
        // the controller switches that stream's line.
        if (liveManager ==null) return false;
        String playStreamId = resolvePullStreamId(pullUserId,pullRoomId);
        if(StringUtils2.isNotEmpty(playStreamId)){
            liveManager.switchLine(playStreamId,lineType);
            return true;
        }
        return false;
    }

    /**
     * 隐藏加载进度对话框。
     */
    public void dismissLoading() {
        // Posted to the UI thread; a dialog never created is skipped.
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @param isOnPK true=开始 PK；false=开始连麦
     */
    public void handlePkStateChange(boolean isOnPK) {
        // readyStartPk passes isPkMode(): PK mode starts relay and SEI, otherwise the mic-link
        // style setup runs.
        if (isOnPK) {
            onPkStarted();
        } else {
            onStreamReady();
        }
    }

    /**
     * 结束直播上报。
     */
    public void reportLiveEnd() {
        // An active PK in PK mode reports with the other room id; otherwise a non-empty room
        // reports alone or, for a service PK, ends it through the fragment. Nothing is reported
        // when the fragment has no room id.
        if (LivePkManager.getInstance().isPkMode() && isPkActive && !StringUtil2.isEmpty(((ContentFragment) fragments[1]).getRoomId())) {
            new ContentTask(this, ((ContentFragment) fragments[1]).getRoomId(), pullRoomId).execute();
        } else if (!StringUtil2.isEmpty(((ContentFragment) fragments[1]).getRoomId())) {
            if (!isServicePk) {
                new ContentTask(this, ((ContentFragment) fragments[1]).getRoomId(), "").execute();
            } else {
                ((ContentFragment) fragments[1]).endServicePk(1);
            }
        }

        // An open random PK also runs RandomPkStartTask.
        if (LivePkManager.getInstance().randomPkOpen) {
            new RandomPkStartTask(null).execute();
        }
        // Marked handled even when nothing was reported.
        exitHandled = true;
    }

    /**
     * 尝试显示直播间关闭确认弹窗。
     * @return true 表示已显示 close_live_popup 弹窗，false 表示继续默认逻辑
     */
    public boolean showCloseConfirmPopup() {
        // Needs close_live_popup with at least two buttons; entry 1 is the confirm button and
        // entry 0 the cancel button, and a false return lets callers fall back to
        // showEndLiveDialog.
        if (liveRoomEntity != null &&
                liveRoomEntity.close_live_popup != null &&
                ListUtils.isNotEmpty(liveRoomEntity.close_live_popup.getButton()) &&
                liveRoomEntity.close_live_popup.getButton().size() >= 2) {

            final DialogButton close_dailog = liveRoomEntity.close_live_popup;
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);

            customObdarioDialogs.setTitle("温馨提示");
            customObdarioDialogs.setCanceledOnOutside(false);
            customObdarioDialogs.setMessage(StringUtils2.nullToEmpty(close_dailog.getContent()));          //内容
            customObdarioDialogs.setButtonTexts(close_dailog.getButton().get(1).getText(),
                    close_dailog.getButton().get(0).getText(),
                    null);
            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, customDialog, data, flag) -> {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    if ("obdario://tag_confirm".equals(close_dailog.getButton().get(1).getTag())) {
                        if ("10".equals(((ContentFragment) fragments[1]).getRoomStatus())) {
                            if (liveRoomEntity != null && !StringUtil2.isEmpty(liveRoomEntity.roomid)) {
                                Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                                intent.putExtra("roomid", liveRoomEntity.roomid);
                                startActivity(intent);
                            }
                        }
                        reportLiveEnd();
                        finish();
                    } else if (!"obdario://close".equals(close_dailog.getButton().get(1).getTag())) {
                        ConfigResponseParser.openLink(close_dailog.getButton().get(1).getTag(), LiveAnchorActivity.this);
                    }
                } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    if ("obdario://tag_confirm".equals(close_dailog.getButton().get(0).getTag())) {
                        if ("10".equals(((ContentFragment) fragments[1]).getRoomStatus())) {
                            if (liveRoomEntity != null && !StringUtil2.isEmpty(liveRoomEntity.roomid)) {
                                Intent endingIntent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                                endingIntent.putExtra("roomid", liveRoomEntity.roomid);
                                startActivity(endingIntent);
                            }
                        }
                        reportLiveEnd();
                        finish();
                    } else if (!"obdario://close".equals(close_dailog.getButton().get(0).getTag())) {
                        ConfigResponseParser.openLink(close_dailog.getButton().get(0).getTag(), LiveAnchorActivity.this);
                    }
                }
            });
            customObdarioDialogs.show();
            return true;
        }
        return false;
    }

    //endregion

    // ======================================================================
    // region Getters
    // ======================================================================

    /**
     * 获取内容 {@link ContentFragment}。
     *
     * @return 内容 Fragment
     */
    public ContentFragment getContentFragment() {
        // Cast without a check; valid only after initView.
        return (ContentFragment) fragments[1];
    }

    /**
     * 获取内容覆盖层 {@link FrameLayout}。
     *
     * @return 内容覆盖层
     */
    public FrameLayout getContentOverlay() {
        return contentOverlay;
    }

    /**
     * 停止连麦/PK:解绑拉流 + 重置标志位 + 释放 MediaRelay，必要时恢复 CDN 推流。
     */
    public void stopLiveSession(boolean isEnd,boolean straight) {
        // isEnd reports the end first; straight allows the CDN restore below, except in Agora
        // mode.
        if (isEnd) {
            reportLiveEnd();
        }
        boolean requestLiveSei = false;
        // Flags drop before any cleanup, so code that reads them during the cleanup sees no
        // session.
        isSelfLive      = false;
        isPkActive      = false;
        // Without a controller only the views and the fragment are reset.
        if (liveManager == null) {
            micLayout.hideView();
            pkBackgroundView.setVisibility(View.GONE);
            pkLayout.resetPkLayout(configLiveModel);
            if (fragments[1] instanceof ContentFragment) {
                ((ContentFragment) fragments[1]).onPkStopped();
            }
            showLiveRoom();
            return;
        }
        unbindPullStream();
        resetPkRelay();
        micLayout.hideView();
        pkBackgroundView.setVisibility(View.GONE);
        pkLayout.resetPkLayout(configLiveModel);
        if (fragments[1] instanceof ContentFragment) {
            ((ContentFragment) fragments[1]).onPkStopped();
        }
        showLiveRoom();
        // The room is refreshed again 1 s later unless the activity is going away.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                ((ContentFragment) fragments[1]).refreshRoom();
            }
        }, 1000L);

        // The CDN restore runs only with straight set, outside Agora and with a room; YX that left
        // CDN gets the full stream back with token and URL.
        if ((YxPlayerHelper.isAgora(liveModel) ? false : straight) && liveRoomEntity != null) {
            // switchedFromCdn is reset here so this restore happens once.
            if (YxPlayerHelper.isYx(liveModel) && switchedFromCdn) {   //恢复 CDN 推流
                switchedFromCdn = false;
                liveRoomEntity.push_method = StreamMode.CDN.getValue();
                StreamInfo.Builder builder = StreamInfo.builder();
                builder.setStreamId(liveRoomEntity.roomid);
                builder.setStreamToken(liveRoomEntity.roomtoken);
                builder.setStreamUrl(liveRoomEntity.push_url);
                builder.setStreamMode(StreamMode.CDN);
                StreamInfo stream = builder.build();
                Logger.errorTagged("LiveAnchorActivity", "stopMicPk restore CDN push roomId=" + liveRoomEntity.roomid);
                liveManager.resumeSession(stream);
                // Marks the restore time so RECONNECTING events in the next 3 s are ignored, then
                // sends end_pk at once.
                lastReconnectMillis = System.currentTimeMillis();
                schedulePkSei("end_pk", 0L);
                requestLiveSei=true;
            } else if(StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                // A room that pushes by CDN is resumed with only its room id; the preview rebind
                // below is requested only in YX.
                StreamInfo.Builder builder = StreamInfo.builder();
                builder.setStreamId(liveRoomEntity.roomid);
                builder.setStreamMode(StreamMode.CDN);
                StreamInfo stream = builder.build();
                liveManager.resumeSession(stream);
                lastReconnectMillis = System.currentTimeMillis();
                schedulePkSei("end_pk", 0L);
                requestLiveSei=YxPlayerHelper.isYx(liveModel);
            } else {
                // Rooms that don't push by CDN only send end_pk, 1 s later.
                schedulePkSei("end_pk", 1000L);
            }
        }

        // In YX a restored push also rebinds the local preview and beauty; otherwise the existing
        // RTC preview is left as is.
        if (YxPlayerHelper.isYx(liveModel) && liveManager != null && pkAnchorView != null) {
            // 恢复本地预览
            if(requestLiveSei){
                liveManager.setUserData(pkAnchorView);
                liveManager.setBeautyConfig(LiveListFragment.beautyConfig, beautyManager);
                beautyHandle = liveManager.getBeautyEffect();
                beautyCallback = BeautyUtils.createBeautyCallback(null, beautyHandle);
            }else {
                Logger.errorTagged("LiveAnchorActivity", "stopMicPk skip startPreview: pure YX RTC keep local preview");
            }
        }


    }

    /**
     * 获取 PK 背景视图的外部高度。
     */
    public int getPkOutHeight() {
        // Valid after layoutPkView has set the height.
        return pkBackgroundView.getOutHeight();
    }

    /**
     * 获取当前拉流显示的视图。
     */
    public View getPkViceView() {
        return activeVideoView;
    }

    public LiveRoomEntity getLiveRoomEntity() {
        return liveRoomEntity;
    }

    /**
     * 页面在前台时打开图片页。
     *
     * @param path 图片数据
     * @return 是否已打开
     */
    public boolean openRingImage(final String path) {
        // Opens only while resumed; the start is posted to the UI thread and true returns at once.
        if (resumed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LiveAnchorActivity.this, RingImageActivity.class);
                    intent.putExtra("KEY_DATA", path);
                    startActivity(intent);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * 设置本地预览 TextureView。
     *
     * @param pkAnchorView 用于本地预览的 TextureView
     */
    public void setPreviewView(TextureView pkAnchorView) {
        // The view is stored even without a controller, so a later init can bind it.
        this.pkAnchorView = pkAnchorView;
        if(liveManager == null) return;
        // YX marriage preview forces the front camera before binding, as initLiveManager does.
        if(isMarryPreview && YxPlayerHelper.isYx(liveModel)) liveManager.setFrontCamera(true);
        liveManager.setUserData(this.pkAnchorView);
    }

    // endregion

    // ======================================================================
    // region DataCallback
    // ======================================================================

    /**
     * 处理网络请求返回结果。
     *
     * @param what 请求类型：103=开播参数，101=创建房间，102=进入直播间，1000=配置
     * @param hash 返回数据
     */
    @Override
    public void onDataLoaded(int what, Map<String, Object> hash) {
        // 103 closes loading, then applies each present field of data, caching several in
        // preferences.
        if (103 == what) {
            dismissLoading();
            String content = (String) hash.get("resultStr");
            if (!StringUtil2.isNotEmpty(content)) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parse(content, false);
            if (jsonObject == null) {
                return;
            }
            // errno 0 is success; any other value shows the reply's content as a toast.
            if ("0".equals(jsonObject.optString("errno"))) {
                JSONObject jObject = jsonObject.optJSONObject("data");
                if (jObject == null) {
                    return;
                }
                if (jObject.has("address")) {
                    addressText.setText(jObject.optString("address"));
                }
                if (jObject.has("gifid")) {
                    ((ContentFragment) fragments[1]).setGiftId(jObject.optString("gifid"));
                }
                if (jObject.has("follow_time")) {
                    PreferenceUtils.putInt("sticker_follow_time", jObject.optInt("follow_time"));
                }
                if (jObject.has("getliveusers_refresh")) {
                    PreferenceUtils.putInt("getliveusers_refresh", jObject.optInt("getliveusers_refresh"));
                }
                if (jObject.has("msgprice")) {
                    ((ContentFragment) fragments[1]).setMsgPrice(jObject.optString("msgprice"));
                }

                // Kept in pkPosition and in the preference so later PK layouts use it.
                if (jObject.has("pk_position")) {
                    try {
                        pkPosition = jObject.optInt("pk_position");
                        PreferenceUtils.putInt("pk_position", pkPosition);
                    } catch (Exception e) {

                    }
                }
                if (jObject.has("mycar")) {
                    JSONObject car = jObject.optJSONObject("mycar");
                    if (car != null) {
                        LiveCar mycar = new LiveCar();
                        if (car.has("gifttype")) {
                            mycar.setGifttype(car.optString("gifttype"));
                        }
                        if (car.has("id")) {
                            mycar.setId(car.optString("id"));
                        }
                        if (car.has("carname")) {
                            mycar.setCarname(car.optString("carname"));
                        }
                        ApplicationBase.getCurrentUserInfo().setCar(mycar);
                    }
                }
                // A live_share_main block enables the start button and builds shareEntity with the
                // stored WeChat share key as appid.
                JSONObject jShareObject = jObject.optJSONObject("live_share_main");
                if (jShareObject != null) {
                    startLiveButton.setText("开始直播");
                    startLiveButton.setEnabled(true);
                    PreferenceUtils.putString("live_share_main", jShareObject.toString());
                    shareEntity = new Gson().fromJson(jShareObject.toString(), ShareEntity.class);
                    if (shareEntity != null) {
                        //分享appid
                        shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));

                        if (ApplicationBase.getCurrentUserInfo() != null && StringUtil2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getNickname())) {
                            // {anchor_name} in the title becomes the user's nickname when one
                            // exists; e.g. "{anchor_name} is live" with nickname N becomes "N is
                            // live".
                            shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getCurrentUserInfo().getNickname()));
                        }

                        // {from_userid} and {anchor_userid} both become the current user id, or
                        // empty without a user, and {roomid} becomes empty.
                        shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUserInfo() == null ? "" : ApplicationBase.getCurrentUserInfo().getUserid()));
                        shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getCurrentUserInfo() == null ? "" : ApplicationBase.getCurrentUserInfo().getUserid()));
                        shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                    }
                }

                JSONObject jShareUserId = jObject.optJSONObject("live_share_user");
                if (jShareUserId != null) {
                    PreferenceUtils.putString("live_share_user", jShareUserId.toString());
                }
                String menu = jObject.optString("menu");
                if (StringUtil2.isNotEmpty(menu)) {
                    PreferenceUtils.putString("live_menu_user", menu);
                }

                // The red packet value is passed on even when missing, as the empty string
                // optString returns.
                String red_packet = jObject.optString("live_red_packet");
                LivePkManager.getInstance().setRedPacket(red_packet);

            } else {
                ToastUtils.show(jsonObject.optString("content"));
            }

        } else if (101 == what) {
            // On errno 0 the room entity is parsed and its fields go through DeviceUiUtils.decrypt
            // before pushing starts.
            String content = (String) hash.get("resultStr");
            if (StringUtils2.isNotEmpty(content)) {
                JSONObject jsonObject = JsonUtils.parse(content,false);
                if (jsonObject == null) return;
                String errno = jsonObject.optString("errno");
                if ("0".equals(errno)) {
                    // A null entity ends here with loading closed.
                    liveRoomEntity = new ResponseParser().parseLiveRoomEntity(content);
                    if (liveRoomEntity == null) {
                        dismissLoading();
                        return;
                    }
                    LivePkManager.getInstance().setPkInMenu(liveRoomEntity.pk_in_menu);
                    ApplicationBase.getAfterBean().setUse_origin_pk_logic(liveRoomEntity.use_origin_pk_logic);
                    // msgroomid, push_url and roomid are replaced by their decrypted values;
                    // roomtoken is replaced only when decryption gives a non-empty string.
                    if (StringUtil2.isNotEmpty(liveRoomEntity.msgroomid)) {
                        liveRoomEntity.msgroomid = DeviceUiUtils.decrypt(liveRoomEntity.msgroomid);
                    }
                    if (StringUtils2.isNotEmpty(liveRoomEntity.push_url)) {
                        liveRoomEntity.push_url    = DeviceUiUtils.decrypt(liveRoomEntity.push_url);

                    }
                    // The fragment gets roomid before decryption; showLiveRoom later replaces it
                    // with the decrypted one.
                    if (StringUtil2.isNotEmpty(liveRoomEntity.roomid)) {
                        ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                        liveRoomEntity.roomid = DeviceUiUtils.decrypt(liveRoomEntity.roomid);
                    }
                    if (StringUtils2.isNotEmpty(liveRoomEntity.roomtoken)) {
                        String decrypted = DeviceUiUtils.decrypt(liveRoomEntity.roomtoken);
                        if (StringUtils2.isNotEmpty(decrypted)) {
                            liveRoomEntity.roomtoken  = decrypted;
                        }
                    }
                    if (liveRoomEntity.liver_menu != null) {
                        ((ContentFragment) fragments[1]).setLiverMenu(liveRoomEntity.liver_menu);
                        ((ContentFragment) fragments[1]).refreshMenu();
                    }

                    // Pushing starts before joining the IM chat room with the decrypted room id.
                    startPublishStream();
                    RensaVioIMManager.getInstance().joinChatRoom(liveRoomEntity.roomid);
                } else {
                    dismissLoading();
                    String errorContent = jsonObject.optString("content");
                    // 303 shows the popup and the toast as well; 304 shows the real-name dialog
                    // instead of the toast.
                    if ("303".equals(errno)) {
                        showPopupFromJson(jsonObject);
                    }
                    if ("304".equals(errno)) {
                        showRealNameTips(jsonObject);
                    } else {
                        ToastUtils.show(errorContent);
                    }
                }
            } else {
                dismissLoading();
            }
        } else if (102 == what) {
            // A null parse, or a connected room without a play URL, closes the room with a toast.
            String content = (String) hash.get("resultStr");
            LiveRoomInfo liveRoomInfo = new ResponseParser().parseLiveRoomInfo(content);
            if (liveRoomInfo != null) {
                if (!StringUtil2.isEmpty(liveRoomInfo.getUserid())) {
                    ((ContentFragment) fragments[1]).setAnchorUserId(liveRoomInfo.getUserid());
                }
                if (!StringUtil2.isEmpty(liveRoomInfo.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomInfo.getRoomid());
                }
                // A disconnected room sends the user to the ended page for the fragment's room and
                // anchor, then closes.
                if ("disconnected".equals(liveRoomInfo.getStatus())) {  //直播已结束，跳转结束页
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", ((ContentFragment) fragments[1]).getRoomId());
                    intent.putExtra("userId", ((ContentFragment) fragments[1]).getAnchorUserId());
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {//直播中
                    if (StringUtil2.isEmpty(liveRoomInfo.getPlayurl())) {
                        ToastUtils.show("进入房间失败");
                        finish();
                        return;
                    }
                    ((ContentFragment) fragments[1]).setLiveRoomInfo(liveRoomInfo);

                    ((ContentFragment) fragments[1]).setLiveState(1);
                    viewPager.setVisibility(View.VISIBLE);
                    RensaVioIMManager.getInstance().joinChatRoom(liveRoomInfo.getRoomid());
                }

                // A follow flag that is neither empty nor 0 is cached with the current time.
                if (StringUtil2.isNotEmpty(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
                    UserCacheManager userCacheManager = new UserCacheManager();
                    userCacheManager.updateOrInsertRelation(liveRoomInfo.getUserid(), liveRoomInfo.getIsfollow(), DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                ToastUtils.show("进入房间失败");
                finish();
            }
        } else if (what == 1000) {
            // The config reply goes to ConfigResponseParser.
            String content = (String) hash.get("resultStr");
            ConfigResponseParser configResponseParser = new ConfigResponseParser();
            configResponseParser.parseConfig(content, true);
        }
    }

    //endregion

    // ======================================================================
    // region Overrides
    // ======================================================================

    /**
     * 连麦中且最近一次抬起落在关闭麦位按钮上。
     */
    public boolean isSelfLiveStreaming() {
        // True only during a mic-link when the last ACTION_UP fell on the mic close button.
        return this.isSelfLive && this.micCloseTouched;
    }

    /**
     * 分发触摸事件。
     *
     * @param event 触摸事件
     * @return 是否已消费
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // 连麦中检测是否点击了关闭麦位按钮
        if (event.getAction() == MotionEvent.ACTION_UP && isSelfLive) {
            boolean touched = false;
            // Bounds are measured while either cached size is 0 or less; after that the cached
            // values are reused.
            if (this.micCloseHeight <= 0 || this.micCloseWidth <= 0) {
                int[] xy = new int[2];
                micLayout.getIvMicClose().getLocationInWindow(xy);
                this.micCloseX = xy[0];
                this.micCloseY = xy[1];
                this.micCloseWidth = DeviceUiUtils.getViewWidth(micLayout.getIvMicClose());
                this.micCloseHeight = DeviceUiUtils.getViewHeight(micLayout.getIvMicClose());
            }
            // Strict comparisons leave the edges out; e.g. with the button at x 900 and width 100,
            // a raw x of 950 hits while 900 or 1000 does not.
            if (event.getRawY() > micCloseY && event.getRawY() < (micCloseY + this.micCloseHeight) &&
                    event.getRawX() > micCloseX && event.getRawX() < (micCloseX + this.micCloseWidth)) {
                touched = true;
            }
            // Stored for isSelfLiveStreaming; a hit also opens the stop-connect dialog, and the
            // event is still dispatched normally.
            micCloseTouched = touched;
            if (touched && isSelfLive) {
                showStopConnectDialog();
            }
        }
        // On the content page in marriage preview, while no notice shows, a touch on one of the
        // marriage view's clickable views goes straight to that view instead of normal dispatch.
        if(isMarryPreview && viewPager.getCurrentItem() == 1) {
            MarryLiveView marryLiveView = getMarryLiveView();
            if (ContentFragment.noticeCount > 0) {
                return super.dispatchTouchEvent(event);
            }
            if (isTouchOnMarryClick(event, marryLiveView)) {
                return marryLiveView.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }
    /**
     * 检测触摸点是否命中结婚控件点击区域。
     *
     * @param event 触摸事件
     * @param marryLiveView 结婚视图
     * @return 是否点在控件上
     */
    private boolean isTouchOnMarryClick(MotionEvent event, MarryLiveView marryLiveView) {
        boolean isOnClick =false;
        if (marryLiveView != null&&marryLiveView.getVisibility() == View.VISIBLE) {
            float x = event.getRawX();
            float y = event.getRawY();
            for (View clickView : marryLiveView.getAllClickView()) {
                int[] xy = new int[2];
                clickView.getLocationOnScreen(xy);
                // Edges count as hits here, and the loop stops at the first hit.
                isOnClick =x >= xy[0] && x <= xy[0] + clickView.getWidth()  && y >= xy[1] && y <= xy[1] + clickView.getHeight();
                if (isOnClick) {
                    break;
                }
            }
        }
        return isOnClick;
    }

    /**
     * 当前是否为 YX 模式且房间配置为 CDN 推流。
     */
    private boolean isYxCdnAnchor(){
        // True in YX config mode when the room pushes by CDN; startPkMediaRelay's entry log reads
        // it.
        return YxPlayerHelper.isYx(configLiveModel) && liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method);
    }


    @Override
    public void finish() {
        // Releases only when initView ran; the app-wide liveRequestLiveList broadcast goes out in
        // every case.
        if (nameText != null) {
            releaseLive();
        }
        Intent intent = new Intent(BroadcastActions.liveRequestLiveList);
        intent.putExtra("key_live_list_need_refresh", "1");
        ApplicationBase.instance.sendBroadcast(intent);
        super.finish();
    }

    /**
     * 初始化布局和状态
     */
    public void init() {

        // Views and fragments come first, then the controller, then the receiver, whose handlers
        // use both.
        initView();
        initStartButton();

        pkPosition = PreferenceUtils.getInt("pk_position", 0);

        // A controller kept from before is only rebound to the preview.
        if(liveManager==null) {
            initLiveManager();
        } else {
            liveManager.setUserData(pkAnchorView);
        }

        // Built from beautyHandle, which is null outside YX and Agora.
        beautyCallback = BeautyUtils.createBeautyCallback(null, beautyHandle);
        registerLiveReceiver();

        // The liveRoomId extra goes to the fragment, then ConfigStringTask runs with this activity
        // passed in.
        String liveRoomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(liveRoomId);
        new ConfigStringTask(this).execute();
    }

    public void initView() {
        contentOverlay = (FrameLayout) findViewById(2131297777);

        beautyContainer = (FrameLayout) findViewById(2131297753);

        pkBackgroundView          = (PKBgNewView) findViewById(2131301845);
        pkLayout            = (LivePkLayout) findViewById(2131301856);
        micLayout = (LiveMicLayout) findViewById(2131301509);
        pkLayout.initViews();

        // Marriage preview leaves pkAnchorView null; YX shows the anchor container and hides the
        // plain anchor view.
        if (!isMarryPreview) {
            if (YxPlayerHelper.isYx(liveModel)) {
                pkAnchorView = pkLayout.getPkAnchorViewContain();
                pkAnchorView.setVisibility(View.VISIBLE);
                pkLayout.getPkAnchorView().setVisibility(View.GONE);
            } else {
                pkAnchorView = pkLayout.getPkAnchorView();
            }
        }
        View liveRootlayout = findViewById(2131300859);
        beautyEntryLayout = (LinearLayout) findViewById(R.id.btn_live_set_beauty);
        nameText = (TextView) findViewById(2131304829);

        topInfoLayout = (LinearLayout) findViewById(R.id.top_info_layout);
        // The top bar sits just below the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topInfoLayout.getLayoutParams();
        params.topMargin = DeviceUiUtils.getStatusBarHeight();
        topInfoLayout.setLayoutParams(params);
        topInfoLayout.setVisibility(View.GONE);

        secondaryInfoLayout = (LinearLayout) findViewById(2131301095);
        ImageView closeView = (ImageView) findViewById(2131299478);
        closeView.setOnClickListener(this);
        startLiveButton = (Button) findViewById(R.id.btn__live_start);
        startLiveButton.setOnClickListener(this);
        coverView = findViewById(2131305732);

        inputText = (EditText) findViewById(2131297563);
        inputText.setOnClickListener(this);
        inputText.requestFocus();

        placeholderLayout = (RelativeLayout) findViewById(2131302330);
        viewPager = (CustomViewPager) findViewById(2131305861);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Page 0 shows the top anchor bar; any other page hides it.
                if (index == 0) {
                    showTopInfo();
                } else {
                    topInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Hidden until showLiveRoom, applyMarryPreviewState or a connected 102 reply shows it.
        viewPager.setVisibility(View.GONE);

        // Page 0 is the empty page and page 1 the room content; the pager opens on page 1.
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();

        // 添加结婚相关数据
        if (isMarryPreview) {
            ((ContentFragment) fragments[1]).setMarryPreview(true);
            ((ContentFragment) fragments[1]).setMarryId(marryId);
            ((ContentFragment) fragments[1]).setMarrySetLiveBean(marrySetLiveBean, false);
        }

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);

        // 结婚预览禁止左右滑动
        if (isMarryPreview) {
            // liveViewPagerScroll broadcasts are ignored in marriage preview, so this lock stays.
            viewPager.setScanScroll(false);
        }

        //开播窗口的关闭
        ImageView finishView = (ImageView) findViewById(2131299024);
        finishView.setOnClickListener(this);

        //地图定位
        addressText = ((TextView) findViewById(2131304798));

        wechatCheck = (CheckBox) findViewById(2131302086);
        wechatCheck.setOnClickListener(this);
        qqCheck = (CheckBox) findViewById(R.id.qq_check);
        qqCheck.setOnClickListener(this);
        qzoneCheck = (CheckBox) findViewById(2131302088);
        qzoneCheck.setOnClickListener(this);
        wechatFriendCheck = (CheckBox) findViewById(2131302094);
        wechatFriendCheck.setOnClickListener(this);

        loadingLayout = (LiveLoadingFrameLayout) findViewById(2131300765);

        // The top margin is the status bar height or 24 dp, whichever is larger; e.g. 63 px
        // against 72 px at density 3 gives 72 px.
        if (liveRootlayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) liveRootlayout.getLayoutParams()).topMargin = Math.max(this.getStatusBarHeight(this), DensityUtils.dp2px(this, 24));
        }

        // ViewHelper applies its scale to this view.
        ViewGroup view = (ViewGroup) findViewById(2131302411);
        ViewHelper.getInstance().applyScale(view);

    }

    /**
     * PK 启动的初始化操作。
     *
     * @param userId 对方流 ID
     * @param token  对方房间 ID
     */
    public void readyStartPk(String userId,String token) {
        // userId is the other stream id and token the other room id; an empty room id keeps the
        // previous pullRoomId.
        if (StringUtils2.isNotEmpty(token)) {
            pullRoomId = token;
        }
        syncPkUserId();
        // With no playable id the PK does not start, and only pullRoomId and pkUserId may have
        // changed.
        String playStreamId = resolvePullStreamId(userId, token);
        if (StringUtils2.isEmpty(playStreamId)) {
            Logger.errorTagged("LiveAnchorActivity", "readyStartPk abort: playStreamId empty, pullUserId="+pkUserId+", pullStreamId="+pullUserId+", pullRoomId="+pullRoomId);
            return;
        }

        // Sets PK state and rebuilds liveStreamInfo from the resolved id.
        isSelfLive             = false;
        isPkActive             = true;
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(playStreamId);
        liveStreamInfo = builder.build();

        // Outside PK mode, and always in YX, the full PK layout is applied and the close broadcast
        // sent; in PK mode elsewhere the layout is redone only when activeVideoView is not yet a
        // PK vice view, and the remote view is hidden either way.
        if (!LivePkManager.getInstance().isPkMode()) {
            layoutPkView(true,true);
        } else {
            if (YxPlayerHelper.isYx(liveModel)) {
                layoutPkView(true,true);
            } else {
                if (activeVideoView == null || activeVideoView != (View) pkLayout.getPkViceAnchorView() && activeVideoView!=(View) pkLayout.getPkViceAnchorViewContain()) {
                    layoutPkView(false,false);
                    pkBackgroundView.setVisibility(View.GONE);
                }
                activeVideoView.setVisibility(View.GONE);
            }
        }

        // YX binds the remote view here as well as later in onStreamReady or onPkStarted.
        if (YxPlayerHelper.isYx(liveModel) && isPkActive) {
            bindPullStream();
        }
        // isPkMode() picks onPkStarted or onStreamReady; isPkActive is already true either way.
        handlePkStateChange(LivePkManager.getInstance().isPkMode());
    }

    /**
     * 开始对战布局
     */
    final void layoutPkView(boolean canCloseFragments, boolean isMe) {
        // The top offset is 116 dp plus the status bar plus 69 dp times (scale - 1); e.g. density
        // 3, scale 1.2 and a 75 px status bar give 348 + 75 + 41 = 464 px.
        int add = (int) (DensityUtils.dp2px(this, 69) * (ViewHelper.getInstance().getScale() - 1.0F));
        int y = DensityUtils.dp2px(this, 116) + DeviceUiUtils.getStatusBarHeight() + add;
        pkBackgroundView.setOutTop(y);

        int w = CommonUtils.getScreenWidth() / 2;
        // Height is half the screen width times LiveTypeManager.scaleRatio, reduced by (2 -
        // height/width) on screens shorter than 2:1; with a scaleRatio of 1.5, 1080x1920 gives 540
        // × (1.5 - 0.222) = 690 px and 1080x2400 gives 540 × 1.5 = 810 px.
        float ratio = CommonUtils.getScreenHeight() * 1.0f / CommonUtils.getScreenWidth();
        float scale = LiveTypeManager.scaleRatio;
        // 屏幕高宽比小于 2 时按比例缩小高度
        int h = (int) (w * (ratio < 2.0f ? scale - (2.0f - ratio) : scale));
        pkBackgroundView.setOutHeight(h);

        if (pkPosition == 1) {
            pkBackgroundView.setVisibility(View.VISIBLE);
        }

        // Only the own side sets up the PK layout, passing true when pkPosition is 1.
        if (isMe) {
            pkLayout.setupPkLayout(pkPosition == 1, true,liveModel);
        }
        // The remote target becomes the PK vice view, or its container in YX and Agora, and is
        // shown.
        if (!YxPlayerHelper.isAgora(liveModel) && !YxPlayerHelper.isYx(liveModel)) {
            activeVideoView = pkLayout.getPkViceAnchorView();
        } else {
            activeVideoView = pkLayout.getPkViceAnchorViewContain();
        }
        activeVideoView.setVisibility(View.VISIBLE);

        // Sends the liveCloseFragment broadcast only when asked to.
        if (canCloseFragments) {
            Intent intent = new Intent(BroadcastActions.liveCloseFragment);
            sendBroadcast(intent);
        }
    }

    /**
     * 初始化开始按钮
     */
    private void initStartButton() {
        if (BeautyUtils.isBeautyEnabled()) {
            beautyEntryLayout.setOnClickListener(this);
        } else {
            beautyEntryLayout.setVisibility(View.GONE);
        }

        startLiveButton.setText("正在加载...");
        startLiveButton.setEnabled(false);

    }

    /**
     * 请求开播参数
     */
    private void loadLiveParams() {
        // A new loading dialog is created for each request, and dismissLoading closes the latest
        // one.
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();

        // Sends the user id, the typed title and the normal type, with this activity as callback.
        new ParamsRequestTask(this, this, "",liveModel).execute(
                AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(inputText.getText().toString()), "", "", "normal");
        // Clears the pending-share marker so a later startLive broadcast does not request again.
        shareType=0;
    }

    //endregion

    // ======================================================================
    // region Lifecycle & EventBus
    // ======================================================================

    private void resetPreviewState() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and Qzone shares (shareType 1 and 2) need their result passed to the Tencent SDK
        // listener before the usual handling.
        if (shareType==1){
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        }else if (shareType==2){
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results go on to the marriage handling.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        //结婚相关操作
        if ((requestCode == 2111 || requestCode == 2112) && isMarryPreview) {
            // Request 2111 assigns the returned user as compere and 2112 as witness; an empty user
            // id is ignored. Success refreshes the marriage views by broadcast and event, failure
            // shows the message.
            String userid = data.getStringExtra("KEY_USERID");
            if (StringUtils2.isEmpty(userid)) {
                return;
            }
            String position = requestCode == 2111 ? "compere" : "witness";
            MarryWeddingUpdateTask marryWeddingUpdateTask = new MarryWeddingUpdateTask(marryId, position, userid, "", new AsyncTaskCallback<MarryWeddingUpdateResult>() {
                @Override
                public void doAfterAscTaskSuccess(MarryWeddingUpdateResult marryWeddingUpdateResult) {
                    MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                    EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_007", Boolean.TRUE));
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.show(netResult.getMessage());
                }
            });

            marryWeddingUpdateTask.execute();
        }
    }

    /**
     * 处理返回键：先关闭弹层和 Fragment，再按直播状态决定弹窗或退出。
     */
    @Override
    public void onBackPressed() {
        // A visible top popup swallows back entirely.
        if (((ContentFragment) fragments[1]).getTopPopupView() != null && ((ContentFragment) fragments[1]).getTopPopupView().getVisibility() == View.VISIBLE) {
            return;
        }
        try {
            // In PK mode an open gift PK fragment first gets to remove its user info fragment,
            // then pops its own back stack while more than one entry is left.
            if (LivePkManager.getInstance().isPkMode()) {
                Fragment fragmentt = getSupportFragmentManager().findFragmentByTag("GiftPKFragment");
                if (fragmentt instanceof LivePkParentFragment) {
                    LivePkParentFragment pkParentFragment = (LivePkParentFragment) fragmentt;
                    if (pkParentFragment.removeUserInfoFragment()) {
                        return;
                    }
                    int count = pkParentFragment.getChildFragmentManager().getBackStackEntryCount();
                    if (fragmentt.isVisible() && count > 1) {
                        pkParentFragment.popBackStackSafely();
                        return;
                    }
                }
            }
            // Next a visible live menu is dismissed, then an open notice is closed by broadcast;
            // any exception in these checks is ignored and handling continues.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("LiveMenuFragment");
            if (fragment != null && fragment.isVisible()) {
                LiveFragmentNavigator.dismissLiveMenu(getSupportFragmentManager(), ((ContentFragment) fragments[1]));
                return;
            }

            if (viewPager.getVisibility() == View.VISIBLE && fragments != null && fragments[1] != null
                    && ((ContentFragment) fragments[1]).isNoticeShowing()) {
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 13);
                ApplicationBase.instance.sendBroadcast(intent);
                return;
            }
            if (viewPager.getVisibility() == View.VISIBLE && ContentFragment.noticeCount > 0) {
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeLiveNotice));
                return;
            }
        } catch (Exception e) {

        }

        dismissLoading();
        // Own room in PK mode: idle shows the close popup or the end dialog, a session asks how to
        // exit. Outside PK mode the owner gets the end dialog, and anyone else in a session the
        // stop-connect dialog.
        if (LivePkManager.getInstance().isPkMode()) {
            //是自己的房间
            if (StringUtil2.isNotEmpty(((ContentFragment) fragments[1]).getAnchorUserId()) && ApplicationBase.getCurrentLoginInfo() != null &&
                    ((ContentFragment) fragments[1]).getAnchorUserId().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                if (!isSelfLive && !isPkActive) {
                    if (!showCloseConfirmPopup()) {
                        showEndLiveDialog();
                    }
                    return;
                }
                showExitConfirmDialog(isPkActive);
                return;
            }
        } else {
            if (StringUtil2.isNotEmpty(((ContentFragment) fragments[1]).getAnchorUserId()) && ApplicationBase.getCurrentLoginInfo() != null &&
                    ((ContentFragment) fragments[1]).getAnchorUserId().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                showEndLiveDialog();
                return;
            }
            if (isSelfLive || isPkActive) {
                showStopConnectDialog();
                return;
            }
        }

        // From here the page leaves: the live is released unless the beauty panel is open,
        // marriage preview finishes, and other cases take the default back.
        if (beautyContainer.getVisibility() != View.VISIBLE) {
            releaseLive();
        }

        if (isMarryPreview) {
            finish();
            return;
        }

        super.onBackPressed();
    }



    //endregion

    // ======================================================================
    // region 点击事件
    // ======================================================================

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn__live_start:
                // The first checked share box sends a share and records shareType instead of
                // requesting, and the request then runs when startLive arrives; with no box
                // checked the request starts directly.
                if (qqCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToQQ(LiveAnchorActivity.this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType=1;
                } else if (qzoneCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToQzone(LiveAnchorActivity.this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    shareType=2;
                } else if (wechatFriendCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToWechatFriend(LiveAnchorActivity.this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtil2.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                                StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(),
                                StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(),
                                "", StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
                    }
                    shareType=3;
                } else if (wechatCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToWechatCircle(LiveAnchorActivity.this, shareEntity.getImgurl(), shareEntity.getUrl(),
                                StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtil2.isEmpty(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                                StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                !StringUtil2.isEmpty(shareEntity.getBody()) ? shareEntity.getBody() : "",
                                "", StringUtil2.isEmpty(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
                    }
                    shareType=4;
                }else {
                    loadLiveParams();       //开始请求
                }

                break;
            // Opens the beauty config in the container with a callback on beautyHandle, hiding the
            // title input meanwhile.
            case R.id.btn_live_set_beauty: // 美颜入口
                inputText.setVisibility(View.GONE);
                LiveFragmentNavigator.showBeautyConfig(getSupportFragmentManager(), null, 2131297753, BeautyUtils.createBeautyCallback(null,beautyHandle));
                beautyContainer.setVisibility(View.VISIBLE);
                break;
            case 2131297563:
                // Tapping the title input found in initView clears its hint.
                inputText.setHint("");
                break;
            case 2131299024:
                // The start screen's close view finishes the page.
                finish();
                break;
            //结束直播
            case 2131299478:
                // PK mode skips the own-room check that onBackPressed makes: idle shows the close
                // popup or the end dialog, a session the exit choice. Otherwise the owner gets the
                // end dialog, an idle non-owner just finishes, and a session asks to stop
                // connecting.
                if (LivePkManager.getInstance().isPkMode()) {
                    if (!isSelfLive && !isPkActive) {
                        if (!showCloseConfirmPopup()) {
                            showEndLiveDialog();
                        }
                        break;
                    }
                    showExitConfirmDialog(isPkActive);
                    break;
                }

                if (StringUtil2.isNotEmpty(((ContentFragment) fragments[1]).getAnchorUserId()) && ApplicationBase.getCurrentLoginInfo() != null &&
                        ((ContentFragment) fragments[1]).getAnchorUserId().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                    showEndLiveDialog();
                    break;
                }
                if (!isSelfLive && !isPkActive) {
                    finish();
                    break;
                }
                showStopConnectDialog();
                break;
            // Share boxes exclude each other: clicking one unchecks the others.
            case 2131302086:
                qqCheck.setChecked(false);
                wechatFriendCheck.setChecked(false);
                qzoneCheck.setChecked(false);
                break;
            case R.id.qq_check:
                qzoneCheck.setChecked(false);
                wechatFriendCheck.setChecked(false);
                wechatCheck.setChecked(false);
                break;
            case 2131302088:
                qqCheck.setChecked(false);
                wechatFriendCheck.setChecked(false);
                wechatCheck.setChecked(false);
                break;
            case 2131302094:
                qzoneCheck.setChecked(false);
                qqCheck.setChecked(false);
                wechatCheck.setChecked(false);
                break;
            // Unchecks all four share boxes.
            case 2131302095:
                qzoneCheck.setChecked(false);
                qqCheck.setChecked(false);
                wechatFriendCheck.setChecked(false);
                wechatCheck.setChecked(false);
                break;
            default:
                break;
        }
    }

    //endregion

    // ======================================================================
    // region 生命周期
    // ======================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blocked launch finishes before any view exists; nameText stays null, so finish and
        // onDestroy skip the release.
        if (CommonUtils.isLaunchBlocked()) {
            finish();
            return;
        }
        // The screen stays on for the whole live.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(2131493044);
        StatusBarUtils.setStatusBar(this);

        SvgaCacheManager.getInstance().preloadMedal();

        // Extras are parsed before init reads the mode and the marriage flag.
        parseIntentExtras();

        init();

        // Marriage preview reveals the pager only after init has built it.
        applyMarryPreviewState();
    }

    /**
     * Nothing is saved and super isn't called, so no state is written to outState.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        // The cleanup after super.onDestroy runs only when initView ran.
        SvgaCacheManager.getInstance().release(this);
        super.onDestroy();
        resumed = false;
        if (nameText != null) {
            releaseLive();
            // The flags are still set here only if exitHandled was already true, that is, when the
            // end was already reported; otherwise releaseLive cleared them through stopLiveSession.
            if ((isSelfLive || isPkActive) && !exitHandled) {
                reportLiveEnd();
            }
            // Leaves the IM chat room when connected and a room exists.
            if (RensaVioIMManager.getInstance().isConnected() && liveRoomEntity != null) {
                RensaVioIMManager.getInstance().leaveChatRoom(liveRoomEntity.roomid);
            }
            // Nulled after unregistering so it is unregistered only once.
            if (liveReceiver != null) {
                unregisterReceiver(liveReceiver);
                liveReceiver = null;
            }
            // releaseLive already did this; the call finds the controller null and only logs.
            destroyLiveManager();
            ApplicationBase.isInLiveAnchorRoom = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        // The gift queue is cleared in every case, even when init never ran.
        InteractGiftManager.getInstance().clearGifts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // nearby_EVENT_CODE_013 reruns onActivityVisible only while resumed; EVENT_CODE_0231
        // queues a gift effect for the current user; EVENT_CODE_0232 clears interact gifts in the
        // content fragment.
        if ("nearby_EVENT_CODE_013".equals(eventMessage.getCode())) {
            if(resumed){
                CommonUtils.onActivityVisible(this);
            }
        } else if ("EVENT_CODE_0231".equals(eventMessage.getCode())) {        //互动礼物效果
            if (eventMessage.getData() instanceof InteractGiftUserBean) {
                InteractGiftUserBean bean = (InteractGiftUserBean) eventMessage.getData();
                // Needs a beauty handle, which only YX and Agora set, so effects are skipped in
                // other modes.
                if (AppSession.getInstance().getUserId().equals(bean.getUserid()) && beautyHandle != null) {
                    InteractGiftManager.getInstance().enqueueGift(beautyHandle, bean.getGiftid(), bean.getAnim_type());
                }
            }
        } else if ("EVENT_CODE_0232".equals(eventMessage.getCode())) {
            ContentFragment chatLiveFragment = getContentFragment();
            if (chatLiveFragment != null) {
                chatLiveFragment.clearInteractGift();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads config and puts the start button back into its disabled loading
        // state until a 103 reply enables it.
        new ConfigStringTask(this).execute();
        startLiveButton.setText("正在加载...");
        startLiveButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        // isInLiveAnchorRoom is set before super.onResume and cleared in onDestroy, not in onPause.
        ApplicationBase.isInLiveAnchorRoom = true;
        super.onResume();
        resumed = true;
        CommonUtils.onActivityVisible(this);
    }

    /**
     * 连麦/PK 中退出时的三选项对话框
     */
    public void showExitConfirmDialog(boolean stopPk) {
        // The first button stops only the session, with report and CDN restore; the second ends
        // the live like showEndLiveDialog; cancel does nothing.
        final LiveThreeFragmentDialog liveThreeFragmentDialog = new LiveThreeFragmentDialog();
        if (stopPk) {
            liveThreeFragmentDialog.setContentText("您当前正在PK中，请确认操作内容");
            liveThreeFragmentDialog.setFirstButtonText("断开PK");
        } else {
            liveThreeFragmentDialog.setContentText("您当前正在连麦中，请确认操作内容");
            liveThreeFragmentDialog.setFirstButtonText("断开连麦");
        }
        liveThreeFragmentDialog.setSecondButtonText("结束直播");
        liveThreeFragmentDialog.setCancelText("再想想");
        liveThreeFragmentDialog.setCallback(new LiveThreeFragmentDialog.Callback() {
            @Override
            public void onFirstClick() {
                stopLiveSession(true,true);
            }

            @Override
            public void onSecondClick() {
                if ("10".equals(((ContentFragment) fragments[1]).getRoomStatus()) && liveRoomEntity != null && !StringUtil2.isEmpty(liveRoomEntity.roomid)) {
                    Intent intent = new Intent(LiveAnchorActivity.this, LiveEndingActivity.class);
                    intent.putExtra("roomid", liveRoomEntity.roomid);
                    startActivity(intent);
                }

                reportLiveEnd();
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
        liveThreeFragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveThreeFragmentDialog");
    }

    /**
     * 结束连麦确认对话框
     */
    public void showStopConnectDialog() {
        final LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitleText("温馨提示");
        liveTipsFragmentDialog.setContentText("亲，你确定要结束连麦？");
        liveTipsFragmentDialog.setCancelText("取消");
        liveTipsFragmentDialog.setConfirmText("确定");
        liveTipsFragmentDialog.setCallback(new LiveTipsFragmentDialog.Callback() {
            @Override
            public void onConfirm(String content) {
                // Flags are checked again on confirm, since the session may have ended while the
                // dialog was open.
                if (isSelfLive || isPkActive) {
                    stopLiveSession(true,true);
                }
            }

            @Override
            public void cancel() {

            }

        });
        liveTipsFragmentDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Required by AndroidFragmentApplication.Callbacks; nothing happens here.
     */
    @Override
    public void exit() {
    }

    //endregion
}
