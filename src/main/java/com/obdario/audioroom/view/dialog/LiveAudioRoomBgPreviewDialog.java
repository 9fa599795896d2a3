/*
 * Shows a bottom dialog that previews a room background: a cover image and title, plus an optional
 * muted, looping video played by an Aliyun list player into a TextureView. showPreview drives the
 * flow. For a non-empty video URL it tears down any earlier player, builds a new one with
 * initPlayer, and then startPlayback inserts the player view and prepares the source. The texture
 * listener connects the player to a drawing surface, the prepared listener picks a scale mode and
 * starts playback, and dismiss releases the player and removes its view.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.luck.picture.lib.R;
import com.obdario.common.util.AppStorage;

public class LiveAudioRoomBgPreviewDialog extends BaseDialog {
    private ImageView coverImage;
    private RelativeLayout playerContainer;
    private AliListPlayer player;
    /**
     * Created when the texture becomes available and released when the texture is destroyed; it
     * may be null while the player exists.
     */
    private Surface surface;
    private View playerView;
    private TextureView textureView;
    private TextView titleText;
    /**
     * Holds the last non-empty URL passed to showPreview. An empty argument leaves it unchanged.
     */
    private String videoUrl = "";

    public LiveAudioRoomBgPreviewDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        // Views are inflated and bound in the constructor, so showPreview can be called before the
        // dialog is shown.
        contentView = LayoutInflater.from(context).inflate(2131493729, null);
        bindViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content spans the full screen width and wraps its height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void bindViews() {
        coverImage = contentView.findViewById(R.id.background_image);
        playerContainer = contentView.findViewById(R.id.layout_player);
        titleText = contentView.findViewById(R.id.bg_title);
        ViewGroup viewGroup = contentView.findViewById(R.id.commonview_bg);
        // Taps on the background dismiss the dialog. The empty listeners on the cover and title
        // absorb their taps, so tapping them does not close it.
        viewGroup.setOnClickListener(o -> dismiss());
        coverImage.setOnClickListener(o -> {});
        titleText.setOnClickListener(o -> {});
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Playback resources are freed after every dismissal, so reopening needs another
        // showPreview call with a video URL.
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            // The surface is detached before release so the player stops drawing into it.
            player.setSurface(null);
            player.release();
            player = null;
        }
        if (playerView != null) {
            playerContainer.removeView(playerView);
            playerView = null;
        }
    }

    public void showPreview(String coverUrl, String title, String videoUrl) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, coverUrl, coverImage, 0);
        titleText.setText(title);
        // With an empty video URL only the cover and title change, and any player already running
        // keeps playing.
        if (StringUtils2.isNotEmpty(videoUrl)) {
            this.videoUrl = videoUrl;
            releasePlayer();
            initPlayer();
            startPlayback();
        }
    }

    private void startPlayback() {
        if (StringUtils2.isEmpty(videoUrl)) {
            return;
        }
        // Index 0 puts the video view first in drawing order, beneath the container's other
        // children.
        playerContainer.addView(playerView, 0);
        player.addUrl(videoUrl, videoUrl);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        player.setDataSource(urlSource);
        player.prepare();
    }

    private void initPlayer() {
        playerView = View.inflate(context, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.video_textureview);
        // The listener is set before the player exists, and the texture may become available at
        // any later point, so each callback checks player for null.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setSurface(surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // Surface wrapper is released here.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        player = AliPlayerFactory.createAliListPlayer(context);
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;
        player.setConfig(config);
        player.setLoop(true);
        player.setAutoPlay(true);
        // Volume 0 keeps the preview silent, and looping with auto-play keeps it running until
        // dismissal.
        player.setVolume(0);

        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 1000;
        cacheConfig.mDir = AppStorage.getInstance().getVideoCachePath();
        cacheConfig.mMaxSizeMB = 2048;
        player.setCacheConfig(cacheConfig);
        player.setVideoBackgroundColor(Color.TRANSPARENT);

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Uses the first track whose definition equals the PLAY quality value. For
                // example, 720 by 1280 gives a ratio of 0.5625 and fills the view, while 1080 by
                // 1080 gives 1.0 and fits the whole frame.
                for (TrackInfo trackInfo : player.getMediaInfo().getTrackInfos()) {
                    if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        float videoWidth = trackInfo.getVideoWidth();
                        float videoHeight = trackInfo.getVideoHeight();
                        //宽高比小于0.6时铺满显示，否则完整显示
                        float ratio = videoWidth / videoHeight;
                        if (ratio < 0.6f) {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);

                        } else {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

                        }
                        break;
                    }
                }
                // Playback starts even when no track matched, leaving the scale mode at its
                // default.
                player.start();
            }
        });
    }
}
