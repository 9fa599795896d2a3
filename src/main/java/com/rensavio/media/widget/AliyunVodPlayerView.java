package com.rensavio.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;

/**
 * 阿里云点播播放器控件: a surface for the Aliyun player, with the player settings the short-video
 * pages make (auto play, looping, volume, cache folder, scaling) and the source they play.
 */
public class AliyunVodPlayerView extends FrameLayout {

    private final AliListPlayer player;
    private boolean paused;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = AliPlayerFactory.createAliListPlayer(context.getApplicationContext());
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setSurface(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    /** Plays the video again from the start when it ends. */
    public void setCirclePlay(boolean circlePlay) {
        player.setLoop(circlePlay);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setCacheDir(String dir, boolean enable) {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = enable;
        cacheConfig.mDir = dir;
        player.setCacheConfig(cacheConfig);
    }

    public void setVideoScalingMode(IPlayer.ScaleMode scaleMode) {
        player.setScaleMode(scaleMode);
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        player.setOnRenderingStartListener(listener);
    }

    /** Sets the video to play and prepares it; with auto play on it starts when prepared. */
    public void setLocalSource(UrlSource source) {
        paused = false;
        player.setDataSource(source);
        player.prepare();
    }

    public void pause() {
        paused = true;
        player.pause();
    }

    public void resume() {
        if (paused) {
            paused = false;
            player.start();
        }
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }
}
