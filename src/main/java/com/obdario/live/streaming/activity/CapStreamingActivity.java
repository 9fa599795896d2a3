/*
 * Runs one live-stream room screen: role 1 (the publisher) creates a room and pushes video, and
 * role 2 (the default) loads an existing room's info and can take part in a conference playback.
 * onCreate reads the intent extras first, then init builds the views and either reuses the
 * LiveStreamController held in CurrentStreamHolder or creates one, registers the broadcast
 * receiver and starts a ConfigStringTask. Server replies come back through onDataLoaded, keyed by
 * request id: 103 carries settings and share data and enables the start button, 101 is parsed as
 * the created room and starts the push, 102 is parsed as room info for joining, and 1000 is handed
 * to ConfigResponseParser. Broadcasts from the content page drive conference playback, camera
 * switching, mirroring and the move to the PK screen. Teardown runs through finish, onBackPressed
 * and onDestroy into releaseRtcOnExit, which is skipped once isJumpToPk is set so the controller
 * stays registered in CurrentStreamHolder.
 */
package com.obdario.live.streaming.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.network.config.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.JsonUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.BaseShareActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.streaming.view.RealNameTipsDialog;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.beauty.BeautyManager;
import com.obdario.network.api.NetworkUtils;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.yxplayer.YxPlayerHelper;
import com.obdario.live.task.ConfigStringTask;
import com.obdario.live.task.ContentTask;
import com.obdario.live.task.JoinLiveRoomTask;
import com.obdario.live.task.ParamsRequestTask;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.share2.ShareUtils;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies arrive through DataCallback.onDataLoaded, taps through the single onClick switch,
 * and AndroidFragmentApplication.Callbacks requires exit().
 */
@Deprecated
public class CapStreamingActivity extends BaseShareActivity implements DataCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {
    private static final String TAG = "CapStreamingActivity";
    /**
     * Static so other classes can read the current room type; set from the "live_type" extra in
     * initView and reset to "" in onDestroy. The value "private" hides the title field and bottom
     * bar and changes the start button label.
     */
    public static String liveType = "";
    /**
     * Null until initLiveManager runs or init takes the instance from CurrentStreamHolder; every
     * method that drives it checks for null first and only logs when it is missing.
     */
    private LiveStreamController liveManager;
    /**
     * Holds the remote stream to play during a conference, built from the "stream_id" extra of the
     * liveConference broadcast; it is not the stream this screen pushes.
     */
    private StreamInfo publishStreamInfo;
    /**
     * Set true by startPublishStream after the push request is issued and false by
     * stopPublishStream; startLive uses it to choose between creating a room and stopping the
     * push.
     */
    private boolean isPublishing = false;
    /**
     * True only between startConferenceRoom and stopConference; stopConference returns early
     * without it.
     */
    private boolean isConferenceStarted = false;
    /**
     * Set only in the SDK branch of init; both room-creation requests return false while it is
     * false.
     */
    private boolean isReadyToStart = false;
    /**
     * Index 0 is an EmptyFragment and index 1 a ContentFragment, both created in initView; every
     * cast to ContentFragment relies on that order and on initView having run.
     */
    private Fragment[] fragments = new Fragment[2];
    private String roomToken;
    private LiveRoomEntity liveRoomEntity;
    private TextView tvSubtitle, tvRoomInfo, tvAnchorName, tvAddress;

    private CheckBox cbShareWeChat, cbShareWeChatMoments, cbShareQzone, cbShareCopyLink, cbShareQq;
    private Button btnStart;
    private EditText etRoomTitle;
    private RelativeLayout rlPreviewContainer;
    private LinearLayout llShare, llNameRow, llEmptyHint, llBottom;
    private FrameLayout frameLocal, flFragmentContainer;
    private GLSurfaceView glSurface;
    private TextureView textureLocal, textureSecondary, textureRemote;
    private View vGuide, topView;
    /**
     * Set by startPkActivity; while true, releaseRtcOnExit and most of onDestroy leave the
     * controller, the chat room and isInLiveRoom untouched for the PK screen.
     */
    public boolean isJumpToPk;
    /**
     * Which share target the start button last launched: 1 and 2 pick the listener
     * onActivityResult forwards to, 3 to 5 are the other targets, 0 means none. The startLive
     * broadcast only starts the live when it is above 0, and startLive resets it to 0.
     */
    private int sharePlatform = 0;
    /**
     * From the "role" extra, 2 when absent; 1 creates and publishes a room, 2 hides the preview
     * and requests room info.
     */
    private int role;
    /**
     * Tracks conference playback only: set in startConferenceRoom and cleared in stopConference,
     * so it stays false during a plain push.
     */
    private boolean isStreaming;
    /**
     * True when YxPlayerHelper does not treat liveModel as a player model; every controller
     * operation here is gated on it.
     */
    private boolean useLiveSdk = false;
    private String roomIdExtra;
    private com.faceunity.nama.a faceUnityHelper;
    private BeautyManager beautyManager;

    private CustomViewPager vpContent;
    private TabFragmentPagerAdapter pagerAdapter;

    /**
     * From the intent; when true with role 1 init starts the live at once, and the close-tap
     * dialog and closeMic broadcast leave the conference running.
     */
    private boolean isJumpToPkMic = false;
    private RealNameTipsDialog realNameDialog;
    private CustomObdarioDialogs agreementDialog;
    /**
     * When true the preview is hidden, the controller is taken from CurrentStreamHolder, and role
     * 1 starts the live automatically in init.
     */
    private boolean isJumpToStreaming = false;
    /**
     * 是否是服务端关闭直播，如果服务端关闭直播，就不用请求结束直播接口
     */
    private boolean isServicePk = false;

