/*
 * Shows a centered dialog that asks the user to confirm an audio room background. bindBackground
 * fills in the static image, the name, the title and up to two buttons from an AudioRoomBgBean.
 * When an animated background URL is present, it also creates a muted, looping AliListPlayer that
 * draws into a TextureView placed under the other children of the player container. The
 * TextureView listener attaches and releases a Surface as the texture appears and goes away, and
 * the prepared listener picks a scale mode from the video's aspect ratio before starting playback.
 * Button taps go through onClick, and dismiss releases the player.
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

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomBgBean;
import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.common.util.AppStorage;

import java.util.List;

public class LiveAudioRoomBgConfrimDialog extends BaseDialog {

    private View playerView;
    private TextureView textureView;
    private AliListPlayer player;
    private Surface surface;
    private RelativeLayout playerContainer;

    private ImageView bgImage;
    private TextView nameText;
    private TextView titleText;
    private TextView leftButton;
    private TextView confirmButton;

    private CommonRoundFrameLayout roundLayout;

    /**
     * The empty default keeps preparePlayer a no-op until bindBackground stores a URL.
     */
    private String videoUrl = "";

    public LiveAudioRoomBgConfrimDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(2131493728, null);
        initViews();
    }

    /**
     * Needs initPlayer to have run first, since it uses both playerView and player. Inserting at
     * index 0 keeps the video below the container's other children. The URL is passed as both
     * arguments of addUrl and is also set as the UrlSource before prepare.
     */
    private void preparePlayer() {
        if (StringUtils2.isEmpty(videoUrl)) {
            return;
        }
        playerContainer.addView(playerView, 0);
        player.addUrl(videoUrl,videoUrl);

        UrlSource source = new UrlSource();
        source.setUri(videoUrl);
        player.setDataSource(source);
        player.prepare();

    }

    private void initPlayer() {
        playerView = View.inflate(context, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                // The player is created just after this listener is set, so by the time the
                // texture is available the Surface can normally be attached and the current frame
                // redrawn.
                surface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setSurface(surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The player is detached before the Surface is released. Returning true tells
                // TextureView that it may release the SurfaceTexture itself.
                if (player != null) {
                    player.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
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
        // Volume 0 mutes the looping preview; autoplay still lets it start once prepared.
        player.setVolume(0);

        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        // Caching is capped at 1000 seconds per item and 2048 MB in total, under the app's video
        // cache path.
        cacheConfig.mMaxDurationS = 1000;
        cacheConfig.mDir = AppStorage.getInstance().getVideoCachePath();
        cacheConfig.mMaxSizeMB = 2048;
        player.setCacheConfig(cacheConfig);

        player.setVideoBackgroundColor(Color.TRANSPARENT);

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Only the track whose definition matches VideoQuality.PLAY sets the scale mode.
                // For example, 720x1280 gives a ratio of 0.5625, below 0.6, so the video fills the
                // view; 1280x720 gives 1.78 and fits. If no track matches, the scale mode is left
                // as it was, and start still runs.
                for (TrackInfo trackInfo : player.getMediaInfo().getTrackInfos()) {
                    if(!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        continue;
                    }
                    float ratio = (float) trackInfo.getVideoWidth() / trackInfo.getVideoHeight();
                    if(ratio < .6f) {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    break;
                }
                player.start();
            }
        });

    }

    private void initViews() {
        bgImage = contentView.findViewById(R.id.bg_image);
        playerContainer = contentView.findViewById(R.id.bg_player_view_container);
        nameText = contentView.findViewById(R.id.name_tv);
        titleText = contentView.findViewById(R.id.title_tv);
        leftButton = contentView.findViewById(R.id.left_btn);
        confirmButton = contentView.findViewById(R.id.confirm_btn);


        roundLayout = contentView.findViewById(R.id.crfl_root);
        roundLayout.setRadius(DensityUtils.dp2px(context, 10));

        // Both buttons send their clicks to this dialog's onClick, which acts on their tags.
        leftButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        ViewHelper.getInstance().applyToView(contentView);
    }

    /**
     * A null bean leaves every view as inflated. With one button, the left button is hidden and
     * the confirm button takes the first entry. With two or more, the first goes to the left
     * button and the second to the confirm button, and any further entries are ignored.
     */
    public void bindBackground(AudioRoomBgBean bgBean) {
        if (bgBean != null) {
            ImageLoader.getInstance().loadImage(context, bgBean.getB_bg(), bgImage, 0);
            nameText.setText(bgBean.getName());

            if (StringUtils2.isNotEmpty(bgBean.getSvga_bg())) {
                videoUrl = bgBean.getSvga_bg();
                initPlayer();
                preparePlayer();
            }

            if (bgBean.getComfirm_popo() != null) {

                titleText.setText(bgBean.getComfirm_popo().getTitle());
                if (CollectionUtils.isNotEmpty(bgBean.getComfirm_popo().getButton_list())) {
                    List<AudioRoomButtonList> button_list = bgBean.getComfirm_popo().getButton_list();
                    if (button_list.size() == 1) {
                        leftButton.setVisibility(View.GONE);
                        confirmButton.setText(button_list.get(0).getText());
                        confirmButton.setTag(button_list.get(0).getTag());

                    } else if (button_list.size() > 1) {
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setText(button_list.get(0).getText());
                        leftButton.setTag(button_list.get(0).getTag());

                        confirmButton.setText(button_list.get(1).getText());
                        confirmButton.setTag(button_list.get(1).getTag());
                    }
                }
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // player stays null when no video URL was bound, so only dialogs that built a player
        // release one.
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on a view whose tag is not a String goes no further than super.onClick. A tag
        // starting with the confirm prefix reports code 0 with no data to the listener. Every
        // String-tagged tap then closes the dialog.
        super.onClick(view);
        if (view.getTag() instanceof String) {
            if (((String) view.getTag()).startsWith("obdario://tag_confirm")) {
                if (this.listener != null) {
                    this.listener.onResultWithData(0, null);
                }
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content spans the full screen width and wraps its height, while window gravity keeps
        // it centered.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
