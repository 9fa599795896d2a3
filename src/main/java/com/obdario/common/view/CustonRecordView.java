/*
 * Implements a voice-clip recorder widget. It records audio through one of two engines, picked by
 * the "signsound_conf" preference, shows the elapsed time and a recording animation, lets the user
 * play the result back, and uploads it in a background task. Engine callbacks report mostly by
 * posting numbered messages to uiHandler, whose handleMessage updates the views and the shared
 * fields filePath, duration, recording and playing. A clip is kept only when more than 1000 ms
 * were recorded, and it can be uploaded only when it lasts at least five whole seconds.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.sound.RecordManager;
import app.audio.sound.SoundManager;

import com.luck.picture.lib.R;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.StreamUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.view.activity.UserBaseInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener for all five buttons, and holds both the SoundManager recorder
 * and the dialog that showRecordDialog builds around it.
 */
public class CustonRecordView extends FrameLayout implements View.OnClickListener {

    /**
     * Static nested task, so it keeps no reference to the view; the caller's listener receives its
     * result on completion.
     */
    private static class UploadTask extends
            CallbackAsyncTask2<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... param) {
            // param[0] and param[1] are passed straight through to the upload call, in the order
            // uploadRecord supplies them.
            HttpClient.ApiResponse response = ApiRequests.uploadMedia(param[0], param[1]);
            // Only a successful call with status 200 yields a result; every other outcome,
            // including a body that is not valid JSON, returns null to the listener.
            if (response.success && response.code == 200) {
                try {
                    return new JSONObject(response.body);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return null;
        }
    }

    /**
     * Either, both or neither listener may be set; onPostExecute informs each one that is not
     * null.
     */
    private UploadListener uploadListener;
    private OnUploadListener onUploadListener;
    /**
     * 录音按钮
     */
    private Button recordButton;
    /**
     * 时长等显示文字
     */
    private TextView timerView;
    /**
     * 圆圈关闭按钮
     */
    private ImageView cancelIcon;
    /**
     * 正在录音等icon
     */
    private ImageView recordingIcon;
    /**
     * 播放区域
     */
    private LinearLayout resultLayout;
    /**
     * 播放等icon
     */
    public ImageView playButton;
    private Button resetButton;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * 显示文字
     */
    private TextView descView;
    /**
     * 开始录音判断
     */
    private boolean recording = false;

    /**
     * 用于判断是否正在播放
     */
    public boolean playing = false;
    /**
     * Used only by the "1" engine path for recording, but by both paths for playback, through play
     * and stopTrack.
     */
    public SoundManager recorder = new SoundManager();
    private Context context;
    private Button uploadButton;
    /**
     * filePath and duration are filled in when handleMessage processes message 12; duration is
     * stored in whole seconds, not milliseconds.
     */
    public String filePath = "";
    public long duration = 0;
    // 当前的录音线程
    SoundManager.RecordThread currentTrack = null;
    /**
     * Set on the first press of the play button; while false, message 25 takes the activity branch
     * rather than resetting the play icon.
     */
    public Boolean playedOnce = false;
    /**
     * Passed to setSpeakerOn each time playback starts.
     */
    public boolean pausable = true;
    /**
     * Created lazily by showRecordDialog and reused on later calls.
     */
    Dialog dialog;
    /**
     * Static single-thread executor shared by every instance, so RecordManager release and start
     * calls run one at a time in submission order.
     */
    private static final ExecutorService RECORD_EXECUTOR = Executors.newSingleThreadExecutor();

    public CustonRecordView(@NonNull Context context) {
        this(context, null);
    }


    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; the layout is inflated before initViews looks up its child
     * views.
     */
    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, 2131493622, this);
        initViews();
    }

    /**
     * The reference is cleared only when the dialog was showing; a dialog that was never shown
     * stays referenced until showLoading replaces it.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Engine "1" path: true starts a SoundManager recording, false stops it. The finished file
     * arrives later through recordListener.RecordEventActivated.
     */
    private void toggleRecord(boolean record) {
        if (record) {
            // Recording starts only when external storage is mounted. Otherwise a toast is shown
            // and the recording flag is cleared.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Message 14 with "LOADING" is ignored by handleMessage's visibility branch, so it
                // leaves the timer view unchanged.
                uiHandler.sendMessage(uiHandler.obtainMessage(14, "LOADING"));
                recordButton.setText(ResourceUtil.getAppString(2131886507));
                // Any playback in progress is stopped first, so that playing a clip and recording
                // never overlap.
                if (recorder != null && playing) {
                    stopPlayback();
                    playing = false;
                    requestUpdate();
                }
                uiHandler.sendEmptyMessage(26);
                // Any earlier recording is stopped before startRecord, so only one recording runs
                // at a time.
                if (recorder != null) {
                    recorder.stopRecord();
                }
                requestUpdate();
                if (recorder != null) {
                    recorder.startRecord();
                }
            } else {
                recording = false;
                Toast.makeText(
                        context,
                        ResourceUtil.getAppString(2131886503),
                        Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        // Stopping also posts message 13 with false, which stops the animation and marks playback
        // as stopped.
        recordButton.setText(ResourceUtil.getAppString(2131886508));
        if (recorder != null) {
            recorder.stopRecord();
        }
        uiHandler.sendMessage(uiHandler.obtainMessage(13, false));
    }

    /**
     * Engine "2" path. It does the same work as toggleRecord, but runs RecordManager on
     * RECORD_EXECUTOR, and its callback mirrors recordListener's time and result handling.
     */
    private void toggleRecordThread(boolean record) {
        if (record) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                uiHandler.sendMessage(uiHandler.obtainMessage(14, "LOADING"));
                recordButton.setText(ResourceUtil.getAppString(2131886507));
                if (recorder != null && playing) {
                    stopPlayback();
                    playing = false;
                    requestUpdate();
                }
                uiHandler.sendEmptyMessage(26);
                requestUpdate();
                // The release comes before the new callback is set and start is called, which ends
                // any earlier RecordManager session first.
                RECORD_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        RecordManager.getInstance().release();
                        RecordManager.getInstance().setCallback(new RecordManager.RecordCallback() {
                            @Override
                            public void onElapsed(final long elapsedMillis) {
                                if (timerView != null) {
                                    // elapsedMillis is shared with onResult and
                                    // RecordEventActivated. It keeps the last value any timer
                                    // callback reported, which is what decides whether a clip is
                                    // long enough.
                                    CustonRecordView.this.elapsedMillis = elapsedMillis;
                                    // Integer division gives whole seconds; 1999 ms becomes 1
                                    // second.
                                    final long duration = CustonRecordView.this.elapsedMillis / 1000;
                                    uiHandler.sendMessage(uiHandler.obtainMessage(
                                            6,
                                            StreamUtil.formatDuration(duration)
                                    ));
                                    // 录到第1秒时开始录音动画，满3分钟时停止录音
                                    if (duration == 1) {
                                        // The animation starts at 1 second; at 180 seconds message
                                        // 16 sets recording to false and stops the engine through
                                        // setRecordOperate.
                                        uiHandler.sendMessage(uiHandler.obtainMessage(
                                                13, true
                                        ));
                                    } else if (duration == 3 * 60) {
                                        uiHandler.sendMessage(uiHandler.obtainMessage(
                                                16, false
                                        ));
                                    }
                                }
                            }

                            @Override
                            public void onResult(String path, boolean success) {
                                String tips = "\n\n请在安全中心-应用权限管理-爱聊-权限中开启相关权限";
                                if (success) {
                                    // The length check reads the last elapsed value. For example,
                                    // 1500 ms passes and the clip is handed to message 12, while
                                    // 800 ms falls through to the permission dialog, just as a
                                    // failed recording does.
                                    long duration = elapsedMillis;
                                    if (duration > 1000) {
                                        Object[] params = {path, duration};
                                        uiHandler.sendMessage(uiHandler.obtainMessage(
                                                12, params
                                        ));
                                        uiHandler.sendMessage(uiHandler.obtainMessage(
                                                14,
                                                "LOADING"
                                        ));
                                    } else {
                                        // The message suffix depends on
                                        // DeviceUiUtils.isRomBrand(5). This call and the one in
                                        // the failure branch are identical, and so are the two in
                                        // recordListener.
                                        PermissionUtils.showPermissionDialog(context, 2,
                                                "爱聊需要获取麦克风权限，才能录音。"
                                                        + (!DeviceUiUtils.isRomBrand(5)
                                                        ? "\n\n请在设置-应用-爱聊-权限中开启相关权限" : tips),
                                                null
                                        );
                                    }
                                } else {
                                    PermissionUtils.showPermissionDialog(context, 2,
                                            "爱聊需要获取麦克风权限，才能录音。"
                                                    + (!DeviceUiUtils.isRomBrand(5)
                                                    ? "\n\n请在设置-应用-爱聊-权限中开启相关权限" : tips),
                                            null
                                    );
                                }
                            }
                        });
                        // start runs on the executor thread, so the callbacks above must reach the
                        // views only by posting to uiHandler.
                        RecordManager.getInstance().start();
                    }
                });
            } else {
                recording = false;
                Toast.makeText(
                        context,
                        ResourceUtil.getAppString(2131886503),
                        Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        // Stopping only releases RecordManager on the executor. Its result is then delivered
        // through the onResult callback registered at start.
        recordButton.setText(ResourceUtil.getAppString(2131886508));
        uiHandler.sendMessage(uiHandler.obtainMessage(13, false));
        RECORD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RecordManager.getInstance().release();
            }
        });
    }

    /**
     * Binds each child view and its click handler, shows the description text stored in
     * preferences, and attaches recordListener to the SoundManager so that its events reach this
     * view.
     */
    private void initViews() {
        recordButton = findViewById(R.id.bt_record);
        descView = findViewById(R.id.tv_desc);
        descView.setText(PreferenceUtils.getString("upload_signsound_desc", ""));
        timerView = findViewById(R.id.tv_duration);
        cancelIcon = findViewById(R.id.iv_cancle);
        recordingIcon = findViewById(R.id.iv_recordingIcon);
        resultLayout = findViewById(R.id.ll_playview);
        playButton = findViewById(R.id.playButton);
        uploadButton = findViewById(R.id.bt_upload);
        resetButton = findViewById(R.id.bt_record_again);
        playButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Without this assignment, recordings on the "1" engine path would never produce a result
        // or timer updates.
        recorder.listener = recordListener;
    }


    /**
     * Returns the view to its pre-recording state: playback stopped, the animation stopped, the
     * record button shown, the result area hidden and the timer reset to zero.
     */
    private void resetRecord() {
        if (playing && recorder != null) {
            playing = false;
            playButton.setBackgroundResource(2131235104);
            recorder.stopTrack();
        }

        recordingIcon.setVisibility(View.VISIBLE);
        stopAnimation();
        playButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        timerView.setVisibility(View.VISIBLE);
        // The timer shows the formatted value of zero seconds.
        timerView.setText(StreamUtil.formatDuration(0));
    }

    /**
     * The AnimationDrawable is taken from the icon's background on first use and cached in
     * recordAnimation; the cast expects that background to be an AnimationDrawable.
     */
    private void startAnimation() {
        if (recordingIcon != null) {
            if (recordAnimation == null) {
                recordAnimation = (AnimationDrawable) recordingIcon.getBackground();
            }

            recordAnimation.start();
        }
    }

    /**
     * The first argument sets back-button cancelation and the second sets touch-outside
     * cancelation. Any earlier dialog is dismissed first, so at most one is showing.
     */
    private void showLoading(boolean outside, boolean cancle) {
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(context);
        loadingDialog.setCancelable(outside);
        loadingDialog.setCanceledOnTouchOutside(cancle);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    /**
     * Message 10 has no case in handleMessage, so posting it has no effect there.
     */
    private void requestUpdate() {
        uiHandler.sendEmptyMessage(10);
    }

    /**
     * Besides stopping the animation, this always clears playing and resets the play icon. Message
     * 13 with false therefore also ends the play state.
     */
    private void stopAnimation() {
        if (recordAnimation != null) {
            recordAnimation.stop();
        }
        playing = false;
        playButton.setBackgroundResource(2131235104);
    }

    /**
     * cancel, not dismiss, is used, so the dialog's OnCancelListener runs and stops any recording
     * in progress.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancle:
                // Stops the engine before resetting the UI and closing the dialog.
                setRecordOperate(false);
                resetRecord();
                dismissDialog();
                break;
            case R.id.playButton:
                // The button toggles playback; the playing flag and the icon change together in
                // both branches.
                if (playing) {
                    playing = false;
                    playButton.setBackgroundResource(2131235104);
                    recorder.stopTrack();
                } else {
                    playing = true;
                    playedOnce = true;
                    playButton.setBackgroundResource(2131235105);
                    startPlayback(filePath, duration);
                }
                break;
            case R.id.bt_record:
                // The recording flag is set before the engine call. toggleRecord and
                // toggleRecordThread clear it again when storage is not mounted.
                if (!recording) {
                    recording = true;
                    setRecordOperate(true);
                } else {
                    setRecordOperate(false);
                    recording = false;
                }
                break;
            case R.id.bt_upload:
                if (NetworkUtils.isNetworkAvailable()) {
                    // duration holds whole seconds, so a 4.9-second clip becomes 4 and gets the
                    // toast instead of an upload.
                    if (duration >= 5) {
                        // The clip length is sent as the second upload parameter, in the room_id
                        // position.
                        uploadRecord(filePath, String.valueOf(duration));
                    } else {
                        CommonUtils.showToast(context, "为了更好的展现自己，请录制5秒以上的语音介绍");
                    }
                } else {
                    CommonUtils.showToast(context, 2131886848);
                }
                break;
            case R.id.bt_record_again:
                resetRecord();
                break;
        }
    }

    /**
     * Only path is used; the duration argument plays no part in playback.
     */
    public void startPlayback(String path, Long duration) {
        CommonUtils.isFirstPlay(context);
        recorder.setSpeakerOn(pausable);
        recorder.play(path);
    }

    /**
     * This overload and the next differ only in listener type, and each stores into its own field.
     */
    public void setOnUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        onUploadListener = listener;
    }

    /**
     * Shows this view as the content of a dialog (the view is not added to any layout). The
     * cancel icon, the upload and dismissDialog close it; closing it another way stops a
     * recording in progress.
     */
    public void showRecordDialog() {
        // The dialog is built once and this view is set as its content, so later calls just show
        // it again.
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (recording) {
                        setRecordOperate(false);
                        recording = false;
                    }
                }
            });
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 为了计算时长所用
     */
    private long elapsedMillis;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * handleMessage runs there no matter which thread posted the message.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String text;
            Object[] objs;
            switch (msg.what) {
                // Only text other than "LOADING" makes the timer visible. The "LOADING" marker
                // that both engines post leaves it as it is.
                case 14:
                    // 显示时长文字
                    text = (String) msg.obj;
                    if (text != null) {
                        if (!"LOADING".equals(text)) {
                            if (timerView != null) {
                                timerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 6:
                    // 显示录音时长
                    text = (String) msg.obj;
                    if (text != null && timerView != null) {
                        timerView.setText(text);
                        timerView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Switches the layout from recording to playback and stores the clip. objs[0] is
                // the file path and objs[1] a Long holding milliseconds.
                case 12:
                    // 录音完成，显示播放区域
                    objs = (Object[]) msg.obj;
                    if (objs != null) {
                        resultLayout.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);
                        recordingIcon.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        filePath = objs[0].toString();
                        // Milliseconds are truncated to seconds; 7350 ms gives a duration of 7.
                        duration = (int) ((Long) objs[1] / 1000);
                    }
                    break;
                // Message 13 carries a Boolean: true starts the recording animation, and false
                // stops it and clears the play state.
                case 13:
                    // 开始或停止录音动画
                    if (msg.obj != null) {
                        boolean startRecord = (Boolean) msg.obj;
                        if (startRecord) {
                            startAnimation();
                        } else {
                            stopAnimation();
                        }
                    }
                    break;
                // Posted by TrackEventActivated for status 2 or -1.
                case 25:
                    // 播放结束
                    playing = false;
                    if (playedOnce) {
                        playButton.setBackgroundResource(2131235104);
                    } else {
                        // With no earlier press of play, getViewHolder is called on the activity's
                        // topRelationInfo when the context is a UserBaseInfoActivity and that
                        // field is not null.
                        if (context instanceof UserBaseInfoActivity && ((UserBaseInfoActivity) context).topRelationInfo != null) {
                            ((UserBaseInfoActivity) context).topRelationInfo.getViewHolder();
                        }
                    }
                    break;
                // Toasts appear only when the context is an Activity; other contexts show nothing
                // for messages 21 and 8.
                case 21:
                    if (context instanceof Activity) {
                        ToastHelper.getInstance().showToast((Activity) context, "上传失败");
                    }
                    break;
                case 8:
                    text = (String) msg.obj;
                    if (text != null) {
                        if (context instanceof Activity) {
                            ToastHelper.getInstance().showToast((Activity) context, text);
                        }
                    }
                    break;
                // Posted at 180 seconds with false. It updates the flag and stops recording
                // through whichever engine the preference selects.
                case 16:
                    recording = (Boolean) msg.obj;
                    setRecordOperate((Boolean) msg.obj);
                    break;
                case 15:
                    // The payload must be an Integer; a value of 50 shows the formatted string
                    // with 10.
                    int times = (int) msg.obj;
                    if (times >= 0) {
                        Toast.makeText(context, ResourceUtil.getAppFormattedString(2131886509, 60 - times), Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }

    };
    /**
     * Filled lazily by startAnimation and reused on later starts.
     */
    AnimationDrawable recordAnimation = null;
    /**
     * Callbacks for the "1" engine path. Like toggleRecordThread's callback, they report through
     * uiHandler messages.
     */
    public SoundManager.SoundListener recordListener = new SoundManager.SoundListener() {
        @Override
        public void RecordEventActivated(SoundManager.RecordThread track, boolean success) {
            // Keeps the finished track, whose file path is then sent with message 12.
            currentTrack = track;
            String tips = "\n\n请在安全中心-应用权限管理-爱聊-权限中开启相关权限";
            if (success) {
                // Same length rule as the "2" path: more than 1000 ms keeps the clip, anything
                // shorter shows the permission dialog.
                long duration = elapsedMillis;
                if (duration > 1000) {
                    Object[] params = {currentTrack.getFilePath(), duration};
                    uiHandler.sendMessage(uiHandler.obtainMessage(
                            12, params
                    ));
                    uiHandler.sendMessage(uiHandler.obtainMessage(
                            14,
                            "LOADING"
                    ));
                } else {
                    PermissionUtils.showPermissionDialog(context, 2,
                            "爱聊需要获取麦克风权限，才能录音。"
                                    + (!DeviceUiUtils.isRomBrand(5)
                                    ? "\n\n请在设置-应用-爱聊-权限中开启相关权限" : tips),
                            null
                    );
                }
            } else {
                PermissionUtils.showPermissionDialog(context, 2,
                        "爱聊需要获取麦克风权限，才能录音。"
                                + (!DeviceUiUtils.isRomBrand(5)
                                ? "\n\n请在设置-应用-爱聊-权限中开启相关权限" : tips),
                        null
                );
            }
        }

        // Records ms into elapsedMillis on each tick. The 1-second and 180-second checks use
        // equality, so they run only on ticks that land on exactly those seconds.
        @Override
        public void RecordTimerChange(SoundManager.RecordThread track, final long ms, float time) {

            // When timerView is null, elapsedMillis is not updated either.
            if (timerView != null) {
                CustonRecordView.this.elapsedMillis = ms;
                final long duration = CustonRecordView.this.elapsedMillis / 1000;
                uiHandler.sendMessage(uiHandler.obtainMessage(
                        6,
                        StreamUtil.formatDuration(duration)
                        )
                );

                // 录到第1秒时开始录音动画，满3分钟时停止录音
                if (duration == 1) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(
                            13, true
                            )
                    );
                } else if (duration == 3 * 60) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(
                            16, false
                            )
                    );
                }
            }
        }

        // Status 2 and -1 both post message 25 to end the play state. Status 1 marks playback as
        // running, and any other status is ignored.
        @Override
        public void TrackEventActivated(SoundManager.TrackThread track, int status) {
            if (status != -1) {
                switch (status) {
                    case 2:
                        Message msg = new Message();
                        msg.what = 25;
                        msg.arg1 = status;
                        uiHandler.sendMessage(msg);
                        break;
                    case 1:
                        playing = true;
                        uiHandler.sendEmptyMessage(26);
                        break;
                }
            } else {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = status;
                uiHandler.sendMessage(msg);
            }
        }

        // Playback progress is deliberately left unhandled.
        @Override
        public void TrackTimerChange(final SoundManager.TrackThread track, final long ms, float time) {
        }
    };

    /**
     * Selects the recording engine from the preference, with "1" as the default; any other stored
     * value makes both start and stop do nothing.
     */
    void setRecordOperate(boolean isChecked) {
        String value = PreferenceUtils.getString("signsound_conf", "1");
        if ("1".equals(value)) {
            toggleRecord(isChecked);
        } else if ("2".equals(value)) {
            toggleRecordThread(isChecked);
        }
    }

    /**
     * Sets only the flag and does not start or stop either engine.
     */
    public void setRecording(boolean option) {
        recording = option;
    }

    public interface UploadListener {
        void onResult(JSONObject result);
    }

    /**
     * The upload callback under the name the profile's older sign-sound row uses: told the same
     * answer as UploadListener (null when the upload failed).
     */
    public interface OnUploadListener {
        void onFinished(JSONObject result);
    }

    /**
     * Stopping playback also turns the speaker off.
     */
    public void stopPlayback() {
        recorder.stopTrack();
        recorder.setSpeakerOn(false);
    }

    /**
     * Runs UploadTask with the path and the value given as room_id. Results reach the registered
     * listeners on completion.
     */
    public void uploadRecord(String filePath, String room_id) {
        UploadTask uploadTask = new UploadTask();
        uploadTask.setListener(new CallbackAsyncTask2.Listener<Void, JSONObject>() {
            // Shows a loading dialog that cannot be canceled and closes the record dialog before
            // the request starts.
            @Override
            protected void onPreExecute() {
                showLoading(false, false);
                dismissDialog();
            }

            // response is null after any failure, and both listeners receive that same value.
            @Override
            protected void onPostExecute(JSONObject response) {
                dismissLoading();
                if (uploadListener != null) {
                    uploadListener.onResult(response);
                }
                if (onUploadListener != null) {
                    onUploadListener.onFinished(response);
                }
            }
        });
        uploadTask.execute(filePath, room_id);
    }
}
