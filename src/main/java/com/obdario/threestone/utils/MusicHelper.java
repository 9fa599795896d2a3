/*
 * Plays one looping background track described by a MusicBean and keeps up to two round music
 * icons in step with it. Whether music should play is stored in PreferenceManager2 as "1" or "0",
 * read by spPlay() and written by setSpPlay(), while musicStatus holds the in-memory toggle that
 * the icon clicks flip and pass to musicAnimation. initDownloadMusic builds a fresh MediaPlayer
 * from the cached file at prefix_path plus the bean name when it exists, otherwise it streams the
 * bean path and starts downloadFile() to fill that same cache file. onError throws the player
 * away, deletes the cached file and streams again. Callers set mContext, prefix_path and the bean
 * before initDownloadMusic, and forward pause(), resume() and onDestroy() from the host lifecycle.
 */
package com.obdario.threestone.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.threestone.model.MusicBean;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Registered as the error listener on the players built in initDownloadMusic, so their failures
 * arrive in onError below.
 */
public class MusicHelper implements MediaPlayer.OnErrorListener, Serializable {
    private MediaPlayer mediaPlayer;
    private MusicBean musicBean;
    private ImageView iv_right;
    private ImageView iv_right_submit;
    /**
     * Evaluated once when the instance is constructed, so it starts from the stored preference
     * unless the busy check makes spPlay() return false.
     */
    private boolean musicStatus = spPlay();
    private ValueAnimator animation;
    private Context mContext;
    private String prefix_path;
    /**
     * Path of the last track handed to a player; starts empty, so the first bean with a non-empty
     * path always loads.
     */
    private String loadPath = "";