    /**
     * 推流状态回调
     */
    private StreamStateCallback publishStateCallback = new StreamStateCallback() {
        @Override
        public void onStreamState(StreamInfo streamInfo, StreamState state, int code, String msg) {
            // The overlay helpers post to the UI thread themselves, so this switch does not need
            // to run on the main thread.
            Logger.errorTagged(TAG, "publishStreamStateListener ====> " + state + "," + code + "," + msg);
            switch (state) {
                case RECONNECTING:
                    showLoadingView();
                    Log.e(TAG, "onStreamStateUpdate state:reconnecting");
                    break;
                case RECONNECTED:
                    hideLoadingView();
                    Log.e(TAG, "onStreamStateUpdate state:reconnected");
                    break;
                case DISCONNECT:
                    hideLoadingView();
                    logStreamStatus(getString(R.string.live_stream_disconnected));
                    Log.e(TAG, "onStateChanged state:disconnected");
                    break;
                // A conference in progress is ended on the server and its playback stopped first;
                // the screen then finishes whether or not one was running.
                case ERROR:
                    if (isStreaming) {
                        endLiveRoom();
                        stopConference();
                    }
                    CapStreamingActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拉流状态回调
     */
    private StreamStateCallback playStateCallback = new StreamStateCallback() {
        @Override
        public void onStreamState(StreamInfo streamInfo, StreamState state, int code, String msg) {
            // Only ERROR is acted on: the room is ended on the server and the conference stopped,
            // while the screen stays open.
            switch (state) {
                case ERROR:
                    endLiveRoom();
                    stopConference();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports the result of the last ACTION_UP hit test against ivClose.
     */
    public boolean isShowEndicClick() {
        return isTouchInsideEnd;
    }

    private ImageView ivClose;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is passed on to super, so the hit test below only adds behaviour and the
        // close button still receives its own click.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // The close button's window position and measured size are cached on the first
                // release, and again only while either dimension is still 0 or less.
                if (viewHeight <= 0 || viewWidth <= 0) {
                    int[] locations = new int[2];
                    ivClose.getLocationInWindow(locations);
                    viewX = locations[0];
                    viewY = locations[1];
                    AppLogs.e("Morgan", "view--->x坐标:" + locations[0]
                            + "view--->y坐标:" + locations[1]);
                    viewWidth = DeviceUiUtils.measureViewWidth(ivClose);
                    viewHeight = DeviceUiUtils.measureViewHeight(ivClose);
                }

                // Strict bounds: with ivClose at x 900, y 120 and 60 by 60, a release at raw (930,
                // 150) is inside, while one at (900, 150) falls on the edge and is outside.
                isTouchInsideEnd = ev.getRawY() > viewY && ev.getRawY() < viewY + viewHeight &&
                        ev.getRawX() > viewX && ev.getRawX() < viewX + viewWidth ? true : false;

                // The dialog only opens over a running conference that is not a PK mic; onClick
                // for iv_close checks the opposite condition, so a single tap never both opens the
                // dialog and stops the conference.
                if (isTouchInsideEnd && isStreaming && !isJumpToPkMic) {
                    AppLogs.e("Morgan", "------------dispatchTouchEvent----------------");
                    showDisconnectMicDialog();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int viewHeight;
    private int viewWidth;
    private int viewX;
    private int viewY;
    private boolean isTouchInsideEnd = false;

    @Override
    public void finish() {
        // tvAnchorName is only set once initView has run, so a finish from onCreate's busy-call
        // exit skips the controller release; the release runs before super.finish.
        if (tvAnchorName != null) {
            releaseRtcOnExit();
        }
        super.finish();
    }

    private CustomizecLoadingProgress loadingProgress;
    private LiveLoadingFrameLayout loadingLayout;
    /**
     * Lets a caller suppress the loading spinner for the next room-creation request only; both
     * request methods set it back to true.
     */
    public boolean needShowLoading = true;
    private boolean isPaused = false;
    public ResultCallback shareCallback;
    private ShareEntity shareEntity;
    /**
     * Default model used until readIntentExtras replaces it with the value from
     * ApplicationBase.getAfterBean().
     */
    private String liveModel = "3";
    private ImageView ivBack, ivExit;

    @SuppressLint("SourceLockedOrientationActivity")
    public void init() {
        glSurface = findViewById(R.id.glSurface);
        frameLocal = findViewById(R.id.frameLocal);
        textureLocal = findViewById(R.id.textureLocal);
        textureRemote = findViewById(R.id.textureRemote);
        llShare = findViewById(R.id.llShare);
        // The llShare row opens the beauty panel in onClick; it stays clickable when hasShareRight
        // or the Agora check allows it and is removed from layout otherwise.
        if(hasShareRight || BeautyUtils.isAgoraAvChat()) {
            llShare.setOnClickListener(this);
        } else {
            llShare.setVisibility(View.GONE);
        }

        flFragmentContainer = findViewById(R.id.flFragmentContainer);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView must run before anything below, because it assigns btnStart,
        // rlPreviewContainer, vpContent and the fragments array that the rest of init uses.
        initView();
        if (isJumpToStreaming) {
            rlPreviewContainer.setVisibility(View.GONE);
        }
        // The GL surface is hidden in favour of textureLocal, which the controller renders the
        // local preview into.
        if (useLiveSdk) {
            glSurface.setVisibility(View.GONE);
            if (isJumpToStreaming) {
                // A controller left in CurrentStreamHolder by an earlier screen is reused instead
                // of starting a second push.
                liveManager = CurrentStreamHolder.getCurrent();
            }
            if (liveManager == null) {
                initLiveManager();
            } else {
                // A reused controller only needs its preview target moved to this screen's
                // texture; initLiveManager does the same for a new one.
                liveManager.setUserData(textureLocal);
            }
            // Marks the room-creation requests as allowed; without this flag they return false
            // without sending anything.
            isReadyToStart = true;
            // 其它端进入直播或者连麦页面，自动开播
            if (role == 1) {
                // Arriving from another screen, a publisher starts without pressing the button;
                // startLive here runs before the receiver is registered and before ivClose is
                // found.
                if (isJumpToPkMic || isJumpToStreaming) {
                    startLive();
                    AppLogs.e("CapStreamingActivity", "liveStart()-READY");
                }
            }

            // Stored so callers can reach the beauty callback built from faceUnityHelper; it is
            // only set in the SDK branch.
            shareCallback = BeautyUtils.createBeautyCallback(null, faceUnityHelper);
        }

        /** 更新按钮的状态 **/
        btnStart.setText("正在加载...");
        // The start button stays disabled until the 103 reply contains live_share_main, where it
        // is relabelled and enabled.
        btnStart.setEnabled(false);
        /** 注册广播接收器 **/
        registerBroadcastReceivers();
        ivClose = findViewById(com.luck.picture.lib.R.id.iv_close);
        ivClose.setOnClickListener(this);
        // The "liveRoomId" extra is given to the content page and kept in roomIdExtra; a later 101
        // or 102 reply replaces the page's room id.
        String liveRoomId = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(liveRoomId);
        roomIdExtra = liveRoomId;
        // Viewers never see the preview; the page needs the anchor id and room id before
        // requestLiveRoomInfo reads them back from it.
        if (role == 2) {
            rlPreviewContainer.setVisibility(View.GONE);
            ((ContentFragment) fragments[1]).setCurrentLiveUserId(getIntent().getStringExtra("liveAnchorId"));
            roomToken = getIntent().getStringExtra("roomtoken");
            // The room-info request is posted 2000 ms later on btnStart's handler rather than sent
            // right away.
            btnStart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLiveRoomInfo();
                }
            }, 2000);
        }

        // onNewIntent repeats this same pairing of the loading label with a ConfigStringTask.
        new ConfigStringTask(this).runTask(new String[0]);
    }

    public void initView() {
        topView = findViewById(R.id.viewTop);
        textureSecondary = findViewById(R.id.textureSecondary);
        textureSecondary.setVisibility(View.GONE);
        tvAnchorName = findViewById(R.id.tvAnchorName);
        tvSubtitle = findViewById(R.id.tvSubtitle);
        llNameRow = findViewById(R.id.llNameRow);
        // The name row sits just under the status bar and stays hidden until refreshAnchorInfo
        // shows it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llNameRow.getLayoutParams();
        layoutParams.topMargin = DeviceUiUtils.getStatusBarHeight();
        llNameRow.setLayoutParams(layoutParams);
        llNameRow.setVisibility(View.GONE);
        llEmptyHint = findViewById(R.id.llEmptyHint);
        ivExit = findViewById(R.id.ivExit);
        ivExit.setOnClickListener(this);
        tvRoomInfo = findViewById(R.id.tvRoomInfo);
        llBottom = findViewById(R.id.llBottom);
        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);
        vGuide = findViewById(R.id.vGuide);
        etRoomTitle = findViewById(R.id.etRoomTitle);
        etRoomTitle.setOnClickListener(this);
        etRoomTitle.requestFocus();
        rlPreviewContainer = findViewById(R.id.rlPreviewContainer);
        vpContent = findViewById(R.id.vpContent);
        // Swiping to page 0 shows the anchor name row; any other page hides it.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    refreshAnchorInfo();
                } else {
                    llNameRow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // The pager stays hidden until refreshLiveUi shows it after publishing starts, or a
        // connected 102 reply shows it for viewers.
        vpContent.setVisibility(View.GONE);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        TabFragmentPagerAdapter adapter = pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vpContent.setAdapter(adapter);
        // Opens on the content page (index 1) instead of the empty one.
        vpContent.setCurrentItem(1);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvAddress = findViewById(R.id.tvAddress);
        cbShareWeChatMoments = findViewById(R.id.cbShareWeChatMoments);
        cbShareWeChatMoments.setOnClickListener(this);
        cbShareQq = findViewById(R.id.cbShareQq);
        cbShareQq.setOnClickListener(this);
        cbShareQzone = findViewById(R.id.cbShareQzone);
        cbShareQzone.setOnClickListener(this);
        cbShareCopyLink = findViewById(R.id.cbShareCopyLink);
        cbShareCopyLink.setOnClickListener(this);
        cbShareWeChat = findViewById(R.id.cbShareWeChat);
        cbShareWeChat.setOnClickListener(this);
        loadingLayout = findViewById(R.id.loadingLayout);
        liveType = getIntent().getStringExtra("live_type");
        // A private room has no title to enter and no bottom controls.
        if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
            etRoomTitle.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }
        // Keeps the top view at least 24 dp below the top edge: with a 48 px status bar and 24 dp
        // equal to 72 px, the margin is 72.
        if (topView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) topView.getLayoutParams()).topMargin = Math.max(DeviceUiUtils.getStatusBarHeight(),
                    DensityUtils.dp2px(this, 24));
        }
    }

