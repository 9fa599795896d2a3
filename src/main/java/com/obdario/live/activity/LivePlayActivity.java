/*
 * Runs the viewer side of a live room. onCreate reads the intent extras and builds the views and a
 * two-page pager whose second page is a ContentFragment. It then starts a LiveStreamController to
 * pull the anchor's stream as soon as liveModel and pullMethod are known, or later from the task
 * 102 result. From then on, server task results, local broadcasts and EventBus messages drive the
 * room: hiding and unhiding it, mic connection, PK publishing and wedding-mic publishing. A
 * session points playView and localView at the mic or PK layout, rebuilds liveManager for
 * publishing and starts pushing; stopMicAndPlay, leaveMarryMic and finishMarryLive undo it. The
 * session flags and the pkStarting/pkEnding/pkCmdHandled trio are shared by the stream listeners,
 * the receiver and touch handling, and liveManager is replaced so often that every use null-checks
 * it.
 */
package com.obdario.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.audioroom.fragment.LiveAudioRoomPkParentFragment;
import com.obdario.audioroom.manager.ClientHeartbeat;
import com.obdario.audioroom.manager.GiftSender;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomTopTips;
import com.obdario.audioroom.task.StartRandomPkTask;
import com.obdario.audioroom.view.LiveAudioRoomSaleView;
import com.obdario.audioroom.view.LiveAudioRoomView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.entity.InteractGiftUserBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.InteractGiftManager;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.discover.task.LiveListTask;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.beauty.BeautyManager;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.PkPushBean;
import com.obdario.slideguide.SlideGuideController;
import com.obdario.live.cache.LiveListHolder;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.sdk.entity.RoomStreamState;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.RtcEventListener;
import com.obdario.live.sdk.entity.SeiDataListener;
import com.obdario.live.sdk.entity.StatsCallback;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.StreamUserInfo;
import com.obdario.live.sdk.entity.VideoSizeCallback;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.yxplayer.YxPlayerHelper;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.task.AnimResourceSyncTask;
import com.obdario.live.task.ConfigStringTask;
import com.obdario.live.task.ContentTask;
import com.obdario.live.task.JoinLiveRoomTask;
import com.obdario.live.utils.LiveUtils;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveMicLayout;
import com.obdario.live.view.LivePkLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.marry.bean.MarryCmdLiveDialogBean;
import com.obdario.marry.bean.MarryCmdWeddingSuccessBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.FetchMarryLiveSetTask;
import com.obdario.marry.task.MarryWeddingUpdateTask;
import com.obdario.marry.view.MarryLiveView;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.share2.ShareUtils;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.Tencent;
import com.dorrerel.interfaces.DorrerelInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播播放页面（观众端）
 * 负责直播间播放器管理、连麦、PK 对战和 ViewPager 页面切换。
 */
