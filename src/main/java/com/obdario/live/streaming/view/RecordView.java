/*
 * Screen-recording panel with a circular record button, a timer, a gift toggle and a cancel
 * action, which reports to a RecordViewListener. On Lollipop and later it looks up the first AVC
 * and AAC encoders when inflated, and createVideoConfig and createAudioConfig build fixed settings
 * from them. A circle tap picks outputPath and asks the listener to start. Until a caller sets the
 * public recorder field, setSelect and resumeRecording do nothing. setSelect then drives the
 * progress arc up to a one-minute cap, and stopRecording ends capture, resets the UI and stops
 * RecordService.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.luck.picture.lib.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.view.SuperCircleView;
import com.obdario.live.service.RecordService;
import com.obdario.live.streaming.view.recorder.AudioEncodeConfig;
import com.obdario.live.streaming.view.recorder.MediaCodecQuery;
import com.obdario.live.streaming.view.recorder.ScreenRecorder;
import com.obdario.live.streaming.view.recorder.VideoEncodeConfig;

import java.io.File;

public class RecordView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout panelLayout;
    private TextView timerText, giftToggleText, cancelText;
    public SuperCircleView recordCircle;
    private String videoCodecName;
    private String audioCodecName;
    /**
     * Time of the previous circle tap, read and overwritten by isFastClick.
     */
    private long lastClickTime;

    public String outputPath;
    public String exportPath;
    /**
     * true means gifts are hidden. The gift text and setVisibility flip it and notify the
     * listener; stopRecording resets it to true silently.
     */
    public boolean giftsHidden = true;
    public ScreenRecorder recorder;
    public MediaProjectionManager projectionManager;

    private Context context;
    private LayoutInflater inflater;

    private RecordViewListener listener;

    /**
     * Last accepted progress. setSelect ignores values that are not above it, and resumeRecording
     * resets it to 0.
     */
    public long elapsedMillis = 0;

    /**
     * Held as a float so that setSelect computes its ratio in floating point.
     */
    private float maxDurationMillis = 1 * 60 * 1000; // 最长录制时间1分钟

    public RecordView(@NonNull Context context) {
        this(context, null);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // Below Lollipop, projectionManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        View rootView = inflater.inflate(R.layout.view_record, this, true);

        panelLayout = rootView.findViewById(R.id.layout_panel);
        panelLayout.setOnClickListener(this);
        timerText = rootView.findViewById(R.id.tv_timer);

        giftToggleText = rootView.findViewById(R.id.tv_gifts);
        giftToggleText.setOnClickListener(this);

        cancelText = rootView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);

        recordCircle = rootView.findViewById(R.id.test_surface_view);
        recordCircle.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each callback keeps only the first encoder reported. If none is found, the name
            // stays null and the matching create*Config method returns null.
            MediaCodecQuery.findEncoders(MediaFormat.MIMETYPE_VIDEO_AVC, new MediaCodecQuery.CodecListCallback() {
                @Override
                public void onCodecsFound(MediaCodecInfo[] codecInfos) {
                    if (codecInfos != null && codecInfos.length > 0) {
                        videoCodecName = codecInfos[0].getName();
                    }
                }
            });
            MediaCodecQuery.findEncoders(MediaFormat.MIMETYPE_AUDIO_AAC, new MediaCodecQuery.CodecListCallback() {
                @Override
                public void onCodecsFound(MediaCodecInfo[] codecInfos) {
                    if (codecInfos != null && codecInfos.length > 0) {
                        audioCodecName = codecInfos[0].getName();
                    }
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoEncodeConfig createVideoConfig() {
        if (videoCodecName == null) {
            return null;
        }
        // Fixed settings: 720x1280 at 15 fps and 2,000,000 bps AVC, with no profile level
        // requested.
        int width = 720;
        int height = 1280;
        int framerate = 15;
        int iframe = 1;
        int bitrate = 2 * 1000 * 1000;
        MediaCodecInfo.CodecProfileLevel profileLevel = null;

        return new VideoEncodeConfig(
                width,
                height,
                bitrate,
                framerate,
                iframe,
                videoCodecName,
                MediaFormat.MIMETYPE_VIDEO_AVC,
                profileLevel);
    }

    /**
     * AAC LC profile, mono, 44.1 kHz, 80 kbps.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioEncodeConfig createAudioConfig() {
        // Stays null until the AAC lookup has found an encoder.
        if (audioCodecName == null) {
            return null;
        }
        int bitrate = 80 * 1000;
        int sampleRate = 44100;
        int channelCount = 1;
        int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

        return new AudioEncodeConfig(
                audioCodecName,
                MediaFormat.MIMETYPE_AUDIO_AAC,
                bitrate,
                sampleRate,
                channelCount,
                profile
        );
    }

    /**
     * Returns true when less than 1000 ms have passed since the previous call. The time is stored
     * on every call, so a run of rapid taps keeps being rejected. For example, taps at 0, 600 and
     * 1200 ms: the second and third are both fast.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;

        boolean isFast = interval < 1000;
        lastClickTime = time;
        return isFast;
    }

    /**
     * Also works with no recorder: the arc, timer, gift colour and flag are still reset.
     */
    public void stopRecording() {
        if (recorder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                recorder.stopCapture();
        }
        this.recorder = null;
        recordCircle.setSelect(0);
        recordCircle.setShowInnerCircle(false);
        timerText.setText("点击录制");
        giftToggleText.setTextColor(getResources().getColor(R.color.white));

        // Reset without notifying the listener or changing the gift label.
        giftsHidden = true;

        // 录制服务仍在运行时将其停止
        if (RecordService.recording) {
            Intent s_intent = new Intent(getContext(), RecordService.class);
            getContext().stopService(s_intent);
            // Clearing the static flag keeps a later stop from stopping the service again.
            RecordService.recording = false;
        }
    }

    /**
     * Restarts capture on the existing recorder, with progress counting from 0 again.
     */
    public void resumeRecording() {
        if (recorder == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elapsedMillis = 0;
            recorder.startCapture();
        }
    }

    public void prepareOutputPath() {
        // Timestamped like outputPath but with the ms_out_ prefix, so it doesn't collide with the
        // recording file.
        exportPath = AppStorage.smallVideoPath + "/ms_out_" + System.currentTimeMillis() + ".mp4";
    }


    @Override
    public void onClick(View v) {
        // Every button does nothing until a listener is set.
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_cancel:
                listener.onCancelClicked();
                break;

            case R.id.tv_gifts:
                // The gift toggle is locked while a recorder exists.
                if (recorder != null) {
                    return;
                }

                if (giftsHidden) {
                    giftsHidden = false;
                    giftToggleText.setText("显示礼物");
                } else {
                    giftsHidden = true;
                    giftToggleText.setText("隐藏礼物");
                }
                // The listener receives the flag after the flip.
                listener.onGiftsVisibilityChanged(giftsHidden);
                break;

            case R.id.test_surface_view:
                // Taps within a second of the previous one are dropped.
                if (isFastClick()) {
                    return;
                }

                // With no recorder, this creates the directory, picks a timestamped outputPath and
                // lets the listener start. With a recorder, the tap stops it.
                if (recorder == null) {
                    File savePath = new File(AppStorage.smallVideoPath);
                    if (!savePath.exists()) {
                        savePath.mkdirs();
                    }
                    outputPath = AppStorage.smallVideoPath + "/ms_" + System.currentTimeMillis() + ".mp4";
                    recordCircle.setShowInnerCircle(true);
                    listener.onRecordStart();
                    giftToggleText.setTextColor(getResources().getColor(R.color.text_red2));
                } else {
                    stopRecording();
                }
                break;
        }
    }

    public void setonRecordViewListener(RecordViewListener listener) {
        this.listener = listener;
    }

    /**
     * Accepts only rising progress below the cap, and only while a recorder exists. Reaching the
     * cap stops recording even without one. For example, 15000 ms gives an arc of 15000 / 60000 *
     * 360 = 90 degrees and a timer of 15.
     */
    public void setSelect(long millis) {
        if (millis <= elapsedMillis || millis >= maxDurationMillis || recorder == null) {
            if (millis >= maxDurationMillis) {
                stopRecording();
            }
            return;
        }
        recordCircle.setSelect((int) ((float) millis / maxDurationMillis * 360));
        elapsedMillis = millis;
        timerText.setText(elapsedMillis / 1000 + "秒");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing the panel marks gifts as shown and hiding marks them hidden; the listener is
        // told either way.
        if (visibility == View.VISIBLE) {
            giftsHidden = false;
            giftToggleText.setText("显示礼物");
        } else {
            giftsHidden = true;
            giftToggleText.setText("隐藏礼物");
        }
        if (listener != null) {
            listener.onGiftsVisibilityChanged(giftsHidden);
        }
    }

    /**
     * The start callback fires on a circle tap with no recorder, the gift callback carries the new
     * hidden flag, and the cancel callback forwards the cancel tap.
     */
    public interface RecordViewListener {
        void onRecordStart();

        void onGiftsVisibilityChanged(boolean giftsHidden);

        void onCancelClicked();
    }
}