    /**
     * 初始化 LiveManager
     */
    private void initLiveManager() {
        Logger.errorTagged(TAG, "初始化开始 LiveManager >>>>>>>>>>>>>> " + System.currentTimeMillis());
        // Built on the application context, and given both state callbacks before the push is
        // started.
        liveManager = new LiveStreamController(getApplicationContext(), liveModel, false, true);
        liveManager.setPublishStateCallback(publishStateCallback);
        liveManager.setPlayStateCallback(playStateCallback);
        liveManager.setBeautyConfig(LiveListFragment.beautyConfig, beautyManager);
        // The preview push starts here, before any room exists; the real stream is attached later
        // by resumeSession in startRealPublishStream.
        liveManager.startPush(ApplicationBase.getLiveConfig(), false);
        liveManager.setTorchEnabled(true);
        liveManager.setUserData(textureLocal);
        Logger.errorTagged(TAG, "初始化结束 LiveManager >>>>>>>>>>>>>> " + System.currentTimeMillis());
        // Published so a later screen opened with isJumpToStreaming can reuse this controller;
        // destroyLiveManager clears it.
        CurrentStreamHolder.setCurrent(liveManager);
    }

    /**
     * 销毁 LiveManager
     */
    private void destroyLiveManager() {
        // Both releaseRtcOnExit and onDestroy call this, so the second call only logs and returns.
        if (liveManager == null) {
            Logger.errorTagged(TAG, "destroyLiveManager: LiveManager是NULL对象");
            return;
        }

        Logger.errorTagged(TAG, "销毁 LiveManager >>>>>>>>>>>>>> ");

        liveManager.release();
        liveManager = null;
        CurrentStreamHolder.setCurrent(null);
    }

