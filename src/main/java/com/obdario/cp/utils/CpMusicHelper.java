/*
 * Plays looping background music for a MusicBean and uses the iv_right image as a toggle that
 * spins while music is on. initDownloadMusic prefers a cached file at prefix_path plus the music
 * name; otherwise it streams the remote path and downloads that file for later calls. The on/off
 * choice is saved per user through setSpPlay and read back by spPlay. The prepared callbacks use
 * that saved choice to decide whether to start. setmContext and setPrefix_path must be called
 * before initDownloadMusic, and setIv_right before the icon reacts. onError rebuilds the player
 * from the remote path, and onDestroy releases the player and the animator.
 */
package com.obdario.cp.utils;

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
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.qrcode.QrCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.result.CpHomeDataResult;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

public class CpMusicHelper implements MediaPlayer.OnErrorListener, Serializable {

    private Context mContext;

    private String prefix_path;

    private CpHomeDataResult.MusicBean musicBean;

    private ImageView iv_right;

    private MediaPlayer mediaPlayer;

    /**
     * Path last given to a player; it starts as "", so the first initDownloadMusic call always
     * builds a player.
     */
    private String loadPath = "";

    private ValueAnimator animation;

    //播放状态
    private boolean musicStatus = spPlay();

    public ImageView getIv_right() {
        return iv_right;
    }