    /**
     * Downloads the bean path into prefix_path plus the bean name, the file that initDownloadMusic
     * looks for on its next load; the callback overrides only defer to the base class and any
     * exception is printed and swallowed.
     */
    private void downloadFile() {
        try {
            if (musicBean == null) {
                return;
            }
            FileDownloader fd = new FileDownloader(musicBean.getPath(), new QrCallback() {
                @Override
                public void onData(String md5) throws IOException {
                    super.onData(md5);
                }

                @Override
                public void onCount(int file_size) {
                    super.onCount(file_size);
                }

                @Override
                public void onEvent(String etag, int file_error) {
                    super.onEvent(etag, file_error);
                }

                @Override
                public void onStatus(int iStatus) {
                    super.onStatus(iStatus);
                }
            }, true);
            fd.setLocalPath(prefix_path + musicBean.getName());
            fd.startDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects iv_right to be non-null, since it is dereferenced straight away.
     */
    private void initRight() {
        // Width and height are still zero before layout, so the pivot is set in a posted runnable
        // to make the rotation turn about the icon's centre.
        iv_right.post(() -> {
            iv_right.setPivotX(iv_right.getWidth() / 2);
            iv_right.setPivotY(iv_right.getHeight() / 2);

        });

        iv_right.setOnClickListener(v -> {
            if (CommonUtils.checkInterceptBusy("1")) {
                return;
            }
            musicStatus = !musicStatus;
            musicAnimation(musicStatus);
        });
    }

    /**
     * Unlike initRight, this also sets visibility from musicBean and the starting icon from
     * musicStatus.
     */
    private void initRightSubmit() {
        if (iv_right_submit != null) {
            iv_right_submit.post(() -> {
                // Checked again because the field can be replaced with null before the posted
                // runnable runs.
                if (iv_right_submit != null) {
                    iv_right_submit.setPivotX(iv_right_submit.getWidth() / 2);
                    iv_right_submit.setPivotY(iv_right_submit.getHeight() / 2);
                }
            });

            iv_right_submit.setOnClickListener(v -> {
                if (CommonUtils.checkInterceptBusy("1")) {
                    return;
                }
                musicStatus = !musicStatus;
                musicAnimation(musicStatus);
            });
            if (musicBean == null) {
                iv_right_submit.setVisibility(View.GONE);
            } else {
                iv_right_submit.setVisibility(View.VISIBLE);
            }
            iv_right_submit.setImageResource(musicStatus ? R.drawable.ic_three_stone_music_on : R.drawable.ic_three_stone_music_off);
        }
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public ImageView getIv_right_submit() {
        return iv_right_submit;
    }

    public String getLoadPath() {
        return loadPath;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MusicBean getMusicBean() {
        return musicBean;
    }

    public String getPrefix_path() {
        return prefix_path;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Returns early on a null bean, an empty path, or a path equal to loadPath; loadPath is
     * updated before the player is built, so a later failure in this method does not lead to the
     * same path being reloaded on the next call.
     */
    public void initDownloadMusic() {
        try {
            if (musicBean == null) {
                return;
            }
            if (StringUtils2.isEmpty(musicBean.getPath())) {
                return;
            }
            if (loadPath.equals(musicBean.getPath())) {
                return;
            }
            loadPath = musicBean.getPath();
            // stop() can throw IllegalStateException when the old player is in a state that does
            // not allow it; catching it lets reset and release still run.
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            File file = new File(prefix_path + musicBean.getName());
            // No cached copy: the track is streamed from its path while downloadFile() writes the
            // cache for later loads.
            if (!file.exists()) {
                try {
                    mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback only starts for a non-finishing Activity context and when the
                        // stored preference still says play.
                        if ((mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
                            if (spPlay()) {
                                mediaPlayer.start();
                            }
                        }
                    }
                });
                downloadFile();
            } else {
                try {
                    mediaPlayer.setDataSource(mContext, Uri.fromFile(file));
                } catch (Exception e) {
                    // A cached file that cannot be opened is deleted, then the player falls back
                    // to the remote path and the download is started again.
                    e.printStackTrace();
                    try {
                        if (file.exists()){
                            file.delete();
                        }
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                    try {
                        mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
                        downloadFile();
                    } catch (Exception es) {
                        es.printStackTrace();
                    }
                }
                // If both data sources failed, prepareAsync throws on the idle player and the
                // outer catch swallows it.
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if ((mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
                            if (spPlay()) {
                                mediaPlayer.start();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMusicStatus() {
        return musicStatus;
    }

    /**
     * true starts playback, stores "1" and spins both icons; false pauses, stores "0" and resets
     * both icons to upright with the off image.
     */
    public void musicAnimation(boolean isRotation) {
        if (isRotation) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            setSpPlay("1");
            if (animation == null) {
                animation = new ValueAnimator();
                animation.setFloatValues(0.0f, 360.0f);
                animation.setInterpolator(new LinearInterpolator());
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (iv_right != null) {
                            // One animator drives both icons, so they always show the same angle.
                            iv_right.setRotation((Float) animation.getAnimatedValue());
                        }
                        if (iv_right_submit != null) {
                            iv_right_submit.setRotation((Float) animation.getAnimatedValue());
                        }
                    }
                });
                // A repeat count of -1 is ValueAnimator.INFINITE, so the icons turn one full 0 to
                // 360 degree cycle every 13 seconds until the animator is ended or cancelled.
                animation.setRepeatCount(-1);
                animation.setDuration(13000);
                animation.start();
            } else {
                // Returning here when the animator is already running also skips the icon image
                // updates below.
                if (animation.isRunning()) {
                    return;
                }
                animation.start();
            }
            if (iv_right != null) {
                iv_right.setImageResource(R.drawable.ic_three_stone_music_on);
            }
            if (iv_right_submit != null) {
                iv_right_submit.setImageResource(R.drawable.ic_three_stone_music_on);
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (animation != null) {
                animation.end();
                animation.cancel();
            }
            setSpPlay("0");
            if (iv_right_submit != null) {
                iv_right_submit.setRotation(0.0f);
                iv_right_submit.setImageResource(R.drawable.ic_three_stone_music_off);
            }
            if (iv_right != null) {
                iv_right.setRotation(0.0f);
                iv_right.setImageResource(R.drawable.ic_three_stone_music_off);
            }
        }
    }

    /**
     * Nulls the player and animator so later calls skip them and the next musicAnimation(true)
     * builds a new animator; loadPath is kept, so initDownloadMusic with the same path returns
     * without building a new player.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (animation != null) {
            animation.cancel();
            animation.end();
            animation = null;
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call a
     * completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //播放音乐失败
        if (what == -38) {
            return true;
        }
        if (musicBean == null) {
            return true;
        }
        if (StringUtils2.isEmpty(musicBean.getPath())) {
            return true;
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        // The replacement player gets no error listener, so errors from it do not come back into
        // this method.
        mediaPlayer = new MediaPlayer();
        try {
            // The cached copy is deleted and the path streamed; no download starts here, so the
            // cache is only refilled by a later initDownloadMusic call with a different loadPath.
            File file = new File(prefix_path + musicBean.getName());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if ((mContext instanceof Activity) && !((Activity) mContext).isFinishing()) {
                        if (spPlay()) {
                            mediaPlayer.start();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The animator is paused only while the toggle is on, so resume() can continue it from the
     * same angle.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (musicStatus) {
            if (animation != null && animation.isRunning()) {
                animation.pause();
            }
        }
    }

    /**
     * Does nothing while the toggle is off or no player exists; ValueAnimator.resume has no effect
     * on an animator that is not paused.
     */
    public void resume() {
        if (mediaPlayer != null) {
            if (musicStatus) {
                if (animation != null) {
                    animation.resume();
                }
                mediaPlayer.start();
            }
        }
    }

    /**
     * The argument must not be null, because initRight dereferences it.
     */
    public void setIv_right(ImageView iv_right) {
        this.iv_right = iv_right;
        initRight();
    }

    public void setIv_right_submit(ImageView iv_right_submit) {
        this.iv_right_submit = iv_right_submit;
        if (iv_right_submit != null) {
            initRightSubmit();
        }
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * A null bean hides both icons and forces the toggle off; musicAnimation(false) then also
     * stores "0" unless the busy check blocks it. A non-null bean only shows the icons, and
     * initDownloadMusic must still be called to load it.
     */
    public void setMusicBean(MusicBean musicBean) {
        this.musicBean = musicBean;
        if (musicBean == null) {
            if (iv_right != null) {
                iv_right.setVisibility(View.GONE);
            }
            if (iv_right_submit != null) {
                iv_right_submit.setVisibility(View.GONE);
            }
            musicStatus = false;
            musicAnimation(false);
        } else {
            if (iv_right != null) {
                iv_right.setVisibility(View.VISIBLE);
            }
            if (iv_right_submit != null) {
                iv_right_submit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets only the field; player, icons, animator and preference are left unchanged.
     */
    public void setMusicStatus(boolean musicStatus) {
        this.musicStatus = musicStatus;
    }

    public void setPrefix_path(String prefix_path) {
        this.prefix_path = prefix_path;
    }

    /**
     * The write is skipped while the busy check intercepts, so the stored value stays as it was.
     */
    public void setSpPlay(String play) {
        if (CommonUtils.checkInterceptBusy("0")) {
            return;
        }
        PreferenceManager2.getInstance().putString("common_KEY_THREE_STONE_PLAY", play);
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * An unset preference defaults to "1", so music plays unless it was switched off; while the
     * busy check intercepts, this reports false.
     */
    public boolean spPlay() {
        if (CommonUtils.checkInterceptBusy("0")) {
            return false;
        }
        String state = PreferenceManager2.getInstance().getString("common_KEY_THREE_STONE_PLAY", "1");
        return "1".equals(state);
    }
}
