/*
 * Plays a two-stage sale-end video sequence and then reports completion. Stage 0 plays a
 * downloaded auction video; stage 1 plays a success video picked by relation level, falling back
 * to a generic one. The GiftVideoView end and error listeners advance from stage 0 to 1 and, after
 * stage 1, call the callback with (0, null); the start listener reveals and starts the auction
 * overlay only in stage 1. setAnimationBean and setFastCallBack should be called before
 * playStage(0), since stage 1 and the end delay read the stored level and random key. The static
 * playing flag is only cleared here, on detach.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.giftplayer.AlphaMode;
import com.rensavio.obdario.commonlibrary.view.giftplayer.GiftVideoView;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomRelationLevelConfigBean;
import com.obdario.audioroom.model.AudioRoomSaleEndCmdBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 声音房 售出结束动画
 */
public class AudioRoomSaleEndAnimationView extends FrameLayout {
    /**
     * Tells the shared video listeners which video is loaded; set just before each
     * setVideoFromFile.
     */
    private int playStage = 0;// 播放阶段

    /**
     * 是否播放中
     */
    public static boolean playing;
    private GiftVideoView giftVideoView;
    private ResultCallback callback;
    private String level;
    private AuctionSuccessAnimaView auctionView;
    private String randomKey;

    public AudioRoomSaleEndAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRoomSaleEndAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRoomSaleEndAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.audio_room_sale_success_animation_view, this);
        initViews();
    }

    private void initViews() {
        auctionView = findViewById(R.id.animaView);
        giftVideoView = findViewById(R.id.giftSVGAImageView);
        giftVideoView.setAlphaMode(AlphaMode.LeftAlphaRightColor);
        giftVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // An error in stage 0 still moves on to stage 1; an error in stage 1 reports
                // completion as success does.
                if (playStage == 0) {
                    playStage(1);
                } else {
                    if (callback != null) {
                        callback.callback(0, null);
                    }
                }
                return false;
            }
        });
        giftVideoView.setOnVideoStartedListener(new GiftVideoView.OnVideoStartedListener() {
            @Override
            public void onVideoStarted() {
                // The overlay is shown only when the stage 1 video starts; stage 0 keeps it
                // hidden.
                if (playStage == 1) {
                    auctionView.setVisibility(View.VISIBLE);
                    auctionView.startAnimation();
                }
            }
        });
        giftVideoView.setOnVideoEndedListener(new GiftVideoView.OnVideoEndedListener() {
            @Override
            public void onVideoEnded() {
                // The end of stage 0 chains into stage 1; the end of stage 1 finishes the
                // sequence.
                if (playStage == 0) {
                    playStage(1);
                } else {
                    if (StringUtils2.isNotEmpty(randomKey)) {
                        // 有随机key时延迟1秒再回调
                        postDelayed(() -> {
                            if (callback != null) {
                                callback.callback(0, null);
                            }
                        }, 1000);
                    } else {
                        if (callback != null) {
                            callback.callback(0, null);
                        }
                    }
                }
            }
        });

    }

    /**
     * 播放过程
     * 0.播放拍卖动画
     * 1.播放按关系等级配置的成功动画
     *
     * @param playStage 播放阶段
     */
    public void playStage(int playStage) {
        // A missing auction file skips straight to stage 1.
        if (playStage == 0) {
            File file = ResourceDownloadManager.getInstance().getFile("audio_room_sale_auction");
            if (file != null && file.exists()) {
                // Set before loading so the listeners fired by this video see stage 0.
                this.playStage = 0;
                auctionView.setVisibility(GONE);
                giftVideoView.setVideoFromFile(file);
            } else {
                // 文件不存在时继续下一步
                playStage(1);
            }
        } else {
            // Picks the first config whose level equals the stored level, a null level being
            // matched as an empty string.
            AudioRoomRelationLevelConfigBean afterBeanBean = null;
            List<AudioRoomRelationLevelConfigBean> levelConfigBeans = ApplicationBase.getAfterBean().getRelation_level_list();
            if (CollectionUtils.isNotEmpty(levelConfigBeans)) {
                for (AudioRoomRelationLevelConfigBean bean :
                        levelConfigBeans) {
                    if (StringUtils2.nullToEmpty(level).equals(bean.getLevel())) {
                        afterBeanBean = bean;
                        break;
                    }
                }
            }
            File file = null;
            // Falls back to the generic success file when no config matches, its
            // end_animation_level is empty, or the manager returns null; a non-null file that does
            // not exist does not fall back.
            if (afterBeanBean != null && StringUtils2.isNotEmpty(afterBeanBean.getEnd_animation_level())) {
                file = ResourceDownloadManager.getInstance().getFile(afterBeanBean.getEnd_animation_level());
            }
            if (file == null) {
                file = ResourceDownloadManager.getInstance().getFile("audio_room_sale_success");
            }
            if (file != null && file.exists()) {
                this.playStage = 1;
                giftVideoView.setVideoFromFile(file);
            } else {
                // With no playable file the sequence ends at once and the overlay is never shown.
                if (callback != null) {
                    callback.callback(0, null);
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playing = false;
    }

    /**
     * Stores the level and random key used later by stage 1 and by the end delay.
     */
    public void setAnimationBean(AudioRoomSaleEndCmdBean.WitnessAnimationBean animationBean) {
        auctionView.setData(animationBean);
        this.level = animationBean.getLevel();
        this.randomKey = animationBean.getRandom_key();
    }

    public void setFastCallBack(ResultCallback callback) {
        this.callback = callback;
    }
}