@EventBusEnabled
public class LivePlayActivity extends LiveBaseActivity implements DataCallback, View.OnClickListener,
        AndroidFragmentApplication.Callbacks {
    private static final String TAG = LivePlayActivity.class.getSimpleName();
    /**
     * Stream id for a pending mic or PK start, taken from the liveConference or livePk broadcast.
     * handlePermissionResult reuses it with roomToken when the start had to wait for a permission
     * grant.
     */
    private String streamId;
    /**
     * Room state string; only the value "pking" is tested, to place the video and backgrounds in
     * the PK layout. It comes from the intent, may be replaced by data.fettle in the task 102
     * result, and layoutFullScreen clears it to "".
     */
    public String fettle;
    private int screenWidth;
    /**
     * Video height scaled to the screen width, written by calcVideoHeight. layoutPkTop uses it as
     * the texture height, and loadBgImage treats 0 as not yet measured.
     */
    private int videoHeight;
    /**
     * Player type string. It is read from the intent as a string or an int extra, overridden by
     * the wedding setting's marry_live_model, forced to "3" in audio room mode and normalized when
     * task 102 starts the player; YxPlayerHelper tests it throughout.
     */
    private String liveModel;
    /**
     * Pull mode string turned into a StreamMode by StreamMode.getMode. startPlayer does nothing
     * while this or liveModel is empty.
     */
    private String pullMethod;
    /**
     * Decrypted play URL from the room info. Together with enableCdn it decides, through
     * YxPlayerHelper.canUseYxPlayer, whether the yx_player type is chosen and whether startPlay
     * passes a URL at all.
     */
    private String playUrl;
    private boolean enableCdn;
    /**
     * Set by initLiveManager when the chosen type is the yx player. While true, the CONNECTING and
     * RECONNECTING states hide the loading view, and ensureYxLivePlayerForWatch does not rebuild
     * the controller.
     */
    private boolean watchWithYxPlayer;
    // 婚礼直播中自己是否在麦位上
    public boolean isMarryMic;
    // 婚礼直播中是否已开始推流
    public boolean isMarryMicNew;
    /**
     * True from startMicConnect until a stop path clears it. startPkPublish and readyStartMarryMic
     * clear it too, so the shown start methods never leave both this and pkActive set.
     */
    public boolean micConnecting;
    /**
     * True while this viewer publishes as the PK vice anchor; only startPkPublish sets it.
     */
    public boolean pkActive;
    public boolean leaveSent;
    /**
     * Room and user identity passed to loginRoom before publishing or before pulling a single mic
     * user.
     */
    private RoomUser publishInfo;
    private SlideGuideController guideController;
    /**
     * Stream this viewer publishes. setupStreamInfo or readyStartMarryMic builds it, and
     * startRealPublishStream checks it for a non-null id before startPublish.
     */
    private StreamInfo publishStreamInfo;
    /**
     * Anchor stream pulled during a mic or PK session. stopMicAndPlay leaves or stops it, and
     * onUserJoined compares its id with the joining uid.
     */
    private StreamInfo remoteStreamInfo;
    /**
     * Token for publishing or joining a channel. It comes from the mic and PK broadcasts or, in
     * wedding mode, from the decrypted intent extra.
     */
    private String roomToken;
    // 关闭连麦按钮的位置和尺寸
    private int micCloseWidth;
    private int micCloseHeight;
    private int micCloseX;
    private int micCloseY;
    /**
     * Outcome of the last ACTION_UP test against the mic close button; isMicCloseHit reports it
     * only while micConnecting.
     */
    private boolean micCloseHit;
    private CustomViewPager viewPager;
    /**
     * True between onResume and onPause or onDestroy. openRingImage and the nearby reward event
     * act only while it is set.
     */
    protected boolean resumed;
    /**
     * Read by finish: "2" sends a discover refresh broadcast, and "1" opens the stored return
     * link.
     */
    public String redAirTag;
    private ImageView bgImageView;
    /**
     * Audio room only; passed to loadRoomList in onCreate.
     */
    public String jumpTag;
    private ImageView hideBgImageView;
    private FrameLayout giftContainer;
    private TextView hideTipsText;
    /** True while the live-hidden tips (hideTipsText) show. */
    public boolean tipsShowing;
    public String relationTypeId;
    private LiveLoadingFrameLayout loadingLayout;
    /**
     * Passed to the audio room controller's joinRoom in onCreate.
     */
    private String compereAuto;
    /**
     * Default render target for the anchor stream; playView points back to it whenever no session
     * is active.
     */
    private TextureView textureView;
    /**
     * Container used as playView for isYunxinMode and type2 mic sessions, and shown or hidden by
     * the mic layout setup.
     */
    private RelativeLayout yunxinViewContainer;
    /**
     * View given to setPreviewView for the local camera. setupMicLayout, setupPkLayout and the
     * wedding paths reassign it before publishing starts.
     */
    private View localView;
    /**
     * Render target passed to startPlay, joinChannel or the remote play call for the anchor. The
     * mic and PK layouts reassign it, and stopMicAndPlay resets it to textureView.
     */
    private View playView;
    private FrameLayout micContainer;
    private LiveMicLayout micLayout;
    private FrameLayout pkContainer;
    private LivePkLayout pkLayout;
    private TextView nameTextView;
    private LinearLayout nameLayout;
    private LinearLayout nameAltLayout;
    private TextView statusTextView;
    private PKBgNewView pkBgView;
    private FrameLayout contentContainer;
    private FrameLayout bgContainer;
    /**
     * Used by onKeyDown to step the music stream volume.
     */
    private AudioManager audioManager;
    /**
     * Current stream controller. It is released and rebuilt when switching between watching and
     * publishing, so it may be null after any release, and CurrentStreamHolder mirrors it.
     */
    private LiveStreamController liveManager;
    /**
     * Anchor user id. It comes from the intent and is updated from room info; it serves as the
     * remote stream id in isYunxinMode sessions and goes into the ended-screen intent.
     */
    private String liveAnchorId;
    /**
     * Created by the first initLiveManager call and handed to every later controller, so beauty
     * state survives controller rebuilds.
     */
    private BeautyManager beautyManager;
    /**
     * Target user of the last livePk broadcast; a PK publish starts only when it equals the
     * signed-in user id.
     */
    private String userId;
    public ResultCallback beautyCallback;
    private String liveBgPic;
    /**
     * Set by the first real start in startPlayer, so later task 102 results do not build the
     * player again.
     */
    private boolean playerStarted;
    private String avatarUrl = null;
    private String nickname = null;
    private String username = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * Intent flag; onCreate requests landscape (0) when true, otherwise portrait (1).
     */
    private boolean landscape = false;
    /**
     * True when the room info's is_anchor_yunxin is "1". It makes isYunxinMode true even when
     * liveModel alone would not.
     */
    private boolean anchorYunxin = false;
    /**
     * PK layout position from preferences, updated by task 103. The value 1 shows pkBgView and
     * places the video below a computed top offset; other values use a fixed 120 px top margin.
     */
    private int pkPosition = 0;
    /**
     * True between onLiveHideShow and onLiveHideDismiss. hideBgImage keeps the background while it
     * is set, and task 102 reads it to decide whether to dismiss the hidden state.
     */
    public boolean liveHidden = false;
    /**
     * Set on the first rendered frame; hideBgImage does nothing before then.
     */
    private boolean firstFrameShown = false;
    /**
     * Permission request code waiting to be handled: 1 is PK, 2 is mic connect, 3 is forwarded to
     * the content fragment, and -1 means none. handlePermissionResult resets it.
     */
    private int pendingPermissionRequest = -1;
    /**
     * Pager pages: index 0 is an EmptyFragment and index 1 is the ContentFragment that most of
     * this class casts and calls.
     */
    private Fragment[] fragments = new Fragment[2];
    /**
     * Parses the live list carried by the task 101 result.
     */
    private ResponseParser jsonParser = new ResponseParser();
    /**
     * Set true by an anchorPk broadcast. It drops to false on the SEI start message, under the old
     * PK logic, without SEI, or at the 4-second timeout.
     */
    public boolean pkAllowed = true;
    /**
     * pkStarting and pkEnding each open a 4-second window after an anchorPk or liveEndPk
     * broadcast. Inside that window the matching SEI message is accepted once, and pkCmdHandled
     * records that it was.
     */
    public boolean pkStarting = false;
    public boolean pkEnding = false;
    public boolean pkCmdHandled = false;
    private boolean released = false;
    public boolean isMarryPlay = false;
    /**
     * Set by the first loadAllMic call once it has logged in to the room.
     */
    private boolean micLoaded = false;
    /**
     * Wedding live settings, parsed from the intent JSON and replaced by marryPreviewRefresh
     * results.
     */
    private MarrySetLiveBean marryLiveSetting = null;
    private String marryId = "";
    /**
     * Guard so only one FetchMarryLiveSetTask runs at a time. It is cleared on success, on error,
     * and when the result arrives after the activity is destroyed.
     */
    private boolean marryRequesting = false;
    public boolean isAudioRoomMode = false;
    public boolean isSaleMode = false;
    public boolean isGameMode = false;
    /**
     * Audio room background URL from the am_bg extra; an empty value shows the default drawable.
     */
    public String audioRoomBg = "";
    /**
     * Our wedding mic stream id, used as the volume key when a sound level report has no stream
     * id.
     */
    private String micStreamId = "";
    /**
     * Sound level listener installed only in wedding mode; it forwards each level to the wedding
     * view when that view exists.
     */
    private StatsCallback marryVolumeListener = new StatsCallback() {
        @Override
        public void onStats(double value, String volumeStreamId) {
            MarryLiveView view = LivePlayActivity.this.getMarryLiveView();
            if (view != null) {
                if (StringUtils2.isNotEmpty(volumeStreamId)) {
                    view.onVolumeChanged(value, volumeStreamId);
                } else {
                    view.onVolumeChanged(value, LivePlayActivity.this.micStreamId);
                }
            }
        }
    };
    /**
     * Playback state listener for non-wedding rooms. It switches from the waiting content to the
     * pager and drives the loading view and the background image.
     */
    private StreamStateCallback playerStateListener = new StreamStateCallback() {
        @Override
        public void onStreamState(StreamInfo streamInfo, StreamState state, int errorCode, String message) {
            switch (state) {
                case CONNECTING:
                case RECONNECTING:
                    // View.VISIBLE is 0 and View.GONE is 8: show the pager and hide the waiting
                    // page that initContentFragment added.
                    LivePlayActivity.this.viewPager.setVisibility(0);
                    LivePlayActivity.this.contentContainer.setVisibility(8);
                    // With the yx player the loading view is hidden on both states; other players
                    // show it only on RECONNECTING.
                    if (LivePlayActivity.this.watchWithYxPlayer) {
                        LivePlayActivity.this.hideLoading();
                        break;
                    }
                    if (state == StreamState.RECONNECTING) {
                        LivePlayActivity.this.showLoading();
                    }
                    break;
                case CONNECTED:
                    LivePlayActivity.this.viewPager.setVisibility(0);
                    LivePlayActivity.this.contentContainer.setVisibility(8);
                    LivePlayActivity.this.hideLoading();
                    LivePlayActivity.this.statusTextView.setVisibility(8);
                    break;
                case RECONNECTED:
                    LivePlayActivity.this.hideLoading();
                    break;
                // A playback error closes the room.
                case ERROR:
                    LivePlayActivity.this.finish();
                    break;
                case FIRSTFRAME:
                    {
                        // Records the first frame, which hideBgImage requires before it hides
                        // anything.
                        LivePlayActivity.this.firstFrameShown = true;
                        // Under the new PK logic in a "pking" room, the background goes after 500
                        // ms through hideBgImage, which keeps it while the room is hidden;
                        // otherwise it goes at once. The old logic hides it after 200 ms.
                        if (LivePkManager.getInstance().isNewPkLogic()) {
                            if ("pking".equals(LivePlayActivity.this.fettle)) {
                                LivePlayActivity.this.bgImageView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LivePlayActivity.this.hideBgImage();
                                    }
                                }, 500L);
                            } else {
                                LivePlayActivity.this.bgImageView.setVisibility(8);
                            }
                        } else {
                            LivePlayActivity.this.bgImageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LivePlayActivity.this.bgImageView.setVisibility(8);
                                }
                            }, 200L);
                        }
                        // Type2 during a mic session: playView turns invisible (4) and textureView
                        // visible, and after 200 ms the two swap back if the session is still on.
                        // During PK the texture is removed (GONE) and playView shown.
                        if (YxPlayerHelper.isType2(LivePlayActivity.this.liveModel)) {
                            LivePlayActivity activity = LivePlayActivity.this;
                            if (activity.micConnecting) {
                                activity.playView.setVisibility(4);
                                LivePlayActivity.this.textureView.setVisibility(0);
                                LivePlayActivity.this.textureView.postDelayed(() -> {
                                    LivePlayActivity current = LivePlayActivity.this;
                                    if (current.micConnecting) {
                                        current.playView.setVisibility(0);
                                        LivePlayActivity.this.textureView.setVisibility(4);
                                    }
                                }, 200L);
                                break;
                            }
                            if (activity.pkActive) {
                                activity.playView.setVisibility(0);
                                LivePlayActivity.this.textureView.setVisibility(8);
                            }
                            break;
                        }
                        // isYunxinMode mic sessions refresh the mic layout's visibility on the
                        // first frame.
                        if (LivePlayActivity.this.isYunxinMode()) {
                            LivePlayActivity activity = LivePlayActivity.this;
                            if (activity.micConnecting && activity.micLayout != null) {
                                LivePlayActivity.this.micLayout.refreshVisibility();
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    };
    /**
     * RTC callbacks, installed by initPublishManager only when isYunxinMode holds.
     */
    private final RtcEventListener rtcEventListener = new RtcEventListener() {
        @Override
        public void onUserJoined(long uid) {
            // Acts only for the remote anchor. The remote stream id, parsed as a long, must equal
            // uid; then the anchor view is shown and the mic layout refreshed.
            LivePlayActivity activity = LivePlayActivity.this;
            if (activity.micConnecting && activity.remoteStreamInfo != null) {
                if (StringUtil2.parseLongOrZero(LivePlayActivity.this.remoteStreamInfo.getStreamId()) != uid) {
                    return;
                }
                if (LivePlayActivity.this.playView != null) {
                    LivePlayActivity.this.playView.setVisibility(0);
                }
                if (LivePlayActivity.this.micLayout != null) {
                    LivePlayActivity.this.micLayout.refreshVisibility();
                }
            }
        }

        @Override
        public void onJoinChannel(int errorCode, long channel, long elapsed, long uid) {
            // A non-zero errorCode means the join failed, and nothing is pulled.
            if (errorCode != 0) {
                return;
            }
            LivePlayActivity activity = LivePlayActivity.this;
            // setupStreamInfo skips joinRoomChannel in isYunxinMode, so the anchor is pulled here,
            // once our own channel join succeeds.
            if ((activity.micConnecting || activity.pkActive) && LivePlayActivity.this.isYunxinMode()) {
                LivePlayActivity.this.joinRoomChannel();
            }
        }

        @Override
        public void onMuteChanged(boolean muted) {}

        @Override
        public void onUserLeft(long uid) {}
    };
    /**
     * Size changes apply only while plainly watching; mic, PK and wedding-mic layouts size their
     * own views.
     */
    private VideoSizeCallback videoSizeListener = new VideoSizeCallback() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            LivePlayActivity activity = LivePlayActivity.this;
            if (!activity.micConnecting && !activity.pkActive && !activity.isMarryMic) {
                activity.onVideoSizeChanged(width, height);
            }
        }
    };
    // 通过流内附带数据接收主播端的 PK 开始/结束指令
    private SeiDataListener seiListener = new SeiDataListener() {
        @Override
        public void onSeiReceived(String key, byte[] data) {
            // Both the new PK logic and SEI PK must be on; otherwise PK state comes only from
            // broadcasts.
            if (!LivePkManager.getInstance().isNewPkLogic()) {
                return;
            }
            if (!LivePkManager.getInstance().isSeiPkEnabled()) {
                return;
            }
            if (ListUtils.isNotEmpty(data)) {
                // Decodes the payload with the platform default charset.
                String message = new String(data);
                if (StringUtils2.isNotEmpty(message)) {
                    // A start message must end with "start_pk" and must not begin with this room's
                    // id. It counts only inside the window opened by anchorPk and only once; then
                    // the PK animation starts and room users reload.
                    if (!message.startsWith(LivePlayActivity.this.roomId) && message.endsWith("start_pk")) {
                        LivePlayActivity activity = LivePlayActivity.this;
                        if (!activity.pkCmdHandled && activity.pkStarting) {
                            activity.pkCmdHandled = true;
                            if (ListUtils.isNotEmpty(activity.fragments)) {
                                LivePlayActivity current = LivePlayActivity.this;
                                current.pkAllowed = false;
                                ((ContentFragment) current.fragments[1]).startPkAnimation(false);
                                ((ContentFragment) LivePlayActivity.this.fragments[1]).loadRoomUsers();
                            }
                        }
                    }
                    // An end message needs only the "end_pk" suffix. It counts once inside the
                    // window opened by liveEndPk, resetting the PK views and reloading users.
                    if (message.endsWith("end_pk")) {
                        LivePlayActivity activity = LivePlayActivity.this;
                        if (!activity.pkCmdHandled && activity.pkEnding) {
                            activity.pkCmdHandled = true;
                            if (ListUtils.isNotEmpty(activity.fragments)) {
                                ((ContentFragment) LivePlayActivity.this.fragments[1]).resetPkViews();
                                ((ContentFragment) LivePlayActivity.this.fragments[1]).loadRoomUsers();
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Publish state listener set by initPublishManager and removed on every stop path.
     */
    private StreamStateCallback publishStateListener = (streamInfo, state, errorCode, message) -> {
        Logger.i(LivePlayActivity.TAG,
                "publishStreamStateListener ====> " + String.valueOf(state) + "," + errorCode + "," + message);
        switch (state) {
            case RECONNECTING:
                showLoading();
                break;
            // The break skips the PK step only when the mic layout exists; micConnecting without a
            // layout falls through to the pkActive check.
            case CONNECTED:
                if (micConnecting) {
                    LiveMicLayout layout = this.micLayout;
                    if (layout != null) {
                        layout.refreshVisibility();
                        break;
                    }
                }
                if (pkActive) {
                    LivePkLayout layout = this.pkLayout;
                    if (layout != null) {
                        layout.onConnected();
                    }
                }
                break;
            case RECONNECTED:
            case DISCONNECT:
                hideLoading();
                break;
            // A publish error ends the session, sends the leave to the server and resumes plain
            // watching.
            case ERROR:
                stopMicAndPlay(true);
                break;
            default:
                break;
        }
    };
    /**
     * Receiver for the app-internal actions registered in registerActionReceiver; each action has
     * one branch.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.liveViewPagerScroll.equals(intent.getAction())) {
                // The extra defaults to true, so a missing flag re-enables scrolling for both the
                // pager and the touch switch.
                boolean scrollEnabled = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (LivePlayActivity.this.viewPager != null) {
                    LivePlayActivity.this.viewPager.setScanScroll(scrollEnabled);
                }
                LivePlayActivity.this.setTouchSwitchEnabled(scrollEnabled);
            } else if (BroadcastActions.liveShowWatermark.equals(intent.getAction())) {
                LivePlayActivity.this.updateNameText();
            } else if (BroadcastActions.liveLoadingHideWatermark.equals(intent.getAction())) {
                LivePlayActivity.this.nameLayout.setVisibility(8);
            } else if (BroadcastActions.liveConference.equals(intent.getAction())) {
                // The stream_id extra wins. Otherwise the roomid extra is decrypted and used, and
                // an empty roomid is copied as is.
                String roomIdExtra = intent.getStringExtra("roomid");
                LivePlayActivity.this.streamId = intent.getStringExtra("stream_id");
                if (StringUtils2.isEmpty(LivePlayActivity.this.streamId)) {
                    String decoded = StringUtils2.isNotEmpty(roomIdExtra)
                            ? DeviceUiUtils.decryptServerString(roomIdExtra) : roomIdExtra;
                    LivePlayActivity.this.streamId = decoded;
                }
                LivePlayActivity.this.roomToken = intent.getStringExtra("roomtoken");
                // When the server's permission_dialog sets live_mic to "1" and camera or audio is
                // missing, a permission screen opens with request code 2. Its OK result reaches
                // handlePermissionResult through onActivityResult, which starts the mic then.
                if (ApplicationBase.getAfterBean().getPermission_dialog() != null
                        && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getLive_mic())
                        && !PermissionHelper.hasPermissions(LivePlayActivity.this,
                        "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                            .withString("KEY_PERMISSION_SCENE", "live_mic").navigation(LivePlayActivity.this, 2);
                    return;
                }
                // API 23 and up needs runtime grants. Whatever is missing is requested with code
                // 2; onRequestPermissionsResult stores the code and onResume handles it. When both
                // are granted the mic starts at once, and older versions start directly.
                if (Build.VERSION.SDK_INT > 22) {
                    if (PermissionUtils.checkPermission(LivePlayActivity.this, "android.permission.RECORD_AUDIO") != 0
                            && PermissionUtils.checkPermission(LivePlayActivity.this, "android.permission.CAMERA") != 0) {
                        PermissionUtils.requestSystemPermissions(LivePlayActivity.this,
                                new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 2);
                    } else if (PermissionUtils.checkPermission(LivePlayActivity.this,
                            "android.permission.RECORD_AUDIO") != 0) {
                        PermissionUtils.requestSystemPermissions(LivePlayActivity.this,
                                new String[]{"android.permission.RECORD_AUDIO"}, 2);
                    } else if (PermissionUtils.checkPermission(LivePlayActivity.this, "android.permission.CAMERA") != 0) {
                        PermissionUtils.requestSystemPermissions(LivePlayActivity.this,
                                new String[]{"android.permission.CAMERA"}, 2);
                    } else {
                        LivePlayActivity activity = LivePlayActivity.this;
                        activity.startMicConnect(activity.streamId, LivePlayActivity.this.roomToken);
                    }
                } else {
                    LivePlayActivity activity = LivePlayActivity.this;
                    activity.startMicConnect(activity.streamId, LivePlayActivity.this.roomToken);
                }
            } else if (BroadcastActions.livePk.equals(intent.getAction())) {
                LivePlayActivity.this.userId = intent.getStringExtra("userid");
                LivePlayActivity.this.streamId = intent.getStringExtra("stream_id");
                LivePlayActivity.this.roomToken = intent.getStringExtra("roomtoken");
                String roomIdExtra = intent.getStringExtra("roomid");
                // Type2 PK publishes under the room id instead of the stream_id extra.
                if (YxPlayerHelper.isType2(LivePlayActivity.this.liveModel)) {
                    LivePlayActivity.this.streamId = roomIdExtra;
                }
                // Only the invited user, whose id matches the signed-in user, starts PK; others
                // ignore the broadcast. The permission flow mirrors the mic branch but uses
                // request code 1.
                if (StringUtils2.isNotEmpty(LivePlayActivity.this.userId)
                        && LivePlayActivity.this.userId.equals(AppSession.getInstance().getUserId())) {
                    if (ApplicationBase.getAfterBean().getPermission_dialog() != null
                            && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getLive_mic())
                            && !PermissionHelper.hasPermissions(LivePlayActivity.this,
                            "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION",
                                "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                                .withString("KEY_PERMISSION_SCENE", "live_mic").navigation(LivePlayActivity.this, 1);
                        return;
                    }
                    if (Build.VERSION.SDK_INT > 22) {
                        if (PermissionUtils.checkPermission(LivePlayActivity.this, "android.permission.RECORD_AUDIO") != 0
                                && PermissionUtils.checkPermission(LivePlayActivity.this,
                                "android.permission.CAMERA") != 0) {
                            PermissionUtils.requestSystemPermissions(LivePlayActivity.this,
                                    new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 1);
                        } else if (PermissionUtils.checkPermission(LivePlayActivity.this,
                                "android.permission.RECORD_AUDIO") != 0) {
                            PermissionUtils.requestSystemPermissions(LivePlayActivity.this,
                                    new String[]{"android.permission.RECORD_AUDIO"}, 1);
                        } else if (PermissionUtils.checkPermission(LivePlayActivity.this,
                                "android.permission.CAMERA") != 0) {
                            PermissionUtils.requestSystemPermissions(LivePlayActivity.this,
                                    new String[]{"android.permission.CAMERA"}, 1);
                        } else {
                            LivePlayActivity activity = LivePlayActivity.this;
                            activity.startPkPublish(activity.streamId, LivePlayActivity.this.roomToken);
                        }
                    } else {
                        LivePlayActivity activity = LivePlayActivity.this;
                        activity.startPkPublish(activity.streamId, LivePlayActivity.this.roomToken);
                    }
                }
            } else if (BroadcastActions.liveAudioRoomRandomPk.equals(intent.getAction()) && getContentFragment() != null && getContentFragment().audioRoomPkRandomView != null) {
                // 语音房随机PK: the waiting card shows the match's texts (LiveRandPkBean), and hides when the match ends (none)
                LiveRandPkBean randPkBean = (LiveRandPkBean) intent.getSerializableExtra("LiveRandPkBean");
                getContentFragment().audioRoomPkRandomView.setPkBean(randPkBean);
                if (randPkBean != null) {
                    getContentFragment().audioRoomPkRandomView.show();
                } else {
                    getContentFragment().audioRoomPkRandomView.hide();
                }
            } else if (BroadcastActions.liveToastBean.equals(intent.getAction())) {
                LiveToastBean liveToastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
                if (liveToastBean != null && StringUtils2.isNotEmpty(liveToastBean.getToast())) {
                    ToastUtils.showCenterToast(liveToastBean.getToast());
                }
            } else if (BroadcastActions.playbackClose.equals(intent.getAction())) {
                LivePlayActivity.this.finish();
            } else if (BroadcastActions.playbackLiveWarningShow.equals(intent.getAction())) {
                // Hide and unhide are ignored until this room's id is known; onLiveHideShow and
                // onLiveHideDismiss also require the room ids to match.
                if (StringUtils2.isEmpty(LivePlayActivity.this.roomId)) {
                    return;
                }
                String hideRoomId = intent.getStringExtra("roomId");
                String bgPic = intent.getStringExtra("bgPic");
                String tips = intent.getStringExtra("tips");
                LivePlayActivity.this.onLiveHideShow(hideRoomId, bgPic, tips);
            } else if (BroadcastActions.playbackLiveWarningDismiss.equals(intent.getAction())) {
                if (StringUtils2.isEmpty(LivePlayActivity.this.roomId)) {
                    return;
                }
                String hideRoomId = intent.getStringExtra("roomId");
                LivePlayActivity.this.onLiveHideDismiss(hideRoomId);
            } else if (BroadcastActions.closeMic.equals(intent.getAction())) {
                LivePlayActivity activity = LivePlayActivity.this;
                // Stops only an active session and passes false, so no leave request is sent from
                // here.
                if (activity.micConnecting || activity.pkActive || activity.isMarryMic) {
                    LivePlayActivity.this.stopMicAndPlay(false);
                }
            } else if (BroadcastActions.liveEndPk.equals(intent.getAction())) {
                // Opens the end window: pkEnding is set, the start window is closed and the
                // handled flag reset. After 4 s pkEnding clears unless a new start window opened
                // meanwhile.
                if (LivePkManager.getInstance().isNewPkLogic() && LivePkManager.getInstance().isSeiPkEnabled()) {
                    LivePlayActivity activity = LivePlayActivity.this;
                    activity.pkEnding = true;
                    activity.pkStarting = false;
                    activity.pkCmdHandled = false;
                    if (activity.bgImageView != null) {
                        LivePlayActivity.this.bgImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LivePlayActivity current = LivePlayActivity.this;
                                if (!current.pkStarting) {
                                    current.pkEnding = false;
                                }
                            }
                        }, 4000L);
                    }
                }
            } else if (BroadcastActions.anchorPk.equals(intent.getAction())) {
                // Opens the start window for the SEI start command, the counterpart of liveEndPk.
                // With a pkPushBean whose pk_time is positive, the PK view takes its start, end,
                // precision and punishment times, syncs and starts its countdown.
                LivePlayActivity.this.pkAllowed = true;
                if (LivePkManager.getInstance().isSeiPkEnabled()) {
                    LivePlayActivity activity = LivePlayActivity.this;
                    activity.pkStarting = true;
                    activity.pkEnding = false;
                    activity.pkCmdHandled = false;
                }
                PkPushBean pkPushBean = (PkPushBean) intent.getSerializableExtra("pkPushBean");
                if (pkPushBean != null && ((ContentFragment) LivePlayActivity.this.fragments[1]).pkView != null
                        && pkPushBean.getPk_time() > 0) {
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).pkView
                            .setPk_start_time(pkPushBean.getPk_start_time());
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).pkView
                            .setPk_end_time(pkPushBean.getPk_end_time());
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).pkView
                            .setPrecision_time(pkPushBean.getPrecision_time());
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).pkView
                            .setPunishtime_end_time(pkPushBean.getPunishtime_end_time());
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).pkView.syncPkTime();
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).pkView.startPkCountdown();
                }
                // The old PK logic disallows at once, and without SEI the flag drops right after
                // the user reload as well.
                if (!LivePkManager.getInstance().isNewPkLogic()) {
                    LivePlayActivity.this.pkAllowed = false;
                }
                ((ContentFragment) LivePlayActivity.this.fragments[1]).loadRoomUsers();
                // After 4 s, if no end window opened, the start window closes; if the SEI start
                // never arrived, pkAllowed drops to false.
                if (LivePkManager.getInstance().isSeiPkEnabled()) {
                    if (LivePlayActivity.this.bgImageView != null) {
                        LivePlayActivity.this.bgImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LivePlayActivity activity = LivePlayActivity.this;
                                if (!activity.pkEnding) {
                                    activity.pkStarting = false;
                                    if (activity.pkAllowed && !activity.pkCmdHandled) {
                                        activity.pkAllowed = false;
                                    }
                                }
                            }
                        }, 4000L);
                    }
                } else {
                    LivePlayActivity.this.pkAllowed = false;
                }
            } else if (BroadcastActions.liveViewRestart.equals(intent.getAction())) {
                ((ContentFragment) LivePlayActivity.this.fragments[1]).loadRoomUsers();
                ((ContentFragment) LivePlayActivity.this.fragments[1]).stopPkView();
            } else if (BroadcastActions.liveViewAgain.equals(intent.getAction())) {
                ((ContentFragment) LivePlayActivity.this.fragments[1]).loadRoomUsers();
                ((ContentFragment) LivePlayActivity.this.fragments[1]).stopPkView();
            } else if (BroadcastActions.marryPreviewRefresh.equals(intent.getAction())) {
                // Skips while a fetch is running; only wedding rooms fetch new settings.
                if (LivePlayActivity.this.marryRequesting) {
                    return;
                }
                LivePlayActivity activity = LivePlayActivity.this;
                if (activity.isMarryPlay) {
                    activity.marryRequesting = true;
                    new FetchMarryLiveSetTask(new AsyncTaskCallback<MarrySetLiveBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(MarrySetLiveBean bean) {
                            // A result arriving after destruction is dropped, but the guard is
                            // still cleared.
                            if (DeviceHelper.isContextDestroyed(LivePlayActivity.this)) {
                                LivePlayActivity.this.marryRequesting = false;
                                return;
                            }
                            LivePlayActivity.this.marryLiveSetting = bean;
                            ((ContentFragment) LivePlayActivity.this.fragments[1]).setMarryData(bean, true);
                            LivePlayActivity.this.marryRequesting = false;
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult result) {
                            LivePlayActivity.this.marryRequesting = false;
                        }
                    }, LivePlayActivity.this.marryId).execute(new Void[0]);
                }
            } else if (BroadcastActions.liveSwitchCamera.equals(intent.getAction())) {
                LivePlayActivity.this.switchCamera();
            } else if (BroadcastActions.liveSetMirror.equals(intent.getAction())) {
                boolean mirror = intent.getBooleanExtra("isMirror", true);
                LivePlayActivity.this.setVideoMirror(mirror);
            } else if (BroadcastActions.liveSetAudio.equals(intent.getAction())) {
                boolean openAudio = intent.getBooleanExtra("isOpenAudio", true);
                LivePlayActivity.this.setMarryLiveAudio(openAudio);
            } else if (BroadcastActions.liveSetVideo.equals(intent.getAction())) {
                boolean openVideo = intent.getBooleanExtra("isOpenVideo", true);
                LivePlayActivity.this.setLiveVideo(openVideo);
            }
        }
    };

    /**
     * Adds a separate waiting ContentFragment into the content container for ordinary rooms; the
     * playback listener hides that container once the stream connects. commitAllowingStateLoss
     * lets the transaction run even after state was saved.
     */
    private void initContentFragment() {
        contentContainer = (FrameLayout) findViewById(2131297731);
        if (!isMarryPlay && !isAudioRoomMode) {
            ContentFragment fragment = new ContentFragment();
            fragment.setRoomId(roomId);
            fragment.setCurrentLiveUserId(liveAnchorId);
            fragment.setPresenterId(avatarUrl);
            fragment.setPendingNotice(username);
            fragment.setLiveStatusText(nickname);
            fragment.setWaitingFlag(true);
            getSupportFragmentManager().beginTransaction().add(2131297731, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Room stream listener for isYunxinModel wedding rooms. It pushes the controller's full user
     * list to the wedding view. On DELETE, each removed stream whose id matches a user with
     * hasVideo false marks that user's camera closed; the first match per stream ends the inner
     * loop.
     */
    private void refreshMarryMicList(RoomStreamState state, List<StreamInfo> list) {
        if (isMarryPlay && liveManager != null) {
            MarryLiveView view = getMarryLiveView();
            if (view == null) {
                return;
            }
            List<StreamUserInfo> users = liveManager.getStreamUsers();
            view.applyStreams(users, true);
            if (state == RoomStreamState.DELETE && list != null) {
                for (StreamInfo streamInfo : list) {
                    if (streamInfo != null && !StringUtils2.isEmpty(streamInfo.getStreamId()) && users != null) {
                        for (StreamUserInfo info : users) {
                            if (info != null && streamInfo.getStreamId().equals(info.userId) && !info.hasVideo) {
                                view.setRemoteCameraOpen(info.userId, false);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED limits delivery to this app, and onDetachedFromWindow unregisters the
     * receiver. An action added here also needs its own branch in actionReceiver.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveViewPagerScroll);
        filter.addAction(BroadcastActions.liveShowWatermark);
        filter.addAction(BroadcastActions.liveLoadingHideWatermark);
        filter.addAction(BroadcastActions.liveConference);
        filter.addAction(BroadcastActions.livePk);
        filter.addAction(BroadcastActions.playbackClose);
        filter.addAction(BroadcastActions.playbackLiveWarningShow);
        filter.addAction(BroadcastActions.playbackLiveWarningDismiss);
        filter.addAction(BroadcastActions.closeMic);
        filter.addAction(BroadcastActions.anchorPk);
        filter.addAction(BroadcastActions.liveViewRestart);
        filter.addAction(BroadcastActions.liveViewAgain);
        filter.addAction(BroadcastActions.liveEndPk);
        filter.addAction(BroadcastActions.marryPreviewRefresh);
        filter.addAction(BroadcastActions.liveSwitchCamera);
        filter.addAction(BroadcastActions.liveSetMirror);
        filter.addAction(BroadcastActions.liveSetAudio);
        filter.addAction(BroadcastActions.liveSetVideo);
        filter.addAction(BroadcastActions.liveAudioRoomRandomPk);
        filter.addAction(BroadcastActions.liveToastBean);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs at most once, via released. Both finish and onDestroy call it. A pending leave is sent
     * before the controller is released. isInLiveRoom is cleared here and set again in onResume.
     */
    private void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        leaveIfNeeded();
        // Audio rooms tear down the game view, run StartRandomPkTask in sale mode and clear
        // heartbeat clients. Other rooms call sendCommMessage with 14 and quit the IM chat room;
        // wedding rooms are left out of that quit, since onDestroy quits for them.
        if (isAudioRoomMode) {
            Fragment[] fragmentArr = this.fragments;
            if (fragmentArr[1] instanceof ContentFragment) {
                ((ContentFragment) fragmentArr[1]).releaseGameView();
            }
            if (LiveAudioRoomController.getInstance().inSaleMode) {
                new StartRandomPkTask(null).execute(new Void[0]);
            }
            ClientHeartbeat.getInstance().clearClients();
        } else {
            Fragment[] fragmentArr = this.fragments;
            if (fragmentArr.length > 1 && fragmentArr[1] instanceof ContentFragment) {
                ((ContentFragment) fragmentArr[1]).sendCommMessage("", 14, "", 0L);
            }
            if (!isMarryPlay && RensaVioIMManager.getInstance().isConnected()) {
                RensaVioIMManager.getInstance().quitChatRoom(roomId);
            }
        }
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr.length > 1 && fragmentArr[1] instanceof ContentFragment) {
            ((ContentFragment) fragmentArr[1]).clearAudienceList();
        }
        releaseLiveManager();
        // Global flags reset here; onCreate set the type flag true and onResume sets isInLiveRoom
        // true again.
        ApplicationBase.isInLiveRoom = false;
        LiveUserInfoNewFragment.isShowingInfoCard = false;
        LiveUtils.reset();
        LiveTypeManager.getInstance().setFlag(false);
        if (isAudioRoomMode) {
            DorrerelInterface.setMessageCallback(null);
        }
    }

    /**
     * leaveSent is set even when there is no room id. It is cleared when a mic, PK or marry mic
     * session starts, so leaveIfNeeded sends at most once per session.
     */
    private void leaveLiveRoom() {
        if (StringUtils2.isNotEmpty(roomId)) {
            new ContentTask(this, roomId, "").execute(new String[0]);
        }
        leaveSent = true;
    }

    /**
     * Sends the leave only when a mic, PK or wedding-mic session is active and none was sent for
     * it yet.
     */
    private void leaveIfNeeded() {
        if (leaveSent) {
            return;
        }
        if (micConnecting || pkActive || isMarryMic) {
            leaveLiveRoom();
        }
    }

    /**
     * Watchers in an isYunxinModel wedding room join the room channel as players, keyed by roomId
     * and roomToken. Publishing users skip, as do calls without roomId or roomToken, and
     * isChannelJoined makes repeated calls from loadAllMic no-ops.
     */
    private void ensureMarryYxChannelJoined() {
        if (isMarryPlay && YxPlayerHelper.isYunxinModel(liveModel)) {
            LiveStreamController manager = this.liveManager;
            if (manager != null) {
                if (!isMarryMic && !isMarryMicNew) {
                    if (manager.isChannelJoined()) {
                        return;
                    }
                    if (StringUtils2.isEmpty(roomId)) {
                        return;
                    }
                    if (StringUtils2.isEmpty(roomToken)) {
                        Logger.i(TAG, "ensureMarryYxChannelJoined skip: roomToken empty");
                        return;
                    }
                    StreamInfo.Builder builder = StreamInfo.builder();
                    builder.setStreamId(roomId);
                    builder.setStreamToken(roomToken);
                    StreamInfo channelInfo = builder.build();
                    this.liveManager.setChannelMode(true);
                    this.liveManager.startPlay(channelInfo, null);
                    Logger.i(TAG, "ensureMarryYxChannelJoined join channel=" + roomId);
                    return;
                }
                Logger.i(TAG, "ensureMarryYxChannelJoined skip: publishing user");
            }
        }
    }

    private void ensureYxLivePlayerForWatch() {
        if (isMarryPlay) {
            return;
        }
        if (!YxPlayerHelper.canUseYxPlayer(enableCdn, playUrl)) {
            return;
        }
        // Already on the yx player with a controller: nothing to do.
        if (watchWithYxPlayer && this.liveManager != null) {
            return;
        }
        Logger.i(TAG, "ensureYxLivePlayerForWatch: switch to NELivePlayer, playUrl=" + playUrl);
        // The old controller is released, with errors only logged, and replaced. Since
        // canUseYxPlayer held, initLiveManager(true) picks yx_player; the task 102 flow then calls
        // startPlay on the new controller.
        LiveStreamController manager = this.liveManager;
        if (manager != null) {
            try {
                manager.release();
            } catch (Throwable e) {
                Logger.i(TAG, "ensureYxLivePlayerForWatch destroy failed: " + e.getMessage());
            }
            this.liveManager = null;
        }
        initLiveManager(true);
    }

    /**
     * Returns null unless page 1 is a ContentFragment; the audio room and wedding view getters
     * work the same way.
     */
    private LiveAudioRoomSaleView getAudioRoomSaleView() {
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr[1] instanceof ContentFragment) {
            return ((ContentFragment) fragmentArr[1]).getAudioRoomSaleView();
        }
        return null;
    }

    /**
     * Updates only the wedding view; setLiveAudio switches the controller's audio.
     */
    private void setMarryLiveAudio(boolean open) {
        Logger.i(TAG, "\u8bbe\u7f6e\u76f4\u64ad\u9ea6\u514b\u98ce >>>>>>>>>>>>>> " + open);
        MarryLiveView view = getMarryLiveView();
        if (view != null) {
            view.setLiveAudio(open);
        }
    }

    private LiveAudioRoomView getAudioRoomView() {
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr[1] instanceof ContentFragment) {
            return ((ContentFragment) fragmentArr[1]).getAudioRoomView();
        }
        return null;
    }

    /**
     * Turns our published video on or off and shows the same state on the wedding view; without a
     * controller it only logs.
     */
    private void setLiveVideo(boolean open) {
        if (liveManager == null) {
            Logger.i(TAG, "setLiveVideo: LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        Logger.i(TAG, "\u8bbe\u7f6e\u76f4\u64ad\u89c6\u9891 >>>>>>>>>>>>>> " + open);
        liveManager.enableVideo(open);
        MarryLiveView view = getMarryLiveView();
        if (view != null) {
            view.updateAnchorState(open, false);
        }
    }

    private void setVideoMirror(boolean mirror) {
        if (liveManager == null) {
            Logger.i(TAG, "setVideoMirrorNew: LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        Logger.i(TAG, "\u8bbe\u7f6e\u955c\u50cf >>>>>>>>>>>>>> " + mirror);
        liveManager.setMirror(mirror);
    }

    /**
     * Audio rooms show audioRoomBg or a default drawable. Other rooms show a placeholder, then
     * load liveBgPic and blur it with radius 10. If blurring throws, the code requests a GC and
     * falls back to a solid color.
     */
    private void loadBgImage() {
        if (isAudioRoomMode) {
            if (StringUtils2.isNotEmpty(audioRoomBg)) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, audioRoomBg, bgImageView, 2131233224);
            } else {
                bgImageView.setImageResource(2131233224);
            }
            return;
        }
        if (StringUtils2.isEmpty(liveBgPic)) {
            return;
        }
        bgImageView.setImageResource(2131234586);
        ImageLoader.getInstance().loadImage(StringUtil2.isBlank(liveBgPic) ? "" : liveBgPic, imageOptions,
                new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    Bitmap blurBitmap = null;
                    try {
                        blurBitmap = BitmapUtils.blurBitmap(LivePlayActivity.this, loadedImage, 10);
                    } catch (Exception e) {
                        System.gc();
                    }
                    if (blurBitmap != null) {
                        LivePlayActivity.this.bgImageView.setImageBitmap(blurBitmap);
                    } else {
                        LivePlayActivity.this.bgImageView.setBackgroundColor(ResourceUtil.getAppColor(2131100217));
                    }
                    // In a "pking" room the PK background appears 116 dp plus the status bar from
                    // the top. If no video size has arrived yet, its height comes from 720x1280:
                    // on a 1080x1920 screen the ratio is 1.78, the factor scaleRatio - 0.22, and
                    // the height 540 times that.
                    if ("pking".equals(LivePlayActivity.this.fettle) && LivePlayActivity.this.bgImageView != null) {
                        LivePlayActivity.this.pkBgView.setVisibility(0);
                        int top = DeviceUiUtils.dipToPx(LivePlayActivity.this, 116.0F)
                                + DeviceUiUtils.getStatusBarHeight();
                        LivePlayActivity.this.pkBgView.setOutTop(top);
                        if (LivePlayActivity.this.videoHeight == 0) {
                            int height = LivePlayActivity.this.calcVideoHeight(720, 1280);
                            LivePlayActivity.this.pkBgView.setOutHeight(height);
                        }
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) LivePlayActivity.this.bgImageView.getLayoutParams();
                        layoutParams.topMargin = top;
                        LivePlayActivity.this.bgImageView.setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

            @Override
            public void onLoadingStarted(String imageUri, View view) {}
        });
    }

    /**
     * Must run before initView, which reads isMarryPlay, marryId, marryLiveSetting and the audio
     * room flags.
     */
    private void readIntentExtras() {
        avatarUrl = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        username = getIntent().getStringExtra("username");
        landscape = getIntent().getBooleanExtra("orientation", false);
        roomId = getIntent().getStringExtra("liveRoomId");
        liveAnchorId = getIntent().getStringExtra("liveAnchorId");
        liveBgPic = getIntent().getStringExtra("liveBgPic");
        fettle = getIntent().getStringExtra("fettle");
        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");
        redAirTag = getIntent().getStringExtra("red_air_tag");
        relationTypeId = getIntent().getStringExtra("relation_type_id");
        compereAuto = getIntent().getStringExtra("compere_auto");
        // Callers may pass live_model and pull_method as ints, with -1 marking absence. An int 2
        // becomes "2", and a missing value stays null.
        if (liveModel == null) {
            int intExtra = getIntent().getIntExtra("live_model", -1);
            if (intExtra != -1) {
                liveModel = String.valueOf(intExtra);
            }
        }
        if (pullMethod == null) {
            int intExtra = getIntent().getIntExtra("pull_method", -1);
            if (intExtra != -1) {
                pullMethod = String.valueOf(intExtra);
            }
        }
        isMarryPlay = getIntent().getBooleanExtra("isMarryPlay", false);
        // Wedding settings are parsed from JSON. A non-empty marry_live_model replaces the intent
        // value, and the room token is decrypted by setMarryRoomToken.
        if (isMarryPlay) {
            String settingJson = getIntent().getStringExtra("marrySetLiveBean");
            marryId = getIntent().getStringExtra("marryId");
            if (StringUtils2.isNotEmpty(settingJson)) {
                marryLiveSetting = new GsonParser().parse(settingJson, MarrySetLiveBean.class);
            }
            MarrySetLiveBean bean = marryLiveSetting;
            if (bean != null && bean.getData() != null
                    && StringUtils2.isNotEmpty(marryLiveSetting.getData().getMarry_live_model())) {
                liveModel = marryLiveSetting.getData().getMarry_live_model();
            }
            setMarryRoomToken(getIntent().getStringExtra("roomtoken"));
        }
        isAudioRoomMode = getIntent().getBooleanExtra("isAudioRoomMode", false);
        // Audio rooms force player type "3" and RTC pulling. startPlayer still returns early for
        // them; onCreate calls LiveAudioRoomController.joinRoom instead.
        if (isAudioRoomMode) {
            isSaleMode = getIntent().getBooleanExtra("isSaleMode", false);
            isGameMode = getIntent().getBooleanExtra("isGameMode", false);
            jumpTag = getIntent().getStringExtra("jump_tag");
            liveModel = "3";
            pullMethod = StreamMode.RTC.getValue();
            audioRoomBg = getIntent().getStringExtra("am_bg");
            if (isGameMode) {
                LiveAudioRoomController.getInstance().openGameList(this, roomId);
            }
        }
    }

    /**
     * Confirm opens the given link through ConfigResponseParser, and cancel does nothing. Task 102
     * uses this dialog for errno 619.
     */
    private void showLiveTipDialog(String content, String confirmText, String link) {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        dialog.setContent(content);
        dialog.setCancelText("\u53d6\u6d88");
        dialog.setConfirmText(confirmText);
        dialog.setActionListener(new LiveTipsFragmentDialog.DialogActionListener() {
            @Override
            public void onConfirm(String text) {
                ConfigResponseParser.openLink(link, LivePlayActivity.this);
            }

            @Override
            public void cancel() {}
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Same view switch as the CONNECTED playback state. startPlay uses it for wedding and audio
     * rooms, which have no play state listener driving it.
     */
    private void showPlayingState() {
        viewPager.setVisibility(0);
        contentContainer.setVisibility(8);
        hideLoading();
        statusTextView.setVisibility(8);
    }

    /**
     * The room info username wins over the intent's, and null becomes "".
     */
    private void updateNameText() {
        if (((ContentFragment) fragments[1]).getRoomInfo() != null) {
            nameTextView.setText(StringUtils2.nullToEmpty(((ContentFragment) fragments[1]).getRoomInfo().getUsername()));
        } else {
            nameTextView.setText(StringUtils2.nullToEmpty(username));
        }
        nameLayout.setVisibility(0);
        nameAltLayout.setVisibility(8);
    }

    private MarryLiveView getMarryLiveView() {
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr[1] instanceof ContentFragment) {
            return ((ContentFragment) fragmentArr[1]).getMarryView();
        }
        return null;
    }

    /**
     * Publish side: isYunxinMode publishes into the channel named by roomId; otherwise it
     * publishes under publishStreamId, with a type2 ext of {"action":"connect"} or
     * {"action":"pk"}. Remote side: the anchor id in isYunxinMode, else roomId. initPublishManager
     * must have run first so that liveManager exists.
     */
    private void setupStreamInfo(String publishStreamId, String token) {
        publishInfo = new RoomUser(roomId, AppSession.getInstance().getUserId());
        String streamExt;
        if (YxPlayerHelper.isType2(liveModel)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", micConnecting ? "connect" : "pk");
            streamExt = new GsonParser().toJsonString(map);
        } else {
            streamExt = "";
        }
        if (isYunxinMode()) {
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(roomId);
            builder.setStreamToken(token);
            publishStreamInfo = builder.build();
        } else {
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(publishStreamId);
            builder.setStreamToken(token);
            builder.setStreamExt(streamExt);
            publishStreamInfo = builder.build();
        }
        if (isYunxinMode()) {
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(liveAnchorId);
            remoteStreamInfo = builder.build();
        } else {
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(roomId);
            remoteStreamInfo = builder.build();
        }
        startPublishStream(true);
        // isYunxinMode waits for onJoinChannel to pull the anchor; other modes pull right after
        // publishing begins.
        if (!isYunxinMode()) {
            joinRoomChannel();
        }
    }

    /**
     * Reports a missing controller and stops; startRealPublishStream checks again and does the
     * publishing.
     */
    private void startPublishStream(boolean withPreview) {
        if (liveManager == null) {
            Logger.i(TAG, "LiveManager\u662fNULL\u5bf9\u8c61");
            BuglyHelper.reportTagged("ZEGO\u76f4\u64ad",
                    "\u63a8\u6d41\u5931\u8d25 liveManager \u4e3a\u7a7a");
            return;
        }
        startRealPublishStream(withPreview);
    }

    /**
     * A hideRoomId from another room is ignored, and roomId must be non-null here. The method
     * clears the hidden state and restarts playback before telling the fragment.
     */
    private void onLiveHideDismiss(String hideRoomId) {
        if (!roomId.equals(hideRoomId)) {
            return;
        }
        hideTipsText.setVisibility(8);
        tipsShowing = false;
        hideBgImageView.setVisibility(8);
        startPlay();
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr[1] instanceof ContentFragment) {
            ((ContentFragment) fragmentArr[1]).onLiveHideDismissed();
        }
        liveHidden = false;
    }

    /**
     * Pulls the anchor into playView. A missing remote stream or stream id shows a toast, sends
     * the leave and stops. isYunxinMode sessions join the RTC channel, others play the stream, and
     * mirroring is enabled either way.
     */
    private void joinRoomChannel() {
        if (liveManager == null) {
            return;
        }
        StreamInfo remote = remoteStreamInfo;
        if (remote == null) {
            ToastUtils.showToast("\u8fdb\u5165\u623f\u95f4\u5931\u8d25!");
            leaveIfNeeded();
            return;
        }
        if (remote.getStreamId() == null) {
            ToastUtils.showToast("\u8fdb\u5165\u623f\u95f4\u5931\u8d25!");
            leaveIfNeeded();
            return;
        }
        if (YxPlayerHelper.isYunxinModel(liveModel) && enableCdn && StringUtils2.isNotEmpty(playUrl) && !isYunxinMode()) {
            liveManager.stopPlay(remoteStreamInfo);
        }
        if (isYunxinMode() && (micConnecting || pkActive)) {
            liveManager.joinChannel(remoteStreamInfo, playView);
        } else {
            liveManager.startPlay(remoteStreamInfo, playView);
        }
        liveManager.setMirror(true);
    }

    /**
     * Acts only for this room. The optional cover loads and adjustHideBgLayout aligns it once
     * loaded; then the tips show, the stream stops and PK pauses. A later task 102 with the hide
     * status off calls onLiveHideDismiss.
     */
    private void onLiveHideShow(String hideRoomId, String bgPic, String tips) {
        if (StringUtils2.isEmpty(hideRoomId)) {
            return;
        }
        if (!roomId.equals(hideRoomId)) {
            return;
        }
        if (StringUtils2.isNotEmpty(bgPic)) {
            hideBgImageView.setVisibility(0);
            RensaVioImageLoader.getInstance()
                    .displayWithTransform(this, StringUtil2.nullToEmpty(bgPic), hideBgImageView, 200, 0, "", 0,
                    new ImageLoadingListener2() {
                @Override
                public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                    LivePlayActivity.this.adjustHideBgLayout();
                }

                @Override
                public void onLoadingCancelled(String uri, View view) {}

                @Override
                public void onLoadingFailed(String uri, View view) {}

                @Override
                public void onLoadingStarted(String uri, View view) {}
            });
        }
        hideTipsText.setText(StringUtils2.nullToEmpty(tips));
        hideTipsText.setVisibility(0);
        tipsShowing = true;
        stopPlayStream();
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr[1] instanceof ContentFragment) {
            ((ContentFragment) fragmentArr[1]).pausePk();
        }
        liveHidden = true;
    }

    /**
     * Requires publishStreamInfo, publishInfo and all three ids; otherwise it shows a toast,
     * reports and sends the leave. On success it logs in, sets the preview (type2 sets it
     * elsewhere), publishes, and marks a wedding mic as publishing.
     */
    private void startRealPublishStream(boolean withPreview) {
        if (liveManager == null) {
            Logger.i(TAG, "LiveManager\u662fNULL\u5bf9\u8c61");
            leaveIfNeeded();
            return;
        }
        if (publishStreamInfo != null && publishInfo != null) {
            Logger.i(TAG, "start publish streaming >>>>>>>>>>> " + publishInfo.getRoomId() + ","
                    + publishInfo.getUserId() + "," + publishStreamInfo.getStreamId());
            if (publishInfo.getRoomId() != null && publishInfo.getUserId() != null
                    && publishStreamInfo.getStreamId() != null) {
                liveManager.loginRoom(publishInfo);
                if (!YxPlayerHelper.isType2(liveModel)) {
                    // The wedding preview is the wedding view's local view, cast to TextureView.
                    // Without that view the method returns after login but before publishing.
                    if (isMarryPlay) {
                        if (withPreview) {
                            if (getMarryLiveView() == null) {
                                Logger.i("LivePlayActivity", "startRealPublishStream getMarryLiveView() null ");
                                return;
                            }
                            localView = getMarryLiveView().getLocalView();
                            TextureView view = (TextureView) localView;
                            liveManager.setPreviewView(view);
                        }
                    } else {
                        liveManager.setPreviewView(localView);
                    }
                }
                liveManager.startPublish(publishStreamInfo);
                if (isMarryMic) {
                    isMarryMicNew = true;
                }
                return;
            }
            ToastUtils.showToast("\u521b\u5efa\u623f\u95f4\u5931\u8d25!");
            BuglyHelper.reportTagged("ZEGO\u76f4\u64ad",
                    "\u63a8\u6d41\u5931\u8d25 : " + publishInfo.getRoomId() + " : " + publishInfo.getUserId()
                    + " : " + publishStreamInfo.getStreamId());
            leaveIfNeeded();
            return;
        }
        ToastUtils.showToast("\u521b\u5efa\u623f\u95f4\u5931\u8d25!");
        BuglyHelper.reportTagged("ZEGO\u76f4\u64ad",
                "\u63a8\u6d41\u5931\u8d25 publishStreamInfo \uff1a " + publishStreamInfo + " : " + publishInfo);
        leaveIfNeeded();
    }

    /**
     * Sends the leave first when asked, clears the session flags and stops preview and publish.
     * For type2, the publishing controller is dropped and initLiveManager(true) builds a watching
     * one; other types keep the controller.
     */
    private void leaveMarryMic(boolean notifyServer) {
        if (notifyServer) {
            leaveLiveRoom();
        }
        micConnecting = false;
        pkActive = false;
        isMarryMic = false;
        LiveStreamController manager = this.liveManager;
        if (manager == null) {
            Logger.i(TAG, "LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        manager.stopPreview();
        this.liveManager.stopPublish();
        this.liveManager.setPublishStateListener(null);
        if (YxPlayerHelper.isType2(liveModel)) {
            this.liveManager.release();
            this.liveManager = null;
            initLiveManager(true);
        }
    }

    /**
     * Returns false when the client config fix_audio_room_sale_click is "0". Otherwise it returns
     * true when the raw touch lies inside any core view of a visible sale view, edges included.
     */
    private boolean isTouchInSaleCoreView(MotionEvent event, View view) {
        boolean hit = false;
        if (view != null && view.getVisibility() == 0) {
            if (ApplicationBase.getAfterBean().getClient_conf_ids() != null
                    && "0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getFix_audio_room_sale_click())) {
                return false;
            }
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            if (view instanceof LiveAudioRoomSaleView) {
                hit = false;
                for (View coreView : ((LiveAudioRoomSaleView) view).getCoreView()) {
                    int[] location = new int[2];
                    coreView.getLocationOnScreen(location);
                    hit = rawX >= location[0] && rawX <= location[0] + coreView.getWidth() && rawY >= location[1]
                            && rawY <= location[1] + coreView.getHeight();
                    if (hit) {
                        break;
                    }
                }
                return hit;
            }
        }
        return hit;
    }

    /**
     * Picks the player type. Wedding rooms on an isYunxinModel model get "3". Otherwise, with
     * isInit: "yx_player" if canUseYxPlayer, "3" for an isYunxinModel model or anchorYunxin, "2"
     * for type2, else the normalized model. Without isInit: "3" if anchorYunxin, else the
     * normalized model. For example, isInit false with anchorYunxin true gives "3".
     */
    private void initLiveManager(boolean isInit) {
        String model = liveModel;
        boolean marryPlay = isMarryPlay;
        String playLiveModel = "3";
        if (!marryPlay || !YxPlayerHelper.isYunxinModel(model)) {
            if (isInit && YxPlayerHelper.canUseYxPlayer(enableCdn, playUrl)) {
                playLiveModel = "yx_player";
            } else if (!isInit || !YxPlayerHelper.isYunxinModel(model) && !anchorYunxin) {
                if (isInit && YxPlayerHelper.isType2(model)) {
                    playLiveModel = "2";
                } else if (isInit || !anchorYunxin) {
                    playLiveModel = YxPlayerHelper.normalizePlayerType(model);
                }
            }
        }
        watchWithYxPlayer = YxPlayerHelper.isYxPlayer(playLiveModel);
        Logger.i(TAG,
                "initLiveManager isInit=" + isInit + " playLiveModel=" + playLiveModel + " enableCdn=" + enableCdn
                + " yxPlayerConf=" + YxPlayerHelper.isYxPlayerLive() + " playUrlEmpty=" + StringUtils2.isEmpty(playUrl)
                + " watchWithYxPlayer=" + watchWithYxPlayer + " isMarryPlay=" + isMarryPlay);
        // The new controller gets its listeners before init. Wedding rooms get channel mode, the
        // room stream listener and volume levels; others get play state. All get the size and SEI
        // listeners and the shared beauty manager, and the controller becomes the current stream.
        liveManager = new LiveStreamController(getApplicationContext(), playLiveModel, false, true);
        if (isMarryPlay && YxPlayerHelper.isYunxinModel(playLiveModel)) {
            liveManager.setChannelMode(true);
            liveManager.setRoomStreamListener((state, list) -> refreshMarryMicList(state, list));
        }
        if (!isMarryPlay) {
            liveManager.setPlayStateListener(playerStateListener);
        } else {
            liveManager.setSoundLevelListener(marryVolumeListener);
        }
        liveManager.setVideoSizeListener(videoSizeListener);
        liveManager.setSeiListener(seiListener);
        liveManager.init(ApplicationBase.getLiveConfig(), false);
        if (beautyManager == null) {
            beautyManager = new BeautyManager(this, 0);
            beautyCallback = BeautyUtils.createBeautyCallback(null, beautyManager.getBeautyHandle());
        }
        liveManager.setBeauty(LiveListFragment.beautyConfig, beautyManager);
        CurrentStreamHolder.setCurrent(liveManager);
    }

    /**
     * Logs out, then stops the roomId stream using the current pull mode.
     */
    private void stopPlayStream() {
        LiveStreamController manager = this.liveManager;
        if (manager == null) {
            return;
        }
        manager.logoutRoom();
        StreamMode mode = StreamMode.getMode(pullMethod);
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId);
        builder.setStreamMode(mode);
        StreamInfo playInfo = builder.build();
        this.liveManager.stopPlay(playInfo);
    }

    /**
     * Adds the mic layout once and reuses it. isYunxinMode renders the anchor in the container and
     * hides the texture. Type2 uses the container as playView without touching the texture, and
     * other types keep playing on the texture.
     */
    private void setupMicLayout() {
        micContainer.setVisibility(0);
        if (micLayout == null) {
            micLayout = new LiveMicLayout(this);
            micContainer.addView(micLayout);
        }
        micLayout.showConnecting(false, isYunxinMode() ? "3" : liveModel);
        if (isYunxinMode()) {
            localView = micLayout.getMicTextureViewContain();
            RelativeLayout container = this.yunxinViewContainer;
            playView = container;
            container.setVisibility(0);
            textureView.setVisibility(8);
        } else if (YxPlayerHelper.isType2(liveModel)) {
            localView = micLayout.getMicTextureView();
            playView = this.yunxinViewContainer;
        } else {
            localView = micLayout.getMicTextureView();
            playView = textureView;
            this.yunxinViewContainer.setVisibility(8);
            playView.setVisibility(0);
        }
    }

    private void switchCamera() {
        if (liveManager == null) {
            Logger.i(TAG, "switchCameraNew: LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        Logger.i(TAG, "\u5207\u6362\u6444\u50cf\u5934 >>>>>>>>>>>>>> ");
        liveManager.switchCamera();
    }

    /**
     * PK height example: on a 1080x2400 screen halfWidth is 540 and the ratio 2.22, so the factor
     * is scaleRatio itself and the height 540 times it; on 1080x1920 the factor drops by 0.22.
     * pkPosition 1 shows the background.
     */
    private void setupPkLayout() {
        int top = DensityUtils.dpToPx(this, 116) + DeviceUiUtils.getStatusBarHeight();
        pkBgView.setOutTop(top);
        int halfWidth = CommonUtils.getScreenWidth() / 2;
        float ratio = CommonUtils.getScreenHeight() * 1.0F / CommonUtils.getScreenWidth();
        float scale = LiveTypeManager.scaleRatio;
        int height = (int) (halfWidth * (ratio < 2.0F ? scale - (2.0F - ratio) : scale));
        pkBgView.setOutHeight(height);
        pkContainer.setVisibility(0);
        if (pkLayout == null) {
            pkLayout = new LivePkLayout(this);
            pkContainer.addView(pkLayout);
        }
        if (pkPosition == 1) {
            pkBgView.setVisibility(0);
        }
        // The remote anchor goes to the PK anchor view (its container for isYunxinMode and type2)
        // and the local camera to the vice anchor view; the full-screen texture is hidden.
        pkLayout.showPkLayout(pkPosition == 1, false, isYunxinMode() ? "3" : liveModel);
        if (isYunxinMode()) {
            localView = pkLayout.getPkViceAnchorViewContain();
            playView = pkLayout.getPkAnchorViewContain();
        } else if (YxPlayerHelper.isType2(liveModel)) {
            localView = pkLayout.getPkViceAnchorView();
            playView = pkLayout.getPkAnchorViewContain();
        } else {
            localView = pkLayout.getPkViceAnchorView();
            playView = pkLayout.getPkAnchorView();
        }
        playView.setVisibility(0);
        textureView.setVisibility(8);
    }

    private void initGuideController() {
        if (guideController == null) {
            guideController = new SlideGuideController(this);
        }
        guideController.showSlideGuide();
    }

    /**
     * Needs liveModel and pullMethod. Audio rooms never start here, and playerStarted makes it
     * one-shot. The texture is hidden while the controller is built, then shown and laid out for
     * 720x1280 until videoSizeListener delivers the real size; playback itself begins in
     * startPlay.
     */
    private void startPlayer() {
        if (!StringUtils2.isEmpty(liveModel) && !StringUtils2.isEmpty(pullMethod)) {
            if (isAudioRoomMode) {
                return;
            }
            if (playerStarted) {
                return;
            }
            playerStarted = true;
            textureView.setVisibility(8);
            initLiveManager(true);
            textureView.setVisibility(0);
            onVideoSizeChanged(720, 1280);
        }
    }

    /**
     * calcVideoHeight also stores videoHeight, which layoutPkTop reads. "pking" rooms get the PK
     * layout and others full screen.
     */
    private void onVideoSizeChanged(int width, int height) {
        int outHeight = calcVideoHeight(width, height);
        pkBgView.setOutHeight(outHeight);
        if ("pking".equals(fettle)) {
            layoutPkTop();
        } else {
            layoutFullScreen();
        }
    }

    /**
     * Raw-coordinate hit test, edges included, for a gift frame that is showing.
     */
    private boolean checkGiftClick(GiftFrameLayout layout, MotionEvent event) {
        if (layout != null && layout.isShowing()) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            if (rawX >= location[0] && rawX <= location[0] + layout.getWidth() && rawY >= location[1]
                    && rawY <= location[1] + layout.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * For type2, isYunxinMode and yx player setups, the watching controller is stopped and
     * released and initLiveManager(false) builds a publishing one; other setups reuse the current
     * controller. Type2 sets the preview from localView here, so the layout must have set
     * localView first.
     */
    private void initPublishManager(boolean isPk) {
        if ((YxPlayerHelper.isType2(liveModel) || isYunxinMode() || YxPlayerHelper.canUseYxPlayer(enableCdn, playUrl))
                && liveManager != null) {
            stopPlayStream();
            liveManager.release();
            liveManager = null;
        }
        if (liveManager == null) {
            initLiveManager(false);
        }
        liveManager.init(ApplicationBase.getLiveConfig(), isPk);
        if (YxPlayerHelper.isType2(liveModel)) {
            liveManager.setPreviewView(localView);
        }
        if (isYunxinMode()) {
            liveManager.setRtcEventListener(rtcEventListener);
        }
        liveManager.setPublishStateListener(publishStateListener);
    }

    /**
     * True unless the client config fix_yx_player_after_leave is "0". When true, task 102 results
     * that arrive after release or during finishing are dropped.
     */
    private boolean shouldCheckFinishing() {
        if (ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getClient_conf_ids() != null) {
            return !"0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getFix_yx_player_after_leave());
        }
        return true;
    }

    /**
     * Applies only to a visible hidden-room cover. In "pking" rooms it sits 116 dp plus the status
     * bar down; otherwise it sits at the top.
     */
    private void adjustHideBgLayout() {
        ImageView imageView = this.hideBgImageView;
        if (imageView != null && imageView.getVisibility() == 0) {
            if ("pking".equals(fettle)) {
                int top = DeviceUiUtils.dipToPx(this, 116.0F) + DeviceUiUtils.getStatusBarHeight();
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) this.hideBgImageView.getLayoutParams();
                layoutParams.topMargin = top;
                this.hideBgImageView.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) this.hideBgImageView.getLayoutParams();
                layoutParams.topMargin = 0;
                this.hideBgImageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * True when the raw touch hits a clickable child of the wedding, audio room or sale view. A
     * touch on a showing gift frame, the game view or the random PK card returns false first, so
     * those keep normal dispatch.
     */
    private boolean isTouchOnClickView(MotionEvent event, View view) {
        boolean hit = false;
        if (view != null && view.getVisibility() == 0) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            ContentFragment fragment = getContentFragment();
            if (fragment != null) {
                // 礼物动画区域的点击交给礼物层处理
                if (checkGiftClick(fragment.giftFrame1, event)) {
                    return false;
                }
                if (checkGiftClick(fragment.giftFrame2, event)) {
                    return false;
                }
                if (checkGiftClick(fragment.giftFrame3, event)) {
                    return false;
                }
                if (checkGiftClick(fragment.giftFrame4, event)) {
                    return false;
                }
                if (checkGiftClick(fragment.getGameView(), event)) {
                    return false;
                }
                if (checkGiftClick(fragment.audioRoomPkRandomView, event)) {
                    return false;
                }
            }
            if (view instanceof MarryLiveView) {
                hit = false;
                for (View clickView : ((MarryLiveView) view).getAllClickView()) {
                    int[] location = new int[2];
                    clickView.getLocationOnScreen(location);
                    hit = rawX >= location[0] && rawX <= location[0] + clickView.getWidth() && rawY >= location[1]
                            && rawY <= location[1] + clickView.getHeight();
                    if (hit) {
                        break;
                    }
                }
            } else if (view instanceof LiveAudioRoomView) {
                hit = false;
                for (View clickView : ((LiveAudioRoomView) view).getAllClickView()) {
                    int[] location = new int[2];
                    clickView.getLocationOnScreen(location);
                    hit = rawX >= location[0] && rawX <= location[0] + clickView.getWidth() && rawY >= location[1]
                            && rawY <= location[1] + clickView.getHeight();
                    if (hit) {
                        break;
                    }
                }
            } else if (view instanceof LiveAudioRoomSaleView) {
                hit = false;
                for (View clickView : ((LiveAudioRoomSaleView) view).getAllClickView()) {
                    int[] location = new int[2];
                    clickView.getLocationOnScreen(location);
                    hit = rawX >= location[0] && rawX <= location[0] + clickView.getWidth() && rawY >= location[1]
                            && rawY <= location[1] + clickView.getHeight();
                    if (hit) {
                        break;
                    }
                }
            }
        }
        return hit;
    }

    /**
     * Reads pk_position before any layout uses it and puts the name bar below the status bar. The
     * pager starts hidden until the playback listener or showPlayingState reveals it, and page 1
     * is selected, so the content page shows first.
     */
    private void initView() {
        pkPosition = PreferenceUtils.getInt("pk_position", 0);
        bgContainer = (FrameLayout) findViewById(2131297777);
        yunxinViewContainer = (RelativeLayout) findViewById(2131302469);
        textureView = (TextureView) findViewById(2131304009);
        playView = textureView;
        bgImageView = (ImageView) findViewById(R.id.bg_image_view);
        hideBgImageView = (ImageView) findViewById(2131298692);
        hideTipsText = (TextView) findViewById(2131304831);
        pkBgView = (PKBgNewView) findViewById(2131301845);
        statusTextView = (TextView) findViewById(2131304825);
        nameLayout = (LinearLayout) findViewById(R.id.top_info_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameLayout.getLayoutParams();
        layoutParams.topMargin = DeviceUiUtils.getStatusBarHeight();
        nameLayout.setLayoutParams(layoutParams);
        nameAltLayout = (LinearLayout) findViewById(2131301095);
        nameLayout.setVisibility(8);
        nameTextView = (TextView) findViewById(2131304829);
        giftContainer = (FrameLayout) findViewById(R.id.gift_container);
        ((ImageView) findViewById(2131299478)).setOnClickListener(this);
        ((TextView) findViewById(2131304823)).setText(CountdownTimer.formatCalendar(Calendar.getInstance(), "yyyy.MM.dd"));
        pkContainer = (FrameLayout) findViewById(R.id.pk_container);
        micContainer = (FrameLayout) findViewById(2131301510);
        pkContainer.setVisibility(8);
        viewPager = (CustomViewPager) findViewById(2131305859);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    LivePlayActivity.this.updateNameText();
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).setTopicShowing(true);
                } else {
                    LivePlayActivity.this.nameLayout.setVisibility(8);
                    ((ContentFragment) LivePlayActivity.this.fragments[1]).setTopicShowing(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        loadingLayout = (LiveLoadingFrameLayout) findViewById(2131300765);
        viewPager.setVisibility(8);
        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();
        if (isMarryPlay) {
            ((ContentFragment) fragments[1]).setMarryPlay(true);
            ((ContentFragment) fragments[1]).setLiveType(marryId);
            ((ContentFragment) fragments[1]).setMarryData(marryLiveSetting, false);
        }
        if (isAudioRoomMode) {
            ((ContentFragment) fragments[1]).setAudioRoomMode(true);
            if (isSaleMode) {
                ((ContentFragment) fragments[1]).setSaleMode(true);
            }
        }
        ((ContentFragment) fragments[1]).setRoomId(roomId);
        ((ContentFragment) fragments[1]).setCurrentLiveUserId(liveAnchorId);
        ((ContentFragment) fragments[1]).setPresenterId(avatarUrl);
        ((ContentFragment) fragments[1]).setPendingNotice(username);
        ((ContentFragment) fragments[1]).setLiveStatusText(nickname);
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        setCurrentFragment(fragments[1]);
        ViewHelper.getInstance().applyShadow(nameLayout, statusTextView, hideTipsText);
    }

    /**
     * Runs through runOnUiThread, so callers on any thread can use it.
     */
    public void hideLoading() {
        runOnUiThread(() -> {
            loadingLayout.setVisibility(8);
            loadingLayout.stopLoading();
        });
    }

    /**
     * Starts the animation only when the loading view is not already visible, so repeated calls do
     * not restart it.
     */
    public void showLoading() {
        runOnUiThread(() -> {
            if (loadingLayout.getVisibility() != 0) {
                loadingLayout.setVisibility(0);
                loadingLayout.startLoading();
            }
        });
    }

    /**
     * True for an isYunxinModel player type or when the room info flagged the anchor.
     */
    private boolean isYunxinMode() {
        return YxPlayerHelper.isYunxinModel(liveModel) || anchorYunxin;
    }

    /**
     * Wedding rooms only. The decrypted token is used unless decryption gives an empty result, in
     * which case the raw token is kept.
     */
    private void setMarryRoomToken(String token) {
        if (isMarryPlay && !StringUtils2.isEmpty(token)) {
            String decoded = DeviceUiUtils.decryptServerString(token);
            if (StringUtils2.isNotEmpty(decoded)) {
                roomToken = decoded;
            } else {
                roomToken = token;
            }
        }
    }

    /**
     * Stores the screen width and sets videoHeight to height times screen width divided by width.
     * It returns the PK video height: half the screen width times scaleRatio, reduced by (2 -
     * ratio) when the screen ratio is under 2. Example, 720x1280 on a 1080x2340 screen:
     * videoHeight 1920, ratio 2.17, result 540 times scaleRatio.
     */
    private int calcVideoHeight(int width, int height) {
        int displayWidth = DeviceUiUtils.getScreenWidth();
        screenWidth = displayWidth;
        videoHeight = height * displayWidth / width;
        float ratio = DeviceUiUtils.getScreenHeight() * 1.0F / screenWidth;
        float scale = LiveTypeManager.scaleRatio;
        float factor = ratio < 2.0F ? scale - (2.0F - ratio) : scale;
        return (int) (displayWidth / 2 * factor);
    }

    /**
     * In audio rooms startPlay only switches the views to the playing state.
     */
    private void startAudioRoomPlay() {
        if (isAudioRoomMode) {
            startPlay();
        }
    }

    /**
     * Handles the code stored by onRequestPermissionsResult or onActivityResult: 1 starts PK, 2
     * the mic, 3 goes to the content fragment, each only when audio and camera are both granted.
     * Otherwise a settings dialog names the first missing permission, audio checked first. The
     * code resets to -1, so the next onResume does nothing.
     */
    private void handlePermissionResult() {
        int request = pendingPermissionRequest;
        if (request != 1) {
            if (request != 2) {
                if (request == 3) {
                    if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") == 0
                            && PermissionUtils.checkPermission(this, "android.permission.CAMERA") == 0) {
                        ((ContentFragment) fragments[1]).onPermissionsGranted();
                    } else if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                        PermissionUtils.showPermissionDialog(this, 1,
                                "\u661f\u8bed\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u76f4\u64ad\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u661f\u8bed-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                new String[]{"android.permission.RECORD_AUDIO"});
                    } else if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
                        PermissionUtils.showPermissionDialog(this, 1,
                                "\u661f\u8bed\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u661f\u8bed-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                                new String[]{"android.permission.CAMERA"});
                    }
                }
            } else if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") == 0
                    && PermissionUtils.checkPermission(this, "android.permission.CAMERA") == 0) {
                startMicConnect(streamId, roomToken);
            } else if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                PermissionUtils.showPermissionDialog(this, 1,
                        "\u661f\u8bed\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u76f4\u64ad\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u661f\u8bed-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{"android.permission.RECORD_AUDIO"});
            } else if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
                PermissionUtils.showPermissionDialog(this, 1,
                        "\u661f\u8bed\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u661f\u8bed-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{"android.permission.CAMERA"});
            }
        } else if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") == 0
                && PermissionUtils.checkPermission(this, "android.permission.CAMERA") == 0) {
            startPkPublish(streamId, roomToken);
        } else if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
            PermissionUtils.showPermissionDialog(this, 1,
                    "\u661f\u8bed\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u76f4\u64ad\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u661f\u8bed-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                    new String[]{"android.permission.RECORD_AUDIO"});
        } else if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
            PermissionUtils.showPermissionDialog(this, 1,
                    "\u661f\u8bed\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u661f\u8bed-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                    new String[]{"android.permission.CAMERA"});
        }
        pendingPermissionRequest = -1;
    }

    /**
     * Only for the invited user. The PK layout is set up before initPublishManager because type2
     * reads localView there, and the stream info comes last because it starts publishing.
     */
    private void startPkPublish(String publishStreamId, String token) {
        if (StringUtils2.isNotEmpty(userId) && userId.equals(AppSession.getInstance().getUserId())) {
            leaveSent = false;
            micConnecting = false;
            pkActive = true;
            notifyGuideMicStarted();
            setupPkLayout();
            initPublishManager(true);
            setupStreamInfo(publishStreamId, token);
        }
    }

    /**
     * Forwards page resume to the slide guide when it exists; pauseGuide and the other guide
     * methods below follow the same null check.
     */
    public void resumeGuide() {
        SlideGuideController controller = guideController;
        if (controller != null) {
            controller.onPageResume();
        }
    }

    /**
     * Turns the controller's audio on or off and updates the content fragment's menu to match.
     */
    public void setLiveAudio(boolean open) {
        if (liveManager == null) {
            Logger.i(TAG, "setLiveAudio: LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        Logger.i(TAG, "\u8bbe\u7f6e\u76f4\u64ad\u9ea6\u514b\u98ce >>>>>>>>>>>>>> " + open);
        liveManager.enableAudio(open);
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr[1] != null) {
            ((ContentFragment) fragmentArr[1]).updateMenuVisibility(open);
        }
    }

    /**
     * Audio rooms hand off to LiveAudioRoomController, exiting the room unless a PK has started.
     * Wedding rooms turn audio and video back on before release, and the global current stream is
     * cleared along with the controller.
     */
    public void releaseLiveManager() {
        if (isAudioRoomMode) {
            if (!LiveAudioRoomController.getInstance().isPkStarted()) {
                LiveAudioRoomController.getInstance().exitRoom();
            }
            return;
        }
        LiveStreamController manager = this.liveManager;
        if (manager == null) {
            Logger.i(TAG, "LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        if (isMarryPlay) {
            manager.enableAudio(true);
            this.liveManager.enableVideo(true);
        }
        this.liveManager.release();
        this.liveManager = null;
        CurrentStreamHolder.setCurrent(null);
    }

    @Override
    protected void stopCurrentRoom() {
        releaseLiveManager();
    }

    /**
     * Marks the audio room controller's player refreshed, room status set and state released, then
     * finishes.
     */
    public void endLiveAndFinish() {
        LiveAudioRoomController.getInstance().refreshPlayer();
        LiveAudioRoomController.getInstance().setRoomStatus(true);
        LiveAudioRoomController.getInstance().setReleased(true);
        finish();
    }

    /**
     * Stops pulling one user's RTC stream, identified only by its stream id.
     */
    public void stopPlayUserStream(StreamUserInfo info) {
        if (liveManager != null && info != null) {
            StreamInfo streamInfo = new StreamInfo(info.streamId, "", "", StreamMode.RTC, "");
            liveManager.stopPlay(streamInfo);
        }
    }

    public void openAlbumPicker() {
        PictureSelectorHelper.openPickerWithFlags(this, true, true);
    }

    /**
     * Acts only while on the wedding mic. It sends the leave, clears the session flags, stops
     * preview, publish and the remote stream, then finishes; liveManager is expected to be set.
     */
    public void finishMarryLive() {
        if (isMarryMic) {
            leaveLiveRoom();
            micConnecting = false;
            pkActive = false;
            isMarryMic = false;
            pkStarting = false;
            pkCmdHandled = false;
            liveManager.stopPreview();
            liveManager.stopPublish();
            liveManager.stopPlay(remoteStreamInfo);
            liveManager.setPublishStateListener(null);
            finish();
        }
    }

    /**
     * Runs on the UI thread for audio rooms. Image mode: an empty path shows the default drawable,
     * an existing file is decoded, a missing file leaves the image as it is, and shadowFlag "1"
     * shows the shadow. Video mode: an existing file plays, and an empty path hides the player.
     */
    public void updateAudioRoomBg(String path, String shadowFlag, boolean isVideo) {
        runOnUiThread(() -> {
            if (isAudioRoomMode && getAudioRoomView() != null) {
                if (!isVideo) {
                    if (StringUtils2.isEmpty(path)) {
                        getAudioRoomView().getIv_all_bg().setImageResource(2131233224);
                    } else if (new File(path).exists()) {
                        Bitmap bitmap = BitmapUtils.decodeFile(path);
                        if (bitmap != null) {
                            getAudioRoomView().getIv_all_bg().setImageBitmap(bitmap);
                        }
                    }
                    if ("1".equals(shadowFlag)) {
                        getAudioRoomView().getShadow().setVisibility(0);
                    } else {
                        getAudioRoomView().getShadow().setVisibility(8);
                    }
                } else if (StringUtils2.isNotEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        getAudioRoomView().playVideo(file);
                    }
                } else {
                    getAudioRoomView().hidePlayer();
                }
            }
        });
    }

    public ViewGroup getGiftContainer() {
        return giftContainer;
    }

    public boolean isPkStartAllowed() {
        if (YxPlayerHelper.isType2(liveModel)) {
            return true;
        }
        if (pkStarting && pkCmdHandled) {}
        return true;
    }

    /**
     * With pkPosition 1, top is 116 dp plus the status bar plus 69 dp times (scale - 1); for
     * example 69 dp = 207 px and scale 1.2 give 41 px extra. Other positions use a fixed 120 px
     * top. Both use videoHeight as the height.
     */
    public void layoutPkTop() {
        if (pkPosition == 1) {
            pkBgView.setVisibility(0);
            int extra = (int) (DensityUtils.dpToPx(this, 69) * (ViewHelper.getInstance().getScale() - 1.0F));
            int top = DeviceUiUtils.dipToPx(this, 116.0F) + DeviceUiUtils.getStatusBarHeight() + extra;
            pkBgView.setOutTop(top);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            layoutParams.height = videoHeight;
            layoutParams.topMargin = top;
            textureView.setLayoutParams(layoutParams);
            adjustHideBgLayout();
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            layoutParams.height = videoHeight;
            layoutParams.topMargin = 120;
            textureView.setLayoutParams(layoutParams);
        }
    }

    public ContentFragment getContentFragment() {
        return (ContentFragment) fragments[1];
    }

    /**
     * The texture fills the screen plus the navigation bar. Clearing "pking" keeps later size
     * changes in full screen.
     */
    public void layoutFullScreen() {
        pkBgView.setVisibility(8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        layoutParams.height = CommonUtils.getScreenHeight() + DeviceUiUtils.getNavigationBarHeight(getApplicationContext());
        layoutParams.topMargin = 0;
        textureView.setLayoutParams(layoutParams);
        if ("pking".equals(fettle)) {
            fettle = "";
        }
        adjustHideBgLayout();
    }

    /**
     * Type2 always allows ending. While the end window is open, ending is allowed only once the
     * SEI end has been handled.
     */
    public boolean isPkEndAllowed() {
        if (YxPlayerHelper.isType2(liveModel)) {
            return true;
        }
        if (pkEnding) {
            if (pkCmdHandled) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Confirm ends the session and sends the leave; cancel keeps it.
     */
    public void showLeaveMicDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        dialog.setContent("\u4eb2\uff0c\u4f60\u786e\u5b9a\u8981\u7ed3\u675f\u8fde\u9ea6\uff1f");
        dialog.setCancelText("\u53d6\u6d88");
        dialog.setConfirmText("\u786e\u5b9a");
        dialog.setActionListener(new LiveTipsFragmentDialog.DialogActionListener() {
            @Override
            public void onConfirm(String text) {
                LivePlayActivity.this.stopMicAndPlay(true);
            }

            @Override
            public void cancel() {}
        });
        dialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public FrameLayout getBgContainer() {
        return bgContainer;
    }

    public ImageView getBgImageView() {
        return bgImageView;
    }

    // 101: 直播列表, 102: 进入直播间, 103: 直播配置, 106: 直播状态
    @Override
    public void onTaskResult(int taskId, Map<String, Object> map) {
        if (102 == taskId) {
            // Drops results after release or while finishing, unless the client config turns that
            // check off.
            if (shouldCheckFinishing() && (released || isFinishing() || isDestroyed())) {
                return;
            }
            String result = (String) map.get("resultStr");
            boolean hasResult = StringUtils2.isNotEmpty(result);
            String marryModel = null;
            if (hasResult) {
                JSONObject object = JsonUtils.parse(result, false);
                if (object != null) {
                    if (object.has("errno")) {
                        try {
                            // errno 619 stops all further handling. It shows a verify dialog if
                            // one is required, else a tip dialog built from the content and the
                            // button's text and tag.
                            if (object.getInt("errno") == 619) {
                                if (CommonUtils.isVerifyRequired()) {
                                    CommonUtils.showVerifyDialog(this, "");
                                    return;
                                }
                                if (object.has("button")) {
                                    JSONObject button = object.getJSONObject("button");
                                    String content = object.has("content") ? object.getString("content") : "";
                                    String tag = button.has("tag") ? button.getString("tag") : "";
                                    showLiveTipDialog(content, button.has("text") ? button.getString("text") : "", tag);
                                }
                                return;
                            }
                            // data.fettle, if present, replaces the intent state; errors in this
                            // block are ignored.
                            if (object.has("data")) {
                                fettle = object.getJSONObject("data").optString("fettle", "");
                            }
                        } catch (Exception e) {}
                    }
                    try {
                        // First start: the wedding marry_live_model wins over the server's
                        // live_model. A missing live_model or pull_method throws into the empty
                        // catch and leaves the player unstarted for the connected fallback below.
                        if (!playerStarted) {
                            String marryLiveModel;
                            if (isMarryPlay && marryLiveSetting != null && marryLiveSetting.getData() != null) {
                                marryLiveModel = marryLiveSetting.getData().getMarry_live_model();
                            } else {
                                marryLiveModel = null;
                            }
                            if (StringUtils2.isNotEmpty(marryLiveModel)) {
                                liveModel = YxPlayerHelper.normalizePlayerType(marryLiveModel);
                            } else {
                                liveModel = YxPlayerHelper.normalizePlayerType(object.getString("live_model"));
                            }
                            pullMethod = object.getString("pull_method");
                            if (object.has("data")) {
                                JSONObject data = object.optJSONObject("data");
                                if (data != null) {
                                    anchorYunxin = "1".equals(data.optString("is_anchor_yunxin"));
                                }
                            }
                            startPlayer();
                        }
                    } catch (Exception e) {}
                }
            }
            Logger.i(TAG, "live room info : " + result);
            LiveRoomInfo info = new ResponseParser().parseLiveRoomInfo(result);
            // anchorYunxin is overwritten from the parsed info even if the JSON branch above set
            // it.
            if (info != null) {
                anchorYunxin = "1".equals(info.getIs_anchor_yunxin());
                if (!StringUtil2.isBlank(info.getUserid())) {
                    liveAnchorId = info.getUserid();
                    ((ContentFragment) fragments[1]).setCurrentLiveUserId(liveAnchorId);
                }
                if (!StringUtil2.isBlank(info.getRoomid())) {
                    // Joins the IM chat room here only when roomId was empty before; otherwise
                    // joinLiveRoom already joined with it.
                    if (StringUtils2.isEmpty(roomId) && RensaVioIMManager.getInstance().isConnected()) {
                        RensaVioIMManager.getInstance().joinChatRoom(info.getRoomid());
                    }
                    roomId = info.getRoomid();
                    ((ContentFragment) fragments[1]).setRoomId(roomId);
                }
                if (ListUtils.isNotEmpty(info.getWarning_tips())) {
                    ((ContentFragment) fragments[1]).setWarningTips(info.getWarning_tips());
                }
                if (ListUtils.isNotEmpty(info.getProhibit_tips())) {
                    ((ContentFragment) fragments[1]).setProhibitTips(info.getProhibit_tips());
                }
                if (ListUtils.isNotEmpty(info.getViewer_menu())) {
                    ((ContentFragment) fragments[1]).setViewerMenu(info.getViewer_menu());
                    // (and the waiting page, initContentFragment's, that the viewer sees until the stream connects)
                    Fragment waiting = getSupportFragmentManager().findFragmentById(2131297731);
                    if (waiting instanceof ContentFragment) ((ContentFragment) waiting).setViewerMenu(info.getViewer_menu());
                }
                // Per-user daily reset: the first room entry on a new date zeroes the gift count
                // and stores the date.
                String lastDialogDate = PreferenceManager2.getInstance()
                        .getString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
                String currentDateString = DateUtil.getCurrentDateString("yyyy-MM-dd");
                if (!currentDateString.equals(lastDialogDate)) {
                    PreferenceManager2.getInstance()
                            .putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                    PreferenceManager2.getInstance()
                            .putString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), currentDateString);
                }
                // Consume tips are stored per user. Without them the limit and status reset to "0"
                // and the text to "".
                if (ListUtils.isNotEmpty(info.getConsume_tips())) {
                    ((ContentFragment) fragments[1]).setConsumeTips(info.getConsume_tips());
                    PreferenceManager2.getInstance()
                            .putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(),
                            info.getConsume_tips().getTips_times());
                    PreferenceManager2.getInstance()
                            .putString("me_LIVE_GIFT_LIMIT_TEXT", info.getConsume_tips().getTips_title());
                    PreferenceManager2.getInstance()
                            .putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(),
                            info.getConsume_tips().getStatus());
                } else {
                    PreferenceManager2.getInstance()
                            .putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "0");
                    PreferenceManager2.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", "");
                    PreferenceManager2.getInstance()
                            .putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(),
                            "0");
                }
                // "disconnected" opens the ended screen and finishes; "connected" continues
                // playback.
                if ("disconnected".equals(info.getStatus())) {
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", roomId);
                    intent.putExtra("userId", liveAnchorId);
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(info.getStatus())) {
                    // Fallback start when the JSON path did not start the player: the wedding
                    // model or "3", with CDN pulling.
                    if (!playerStarted) {
                        if (isMarryPlay) {
                            MarrySetLiveBean bean = marryLiveSetting;
                            if (bean != null && bean.getData() != null) {
                                marryModel = marryLiveSetting.getData().getMarry_live_model();
                            }
                        }
                        if (StringUtils2.isNotEmpty(marryModel)) {
                            liveModel = YxPlayerHelper.normalizePlayerType(marryModel);
                        } else {
                            liveModel = "3";
                        }
                        pullMethod = StreamMode.CDN.getValue();
                        startPlayer();
                    }
                    // A play URL may switch the controller to the yx player before startPlay below
                    // runs.
                    if (StringUtils2.isNotEmpty(info.getPlayurl())) {
                        playUrl = DeviceUiUtils.decryptServerString(info.getPlayurl());
                        enableCdn = "1".equals(info.getEnable_cdn());
                        Logger.i(TAG,
                                "joinliveroom cdn enableCdn=" + enableCdn + " enable_cdn=" + info.getEnable_cdn()
                                + " yxPlayerConf=" + YxPlayerHelper.isYxPlayerLive() + " playUrlEmpty="
                                + StringUtils2.isEmpty(playUrl));
                        ensureYxLivePlayerForWatch();
                    }
                    ((ContentFragment) fragments[1]).setRoomInfo(info);
                    // Hidden rooms show the cover and tips instead of playing. A previously hidden
                    // room that is now shown is dismissed, which restarts play.
                    if ("1".equals(info.getLive_hide_status())) {
                        viewPager.setVisibility(0);
                        contentContainer.setVisibility(8);
                        hideLoading();
                        statusTextView.setVisibility(8);
                        onLiveHideShow(info.getRoomid(), info.getBgpic(), info.getHide_tips());
                    } else if (liveHidden) {
                        onLiveHideDismiss(info.getRoomid());
                    } else {
                        startPlay();
                    }
                }
                // Any follow value other than "0" is cached with the current time.
                if (StringUtil2.isNotBlank(info.getIsfollow()) && !"0".equals(info.getIsfollow())) {
                    new UserCacheManager()
                            .updateOrInsertRelation(info.getUserid(), info.getIsfollow(),
                            DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss"));
                }
            }
            // Audio rooms skip the slide guide's room-loaded step.
            if (!isAudioRoomMode) {
                notifyGuideRoomLoaded();
            }
        } else if (103 == taskId) {
            String result = (String) map.get("resultStr");
            if (StringUtil2.isNotBlank(result)) {
                JSONObject object = JsonUtils.parse(result, false);
                // Config values go to preferences or to the content fragment. pk_position also
                // updates the field, so later PK layouts use the new value.
                if (object != null && "0".equals(object.optString("errno"))) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        JSONObject shareMain = data.optJSONObject("live_share_main");
                        if (shareMain != null) {
                            PreferenceUtils.putString("live_share_main", shareMain.toString());
                        }
                        JSONObject shareUser = data.optJSONObject("live_share_user");
                        if (shareUser != null) {
                            PreferenceUtils.putString("live_share_user", shareUser.toString());
                        }
                        if (data.has("gifid")) {
                            ((ContentFragment) fragments[1]).setGifId(data.optString("gifid"));
                        }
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
                                PreferenceUtils.putInt("pk_position", pkPosition = data.optInt("pk_position"));
                            } catch (Exception e) {}
                        }
                        if (data.has("mycar")) {
                            JSONObject carJson = data.optJSONObject("mycar");
                            if (carJson != null) {
                                LiveCar car = new LiveCar();
                                if (carJson.has("gifttype")) {
                                    car.setGifttype(carJson.optString("gifttype"));
                                }
                                if (carJson.has("id")) {
                                    car.setId(carJson.optString("id"));
                                }
                                if (carJson.has("carname")) {
                                    car.setCarname(carJson.optString("carname"));
                                }
                                ApplicationBase.getUserInfo().setCar(car);
                            }
                        }
                    }
                }
            }
        } else if (106 == taskId) {
            String result = (String) map.get("resultStr");
            if (StringUtil2.isNotBlank(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Status "cutstream" shows the away text and "connected" hides it.
                    // "disconnected" opens the ended screen when both ids are known, then
                    // finishes.
                    if (object.has("errno") && object.getInt("errno") == 0 && object.has("data")) {
                        JSONObject data = object.getJSONObject("data");
                        if (data.has("status")) {
                            String status = data.optString("status");
                            switch (status) {
                                case "cutstream":
                                    statusTextView.setText("\u4e3b\u64ad\u6682\u79bb\uff0c\u9a6c\u4e0a\u56de\u6765");
                                    statusTextView.setVisibility(0);
                                    break;
                                case "connected":
                                    statusTextView.setVisibility(8);
                                    break;
                                case "disconnected":
                                    statusTextView.setVisibility(8);
                                    if (StringUtils2.isNotEmpty(roomId) && StringUtils2.isNotEmpty(liveAnchorId)) {
                                        Intent intent = new Intent(this, LiveEndedActivity.class);
                                        intent.putExtra("roomid", roomId);
                                        intent.putExtra("userId", liveAnchorId);
                                        startActivity(intent);
                                    }
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        } else if (taskId == 101) {
            String result = (String) map.get("resultStr");
            if (!StringUtil2.isBlank(result)) {
                List list = jsonParser.parseLiveListEntities(result);
                // Only a non-empty list replaces the cached list and the shared holder.
                if (list != null && list.size() > 0) {
                    if (liveList == null) {
                        liveList = new ArrayList<>();
                    }
                    liveList.clear();
                    liveList.addAll(list);
                    LiveListHolder.getInstance().setList(liveList);
                }
            }
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public int getPkViewHeight() {
        return pkBgView.getOutHeight();
    }

    /**
     * Non-wedding, non-audio rooms log in and play roomId into playView. The URL is passed only
     * for the yx player, type2 or CDN; for example enableCdn false, no type2 and canUseYxPlayer
     * false give "". Other rooms only switch views.
     */
    public void startPlay() {
        if (!isMarryPlay && !isAudioRoomMode) {
            if (liveManager == null) {
                Logger.i(TAG, "LiveManager\u662fNULL\u5bf9\u8c61");
                return;
            }
            String currentUserId = AppSession.getInstance().getUserId();
            RoomUser roomUser = new RoomUser(roomId, currentUserId);
            liveManager.loginRoom(roomUser);
            StreamMode mode = StreamMode.getMode(pullMethod);
            String url = !YxPlayerHelper.canUseYxPlayer(enableCdn, playUrl) && !YxPlayerHelper.isType2(liveModel)
                    && !enableCdn ? "" : playUrl;
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(roomId);
            builder.setStreamMode(mode);
            builder.setStreamUrl(url);
            StreamInfo playInfo = builder.build();
            liveManager.startPlay(playInfo, playView);
            Logger.i(TAG, "startPlay >>>>>>>>>>>>>> " + roomId);
            return;
        }
        showPlayingState();
    }

    /**
     * Acts only while resumed, and returns whether the image screen was launched.
     */
    public boolean openRingImage(String imagePath) {
        if (resumed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LivePlayActivity.this, RingImageActivity.class);
                    intent.putExtra("KEY_DATA", imagePath);
                    LivePlayActivity.this.startActivity(intent);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Keeps the background while the room is hidden or before the first frame.
     */
    public void hideBgImage() {
        if (liveHidden) {
            return;
        }
        if (!firstFrameShown) {
            return;
        }
        bgImageView.setVisibility(8);
    }

    /**
     * Order: send the leave if asked, clear flags, restore the texture as playView, and reload
     * users after 1 s if the activity is still alive. Then stop preview and publish and leave the
     * channel or stop the remote stream. For type2, isYunxinMode or yx player, a watching
     * controller replaces the old one before startPlay. Without a controller the method returns
     * before replaying.
     */
    public void stopMicAndPlay(boolean notifyServer) {
        if (notifyServer) {
            leaveLiveRoom();
        }
        micConnecting = false;
        pkActive = false;
        isMarryMic = false;
        pkStarting = false;
        pkCmdHandled = false;
        micContainer.setVisibility(8);
        pkContainer.setVisibility(8);
        pkBgView.setVisibility(8);
        textureView.setVisibility(0);
        yunxinViewContainer.setVisibility(8);
        playView = textureView;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                ((ContentFragment) fragments[1]).loadRoomUsers();
            }
        }, 1000L);
        LiveStreamController manager = this.liveManager;
        if (manager == null) {
            Logger.i(TAG, "LiveManager\u662fNULL\u5bf9\u8c61");
            return;
        }
        manager.stopPreview();
        this.liveManager.stopPublish();
        if (isYunxinMode()) {
            this.liveManager.leaveChannel(remoteStreamInfo);
        } else {
            this.liveManager.stopPlay(remoteStreamInfo);
        }
        this.liveManager.setPublishStateListener(null);
        if (YxPlayerHelper.isType2(liveModel) || isYunxinMode() || YxPlayerHelper.canUseYxPlayer(enableCdn, playUrl)) {
            this.liveManager.release();
            this.liveManager = null;
            initLiveManager(true);
        }
        startPlay();
    }

    public boolean isMicCloseHit() {
        return micConnecting && micCloseHit;
    }

    /**
     * On ACTION_UP (1) during a mic session, the close button's window location and size are
     * measured once and cached while positive. A hit, edges excluded, opens the leave dialog, and
     * the event still continues through dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == 1 && micConnecting) {
            LiveMicLayout layout = this.micLayout;
            if (layout != null && layout.getIvMicClose() != null) {
                if (micCloseHeight <= 0 || micCloseWidth <= 0) {
                    int[] location = new int[2];
                    this.micLayout.getIvMicClose().getLocationInWindow(location);
                    micCloseX = location[0];
                    micCloseY = location[1];
                    micCloseWidth = DeviceUiUtils.measureViewWidth(this.micLayout.getIvMicClose());
                    micCloseHeight = DeviceUiUtils.measureViewHeight(this.micLayout.getIvMicClose());
                }
                boolean hit;
                if (event.getRawY() > micCloseY && event.getRawY() < micCloseY + micCloseHeight
                        && event.getRawX() > micCloseX && event.getRawX() < micCloseX + micCloseWidth) {
                    hit = true;
                } else {
                    hit = false;
                }
                micCloseHit = hit;
                if (hit && micConnecting) {
                    showLeaveMicDialog();
                }
            }
        }
        // Wedding page 1: open fragments or an intercept keep normal dispatch. A touch on a
        // clickable wedding view goes straight to that view and bypasses the pager.
        if (isMarryPlay && viewPager.getCurrentItem() == 1) {
            MarryLiveView marryLiveView = getMarryLiveView();
            if (ContentFragment.openFragmentCount > 0) {
                return super.dispatchTouchEvent(event);
            }
            if (((ContentFragment) fragments[1]).interceptMarryClick()) {
                return super.dispatchTouchEvent(event);
            }
            if (isTouchOnClickView(event, marryLiveView)) {
                return marryLiveView.dispatchTouchEvent(event);
            }
        }
        // Audio room page 1: open fragments, intercepts and a ContentFragment.redPacketCount above
        // 0 other than 4 keep normal dispatch. A sale core-view touch goes only to the sale view
        // and returns false; other clickable touches go to the view and then through normal
        // dispatch.
        if (isAudioRoomMode && viewPager.getCurrentItem() == 1) {
            if (ContentFragment.openFragmentCount > 0) {
                return super.dispatchTouchEvent(event);
            }
            if (((ContentFragment) fragments[1]).interceptMarryClick()) {
                return super.dispatchTouchEvent(event);
            }
            int popupType = ContentFragment.redPacketCount;
            if (popupType > 0 && popupType != 4) {
                return super.dispatchTouchEvent(event);
            }
            if (isSaleMode) {
                LiveAudioRoomSaleView view = getAudioRoomSaleView();
                if (isTouchInSaleCoreView(event, view)) {
                    view.dispatchTouchEvent(event);
                    return false;
                }
                if (isTouchOnClickView(event, view)) {
                    view.dispatchTouchEvent(event);
                    return super.dispatchTouchEvent(event);
                }
            } else {
                LiveAudioRoomView audioRoomView = getAudioRoomView();
                if (isTouchOnClickView(event, audioRoomView)) {
                    audioRoomView.dispatchTouchEvent(event);
                    return super.dispatchTouchEvent(event);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * redAirTag "2" broadcasts a discover refresh; "1" opens the stored audio room or live return
     * link once and clears it. After super.finish, a list-refresh broadcast carries this room's
     * status when known, and its errors are ignored; releaseResources runs last.
     */
    @Override
    public void finish() {
        if (StringUtils2.isNotEmpty(redAirTag)) {
            if ("2".equals(redAirTag)) {
                Intent intent = new Intent(BroadcastActions.discoverUpdate);
                ApplicationBase.instance.sendBroadcast(intent);
            } else if ("1".equals(redAirTag)) {
                if (isAudioRoomMode) {
                    if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().roomName)) {
                        ConfigResponseParser.openLink(LiveAudioRoomController.getInstance().roomName, this);
                        LiveAudioRoomController.getInstance().roomName = "";
                    }
                } else if (StringUtils2.isNotEmpty(FindActivityNew.lastLiveTag)) {
                    ConfigResponseParser.openLink(FindActivityNew.lastLiveTag, this);
                    FindActivityNew.lastLiveTag = "";
                }
            }
        }
        super.finish();
        try {
            Intent intent = new Intent(BroadcastActions.liveRequestLiveList);
            intent.putExtra("key_live_list_need_refresh", "1");
            String liveStatus = ((ContentFragment) fragments[1]).getLiveStatus();
            if (StringUtils2.isNotEmpty(roomId) && StringUtils2.isNotEmpty(liveStatus)) {
                LiveListEntity entity = new LiveListEntity();
                entity.setRoomid(roomId);
                entity.setFettle(liveStatus);
                intent.putExtra("key_live_list_entity", entity);
            }
            ApplicationBase.instance.sendBroadcast(intent);
        } catch (Exception e) {}
        releaseResources();
    }

    /**
     * Audio rooms join through LiveAudioRoomController instead. The IM chat room is joined only
     * with a non-empty roomId.
     */
    public void joinLiveRoom() {
        if (isAudioRoomMode) {
            return;
        }
        new JoinLiveRoomTask(this).execute(new String[]{roomId, liveAnchorId, ""});
        if (StringUtils2.isNotEmpty(roomId) && RensaVioIMManager.getInstance().isConnected()) {
            RensaVioIMManager.getInstance().joinChatRoom(roomId);
        }
    }

    /**
     * Share results go to the ShareUtils listeners chosen by LiveShareActivity.sShareMode, 1 or 2.
     * OK results (-1) for codes 1, 2 or 3 come from the permission screen and are handled like
     * runtime grants.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int shareMode = LiveShareActivity.sShareMode;
        if (shareMode == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        } else if (shareMode == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
        if (-1 == resultCode && (requestCode == 3 || requestCode == 2 || requestCode == 1)) {
            pendingPermissionRequest = requestCode;
            handlePermissionResult();
        }
        // Other OK results: 188 is a picture pick whose crop path goes to audio rooms as an event;
        // 10024 opens the given params link or the sale apply link; 2111 and 2112 set the wedding
        // compere or witness.
        if (resultCode == -1) {
            if (requestCode != 188) {
                if (requestCode != 10024) {
                    if ((requestCode == 2111 || requestCode == 2112) && isMarryPlay) {
                        String selectedUserId = data.getStringExtra("KEY_USERID");
                        if (StringUtils2.isEmpty(selectedUserId)) {
                            return;
                        }
                        String role = requestCode == 2111 ? "compere" : "witness";
                        new MarryWeddingUpdateTask(marryId, role, selectedUserId, "",
                                new AsyncTaskCallback<MarryWeddingUpdateResult>() {
                            @Override
                            public void doAfterAscTaskSuccess(MarryWeddingUpdateResult result) {
                                MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                                EventBus2.getInstance()
                                        .sendEvent(new EventMessage<>("marry_EVENT_CODE_007", Boolean.TRUE));
                            }

                            @Override
                            public void doAfterAscTaskError(NetResult result) {
                                ToastUtils.showToast(result.getMessage());
                            }
                        }).execute(new Void[0]);
                    }
                } else if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId())) {
                    String params = data.getStringExtra("KEY_PERMISSION_PARAMS");
                    if (StringUtils2.isNotEmpty(params)) {
                        ConfigResponseParser.openLink(params, this);
                    } else {
                        ConfigResponseParser.openLink("exampleapp://audio_room_apply_sale?roomid="
                                + LiveAudioRoomController.getInstance().getRoomId(), this);
                    }
                }
            } else {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                if (StringUtils2.isEmpty(list.get(0).getPath())) {
                    return;
                }
                String cutPath = list.get(0).getCutPath();
                Uri uri = Uri.fromFile(new File(cutPath));
                if (uri == null) {
                    return;
                }
                String path = FileUtil.getPathFromUri(this, uri);
                if (isAudioRoomMode) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_003", path));
                }
            }
        }
        // 10023 always sends an event, carrying true only on an OK result.
        if (requestCode == 10023) {
            if (resultCode == -1) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_014", Boolean.TRUE));
            } else {
                EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_014", Boolean.FALSE));
            }
        }
    }

    /**
     * Back is ignored while the special gift container shows. In audio rooms it pops the PK
     * fragment's child stack when that stack holds more than one entry.
     */
    @Override
    public void onBackPressed() {
        if (((ContentFragment) fragments[1]).getSpecialGiftContainer() != null
                && ((ContentFragment) fragments[1]).getSpecialGiftContainer().getVisibility() == 0) {
            return;
        }
        try {
            if (isAudioRoomMode) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("AudioRoomPKFragment");
                if (fragment instanceof LiveAudioRoomPkParentFragment) {
                    LiveAudioRoomPkParentFragment pkFragment = (LiveAudioRoomPkParentFragment) fragment;
                    int backStackEntryCount = pkFragment.getChildFragmentManager().getBackStackEntryCount();
                    if (fragment.isVisible() && backStackEntryCount > 1) {
                        pkFragment.popBackStack();
                        return;
                    }
                }
            }
        } catch (Exception e) {}
        // Outside a session, the close notice is broadcast and scrolling is re-enabled; the
        // default back action runs only while the pager is still GONE. In a session the leave
        // dialog shows instead.
        if (!micConnecting && !pkActive) {
            Intent intent = new Intent(BroadcastActions.closeLiveNotice);
            intent.putExtra("index", 3);
            ApplicationBase.instance.sendBroadcast(intent);
            CustomViewPager pager = viewPager;
            if (pager != null) {
                pager.setScanScroll(true);
                if (viewPager.getVisibility() == 8) {
                    super.onBackPressed();
                    ((ContentFragment) fragments[1]).stopGiftAnimations();
                }
            }
            return;
        }
        showLeaveMicDialog();
    }

    /**
     * The close button. In a session it asks to leave. Otherwise a wedding mic user exits through
     * the fragment, audio rooms show a room popup with the configured close-popup flag, and other
     * rooms finish.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == 2131299478) {
            if (!micConnecting && !pkActive) {
                if (isMarryPlay && isMarryMic) {
                    ((ContentFragment) fragments[1]).handleExitLive();
                } else if (isAudioRoomMode) {
                    boolean showPopup = LiveAudioRoomController.getInstance().getJoinData() != null
                            ? "1".equals(LiveAudioRoomController.getInstance().getJoinData().getClick_close_popup())
                            : false;
                    ((ContentFragment) fragments[1]).showRoomPopup(showPopup);
                } else {
                    finish();
                }
            } else {
                showLeaveMicDialog();
            }
        }
    }

    /**
     * A blocked state finishes at once. Then the screen is kept on (flag 128), EventBus registered
     * and config synced. Intent extras are read before initView, loadBgImage and startPlayer,
     * which all depend on them.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (CommonUtils.shouldBlockLive()) {
            finish();
            return;
        }
        getWindow().addFlags(128);
        setContentView(2131493050);
        if (LivePlayActivity.class.isAnnotationPresent(EventBusEnabled.class)
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtils.setTransparent(this);
        LiveTypeManager.getInstance().setFlag(true);
        loadLiveConfig();
        readIntentExtras();
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        audioManager = (AudioManager) getSystemService("audio");
        setRequestedOrientation(!landscape ? 1 : 0);
        initView();
        loadBgImage();
        startPlayer();
        registerActionReceiver();
        // The config task reports as 103. The live list is fetched as task 101 only when none is
        // cached, and audio rooms load their own room list.
        new ConfigStringTask(this, 103).execute(new String[0]);
        if (isAudioRoomMode) {
            LiveAudioRoomController.getInstance().joinRoom(this, roomId, compereAuto);
            if (isSaleMode) {
                ResourceDownloadManager.getInstance().preloadAudioRoomResources();
            }
            SvgaCacheManager.getInstance().preloadGuide();
        }
        joinLiveRoom();
        initContentFragment();
        if (!isAudioRoomMode) {
            List<LiveListEntity> entities = liveList;
            if (entities == null || entities.size() <= 0) {
                new LiveListTask(this, 101, "live").execute(new String[]{"hot", "0", "100"});
            }
        } else {
            LiveAudioRoomController.getInstance().loadRoomList(roomId, isSaleMode, jumpTag);
        }
        checkMarryLive(true, false);
        startAudioRoomPlay();
        initGuideController();
    }

    /**
     * The guide slide event and SvgaCacheManager release run first, and releaseResources after
     * super. An audio room with a started PK is marked not released again, and the IM chat room
     * quit for wedding rooms happens here.
     */
    @Override
    protected void onDestroy() {
        onPrepareSwitch();
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        resumed = false;
        if (!released && isAudioRoomMode) {
            LiveAudioRoomController.getInstance().setReleased(true);
        }
        releaseResources();
        if (LivePlayActivity.class.isAnnotationPresent(EventBusEnabled.class)
                && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (isMarryPlay && RensaVioIMManager.getInstance().isConnected()) {
            RensaVioIMManager.getInstance().quitChatRoom(roomId);
        }
        if (isAudioRoomMode && LiveAudioRoomController.getInstance().isPkStarted()) {
            LiveAudioRoomController.getInstance().setReleased(false);
        }
        if (isAudioRoomMode) {
            GiftSender.getInstance().reset();
        }
        if (getAudioRoomView() != null) {
            getAudioRoomView().releasePlayer();
        }
        InteractGiftManager.getInstance().clearGifts();
    }

    /**
     * Pairs with registerActionReceiver.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver(actionReceiver);
    }

    /**
     * Volume up (24) and down (25) step the music stream (3) with UI and sound flags (5); other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 24) {
            if (keyCode != 25) {
                return super.onKeyDown(keyCode, event);
            }
            audioManager.adjustStreamVolume(3, -1, 5);
            return true;
        }
        audioManager.adjustStreamVolume(3, 1, 5);
        return true;
    }

    /**
     * EventBus messages delivered on the main thread; registration happens in onCreate and ends in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        String code = eventMessage.getCode();
        String followed = "1";
        switch (code) {
            case "EVENT_CODE_0188":
                Logger.i("LivePlayActivity", "EVENT_CODE_0188");
                finish();
                releaseLiveManager();
                break;
            case "marry_EVENT_CODE_010":
                if (isMarryPlay && eventMessage.getData() instanceof MarryCmdWeddingSuccessBean) {
                    MarryCmdWeddingSuccessBean bean = (MarryCmdWeddingSuccessBean) eventMessage.getData();
                    ((ContentFragment) fragments[1]).showWeddingSuccess(bean);
                }
                break;
            case "marry_EVENT_CODE_012":
                if (isMarryPlay && eventMessage.getData() instanceof MarryCmdLiveDialogBean) {
                    MarryCmdLiveDialogBean bean = (MarryCmdLiveDialogBean) eventMessage.getData();
                    MarryLiveActionManager.getInstance().showLiveDialog(this, marryId, bean);
                }
                break;
            case "im_EVENT_CODE_CHAT_011":
                if (eventMessage.getData() instanceof String) {
                    String chatRoomId = (String) eventMessage.getData();
                    if (isAudioRoomMode && chatRoomId.equals(roomId)) {
                        getContentFragment().sendCommMessage("", 13, "", 0L);
                    }
                }
                break;
            // Follow status for the content fragment's current user in audio rooms. A message for
            // another user returns without further handling.
            case "EVENT_CODE_0016":
                if (isAudioRoomMode && eventMessage.getData() instanceof FocusStatusData) {
                    FocusStatusData data = (FocusStatusData) eventMessage.getData();
                    if (getContentFragment() != null
                            && StringUtils2.nullToEmpty(getContentFragment().getCurrentUserId()).equals(data.getUserId())) {
                        boolean isFollowed = data.isFollowed();
                        getContentFragment().setFollowStatus(!isFollowed ? "0" : followed);
                        break;
                    }
                    return;
                }
                break;
            case "nearby_EVENT_CODE_013":
                if (resumed) {
                    CommonUtils.showRingReward(this);
                }
                break;
            case "audio_EVENT_CODE_020":
                if (!isAudioRoomMode) {
                    finish();
                    releaseLiveManager();
                }
                break;
            case "audio_EVENT_CODE_021":
                if (isAudioRoomMode) {
                    LiveAudioRoomController.getInstance().showInviteDialog(this, "-2");
                }
                break;
            case "EVENT_CODE_0228":
                if (eventMessage.getData() instanceof String && viewPager != null) {
                    if ("1".equals((String) eventMessage.getData())) {
                        viewPager.setGaming(true);
                        break;
                    }
                    viewPager.setGaming(false);
                }
                break;
            // A gift to ourselves while on the mic: non-type2 queues it on the beauty handle, and
            // type2 on the controller's face unit.
            case "EVENT_CODE_0231":
                if (eventMessage.getData() instanceof InteractGiftUserBean) {
                    InteractGiftUserBean bean = (InteractGiftUserBean) eventMessage.getData();
                    if (AppSession.getInstance().getUserId().equals(bean.getUserid()) && micConnecting) {
                        ContentFragment fragment = getContentFragment();
                        if (fragment != null && fragment.isSelfMicing()) {
                            if (!YxPlayerHelper.isType2(liveModel)) {
                                if (beautyManager != null) {
                                    InteractGiftManager.getInstance()
                                            .enqueueGift(beautyManager.getBeautyHandle(), bean.getGiftid(),
                                            bean.getAnim_type());
                                }
                                break;
                            }
                            LiveStreamController manager = this.liveManager;
                            if (manager != null) {
                                com.faceunity.nama.a faceUnity = manager.getFaceUnity();
                                if (faceUnity != null) {
                                    InteractGiftManager.getInstance()
                                            .enqueueGift(faceUnity, bean.getGiftid(), bean.getAnim_type());
                                }
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0232":
                {
                    ContentFragment fragment = getContentFragment();
                    if (fragment != null) {
                        fragment.refreshContent();
                    }
                    break;
                }
            case "EVENT_CODE_0236":
                if (isAudioRoomMode && eventMessage.getData() instanceof AudioRoomTopTips) {
                    AudioRoomTopTips tips = (AudioRoomTopTips) eventMessage.getData();
                    ContentFragment fragment = getContentFragment();
                    if (fragment != null) {
                        fragment.showTopTips(tips);
                    }
                }
                break;
            case "EVENT_CODE_0238":
                if (isAudioRoomMode) {
                    LiveAudioRoomController.getInstance().openGameList(this, roomId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The code is kept and handled in onResume, which runs after the permission dialog closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    /**
     * Marks that a live room is open, handles any pending permission code, then shows a ring
     * reward if there is one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApplicationBase.isInLiveRoom = true;
        handlePermissionResult();
        resumed = true;
        CommonUtils.showRingReward(this);
    }

    /**
     * Audio rooms skip saving instance state entirely.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (!isAudioRoomMode) {
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Calls ensureMarryYxChannelJoined first every time. The first call logs in and reads the
     * stream users after 1 s. Later calls refresh after 1 s when delayed, otherwise at once.
     */
    public void loadAllMic(boolean delayed) {
        if (liveManager == null) {
            return;
        }
        if (getMarryLiveView() != null) {
            ensureMarryYxChannelJoined();
            if (!micLoaded) {
                liveManager.loginRoom(new RoomUser(roomId, AppSession.getInstance().getUserId()));
                micLoaded = true;
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    LiveStreamController manager = this.liveManager;
                    if (manager != null) {
                        List<StreamUserInfo> users = manager.getStreamUsers();
                        if (getMarryLiveView() != null) {
                            getMarryLiveView().updateStreams(users);
                        }
                    }
                }, 1000L);
            } else if (delayed) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    LiveStreamController manager = this.liveManager;
                    if (manager != null) {
                        List<StreamUserInfo> users = manager.getStreamUsers();
                        if (getMarryLiveView() != null) {
                            getMarryLiveView().updateStreams(users);
                        }
                    }
                }, 1000L);
            } else {
                List<StreamUserInfo> users = liveManager.getStreamUsers();
                if (getMarryLiveView() != null) {
                    getMarryLiveView().updateStreams(users);
                }
            }
        } else {
            Logger.i("LivePlayActivity", "loadAllMic  getMarryLiveView()  null ");
        }
    }

    /**
     * Logs in under our own id and plays the given mic user's stream into the view.
     */
    public void pullStreamForMic(StreamUserInfo info, TextureView view) {
        Logger.i("LivePlayActivity",
                "\u7528\u6237id\u80fd\u5bf9\u4e0a\uff0c\u5f00\u59cb\u62c9\u6d41 : " + info.userId);
        if (liveManager == null) {
            return;
        }
        publishInfo = new RoomUser(roomId, AppSession.getInstance().getUserId());
        RoomUser roomUser = publishInfo;
        liveManager.loginRoom(roomUser);
        liveManager.startPlayUser(info, view);
    }

    @Override
    protected void onPrepareSwitch() {
        SlideGuideController controller = guideController;
        if (controller != null) {
            controller.onSlideEvent();
        }
    }

    public void pauseGuide() {
        SlideGuideController controller = guideController;
        if (controller != null) {
            controller.onPageHidden();
        }
    }

    public void notifyGuideRoomLoaded() {
        SlideGuideController controller = guideController;
        if (controller != null) {
            controller.onPageStart();
        }
    }

    /**
     * Starts the anim resource sync, with no callback.
     */
    public void loadLiveConfig() {
        new AnimResourceSyncTask(null).execute(new Void[0]);
    }

    /**
     * Tells the slide guide it is finished once the user starts a mic or PK session.
     */
    public void notifyGuideMicStarted() {
        SlideGuideController controller = guideController;
        if (controller != null) {
            controller.onGuideFinished();
        }
    }

    /**
     * Starts publishing as a wedding mic user. Type2 drops the watching controller, and a new one
     * is built if none exists. Video is on or off per withVideo. micConnecting was cleared above,
     * so a type2 ext here is {"action":"pk"}.
     */
    public void readyStartMarryMic(String publishStreamId, String token, boolean withVideo) {
        leaveSent = false;
        pkActive = false;
        micConnecting = false;
        isMarryMic = true;
        if (YxPlayerHelper.isType2(liveModel) && liveManager != null) {
            stopPlayStream();
            liveManager.release();
            liveManager = null;
        }
        if (liveManager == null) {
            initLiveManager(false);
        }
        if (isMarryPlay && YxPlayerHelper.isYunxinModel(liveModel)) {
            liveManager.setChannelMode(true);
        }
        liveManager.init(ApplicationBase.getLiveConfig(), false);
        if (!withVideo) {
            liveManager.enableVideo(false);
        } else {
            liveManager.enableVideo(true);
        }
        if (withVideo && YxPlayerHelper.isType2(liveModel)) {
            liveManager.setPreviewView(this.localView);
        }
        if (withVideo && isMarryPlay && YxPlayerHelper.isYunxinModel(liveModel)) {
            if (getMarryLiveView() != null) {
                this.localView = getMarryLiveView().getLocalView();
            }
            View preview = this.localView;
            if (preview != null) {
                liveManager.setPreviewView(preview);
            }
        }
        publishInfo = new RoomUser(roomId, AppSession.getInstance().getUserId());
        String streamExt;
        if (YxPlayerHelper.isType2(liveModel)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", micConnecting ? "connect" : "pk");
            streamExt = new GsonParser().toJsonString(map);
        } else {
            streamExt = "";
        }
        String pushStreamId;
        // isYunxinModel wedding rooms publish into the roomId channel, using roomToken when no
        // token was passed, and report our user id as the push stream. Other rooms use
        // publishStreamId for both.
        if (isMarryPlay && YxPlayerHelper.isYunxinModel(liveModel)) {
            publishStreamId = roomId;
            if (StringUtils2.isEmpty(token)) {
                token = roomToken;
            }
            pushStreamId = AppSession.getInstance().getUserId();
        } else {
            pushStreamId = publishStreamId;
        }
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(publishStreamId);
        builder.setStreamToken(token);
        builder.setStreamExt(streamExt);
        publishStreamInfo = builder.build();
        startPublishStream(withVideo);
        MarryLiveView view = getMarryLiveView();
        if (view != null) {
            Logger.i("LivePlayActivity", "readyStartMarryMic marryLiveView != NULL");
            StreamUserInfo info = new StreamUserInfo();
            info.userId = AppSession.getInstance().getUserId();
            info.streamId = pushStreamId;
            view.setPushStreamUserInfo(info);
        } else {
            Logger.i("LivePlayActivity", "readyStartMarryMic marryLiveView == NULL");
        }
    }

    /**
     * Wedding rooms only. The init call hides the texture and records isMarryMic from role_type.
     * In later calls role_type "0" means off the mic, and "1" or "2" publish with video; any other
     * value publishes audio only, so "3" gives isMarryMic true and withVideo false.
     */
    public void checkMarryLive(boolean isInit, boolean delayed) {
        if (isMarryPlay) {
            MarrySetLiveBean bean = marryLiveSetting;
            if (bean != null && bean.getData() != null) {
                if (isInit) {
                    textureView.setVisibility(8);
                    isMarryMic = !"0".equals(marryLiveSetting.getData().getRole_type());
                } else {
                    isMarryMic = !"0".equals(marryLiveSetting.getData().getRole_type());
                    boolean withVideo = "1".equals(marryLiveSetting.getData().getRole_type())
                            || "2".equals(marryLiveSetting.getData().getRole_type());
                    if (isMarryMic) {
                        Logger.i("LivePlayActivity", "checkMarryLive 1 \uff1a " + getMarryLiveView());
                        if (getMarryLiveView() != null) {
                            localView = getMarryLiveView().getLocalView();
                        }
                        // Starts publishing only if not already publishing. The stream id is our
                        // user id for isYunxinModel, else roomId-userId such as "r1-u9". A user
                        // moved off the mic while publishing leaves with a notice to the server.
                        if (!isMarryMicNew) {
                            if (YxPlayerHelper.isYunxinModel(liveModel)) {
                                micStreamId = AppSession.getInstance().getUserId();
                            } else {
                                micStreamId = roomId + "-" + AppSession.getInstance().getUserId();
                            }
                            readyStartMarryMic(micStreamId, roomToken, withVideo);
                        }
                        loadAllMic(delayed);
                    } else {
                        Logger.i("LivePlayActivity", "checkMarryLive 2 \uff1a " + getMarryLiveView());
                        if (isMarryMicNew) {
                            Logger.i("LivePlayActivity",
                                    "checkMarryLive \u6b63\u5728\u9ea6\u4e0a\uff0c\u9700\u8981\u81ea\u52a8\u4e0b\u9ea6");
                            leaveMarryMic(true);
                            isMarryMicNew = false;
                        }
                        loadAllMic(delayed);
                    }
                }
            }
        }
    }

    /**
     * Same order as startPkPublish: flags, then the layout that sets localView and playView, then
     * the publishing controller, then stream info and publish.
     */
    public void startMicConnect(String publishStreamId, String token) {
        leaveSent = false;
        pkActive = false;
        micConnecting = true;
        notifyGuideMicStarted();
        setupMicLayout();
        initPublishManager(false);
        setupStreamInfo(publishStreamId, token);
    }

    /**
     * The same hit test for any view. It uses isShown, so a view inside a hidden parent also
     * counts as not showing.
     */
    private boolean checkGiftClick(View view, MotionEvent event) {
        if (view != null && view.isShown()) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (rawX >= location[0] && rawX <= location[0] + view.getWidth() && rawY >= location[1]
                    && rawY <= location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * AndroidFragmentApplication.Callbacks exit hook; nothing to do here.
     */
    @Override
    public void exit() {}
}
