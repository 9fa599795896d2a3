/*
 * Inflates the local mic view (video container, mic-off icon, elapsed time and camera-off tip) and
 * runs a once-per-second call timer. startTimer records the start time and schedules a
 * java.util.Timer. Its task posts refreshTime onto the UI thread, which updates the mm:ss text and
 * notifies the VideoCallCallback. stopTimer or reset cancels the timer, and getters hand out the
 * mic icon and texture container.
 */
package com.obdario.privatelive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.chat.callback.VideoCallCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 麦内容布局
 */
public class PrivateLiveMicLayout extends LinearLayout {

    private VideoCallCallback callback;

    private ImageView ivMicClose;
    private RelativeLayout textureContainer;
    private TextView timeText;
    private TextView closeTipText;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Wall-clock milliseconds captured by startTimer; elapsed time is measured from this value.
     */
    private long startTime = 0;

    public PrivateLiveMicLayout(@NonNull Context context) {
        this(context, null);
    }

    public PrivateLiveMicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateLiveMicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_anchor_video_call_view_normal_mine,this);
        textureContainer = findViewById(R.id.rl_mcvio_vtview_mine);
        ivMicClose = findViewById(R.id.iv_mcvio_mic_off_mine);
        timeText = findViewById(R.id.tv_time);
        closeTipText = findViewById(R.id.tv_close_tip);
    }


    /**
     * Minutes do not roll over into hours: 125 s gives min 2 and sec 5, so "02:05", and 6000 s
     * gives "100:00".
     */
    private String formatDuration(long seconds) {
        long min = seconds / 60;
        long sec = seconds % 60;
        String result = (min<10?"0"+min:""+min);
        result+=":";
        result += (sec<10?"0"+sec:""+sec);
        return result;
    }

    private void refreshTime(){
        // The Timer runs on its own background thread, so the view update and the callback are
        // posted to the UI thread through timeText.
        timeText.post(() -> {
            long curtime = System.currentTimeMillis();
            curtime = curtime - startTime;
            // Clamps to zero if the system clock moved back after startTime.
            if (curtime < 0) {
                curtime = 0;
            }
            timeText.setText(formatDuration(curtime / 1000));
            if (callback != null){
                callback.onTick();
            }
        });
    }

    public void stopTimer(){
        // Cancelling stops future ticks, but a refresh already posted to the UI thread may still
        // run once.
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * hide takes priority over isAnchor. When the tip is shown, an anchor sees that the other side
     * turned off the camera; anyone else sees that they turned off their own.
     */
    public void updateCloseTip(boolean hide,boolean isAnchor){
        if (hide){
            closeTipText.setVisibility(GONE);
        }else {
            closeTipText.setVisibility(VISIBLE);
            if (isAnchor){
                String name = "对方已关闭\n摄像头";
                closeTipText.setText(name);
            }else {
                String name = "我已关闭\n摄像头";
                closeTipText.setText(name);
            }
        }
    }

    public void startTimer(){
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                refreshTime();
            }
        };
        // The first tick fires at once (delay 0) and then every 1000 ms, so the display starts at
        // 00:00.
        timer.schedule(timerTask,0,1000);
        updateCloseTip(true,false);
    }
    public void reset(){
        stopTimer();
        updateCloseTip(true,false);
    }


    public ImageView getIvMicClose() {
        return ivMicClose;
    }

    public RelativeLayout getMicTextureViewContain() {
        return textureContainer;
    }

    public void setVideoCallViewCallBack(VideoCallCallback callBack) {
        this.callback = callBack;
    }


}