    public String getLoadPath() {
        return loadPath;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public CpHomeDataResult.MusicBean getMusicBean() {
        return musicBean;
    }

    public String getPrefix_path() {
        return prefix_path;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * 下载音乐到本地
     */
    private void downloadFile() {
        try {
            if (musicBean == null) {
                return;
            }
            // The callback overrides only call super, so download progress and results are not
            // handled here.
            FileDownloader fileDownloader = new FileDownloader(musicBean.getPath(), new QrCallback() {

                @Override
                public void onData(String data) throws IOException {
                    super.onData(data);
                }

                @Override
                public void onCount(int total) {
                    super.onCount(total);
                }

                @Override
                public void onEvent(String data, int tag) {
                    super.onEvent(data, tag);
                }

                @Override
                public void onStatus(int status) {
                    super.onStatus(status);
                }
            }, true);
            // This is the same file that initDownloadMusic checks for, so a finished download is
            // used on the next player build.
            fileDownloader.setLocalPath(prefix_path + musicBean.getName());
            fileDownloader.startDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initRight() {
        // post waits until the view is laid out, so width and height are measured and the rotation
        // turns about the centre.
        iv_right.post(() -> {
            iv_right.setPivotX(iv_right.getWidth() / 2);
            iv_right.setPivotY(iv_right.getHeight() / 2);
        });
        iv_right.setOnClickListener(view -> {
            // When checkInterceptBusy("1") is true the tap is ignored; otherwise it flips the
            // state and applies it, which also saves the preference.
            if (CommonUtils.checkInterceptBusy("1")) return;
            musicStatus = !musicStatus;
            musicAnimation(musicStatus);
        });
    }

    public void initDownloadMusic() {
        try {
            if (musicBean == null) {
                return;
            }
            if (StringUtils2.isEmpty2(musicBean.getPath())) {
                return;
            }
            // Same path as last time means the current player is kept and the song does not
            // restart.
            if (loadPath.equals(musicBean.getPath())) {
                return;
            }
            loadPath = musicBean.getPath();
            // The previous player is stopped and released before a new one replaces it; stop can
            // throw in some states, so it is caught separately.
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
            // With no cached copy, the player streams the remote path while downloadFile fetches
            // the file for next time.
            if (!file.exists()) {
                try {
                    mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        // Playback starts on its own only when mContext is an Activity that is not
                        // finishing and the saved preference is on.
                        if (mContext instanceof Activity) {
                            if (((Activity) mContext).isFinishing()) {
                            } else {
                                if (spPlay()) {
                                    mediaPlayer.start();
                                }
                            }
                        }
                    }
                });
                downloadFile();
            } else {
                try {
                    // If the cached file cannot be used as a source, it is deleted and the remote
                    // path is used instead, with a new download.
                    mediaPlayer.setDataSource(mContext, Uri.fromFile(file));
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    try {
                        mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
                        downloadFile();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        if (mContext instanceof Activity) {
                            if (((Activity) mContext).isFinishing()) {
                            } else {
                                if (spPlay()) {
                                    mediaPlayer.start();
                                }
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

    public void musicAnimation(boolean isPlay) {
        if (isPlay) {
            // Start is called only if the player is not already playing.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            setSpPlay("1");
            // The animator is built once: 0 to 360 degrees, linear, repeating forever over 13000
            // ms, which makes one full turn every 13 seconds.
            if (animation == null) {
                animation = new ValueAnimator();
                animation.setFloatValues(0f, 360f);
                animation.setInterpolator(new LinearInterpolator());
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (iv_right != null) {
                            iv_right.setRotation((float) animation.getAnimatedValue());
                        }
                    }
                });
                animation.setRepeatCount(-1);
                animation.setDuration(13000);
                animation.start();
            } else if (animation.isRunning()) {
                return;
            } else {
                animation.start();
            }
            if (iv_right != null) {
                iv_right.setImageResource(R.drawable.cp_music_on);
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // The rotation is reset to 0 below, so the icon comes to rest upright.
            if (animation != null) {
                animation.end();
                animation.cancel();
            }
            setSpPlay("0");
            if (iv_right != null) {
                iv_right.setRotation(0);
                iv_right.setImageResource(R.drawable.cp_music_close);
            }
        }
    }


    /**
     * 停止播放音乐
     */
    public void onDestroy() {
        // After this, the player and animator are null, so musicAnimation, pause and resume skip
        // them; loadPath is kept, so initDownloadMusic with the same path returns early.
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

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so no completion callback
        // follows; when what is -38 or there is no path, nothing is rebuilt.
        if (what == -38 || musicBean == null || StringUtils2.isEmpty2(musicBean.getPath())) {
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
        mediaPlayer = new MediaPlayer();
        try {
            // The cached file is deleted and the new player streams the remote path; no new
            // download is started here.
            File file = new File(prefix_path + musicBean.getName());
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(musicBean.getPath()));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    if (mContext instanceof Activity) {
                        if (((Activity) mContext).isFinishing()) {
                        } else {
                            if (spPlay()) {
                                mediaPlayer.start();
                            }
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
     * 暂停音乐
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The player is paused whatever its state, but the spin is paused only while music is
        // switched on.
        if (musicStatus) {
            if (animation != null && animation.isRunning()) {
                animation.pause();
            }
        }
    }

    /**
     * 播放音乐
     */
    public void resume() {
        // Nothing resumes when the user has switched music off, so a pause and resume pair keeps
        // it off.
        if (mediaPlayer == null || !musicStatus) {
            return;
        }
        if (animation != null) {
            animation.resume();
        }
        mediaPlayer.start();
    }

    public void setIv_right(ImageView iv_right) {
        // Each call installs the pivot and click handling on the given view.
        this.iv_right = iv_right;
        initRight();
    }

    public void setLoadPath(String loadPath) {
        this.loadPath = loadPath;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * 设置背景音乐
     */
    public void setMusicBean(CpHomeDataResult.MusicBean musicBean) {
        this.musicBean = musicBean;
        // A null bean hides the toggle and forces the off state; musicAnimation(false) also writes
        // "0", so the saved preference for this user becomes off.
        if (musicBean == null) {
            if (iv_right != null) {
                iv_right.setVisibility(View.GONE);
            }
            musicStatus = false;
            musicAnimation(false);
        } else {
            if (iv_right != null) {
                iv_right.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMusicStatus(boolean musicStatus) {
        this.musicStatus = musicStatus;
    }

    public void setPrefix_path(String prefix_path) {
        this.prefix_path = prefix_path;
    }


    /**
     * 设置音乐播放信息状态
     */
    public void setSpPlay(String serviceLogic) {
        // While checkInterceptBusy("0") is true, nothing is written.
        if (CommonUtils.checkInterceptBusy("0")) {
            return;
        }
        // The key is per user; for example, user id 42 gives "cp_KEY_CP_MUSIC_PLAY42".
        String key = "cp_KEY_CP_MUSIC_PLAY" + ApplicationBase.getUserInfo().getUserid();

        PreferenceManager2.getInstance().putString(key, serviceLogic);
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 获取是否播放背景音乐
     */
    public boolean spPlay() {
        // While intercepted, this reports off, so prepared players do not start.
        if (CommonUtils.checkInterceptBusy("0")) {
            return false;
        }

        String key = "cp_KEY_CP_MUSIC_PLAY" + ApplicationBase.getUserInfo().getUserid();

        // A missing value defaults to "1", so music plays until the user turns it off; any value
        // other than "1" counts as off.
        return "1".equals(PreferenceManager2.getInstance().getString(key, "1"));
    }
}
