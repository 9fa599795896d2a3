/*
 * Draws one seat of an audio room PK view: an empty seat with placeholder text or an apply prompt,
 * or an occupied seat with avatar, frame, nickname, gold count, labels and mic state. It also
 * plays per-user effects: a voice-activity SVGA, an emoji SVGA and a queue of gift icons that fly
 * onto the avatar with a glow. Callers set the host, pk and room id first, then call setUserInfo,
 * which stores the seat bean and redraws it through refreshView. Gift, emoji and voice events
 * reach every seat, and each seat acts only when the event's user id matches its own. giftQueue
 * and the animating flag ensure that only one gift animation runs at a time.
 */
package com.obdario.audioroom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomPkData;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicListDialog;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.audioroom.task.AudioRoomMicListFetchTask;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.opensource.svgaplayer.SVGACallback;
import com.rensavio.android.sdk.net.NetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomPkInsideUserView extends FrameLayout {

    private ImageView applyAvatarView;
    private View applyLayout;
    private TextView applyTextView;
    private TextView goldNumView;
    private TextView nicknameView;
    private TextView labelView;
    private TextView positionNameView;
    private TextView controlView;
    private ImageView micStatusView;

    private View avatarContainer;
    private RensaVioSVGAImageView vadSvgaView;
    private RensaVioSVGAImageView emojiSvgaView;
    private AvatarFrameLoadView avatarFrameView;
    private View inviteView;
    private View emptySeatView;

    /**
     * host and pk are read when the seat is redrawn, and pk is also read when gifts arrive. Their
     * setters do not redraw, so call them before setUserInfo for the change to show.
     */
    private boolean host = false;
    private boolean pk = false;
    private String roomId;


    /**
     * 礼物动画
     */
    private ImageView giftImageView;

    private View      glowView;

    /**
     * FIFO of gifts waiting to animate; playNextGift takes the gift at index 0. The queue is
     * cleared when the seat becomes empty or when join data is missing at play time.
     */
    private List<Gift> giftQueue = new ArrayList<>();
    /**
     * Set when a gift is taken off the queue. Cleared when its fade sequence ends or is cancelled,
     * or when its image cannot be loaded. While it is true, playNextGift returns at once.
     */
    private boolean    animating = false;

    /**
     * Stays null until the first non-null setUserInfo. Public entry points check it for null;
     * refreshView and requestMicList depend on their callers having already set it.
     */
    private CommonAudioRoomUserBean   userInfo;
    private RoomUserClickListener     callback;

    public LiveAudioRoomPkInsideUserView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomPkInsideUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomPkInsideUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 申请麦位
     */
    private boolean requestMicList() {
        // An empty user id marks an empty seat. For an occupied seat the method returns false, so
        // the click handler falls through to onItemClick.
        if (StringUtil.isEmpty(userInfo.getUserid())) {
            // If the controller takes the seat directly, the click is handled and no list is
            // fetched.
            if (LiveAudioRoomController.getInstance().tryTakeMic(userInfo.getPosition())) {
                return true;
            }

            // Without record-audio permission it routes to the permission screen and stops; the
            // user has to tap again after granting.
            if (!PermissionUtils.hasPermission(ApplicationBase.instance, android.Manifest.permission.RECORD_AUDIO)) {
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", android.Manifest.permission.RECORD_AUDIO).navigation();
                return true;
            }
            // Starts the fetch asynchronously. The method returns true right after startTask,
            // before any result exists, so the result is handled only inside the callback.
            new AudioRoomMicListFetchTask(new AsyncTaskCallback<AudioRoomGetMicListBean>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomGetMicListBean result) {
                    // The view's context may be gone by the time the network result arrives, so
                    // the result is dropped.
                    if (DeviceHelper.isContextInvalid(getContext())) {
                        return;
                    }
                    // When mike_model is "1" and the button tag is an apply link, the link is
                    // handed to the link handler and the dialog is not shown.
                    if ("1".equals(result.getData().getMike_model())
                            && StringUtil.isNotEmpty(result.getData().getButton_tag())
                            && result.getData().getButton_tag().startsWith("obdario://audio_room_mic_apply")) {
                        ConfigResponseParser.handleLink(result.getData().getButton_tag(), getContext());
                        return;
                    }
                    // Otherwise the mic-list dialog is bound to this room and this seat's
                    // position, with the last flag passed as true.
                    LiveAudioRoomMicListDialog dialog = new LiveAudioRoomMicListDialog(getContext());
                    dialog.bindData(result, roomId, userInfo.getPosition(), true);
                    dialog.show();
                }

                @Override
                public void doAfterAscTaskError(NetResult error) {
                    ToastUtils.show(error.getMessage());
                }
            },roomId, userInfo.getPosition()).startTask();
            return true;
        }
        return false;
    }

    private void initView(Context context) {
        // Inflates the seat layout into this view; every findViewById below depends on ids in that
        // layout.
        View view = LayoutInflater.from(context).inflate(2131495277,this,true);

        applyAvatarView = view.findViewById(2131298631);
        applyLayout     = view.findViewById(2131302786);
        applyTextView   = view.findViewById(2131304370);
        goldNumView = view.findViewById(2131305371);
        micStatusView = view.findViewById(2131299104);
        nicknameView = view.findViewById(2131305374);
        labelView = view.findViewById(2131305380);
        positionNameView = view.findViewById(2131304891);
        controlView = view.findViewById(2131305381);

        avatarContainer = view.findViewById(2131302820);
        vadSvgaView = view.findViewById(2131298662);
        // The voice effect plays two loops and keeps its last frame after stopping. Its visibility
        // is switched in showVadEffect and by its finish callback.
        vadSvgaView.setLoops(2);
        vadSvgaView.setClearsAfterStop(false);
        vadSvgaView.setInterceptDetachedFromWindow(true);

        emojiSvgaView = view.findViewById(R.id.emoji_svga_view);
        // The emoji effect plays once per trigger.
        emojiSvgaView.setLoops(1);
        emojiSvgaView.setClearsAfterStop(false);
        emojiSvgaView.setInterceptDetachedFromWindow(true);

        avatarFrameView = view.findViewById(R.id.avatar_frame_view);

        inviteView = view.findViewById(2131301232);

        emptySeatView = view.findViewById(R.id.empty_layout);

        giftImageView = view.findViewById(R.id.avatar_icon);


        // Clicks are resolved in this order: a seat tag link, your own seat, a manager on an empty
        // seat, a mic request for an empty seat, and otherwise an item click.
        avatarContainer.setOnClickListener(v -> {
            if (userInfo == null) {
                return;
            }
            // The static flag on the other seat view class is cleared on every click that has seat
            // data, before any branch runs.
            LiveAudioRoomUserView.isClickEnabled = false;
            if (StringUtil.isNotEmpty(userInfo.getTag())) {
                ConfigResponseParser.handleLink(userInfo.getTag(),getContext());
            } else {
                if (StringUtil.isNotEmpty(userInfo.getUserid()) && CommonUtils.isSelf(userInfo.getUserid())) {
                    if(callback != null) {
                        callback.onItemClick(userInfo);
                    }
                    return;
                } else if (LiveAudioRoomController.getInstance().isRoomManager() && StringUtil.isEmpty(userInfo.getUserid())) {
                    LiveAudioRoomController.getInstance().showMicInfo(getContext(), LiveAudioRoomController.getInstance().getRoomId(), StringUtil.emptyIfNull(userInfo.getUserid()), userInfo.getPosition());
                    return;
                } else {

                    // This returns true for every empty seat, so only occupied seats that are not
                    // yours reach onItemClick below.
                    if(requestMicList()) {
                        return;
                    }
                }

                if(callback != null) {
                    callback.onItemClick(userInfo);
                }
            }

        });
        // The invite view forwards the current seat bean, which may be null if no data has been
        // set yet.
        inviteView.setOnClickListener(v -> {
            if(callback != null) {
                callback.onUserAvatarClick(userInfo);
            }
        });
        // Lets child views draw outside this view's bounds, so content shifted by translation or
        // negative margins is not cut at the edge.
        setClipChildren(false);
    }

    /**
     * 播放下一个礼物动画
     */
    private void playNextGift() {
        // A call made while a gift is animating does nothing; the end listener of the running fade
        // calls back here.
        if (animating) return; // 正在播放
        // An empty queue ends the chain and hides both the glow and the gift icon.
        if (ListUtils.isEmpty(giftQueue)) {
            // 播放完毕，隐藏光效和礼物
            if(glowView != null) {
                glowView.setVisibility(View.GONE);
            }
            giftImageView.setVisibility(View.GONE);
            return;
        }

        // 初始化头像光效
        if (glowView == null) {
            // The glow is created lazily, sized to the avatar and inserted as child index 1 of the
            // avatar frame view. It stays hidden until the glow animation starts.
            glowView = new View(getContext());
            glowView.setBackgroundResource(2131236626);
            FrameLayout.LayoutParams glowParams = new FrameLayout.LayoutParams((int)avatarFrameView.getAvatarSize(), (int)avatarFrameView.getAvatarSize());
            glowParams.gravity = Gravity.CENTER;
            glowView.setVisibility(View.GONE);
            avatarFrameView.addView(glowView, 1, glowParams);
        }

        // The gift is removed before loading, so a gift that fails to load is skipped and never
        // retried.
        Gift gift = giftQueue.get(0);
        giftQueue.remove(0);
        animating = true;

        String imageUrl = gift.getImage();
        // 先尝试从磁盘缓存获取
        if (!TextUtils.isEmpty(imageUrl)) {
            // Checks the image loader's disk cache first. A file that decodes plays immediately; a
            // file that fails to decode falls through to the network load.
            File file = ImageLoaderConfig.imageLoader.getDiskCache().get(imageUrl);
            if (file != null && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    playGiftAnimation(bitmap);
                    return;
                }
            }
        }

        // 没有本地缓存再走网络请求
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads into a throwaway ImageView only to get the bitmap; the listener continues the
            // queue in every outcome.
            ImageLoader.getInstance().displayImage(
                    imageUrl,
                    new ImageView(getContext()),
                    new ImageLoadingListener() {
                        @Override public void onLoadingStarted(String url, View view) {}

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // 图片加载完成，显示礼物
                            if (loadedImage != null) {
                                playGiftAnimation(loadedImage);

                            } else {
                                // A null bitmap is treated like a failure: clear the flag and try
                                // the next gift. Each pass removes one gift, so the recursion ends
                                // when the queue is empty.
                                animating = false;
                                playNextGift(); // 加载失败继续下一个
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            animating = false;
                            playNextGift(); // 加载失败继续下一个
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            animating = false;
                            playNextGift();
                        }
                    }
            );
        } else {
            // 没有图片，继续下一个
            animating = false;
            // A gift with no image URL is skipped in the same way.
            playNextGift();
        }

    }

    private void playGiftAnimation(Bitmap loadedImage) {

        // Join data supplies the three durations and is checked again here, because it may have
        // gone away since the gift was queued.
        AudioRoomJoinResultBean.DataBean roomInfo = LiveAudioRoomController.getInstance().getJoinData();

        // Without join data all pending gifts are dropped and the flag is cleared, so the next
        // received gift can start a new chain.
        if (roomInfo == null) {
            giftQueue.clear();
            animating = false;
            return;
        }

        giftImageView.setImageBitmap(loadedImage);

        giftImageView.setVisibility(View.VISIBLE);
        float targetX = 0;
        // The minus of a negative adds 20dp. For example, with y=10, height=100, 14dp=42px and
        // 20dp=60px: (int)(10+50-42)=18, then 18+60=78px of downward travel.
        float targetY = (int) (avatarFrameView.getY() + avatarFrameView.getHeight() / 2 - DensityUtils.dp2px(getContext(), 14)) - -DensityUtils.dp2px(getContext(), 20);

        int moveScaleDuration = StringUtil2.parseInt(roomInfo.getMove_scale_duration());
        int opacityDuration = StringUtil2.parseInt(roomInfo.getOpacity_duration());
        int resetDuraion = StringUtil2.parseInt(roomInfo.getReset_duraion());


        // A parsed value of 0 falls back to the defaults of 600, 2080 and 800 ms.
        if (moveScaleDuration == 0) {
            moveScaleDuration = 600;
        }
        if (opacityDuration == 0) {
            opacityDuration = 2080;
        }
        if (resetDuraion == 0) {
            resetDuraion = 800;
        }

        // The icon slides from 39dp right of its place back to 0, moves down to targetY and grows
        // from 0 to full scale, all over moveScaleDuration.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(giftImageView, "translationX", DensityUtils.dp2px(getContext(), 39), targetX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(giftImageView, "translationY", 0, targetY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftImageView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftImageView, "scaleY", 0f, 1f);


        AnimatorSet moveAnim = new AnimatorSet();
        moveAnim.playTogether(translationX, translationY, scaleX, scaleY);
        moveAnim.setDuration(moveScaleDuration);
        moveAnim.start();

        // Start and end values are both 0.5, so the glow holds at half alpha for opacityDuration
        // and then fades to 0 over resetDuraion.
        ObjectAnimator glowFadeIn = ObjectAnimator.ofFloat(glowView, "alpha", 0.5f, 0.5f);
        glowFadeIn.setDuration(opacityDuration);

        ObjectAnimator glowFadeOut = ObjectAnimator.ofFloat(glowView, "alpha", 0.5f, 0f);
        glowFadeOut.setDuration(resetDuraion);

        AnimatorSet glowAnim = new AnimatorSet();
        glowAnim.playSequentially(glowFadeIn, glowFadeOut);

        glowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                glowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                glowView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                glowView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        glowAnim.start();


        // 保持显示
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(giftImageView, "alpha", 1f, 1f);
        fadeIn.setDuration(opacityDuration);

        // 最后渐隐
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(giftImageView, "alpha", 1f, 0f);
        fadeOut.setDuration(resetDuraion);

        AnimatorSet fadeOutAnim = new AnimatorSet();
        fadeOutAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is already true here; this only reasserts it.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending or cancelling the fade hides the icon, releases the flag and pulls the
                // next queued gift.
                giftImageView.setVisibility(View.GONE);
                animating = false;
                playNextGift();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                giftImageView.setVisibility(View.GONE);
                animating = false;
                playNextGift();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        fadeOutAnim.playSequentially(fadeIn, fadeOut);
        fadeOutAnim.start();
    }

    /**
     * Needs a non-null seat bean; setUserInfo ensures this before calling.
     */
    private void refreshView() {
        if (StringUtil.isEmpty(userInfo.getUserid())) {

            // Pending gifts are dropped for an empty seat, but an animation already running still
            // finishes.
            giftQueue.clear();
            inviteView.setVisibility(INVISIBLE);
            avatarFrameView.setVisibility(INVISIBLE);
            emptySeatView.setVisibility(VISIBLE);

            labelView.setVisibility(GONE);
            controlView.setVisibility(GONE);

            // During a running PK the seat text comes from the PK data. If that text is empty, the
            // previous nickname text is left as it was.
            if (pk && LiveAudioRoomController.getInstance().isPkRunning()) {
                AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                if (roomInfo != null) {
                    final AudioRoomPkData pkData = roomInfo.getPk_data();
                    if (pkData != null) {
                        if (StringUtil.isNotEmpty(pkData.getMik_text())) {
                            nicknameView.setText(pkData.getMik_text());
                        }
                    }
                }
            } else {
                nicknameView.setText(userInfo.getMike_desc());
            }

            // Placeholder text is drawn in translucent white; the occupied branch resets it to
            // opaque white.
            nicknameView.setTextColor(Color.parseColor("#66FFFFFF"));
            micStatusView.setVisibility(GONE);
            vadSvgaView.setVisibility(GONE);

            if (StringUtil.isEmpty(userInfo.getPosition_name())) {
                positionNameView.setVisibility(GONE);
            } else {
                positionNameView.setVisibility(VISIBLE);
                positionNameView.setText(userInfo.getPosition_name());
            }

            AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();


            // 当前用户是申请中状态
            if (roomInfo != null && roomInfo.getApply_mike_info() != null && StringUtil.isNotEmpty(userInfo.getPosition()) && userInfo.getPosition().equals(roomInfo.getApply_mike_info().getApply_position())) {
                applyTextView.setText(roomInfo.getApply_mike_info().getApply_text());

                RensaVioImageLoader.getInstance().displayDefault(applyAvatarView.getContext(),
                        ApplicationBase.getCurrentUserInfo().getAvatar(), applyAvatarView, 0);
                applyLayout.setVisibility(VISIBLE);
                applyTextView.setVisibility(VISIBLE);
                // 隐藏昵称
                nicknameView.setVisibility(GONE);
            } else {
                applyLayout.setVisibility(GONE);
                applyTextView.setVisibility(GONE);
                nicknameView.setVisibility(VISIBLE);
            }

        } else {
            // Occupied seat: the avatar and frame load first, then the visibility of each part is
            // set.
            RensaVioImageLoader.getInstance().displayDefault(
                    getContext(),
                    userInfo.getAvatar(),
                    avatarFrameView.getAvatarView(),
                    0);

            AvatarFrameManager.getInstance().setAvatarFrame(userInfo.getAvatar_frame_image(),userInfo.getAvatar_frame_image_anim(),avatarFrameView,"marry_live");

            inviteView.setVisibility(VISIBLE);
            applyLayout.setVisibility(GONE);
            applyTextView.setVisibility(GONE);
            nicknameView.setVisibility(VISIBLE);

            avatarFrameView.setVisibility(VISIBLE);
            emptySeatView.setVisibility(INVISIBLE);

            // The label is made visible here and then decided again by the host and control rules
            // below.
            labelView.setVisibility(VISIBLE);

            if (StringUtil.isEmpty(userInfo.getPosition_name())) {
                positionNameView.setVisibility(GONE);
            } else {
                positionNameView.setVisibility(VISIBLE);
                positionNameView.setText(userInfo.getPosition_name());
            }

            // Any gender value other than UserInfo.MAN gets the second background.
            if (UserInfo.MAN.equals(userInfo.getGender())) {
                labelView.setBackgroundResource(2131231151);
            } else {
                labelView.setBackgroundResource(2131231150);
            }
            nicknameView.setText(userInfo.getNickname());
            nicknameView.setTextColor(Color.parseColor("#FFFFFF"));

            // In PK mode the PK gold count is shown instead of the normal one; an empty string is
            // shown as "0".
            if (pk) {
                if ("".equals(userInfo.getPk_gold_num())) {
                    goldNumView.setText("0");
                } else {
                    goldNumView.setText(userInfo.getPk_gold_num());
                }
            } else {
                if ("".equals(userInfo.getGold_num())) {
                    goldNumView.setText("0");
                } else {
                    goldNumView.setText(userInfo.getGold_num());
                }
            }


            // On the host seat the compere text replaces the label. Without compere text, both the
            // label and the control tag are hidden.
            if (host) {// 主持麦位需要显示主播控麦标签
                AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                if (roomInfo != null && StringUtil.isNotEmpty(roomInfo.getCompere_text())) {
                    controlView.setVisibility(VISIBLE);
                    labelView.setVisibility(GONE);
                    controlView.setText(roomInfo.getCompere_text());
                    controlView.setBackgroundResource(2131231152);
                } else {
                    controlView.setVisibility(GONE);
                    labelView.setVisibility(GONE);
                }
            } else {

                // Only the value "1" marks a control seat.
                if ("1".equals(userInfo.getIscontrol())) {  // 该麦位是否有控麦功能

                    AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                    // A null control text shows the fixed tag. An empty one hides the control tag
                    // and falls back to the seat's label text. Any other text is shown as the
                    // control tag.
                    if (roomInfo != null && roomInfo.getControl_text() != null) {
                        if (StringUtil.isEmpty(roomInfo.getControl_text())) {//隐藏控麦标签
                            if (StringUtil.isNotEmpty(userInfo.getLabel_text())) {
                                labelView.setVisibility(VISIBLE);
                                labelView.setText(userInfo.getLabel_text());
                            } else {
                                labelView.setVisibility(GONE);
                            }
                            controlView.setVisibility(GONE);
                        } else {//受控
                            controlView.setVisibility(VISIBLE);
                            labelView.setVisibility(GONE);
                            controlView.setText(roomInfo.getControl_text());
                            controlView.setBackgroundResource(2131231004);
                        }

                    } else {
                        controlView.setVisibility(VISIBLE);
                        labelView.setVisibility(GONE);
                        controlView.setText("场控");
                        controlView.setBackgroundResource(2131231004);
                    }

                } else {//麦位没有控麦功能
                    if (StringUtil.isNotEmpty(userInfo.getLabel_text())) {
                        controlView.setVisibility(GONE);
                        labelView.setVisibility(VISIBLE);
                        labelView.setText(userInfo.getLabel_text());
                    } else {
                        controlView.setVisibility(GONE);
                        labelView.setVisibility(GONE);
                    }
                }
            }

            // Mic status "1" hides the mute icon. Any other value shows the icon and hides the
            // voice-activity effect.
            if ("1".equals(userInfo.getMike_status())) {
                micStatusView.setVisibility(GONE);
            } else {
                micStatusView.setVisibility(VISIBLE);
                vadSvgaView.setVisibility(GONE);
            }
        }
    }

    public View getUserAvatarView() {
        return avatarFrameView.getAvatarView();
    }

    /**
     * Returns "" rather than null when no seat data is set, so callers can compare it without a
     * null check.
     */
    public String getUserId() {
        if (userInfo != null) {
            return userInfo.getUserid();
        }
        return "";
    }

    /**
     * Plays only for an occupied seat whose user matches, and only if no emoji is showing; a
     * second emoji during playback is dropped. An empty SVGA URL leaves the view unchanged.
     */
    public void playEmojiAnim(AudioRoomEmojiAnimBean animInfo, String userId) {
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getUserid())) {
            if (!userInfo.getUserid().equals(userId)) {
                return;
            }
            if (emojiSvgaView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (StringUtil.isNotEmpty(animInfo.getSvga())) {

                emojiSvgaView.setVisibility(View.VISIBLE);
                emojiSvgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        // Hiding on finish is what lets the next emoji play, because of the
                        // visibility check above.
                        emojiSvgaView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                SvgaCacheManager.getInstance().loadSvga(emojiSvgaView.getContext(), animInfo.getSvga(), emojiSvgaView);
            }
        }
    }

    /**
     * Returns true only when this seat holds targetUserId, so a caller can tell which seat took
     * the gift.
     */
    public boolean onGiftReceived(String targetUserId, int giftNum, Gift gift, boolean needChangeGoldNum) {
        if (userInfo != null && StringUtil.isNotEmpty(this.userInfo.getUserid()) && this.userInfo.getUserid().equals(targetUserId)) {
            if (!needChangeGoldNum) {
                if (pk) {
                    // The count is updated locally when needChangeGoldNum is false. For example,
                    // "120" plus giftNum 5 is stored and shown as "125"; a value that cannot be
                    // parsed counts as 0, giving "5".
                    int oldNum = StringUtil2.parseIntOrDefault(userInfo.getPk_gold_num(), 0);
                    int newNum = oldNum + giftNum;
                    userInfo.setPk_gold_num("" + newNum);
                    goldNumView.setText(userInfo.getPk_gold_num());
                } else {
                    int oldNum = StringUtil2.parseIntOrDefault(userInfo.getGold_num(), 0);
                    int newNum = oldNum + giftNum;
                    userInfo.setGold_num("" + newNum);
                    goldNumView.setText(userInfo.getGold_num());
                }
            }

            AudioRoomJoinResultBean.DataBean roomInfo = LiveAudioRoomController.getInstance().getJoinData();
            // The gold count is updated whether or not animation is enabled; the gift is queued
            // only when the join data flag is "1".
            if (roomInfo != null && "1".equals(roomInfo.getShow_gift_animation())) {// 展示礼物动画
                giftQueue.add(gift);
                playNextGift();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the speaking effect when the voice event belongs to this seat, the mic is on ("1") and
     * volume equals exactly 1.
     */
    public void showVadEffect(boolean isUserId, String vadInfo, double volume) {
        if (userInfo == null) {
            return;
        }
        if (StringUtil.isEmpty(userInfo.getUserid())) {
            return;
        }
        boolean match = false;
        // An empty vadInfo counts as a match only when this seat holds the session's own user.
        if ("".equals(vadInfo) && userInfo.getUserid().equals(AppSession.getInstance().getUserId())) {
            match = true;
        }
        if (!match) {
            // Otherwise vadInfo is compared with the user id or the username, depending on
            // isUserId.
            String identifier = isUserId ? userInfo.getUserid() : userInfo.getUsername();
            match = identifier.equals(vadInfo);
        }


        if (match && "1".equals(userInfo.getMike_status()) && volume == 1d) {
            String vadSvga = userInfo.getVad_svga();
            if (StringUtil.isNotEmpty(userInfo.getVad_svga_new())) {
                vadSvga = userInfo.getVad_svga_new();
            }

            // An effect still playing is not restarted; its finish callback hides it so a later
            // event can replay.
            if (vadSvgaView.getVisibility() == View.VISIBLE) {
                return;
            }

            vadSvgaView.setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vadSvgaView.getLayoutParams();

            // The new-style effect is drawn at 88dp with a -16dp top margin, the classic one at
            // 78dp with -11dp, so it rises above the avatar.
            if (StringUtil.isNotEmpty(userInfo.getVad_svga_new())) {
                layoutParams.width = DensityUtils.dp2px(getContext(), 88);
                layoutParams.height = DensityUtils.dp2px(getContext(), 88);
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 16) * -1;
            } else {
                layoutParams.width = DensityUtils.dp2px(getContext(), 78);
                layoutParams.height = DensityUtils.dp2px(getContext(), 78);
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 11) * -1;
            }
            vadSvgaView.setLayoutParams(layoutParams);
            vadSvgaView.setTag(R.id.id_update_text_size,false);
            ViewHelper.getInstance().adaptView(getContext(),vadSvgaView);
            // The callback is cleared before the load and the hiding callback is attached after
            // it.
            vadSvgaView.setCallback((SVGACallback) null);
            SvgaCacheManager.getInstance().loadSvga(getContext(), vadSvga, vadSvgaView);
            vadSvgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    vadSvgaView.setVisibility(View.GONE);
                }

                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }
            });
        }

    }


    public void setCallBack(RoomUserClickListener callback) {
        this.callback = callback;
    }

    public void setIsHost(boolean isHost) {
        ViewGroup.LayoutParams layoutParams = avatarContainer.getLayoutParams();
        if (layoutParams != null) {
            // The host seat wraps its content; the others use a fixed 70dp width. The host flag
            // only affects labels at the next redraw.
            if (isHost) {
                layoutParams.width = LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance, 70);
            }

            avatarContainer.setLayoutParams(layoutParams);
        }
        this.host = isHost;
    }

    public void setPk(boolean pk) {
        this.pk = pk;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * A null bean is ignored, so the seat keeps its previous data and display.
     */
    public void setUserInfo(CommonAudioRoomUserBean userInfo) {
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        refreshView();
    }

}
