/*
 * Runs a streaming screen for two-party PK or co-host sessions, where one side creates a room and
 * publishes and the other joins an existing room, and each side also plays the other's stream.
 * onCreate reads the intent extras and lays out the views. It then reuses or creates a
 * LiveStreamController and either starts a live session right away (role 1 arriving from another
 * stream) or posts a join request (role 2). Network tasks report back through onDataLoaded, keyed
 * by task id, and those handlers build the publish and play StreamInfo objects before calling
 * startPublish and setupPlayerViews. Broadcasts from the content fragment drive camera, mirror,
 * mic and start actions. Boolean flags shared by every path (isLiving, isStreamReady,
 * isJumpToPkMic, isJumpToStreaming, isEndHandled) decide what finish, onBackPressed and onDestroy
 * tear down.
 */
package com.obdario.live.streaming.activity;

import android.annotation.SuppressLint;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.JsonUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.activity.BaseShareActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.beauty.BeautyManager;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.yxplayer.YxPlayerHelper;
import com.obdario.network.api.NetworkUtils;
import com.obdario.live.task.ConfigStringTask;
import com.obdario.live.task.ContentTask;
import com.obdario.live.task.JoinLiveRoomTask;
import com.obdario.live.task.ParamsRequestTask;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.share2.ShareUtils;
import com.obdario.view.activity.SetYourRealAuthActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DataCallback so each request task can deliver its result to onDataLoaded, and
 * View.OnClickListener so one onClick serves every button and checkbox. It also implements
 * AndroidFragmentApplication.Callbacks, whose only member, exit, is left empty.
 */