    private boolean startRealPublishStream() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "startRealPublishStream: LiveManager是NULL对象");
            return false;
        }

        if (liveRoomEntity == null) {
            dismissLoadingSafely();
            ToastUtil.showToast("创建房间失败!");
            return false;
        }

        // Room id and stream name are both the decrypted roomid from the 101 reply, so that reply
        // must have been handled first.
        String roomId = liveRoomEntity.roomid;
        // 本地用户 ID
        String userId = ApplicationBase.getCurrentLoginInfo().getUserid();
        // 推流的流名
        String streamId = liveRoomEntity.roomid;

        Logger.errorTagged(TAG, "开始推流 >>>>>>>>>>> " + (roomId + "," + userId + "," + streamId));

        // A missing user id or room id drops the loading dialog and shows the room-creation
        // failure toast instead of pushing.
        if (roomId != null && userId != null && streamId != null) {
            RoomUser roomUser = new RoomUser(roomId, userId);

            StreamInfo streamInfo;
            // The room's push_method selects CDN mode; any other value leaves the builder's
            // default mode.
            if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
                StreamInfo.Builder builder = StreamInfo.builder();
                builder.setStreamId(streamId);
                builder.setStreamMode(StreamMode.CDN);
                streamInfo = builder.build();
            } else {
                StreamInfo.Builder builder = StreamInfo.builder();
                builder.setStreamId(streamId);
                streamInfo = builder.build();
            }

            // The room user is registered on the controller before resumeSession attaches the
            // stream.
            liveManager.setRecordListener(roomUser);
            liveManager.resumeSession(streamInfo);   // 开始推流

            // True means the request was issued, not that the push is live; connection changes
            // arrive through publishStateCallback.
            return true;
        } else {
            dismissLoadingSafely();
            ToastUtil.showToast("创建房间失败!");
            return false;
        }
    }

    /**
     * 开播后显示直播控制界面
     */
    private void refreshLiveUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so stream callbacks can call it. For a publisher that is
                // live it sets the decrypted room id on the page, shows the pager and hides the
                // preview and guide; nothing here shows the preview again.
                if (role == 1) {
                    if (isPublishing) {
                        ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                        vpContent.setVisibility(View.VISIBLE);
                        rlPreviewContainer.setVisibility(View.GONE);
                        vGuide.setVisibility(View.GONE);
                    }
                } else {
                    boolean conferenceStarted = isConferenceStarted;
                }
            }
        });
    }

    /**
     * 开始直播, 开始推流(手动/自动)
     */
    private void startLive() {
        Logger.errorTagged(TAG, "live start >>>>>>>>>>>>>>> ");
        // Acts as a toggle for role 1: not yet publishing sends a room-creation request, and
        // publishing on the SDK path stops the push. Either way sharePlatform returns to 0, so a
        // later startLive broadcast does not start again.
        if (role == 1) {
            if (!isPublishing) {
                if (!useLiveSdk) {
                    requestLiveRoomCreate();
                } else {
                    requestLiveRoomCreateAsync();
                }
            } else {
                if (useLiveSdk) {
                    stopPublishStream();
                }
            }
        }

        // 重置分享平台
        sharePlatform = 0;
    }

    public void endLiveRoom() {
        // Nothing is sent while the content page has no room id. A server-side PK (isServicePk)
        // only reports room stat 1 instead of running the ContentTask that ends the room.
        if (!StringUtil2.isBlank(((ContentFragment) fragments[1]).getLiveRoomId())) {
            if (!isServicePk) {
                new ContentTask(CapStreamingActivity.this, ((ContentFragment) fragments[1]).getLiveRoomId(), "").runTask(new String[0]);
            } else {
                ((ContentFragment) fragments[1]).reportRoomStat(1);
            }
        }
    }

    /**
     * 显示结束直播的确认弹窗
     */
    private void showEndLiveDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("温馨提示");
        dialog.setContentText("亲，你确定要结束直播？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setTipsCallback(new LiveTipsFragmentDialog.TipsCallback() {
            @Override
            public void onConfirm(String tag) {
                // The ending screen opens only while the page reports live state "10" and a
                // created room id exists; the room is then ended and finish releases the
                // controller unless a PK jump is pending.
                if ("10".equals(((ContentFragment) fragments[1]).getLiveState()) && liveRoomEntity != null && !StringUtil2.isBlank(liveRoomEntity.roomid)) {
                    Intent intent = new Intent(CapStreamingActivity.this, LiveEndingActivity.class);
                    intent.putExtra("live_type", liveType);
                    intent.putExtra("roomid", liveRoomEntity.roomid);
                    startActivity(intent);
                }
                // The jump flags are cleared before finishing so the close-tap and closeMic checks
                // no longer treat this as a PK mic.
                isJumpToPkMic = false;
                isJumpToStreaming = false;
                endLiveRoom();
                finish();
            }

            @Override
            public void cancel() {

            }

        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 结束直播, 停止推流
     */
    private boolean stopPublishStream() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "stopPublishStreamNew: LiveManager是NULL对象");
            return false;
        }

        // Returns true when there was nothing to stop and false after stopping; startLive ignores
        // the result.
        if (!isPublishing) {
            Logger.errorTagged(TAG, "已经停播");
            return true;
        }

        Logger.errorTagged(TAG, "停止推流 streaming >>>>>>>>>>> ");

        liveManager.stopStreaming(); // 停止推流
        isPublishing = false;
        refreshLiveUi();

        return false;
    }

    /**
     * 停止连麦
     */
    public void stopConferenceIfNeeded() {
        if (useLiveSdk) {
            stopConference();
        }
    }

    /**
     * 停止拉流（连麦）
     */
    private void stopConference() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "stopConferenceNew: LiveManager是NULL对象");
            return;
        }
        // The conference views are hidden even when no conference is running, so calling this to
        // tidy up is harmless.
        frameLocal.setVisibility(View.INVISIBLE);
        textureRemote.setVisibility(View.INVISIBLE);

        // Playback is only stopped, and the flags cleared, for a conference that was actually
        // started.
        if (!isConferenceStarted) return;

        Logger.errorTagged(TAG, "停止拉流 >>>>>>>>>>>>>> " + publishStreamInfo.getStreamId());

        if (publishStreamInfo != null) {
            liveManager.stopPlayback(publishStreamInfo);
        }

        isConferenceStarted = false;
        isStreaming = false;
        refreshLiveUi();
    }

    /**
     * 开始拉流（连麦）
     */
    private void startConferenceRoom() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "startConferenceNew: LiveManager是NULL对象");
            return;
        }

        // Without a remote stream from the liveConference broadcast the conference views stay
        // hidden and nothing is played.
        if (publishStreamInfo == null) {
            frameLocal.setVisibility(View.INVISIBLE);
            textureRemote.setVisibility(View.INVISIBLE);
            return;
        }

        Logger.errorTagged(TAG, "开始拉流 >>>>>>>>>>>>>> " + publishStreamInfo.getStreamId());

        frameLocal.setVisibility(View.VISIBLE);
        textureRemote.setVisibility(View.VISIBLE);

        // 启动流播放
        liveManager.setSessionTag(publishStreamInfo, textureRemote);
        // The remote stream renders into textureRemote; both flags are set as soon as playback is
        // requested, and the page's info layout is hidden.
        isConferenceStarted = true;
        isStreaming = true;
        ((ContentFragment) fragments[1]).getInfoLayout().setVisibility(View.GONE);

        // CDN 模式下重新推流
        if (liveRoomEntity != null && StreamMode.CDN.getValue().equals(liveRoomEntity.push_method)) {
            // In CDN mode the push is resumed with a fresh StreamInfo that carries only the room
            // id as stream id, without calling setStreamMode.
            String streamId = liveRoomEntity.roomid;
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(streamId);
            StreamInfo streamInfo = builder.build();

            liveManager.resumeSession(streamInfo);
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "switchCameraNew: LiveManager是NULL对象");
            return;
        }

        Logger.errorTagged(TAG, "切换摄像头 >>>>>>>>>>>>>> ");

        // The switch is done through the controller's initialize(); no other call in this class
        // changes the camera.
        liveManager.initialize();
    }

    /**
     * 读取intent里的Extras
     */
    private void readIntentExtras() {
        // Must run before init, which reads role, useLiveSdk, both jump flags and the beauty
        // objects set here.
        isJumpToPkMic = getIntent().getBooleanExtra("isJumpToPkMic", false);
        isJumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
        role = getIntent().getIntExtra("role", 2);
        isServicePk = getIntent().getBooleanExtra("servicePk", false);
        roomToken = getIntent().getStringExtra("roomtoken");
        // Replaces the default model; useLiveSdk and the controller constructor both depend on
        // this value.
        liveModel = ApplicationBase.getAfterBean().getLive_model();

        // Any model that YxPlayerHelper does not count as a player model goes through the live SDK
        // path.
        if (!YxPlayerHelper.isPlayerModel(liveModel)) {
            useLiveSdk = true;
        }

        // On the Agora path sharing is disabled and a BeautyManager is created; otherwise
        // beautyManager stays null when it is passed to setBeautyConfig.
        if(BeautyUtils.isAgoraAvChat()) {
            hasShareRight = false;
            beautyManager = new BeautyManager(this);
            faceUnityHelper = beautyManager.getBeautyHandle();
        }
    }

    /**
     * 请求直播间信息
     */
    public void requestLiveRoomInfo() {
        // Sends the page's room id, the current user id and an empty third argument.
        new JoinLiveRoomTask(this).runTask(new String[]{((ContentFragment) fragments[1]).getLiveRoomId(), ((ContentFragment) fragments[1]).getCurrentUserId(), ""});
    }

    /**
     * 请求创建房间
     */
    private boolean requestLiveRoomCreateAsync()  {
        // A room that is already publishing counts as success without a new request; before init's
        // SDK branch runs the call returns false.
        if (isPublishing) return true; // 已经开始推流

        if (!isReadyToStart) {
            return false;
        }

        // A fresh progress dialog replaces loadingProgress on every call, so
        // dismissLoadingProgress only closes the latest one.
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.showIconOnly();
        if (needShowLoading) {
            loadingProgress.showLoading();
        }
        // The suppression from needShowLoading applies to this one request only.
        needShowLoading = true;

        ParamsRequestTask joinLiveRoomTask = new ParamsRequestTask(this, this, "", liveModel);
        // Arguments are the login user id, the title or "" when blank, the "touid" and "live_type"
        // extras, and "normal".
        joinLiveRoomTask.runTask(new String[]{ApplicationBase.getCurrentLoginInfo().getUserid(), !StringUtil2.isBlank(etRoomTitle.getText().toString()) ? etRoomTitle.getText().toString() : "", getIntent().getStringExtra("touid"), getIntent().getStringExtra("live_type"), "normal"});

        Logger.errorTagged(TAG, "请求创建房间 >>>>>>>>>>>>>> ");

        return true;
    }

    /**
     * 请求创建房间
     */
    private boolean requestLiveRoomCreate() {
        // Same request as requestLiveRoomCreateAsync apart from the log line; startLive picks this
        // one when the SDK path is off.
        if (isPublishing) return true; // 已经开始推流

        if (!isReadyToStart) {
            return false;
        }

        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.showIconOnly();

        if (needShowLoading) {
            loadingProgress.showLoading();
        }

        needShowLoading = true;

        ParamsRequestTask joinLiveRoomTask = new ParamsRequestTask(this, this, "", liveModel);
        joinLiveRoomTask.runTask(new String[]{ApplicationBase.getCurrentLoginInfo().getUserid(), !StringUtil2.isBlank(etRoomTitle.getText().toString()) ? etRoomTitle.getText().toString() : "", getIntent().getStringExtra("touid"), getIntent().getStringExtra("live_type"), "normal"});

        return true;
    }

    /**
     * 开始推流
     */
    private boolean startPublishStream() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "startPublishStreamInternalNew: LiveManager是NULL对象");
            return false;
        }

        // A second start while publishing returns true without pushing again.
        if (isPublishing) { // 已经开始推流
            Logger.errorTagged(TAG, "已经开播");
            return true;
        }

        Logger.errorTagged(TAG, "开始推流 >>>>>>>>>>>>>> ");

        // A failed start leaves isPublishing false, so the next press tries again.
        if (!startRealPublishStream()) {  // 开始推流
            return false;
        }

        Logger.errorTagged(TAG, "开始成功 >>>>>>>>>>>>>> ");

        // The spinner is dropped and the start message queued before isPublishing is set, and the
        // flag is set before refreshLiveUi so its UI step sees the live state.
        dismissLoadingSafely();

        sendDelayedMessage(getString(R.string.live_start_live));
        isPublishing = true;
        refreshLiveUi();

        return true;
    }

    /**
     * 切换摄像头任务
     */
    private class SwitchCameraTask implements Runnable {

        /**
         * Camera switching applies only to the SDK path.
         */
        @Override
        public void run() {
            if (useLiveSdk) {
                switchCamera();
            }
        }
    }

    private void requestShareConfig() {
        // The task is constructed with 1000, the request id onDataLoaded hands to
        // ConfigResponseParser.dispatchLink.
        new WeakRequestTask(this, 1000).runTask(new String[0]);
    }

    private void dismissLoadingProgress() {
        // Null until the first room-creation request creates the dialog.
        Dialog dialog = loadingProgress;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showLoadingView() {
        // Posted to the UI thread so the stream-state callback can call it from any thread;
        // hideLoadingView follows the same pattern.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.startLoading();
            }
        });
    }

    private void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                loadingLayout.stopLoading();
            }
        });
    }

    private void logStreamStatus(String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogs.e("Morgan", "statue--" + status);
            }
        });
    }

    /**
     * 显示主播名水印
     */
    private void refreshAnchorInfo() {
        // Shows the anchor's username, or "" when the page has no room info or the name is blank,
        // and swaps the empty hint for the name row.
        LiveRoomInfo liveRoomInfo = ((ContentFragment) fragments[1]).getLiveRoomInfo();
        String empty = "";
        if (liveRoomInfo != null) {
            tvAnchorName.setText(!StringUtil2.isBlank(((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername()) ? ((ContentFragment) fragments[1]).getLiveRoomInfo().getUsername() : empty);
        } else {
            tvAnchorName.setText("");
        }
        llNameRow.setVisibility(View.VISIBLE);
        llEmptyHint.setVisibility(View.GONE);
    }

    /**
     * 显示实名认证弹窗
     */
    private void showRealNamePopup(JSONObject jsonObject) {
        // The "popup" field is JSON parsed into a DialogButton; a missing or empty field shows
        // nothing.
        if (jsonObject.has("popup")) {
            String popup = jsonObject.optString("popup");
            if (!StringUtils2.isEmpty(popup)) {
                DialogButton dialogButton = new GsonParser().fromJson(popup, DialogButton.class);
                if (dialogButton != null && dialogButton.getButton() != null) {
                    // One real-name dialog is kept and rebound on each reply instead of being
                    // rebuilt.
                    if (realNameDialog == null) {
                        realNameDialog = new RealNameTipsDialog(this);
                    }
                    // Button index 1 supplies the confirm tag and label and index 0 the cancel
                    // label, so the list needs at least two entries.
                    dialogButton.setTag(dialogButton.getButton().get(1).getTag());
                    realNameDialog.bindButton(dialogButton);
                    realNameDialog.setTitle("温馨提示");
                    realNameDialog.setButtonTexts(dialogButton.getButton().get(1).getText(),
                            dialogButton.getButton().get(0).getText(), null);
                    realNameDialog.show();
                    realNameDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object result, Object data) {
                            // Confirming with the checkbox ticked opens the link at once;
                            // otherwise the agreement dialog asks first. Cancelling closes the
                            // screen.
                            if (DialogEnum.DialogPick.ok == dialogPick) {
                                if (realNameDialog.getCheckBox().isChecked()) {
                                    ConfigResponseParser.openLink(dialogButton.getTag(), CapStreamingActivity.this);
                                } else {
                                    showAgreementDialog(dialogButton.getTag(), dialogButton.getTips_tag());
                                }
                            } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                                finish();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 显示服务端下发的弹窗
     */
    private void showServicePopup(JSONObject jsonObject) {
        if (jsonObject.has("popup")) {
            String popup = jsonObject.optString("popup");
            if (!StringUtils2.isEmpty(popup)) {
                DialogButton dialogButton = new GsonParser().fromJson(popup, DialogButton.class);
                if (dialogButton != null && dialogButton.getButton() != null) {
                    // Status "1" is set on the parsed popup before DialogButtonHandler shows it,
                    // and the resulting dialog cannot be dismissed with back.
                    dialogButton.setStatus("1");
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.showDialog(this, 1, "", dialogButton);
                    Dialog dialog = handler.dialog;
                    if (dialog != null) {
                        dialog.setCancelable(false);
                    }
                }
            }
        }
    }

    // 完成回调
    @Override
    public void onDataLoaded(int request_id, Map<String, Object> map) {
        // Settings reply: it drops the loading dialog, then on errno "0" copies optional fields
        // into the views, the content page and preferences; any other errno shows the server's
        // "content" as a toast.
        if (103 == request_id) {
            dismissLoadingProgress();
            String resultStr = (String) map.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJson(resultStr, false);
                if (jsonObject != null) {
                    if ("0".equals(jsonObject.optString("errno"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            if (data.has("address")) {
                                tvAddress.setText(data.optString("address"));
                            }

                            if (data.has("isverifyed")) {
                                "1".equals(data.optString("isverifyed"));
                            }

                            if (data.has("gifid")) {
                                ((ContentFragment) fragments[1]).setGiftId(data.optString("gifid"));
                            }

                            // Stored in preferences under fixed keys, where other screens can read
                            // them back with the same keys.
                            if (data.has("follow_time")) {
                                PreferenceUtils.putInt("sticker_follow_time", data.optInt("follow_time"));
                            }

                            if (data.has("getliveusers_refresh")) {
                                PreferenceUtils.putInt("getliveusers_refresh", data.optInt("getliveusers_refresh"));
                            }

                            if (data.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setMsgPrice(data.optString("msgprice"));
                            }

                            if (data.has("pk_position")) {
                                try {
                                    PreferenceUtils.putInt("pk_position", data.getInt("pk_position"));
                                } catch (JSONException e) {

                                }
                            }

                            // A "mycar" key with no object still sets an empty LiveCar on the
                            // current user, so an earlier car is cleared.
                            if (data.has("mycar")) {
                                JSONObject mycar = data.optJSONObject("mycar");
                                LiveCar liveCar = new LiveCar();
                                if (mycar == null) {
                                    mycar = new JSONObject();
                                }
                                if (mycar.has("gifttype")) {
                                    liveCar.setGifttype(mycar.optString("gifttype"));
                                }
                                if (mycar.has("id")) {
                                    liveCar.setId(mycar.optString("id"));
                                }
                                if (mycar.has("carname")) {
                                    liveCar.setCarname(mycar.optString("carname"));
                                }
                                ApplicationBase.getCurrentUserInfo().setCar(liveCar);
                            }

                            // The start button is relabelled and enabled only here, so a reply
                            // without live_share_main keeps it disabled.
                            JSONObject shareJsonObject = data.optJSONObject("live_share_main");
                            if (shareJsonObject != null) {
                                if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
                                    btnStart.setText("开始私播");
                                } else {
                                    btnStart.setText("开始直播");
                                }
                                btnStart.setEnabled(true);
                                PreferenceUtils.putString("live_share_main", shareJsonObject.toString());
                                shareEntity = new Gson().fromJson(shareJsonObject.toString(), ShareEntity.class);
                                if (shareEntity != null) {
                                    shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
                                    if (ApplicationBase.getCurrentUserInfo() != null && StringUtil2.isNotBlank(ApplicationBase.getCurrentUserInfo().getNickname())) {
                                        // The nickname fills {anchor_name} only when present; the
                                        // user id fills both {from_userid} and {anchor_userid},
                                        // and {roomid} becomes "", so "r={roomid}&u={from_userid}"
                                        // for user 42 becomes "r=&u=42".
                                        shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getCurrentUserInfo().getNickname()));
                                    }
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUserInfo() == null ? "" : ApplicationBase.getCurrentUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getCurrentUserInfo() == null ? "" : ApplicationBase.getCurrentUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }

                            JSONObject shareUserObject = data.optJSONObject("live_share_user");
                            if (shareUserObject != null) {
                                PreferenceUtils.putString("live_share_user", shareUserObject.toString());
                            }

                            // The menu string is only saved when it is not blank, so an earlier
                            // saved menu is kept otherwise.
                            String menu = data.optString("menu");
                            if (StringUtil2.isNotBlank(menu)) {
                                PreferenceUtils.putString("live_menu_user", menu);
                            }
                        }
                    } else {
                        ToastUtil.showToast(jsonObject.optString("content"));
                    }
                }
            }
        } else if (101 == request_id) {
            // Room-creation reply: on errno "0" it is parsed into liveRoomEntity, whose ids are
            // decrypted before streaming and chat use them.
            String resultStr = (String) map.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJson(resultStr, false);
                if (jsonObject == null) {
                    dismissLoadingProgress();
                    return;
                }
                String errno = jsonObject.optString("errno");
                if ("0".equals(errno)) {
                    ResponseParser parser = new ResponseParser();
                    liveRoomEntity = parser.parseLiveRoomEntity(resultStr);
                    if (liveRoomEntity == null) {
                        dismissLoadingProgress();
                        return;
                    }

                    if (StringUtil2.isNotBlank(liveRoomEntity.msgroomid)) {
                        // The chat room id arrives encrypted and is decrypted in place.
                        liveRoomEntity.msgroomid = DeviceUiUtils.decryptServerString(liveRoomEntity.msgroomid);
                    }

                    // The content page receives roomid as it arrived, before decryption;
                    // refreshLiveUi later sets the decrypted value once publishing starts.
                    if (StringUtil2.isNotBlank(liveRoomEntity.roomid)) {
                        ((ContentFragment) fragments[1]).setRoomId(liveRoomEntity.roomid);
                        liveRoomEntity.roomid = DeviceUiUtils.decryptServerString(liveRoomEntity.roomid);
                        AppLogs.d("roomid==" + liveRoomEntity.roomid);
                    }

                    ArrayList<LiveMenu> liver_menu = liveRoomEntity.liver_menu;
                    if (liver_menu != null) {
                        ((ContentFragment) fragments[1]).setLiveMenus(liver_menu);
                    }

                    // On the SDK path the push starts as soon as the room exists;
                    // startPublishStream also drops the loading dialog on success.
                    if (useLiveSdk) {
                        startPublishStream(); // 开始推流
                    }

                    // private_live_msg from the data object is sent in an app-wide broadcast after
                    // the decrypted room id is used to join the chat room.
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    String private_live_msg = jsonObject1.optString("private_live_msg");
                    RensaVioIMManager.getInstance().joinChatRoom(liveRoomEntity.roomid);
                    Intent intent2 = new Intent("private_live_send_message");
                    intent2.putExtra("private_live_msg", private_live_msg);
                    ApplicationBase.instance.sendBroadcast(intent2);
                } else {
                    dismissLoadingProgress();
                    String content = jsonObject.optString("content");
                    // Error 303 shows the server's dialog and 304 the real-name dialog; other
                    // errors show the server's content text.
                    if ("303".equals(errno)) {
                        showServicePopup(jsonObject);
                    }
                    if ("304".equals(errno)) {
                        showRealNamePopup(jsonObject);
                    } else {
                        ToastUtil.showToast(content);
                    }
                }
            } else {
                dismissLoadingProgress();
            }
        } else if (102 == request_id) {
            // Room-info reply for joining: a room reported "disconnected" opens the ended screen
            // and closes this one, while "connected" needs a play url.
            String resultStr = (String) map.get("resultStr");
            ResponseParser parser = new ResponseParser();
            LiveRoomInfo liveRoomInfo = parser.parseLiveRoomInfo(resultStr);
            if (liveRoomInfo != null) {
                if (!StringUtil2.isBlank(liveRoomInfo.getUserid())) {
                    ((ContentFragment) fragments[1]).setCurrentLiveUserId(liveRoomInfo.getUserid());
                }

                if (!StringUtil2.isBlank(liveRoomInfo.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomInfo.getRoomid());
                }

                // The ended screen gets the page's room id and user id, which were just refreshed
                // from this reply.
                if ("disconnected".equals(liveRoomInfo.getStatus())) {
                    Intent intent2 = new Intent(this, LiveEndedActivity.class);
                    intent2.putExtra("live_type", liveType);
                    intent2.putExtra("roomid", ((ContentFragment) fragments[1]).getLiveRoomId());
                    intent2.putExtra("userId", ((ContentFragment) fragments[1]).getCurrentUserId());
                    startActivity(intent2);
                    isJumpToPkMic = false;
                    isJumpToStreaming = false;
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {
                    // A connected room without a play url cannot be watched, so the screen closes
                    // with a failure toast.
                    if (StringUtil2.isBlank(liveRoomInfo.getPlayurl())) {
                        ToastUtil.showToast("进入房间失败");
                        isJumpToPkMic = false;
                        isJumpToStreaming = false;
                        finish();
                        return;
                    }
                    ((ContentFragment) fragments[1]).setLiveRoomInfo(liveRoomInfo);
                    ((ContentFragment) fragments[1]).setRoomType(role);
                    vpContent.setVisibility(View.VISIBLE);
                    RensaVioIMManager.getInstance().joinChatRoom(liveRoomInfo.getRoomid());
                }

                // A follow value other than blank or "0" is written to the local relation cache
                // with the current time as "yyyy-MM-dd HH:mm:ss".
                if (StringUtil2.isNotBlank(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
                    new UserCacheManager().updateOrInsertRelation(liveRoomInfo.getUserid(), liveRoomInfo.getIsfollow(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
            } else {
                ToastUtil.showToast("进入房间失败");
                isJumpToPkMic = false;
                isJumpToStreaming = false;
                finish();
            }
        } else if (request_id == 1000) {
            // The reply string goes to ConfigResponseParser.dispatchLink with true.
            String resultStr = (String) map.get("resultStr");
            new ConfigResponseParser().dispatchLink(resultStr, true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        String empty = "";
        switch (id) {
            // A checked share target is launched instead of starting: the first checked of QQ,
            // Qzone, WeChat, copy link and Moments is used, sharePlatform records it, and the live
            // only starts on a later startLive broadcast. With no target checked the live starts
            // at once.
            case R.id.btnStart: {
                if (cbShareQq.isChecked()) {
                    ShareEntity entity = shareEntity;
                    if (entity != null) {
                        ShareUtils.shareToQQ(this, entity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    sharePlatform = 1;
                    break;
                }
                if (cbShareQzone.isChecked()) {
                    ShareEntity entity = shareEntity;
                    if (entity != null) {
                        ShareUtils.shareToQzone(this, entity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    sharePlatform = 2;
                    break;
                }
                boolean checked = cbShareWeChat.isChecked();
                String defaultTitle = "如此之快你敢试吗？";
                // Blank share fields fall back to fixed title and body texts, and a blank appid
                // falls back to AppConstants.WECHAT_APP_ID; the Moments branch uses "" for a blank
                // body.
                if (checked) {
                    ShareEntity entity = shareEntity;
                    if (entity != null) {
                        ShareUtils.shareToWeChat(this, entity.getImgurl(), shareEntity.getUrl(),
                                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : defaultTitle,
                                StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(),
                                StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦音，我都被它惊呆了！" : shareEntity.getBody(),
                                "",
                                StringUtil2.isBlank(shareEntity.getAppid()) ? AppConstants.WECHAT_APP_ID : shareEntity.getAppid());
                    }
                    sharePlatform = 3;
                    break;
                }
                if (cbShareCopyLink.isChecked()) {
                    if (shareEntity != null) {
                        onCopyLinkClicked();
                    }
                    sharePlatform = 4;
                    break;
                }
                if (cbShareWeChatMoments.isChecked()) {
                    ShareEntity entity = shareEntity;
                    if (entity != null) {
                        ShareUtils.shareToWeChatMoments(this, entity.getImgurl(), shareEntity.getUrl(),
                                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : defaultTitle,
                                StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                !StringUtil2.isBlank(shareEntity.getBody()) ? shareEntity.getBody() : empty,
                                "",
                                StringUtil2.isBlank(shareEntity.getAppid()) ? AppConstants.WECHAT_APP_ID : shareEntity.getAppid());
                    }
                    sharePlatform = 5;
                    break;
                }
                startLive();
                break;
            }
            // The beauty panel takes the fragment container and hides the title field; the
            // closeBeautyConfigFragment broadcast reverses both.
            case R.id.llShare:
                etRoomTitle.setVisibility(View.GONE);
                LiveFragmentNavigator.showBeautyConfig(getSupportFragmentManager(), null, R.id.flFragmentContainer, BeautyUtils.createBeautyCallback(null, faceUnityHelper));
                flFragmentContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.etRoomTitle:
                etRoomTitle.setHint("");
                break;
            case com.luck.picture.lib.R.id.iv_close:
                AppLogs.e("Morgan", "ib_close");
                // This only acts when dispatchTouchEvent did not already open the disconnect
                // dialog for the same tap.
                if (!(isTouchInsideEnd && isStreaming && !isJumpToPkMic)) {
                    stopConferenceIfNeeded();
                }
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivExit:
                // The room owner (the page's user id equals the login user id) is asked to end the
                // live, a role 2 user in a conference is asked to end it, and anyone else simply
                // leaves; onBackPressed uses the same order.
                if (StringUtil2.isNotBlank(((ContentFragment) fragments[1]).getCurrentUserId()) && ApplicationBase.getCurrentLoginInfo() != null
                        && ((ContentFragment) fragments[1]).getCurrentUserId().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                    showEndLiveDialog();
                    break;
                }
                if (role == 2 && isStreaming) {
                    showDisconnectMicDialog();
                    break;
                }
                finish();
                break;
            // Each share checkbox unchecks the other four, so at most one target is checked when
            // the start button is pressed.
            case R.id.cbShareWeChatMoments:
                cbShareCopyLink.setChecked(false);
                cbShareQq.setChecked(false);
                cbShareWeChat.setChecked(false);
                cbShareQzone.setChecked(false);
                break;
            case R.id.cbShareQq:
                cbShareCopyLink.setChecked(false);
                cbShareQzone.setChecked(false);
                cbShareWeChat.setChecked(false);
                cbShareWeChatMoments.setChecked(false);
                break;
            case R.id.cbShareQzone:
                cbShareCopyLink.setChecked(false);
                cbShareQq.setChecked(false);
                cbShareWeChat.setChecked(false);
                cbShareWeChatMoments.setChecked(false);
                break;
            case R.id.cbShareWeChat:
                cbShareQzone.setChecked(false);
                cbShareQq.setChecked(false);
                cbShareCopyLink.setChecked(false);
                cbShareWeChatMoments.setChecked(false);
                break;
            case R.id.cbShareCopyLink:
                cbShareQzone.setChecked(false);
                cbShareQq.setChecked(false);
                cbShareWeChat.setChecked(false);
                cbShareWeChatMoments.setChecked(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves before setContentView, so tvAnchorName stays null and finish and onDestroy skip
        // their release steps.
        if (CommonUtils.checkAudioCallBusy()) {
            finish();
            return;
        }
        // Keeps the display on for the whole time the screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cap_stream_preview);
        StatusBarUtils.setup(this);
        SvgaCacheManager.getInstance().preloadMedal();
        // Intent extras must be read before init, which depends on them.
        readIntentExtras();
        init();
    }

    /**
     * Public setters that let other classes change the token and the PK mic flag.
     */
    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setJumpToPkMic(boolean jumpToPkMic) {
        isJumpToPkMic = jumpToPkMic;
    }

    public void startPkActivity(String roomToken, String liveRoomId, boolean viewRole, String stream_id) {
        // isJumpToPk is set before releaseRtcOnExit, so the release is skipped and the controller
        // stays available for the PK screen.
        isJumpToPk = true;
        releaseRtcOnExit();
        Intent intent = new Intent(this, CapStreamingPKActivity.class);
        intent.putExtra("role", 1);
        intent.putExtra("isJumpToPkMic", true);
        intent.putExtra("roomtoken", roomToken); // RTCToken
        intent.putExtra("live_type", liveType);
        intent.putExtra("touid", StringUtil2.isEmpty2(getIntent().getStringExtra("touid")) ? "" : getIntent().getStringExtra("touid"));
        intent.putExtra("liveRoomId", liveRoomId); // roomId
        intent.putExtra("servicePk", viewRole);
        intent.putExtra("stream_id", stream_id);
        intent.putExtra("live_model", liveModel);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    /**
     * 释放RTC资源
     */
    private void releaseRtcOnExit() {
        // Only the SDK path owns a controller, and a pending PK jump keeps it.
        if (useLiveSdk && !isJumpToPk) {
            stopConference();
            destroyLiveManager();
        }
        AppLogs.d("rtcDestroy==");
    }

    private void registerBroadcastReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveViewPagerScroll);
        filter.addAction(BroadcastActions.startLive);
        filter.addAction(BroadcastActions.liveShowWatermark);
        filter.addAction(BroadcastActions.liveLoadingHideWatermark);
        filter.addAction(BroadcastActions.liveSwitchCamera);
        filter.addAction(BroadcastActions.liveConference);
        filter.addAction(BroadcastActions.liveSetMirror);
        filter.addAction(BroadcastActions.closeMic);
        filter.addAction(BroadcastActions.anchorGotoPk);
        filter.addAction(BroadcastActions.liveBeautyKeyUpdate);
        filter.addAction(BroadcastActions.closeBeautyConfigFragment);
        // Registered as not exported, so only broadcasts from this app reach the receiver;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            // Each action is matched in turn, and any other action is ignored.
            if (BroadcastActions.liveViewPagerScroll.equals(intent.getAction())) {
                boolean scroll = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (vpContent != null) {
                    vpContent.setScanScroll(scroll);
                }
            } else if (BroadcastActions.startLive.equals(intent.getAction())) {
                // A startLive broadcast starts the live only after a share target was launched
                // from the start button.
                if (sharePlatform > 0) {
                    startLive();
                }
                AppLogs.e("Morgan", "liveStart()-ACTION_START_LIVE");
            } else if (BroadcastActions.liveShowWatermark.equals(intent.getAction())) { // 显示用户信息水印
                refreshAnchorInfo();
            } else if (BroadcastActions.liveLoadingHideWatermark.equals(intent.getAction())) { // 隐藏用户信息水印
                llNameRow.setVisibility(View.GONE);
            } else if (BroadcastActions.liveSwitchCamera.equals(intent.getAction())) { // 切换摄像头
                scheduleCameraSwitch();
            } else if (BroadcastActions.liveConference.equals(intent.getAction())) { // 开始连麦拉流
                String roomtoken = intent.getStringExtra("roomtoken");
                String streamId = intent.getStringExtra("stream_id");
                // Conference broadcasts are ignored until a room-creation reply has filled
                // liveRoomEntity with a room id; the room token is only logged.
                if (liveRoomEntity == null || StringUtil2.isBlank(liveRoomEntity.roomid)) {
                    return;
                }

                AppLogs.e("Morgan", "mRoomtoken==" + roomtoken);
                if (useLiveSdk) {
                    StreamInfo.Builder builder = StreamInfo.builder();
                    builder.setStreamId(streamId);
                    publishStreamInfo = builder.build();
                    startConferenceRoom();
                }
            } else if (BroadcastActions.liveSetMirror.equals(intent.getAction())) {
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                AppLogs.e("Morgan", "isMirror-----" + isMirror);
                if (useLiveSdk) {
                    setVideoMirror(isMirror);
                }
            } else if (BroadcastActions.closeMic.equals(intent.getAction())) {  //关闭连麦
                // Only a publisher that is not in a PK mic stops its conference on closeMic.
                if (role == 1) {
                    if (!isJumpToPkMic) {
                        stopConferenceIfNeeded();
                    }
                }
            } else if (BroadcastActions.anchorGotoPk.equals(intent.getAction())) {  //接通PK的Activity(主播)
                String liveRoomId = intent.getStringExtra("roomid");
                String roomToken = intent.getStringExtra("roomtoken");
                String streamId = intent.getStringExtra("stream_id");
                // The flag is set before the PK screen is opened, and this screen then finishes
                // with the controller kept.
                setJumpToPkMic(true);
                startPkActivity(roomToken, liveRoomId, true, streamId);
                CapStreamingActivity.this.finish();
            } else if (BroadcastActions.liveBeautyKeyUpdate.equals(intent.getAction())) { //美颜key过期
                String oprate = intent.getStringExtra("oprate");
                if (StringUtil2.isNotBlank(oprate)) {
                    // A "get" operation requests the share config again, whose reply returns under
                    // id 1000.
                    if ("get".equals(oprate)) {
                        requestShareConfig();
                    } else {
                        "down".equals(oprate);
                    }
                }
            } else if (BroadcastActions.closeBeautyConfigFragment.equals(intent.getAction())) { //关闭美颜设置
                // Closing the beauty panel shows the title field again except in a private room.
                if (StringUtil2.isBlank(liveType) || !liveType.equals("private")) {
                    etRoomTitle.setVisibility(View.VISIBLE);
                } else {
                    etRoomTitle.setVisibility(View.GONE);
                }
                LiveFragmentNavigator.dismissBeautyConfig(getSupportFragmentManager(), null);
                flFragmentContainer.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void exit() {

    }

    public void onRoomMessage(String message) {

    }

    // 执行延迟发送消息
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String content = (String) msg.obj;
                    if (role == 1) {
                        boolean jumpToPkMic = isJumpToPkMic;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void sendDelayedMessage(String content) {
        Message message = new Message();
        message.obj = content;
        message.what = 0;
        messageHandler.sendMessageDelayed(message, 200);
    }

    // 尝试重新连接
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || isPaused || !isPublishing)
                return; // 1 网络重新连接
            // 网络不可用时，稍后再试
            if (!NetworkUtils.isNetworkAvailable(CapStreamingActivity.this)) {
                scheduleReconnect();
                return;
            }

            Log.d(TAG, "do reconnecting ...");

            if (useLiveSdk) {
                startRealPublishStream();
            }
        }
    };

    private void scheduleReconnect() {
        showLoadingView();
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    /**
     * A single reused task so scheduleCameraSwitch can cancel one that is still pending.
     */
    private SwitchCameraTask reconnectTask = new SwitchCameraTask();

    public void scheduleCameraSwitch() {
        // Switch requests closer than 100 ms apart collapse into one switch.
        glSurface.removeCallbacks(reconnectTask);
        glSurface.postDelayed(reconnectTask, 100);
    }

    @Override
    protected void onResume() {
        // isInLiveRoom is set on every resume and cleared in onDestroy unless a PK jump is
        // pending.
        ApplicationBase.isInLiveRoom = true;
        isPaused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped entirely when onCreate left before the views were built.
        if (tvAnchorName != null) {
            // Leaving for PK keeps the stream and the server room alive; otherwise both are torn
            // down here.
            if (!isJumpToPk) {
                releaseRtcOnExit();
                endLiveRoom();
            }
            // The chat room is left only when one was joined through a created room and no PK jump
            // is pending.
            if (RensaVioIMManager.getInstance().isConnected()) {
                if (liveRoomEntity != null && isJumpToPk) {
                    Logger.logDetail(TAG, "Yueyin-直播退出测试", "去pk,不需要退出房间");
                } else if (liveRoomEntity != null) {
                    RensaVioIMManager.getInstance().quitChatRoom(liveRoomEntity.roomid);
                }
            }
            BeautyUtils.isAgoraAvChat();
            BroadcastReceiver receiver = broadcastReceiver;
            if (receiver != null) {
                // The field is nulled after unregistering so this step runs only once.
                unregisterReceiver(receiver);
                broadcastReceiver = null;
            }
            // Usually already done by releaseRtcOnExit; destroyLiveManager then only logs.
            if (useLiveSdk && !isJumpToPk) {
                destroyLiveManager();
            }
            if (!isJumpToPk) {
                ApplicationBase.isInLiveRoom = false;
            }
            Dialog dialog = loadingProgress;
            if (dialog != null) {
                dialog.dismiss();
                loadingProgress = null;
            }
            if (role != 1 || !isJumpToStreaming) {
                int currentRole = role;
            }
            // The static liveType and the jump flags are reset so a later instance starts clean.
            isJumpToStreaming = false;
            isJumpToPkMic = false;
            liveType = "";
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused screen fetches its settings again and disables the start button until the reply
        // enables it.
        new ConfigStringTask(this).runTask(new String[0]);
        /** 更新按钮的状态 **/
        btnStart.setText("正在加载...");
        btnStart.setEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onVoiceStateChanged(boolean isEnable) {

    }

    public void onSpeakerStateChanged(boolean isEnable) {

    }

    @Override
    public void onBackPressed() {
        // A visible popup on the content page absorbs the back press.
        if (((ContentFragment) fragments[1]).getPopupLayout() != null && ((ContentFragment) fragments[1]).getPopupLayout().getVisibility() == View.VISIBLE) {
            return;
        }
        try {
            // An open notice, or any fragment the content page counts as open, is closed by
            // broadcast first and the press stops there; an exception while checking falls through
            // to the normal handling.
            if (vpContent.getVisibility() == View.VISIBLE && fragments != null && fragments[1] != null && ((ContentFragment) fragments[1]).isNoticeShowing()) {
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 13);
                ApplicationBase.instance.sendBroadcast(intent);
                return;
            } else if (vpContent.getVisibility() == View.VISIBLE && ContentFragment.openFragmentCount > 0) {
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeLiveNotice));
                return;
            }
        } catch (Exception e) {
        }
        // A pending loading dialog is dismissed before deciding whether to ask or leave.
        dismissLoadingSafely();
        String userId = ((ContentFragment) fragments[1]).getCurrentUserId();
        // The owner is asked to end the live and a role 2 user in a conference to end it, which
        // keeps either from leaving by back alone.
        if (StringUtil2.isNotBlank(userId) && ApplicationBase.getCurrentLoginInfo() != null && userId.equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
            showEndLiveDialog();
        } else if (role == 2 && isStreaming) {
            showDisconnectMicDialog();
        } else {
            // While the beauty panel container is showing, the controller is kept and the press
            // goes only to the default back handling.
            if (flFragmentContainer.getVisibility() != View.VISIBLE) {
                releaseRtcOnExit();
            }
            super.onBackPressed();
        }
    }

    public void showDisconnectMicDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitleText("温馨提示");
        dialog.setContentText("亲，你确定要结束连麦？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setTipsCallback(new LiveTipsFragmentDialog.TipsCallback() {
            @Override
            public void onConfirm(String tag) {
                // The room is ended on the server in every case, but the conference is only
                // stopped for a publisher that is not in a PK mic.
                endLiveRoom();
                if (role == 1 && isStreaming && !isJumpToPkMic) {
                    stopConferenceIfNeeded();
                }
            }

            @Override
            public void cancel() {

            }

        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are passed to the Tencent SDK with the listener that matches the target
        // launched from the start button.
        if (sharePlatform == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        } else if (sharePlatform == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed and reported as handled, so the dialog checks there also
        // apply to the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Safe to call from network and stream callbacks because the dismissal runs on the UI thread.
     */
    public void dismissLoadingSafely() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingProgress();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        handleWindowFocus(hasFocus);
    }

    public void handleWindowFocus(boolean hasFocus) {

    }

    /**
     * True only while a conference playback is running, not during a plain push.
     */
    public boolean isStreaming() {
        return isStreaming;
    }

    private void setVideoMirror(boolean mirror) {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "setVideoMirrorNew: LiveManager是NULL对象");
            return;
        }

        Logger.errorTagged(TAG, "设置镜像 >>>>>>>>>>>>>> " + mirror);

        // The mirror value from the liveSetMirror broadcast is passed to setTorchEnabled, the same
        // call initLiveManager makes with true.
        liveManager.setTorchEnabled(mirror);
    }

    /**
     * 显示协议确认弹窗
     *
     * @param requestAgain
     * @param desc
     */
    private void showAgreementDialog(String requestAgain, String desc) {
        // One agreement dialog is kept and refilled on each call.
        if (agreementDialog == null) {
            agreementDialog = new CustomObdarioDialogs(this);
        }
        // The server's tips text follows a fixed prompt; agreeing opens the requestAgain link and
        // declining closes the screen.
        agreementDialog.setPlainMessage("请确认已经认真阅读并同意\n" + desc);
        agreementDialog.setButtonTexts("同意并继续", "不同意", null);
        agreementDialog.setTitle("温馨提示");
        agreementDialog.show();
        agreementDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object result, Object data) {
                if (DialogEnum.DialogPick.ok == dialogPick) {
                    ConfigResponseParser.openLink(requestAgain, CapStreamingActivity.this);
                } else if (DialogEnum.DialogPick.cancel == dialogPick) {
                    finish();
                }
            }
        });
    }

    private boolean hasShareRight = false;

    public void onCopyLinkClicked() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
