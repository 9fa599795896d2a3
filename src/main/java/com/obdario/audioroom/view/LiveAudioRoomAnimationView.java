/*
 * Wraps a GiftVideoView set to AlphaMode.LeftAlphaRightColor, and plays an animation from a file
 * given through setFile. Both a playback error and the end of the video call fastCallBack with
 * code 0 and null. The two outcomes therefore look the same to the caller, which uses either one
 * as the signal that the animation is finished.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.view.giftplayer.AlphaMode;
import com.rensavio.obdario.commonlibrary.view.giftplayer.GiftVideoView;
import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;

import java.io.File;

/**
 * Description:直播间动画View<br>
 */
public class LiveAudioRoomAnimationView extends FrameLayout {

    private GiftVideoView videoView;

    /**
     * Notified on error or when the video ends. When it is null, nothing is notified.
     */
    private ResultCallback fastCallBack;

    public LiveAudioRoomAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudioRoomAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews looks up the video view.
        LayoutInflater.from(context).inflate(2131494709, this);
        initViews();
    }

    private void initViews() {
        videoView = findViewById(R.id.alpha_video_view);
        videoView.setAlphaMode(AlphaMode.LeftAlphaRightColor);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (null != fastCallBack) {
                    fastCallBack.callback(0, null);
                }
                // Returning false tells MediaPlayer that the error was not handled here.
                return false;
            }
        });
        videoView.setOnVideoEndedListener(new GiftVideoView.OnVideoEndedListener() {
            @Override
            public void onVideoEnded() {
                if (null != fastCallBack) {
                    fastCallBack.callback(0, null);
                }
            }
        });
    }

    public void setFastCallBack(ResultCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    public void setFile(File file) {
        videoView.setVideoFromFile(file);
    }
}
