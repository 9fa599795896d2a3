/*
 * Shows a live room to a viewer: it reads room and stream settings from the launching intent,
 * builds a two-page pager whose second page is a ContentFragment holding the room overlay, and
 * plays the stream on a TextureView through a LiveStreamController. Async results arrive in
 * onDataLoaded, and the join-room result there can fill in the stream model and pull method, start
 * the player once, update the room and anchor ids, or route to the ended page. Local broadcasts
 * drive PK and mic handoffs, hidden and shown room states, and closing. Animation zips are
 * preloaded on a background thread, three at first and then one more as each finishes.
 */
package com.obdario.live.player.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.JsonUtils;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.db.ChatDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.ReflectUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.discover.task.LiveListTask;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.Fragment.LiveUserInfoNewFragment;
import com.obdario.live.activity.LiveBaseActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.adapter.TabFragmentPagerAdapter;
import com.obdario.live.cache.LiveListHolder;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamMode;
import com.obdario.live.sdk.entity.StreamState;
import com.obdario.live.sdk.entity.StreamStateCallback;
import com.obdario.live.sdk.entity.VideoSizeCallback;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.Fragment.EmptyFragment;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.task.ConfigStringTask;
import com.obdario.live.task.JoinLiveRoomTask;
import com.obdario.live.utils.LiveStateUtils;
import com.obdario.live.view.CustomViewPager;
import com.obdario.live.view.LiveLoadingFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.view.PKBgNewView;
import com.obdario.share2.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.ZipUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Activity for one viewing session that holds the stream controller, the pager with its two
 * fragments, and the state that join results, broadcasts and permission callbacks update.
 * fragments[1] is a ContentFragment once initView has run, and many handlers cast it without a
 * check, so those handlers must not run before initView.
 */
@Deprecated
public class PlaybackActivity extends LiveBaseActivity implements DataCallback, View.OnClickListener, AndroidFragmentApplication.Callbacks {

    /**
     * Static, so it is shared across instances. It is set to "private" from the intent or to the
     * join result's live_type, and onDestroy resets it to empty, so a later room starts from empty
     * unless its own intent or result sets it.
     */
    public static String liveType = "";

    private static final String TAG = PlaybackActivity.class.getSimpleName();
    private String anchorId;
    /**
     * Read from the boolean orientation extra; onCreate uses it to lock the screen to landscape or
     * portrait.
     */
    private boolean landscape = false;
    private TabFragmentPagerAdapter pagerAdapter;
    /**
     * Index 0 holds an EmptyFragment and index 1 the ContentFragment. The pager opens on index 1,
     * so swiping back to index 0 brings up the room info layout.
     */
    private Fragment[] fragments = new Fragment[2];
    private CustomViewPager viewPager;

    private AudioManager audioManager;
    private DisplayImageOptions imageOptions = null;

    /**
     * Loaded from the pk_position preference in onCreate and overwritten by the 103 config result,
     * which also saves it. A value of 1 selects the positioned PK layout in adjustPkLayout; any
     * other value selects the fixed-margin layout.
     */
    private int pkPosition = 0;
    /**
     * Set by the video size callback: the width is the screen width, and the height keeps the
     * video's aspect ratio.
     */
    private int videoViewWidth;
    private int videoViewHeight;
    private PKBgNewView pkBgView;
    /**
     * Room state string taken from the intent extra or from the join result's data.fettle. The
     * value "pking" switches both the video layout and the background placement to PK mode.
     */
    private String fettle;
    private ImageView bgImageView;
    private TextView tipsTextView;

    private String videoPath;
    private String avatar;
    private String nickname;
    private String username;
    private String roomName;
    private String bgPicUrl;

    /**
     * Guards startPlayerOnce so the controller is created only once per activity. Once it is true,
     * the join result no longer overwrites liveModel and pullMethod.
     */
    private boolean playerStarted;
    /**
     * Kept as a string; StreamMode.getMode turns it into a stream mode each time playback is bound
     * or resumed.
     */
    private String pullMethod;
    private String liveModel;

    /**
     * Created in initLiveManager and registered with CurrentStreamHolder. releaseLiveManager
     * clears both references, so every user of this field checks it for null first.
     */
    private LiveStreamController liveManager;
    private TextureView textureView;

    private TextView statusText;
    private ImageView backButton;

    private TextView liveNameText;
    private LinearLayout roomInfoLayout;
    private LiveLoadingFrameLayout loadingLayout;
    private LinearLayout contentLayout;
    private TextView usernameText;
    private TextView dateText;
    private ResponseParser liveListParser = new ResponseParser();
    /**
     * True while the hidden-room tips are showing. While it is set, a connected join result goes
     * through onRoomStarted, which clears the tips, instead of calling startPlay directly.
     */
    private boolean tipsShown = false;
    /**
     * Target user id from the ACTION_JOIN_PK_MIC broadcast. It is kept so the permission recheck
     * in onResume can pass it on to startAnchorStreaming.
     */
    private String userId;
    /**
     * Set just before handing the session over to the PK capture activity.
     */
    public boolean launchingCapActivity;
    /**
     * Saved from the join broadcasts so that a permission grant handled later can still start the
     * capture activity with the same values.
     */
    private String roomToken;
    private String streamId;
    /**
     * Looked up in addContentFragment. The stream CONNECTED callback and the hidden-room branch of
     * the join result hide it when the pager is revealed.
     */
    private FrameLayout containerFrame;