@Deprecated
public class CapStreamingPKActivity extends BaseShareActivity implements DataCallback, View.OnClickListener,
        AndroidFragmentApplication.Callbacks {

    private RelativeLayout pkContainer;
    private PKBgNewView pkBackground;
    private ImageView backButton;
    private CustomViewPager viewPager;
    private TextView nameText;
    private TextView subTitleText;
    private TextView addressText;
    private LinearLayout topInfoLayout;
    private LinearLayout tipLayout;
    private LiveLoadingFrameLayout loadingLayout;
    private LinearLayout bottomLayout;
    private ImageView exitButton;
    private Button startButton;
    private View maskView;
    /**
     * Recomputed on every ACTION_UP in dispatchTouchEvent: true when the finger lifted inside
     * closeImage's on-screen rectangle. isShowEndicClick exposes it.
     */
    private boolean isTouchInside = false;
    private ImageView closeImage;
    private EditText titleEdit;
    private TabFragmentPagerAdapter pagerAdapter;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Slot 0 holds an EmptyFragment and slot 1 a ContentFragment, both created in initView. Many
     * methods cast fragments[1] to ContentFragment, so initView must run before any of them.
     */
    private Fragment[] fragments = new Fragment[2];

    /**
     * These five checkboxes behave as a single choice: onClick unchecks the other four whenever
     * one is tapped. On btn_start, the first checked one picks the share target.
     */
    private CheckBox qqCheck;
    private CheckBox copyCheck;
    private CheckBox weixinCheck;
    private CheckBox friendsCheck;
    private CheckBox momentsCheck;

    /**
     * Static, so every instance shares it. onCreate sets it from the "live_type" extra and
     * onDestroy resets it to "". The value "private" changes the start button label and is
     * forwarded in the streaming and playback intents.
     */
    public static String liveType = "";

    /**
     * Built in onCreate by BeautyUtils.createBeautyCallback. beautyConfig is only created when the
     * BeautyUtils check in onCreate passes; otherwise beautyConfig stays null.
     */
    public ResultCallback beautyFilter;
    private BeautyManager beautyConfig;
    private com.faceunity.nama.a faceUnityManager;
    GLSurfaceView glSurfaceView;
    /**
     * publishInfo, publishStreamInfo and playStreamInfo are built together in onDataLoaded (ids
     * 101 and 102). validatePublishInfo and setupPlayerViews refuse to proceed while they are null
     * or lack ids.
     */
    private RoomUser publishInfo;
    private StreamInfo publishStreamInfo;
    private StreamInfo playStreamInfo;
    /**
     * Set true by setupPlayerViews. stopPreview only stops playback while this is true, so a
     * second stopPreview call just hides the views.
     */
    private boolean isPreviewShown = false;
    /**
     * Becomes true in setupPlayerViews once a valid play stream is attached. It gates the teardown
     * on stream errors, the end-connection dialog on exit and back, and the close-button tap check
     * in dispatchTouchEvent.
     */
    private boolean isStreamReady;
    /**
     * Set true in onCreate only after initLiveManager has run on the service path. Until then
     * requestCreateRoom returns false and sends nothing.
     */
    private boolean isReady = false;

    /**
     * Read from the "role" extra, defaulting to 2. Role 1 creates a room and publishes on the room
     * id; role 2 joins a room through requestJoinLive after a delay. Teardown differs by role in
     * finish, onDestroy and the closeMic broadcast.
     */
    public int role;
    /**
     * The "liveRoomId" extra. onCreate hands it to the content fragment and to
     * RensaVioIMManager.sendSipMessage, and onDestroy passes it to sendSipReceipt.
     */
    private String roomIdExtra;
    /**
     * Set when the end-live dialog opens LiveEndingActivity. While true, setJumpToStreaming(true)
     * no longer opens the streaming screen.
     */
    public boolean isEndingLive = false;

    /**
     * Cached window position and size of closeImage, measured lazily in dispatchTouchEvent and
     * re-measured while either size is still zero or below.
     */
    private int viewX, viewY;//获取view控件x,y坐标
    private int viewWidth, viewHeight;//获取view控件宽高

    /**
     * Used when not in PK-mic mode: setupPlayerViews shows both and attaches a stream to
     * previewTextureView; stopPreview hides them again.
     */
    private FrameLayout localPreviewLayout;
    private TextureView previewTextureView;

    /**
     * From the "isJumpToPkMic" extra. It chooses remoteTextureView over the preview views in
     * setupPlayerViews. Exit paths clear it so that onDestroy, for role 1, ends the room.
     */
    private boolean isJumpToPkMic = false;
    /**
     * When still true in onDestroy, the controller is neither stopped nor released, isInLiveRoom
     * stays set, and no IM exit receipt is sent. This lets the next streaming screen take over.
     */
    private boolean isJumpToStreaming = false;
    /**
     * True when YxPlayerHelper.isLiveDisabled(liveModel) is false. Almost every stream operation
     * checks it and does nothing otherwise. It is separate from isServicePkFlag.
     */
    private boolean isServicePk = false;
    /**
     * The "stream_id" extra. After a room is created (101) it is the stream to play while the room
     * id is published. After a join (102) the roles swap: it is published and the room id is
     * played.
     */
    private String streamId;

    /**
     * Parsed from the 101 response. refreshLiveState reads its roomid when role 1 goes live, and
     * showEndLiveDialog checks it before opening LiveEndingActivity.
     */
    private LiveRoomEntity roomEntity;

    private String roomToken;

    private boolean isDownload = false;

    /**
     * The "live_model" extra. It decides isServicePk and is passed to the controller constructor,
     * ParamsRequestTask and the playback intent.
     */
    private String liveModel;
    /**
     * From the "servicePk" extra or setServicePk. When true, openPlaybackActivity does nothing,
     * and endLiveRoom reports through the fragment instead of running ContentTask.
     */
    private boolean isServicePkFlag = false;

    /**
     * 推流状态监听器。
     */
    private StreamStateCallback publishStateListener = (streamInfo, state, extra, description) -> {
        // Reconnect states toggle the loading overlay. show/hideLoadingView post to the UI thread,
        // so this callback may run on the controller's own thread.
        Logger.errorTagged("CapStreamingActivity", "publishStreamStateListener ====> " + state + "," + extra + "," + description);
        switch (state) {
            case RECONNECTING:
                showLoadingView();
                Log.e("CapStreamingActivity", "onStreamStateUpdate state:reconnecting");
                break;
            case RECONNECTED:
                hideLoadingView();
                Log.e("CapStreamingActivity", "onStreamStateUpdate state:reconnected");
                break;
            case DISCONNECT:
                hideLoadingView();
                // showStatus only writes the string to the log; nothing is shown to the user.
                showStatus(getString(2131886587));
                Log.e("CapStreamingActivity", "onStateChanged state:disconnected");
                break;
            case ERROR:
                // Room teardown only runs when streams were set up. endLiveRoom sets isEndHandled
                // first, so the finish() that follows does not send a second end request for role
                // 2.
                if (isStreamReady) {
                    endLiveRoom();
                    stopPreview();
                }
                finish();
                break;
            default:
                break;
        }
    };
    /**
     * 播放状态监听器。
     */
    private StreamStateCallback playStateListener = (streamInfo, state, extra, description) -> {
        // Only ERROR is handled, with the same teardown as the publish listener. Other playback
        // states are only logged.
        Logger.errorTagged("CapStreamingActivity", "playStreamStateListener ====> " + state + "," + extra + "," + description);
        switch (state) {
            case ERROR:
                if (isStreamReady) {
                    endLiveRoom();
                    stopPreview();
                }
                finish();
                break;
            default:
                break;
        }
    };

    /**
     * Posted by scheduleDelayedStop after a liveSwitchCamera broadcast. When run, it calls
     * pauseLiveManager on the service path only.
     */
    private class DelayedStopTask implements Runnable {
        @Override
        public void run() {
            if (isServicePk) {
                pauseLiveManager();
            }
        }
    }

    private DelayedStopTask delayedStopTask = new DelayedStopTask();

    /**
     * onPause sets it and onResume clears it. While set, a pending reconnect message stops instead
     * of rescheduling.
     */
    private boolean isPaused = false;
    /**
     * startPublish sets it and stopLive clears it. startLive uses it to choose between creating a
     * room and stopping the stream. While it is true, requestCreateRoom returns at once.
     */
    private boolean isLiving = false;


    /**
     * Handles message 1 on the main looper. The loop ends when paused or not living. While the
     * network is down it reschedules itself through scheduleReconnect; once connected it only
     * logs.
     */
    private Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (isPaused || !isLiving) return;
                    if (!NetworkUtils.isNetworkConnected(CapStreamingPKActivity.this)) {
                        scheduleReconnect();
                        return;
                    }
                    Log.d("CapStreamingActivity", "do reconnecting ...");
                    break;
            }
        }
    };

    /**
     * Clears pending messages first so only one retry is ever queued. For example, two seconds
     * without network gives about four retries 500 ms apart, with the loading view shown each
     * time.
     */
    private void scheduleReconnect() {
        showLoadingView();
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(1), 500);
    }

    /**
     * Built with the no-arg constructor, so it binds to the looper of the thread creating the
     * activity. It receives what=0 from scheduleRoomCheck with a string in obj, five seconds after
     * publishing starts.
     */
    private Handler roomHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String roomId = (String) msg.obj;
                    if (role == 1 && (isJumpToPkMic) && !StringUtil2.isBlank(roomToken)) {
                        if (!StringUtil2.isBlank(roomIdExtra)) {
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Reuses the controller that CurrentStreamHolder already holds, for example one kept by the
     * previous screen when isJumpToStreaming was set. Only a new controller gets both state
     * listeners, beauty settings, startPush and the torch call. Either way localTextureView is
     * attached, so it must already be found; onCreate looks it up before calling this.
     */
    private void initLiveManager() {
        liveManager = CurrentStreamHolder.getCurrent();

        if (liveManager == null) {
            liveManager = new LiveStreamController(getApplicationContext(), liveModel, false, true);
            liveManager.setPrimaryHandler(publishStateListener);
            liveManager.setSecondaryHandler(playStateListener);
            liveManager.setBeautyConfig(LiveListFragment.beautyConfig, beautyConfig);
            liveManager.startPush(ApplicationBase.getLiveConfig(), isJumpToPkMic);
            liveManager.setTorchEnabled(true);
        }

        liveManager.setUserData(localTextureView);
    }

    /**
     * Opens the class LiveTypeManager chooses for streaming, as role 1, carrying the current
     * isJumpToStreaming. live_type is forwarded only when it is "private".
     */
    private void openStreamingActivity() {
        Intent intent = new Intent(this, LiveTypeManager.getInstance().getLiveStreamClass());
        intent.putExtra("role", 1);
        intent.putExtra("isJumpToStreaming", isJumpToStreaming);
        if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
            intent.putExtra("live_type", liveType);
        }
        startActivity(intent);
        overridePendingTransition(2130772098, 2130772099);
    }

    /**
     * 注册action广播
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveViewPagerScroll);
        filter.addAction(BroadcastActions.startLive);
        filter.addAction(BroadcastActions.liveShowWatermark);
        filter.addAction(BroadcastActions.liveLoadingHideWatermark);
        filter.addAction(BroadcastActions.liveSwitchCamera);
        filter.addAction(BroadcastActions.liveSetMirror);
        filter.addAction(BroadcastActions.closeMic);
        filter.addAction(BroadcastActions.anchorGotoPk);
        filter.addAction(BroadcastActions.liveBeautyKeyUpdate);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Dispatches on the action. Several branches read views that initView created, so
     * registerActionReceiver is called after initView in onCreate.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.liveViewPagerScroll.equals(intent.getAction())) {
                // A missing extra defaults to true, which leaves paging enabled.
                boolean scroll = intent.getBooleanExtra("live_viewpager_scroll", true);//默认为true
                if (viewPager != null) {
                    viewPager.setScanScroll(scroll);
                }
            } else if (BroadcastActions.startLive.equals(intent.getAction())) {
                // Starts only if btn_start began a share. Once the share flow broadcasts
                // startLive, the live session begins; without a pending share the broadcast is
                // ignored.
                if (isSharing) {
                    startLive();
                }
            } else if (BroadcastActions.liveShowWatermark.equals(intent.getAction())) {
                updateAnchorName();
            } else if (BroadcastActions.liveLoadingHideWatermark.equals(intent.getAction())) {
                topInfoLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.liveSwitchCamera.equals(intent.getAction())) {
                // Debounced: several camera switches in quick succession lead to one delayed run.
                scheduleDelayedStop();
            } else if (BroadcastActions.liveSetMirror.equals(intent.getAction())) {
                boolean isMirror = intent.getBooleanExtra("isMirror", true);
                AppLogs.e("Milo", "isMirror-----" + isMirror);
                if (isServicePk) {
                    setMirrorEnabled(isMirror);
                }
            } else if (BroadcastActions.closeMic.equals(intent.getAction())) {
                // closeMic has three outcomes. Role 1 in PK mic stops the preview, hands over to
                // the streaming screen and finishes. Role 2 returns to playback, marks the end as
                // handled so finish() sends nothing more, and finishes. Role 1 outside PK mic only
                // stops the preview and stays open.
                if (role == 1 && isJumpToPkMic) {
                    stopPreviewOnExit();
                    isJumpToPkMic = false;
                    setJumpToStreaming(true);
                    finish();
                } else if (role == 2) {
                    openPlaybackActivity();
                    isJumpToPkMic = false;
                    isJumpToStreaming = false;
                    isEndHandled = true;
                    finish();
                } else if (role == 1 && !isJumpToPkMic) {
                    stopPreviewIfRunning();
                }
            } else if (BroadcastActions.anchorGotoPk.equals(intent.getAction())) {
            } else if (BroadcastActions.liveBeautyKeyUpdate.equals(intent.getAction())) {
                String oprate = intent.getStringExtra("oprate");
                if (StringUtil2.isNotBlank(oprate)) {
                    // "get" fetches config through requestLiveConfig (task id 1000); "down" only
                    // sets isDownload.
                    if ("get".equals(oprate)) {
                        requestLiveConfig();
                    } else if ("down".equals(oprate)) {
                        isDownload = true;
                    }
                }
            }
        }
    };

    /**
     * 开始直播
     */
    private void startLive() {
        AppLogs.e("CapStreamingActivity", "liveStart()");
        if (role == 1) {
            if (!isLiving) {
                if (isServicePk) {
                    requestCreateRoom();
                }
            } else {
                if (isServicePk) {
                    stopLive();
                }
            }
        }
        isSharing = false;
    }

    /**
     * Posted with runOnUiThread because the stream state callbacks may call it from a non-UI
     * thread.
     */
    private void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                loadingLayout.stopLoading();
            }
        });
    }

    private void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.startLoading();
            }
        });
    }

    /**
     * Stops playback, then releases the controller, leaving liveManager null. onDestroy skips it
     * when handing over to the streaming screen.
     */
    private void destroyRtcManager() {
        AppLogs.e("Milo", "pk--mRTCStreamingManager.destroy()--start");
        if (isServicePk) {
            stopPreview();
            releaseLiveManager();
        }
        AppLogs.e("Milo", "pk--mRTCStreamingManager.destroy()--end");
    }

    /**
     * Set by btn_start when a share option is checked, and cleared by startLive. It links the
     * share flow to the later startLive broadcast.
     */
    private boolean isSharing = false;
    /**
     * Null after releaseLiveManager. Each method that uses it checks for null and logs and returns
     * instead of throwing.
     */
    private LiveStreamController liveManager;
    private TextureView remoteTextureView;
    private TextureView localTextureView;
    /**
     * Defaults to true and is updated from "isverifyed" in the config response, where only "1"
     * counts. While false, btn_start shows the real-name dialog instead of starting.
     */
    private boolean isVerified = true;

    /**
     * Delivers message 0 to roomHandler five seconds later, with the string in obj.
     */
    private void scheduleRoomCheck(String s) {
        android.os.Message message = new android.os.Message();
        message.obj = s;
        message.what = 0;
        roomHandler.sendMessageDelayed(message, 5000);
    }

    private void showStatus(final String statue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLogs.e("Milo", "statue--" + statue);
            }
        });
    }

    public boolean isJumpToPkMic() {
        return isJumpToPkMic;
    }

    public boolean isJumpToStreaming() {
        return isJumpToStreaming;
    }

    public boolean isStreamReady() {
        return isStreamReady;
    }

    public boolean isServicePkFlag() {
        return isServicePkFlag;
    }

    /**
     * Returns early when the controller has been released. Otherwise it forwards the flag to the
     * controller.
     */
    private void setMirrorEnabled(boolean check) {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            return;
        }
        liveManager.setTorchEnabled(check);
    }

    /**
     * On confirm, the controller is released on the service path before the auth screen opens and
     * this activity finishes. Cancel leaves everything as it is.
     */
    private void showRealNameAuthDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("需通过实名认证才可成为主播，且有机会进入热门列表哦！");
        dialog.setCancelText("取消");
        dialog.setConfirmText("认证成为主播");
        dialog.setListener(new LiveTipsFragmentDialog.Callback() {
            @Override
            public void onConfirm(String content) {
                if (isServicePk) {
                    releaseLiveManager();
                }
                Intent intent = new Intent(CapStreamingPKActivity.this, SetYourRealAuthActivity.class);

                intent.putExtra("KEY_AUTH_FROM", "live");
                startActivity(intent);
                finish();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * On confirm: release the controller, open LiveEndingActivity only when the fragment reports
     * type "10" and a room id exists, clear both jump flags so onDestroy runs full teardown and
     * opens nothing, tell the server the room ended, and finish.
     */
    private void showEndLiveDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("亲，你确定要结束直播？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setListener(new LiveTipsFragmentDialog.Callback() {
            @Override
            public void onConfirm(String content) {
                if (isServicePk) {
                    releaseLiveManager();
                }
                // isEndingLive is set before starting LiveEndingActivity, so a later
                // setJumpToStreaming(true) cannot also open the streaming screen.
                if ("10".equals(((ContentFragment) fragments[1]).getLiveType())) {
                    if (roomEntity != null && !StringUtil2.isBlank(roomEntity.roomid)) {
                        isEndingLive = true;
                        Intent intent = new Intent(CapStreamingPKActivity.this, LiveEndingActivity.class);
                        intent.putExtra("roomid", roomEntity.roomid);
                        intent.putExtra("live_type", liveType);
                        startActivity(intent);
                    }
                }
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
     * 显示主播名称
     */
    private void updateAnchorName() {
        String anchorName = "";
        if (((ContentFragment) fragments[1]).getRoomInfo() != null) {
            if (!StringUtil2.isBlank(((ContentFragment) fragments[1]).getRoomInfo().getUsername())) {
                anchorName = ((ContentFragment) fragments[1]).getRoomInfo().getUsername();
            }
            nameText.setText(anchorName);
        } else {
            nameText.setText("");
        }
        topInfoLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * 根据livemanager初始化用户video view。
     */
    private void setupPlayerViews() {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            return;
        } else {
            if (playStreamInfo == null) {
                ToastUtil.showToast("进入房间失败!");
                localPreviewLayout.setVisibility(View.INVISIBLE);
                previewTextureView.setVisibility(View.INVISIBLE);
                return;
            } else if (playStreamInfo.getStreamId() == null) {
                ToastUtil.showToast("进入房间失败!");
                localPreviewLayout.setVisibility(View.INVISIBLE);
                previewTextureView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        if (isJumpToPkMic) {
            if (role == 2) {
                liveManager.setUserData(remoteTextureView);
            }
            remoteTextureView.setVisibility(View.VISIBLE);
            if (role == 2) {
                liveManager.setSessionTag(playStreamInfo, localTextureView);
            } else if (role == 1) {
                liveManager.setSessionTag(playStreamInfo, remoteTextureView);
            }
        } else {
            if (role == 2) {
                liveManager.setUserData(previewTextureView);
            }
            localPreviewLayout.setVisibility(View.VISIBLE);
            previewTextureView.setVisibility(View.VISIBLE);

            if (role == 2) {
                liveManager.setSessionTag(playStreamInfo, localTextureView);
            } else if (role == 1) {
                liveManager.setSessionTag(playStreamInfo, previewTextureView);
            }
        }
        // Reached only after a valid stream was attached. isStreamReady then unlocks the
        // end-connection paths.
        isPreviewShown = true;
        isStreamReady = true;
    }

    /**
     * 开始推流。
     */
    private boolean startPublish() {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            if (role == 2) {
                BuglyHelper.reportTagged("ZEGO直播", "推流失败 liveManager 为空");
            }
            return false;
        }

        if (!validatePublishInfo()) {
            return false;
        }

        dismissLoadingOnUiThread();

        scheduleRoomCheck(getString(2131887449));

        isLiving = true;
        refreshLiveState();
        return true;
    }

    /**
     * Returns true at once while living, and false before onCreate sets isReady. Otherwise it
     * shows an icon-only loading dialog and sends ParamsRequestTask with: user id, title or "",
     * the "touid" extra or "", and liveType. true means the request was sent, not that a room
     * exists; the result arrives in onDataLoaded.
     */
    private boolean requestCreateRoom() {
        if (isLiving) {
            return true;
        }
        if (!isReady) {
            return false;
        }
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
        new ParamsRequestTask(this, this, "", liveModel).execute(new String[]{ApplicationBase.getCurrentLoginInfo().getUserid(),
                StringUtil2.isBlank(titleEdit.getText().toString()) ? "" : titleEdit.getText().toString(), StringUtil2.isEmpty2(getIntent().getStringExtra("touid")) ? "" : getIntent().getStringExtra("touid"), liveType});
        return true;
    }


    /**
     * 验证推流参数并开始推流。
     */
    private boolean validatePublishInfo() {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            return false;
        }
        if (publishStreamInfo == null || publishInfo == null) {
            dismissLoadingOnUiThread();
            ToastUtil.showToast("创建房间失败!");
            if (role == 2) {
                BuglyHelper.reportTagged("ZEGO直播", "推流失败 publishStreamInfo ： " + publishStreamInfo + " : " + publishInfo);
            }
            return false;
        }

        Logger.errorTagged("CapStreamingActivity", "start publish streaming >>>>>>>>>>> " + publishInfo.getRoomId() + "," + publishInfo.getUserId() + "," + publishStreamInfo.getStreamId());

        if (publishInfo.getRoomId() == null || publishInfo.getUserId() == null || publishStreamInfo.getStreamId() == null) {
            dismissLoadingOnUiThread();
            ToastUtil.showToast("创建房间失败!");
            if (role == 2) {
                BuglyHelper.reportTagged("ZEGO直播", "推流失败 : " + publishInfo.getRoomId() + " : " + publishInfo.getUserId() + " : " + publishStreamInfo.getStreamId());
            }
            return false;
        }

        liveManager.setRecordListener(publishInfo);
        liveManager.resumeSession(publishStreamInfo);
        return true;
    }

    /**
     * Always hides the three video views, even when nothing is playing. Playback is stopped only
     * when setupPlayerViews has run and a play stream exists.
     */
    private void stopPreview() {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            return;
        }

        localPreviewLayout.setVisibility(View.INVISIBLE);
        previewTextureView.setVisibility(View.INVISIBLE);
        remoteTextureView.setVisibility(View.INVISIBLE);
        if (!isPreviewShown) {
            return;
        }

        if (playStreamInfo != null) {
            liveManager.stopPlayback(playStreamInfo);
        }

        isPreviewShown = false;
        refreshLiveState();
    }


    /**
     * 停止推流。
     */
    private boolean stopLive() {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            return false;
        }
        if (!isLiving) {
            return true;
        }
        liveManager.stopStreaming();
        isLiving = false;
        refreshLiveState();
        return false;
    }

    private void pauseLiveManager() {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            return;
        }
        liveManager.initialize();
    }


    /**
     * 初始化直播界面控件。
     */
    private void initView() {
        remoteTextureView = (TextureView) findViewById(R.id.sw_remote);
        if (!isJumpToPkMic) {
            remoteTextureView.setVisibility(View.GONE);
        } else if (!isServicePk) {
            remoteTextureView.setVisibility(View.GONE);
        }

        pkBackground = (PKBgNewView) findViewById(R.id.pkbgn);
        nameText = (TextView) findViewById(R.id.tv_username);
        topInfoLayout = (LinearLayout) findViewById(R.id.ll_top_info);
        // The top margin equals the status bar height, so the info bar sits just below it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topInfoLayout.getLayoutParams();
        params.topMargin = DeviceUiUtils.getStatusBarHeight();
        topInfoLayout.setLayoutParams(params);
        topInfoLayout.setVisibility(View.GONE);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tipinfo);
        exitButton = (ImageView) findViewById(R.id.exit_btn);
        exitButton.setOnClickListener(this);
        subTitleText = (TextView) findViewById(R.id.tv_sub_title);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        maskView = findViewById(R.id.v_mask);
        titleEdit = (EditText) findViewById(R.id.edt_title);
        titleEdit.setOnClickListener(this);
        pkContainer = (RelativeLayout) findViewById(R.id.pkcontainer);

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the empty page; swiping to it reveals the anchor-name bar, and any
                // other page hides it.
                if (position == 0) {
                    updateAnchorName();
                } else {
                    topInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setVisibility(View.GONE);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tv_address);

        qqCheck = (CheckBox) findViewById(R.id.qq_check);
        qqCheck.setOnClickListener(this);
        friendsCheck = (CheckBox) findViewById(R.id.friends_check);
        friendsCheck.setOnClickListener(this);
        momentsCheck = (CheckBox) findViewById(R.id.moments_check);
        momentsCheck.setOnClickListener(this);
        copyCheck = (CheckBox) findViewById(R.id.copy_check);
        copyCheck.setOnClickListener(this);
        weixinCheck = (CheckBox) findViewById(R.id.weixin_check);
        weixinCheck.setOnClickListener(this);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    public boolean isJumpToPlayback;

    /**
     * Runs on the UI thread because it is reached from stream callbacks. Only role 1 while living
     * changes anything: the fragment gets the room id, the pager appears, and the PK setup panel
     * and mask disappear.
     */
    private void refreshLiveState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (role == 1) {
                    if (isLiving) {
                        ((ContentFragment) fragments[1]).setRoomId(roomEntity.roomid);
                        viewPager.setVisibility(View.VISIBLE);
                        pkContainer.setVisibility(View.GONE);
                        maskView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Places the video below a fixed header: top = 116dp plus the status bar height, and height =
     * half the screen width × 1.6. On a 1080-px-wide screen the height is 540 × 1.6 = 864 px.
     * localTextureView is resized only when pkPosition is 1; remoteTextureView is always resized
     * on the service path.
     */
    private void adjustVideoLayout() {
        int top = DeviceUiUtils.dipToPx(CapStreamingPKActivity.this, 116) + DeviceUiUtils.getStatusBarHeight();
        pkBackground.setOutTop(top);

        int height = (int) ((CommonUtils.getScreenWidth2() / 2) * 1.6);
        pkBackground.setOutHeight(height);

        if (isServicePk) {
            if (pkPosition == 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) localTextureView.getLayoutParams();
                params.height = height;
                params.topMargin = top;
                localTextureView.setLayoutParams(params);
                // Reading the params back and setting them again leaves the size just applied
                // unchanged.
                params = (LinearLayout.LayoutParams) localTextureView.getLayoutParams();
                localTextureView.setLayoutParams(params);
                pkBackground.setVisibility(View.VISIBLE);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remoteTextureView.getLayoutParams();
            params.height = height;
            params.topMargin = top;
            remoteTextureView.setLayoutParams(params);
        }
    }

    /**
     * Read from preferences in onCreate with a default of 1. The config response writes a new
     * "pk_position" after that read, so the stored value only affects later launches.
     */
    private int pkPosition;

    /**
     * Task id 1000; onDataLoaded passes the result to ConfigResponseParser.dispatchLink.
     */
    private void requestLiveConfig() {
        WeakRequestTask requestTask = new WeakRequestTask(this, 1000);
        requestTask.execute(new String[0]);
    }

    /**
     * 释放直播资源
     */
    private void releaseLiveManager() {
        if (liveManager == null) {
            Logger.errorTagged("CapStreamingActivity", "LiveManager是NULL对象");
            return;
        }

        liveManager.release();
        liveManager = null;
    }

    /**
     * loading消失
     */
    private void destroyLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Serves the two fixed pages from the fragments array; getCount is always 2.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragments[0];
                case 1:
                    return fragments[1];
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

    /**
     * Sends the fragment's room id, its current user id and an empty third value. For role 2,
     * onCreate posts this two seconds after start. The response is handled as id 102 in
     * onDataLoaded.
     */
    public void requestJoinLive() {
        JoinLiveRoomTask joinLiveRoomTask = new JoinLiveRoomTask(this);
        String[] strParams = new String[3];
        strParams[0] = ((ContentFragment) fragments[1]).getLiveRoomId();
        strParams[1] = ((ContentFragment) fragments[1]).getCurrentUserId();
        strParams[2] = "";
        joinLiveRoomTask.execute(strParams);
    }

    /**
     * Does nothing when isServicePkFlag is set. Otherwise it releases the controller and sets
     * isJumpToPlayback so onDestroy skips the IM exit receipt. The playback screen gets room and
     * anchor ids, the elapsed seconds from the fragment's pingHelper (0 without one), fromPK=true,
     * the model and pull method, and live_type only when it is "private".
     */
    public void openPlaybackActivity() {
        if (!isServicePkFlag) {
            if (isServicePk) {
                releaseLiveManager();
            }
            isJumpToPlayback = true;
            Intent intent = new Intent(this, LiveTypeManager.getInstance().getLivePlayClass());
            intent.putExtra("videoPath", "");
            intent.putExtra("roomName", "");
            intent.putExtra("liveRoomId", ((ContentFragment) fragments[1]).getLiveRoomId());
            intent.putExtra("liveAnchorId", ((ContentFragment) fragments[1]).getCurrentUserId());
            intent.putExtra("liveBgPic", "");
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            intent.putExtra("second", ((ContentFragment) fragments[1]).pingHelper != null ? ((ContentFragment) fragments[1]).pingHelper.seconds : 0);
            intent.putExtra("fromPK", true);
            intent.putExtra("live_model", liveModel);
            intent.putExtra("pull_method", pullMethod);
            if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
                intent.putExtra("live_type", liveType);
            }
            startActivity(intent);
            overridePendingTransition(2130772098, 2130772099);
        }
    }

    private String pullMethod;

    /**
     * Identical to stopPreviewOnExit: both stop the preview on the service path only.
     */
    public void stopPreviewIfRunning() {
        if (isServicePk) {
            this.stopPreview();
        }
    }

    public void stopPreviewOnExit() {
        if (isServicePk) {
            this.stopPreview();
        }
    }

    public void setJumpToPkMic(boolean jumpToPkMic) {
        isJumpToPkMic = jumpToPkMic;
    }


    /**
     * Dispatches on task id; each branch reads the raw response from "resultStr". Id 103 is the
     * screen config: address, verification, gift, price, PK position, car, share settings and
     * menu.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> paramsMap) {
        if (103 == taskId) {
            destroyLoadingDialog();
            String resultStr = (String) paramsMap.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject data = JsonUtils.parseJson(resultStr, false);
                if (data != null) {
                    String errno = data.optString("errno");
                    // errno "0" means success; any other value shows the server's "content" text
                    // as a toast.
                    if ("0".equals(errno)) {
                        JSONObject roomInfo = data.optJSONObject("data");
                        if (roomInfo != null) {
                            if (roomInfo.has("address")) {
                                addressText.setText(roomInfo.optString("address"));
                            }

                            if (roomInfo.has("isverifyed")) {
                                if ("1".equals(roomInfo.optString("isverifyed"))) {
                                    isVerified = true;
                                } else {
                                    isVerified = false;
                                }
                            }

                            if (roomInfo.has("gifid")) {
                                ((ContentFragment) fragments[1]).setGiftId(roomInfo.optString("gifid"));
                            }

                            if (roomInfo.has("msgprice")) {
                                ((ContentFragment) fragments[1]).setRoomStatus(roomInfo.optString("msgprice"));
                            }

                            // A pk_position that is not an int is ignored, and the stored value is
                            // left as it was.
                            if (roomInfo.has("pk_position")) {
                                try {
                                    PreferenceUtils.setInt("pk_position", roomInfo.getInt("pk_position"));
                                } catch (JSONException e) {
                                }
                            }
                            // The car fields are copied onto the current user info; each is set
                            // only when its key is present.
                            if (roomInfo.optJSONObject("mycar") != null) {
                                JSONObject carObj = roomInfo.optJSONObject("mycar");
                                LiveCar car = new LiveCar();
                                if (carObj.has("gifttype")) {
                                    car.setGifttype(carObj.optString("gifttype"));
                                }
                                if (carObj.has("id")) {
                                    car.setId(carObj.optString("id"));
                                }
                                if (carObj.has("carname")) {
                                    car.setCarname(carObj.optString("carname"));
                                }
                                ApplicationBase.getCurrentUserInfo().setCar(car);
                            }
                            // Only when live_share_main arrives is the start button enabled,
                            // labelled by liveType. The share JSON is stored and parsed into
                            // shareEntity, with placeholders filled in: {anchor_name} becomes the
                            // nickname, {from_userid} and {anchor_userid} become the user id, and
                            // {roomid} becomes "". For user 42, "...?f={from_userid}&r={roomid}"
                            // becomes "...?f=42&r=".
                            JSONObject shareMainJson = roomInfo.optJSONObject("live_share_main");
                            if (shareMainJson != null) {
                                if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
                                    startButton.setText("开始私播");
                                } else {
                                    startButton.setText("开始直播");
                                }
                                startButton.setEnabled(true);
                                PreferenceUtils.setString("live_share_main", shareMainJson.toString());
                                Gson gson = new Gson();
                                shareEntity = gson.fromJson(shareMainJson.toString(), ShareEntity.class);//json转model
                                if (shareEntity != null) {
                                    shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
                                    if (ApplicationBase.getCurrentUserInfo() != null &&
                                            StringUtil2.isNotBlank(ApplicationBase.getCurrentUserInfo().getNickname())) {
                                        shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", ApplicationBase.getCurrentUserInfo().getNickname()));
                                    }
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUserInfo() == null ? "" : ApplicationBase.getCurrentUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", ApplicationBase.getCurrentUserInfo() == null ? "" : ApplicationBase.getCurrentUserInfo().getUserid()));
                                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", ""));
                                }
                            }

                            // Both the share-user JSON and the menu string are saved to
                            // preferences as received, so other screens can read them.
                            JSONObject shareUserJson = roomInfo.optJSONObject("live_share_user");
                            if (shareUserJson != null) {
                                PreferenceUtils.setString("live_share_user", shareUserJson.toString());
                            }

                            String menu = roomInfo.optString("menu");
                            if (StringUtil2.isNotBlank(menu)) {
                                PreferenceUtils.setString("live_menu_user", menu);
                            }
                        }
                    } else {
                        ToastUtil.showToast(data.optString("content"));
                    }
                }
            }
        } else if (101 == taskId) {

            String resultStr;
            resultStr = (String) paramsMap.get("resultStr");

            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject data = JsonUtils.parseJson(resultStr, false);
                if (data == null) {
                    destroyLoadingDialog();
                    return;
                }
                if ("0".equals(data.optString("errno"))) {
                    roomEntity = new ResponseParser().parseLiveRoomEntity(resultStr);

                    if (roomEntity == null) {
                        destroyLoadingDialog();
                        return;
                    }

                    if (StringUtil2.isNotBlank(roomEntity.msgroomid)) {
                        // msgroomid and roomid are replaced by the output of decryptServerString
                        // before anything else reads them.
                        roomEntity.msgroomid = DeviceUiUtils.decryptServerString(roomEntity.msgroomid);
                    }

                    if (StringUtil2.isNotBlank(roomEntity.roomid)) {
                        ((ContentFragment) fragments[1]).setRoomId(roomEntity.roomid);
                        roomEntity.roomid = DeviceUiUtils.decryptServerString(roomEntity.roomid);
                    }

                    ArrayList<LiveMenu> liveMenus = roomEntity.liver_menu;
                    if (liveMenus != null) {
                        ((ContentFragment) fragments[1]).setLiveMenus(liveMenus);
                    }

                    // The room id is the publish stream id and the intent's streamId is played.
                    // startPublish runs before setupPlayerViews, which attaches the played stream.
                    if (isServicePk) {
                        publishInfo = new RoomUser(roomEntity.roomid, ApplicationBase.getCurrentLoginInfo().getUserid());
                        StreamInfo.Builder builder = StreamInfo.builder();
                        builder.setStreamId(roomEntity.roomid);
                        publishStreamInfo = builder.build();
                        startPublish();

                        StreamInfo.Builder playBuilder = StreamInfo.builder();
                        playBuilder.setStreamId(streamId);
                        playStreamInfo = playBuilder.build();
                        setupPlayerViews();
                    }
                } else {
                    destroyLoadingDialog();
                    ToastUtil.showToast(data.optString("content"));
                }
            } else {
                destroyLoadingDialog();
            }
        } else if (102 == taskId) {
            String resultStr;
            resultStr = (String) paramsMap.get("resultStr");
            LiveRoomInfo liveRoomInfo = new ResponseParser().parseLiveRoomInfo(resultStr);
            if (liveRoomInfo != null) {
                if (!StringUtil2.isBlank(liveRoomInfo.getUserid())) {
                    ((ContentFragment) fragments[1]).setCurrentLiveUserId(liveRoomInfo.getUserid());
                }
                if (!StringUtil2.isBlank(liveRoomInfo.getRoomid())) {
                    ((ContentFragment) fragments[1]).setRoomId(liveRoomInfo.getRoomid());
                }
                if (!"connected".equals(liveRoomInfo.getStatus())) {
                    BuglyHelper.reportTagged("ZEGO直播", "joinliveroom status 异常：" + liveRoomInfo.getStatus());
                }
                // 判断是否直接打开直播ended页 ： status [disconnected - connected]
                if ("disconnected".equals(liveRoomInfo.getStatus())) {
                    if (isServicePk) {
                        releaseLiveManager();
                    }
                    // The controller was released just before, and both jump flags are cleared, so
                    // onDestroy does not hand anything over.
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", ((ContentFragment) fragments[1]).getLiveRoomId());
                    intent.putExtra("userId", ((ContentFragment) fragments[1]).getCurrentUserId());
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                    isJumpToPkMic = false;
                    isJumpToStreaming = false;
                    finish();
                } else if ("connected".equals(liveRoomInfo.getStatus())) {
                    // Without the live service a play URL is needed.
                    if (!isServicePk && StringUtil2.isBlank(liveRoomInfo.getPlayurl())) {
                        ToastUtil.showToast("进入房间失败");
                        isJumpToPkMic = false;
                        isJumpToStreaming = false;
                        finish();
                        return;
                    }
                    ((ContentFragment) fragments[1]).setLiveRoomInfo(liveRoomInfo);
                    ((ContentFragment) fragments[1]).setRoomType(role);
                    // On a successful join the content pager appears immediately, without waiting
                    // for the stream.
                    viewPager.setVisibility(View.VISIBLE);

                    if (ListUtils.isNotEmpty(liveRoomInfo.getViewer_menu())) {
                        ((ContentFragment) fragments[1]).showAudienceMenu(liveRoomInfo.getViewer_menu());
                    }

                    // Daily reset per user: when the stored date differs from today
                    // ("yyyy-MM-dd"), the gift counter goes back to 0 and today is stored. So only
                    // the first join of each day resets it.
                    String date = PreferenceManager2.getInstance().getString(
                            "me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
                    String current = DateUtil.getCurrentDateString("yyyy-MM-dd");
                    if (!current.equals(date)) {
                        PreferenceManager2.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                        PreferenceManager2.getInstance().putString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), current);
                    }
                    // Stores the tip limits from the response. Without tips, the limit and status
                    // are stored as "0" and the text as "".
                    if (ListUtils.isNotEmpty(liveRoomInfo.getConsume_tips())) {
                        ((ContentFragment) fragments[1]).setConsumeTips(liveRoomInfo.getConsume_tips());
                        PreferenceManager2.getInstance().putString(
                                "me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), liveRoomInfo.getConsume_tips().getTips_times());
                        PreferenceManager2.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", liveRoomInfo.getConsume_tips().getTips_title());
                        PreferenceManager2.getInstance().putString(
                                "me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), liveRoomInfo.getConsume_tips().getStatus());
                    } else {
                        PreferenceManager2.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "0");
                        PreferenceManager2.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", "");
                        PreferenceManager2.getInstance().putString(
                                "me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0");
                    }
                    // Mirror of the 101 branch: the intent's streamId is published and the room id
                    // is played.
                    if (isServicePk) {
                        publishInfo = new RoomUser(liveRoomInfo.getRoomid(), ApplicationBase.getCurrentLoginInfo().getUserid());
                        StreamInfo.Builder builder = StreamInfo.builder();
                        builder.setStreamId(streamId);
                        publishStreamInfo = builder.build();
                        startPublish();

                        StreamInfo.Builder playBuilder = StreamInfo.builder();
                        playBuilder.setStreamId(liveRoomInfo.getRoomid());
                        playStreamInfo = playBuilder.build();
                        setupPlayerViews();
                    } else {
                        BuglyHelper.reportTagged("ZEGO直播", "当前没有使用zego");
                    }
                }
                // The follow relation is cached with the current timestamp when isfollow is
                // neither blank nor "0".
                if (StringUtil2.isNotBlank(liveRoomInfo.getIsfollow()) && !"0".equals(liveRoomInfo.getIsfollow())) {
                    UserCacheManager userCacheManager = new UserCacheManager();
                    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sFormat.format(new Date());
                    userCacheManager.updateOrInsertRelation(liveRoomInfo.getUserid(), liveRoomInfo.getIsfollow(), date);
                }
            } else {
                BuglyHelper.reportTagged("ZEGO直播", "joinliveroom 接口请求失败");
                ToastUtil.showToast("进入房间失败");
                isJumpToPkMic = false;
                isJumpToStreaming = false;
                finish();
            }
        } else if (1000 == taskId) {
            String resultStr = (String) paramsMap.get("resultStr");
            ConfigResponseParser helper = new ConfigResponseParser();
            helper.dispatchLink(resultStr, true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.exit_btn:
                // The room owner, whose fragment user id equals the logged-in id, gets the
                // end-live dialog. Role 2 with streams ready gets the end-connection dialog.
                // Anyone else just leaves.
                if (StringUtil2.isNotBlank(((ContentFragment) fragments[1]).getCurrentUserId()) &&
                        ApplicationBase.getCurrentLoginInfo() != null && ((ContentFragment) fragments[1]).getCurrentUserId().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                    showEndLiveDialog();
                } else {
                    if (role == 2 && isStreamReady) {
                        showEndConnectionDialog();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.edt_title:
                titleEdit.setHint("");
                break;
            // The close image comes from another library's layout ids; tapping it stops the
            // preview on the service path.
            case com.luck.picture.lib.R.id.iv_close:
                AppLogs.e("Milo", "ib_close");
                stopPreviewIfRunning();
                break;
            // Unverified users are sent to the real-name dialog. Otherwise the first checked share
            // option shares and sets isSharing, and the live session starts later through the
            // startLive broadcast. With nothing checked it starts at once. Blank titles and bodies
            // fall back to fixed text, and a blank app id falls back to
            // ImageOptions2.defaultAppId.
            case R.id.btn_start:
                if (!isVerified) {
                    showRealNameAuthDialog();
                    return;
                }

                if (friendsCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToFriends(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    isSharing = true;
                } else if (momentsCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToMoments(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
                    }
                    isSharing = true;
                } else if (weixinCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToWeixin(this,
                                shareEntity.getImgurl(),
                                shareEntity.getUrl(),
                                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                                StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦乐，我都被它惊呆了！" : shareEntity.getBody(),
                                StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-悦乐，我都被它惊呆了！" : shareEntity.getBody(),
                                "",
                                StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.defaultAppId : shareEntity.getAppid());
                    }
                    isSharing = true;
                } else if (copyCheck.isChecked()) {
                    if (shareEntity != null) {
                        copyShareLink();
                    }
                    isSharing = true;
                } else if (qqCheck.isChecked()) {
                    if (shareEntity != null) {
                        ShareUtils.shareToQQ(this,
                                shareEntity.getImgurl(),
                                shareEntity.getUrl(),
                                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                                !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                                StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                                !StringUtil2.isBlank(shareEntity.getBody()) ? shareEntity.getBody() : "",
                                "",
                                StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.defaultAppId : shareEntity.getAppid());
                    }
                    isSharing = true;
                } else {
                    startLive();
                }

                break;
            // Only the other boxes are cleared; the tapped box keeps its own toggled state, so
            // tapping a checked box leaves none checked.
            case R.id.qq_check:
                copyCheck.setChecked(false);
                friendsCheck.setChecked(false);
                weixinCheck.setChecked(false);
                momentsCheck.setChecked(false);
                break;
            case R.id.friends_check:
                copyCheck.setChecked(false);
                momentsCheck.setChecked(false);
                weixinCheck.setChecked(false);
                qqCheck.setChecked(false);
                break;
            case R.id.moments_check:
                copyCheck.setChecked(false);
                friendsCheck.setChecked(false);
                weixinCheck.setChecked(false);
                qqCheck.setChecked(false);
                break;
            case R.id.weixin_check:
                momentsCheck.setChecked(false);
                friendsCheck.setChecked(false);
                copyCheck.setChecked(false);
                qqCheck.setChecked(false);
                break;
            case R.id.copy_check:
                momentsCheck.setChecked(false);
                friendsCheck.setChecked(false);
                weixinCheck.setChecked(false);
                qqCheck.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Confirm always sends the room end first. Role 1 outside PK mic then stops the preview and
     * stays. Role 2 with streams ready returns to playback and finishes.
     */
    public void showEndConnectionDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setContent("亲，你确定要结束连麦？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setListener(new LiveTipsFragmentDialog.Callback() {
            @Override
            public void onConfirm(String content) {
                endLiveRoom();
                if (role == 1 && (isStreamReady) && !isJumpToPkMic) {
                    stopPreviewIfRunning();
                } else if (role == 2 && (isStreamReady)) {
                    openPlaybackActivity();
                    isJumpToPkMic = false;
                    isJumpToStreaming = false;
                    finish();
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Order matters: extras set isServicePk and isJumpToPkMic before initView reads them. The
     * video views are found before initLiveManager attaches localTextureView. pkPosition is read
     * before adjustVideoLayout uses it. The receiver is registered only after the views it touches
     * exist.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(2131492931);
        StatusBarUtils.setStatusBar(this);
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");
        if (!YxPlayerHelper.isLiveDisabled(liveModel)) {
            isServicePk = true;
        }
        if (BeautyUtils.isAgoraAvChat()) {
            beautyConfig = new BeautyManager(this);
            faceUnityManager = beautyConfig.getBeautyHandle();
        }
        beautyFilter = BeautyUtils.createBeautyCallback(null, faceUnityManager);
        isJumpToPkMic = getIntent().getBooleanExtra("isJumpToPkMic", false);
        isJumpToStreaming = getIntent().getBooleanExtra("isJumpToStreaming", false);
        // A missing "role" extra defaults to 2, the joining side.
        role = getIntent().getIntExtra("role", 2);
        isServicePkFlag = getIntent().getBooleanExtra("servicePk", false);
        roomToken = getIntent().getStringExtra("roomtoken");
        liveType = getIntent().getStringExtra("live_type");
        streamId = getIntent().getStringExtra("stream_id");
        glSurfaceView = findViewById(R.id.sw_self);
        localPreviewLayout = findViewById(R.id.layout_local_preview);
        localTextureView = findViewById(R.id.tv_self);
        previewTextureView = (TextureView) findViewById(R.id.tv_preview);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        if (isJumpToStreaming) {
            pkContainer.setVisibility(View.GONE);
        }

        pkPosition = PreferenceUtils.getInt("pk_position", 1);

        if (isServicePk) {
            glSurfaceView.setVisibility(View.GONE);
            initLiveManager();
            if (isJumpToPkMic) {
                pkContainer.setVisibility(View.GONE);
                adjustVideoLayout();
            }
            // isReady is only set on the service path; without it requestCreateRoom never sends a
            // request.
            isReady = true;

            // Role 1 coming from PK mic or from streaming skips the start button and requests a
            // room at once.
            if (role == 1 && (isJumpToPkMic || isJumpToStreaming)) {
                startLive();
            }
        }
        // The button stays disabled until the config response delivers share settings and enables
        // it.
        startButton.setText("正在加载...");
        startButton.setEnabled(false);

        registerActionReceiver();
        closeImage = findViewById(com.luck.picture.lib.R.id.iv_close);
        closeImage.setOnClickListener(this);
        roomIdExtra = getIntent().getStringExtra("liveRoomId");
        ((ContentFragment) fragments[1]).setRoomId(roomIdExtra);
        RensaVioIMManager.getInstance().sendSipMessage(roomIdExtra);
        // Role 2 never sees the PK setup panel. It records the anchor id and posts the join
        // request two seconds later on the button's handler.
        if (role == 2) {
            pkContainer.setVisibility(View.GONE);
            ((ContentFragment) fragments[1]).setCurrentLiveUserId(getIntent().getStringExtra("liveAnchorId"));
            roomToken = getIntent().getStringExtra("roomtoken");
            startButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestJoinLive();
                }
            }, 2000);
        }

        // The config response (share settings, verification and so on) arrives in onDataLoaded.
        new ConfigStringTask(this).execute(new String[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When handing over to the streaming screen, the stream controller is left running and the
        // live-room flag is left set.
        if (!isJumpToStreaming) {
            destroyRtcManager();
        }

        // Nulled after unregistering so the receiver is unregistered only once.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        if (!isJumpToStreaming) {
            ApplicationBase.isInLiveRoom = false;
        }

        // Role 1 ends the room here unless it is in PK mic.
        if (role == 1) {
            if (!isJumpToPkMic) {
                endLiveRoom();
            }
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // When the IM manager's check passes, the room exit receipt is sent unless the user is
        // moving on to the playback or streaming screen.
        if (RensaVioIMManager.getInstance().checkYunxinEnabled()) {
            if (!isJumpToPlayback && !isJumpToStreaming) {
                Logger.log("CapStreamingActivity", "Yuele-直播退出测试", "退出直播");
                RensaVioIMManager.getInstance().sendSipReceipt(roomIdExtra);
            } else {
                Logger.log("CapStreamingActivity", "Yuele-直播退出测试", "如果是返回观看页面，不用退出，isJumptoPlayback：" + isJumpToPlayback + ",isJumpToStreaming:" + isJumpToStreaming);
            }
        }

        // The flags and the static liveType are reset so that a later instance does not inherit
        // them.
        isJumpToStreaming = false;
        isJumpToPkMic = false;
        liveType = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so its custom handling runs; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new intent refetches config and disables the button again until the response arrives.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new ConfigStringTask(this).execute(new String[0]);
        startButton.setText("正在加载...");
        startButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isInLiveRoom is set on every resume and cleared in onDestroy, unless the user is handing
        // over to streaming.
        ApplicationBase.isInLiveRoom = true;
        isPaused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * For role 2 the room end is sent here unless endLiveRoom or the closeMic branch already
     * marked it handled.
     */
    @Override
    public void finish() {
        super.finish();
        if (role == 2) {
            if (!isEndHandled) {
                endLiveRoom();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        onFocusChanged(hasFocus);
    }

    public void onFocusChanged(boolean hasFocus) {

    }

    /**
     * Removes and then reposts, so a burst of calls coalesces into one run 100 ms after the last;
     * three calls 30 ms apart give a single run.
     */
    public void scheduleDelayedStop() {
        glSurfaceView.removeCallbacks(delayedStopTask);
        glSurfaceView.postDelayed(delayedStopTask, 100);
    }

    /**
     * Reports whether the most recent touch release landed on the close image.
     */
    public boolean isShowEndicClick() {
        return isTouchInside;
    }

    /**
     * On release it tests whether the raw point falls strictly inside closeImage. With viewX = 900
     * and width 120, x values from 901 to 1019 count, but 900 and 1020 do not. super is always
     * called, so normal touch dispatch continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // The size reads as zero before layout, so it is re-measured on each release until
                // it is positive.
                if (viewHeight <= 0 || viewWidth <= 0) {//宽高小于等于0时，重新计算
                    int location[] = new int[2];
                    closeImage.getLocationInWindow(location);
                    viewX = location[0];
                    viewY = location[1];
                    AppLogs.e("Milo", "view--->x坐标:" + location[0]
                            + "view--->y坐标:" + location[1]);
                    viewWidth = DeviceUiUtils.measureViewWidth(closeImage);
                    viewHeight = DeviceUiUtils.measureViewHeight(closeImage);
                }
                // 抬起点是否落在关闭按钮范围内
                isTouchInside = ev.getRawY() > viewY && ev.getRawY() < viewY
                        + viewHeight
                        && ev.getRawX() > viewX
                        && ev.getRawX() < viewX + viewWidth;

                // The end-connection dialog opens only when streams are ready and the screen is
                // not in PK mic.
                if (isTouchInside && isStreamReady && !isJumpToPkMic) {
                    AppLogs.e("Milo", "------------dispatchTouchEvent----------------");
                    showEndConnectionDialog();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * While the pager is visible, the fragment first gets to consume back, which triggers a
     * closeNotice broadcast with index 13; an open child fragment count triggers closeLiveNotice
     * instead. An exception in that step is caught and the method falls through to the same exit
     * choice as the exit button. The final branch also ends the room for role 2 before
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (viewPager.getVisibility() == View.VISIBLE) {
                if (fragments != null && fragments[1] != null
                        && ((ContentFragment) fragments[1]).handleBackPressed()) {
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 13);
                    ApplicationBase.instance.sendBroadcast(intent);
                    return;
                } else if (ContentFragment.openFragmentCount > 0) {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeLiveNotice));
                    return;
                }
            }
        } catch (Exception e) {
        }
        dismissLoadingOnUiThread();
        if (StringUtil2.isNotBlank(((ContentFragment) fragments[1]).getCurrentUserId()) &&
                ApplicationBase.getCurrentLoginInfo() != null && ((ContentFragment) fragments[1]).getCurrentUserId().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
            showEndLiveDialog();
        } else {
            if (role == 2 && isStreamReady) {
                showEndConnectionDialog();
            } else {
                if (role == 2 && !isEndHandled) {
                    endLiveRoom();
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Does nothing unless on the service path. Otherwise it releases the controller, clears both
     * jump flags and sends the room end.
     */
    public void stopLiveSession() {
        if (!isServicePk) {
            return;
        }
        releaseLiveManager();
        isJumpToPkMic = false;
        isJumpToStreaming = false;
        endLiveRoom();
    }

    public void dismissLoadingOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyLoadingDialog();
            }
        });
    }

    /**
     * Set by endLiveRoom and by the role-2 closeMic branch; finish() checks it to avoid a second
     * end request.
     */
    private boolean isEndHandled = false;

    /**
     * Nothing is sent when the fragment has no room id. When isServicePkFlag is false a
     * ContentTask is sent; otherwise the fragment reports status 1. isEndHandled is set in every
     * case, even when nothing was sent.
     */
    public void endLiveRoom() {
        if (!StringUtil2.isBlank(((ContentFragment) fragments[1]).getLiveRoomId())) {
            if (!isServicePkFlag) {
                ContentTask task = new ContentTask(this, ((ContentFragment) fragments[1]).getLiveRoomId(), "");
                task.execute(new String[0]);
            } else {
                ((ContentFragment) fragments[1]).reportRoomStat(1);
            }
        }
        isEndHandled = true;
    }

    private ShareEntity shareEntity;

    /**
     * Returns the height adjustVideoLayout set on the PK background.
     */
    public int getPkViewHeight() {
        return pkBackground.getOutHeight();
    }

    /**
     * Setting true opens the streaming screen unless the end-live flow has started.
     */
    public void setJumpToStreaming(boolean jumpToStreaming) {
        isJumpToStreaming = jumpToStreaming;
        if (jumpToStreaming && !isEndingLive) {
            openStreamingActivity();
        }
    }

    /**
     * Sets isServicePkFlag only, not isServicePk, so it changes playback and end reporting but not
     * stream handling.
     */
    public void setServicePk(boolean servicePk) {
        this.isServicePkFlag = servicePk;
    }

    public void onTextShared(String str) {

    }

    public void copyShareLink() {
    }

    /**
     * Required by AndroidFragmentApplication.Callbacks; nothing here needs to happen on exit.
     */
    @Override
    public void exit() {

    }
}
