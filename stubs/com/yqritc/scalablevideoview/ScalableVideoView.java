// Stand-in for ScalableVideoView (com.yqritc.scalablevideoview) as the app's customised copy of it,
// which no registry serves; the app calls it by the shrunk names of its release build. A
// TextureView that plays a file through MediaPlayer and tells its callback (action 100) whether it
// plays.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.obdario.control.task.TaskCallback;

import java.io.IOException;

public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    private TaskCallback callback;

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setCallBack(TaskCallback callback) {
        this.callback = callback;
    }

    private void notifyPlaying(boolean playing) {
        if (callback != null) {
            callback.callback(100, playing);
        }
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (isAvailable()) {
                mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
            }
        }
        return mediaPlayer;
    }

    public void setDataSource(String path) throws IOException {
        player().setDataSource(path);
    }

    public void setLooping(boolean looping) {
        player().setLooping(looping);
    }

    /** reset */
    public void j() {
        player().reset();
    }

    /** prepare */
    public void d() throws IOException {
        player().prepare();
    }

    /** start */
    public void k() {
        player().start();
        notifyPlaying(true);
    }

    /** isPlaying */
    public boolean c() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** seekTo */
    public void h(int msec) {
        player().seekTo(msec);
    }

    /** pause */
    public void l() {
        player().pause();
        notifyPlaying(false);
    }

    /** release */
    public void f() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            notifyPlaying(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