    /**
     * Maps controller stream states to the UI. CONNECTED reveals the pager and hides the waiting
     * fragment container, the loading view and the status text. RECONNECTING shows the loading
     * view and RECONNECTED hides it. ERROR closes the activity, and FIRSTFRAME hides the
     * background image once video is drawn. Other states are ignored.
     */
    private StreamStateCallback streamStateListener = new StreamStateCallback() {
        @Override
        public void onStreamState(StreamInfo stream, StreamState state, int extra, String msg) {
            switch (state) {
                case CONNECTED:
                    viewPager.setVisibility(View.VISIBLE);
                    containerFrame.setVisibility(View.GONE);
                    hideLoading();
                    statusText.setVisibility(View.GONE);
                    break;
                case RECONNECTING:
                    showLoading();
                    break;
                case RECONNECTED:
                    hideLoading();
                    break;
                case ERROR:
                    finish();
                    break;
                case FIRSTFRAME:
                    bgImageView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Recomputes the video view size on every reported size and reapplies the PK or normal layout
     * to match the current fettle.
     */
    private VideoSizeCallback videoSizeListener = new VideoSizeCallback() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Logger.errorTagged(TAG, "video size : " + width + "," + height);
            videoViewWidth = CommonUtils.getScreenWidth2();
            // Keeps the aspect ratio: a 720x1280 video on a 1080-wide screen gives 1080 * 1280 /
            // 720 = 1920.
            videoViewHeight = videoViewWidth * height / width;
            // The PK frame height is 1.6 times half the screen width; on a 1080-wide screen that
            // is 540 * 1.6 = 864.
            pkBgView.setOutHeight((int) ((double) (DeviceUiUtils.getScreenWidth() / 2) * 1.6));
            if ("pking".equals(fettle)) {
                adjustPkLayout();
            } else {
                adjustNormalLayout();
            }
        }
    };


    /**
     * Serializes the download callbacks, so that removing a finished entry and starting the next
     * waiting downloader happen as one step on the shared map.
     */
    private Object callbackLock = new Object();

    /**
     * Set when the session is handed to the capture activity. onDestroy then leaves the IM room
     * joined instead of quitting it, and isJumpedToNextPage exposes the flag to other code.
     */
    private boolean jumpedToNextPage = false;

    /**
     * Handles the local actions listed in registerActionReceiver and ignores a null intent. Each
     * branch compares the action string, so an action matches at most one branch.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.ACTION_VIEWPAGER_SCROLL.equals(intent.getAction())) {
                // The default of true keeps swiping enabled when the extra is missing. The same
                // flag also toggles touch switching.
                boolean flag = intent.getBooleanExtra("live_viewpager_scroll", true);
                if (viewPager != null) {
                    viewPager.setScanScroll(flag);
                }
                setTouchSwitchEnabled(flag);
            } else if (BroadcastActions.ACTION_SHOW_ROOM_INFO.equals(intent.getAction())) {
                showRoomInfo();
            } else if (BroadcastActions.ACTION_HIDE_ROOM_INFO.equals(intent.getAction())) {
                roomInfoLayout.setVisibility(View.GONE);
            } else if (BroadcastActions.ACTION_JOIN_PK.equals(intent.getAction())) {
                // Both join branches store the token and stream id in fields before any permission
                // request. The permission result comes back later through
                // onRequestPermissionsResult and onResume, which need these values.
                roomToken = intent.getStringExtra("roomtoken");
                streamId = intent.getStringExtra("stream_id");
                // Runtime permissions apply above API 22, so the microphone and camera are checked
                // first. Request code 2 marks this as the PK join, and checkPermissionsForAction
                // maps that code back to startCapStreaming. On older versions the capture activity
                // starts at once.
                if (Build.VERSION.SDK_INT > 22) {
                    // Asks for both permissions when both are missing, otherwise only for the
                    // missing one. A nonzero check result is treated as not granted.
                    if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0 && PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 2);
                    } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                    } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                        PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                    } else {
                        startCapStreaming(roomToken, streamId);
                    }
                } else {
                    startCapStreaming(roomToken, streamId);
                }
            } else if (BroadcastActions.ACTION_JOIN_PK_MIC.equals(intent.getAction())) {
                roomToken = intent.getStringExtra("roomtoken");
                userId = intent.getStringExtra("userid");
                streamId = intent.getStringExtra("stream_id");
                // Only the user named in the broadcast acts on a mic join; any other receiver of
                // the same broadcast ignores it. Request code 1 routes the later permission result
                // to startAnchorStreaming.
                if (!StringUtil2.isBlank(userId) && userId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    if (Build.VERSION.SDK_INT > 22) {
                        if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0 && PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                            PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1);
                        } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0) {
                            PermissionUtils.requestPermissions(PlaybackActivity.this,
                                    new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                            PermissionUtils.requestPermissions(PlaybackActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        } else
                            startAnchorStreaming(roomToken, userId, streamId);
                    } else {
                        startAnchorStreaming(roomToken, userId, streamId);
                    }
                }

            } else if (BroadcastActions.ACTION_CLOSE_LIVE_ROOM.equals(intent.getAction())) {
                finish();
            } else if (BroadcastActions.ACTION_LIVE_HIDE.equals(intent.getAction())) {
                // Hide and show broadcasts are ignored until this activity has a room id.
                // showHideState and onRoomStarted then compare against that id, because they call
                // equals on it.
                if (StringUtils2.isEmpty(roomId)) {
                    return;
                }
                String room_id = intent.getStringExtra("roomId");
                String bgpic = intent.getStringExtra("bgPic");
                String tips = intent.getStringExtra("tips");
                showHideState(room_id, bgpic, tips);
            } else if (BroadcastActions.ACTION_LIVE_SHOW.equals(intent.getAction())) {
                if (StringUtils2.isEmpty(roomId)) {
                    return;
                }
                String room_id = intent.getStringExtra("roomId");
                onRoomStarted(room_id);

            }
        }
    };


    /**
     * Registered as not exported, so only broadcasts sent from inside the app reach the receiver.
     * It is unregistered in onDetachedFromWindow.
     */
    private void registerActionReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(BroadcastActions.ACTION_VIEWPAGER_SCROLL);
        mIntentFilter.addAction(BroadcastActions.ACTION_SHOW_ROOM_INFO);
        mIntentFilter.addAction(BroadcastActions.ACTION_HIDE_ROOM_INFO);
        mIntentFilter.addAction(BroadcastActions.ACTION_JOIN_PK);
        mIntentFilter.addAction(BroadcastActions.ACTION_JOIN_PK_MIC);
        mIntentFilter.addAction(BroadcastActions.ACTION_CLOSE_LIVE_ROOM);
        mIntentFilter.addAction(BroadcastActions.ACTION_LIVE_HIDE);
        mIntentFilter.addAction(BroadcastActions.ACTION_LIVE_SHOW);
        ContextCompat.registerReceiver(this, actionReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Loads the room background picture and shows a blurred copy, with blur argument 10, behind
     * the video; a blank URL is passed as an empty string. Loading failures and cancellations are
     * ignored. In PK mode the image is pushed down by the same 116dp plus status bar offset that
     * adjustPkLayout uses for the PK frame.
     */
    private void loadBackground() {
        String bgPic = "";
        if (!StringUtil2.isBlank(bgPicUrl)) {
            bgPic = bgPicUrl;
        }
        ImageLoader.getInstance().loadImage(bgPic, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap temp = null;
                    try {
                        // If blurring throws, the exception is swallowed after a gc request and
                        // temp stays null, so the view falls back to the main_black color below.
                        temp = BitmapUtils.blur(PlaybackActivity.this, bitmap, 10);
                    } catch (Exception e) {
                        System.gc();

                    }
                    if (temp != null) {
                        bgImageView.setImageBitmap(temp);
                    } else
                        bgImageView.setBackgroundColor(ResourceUtil.getColor(R.color.main_black));
                    if ("pking".equals(fettle) && bgImageView != null) {
                        // The offset is 65 + 51 = 116dp; at density 3 that is 348px, and the
                        // status bar height is added on top.
                        int top = DeviceUiUtils.dp2px(PlaybackActivity.this, 65 + 51);
                        top = top + DeviceUiUtils.getStatusBarHeight();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
                        layoutParams.topMargin = top;
                        bgImageView.setLayoutParams(layoutParams);
                    }

                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }


    /**
     * Shows a two-button tips dialog whose content is the first argument and whose OK text is the
     * second. OK hands tipsUrl to ConfigResponseParser.handleTag with this activity, and cancel
     * does nothing. The 619 branch passes its arguments in the order content, button text, tag.
     */
    private void showTipsDialog(String tipsTitle, String tipsCont, final String tipsUrl) {
        LiveTipsFragmentDialog bdfd = new LiveTipsFragmentDialog();
        bdfd.setTitleText("温馨提示");
        bdfd.setContentText(tipsTitle);
        bdfd.setCancelText("取消");
        bdfd.setOkText(tipsCont);
        bdfd.setButtonListener(new LiveTipsFragmentDialog.ButtonListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onOk(String id) {
                ConfigResponseParser.handleTag(tipsUrl, PlaybackActivity.this);
            }

        });
        bdfd.show(this.getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Fills the header with the username from the content fragment's room info. Before any room
     * info has arrived it uses the intent username, so a missing extra shows the text "null". It
     * then shows the header and hides the content layout.
     */
    private void showRoomInfo() {
        LiveRoomInfo liveRoomInfo = ((ContentFragment) fragments[1]).getRoomInfo();
        if (liveRoomInfo != null) {
            usernameText.setText(StringUtil2.isBlank(((ContentFragment) fragments[1]).getRoomInfo().getUsername()) ? "" : ((ContentFragment) fragments[1]).getRoomInfo().getUsername());
        } else {
            usernameText.setText("" + username);
        }
        roomInfoLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Hands the viewer over to CapStreamingPKActivity for a PK. The local stream controller is
     * released first. Then the room, anchor, token, stream, type, model and pull method are passed
     * on, along with the content fragment's ping seconds (0 when there is no ping helper), and
     * this activity finishes.
     */
    private void startCapStreaming(String roomToken, String streamId) {
        releaseLiveManager();
        Intent intent = new Intent(this, CapStreamingPKActivity.class);
        intent.putExtra("role", 2);
        intent.putExtra("liveRoomId", roomId);
        intent.putExtra("liveAnchorId", anchorId);
        intent.putExtra("roomtoken", roomToken);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("live_type", liveType);
        intent.putExtra("second", ((ContentFragment) fragments[1]).pingHelper != null ? ((ContentFragment) fragments[1]).pingHelper.seconds : 0);
        intent.putExtra("live_model", liveModel);
        intent.putExtra("pull_method", pullMethod);
        // Both flags are set before finish, so onDestroy, which runs afterwards, sees the handover
        // and keeps the IM room joined.
        launchingCapActivity = true;
        startActivity(intent);
        overridePendingTransition(R.anim.quick_in, R.anim.quick_out);
        jumpedToNextPage = true;
        finish();
    }


    /**
     * The same handover as startCapStreaming, but for a mic join: it sets isJumpToPkMic and sends
     * no seconds extra. It returns early unless the anchorId parameter is the current user's id,
     * which repeats the receiver's check for the permission path. The extra carries this.anchorId,
     * the room's anchor, not the parameter.
     */
    private void startAnchorStreaming(String roomToken, String anchorId, String streamId) {
        if (StringUtil2.isBlank(anchorId) || !anchorId.equals(ApplicationBase.getUserInfo().getUserid())) {
            return;
        }
        releaseLiveManager();
        Intent intent = new Intent(this, CapStreamingPKActivity.class);
        intent.putExtra("role", 2);
        intent.putExtra("liveRoomId", roomId);
        intent.putExtra("liveAnchorId", this.anchorId);
        intent.putExtra("roomtoken", roomToken);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("live_type", liveType);
        intent.putExtra("isJumpToPkMic", true);
        intent.putExtra("live_model", liveModel);
        intent.putExtra("pull_method", pullMethod);
        startActivity(intent);
        overridePendingTransition(R.anim.quick_in, R.anim.quick_out);
        jumpedToNextPage = true;
        finish();
    }

    /**
     * Binds the controller to this room. It registers a RoomUser for the room and the current
     * user, then builds a StreamInfo whose stream id is the room id and whose mode comes from
     * pullMethod, and attaches it to the TextureView. It does nothing if the controller has not
     * been created yet or has been released.
     */
    private void startPlay() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "LiveManager是NULL对象");
            return;
        }
        String userId = ApplicationBase.getUserInfo().getUserid();
        RoomUser user = new RoomUser(roomId, userId);
        liveManager.setRecordListener(user);
        StreamMode mode = StreamMode.getMode(pullMethod);
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId);
        builder.setStreamMode(mode);
        StreamInfo info = builder.build();
        liveManager.setSessionTag(info, textureView);
        Logger.errorTagged(TAG, "startPlay >>>>>>>>>>>>>> " + roomId);
    }

    /**
     * Called when the room is hidden. It calls startPreview and then stopPlayback, passing a
     * StreamInfo built the same way as in startPlay. Like startPlay, it returns quietly when there
     * is no controller.
     */
    private void resumePlay() {
        if (liveManager == null) {
            return;
        }
        liveManager.startPreview();
        StreamMode mode = StreamMode.getMode(pullMethod);
        StreamInfo.Builder builder = StreamInfo.builder();
        builder.setStreamId(roomId);
        builder.setStreamMode(mode);
        StreamInfo info = builder.build();
        liveManager.stopPlayback(info);
    }

    /**
     * Runs on the thread started by startAnimPreload. Every stored animation with state 0 gets a
     * downloader. Gift and car entries with any other state get one only when their unzip folder
     * under giftSrcCarsPath is missing or empty. Downloaders are keyed by local zip path, so two
     * entries with the same id share one key and the later one replaces the earlier.
     */
    private void preloadAnimations() {
        LiveAnimBean liveAnimBean;
        final ConcurrentHashMap<String, FileDownloader> hashMap = new ConcurrentHashMap<String, FileDownloader>();
        String userId = ApplicationBase.getUserInfo().getUserid();
        final ChatDao dao = ChatDao.getInstance(userId);
        ArrayList<LiveAnimBean> animDataList = dao.getAllAnims();
        // Defaults to "0". The value is stored with each entry's new state when that entry's
        // download finishes or unzips.
        String anim_list_time = PreferenceUtils.getString("anim_list_time", "0");
        for (LiveAnimBean liveAnimsBean : animDataList) {
            if (liveAnimsBean.state == 0) {
                liveAnimBean = liveAnimsBean;
                downloadAnim(dao, hashMap, liveAnimBean, anim_list_time);
            } else if ("gift".equals(liveAnimsBean.type)) {
                File file = new File(AppStorage.giftSrcCarsPath + "anim_gift_" + liveAnimsBean.id);
                checkAnimDownload(dao, hashMap, liveAnimsBean, file, anim_list_time);
            } else if ("car".equals(liveAnimsBean.type)) {
                File file = new File(AppStorage.giftSrcCarsPath + "anim_car_" + liveAnimsBean.id);
                checkAnimDownload(dao, hashMap, liveAnimsBean, file, anim_list_time);
            }
        }
        // Start at most three downloads now; the rest start as earlier ones complete
        int index = 0;
        // ConcurrentHashMap does not iterate in insertion order, so which downloads start first is
        // not defined. Each started downloader gets state 2022, and the callbacks only start
        // downloaders whose state is 2024.
        for (Map.Entry<String, FileDownloader> entry : hashMap.entrySet()) {
            if (index > 2) {
                break;
            }
            FileDownloader downloader = entry.getValue();
            downloader.setState(2022);
            downloader.startDownload();
            index++;
        }
    }


    /**
     * Binds the views, moves the room-info header below the status bar, shows today's date as
     * yyyy.MM.dd, and builds the pager. The ContentFragment gets the intent values before the
     * adapter is set; avatar, username and nickname go into setPresenterId, setPendingNotice and
     * setLiveStatusText as they stand. The pager stays hidden until the stream reports CONNECTED
     * or the room turns out to be hidden.
     */
    private void initView() {
        pkBgView = (PKBgNewView) findViewById(R.id.pk_bg_new_view);
        statusText = (TextView) findViewById(R.id.tv_status);
        roomInfoLayout = (LinearLayout) findViewById(R.id.room_info_layout);
        RelativeLayout.LayoutParams roomParams = (RelativeLayout.LayoutParams) roomInfoLayout.getLayoutParams();
        roomParams.topMargin = DeviceUiUtils.getStatusBarHeight();
        roomInfoLayout.setLayoutParams(roomParams);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        roomInfoLayout.setVisibility(View.GONE);
        usernameText = (TextView) findViewById(R.id.tv_username);
        liveNameText = (TextView) findViewById(R.id.tv_room_live_name);
        backButton = (ImageView) findViewById(R.id.iv_room_back);
        backButton.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.tv_date);
        dateText.setText(CountdownTimer.formatCalendar(Calendar.getInstance(), "yyyy.MM.dd"));
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        // Selecting page 0 shows the room info and tells the content fragment that its info page
        // is visible. Selecting page 1 hides the header and clears that flag.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    showRoomInfo();
                    ((ContentFragment) fragments[1]).setRoomInfoPageShown(true);
                } else {
                    roomInfoLayout.setVisibility(View.GONE);
                    ((ContentFragment) fragments[1]).setRoomInfoPageShown(false);
                }
            }
        });
        loadingLayout = (LiveLoadingFrameLayout) findViewById(R.id.live_loading);
        viewPager.setVisibility(View.GONE);

        fragments[0] = new EmptyFragment();
        fragments[1] = new ContentFragment();

        ((ContentFragment) fragments[1]).setRoomId(roomId);
        ((ContentFragment) fragments[1]).setCurrentLiveUserId(anchorId);
        ((ContentFragment) fragments[1]).setPresenterId(avatar);
        ((ContentFragment) fragments[1]).setPendingNotice(username);
        ((ContentFragment) fragments[1]).setLiveStatusText(nickname);
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Opening on page 1 puts the content fragment on screen; page 0 is only reached by swiping
        // back.
        viewPager.setCurrentItem(1);
        setCurrentFragment(fragments[1]);
    }

    /**
     * Request code from the last permission result, or -1 when none is pending. It lets onResume
     * finish the waiting action after the system dialog closes.
     */
    private int pendingPermissionRequest = -1;

    /**
     * Runs on every resume and acts once per permission result. For codes 1, 2 and 3 it shows a
     * settings dialog for the first permission still missing, microphone before camera. When both
     * are granted it goes on with the mic join, the PK join, or the content fragment's media
     * callback. The code is reset to -1 afterwards, so a denial shows the dialog only once. Each
     * settings dialog call passes 1.
     */
    private void checkPermissionsForAction() {
        switch (pendingPermissionRequest) {
            case 1:
                if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0) {
                    PermissionUtils.showPermissionDialog(PlaybackActivity.this, 1, "星语需要获取麦克风权限，才能直播。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                    PermissionUtils.showPermissionDialog(PlaybackActivity.this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) == 0 && PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) == 0) {
                    startAnchorStreaming(roomToken, userId, streamId);
                }
                break;
            case 2:
                if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0) {
                    PermissionUtils.showPermissionDialog(PlaybackActivity.this, 1, "星语需要获取麦克风权限，才能直播。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                    PermissionUtils.showPermissionDialog(PlaybackActivity.this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) == 0 && PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) == 0) {
                    startCapStreaming(roomToken, streamId);
                }
                break;
            case 3:
                if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) != 0) {
                    PermissionUtils.showPermissionDialog(PlaybackActivity.this, 1, "星语需要获取麦克风权限，才能直播。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) != 0) {
                    PermissionUtils.showPermissionDialog(PlaybackActivity.this, 1, "星语需要获取照相机权限，才能拍照。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                } else if (PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.RECORD_AUDIO) == 0 && PermissionUtils.checkPermission(PlaybackActivity.this, Manifest.permission.CAMERA) == 0) {
                    ((ContentFragment) fragments[1]).onMediaPermissionsGranted();
                }
                break;
        }
        pendingPermissionRequest = -1;
    }

    private void clearFinalizers(boolean flag) {
        if (!flag) {
            return;
        }
        try {
            Class<?> finalizerReference = Class.forName("java.lang.ref.FinalizerReference");
            Field head = finalizerReference.getDeclaredField("head");
            head.setAccessible(true);
            Object headNode = head.get(finalizerReference);
            while (headNode != null) {
                Field referentField = ReflectUtils.getField(headNode, "referent");
                referentField.setAccessible(true);
                Method method = finalizerReference.getMethod("remove", finalizerReference);
                method.invoke(finalizerReference, headNode);

                headNode = head.get(finalizerReference);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
        }
    }

    /**
     * Adds a second ContentFragment, marked as waiting, into container2 with
     * commitAllowingStateLoss, so the add is not rejected if state was already saved. The
     * container is hidden and the pager shown once the stream connects or the room is found
     * hidden.
     */
    private void addContentFragment() {
        containerFrame = (FrameLayout) findViewById(R.id.container2);
        ContentFragment fragment = new ContentFragment();
        fragment.setRoomId(roomId);
        fragment.setCurrentLiveUserId(anchorId);
        fragment.setPresenterId(avatar);
        fragment.setPendingNotice(username);
        fragment.setLiveStatusText(nickname);
        fragment.setWaitingFlag(true);
        getSupportFragmentManager().beginTransaction().add(R.id.container2, fragment).commitAllowingStateLoss();
    }

    /**
     * Queues a download when the unzip folder does not exist or has no entries.
     */
    private void checkAnimDownload(ChatDao dao, ConcurrentHashMap<String, FileDownloader> hashMap, LiveAnimBean liveAnimsBean, File file, String anim_list_time) {
        if (!file.exists() || file.listFiles().length <= 0) {
            downloadAnim(dao, hashMap, liveAnimsBean, anim_list_time);
        }
    }

    /**
     * Copies the launch extras into fields. live_type is used only when it equals "private", and
     * in that case it also becomes roomType; any other value leaves the static liveType unchanged.
     */
    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra("videoPath");
        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        username = getIntent().getStringExtra("username");
        roomName = getIntent().getStringExtra("roomName");
        getIntent().getBooleanExtra("extCapture", false);
        landscape = getIntent().getBooleanExtra("orientation", false);
        roomId = getIntent().getStringExtra("liveRoomId");
        anchorId = getIntent().getStringExtra("liveAnchorId");
        bgPicUrl = getIntent().getStringExtra("liveBgPic");
        fettle = getIntent().getStringExtra("fettle");
        String tempLiveType = getIntent().getStringExtra("live_type");
        if (!StringUtil2.isBlank(tempLiveType) && tempLiveType.equals("private")) {
            liveType = tempLiveType;
            roomType = liveType;
        }

        liveModel = getIntent().getStringExtra("live_model");
        pullMethod = getIntent().getStringExtra("pull_method");

        // Fall back to int extras when the values were passed as numbers
        if (liveModel == null) {
            int tempLiveModel = getIntent().getIntExtra("live_model", -1);
            // A missing key or a -1 value stays null. For example, an int live_model of 3 becomes
            // "3", but an absent key becomes null, which makes startPlayerOnce wait for the join
            // result.
            liveModel = tempLiveModel != -1 ? String.valueOf(tempLiveModel) : null;
        }

        if (pullMethod == null) {
            int tempPullMethod = getIntent().getIntExtra("pull_method", -1);
            pullMethod = tempPullMethod != -1 ? String.valueOf(tempPullMethod) : null;
        }
        Logger.log(TAG, "直播日志", "liveModel：" + liveModel + "，pullMethod：" + pullMethod);
    }

    /**
     * Handles the room becoming visible again, but only for this activity's room. It hides the
     * tips and the background, binds playback through startPlay, and clears tipsShown.
     */
    private void onRoomStarted(String room_id) {
        if (!roomId.equals(room_id)) {
            return;
        }
        tipsTextView.setVisibility(View.GONE);
        bgImageView.setVisibility(View.GONE);
        startPlay();
        tipsShown = false;
    }

    /**
     * Switches to the hidden-room view for this room only; an empty or different room id is
     * ignored. A non-empty picture replaces bgPicUrl and is shown in the background view. The tips
     * text (empty when null) is always shown. Then resumePlay runs and tipsShown is set, so the
     * next connected result restores playback through onRoomStarted.
     */
    private void showHideState(String room_id, String bgpic, String tips) {
        if (StringUtils2.isEmpty(room_id)) {
            return;
        }
        if (!roomId.equals(room_id)) {
            return;
        }
        if (StringUtils2.isNotEmpty(bgpic)) {
            bgImageView.setVisibility(View.VISIBLE);
            bgPicUrl = bgpic;
            RensaVioImageLoader.getInstance().displayWithTransform(this, StringUtil2.nullToEmpty(bgPicUrl), bgImageView, 200, 0, "", 0, null);
        }

        String tempTips = StringUtils2.emptyIfNull(tips);
        tipsTextView.setText(tempTips);
        tipsTextView.setVisibility(View.VISIBLE);
        resumePlay();
        tipsShown = true;
    }

    /**
     * Creates the controller with the current liveModel and wires the state and size callbacks
     * before starting it with the app's live config. It then publishes the controller through
     * CurrentStreamHolder, where releaseLiveManager clears it later.
     */
    private void initLiveManager() {
        liveManager = new LiveStreamController(getApplicationContext(), liveModel, false, true);
        liveManager.setSecondaryHandler(streamStateListener);
        liveManager.setVideoListener(videoSizeListener);
        liveManager.startPush(ApplicationBase.getLiveConfig(), false);
        CurrentStreamHolder.setCurrent(liveManager);
    }

    /**
     * Creates the controller only when both liveModel and pullMethod are known, and only once.
     * onCreate calls it with the intent values, and the join result calls it again, so whichever
     * first has both values creates the controller. The TextureView is hidden while the controller
     * is built and shown again afterwards; then the PK or normal layout is applied. Binding to the
     * room happens separately in startPlay.
     */
    private void startPlayerOnce() {
        if (StringUtils2.isEmpty(liveModel) || StringUtils2.isEmpty(pullMethod)) {
            return;
        }
        if (playerStarted) {
            return;
        }
        playerStarted = true;
        textureView.setVisibility(View.GONE);
        initLiveManager();
        textureView.setVisibility(View.VISIBLE);

        if ("pking".equals(fettle)) {
            adjustPkLayout();
        } else
            adjustNormalLayout();
    }

    /**
     * Goes through runOnUiThread, so it can be called from stream callbacks on any thread.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                loadingLayout.stopLoading();
            }
        });
    }

    /**
     * Starts the loading animation only when the view is not already visible, so repeated
     * RECONNECTING states do not restart it.
     */
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout.getVisibility() != View.VISIBLE) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.startLoading();
                }
            }
        });
    }

    /**
     * Builds a downloader for one animation zip and puts it in the shared map, keyed by its local
     * path, without starting it. The local path uses the anim_gift_ prefix even for car entries,
     * while unzipping goes into giftSrcCarsPath. The callbacks find their downloader by file path,
     * so that path must match the map key.
     */
    private void downloadAnim(final ChatDao chatDao, final ConcurrentHashMap<String, FileDownloader> hashMap, LiveAnimBean liveAnimsBean,
                              final String anim_list_time) {
        FileDownloader downloader = new FileDownloader(liveAnimsBean.anim_zip, new QrCallback() {
            @Override
            public void onEvent(String filepath, int type) {
                Logger.debugTagged(TAG, "preDownload_downloadFailed==" + type);
                synchronized (callbackLock) {
                    // Types 0 and 1 are handled as failures. The animation's database record is
                    // deleted, the entry leaves the map, and the next downloader with state 2024
                    // is started, so one failure does not stall the queue. Other types are only
                    // logged.
                    if (type == 0 || type == 1) {
                        FileDownloader loader = hashMap.get(filepath);
                        // A path that is no longer in the map is ignored.
                        if (loader == null) {
                            return;
                        }
                        LiveAnimBean liveAnimBean = (LiveAnimBean) loader.getPayload();
                        if (liveAnimBean != null && !StringUtil2.isBlank(liveAnimBean.id)) {
                            chatDao.deleteAnim(liveAnimBean.id);
                        }
                        hashMap.remove(filepath);
                        // Start the next waiting download
                        for (Map.Entry<String, FileDownloader> entry : hashMap.entrySet()) {
                            FileDownloader downloader = entry.getValue();
                            if (downloader.getState() == 2024) {
                                downloader.setState(2022);
                                downloader.startDownload();
                                break;
                            }
                        }
                    }
                }
            }

            // On success, the entry leaves the map and the next waiting downloader starts before
            // this zip is extracted under the lock. Gift and car zips both extract into
            // giftSrcCarsPath. The stored state becomes 1 when the unzip succeeds and 0 otherwise,
            // together with anim_list_time. Entries of any other type are not extracted and keep
            // state 0.
            @Override
            public void onData(String filepath) {
                Logger.debugTagged(TAG, "preDownload_downloadComplete==" + filepath);
                synchronized (callbackLock) {
                    FileDownloader loader = hashMap.get(filepath);
                    LiveAnimBean liveAnimBean = (LiveAnimBean) loader.getPayload();
                    AppLogs.e("Dana", "liveAnimBeen.id--" + liveAnimBean.id + "-filepath--" + filepath);
                    hashMap.remove(filepath);
                    // Start the next waiting download
                    for (Map.Entry<String, FileDownloader> entry : hashMap.entrySet()) {
                        FileDownloader downloader = entry.getValue();
                        if (downloader.getState() == 2024) {
                            downloader.setState(2022);
                            downloader.startDownload();
                            break;
                        }
                    }
                    boolean upZip = false;
                    if ("gift".equals(liveAnimBean.type)) {
                        upZip = ZipUtil.upZipFile(new File(filepath), AppStorage.giftSrcCarsPath);
                    } else {
                        if ("car".equals(liveAnimBean.type)) {
                            upZip = ZipUtil.upZipFile(new File(filepath), AppStorage.giftSrcCarsPath);
                        }
                    }
                    Logger.debugTagged(TAG, "preDownload_upZip==" + upZip);
                    if (upZip) {
                        chatDao.updateAnimState(liveAnimBean.id, anim_list_time, 1);
                    } else {
                        chatDao.updateAnimState(liveAnimBean.id, anim_list_time, 0);
                    }
                }
            }

            @Override
            public void onStatus(int status) {
            }
        }, false);
        downloader.setLocalPath(AppStorage.giftSrcPath + "anim_gift_" + liveAnimsBean.id + ".zip");
        downloader.setPayload(liveAnimsBean);
        hashMap.put(downloader.getLocalPath(), downloader);
    }

    /**
     * Places the video for PK. With pkPosition 1 the top margin is top minus half the gap between
     * half the video height and the PK frame height; for example, top 420, video 1920 and frame
     * 864 give 420 - (960 - 864) / 2 = 372. Any other pkPosition only sets the height, with a
     * fixed top margin of 120px.
     */
    public void adjustPkLayout() {
        if (pkPosition == 1) {
            pkBgView.setVisibility(View.VISIBLE);
            int top = DeviceUiUtils.dp2px(this, 65 + 51);
            int navheight = DeviceUiUtils.getStatusBarHeight();
            top = top + navheight;
            pkBgView.setOutTop(top);
            RelativeLayout.LayoutParams cPlayerParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            cPlayerParams.height = videoViewHeight;
            int videoHeight = cPlayerParams.height;
            int translation = top - (videoHeight / 2 - pkBgView.getOutHeight()) / 2;
            cPlayerParams.topMargin = translation;
            textureView.setLayoutParams(cPlayerParams);
        } else {
            RelativeLayout.LayoutParams cPlayerParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
            cPlayerParams.height = videoViewHeight;
            cPlayerParams.topMargin = 120;
            textureView.setLayoutParams(cPlayerParams);
        }

    }

    /**
     * Hides the PK frame and stretches the video from the very top over the screen height plus the
     * navigation bar height, for example 2160 + 126 = 2286px.
     */
    public void adjustNormalLayout() {
        pkBgView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams cPlayerParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        cPlayerParams.height = ApplicationBase.screenHeight + DeviceUiUtils.getNavigationBarHeight(getApplicationContext());
        cPlayerParams.topMargin = 0;
        textureView.setLayoutParams(cPlayerParams);
    }


    /**
     * Stopping the room here only releases the stream controller.
     */
    @Override
    protected void stopCurrentRoom() {
        releaseLiveManager();
    }


    /**
     * Routes async results by task id. 102 is the join-room result: its errno handling may show
     * dialogs and return early, and after that the stream parameters and room info are applied.
     * 103 stores share and config values from a zero-errno result, 106 reacts to the room's live
     * status, and 101 replaces the cached live list.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> params) {
        if (102 == taskId) {
            AppLogs.e(TAG, "PlaybackActivity ASYNCTASK_JOIN_LIVE_ROOM");
            String resultStr = (String) params.get("resultStr");
            if (!StringUtil2.isBlank(resultStr)) {
                // If parsing fails, jsonObject is null and the code skips straight to the room
                // info parse below.
                JSONObject jsonObject = JsonUtils.parseObject(resultStr, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno")) {
                        try {
                            int errno = jsonObject.getInt("errno");
                            // live_type in the result overrides both liveType and roomType, even
                            // when errno is nonzero.
                            if (jsonObject.has("live_type")) {
                                roomType = liveType = jsonObject.getString("live_type");
                            }
                            // For 619 the join-limit dialog takes precedence. Otherwise a tips
                            // dialog is built from the top-level content and the button object's
                            // tag and text, but only when a button object exists. In every case
                            // the method returns without applying any room info.
                            if (errno == 619) {
                                if (CommonUtils.needShowJoinLimitDialog()) {
                                    CommonUtils.showJoinLimitDialog(PlaybackActivity.this, "");
                                    return;
                                }
                                String tipsCont = "";
                                String tipsUrl = "";
                                if (jsonObject.has("button")) {
                                    JSONObject data = jsonObject.getJSONObject("button");
                                    if (jsonObject.has("content")) {
                                        tipsCont = jsonObject.getString("content");
                                    }
                                    if (data.has("tag")) {
                                        tipsUrl = data.getString("tag");
                                    }
                                    String okStr = "";
                                    if (data.has("text")) {
                                        okStr = data.getString("text");
                                    }

                                    showTipsDialog(tipsCont, okStr, tipsUrl);
                                }
                                return;
                            } else if (errno == 502) {
                                if (!StringUtil2.isBlank(liveType) && liveType.equals("private") && jsonObject.has("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String content = data.getString("content");
                                    JSONArray button = data.getJSONArray("button");
                                    DialogButton buttonCancel = new Gson().fromJson(((JSONObject) button.get(0)).toString(), DialogButton.class);
                                    DialogButton buttonOk = new Gson().fromJson(((JSONObject) button.get(1)).toString(), DialogButton.class);
                                    Intent intent = new Intent();
                                    intent.setAction("enter_private_live_alert_502");
                                    intent.putExtra("content", content);
                                    intent.putExtra("button_cancel", buttonCancel);
                                    intent.putExtra("button_ok", buttonOk);
                                    ApplicationBase.appContext.sendBroadcast(intent);
                                    finish();
                                }
                            }
                            // When data has no fettle field, fettle is reset to empty and the
                            // intent value is dropped.
                            if (jsonObject.has("data")) {
                                JSONObject tempData_errno = jsonObject.getJSONObject("data");
                                fettle = tempData_errno.optString("fettle", "");
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // Runs whether or not errno was present. Both keys are required: a missing
                    // live_model or pull_method throws before startPlayerOnce, and the player then
                    // waits for the connected branch below.
                    try {
                        if (!playerStarted) {
                            liveModel = jsonObject.getString("live_model");
                            pullMethod = jsonObject.getString("pull_method");
                            startPlayerOnce();
                        }
                    } catch (JSONException e) {
                        Logger.errorTagged(TAG, "json error : " + e.getMessage());
                    }
                }
            }
            Logger.errorTagged(TAG, "live room info : " + resultStr);
            // Parses the same resultStr again with a fresh parser, also after the 502 and other
            // errno branches; only the 619 branch returns before this point.
            LiveRoomInfo roomInfo = new ResponseParser().parseLiveRoomInfo(resultStr);
            if (roomInfo != null) {
                if (!StringUtil2.isBlank(roomInfo.getUserid())) {
                    anchorId = roomInfo.getUserid();
                    ((ContentFragment) fragments[1]).setCurrentLiveUserId(anchorId);
                }
                if (!StringUtil2.isBlank(roomInfo.getRoomid())) {
                    // Joins the IM room only when no room id was known before, because
                    // loadLiveRoomData already joined any room id that was known at start.
                    if (StringUtils2.isEmpty(roomId) && RensaVioIMManager.getInstance().isConnected()) {
                        RensaVioIMManager.getInstance().joinRoom(roomInfo.getRoomid());
                    }
                    roomId = roomInfo.getRoomid();
                    ((ContentFragment) fragments[1]).setRoomId(roomId);
                }
                if (ListUtils.isNotEmpty(roomInfo.getWarning_tips())) {
                    ((ContentFragment) fragments[1]).setLiveWarnList(roomInfo.getWarning_tips());
                }
                if (ListUtils.isNotEmpty(roomInfo.getProhibit_tips())) {
                    ((ContentFragment) fragments[1]).setProhibitList(roomInfo.getProhibit_tips());
                }
                if (ListUtils.isNotEmpty(roomInfo.getViewer_menu())) {
                    ((ContentFragment) fragments[1]).showAudienceMenu(roomInfo.getViewer_menu());
                }
                // Reset the daily gift counter when the date has changed
                String ymd = PreferenceManager2.getInstance().getString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), "");
                String nymd = DateUtil.getCurrentDateString("yyyy-MM-dd");
                // An empty stored date also counts as a change, so the first visit resets the
                // count and stores today's date.
                if (!nymd.equals(ymd)) {
                    PreferenceManager2.getInstance().putInt("me_MORE_LIVE_GIFT_COUNT_NEED_" + AppSession.getInstance().getUserId(), 0);
                    PreferenceManager2.getInstance().putString("me_LIVE_DIALOG_DATE_" + AppSession.getInstance().getUserId(), nymd);
                }
                // With consume tips, the limit count, text and status are stored per user. Without
                // them they are reset to "0", empty and "0", so limits from an earlier room are
                // not carried over.
                if (ListUtils.isNotEmpty(roomInfo.getConsume_tips())) {
                    ((ContentFragment) fragments[1]).setConsumeTips(roomInfo.getConsume_tips());
                    PreferenceManager2.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), roomInfo.getConsume_tips().getTips_times());
                    PreferenceManager2.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", roomInfo.getConsume_tips().getTips_title());
                    PreferenceManager2.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), roomInfo.getConsume_tips().getStatus());
                } else {
                    PreferenceManager2.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_" + AppSession.getInstance().getUserId(), "0");
                    PreferenceManager2.getInstance().putString("me_LIVE_GIFT_LIMIT_TEXT", "");
                    PreferenceManager2.getInstance().putString("me_MORE_LIVE_GIFT_COUNT_LIMIT_STATUS_" + AppSession.getInstance().getUserId(), "0");
                }

                // A disconnected room sends the viewer to the ended page with the room, anchor and
                // type, and this activity finishes.
                if ("disconnected".equals(roomInfo.getStatus())) {
                    Intent intent = new Intent(this, LiveEndedActivity.class);
                    intent.putExtra("roomid", roomId);
                    intent.putExtra("userId", anchorId);
                    intent.putExtra("live_type", liveType);
                    startActivity(intent);
                    finish();
                } else if ("connected".equals(roomInfo.getStatus())) {
                    // If neither the intent nor the errno block started the player, a connected
                    // room falls back to live model "3" with CDN pull.
                    if (!playerStarted) {
                        liveModel = "3";
                        pullMethod = StreamMode.CDN.getValue();
                        startPlayerOnce();
                    }
                    ((ContentFragment) fragments[1]).setLiveRoomInfo(roomInfo);

                    // A live_hide_status of "1" means the room is live but hidden. The waiting
                    // container then gives way to the pager, and the hidden state with its picture
                    // and tips is shown. Otherwise playback is bound, through onRoomStarted when
                    // tips from an earlier hide are still showing.
                    if ("1".equals(roomInfo.getLive_hide_status())) {
                        viewPager.setVisibility(View.VISIBLE);
                        containerFrame.setVisibility(View.GONE);
                        hideLoading();
                        statusText.setVisibility(View.GONE);
                        showHideState(roomInfo.getRoomid(), roomInfo.getBgpic(), roomInfo.getHide_tips());
                    } else if (tipsShown) {
                        onRoomStarted(roomInfo.getRoomid());
                    } else {
                        startPlay();
                    }
                }
                // Any follow value other than blank or "0" is written to the local relation cache,
                // together with the current time.
                if (StringUtil2.isNotBlank(roomInfo.getIsfollow()) && !"0".equals(roomInfo.getIsfollow())) {
                    UserCacheManager cacheManager = new UserCacheManager();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = simpleDateFormat.format(new Date());
                    cacheManager.updateOrInsertRelation(roomInfo.getUserid(), roomInfo.getIsfollow(), date);
                }
            }
        } else if (103 == taskId) {
            // Only a "0" errno is used; optString makes a numeric 0 match as well. The share
            // blocks are stored as JSON strings, and every other key is applied only when it is
            // present.
            String resultStr = (String) params.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseObject(resultStr, false);
                if (jsonObject != null && "0".equals(jsonObject.optString("errno"))) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONObject data_obj = data.optJSONObject("live_share_main");
                        if (data_obj != null) {
                            PreferenceUtils.putString("live_share_main", data_obj.toString());
                        }
                        JSONObject data_obj_user = data.optJSONObject("live_share_user");
                        if (data_obj_user != null) {
                            PreferenceUtils.putString("live_share_user", data_obj_user.toString());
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
                            ((ContentFragment) fragments[1]).setRoomStatus(data.optString("msgprice"));
                        }
                        // pk_position is kept both in the field and in preferences, which onCreate
                        // reads on the next launch. A value that is not an integer is ignored.
                        if (data.has("pk_position")) {
                            try {
                                pkPosition = data.getInt("pk_position");
                                PreferenceUtils.putInt("pk_position", pkPosition);
                            } catch (Exception e) {
                            }
                        }
                        // Rebuilds the user's car from mycar, copying only the fields that are
                        // present.
                        if (data.optJSONObject("mycar") != null) {
                            JSONObject car_obj = data.optJSONObject("mycar");
                            LiveCar car = new LiveCar();
                            if (car_obj.has("gifttype")) {
                                car.setGifttype(car_obj.optString("gifttype"));
                            }
                            if (car_obj.has("id")) {
                                car.setId(car_obj.optString("id"));
                            }
                            if (car_obj.has("carname")) {
                                car.setCarname(car_obj.optString("carname"));
                            }
                            ApplicationBase.getCurrentUserInfo().setCar(car);
                        }
                    }
                }
            }
        } else if (106 == taskId) {
            // For the live status, cutstream shows the status text, connected hides it, and
            // disconnected hides it and finishes. Before finishing, disconnected opens the ended
            // page only when both the room id and the anchor id are known. A parse error or a
            // nonzero errno changes nothing.
            String resultStr = (String) params.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                        if (jsonObject.has("data")) {
                            JSONObject data_obj = jsonObject.getJSONObject("data");
                            if (data_obj.has("status")) {
                                String status = data_obj.getString("status");
                                if ("cutstream".equals(status)) {
                                    statusText.setText("主播暂离，马上回来");
                                    statusText.setVisibility(View.VISIBLE);
                                } else if ("connected".equals(status)) {
                                    statusText.setVisibility(View.GONE);
                                } else if ("disconnected".equals(status)) {
                                    statusText.setVisibility(View.GONE);
                                    if (StringUtil2.isNotBlank(roomId)
                                            && StringUtil2.isNotBlank(anchorId)) {
                                        Intent intent = new Intent(this, LiveEndedActivity.class);
                                        intent.putExtra("roomid", roomId);
                                        intent.putExtra("live_type", liveType);
                                        intent.putExtra("userId", anchorId);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        } else if (101 == taskId) {
            String resultStr = (String) params.get("resultStr");
            if (!StringUtil2.isBlank(resultStr)) {
                // A non-empty result replaces liveList in place and publishes it to
                // LiveListHolder. An empty or unparsable result keeps the old list.
                List<LiveListEntity> liveListEntities = liveListParser.parseLiveListEntities(resultStr);
                if (liveListEntities != null && liveListEntities.size() > 0) {
                    if (liveList == null) {
                        liveList = new ArrayList<>();
                    }
                    liveList.clear();
                    liveList.addAll(liveListEntities);
                    LiveListHolder.getInstance().setLiveList(liveList);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Runs preloadAnimations on a new plain thread, so the database read and map building stay off
     * the main thread. The downloads then continue through the FileDownloader callbacks.
     */
    public void startAnimPreload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                preloadAnimations();
            }
        }).start();
    }

    @Override
    public void exit() {
    }

    /**
     * Releases the controller and clears both this field and CurrentStreamHolder, so later calls
     * to startPlay, resumePlay or this method just return. It can run twice, for example from
     * startCapStreaming and again from onDestroy; the second call only logs.
     */
    public void releaseLiveManager() {
        if (liveManager == null) {
            Logger.errorTagged(TAG, "LiveManager是NULL对象");
            return;
        }
        liveManager.release();
        liveManager = null;
        CurrentStreamHolder.setCurrent(null);
    }

    /**
     * Forwards the result to a share listener chosen by LiveShareActivity.sShareMode: 1 and 2 pick
     * the two ShareUtils listeners, and any other mode is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LiveShareActivity.sShareMode == 1) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
        } else if (LiveShareActivity.sShareMode == 2) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qzoneListener);
        }
    }

    /**
     * Back is swallowed while the special gift container is visible. Otherwise it broadcasts
     * ACTION_SELECT_TAB with index 3 and re-enables pager swiping, but it leaves the activity only
     * while the pager is still hidden. Once the pager is shown, closing goes through the header's
     * back button, which calls finish.
     */
    @Override
    public void onBackPressed() {
        if (((ContentFragment) fragments[1]).getSpecialGiftContainer() != null && ((ContentFragment) fragments[1]).getSpecialGiftContainer().getVisibility() == View.VISIBLE) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.ACTION_SELECT_TAB);
        intent.putExtra("index", 3);
        ApplicationBase.appContext.sendBroadcast(intent);
        if (viewPager != null) {
            viewPager.setScanScroll(true);
            if (viewPager.getVisibility() == View.GONE) {
                super.onBackPressed();
                ((ContentFragment) fragments[1]).stopGiftAnimations();
            }
        }
    }

    /**
     * Only the room-info back button is handled, and it closes the activity directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_room_back:
                finish();
        }
    }

    /**
     * Order matters here. Extras are read before initView and startPlayerOnce use them. The
     * TextureView and background views are bound before loadBackground and startPlayerOnce need
     * them. The receiver is registered only after the pager and fragments exist. Results of the
     * join task, config task 103 and, when no cached list exists, a "private" or "hot" live list
     * task return through onDataLoaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaves right away when CommonUtils.shouldCloseLivePage says so, before any view or
        // receiver exists.
        if (CommonUtils.shouldCloseLivePage()) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_room);
        StatusBarUtils.setTranslucent(this);
        // Set here and cleared again in onDestroy.
        LiveTypeManager.getInstance().setFlag(true);
        startAnimPreload();
        readIntentExtras();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        textureView = (TextureView) findViewById(R.id.play_texture_view);
        // Read before initView and startPlayerOnce, so the first layout pass already uses the
        // saved PK position.
        pkPosition = PreferenceUtils.getInt("pk_position", 0);
        bgImageView = (ImageView) findViewById(R.id.bg_image_view);
        tipsTextView = (TextView) findViewById(R.id.tv_hide_tips);
        loadBackground();
        setRequestedOrientation(!landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initView();
        // Starts the player now only if the intent carried both live_model and pull_method;
        // otherwise the join result starts it.
        startPlayerOnce();
        registerActionReceiver();
        new ConfigStringTask(this, 103).executeTask();
        loadLiveRoomData();

        addContentFragment();
        if (liveList == null || liveList.size() <= 0) {
            if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
                new LiveListTask(this, "live").executeTask("private", "0", "100");
            } else {
                new LiveListTask(this, "live").executeTask("hot", "0", "100");
            }
        }

    }

    /**
     * Quits the IM room unless the session was handed to the capture activity. It then clears the
     * static liveType, releases the controller, and resets the live-room flags and LiveStateUtils.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RensaVioIMManager.getInstance().isConnected()) {
            if (jumpedToNextPage) {
                Logger.log(TAG, "Xingyu-直播退出测试", "如果是跳转到连麦或者pk,界面销毁不用退出");
            } else {
                RensaVioIMManager.getInstance().quitRoom(roomId);
            }
        }
        liveType = "";

        releaseLiveManager();
        ApplicationBase.isInLiveRoom = false;
        LiveUserInfoNewFragment.isShowingInfoCard = false;
        LiveStateUtils.reset();
        clearFinalizers(false);
        LiveTypeManager.getInstance().setFlag(false);
    }

    /**
     * Unregisters the receiver that onCreate registered.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver(actionReceiver);
    }

    /**
     * The volume keys adjust the music stream, showing the system volume UI and playing a sound.
     * Back is routed to onBackPressed, so its rules also apply to the hardware key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only the request code is stored and the grant results are not read.
     * checkPermissionsForAction checks the permissions itself in onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] paramArrayOfString, @NonNull int[] paramArrayOfint) {
        super.onRequestPermissionsResult(requestCode, paramArrayOfString, paramArrayOfint);
        pendingPermissionRequest = requestCode;
    }

    /**
     * Marks the user as being in a live room and finishes any action that was waiting for a
     * permission result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApplicationBase.isInLiveRoom = true;
        checkPermissionsForAction();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Returns the PK frame height that the video size callback last set.
     */
    public int getPkOutHeight() {
        return pkBgView.getOutHeight();
    }

    public boolean isJumpedToNextPage() {
        return jumpedToNextPage;
    }

    /**
     * Starts the join task for the room and anchor; its result is handled in onDataLoaded. When a
     * room id is already known and IM is connected, it joins the IM room right away. When no id is
     * known yet, the join happens once the result supplies one.
     */
    public void loadLiveRoomData() {
        new JoinLiveRoomTask(this).executeTask(roomId, anchorId, "");
        if (StringUtils2.isNotEmpty(roomId)) {
            if (RensaVioIMManager.getInstance().isConnected()) {
                RensaVioIMManager.getInstance().joinRoom(roomId);
            }
        }
    }
}
