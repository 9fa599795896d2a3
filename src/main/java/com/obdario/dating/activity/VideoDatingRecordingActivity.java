/*
 * Runs a timed self-recording screen. It parses intent JSON into a data bean, starts a stream into
 * a layout container, and steps through the STATE_ values held in state. The record button,
 * optionally after a confirm dialog, starts a main-thread countdown. When the countdown runs out,
 * a mirrored snapshot is uploaded on a background thread and the presenter is asked to start
 * recording. Presenter callbacks then set the record key, state and recording timer. A timer
 * expiry sends end, back sends cancel, and errors or cancellation reset to the initial state. Face
 * changes from the stream and the current state both feed updateViews, which alone decides which
 * views are visible.
 */
package com.obdario.dating.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dating.contract.VideoDatingPresenter;
import com.obdario.dating.contract.VideoDatingPresenterImpl;
import com.obdario.dating.contract.VideoDatingRecordingView;
import com.obdario.dating.model.VideoDatingRecordingDataBean;
import com.obdario.dating.view.VerticalScrollTextView;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.sdk.entity.RoomUser;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.RtcEventListener;
import com.obdario.beauty.BeautyManager;
import com.obdario.live.stream.CurrentStreamHolder;
import com.obdario.live.stream.LiveStreamController;
import com.obdario.live.view.MarqueeTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoDatingRecordingActivity extends VideoDatingBaseActivity implements VideoDatingRecordingView {

    /**
     * These four values are the only ones ever assigned to state. startCountdown acts only from
     * STATE_INITIALIZED, and the presenter callbacks move between the others.
     */
    public static final int STATE_INITIALIZED = 0; // 初始状态，未开始
    public static final int STATE_STARTED     = 1; // 开始前倒计时状态
    public static final int STATE_RECORDING   = 2; // 录制中
    public static final int STATE_ENDED       = 3; // 录制成功状态

    private VideoDatingPresenter        presenter;

    private RelativeLayout              livePusherLayout;
    private LinearLayout                scrollTipsLayout;
    private View                        recordingButtonLayout;
    private View                        infoLayout;
    private ImageView                   recordingImage;
    private MarqueeTextView             marqueeText;
    private TextView                    pickOutFaceText;
    private TextView                    noFaceText;
    private TextView                    countdownText;
    private TextView                    recordingText;
    private TextView                    tagConfirmText;
    private TextView                    recordingTipsText;
    private ImageView                   closeImage;
    private VerticalScrollTextView      scrollText;

    private String                      roomId; // roomID
    private String                      roomToken; // roomToken
    private LiveStreamController        liveManager; // 推流管理器
    private VideoDatingRecordingDataBean dataBean; // 录制页面数据对象
    private Handler                     tipsHandler; // 开场文字提示用的，到时隐藏提示
    private Handler                     countdownHandler; // 开始前倒计时与录制计时
    /**
     * Decremented once per handler tick. It is reset to 3 when a start fails or a recording is
     * cancelled.
     */
    private int                         countdown = 3; // 默认3秒
    /**
     * Overwritten in initData and on every reset from the bean's recording time, with 10 as the
     * fallback passed to parseIntOrDefault.
     */
    private int                         recordingSeconds = 10; // 默认10秒
    private int                         state = 0; // 默认0，

    /**
     * 截图上传到OSS后返回的地址，不要直接用本地路径
     */
    private String                      thumbUrl;
    /**
     * Passed unchanged to every uploadRecording call.
     */
    private String                      isAutoUpload;
    /**
     * 录制上传传的key
     */
    private String                      recordKey = "";
    /**
     * true 检测到人脸。false 没有人脸。用来标记当前是否有人脸，确保状态一致
     */
    private boolean                     hasFace = true;
    /**
     * Time of the last accepted face change, used to drop mute callbacks that arrive within 500 ms
     * of it. onCreate sets it one second in the future, so callbacks in roughly the first 1.5
     * seconds are ignored. For example, a callback 1200 ms after onCreate gives 1200 - 1000 = 200
     * < 500 and is dropped.
     */
    private long                        lastFaceChangeTime = 0;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        if ( CommonUtils.checkAudioCallBusy() ) { finish(); return; }// 判断是否有通话。有通话无法视频陪聊
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮屏


        setContentView(2131493194);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // Cleared again in onDestroy, so it stays true for the activity's whole life, including
        // the early-finish paths below.
        ApplicationBase.isVideoDatingRecording = true;

        // The instance is not kept here. The presenter field is only assigned through
        // setPresenter, so it stays null unless that callback runs.
        new VideoDatingPresenterImpl(this);
        livePusherLayout = findViewById(2131301293);
        marqueeText = findViewById(2131305332);
        pickOutFaceText = findViewById(2131304430);
        noFaceText = findViewById(2131304941);
        countdownText = findViewById(2131305052);
        recordingText = findViewById(2131305067);
        tagConfirmText = findViewById(2131305240);
        recordingTipsText = findViewById(2131305068);
        scrollTipsLayout = findViewById(2131301223);
        recordingButtonLayout = findViewById(2131302955);
        infoLayout = findViewById(2131301159);
        recordingImage = findViewById(2131299358);
        recordingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // When the bean supplies a confirm dialog, the countdown starts only via
                // RecordConfirmCallback on its confirm link. Otherwise the tap starts it directly.
                // Repeated taps do nothing once the state has left STATE_INITIALIZED.
                if (null != dataBean && null != dataBean.getRecord_confirm_dialog()) {
                    CommonUtils.showDialogButton(VideoDatingRecordingActivity.this, dataBean.getRecord_confirm_dialog(), true, new RecordConfirmCallback(VideoDatingRecordingActivity.this));
                } else {
                    startCountdown();
                }
            }
        });
        closeImage = findViewById(R.id.iv_close);
        scrollText = findViewById(2131303758);
        String data = getIntent().getStringExtra("KEY_DATA");

        // A missing or empty extra ends the screen before any stream exists, so destroyLiveManager
        // in finish only logs the null controller.
        if ( !StringUtils2.isNotEmpty(data) ) {
            finish();
            return;
        }
        // 把传入的数据转换成 视频陪聊录制页面数据对象
        dataBean = new GsonParser().parse(data,VideoDatingRecordingDataBean.class);
        if ( null == dataBean ) {
            finish();
            return;
        }
        // These must be read before initLiveManager, because startPush returns early when the room
        // id is null.
        roomId = dataBean.getRoomid();
        roomToken = dataBean.getRoom_token();
        isAutoUpload = dataBean.getIs_auto_upload();

        initLiveManager(); // 初始化推流，使用传过来的房间号和token
        initData(); // 初始化页面数据
        // Pushes the debounce window forward so face callbacks fired while the stream starts are
        // ignored; see lastFaceChangeTime.
        lastFaceChangeTime = System.currentTimeMillis()+1000;
        // With state initial and hasFace still true, this shows the record button until a face
        // change is accepted.
        updateViews();
    }

    /**
     * 初始化推流管理器，并开始推流。
     */
    private void initLiveManager() {
        // 实例化LiveManager 推流管理器
        liveManager = new LiveStreamController(getApplicationContext());
        // 这货 主要是提供美颜的。
        BeautyManager beautyManager = new BeautyManager(this, 0);
        // 设置美颜
        liveManager.setBeautyConfig(LiveListFragment.beautyConfig, beautyManager);
        liveManager.setLiveConfig(ApplicationBase.getLiveConfig());

        liveManager.setEventHandler(new RtcEventListener() {
            @Override public void onMuteChanged( boolean bHasVideo ) {
                // 500ms内的重复回调忽略
                if (System.currentTimeMillis() - lastFaceChangeTime < 500L) { return; }
                lastFaceChangeTime = System.currentTimeMillis();

                // A false value counts as no face. In the initial state it hides the record button
                // unless fixed_start_record is "1". While recording, it swaps the scrolling tips
                // for the face-centre tip.
                hasFace = bHasVideo;
                updateViews();
            }

            @Override public void onUserJoined( long uid )  { }
            @Override public void onUserLeft( long uid ) {    }

            // Guarded because destroyLiveManager may already have set liveManager to null when
            // this callback arrives.
            @Override public void onJoinChannel( int code, long uid, long elapsed, long extra ) {
                if (liveManager != null) {
                    liveManager.setVideoMuted(true);
                }
            }
        });
        liveManager.setTorchEnabled(true);
        // 绑定推流画面的容器
        liveManager.setUserData(livePusherLayout);
        // Publishes this controller as the current stream; destroyLiveManager sets it back to
        // null.
        CurrentStreamHolder.setCurrent(liveManager);

        startPush(); // 开始推流


    }

    /**
     * 截图并上传到OSS，然后通知服务器开始录制。
     */
    private void startRecording() {
        // The snapshot callback starts a thread that mirrors the frame, saves it, uploads it and
        // stores the returned address in thumbUrl. On a null file or an empty upload result,
        // thumbUrl keeps its previous value.
        if (liveManager != null) {
            liveManager.sendMessage(bitmap -> new Thread(() -> {
                File file = saveMirroredBitmap(VideoDatingRecordingActivity.this, bitmap);
                if (file != null) {
                    String thumbLocalPath = file.getAbsolutePath();
                    if ( StringUtils2.isNotEmpty(thumbLocalPath) ) {
                        String thumbKey = AliOssHelper.getInstance().buildBlogKey(thumbLocalPath);
                        String result   = AliOssHelper.getInstance().uploadImage("type_blog", thumbKey, thumbLocalPath);
                        Logger.log(TAG, "照片上传", thumbLocalPath + ",图上传" + thumbKey + " : " + result);
                        if (StringUtils2.isEmpty(result)) {
                            Logger.debugTagged(TAG, "照片上传失败");
                            return;
                        }
                        thumbUrl = result;
                    }
                }
            }).start());
        }
        // The start request is sent on the calling thread right after the snapshot is requested.
        // It carries an empty record key and whatever thumbUrl holds at that moment.
        if (presenter != null) {
            presenter.uploadRecording(roomId, "", "start", thumbUrl, isAutoUpload);
        }
    }

    /**
     * Sends the key saved in K_setRecording. Unlike the other uploadRecording calls, presenter is
     * not null-checked here.
     */
    private void endRecording() {presenter.uploadRecording(roomId, recordKey, "end", thumbUrl, isAutoUpload); }

    /**
     * 开始录制前的倒计时。
     */
    final void startCountdown() {
        // Only the first call from the initial state takes effect. Message 0 is sent at once, so
        // the first number appears without a delay.
        if (state == STATE_INITIALIZED) {
            state = STATE_STARTED;
            countdownHandler.sendEmptyMessage(0);
            updateViews();
        }
    }

    /**
     * 开始推流操作。
     */
    private void startPush() {
        if (liveManager == null) { return; }
        // Without a controller or a room id nothing is pushed, and the record flow still runs
        // without a stream.
        String room = roomId;  if (room == null) { return; }

        String token = roomToken;
        String userId = AppSession.getInstance().getUserId();
        String uid = userId;
        String streamId = roomId;
        Logger.errorTagged(TAG, "开始推流 >>>>>>>>>>> "+room+ ","+userId+ ","+streamId);
        // The room id doubles as the stream id, and the session's user id identifies the user
        // inside that room.
        if (uid != null && streamId != null) {
            RoomUser user = new RoomUser(room, uid);
            StreamInfo.Builder builder = StreamInfo.builder();
            builder.setStreamId(streamId);
            builder.setStreamToken(token);
            StreamInfo streamInfo = builder.build();
            liveManager.setRecordListener(user);
            liveManager.resumeSession(streamInfo);  // 开始推流

            // The session is paused straight after being resumed, using the same stream info.
            liveManager.pauseSession(streamInfo);
        }
    }

    /**
     * 把截图水平镜像后保存到缓存目录，失败返回null
     */
    public static File saveMirroredBitmap( Context context, Bitmap bitmap ) {

        // The name is unique per millisecond inside the app's cache directory; two saves in the
        // same millisecond write to the same file.
        String fileName = "temp_img_" + System.currentTimeMillis() + ".jpg";
        File file = new File(context.getCacheDir(), fileName);

        // ✅ 创建镜像矩阵
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f); // 水平镜像（X轴翻转）

        // ✅ 应用矩阵生成镜像 Bitmap
        Bitmap mirrorBitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true
        );

        // 写文件
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 85. An IOException prints the trace and returns null,
            // which startRecording treats as having no thumbnail.
            mirrorBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    private void destroyLiveManager() {
        // finish and onDestroy both call this method, so the null check turns the second call into
        // a log line only.
        if (liveManager == null) {
            Logger.errorTagged(TAG, "destroyLiveManager: LiveManager是NULL对象");
            return;
        }

        liveManager.setFlashEnabled(true);
        liveManager.setMirror(true);

        Logger.errorTagged(TAG, "销毁 LiveManager >>>>>>>>>>>>>> ");

        liveManager.release();
        // Cleared right after release so later calls and the join callback see null and skip the
        // controller.
        liveManager = null;
        CurrentStreamHolder.setCurrent(null);
    }

    /**
     * 把页面数据填到界面上，并准备倒计时。
     */
    private void initData() {
        if ( dataBean.getWarning_tips() != null ) {
            scrollTipsLayout.setVisibility(View.VISIBLE);
            marqueeText.setText(dataBean.getWarning_tips().getText());

            // Created only once. Message 0 hides the banner when it fires on the main looper.
            if ( null == tipsHandler ) { // 到时间后隐藏顶部提示
                tipsHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage( @NonNull Message msg ) {
                        super.handleMessage(msg);
                        if (msg.what == 0) { scrollTipsLayout.setVisibility(View.GONE); }
                    }
                };
            }
            // The hide delay in milliseconds comes from scroll_time, with 30 000 as the fallback.
            // For example, "5000" hides the banner after five seconds.
            tipsHandler.sendEmptyMessageDelayed(0, StringUtil2.parseIntOrDefault(dataBean.getWarning_tips().getScroll_time(), 30 * 1000));
        } else  { scrollTipsLayout.setVisibility(View.GONE); }

        // 无人脸提示
        noFaceText.setText(dataBean.getNo_face_tips());
        // 居中提示，未开始且无人脸时出现
        pickOutFaceText.setText(dataBean.getCentre_tips());
        // 【录制中】无人脸时出现
        recordingTipsText.setText(dataBean.getRecord_face_centre_tips());
        // 人脸居中提示
        tagConfirmText.setText(Html.fromHtml(dataBean.getFace_centre_tips()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, dataBean.getStart_record_icon(), recordingImage, 0);
        // Message 0 drives the pre-start countdown and message 1 drives the recording timer. Both
        // run on the main looper and reschedule themselves every 1000 ms.
        if ( null == countdownHandler ) { // 开始前倒计时3.2.1和录制计时
            countdownHandler = new Handler(Looper.getMainLooper()) {
                @SuppressLint("SetTextI18n")
                @Override
                public void dispatchMessage( @NonNull Message msg ) {
                    super.dispatchMessage(msg);
                    int     what     = msg.what;
                    long    delayed  = 1000L; // 一秒
                    if (what == 0) { // 开始前倒计时
                        // Tracing countdown = 3 gives the ticks: show 3 then 2 left, show 2 then
                        // 1, show 1 then 0, and one more tick a second later finds 0 and calls
                        // startRecording. That makes three visible numbers and a start about three
                        // seconds after the tap.
                        if ( countdown <= 0 ) {
                            startRecording();
                            return;
                        }
                        countdownText.setText("" + countdown);
                        countdown--;
                        if ( countdown >= 0 ) {
                            countdownHandler.sendEmptyMessageDelayed(0, delayed);
                            return;
                        }
                        // This is only reached if countdown was already negative after
                        // decrementing. It still starts recording rather than waiting another
                        // tick.
                        startRecording();
                        return;
                    } else if ( what == 1 ) { // 正在录制
                        // With recordingSeconds = 10, the label shows 10 down to 1 once per
                        // second. The tick at about ten seconds finds 0 and calls endRecording.
                        if ( recordingSeconds <= 0 ) {
                            endRecording();
                            return;
                        }
                        TextView textView = recordingText;
                        String     str    = "录制中";
                        textView.setText(str + "（" + recordingSeconds + "s）");
                        recordingSeconds--;
                        if ( recordingSeconds >= 0 ) {
                            countdownHandler.sendEmptyMessageDelayed(1, delayed);
                            return;
                        }
                        endRecording();
                        return;
                    }
                }
            };
        }
        // 【录制中】轮播的提示文字及切换间隔
        scrollText.setFlipInterval(StringUtil2.parseIntOrDefault(dataBean.getRecord_tips_list_time(), 1500));
        // The interval comes from record_tips_list_time, with 1500 as the fallback; flipping
        // itself starts in updateViews once recording.
        scrollText.setTextList(dataBean.getRecord_tips_list());
        // 录制时长，默认10秒
        recordingSeconds = StringUtil2.parseIntOrDefault(dataBean.getRecording_times(), 10);

        closeImage.setOnClickListener(view -> onBackPressed());
    }

    /**
     * 根据当前录制状态刷新界面。
     */
    private void updateViews() {
        int k = state;
        if ( k == STATE_INITIALIZED ) {
            // The button is hidden only when there is no face and fixed_start_record is not "1".
            // For example, no face with fixed_start_record "1" keeps the record button visible and
            // both face tips hidden.
            if ( !hasFace && ( dataBean == null || !"1".equals(dataBean.getFixed_start_record()) ) ) {
                recordingButtonLayout.setVisibility(View.GONE);
                noFaceText.setVisibility(View.VISIBLE);
                pickOutFaceText.setVisibility(View.VISIBLE);
            } else {
                recordingButtonLayout.setVisibility(View.VISIBLE);
                noFaceText.setVisibility(View.GONE);
                pickOutFaceText.setVisibility(View.GONE);
            }
            infoLayout.setVisibility(View.GONE);
            return;
        } else if ( k == STATE_STARTED ) {
            recordingButtonLayout.setVisibility(View.GONE);
            noFaceText.setVisibility(View.GONE);
            pickOutFaceText.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            return;
        } else if ( k == STATE_RECORDING ) {

            recordingButtonLayout.setVisibility(View.GONE);
            noFaceText.setVisibility(View.GONE);
            pickOutFaceText.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // The isFlipping check keeps repeated refreshes during recording from restarting the
            // rotation.
            if ( !scrollText.isFlipping() ) { scrollText.startFlipping(); }
            if ( hasFace ) {
                recordingTipsText.setVisibility(View.GONE);
                scrollText.setVisibility(View.VISIBLE);
            } else {
                recordingTipsText.setVisibility(View.VISIBLE);
                scrollText.setVisibility(View.GONE);
            }
        } else if ( k == STATE_ENDED ) {
            // The ended state hides all controls; onRecordingEnded finishes right after.
            recordingButtonLayout.setVisibility(View.GONE);
            noFaceText.setVisibility(View.GONE);
            pickOutFaceText.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The only place presenter is assigned; every uploadRecording call depends on it.
     */
    @Override
    public void setPresenter(VideoDatingPresenter presenter) { this.presenter = presenter; }

    /**
     * Errors are handed to the base class; the state and timers are left unchanged here.
     */
    @Override public void onRequestError(NetResult netResult) {  handleErrorAction(netResult); }

    /**
     * 服务器开始录制后回调，记下录制的key并开始计时
     */
    @Override
    public void onRecordingStarted( String recordingId ) {
        K_setRecording(recordingId);
    }

    /**
     * The state must be set before updateViews so the recording layout shows. Message 1 starts the
     * timer, and its expiry later sends this key with end.
     */
    private void K_setRecording( String recordingId ) {
        state = STATE_RECORDING; // 2 录制中
        this.recordKey = recordingId;
        updateViews();
        countdownHandler.sendEmptyMessage(1); // 开始录制计时
    }

    @Override
    public void onRecordingStartError( NetResult netResult ) {
        // Returns to the initial screen and resets both counters. Clearing the handler's messages
        // stops any pending countdown or timer tick, so a new tap starts cleanly.
        state = STATE_INITIALIZED;  // 0 恢复初始状态
        updateViews();
        recordingSeconds = StringUtil2.parseIntOrDefault(dataBean.getRecording_times(), 10);
        countdown = 3;
        if ( null != countdownHandler ) { countdownHandler.removeCallbacksAndMessages(null); }
    }

    @Override
    public void onRecordingEnded( String pass, String path ) {
        // The state is set to ended before the toast and routing; a non-empty path is routed first
        // and then the screen closes.
        state = STATE_ENDED; // 3 成功了
        updateViews();
        ToastUtils.show(pass);
        if (StringUtils2.isNotEmpty(path)) { ConfigResponseParser.handleUrl(path, this); }
        finish();
    }

    @Override
    public void onRecordingCancelled() { // 变成本来的开始。
        // Same reset as onRecordingStartError: initial state, full counters, and no pending ticks.
        state = STATE_INITIALIZED; // 0
        updateViews();
        recordingSeconds = StringUtil2.parseIntOrDefault(dataBean.getRecording_times(), 10);
        countdown = 3;
        if ( null != countdownHandler ) { countdownHandler.removeCallbacksAndMessages(null); }
    }

    @Override
    public void finish() {
        // The stream is released before the activity finishes, on every finish path including the
        // early exits in onCreate.
        destroyLiveManager();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        VideoDatingRecordingDataBean data = dataBean;
        // When the bean has an exit popup, back never closes the screen directly. Only the close
        // link finishes it, and any other link is routed.
        if (data != null && null != data.getExit_popup()) {
            CommonUtils.showDialogButton(VideoDatingRecordingActivity.this, data.getExit_popup(), true, new ResultCallback() {
                @Override public void callback( int action, Object data ) {
                    if (( data instanceof String )) {
                        if ( ( (String) data ).equals("obdario://close") ) { finish(); return; }
                        ConfigResponseParser.handleUrl(( String ) data, VideoDatingRecordingActivity.this);
                    }
                }

                @Override public void callback( int action, Object data, Object data2, Object data3 ) {}});
            // The cancel request is sent as soon as the popup is shown, before the user picks an
            // option, and only while recording.
            if (state == STATE_RECORDING) {
                VideoDatingPresenter videoDatingPresenter = presenter;
                if (videoDatingPresenter != null) { videoDatingPresenter.uploadRecording(roomId, recordKey, "cancel", thumbUrl, isAutoUpload); }
            }
            return;
        }
        // Without a popup, a cancel is sent while recording and then the default back handling
        // closes the screen.
        if (state == STATE_RECORDING) {
            VideoDatingPresenter videoDatingPresenter2 = presenter;
            if (videoDatingPresenter2 != null) { videoDatingPresenter2.uploadRecording(roomId, recordKey, "cancel", thumbUrl, isAutoUpload); }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared first. Both handlers are cleared after the stream is released, so no
        // tick fires startRecording or endRecording on a destroyed screen.
        ApplicationBase.isVideoDatingRecording = false;
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        destroyLiveManager();
        if ( null != tipsHandler ) { tipsHandler.removeCallbacksAndMessages(null); }
        if ( null != countdownHandler ) { countdownHandler.removeCallbacksAndMessages(null); }
        BasePresenter presenterBase = presenter;
        // Detached last so presenter callbacks stop reaching this view.
        if (presenterBase != null) { presenterBase.detach(); }
    }
}
