/*
 * Plays a muted, looping video inside the transparent window of a crop mask and hands the video
 * path back when the user confirms. onCreate builds the views, and initView calls initPlay, which
 * creates the list player and registers the TextureView surface callbacks; only after that does
 * onCreate set the data source and prepare. Each time the mask reports its window rectangle, the
 * TextureView is moved and resized over it and made visible. The Surface and the player are shared
 * by the surface callbacks and onDestroy, and both detach the surface from the player before
 * releasing it.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.user.AppPaths;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.luck.picture.lib.widget.VideoMaskView;

import java.util.Calendar;

public class AudioRoomVideoPlayActivity extends PictureBaseActivity implements View.OnClickListener {

    private ImageView iv_left;
    private ImageView iv_play;
    private TextView tv_title;
    private RelativeLayout rel_commontitleView;
    private TextView tv_right;
    private ImageView iv_right;
    private VideoMaskView overlay_view;
    private TextureView mTextureView;
    private String video_path = "";
    private Surface mSurface;
    //播放器角色
    private AliListPlayer mListPlayer;

    /**
     * Does nothing when the view or rect is missing or the parent is not a ViewGroup. The work is
     * posted to the parent so window positions are read after layout has run.
     */
    private void adjustTextureViewToTransparentRect(final RectF transparentRect) {
        if (mTextureView == null || transparentRect == null) {
            return;
        }
        ViewParent parent = mTextureView.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parentView = (ViewGroup) parent;
        parentView.post(new Runnable() {
            @Override
            public void run() {
                // 1. 获取透明框在窗口中的绝对坐标
                int[] overlayLocation = new int[2];
                overlay_view.getLocationInWindow(overlayLocation);

                // 2. 获取parentView在窗口中的绝对坐标（用于换算相对坐标）
                int[] parentLocation = new int[2];
                parentView.getLocationInWindow(parentLocation);

                // 3. 计算透明框相对于parentView的坐标（因为TextureView的布局是相对于parentView的）
                int left = (int) (transparentRect.left + overlayLocation[0] - parentLocation[0]);
                int top = (int) (transparentRect.top + overlayLocation[1] - parentLocation[1]);
                // Casting to int drops fractional pixels, so a 300.7-wide rect gives a width of
                // 300.
                int width = (int) transparentRect.width();
                int height = (int) transparentRect.height();

                // 4. 更新TextureView的布局参数
                updateTextureViewLayout(left, top, width, height);
            }
        });
    }

    /**
     * 获取缓存视频的地址
     */
    private String getCacheFileVideo() {
        // Calendar.MONTH is zero-based, hence the +1. Day and month are zero-padded, so March 7
        // gives "03" and "07".
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String mon = String.valueOf(month);
        String da = String.valueOf(day);
        if (month < 10) {
            mon = "0" + month;
        }
        if (day < 10) {
            da = "0" + day;
        }
        // year is an int but mon is a String, so + concatenates instead of adding, e.g. 2024 +
        // "03" + "07" gives "20240307".
        String date = year + mon + da;
        String videoPath = AppPaths.videoDir + "/" + date;
        return videoPath;
    }

    /**
     * 初始化播放角色
     */
    private void initPlay() {
        // The listener is registered before the player exists, so each callback checks mListPlayer
        // for null; the surface is attached once the texture is available, and redraw repaints the
        // current frame on it.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                if (mListPlayer != null) {
                    mListPlayer.setSurface(mSurface);
                    mListPlayer.redraw();
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (mListPlayer != null) {
                    mListPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the Surface is released so it never renders into a
                // released surface. Returning true lets the TextureView release its SurfaceTexture
                // itself.
                if (mListPlayer != null) {
                    mListPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        mListPlayer = AliPlayerFactory.createAliListPlayer(this);

        PlayerConfig config = mListPlayer.getConfig();
        config.mClearFrameWhenStop = true;
        mListPlayer.setConfig(config);

        // The preview loops, starts on its own once prepared and plays with volume 0.
        mListPlayer.setLoop(true);
        mListPlayer.setAutoPlay(true);
        mListPlayer.setVolume(0);
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长。超过此长度则不缓存
        cacheConfig.mMaxDurationS = 1000;
        //缓存目录的位置
        cacheConfig.mDir = getCacheFileVideo();
        // Caps the whole cache at 2048 MB, in the date-named folder built above.
        cacheConfig.mMaxSizeMB = 2048;

        mListPlayer.setCacheConfig(cacheConfig);
        mListPlayer.setVideoBackgroundColor(Color.TRANSPARENT);
        // Aspect fill makes the video cover the whole crop window, trimming whatever overflows the
        // frame.
        mListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        mListPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mListPlayer.start();
            }
        });
    }

    /**
     * Must run before onCreate touches mListPlayer, because the player is created by the initPlay
     * call at its end.
     */
    private void initView() {


        iv_right = findViewById(R.id.iv_right);
        tv_right = findViewById(R.id.tv_right);
        overlay_view = findViewById(R.id.mask_view);
        iv_left = findViewById(R.id.iv_left);
        iv_play = findViewById(R.id.iv_play);
        tv_title = findViewById(R.id.tv_title);
        rel_commontitleView = findViewById(R.id.rel_commontitleView);
        mTextureView = findViewById(R.id.video_textureview);
        iv_right.setImageResource(R.drawable.ms_top_white_delete_icon_n);
        tv_right.setTextColor(getResources().getColor(R.color.white));
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.drawable.common_selector_return_icon_white);
        rel_commontitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_c_333333));
        tv_title.setTextColor(ContextCompat.getColor(this, R.color.white));
        iv_left.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        // Kept hidden until the mask reports a rectangle, so the video never appears at its
        // default layout position.
        mTextureView.setVisibility(View.GONE);

        overlay_view.setOnTransparentRectChangedListener(new VideoMaskView.OnTransparentRectChangedListener() {
            @Override
            public void onTransparentRectChanged(RectF rect) {
                // 透明框位置变化时，调整TextureView到透明框的位置
                adjustTextureViewToTransparentRect(rect);
            }
        });

        initPlay();

    }

    /**
     * The cast requires the TextureView's layout params to be RelativeLayout params. The margins
     * are offsets from the parent's top-left corner, as computed in
     * adjustTextureViewToTransparentRect.
     */
    private void updateTextureViewLayout(int left, int top, int width, int height) {
        // 重点：RelativeLayout的LayoutParams继承自MarginLayoutParams，边距设置才有效
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTextureView.getLayoutParams();

        // 设置宽高
        params.width = width;
        params.height = height;

        // 设置左上边距（相对于parentView的位置）
        params.leftMargin = left;
        params.topMargin = top;


        // 应用布局参数
        mTextureView.setLayoutParams(params);
        mTextureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Back closes without setting a result. The play icon is only hidden. tv_right returns
        // video_path with RESULT_OK. iv_right has no branch, so clicking it does nothing.
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_play) {
            iv_play.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_right) {
            Intent intent = new Intent();
            intent.putExtra("video_path", video_path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_room_video_play);
        setRootViewFitsSystemWindows(false);
        BarHeightUtils.setTransparentStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        initView();
        // The crop ratio defaults to 3:4 when the extras are absent.
        int cropRatioX = getIntent().getIntExtra("com.yalantis.ucrop.AspectRatioX", 3);
        int cropRatioY = getIntent().getIntExtra("com.yalantis.ucrop.AspectRatioY", 4);
        overlay_view.setAspectRatio(cropRatioX, cropRatioY);//设置裁剪比例
        video_path = getIntent().getStringExtra("video_path");
        // The path is added to the list under a uid equal to the path itself, and is also set as
        // the direct UrlSource. prepare then leads to onPrepared, which starts playback.
        mListPlayer.addUrl(video_path, video_path);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(video_path);
        mListPlayer.setDataSource(urlSource);
        mListPlayer.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The surface is detached and the player released before the Surface is released, the same
        // order used in onSurfaceTextureDestroyed.
        if (mListPlayer != null) {
            mListPlayer.setSurface(null);
            mListPlayer.release();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }
}
