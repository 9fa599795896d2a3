/*
 * Renders one microphone seat of a PK room, showing avatar and frame, position name, PK gold score
 * and mute icon, and routing taps to a RoomUserClickListener or to the seat-taking flow.
 * setUserInfo binds a CommonAudioRoomUserBean and refreshUserView switches the layout between
 * empty-seat and occupied states, while setIsLeft decides whether taps run the full seat flow or
 * are forwarded as long clicks. Gift events arriving through canSendGift raise the stored score
 * and push gifts onto pendingGifts, which playNextGift and playGiftAnimation drain one at a time
 * under the isAnimating guard. onGiftSent plays a voice-activity SVGA over an occupied, unmuted
 * seat, and showEmojiAnim plays an emoji SVGA for the matching user.
 */
package com.obdario.audioroom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.callback.AudioRoomGiftView;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.task.AudioRoomMicListFetchTask;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGACallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PK圈外比赛用户视图
 */
public class LiveAudioRoomPkOutsideUserView extends FrameLayout implements AudioRoomGiftView {


    private AvatarFrameLoadView avatarFrameView;
    private ImageView sideIcon, micStatusIcon, giftImage;
    /**
     * highlightView is not looked up in initView, so it stays null until playNextGift builds it
     * and adds it to the avatar frame on the first queued gift.
     */
    private View emptyView, seatClickView, highlightView;
    private TextView pkGoldText, positionNameText;
    private RensaVioSVGAImageView vadSvgaView, emojiSvgaView;
    /**
     * Defaults to true; when false, both click views forward the bound user to onUserLongClick
     * instead of running the seat logic.
     */
    private boolean isLeft = true;
    /**
     * Passed to AudioRoomMicListFetchTask and to the mic-list dialog when an empty seat is tapped.
     */
    private String  roomId;
    private RoomUserClickListener callBack;
    private CommonAudioRoomUserBean user;
    /**
     * Consumed from index 0, so gifts play in arrival order; emptied when the seat becomes empty
     * or room join data is missing.
     */
    private List<Gift> pendingGifts = new ArrayList<>(); // 待播放的礼物队列
    private boolean isAnimating = false; // 是否正在播放动画

    /**
     * Every constructor inflates the layout through initView, so all child views exist before
     * setters such as setIsLeft run.
     */
    public LiveAudioRoomPkOutsideUserView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomPkOutsideUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomPkOutsideUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Try to take a microphone seat if applicable.
     *
     * @return true if a click event should be consumed (regardless of whether a new panel was shown).
     */
    private boolean handleMicApply() {
        // Only empty seats (no user id) are handled; an occupied seat returns false so the caller
        // can fall through to onItemClick.
        if (StringUtils2.isEmpty(user.getUserid())) {
            // If the controller takes the seat directly, nothing more is needed and the click
            // counts as consumed.
            if (LiveAudioRoomController.getInstance().tryTakeMic(user.getPosition())) {
                return true;
            }

            // 判断是否拥有录音权限
            if (!PermissionUtils.hasPermissions(ApplicationBase.instance,
                    "android.permission.RECORD_AUDIO")) {
                // Without record-audio permission the permission screen is opened instead of
                // fetching the mic list, and the click is still consumed.
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION",
                                "android.permission.RECORD_AUDIO")
                        .navigation();
                return true;
            }

            // The fetch is asynchronous; this method returns true at once, and the UI response
            // happens later in the callback.
            new AudioRoomMicListFetchTask(new AsyncTaskCallback<AudioRoomGetMicListBean>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomGetMicListBean result) {
                    // The request can finish after the hosting screen is gone, so a destroyed
                    // context stops any dialog or URL handling.
                    if (DeviceHelper.isContextDestroyed(getContext())) return;

                    // In mike model "1" with a button tag starting with the mic-apply scheme, the
                    // tag is handed to ConfigResponseParser as a URL; any other result opens the
                    // mic-list dialog for this seat's position.
                    if ("1".equals(result.getData().getMike_model()) && StringUtils2.isNotEmpty(result.getData().getButton_tag()) && result.getData().getButton_tag().startsWith("obdario://audio_room_mic_apply")) {
                        ConfigResponseParser.handleUrl(result.getData().getButton_tag(), getContext());
                    } else {
                        //麦序位上麦
                        LiveAudioRoomMicListDialog dialog = new LiveAudioRoomMicListDialog(getContext());
                        dialog.bindData(result, roomId, user.getPosition(), true);
                        dialog.show();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.showToast(netResult.getMessage());
                }

            }, roomId, user.getPosition()).execute(new Void[]{});
            // Returned before the network result arrives, so a tap on an empty seat never reaches
            // onItemClick.
            return true;
        }
        return false;
    }

    /**
     * 播放礼物动画
     */
    private void playGiftAnimation(Bitmap bitmap) {
        // Reached with isAnimating already set true by playNextGift; the flag is reset by the
        // gift animator's end or cancel listener, or here when room join data is missing.
        AudioRoomJoinResultBean.DataBean joinData = LiveAudioRoomController.getInstance().getJoinData();
        if (joinData == null) {
            pendingGifts.clear();
            isAnimating = false;
            return;
        }
        
        // 设置礼物图片
        giftImage.setImageBitmap(bitmap);
        giftImage.setVisibility(VISIBLE);

        // 动画目标Y值：使用头像框中部位置
        float targetY = (int) (avatarFrameView.getY() + avatarFrameView.getHeight() / 2 - DensityUtils.dp2px(getContext(), 14)) - (-DensityUtils.dp2px(getContext(), 20));

        // 从房间配置获取动画持续时间参数
        int moveScaleDuration = StringUtil2.parseInt(joinData.getMove_scale_duration());
        int opacityDuration = StringUtil2.parseInt(joinData.getOpacity_duration());
        int resetDuraion = StringUtil2.parseInt(joinData.getReset_duraion());
        
        // 如果没有配置，使用默认值
        if (moveScaleDuration == 0) moveScaleDuration = 600;
        if (opacityDuration == 0) opacityDuration = 2080;
        if (resetDuraion == 0) resetDuraion = 800;

        // 动画1：移动+放大
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(giftImage, "translationX", DensityUtils.dp2px(getContext(), 39), 0);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(giftImage, "translationY", 0, targetY);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftImage, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftImage, "scaleY", 0f, 1f);

        AnimatorSet moveScaleAnimatorSet = new AnimatorSet();
        moveScaleAnimatorSet.playTogether(moveXAnimator, moveYAnimator, scaleXAnimator, scaleYAnimator);
        moveScaleAnimatorSet.setDuration(moveScaleDuration);
        moveScaleAnimatorSet.start();

        // 动画2：显示高光（透明度动画）
        ObjectAnimator highlightShowAnimator = ObjectAnimator.ofFloat(highlightView, "alpha", 0.5f, 0.5f);
        highlightShowAnimator.setDuration(opacityDuration);

        ObjectAnimator highlightHideAnimator = ObjectAnimator.ofFloat(highlightView, "alpha", 0.5f, 0f);
        highlightHideAnimator.setDuration(resetDuraion);

        AnimatorSet highlightAnimatorSet = new AnimatorSet();
        highlightAnimatorSet.playSequentially(highlightShowAnimator, highlightHideAnimator);
        // The highlight is shown only while its set runs and hidden on end or cancel, so a
        // cancelled sequence does not leave it visible.
        highlightAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                highlightView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                highlightView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                highlightView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The move/scale set, the highlight set and the gift fade set all start now and run in
        // parallel, not one after another.
        highlightAnimatorSet.start();

        // 动画3：显示礼物（透明度动画）
        ObjectAnimator giftShowAnimator = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 1f);
        giftShowAnimator.setDuration(opacityDuration);

        ObjectAnimator giftHideAnimator = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 0f);
        giftHideAnimator.setDuration(resetDuraion);

        AnimatorSet giftAnimatorSet = new AnimatorSet();
        // Only this set advances the queue; with default values it ends after 2080 + 800 = 2880
        // ms, then the next gift is dequeued.
        giftAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftImage.setVisibility(GONE);
                isAnimating = false;
                // 播放队列中的下一个礼物
                playNextGift();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                giftImage.setVisibility(GONE);
                isAnimating = false;
                playNextGift();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The gift stays fully opaque for opacityDuration, then fades to transparent over
        // resetDuraion, matching the highlight timing.
        giftAnimatorSet.playSequentially(giftShowAnimator, giftHideAnimator);
        giftAnimatorSet.start();
    }
    
    /**
     * 播放队列中的下一个礼物
     */
    private void playNextGift() {
        // Re-entry guard: while a gift is loading or animating, new gifts only wait in
        // pendingGifts until the gift set's end or cancel listener calls back here.
        if (isAnimating) {
            return;
        }
        
        // An empty queue ends the chain and hides the highlight and gift image so nothing stays on
        // screen.
        if (ListUtils.isEmpty(pendingGifts)) {
            // 队列为空，隐藏高光效果
            if (highlightView != null) {
                highlightView.setVisibility(GONE);
            }
            giftImage.setVisibility(GONE);
            return;
        }
        
        // 确保高光视图已初始化
        if (highlightView == null) {
            highlightView = new View(getContext());
            highlightView.setBackgroundResource(R.drawable.audioroom_bg_pk_user_view_highlight);
            LayoutParams highlightParams = new LayoutParams((int) avatarFrameView.getAvatarSize(), (int) avatarFrameView.getAvatarSize());
            highlightParams.gravity = Gravity.CENTER;
            highlightView.setVisibility(GONE);
            avatarFrameView.addView(highlightView, 1, highlightParams);
        }
        
        // 取出队列中的第一个礼物
        Gift gift = pendingGifts.get(0);
        pendingGifts.remove(0);
        
        // 标记开始播放动画（在异步加载图片之前）
        isAnimating = true;
        
        // 先尝试从磁盘缓存读取礼物图片
        String giftImageUrl = gift.getImage();
        // A disk-cache hit is decoded synchronously and animated immediately, skipping the
        // asynchronous loader.
        if (!TextUtils.isEmpty(giftImageUrl)) {
            // 检查缓存
            File cachedFile = ImageLoaderConfig.imageLoader.getDiskCache().get(giftImageUrl);
            if (cachedFile != null && cachedFile.exists()) {
                Bitmap dynamicBitmap = BitmapFactory.decodeFile(cachedFile.getPath());
                if (dynamicBitmap != null) {
                    playGiftAnimation(dynamicBitmap);
                    return;
                }
            }
        }
        
        // 如果缓存没有，使用 ImageLoader 加载
        if (!TextUtils.isEmpty(giftImageUrl)) {
            // The throwaway ImageView only serves as a load target; the bitmap is taken from the
            // completion callback.
            ImageLoader.getInstance().displayImage(giftImageUrl, new ImageView(getContext()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Each failure path clears the flag before recursing, otherwise the guard at
                    // the top would stop the queue for good.
                    isAnimating = false;
                    // 加载失败，继续播放下一个
                    playNextGift();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap is treated like a failure: the gift is skipped and the next
                    // one is tried.
                    if (loadedImage != null) {
                        playGiftAnimation(loadedImage);
                    } else {
                        // 如果 bitmap 为 null，继续播放下一个
                        isAnimating = false;
                        playNextGift();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    isAnimating = false;
                    playNextGift();
                }
            });
        } else {
            // Gifts without an image URL are skipped; each recursive call removes one entry, so
            // the chain ends once the queue is empty.
            isAnimating = false;
            playNextGift();
        }
    }

    /**
     * 初始化布局与点击事件
     *
     * @param context Context
     */
    private void initView(Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById works on this view directly.
        LayoutInflater.from(context).inflate(R.layout.audioroom_live_audio_widget_pk_outside_user_view, this, true);

        pkGoldText = findViewById(R.id.tv_pk_gold);
        positionNameText = findViewById(R.id.position_name_text);
        micStatusIcon = findViewById(R.id.iv_mic_status);
        View clickView = findViewById(R.id.view_click);
        vadSvgaView = findViewById(R.id.vad_svga_view);
        emojiSvgaView = findViewById(R.id.emoji_svga_view);
        avatarFrameView = findViewById(R.id.avatar_frame_view);
        sideIcon = findViewById(R.id.side_icon);
        seatClickView = findViewById(R.id.seat_click_view);
        emptyView = findViewById(R.id.view_empty);
        giftImage = findViewById(R.id.gift_image);

        // The voice-activity SVGA loops twice and the emoji SVGA once; keeping the last frame
        // after stop is turned off clearing.
        vadSvgaView.setLoops(2);
        vadSvgaView.setClearsAfterStop(false);
        vadSvgaView.setInterceptDetachedFromWindow(true);
        emojiSvgaView.setLoops(1);
        emojiSvgaView.setClearsAfterStop(false);
        emojiSvgaView.setInterceptDetachedFromWindow(true);

        // 主点击事件：头像区域点击
        clickView.setOnClickListener(v -> {
            // The user is read once into a local; taps before setUserInfo has bound anyone are
            // ignored.
            CommonAudioRoomUserBean chatUserBean = user;
            if (chatUserBean == null) {
                return;
            }
            // Clears the shared static flag on LiveAudioRoomUserView before any branch runs.
            LiveAudioRoomUserView.isClickEnabled = false;

            // Seats not on the left side skip every other check and forward the user as a long
            // click.
            if (!isLeft) {
                if (callBack != null) {
                    callBack.onUserLongClick(chatUserBean);
                }
                return;
            }
            
            // Tapping the signed-in user's own seat goes straight to onItemClick.
            if (StringUtils2.isNotEmpty(chatUserBean.getUserid()) && CommonUtils.isCurrentUser(user.getUserid())) {
                if (callBack != null) {
                    callBack.onItemClick(chatUserBean);
                }
                return;
            }

            // Admins tapping an empty seat get the seat info panel instead of the mic-taking flow.
            if (LiveAudioRoomController.getInstance().hasAdminRole() && StringUtils2.isEmpty(this.user.getUserid())) {
                LiveAudioRoomController.getInstance().showMicInfo(getContext(),
                        LiveAudioRoomController.getInstance().getRoomId(), StringUtils2.emptyIfNull(this.user.getUserid()),
                        user.getPosition());
                return;
            }

            // 空麦位：尝试上麦，处理后直接返回（不触发 item click）
            if (handleMicApply()) {
                return;
            }

            if (callBack != null) {
                callBack.onItemClick(chatUserBean);
            }
        });

        // 座位点击事件：仅对有用户的麦位生效
        seatClickView.setOnClickListener(v -> {
            CommonAudioRoomUserBean chatUserBean = user;
            // The seat overlay reacts only when the seat has a user; taps on empty seats are
            // dropped here.
            if (chatUserBean == null || StringUtils2.isEmpty(chatUserBean.getUserid())) {
                return;
            }
            
            if (!isLeft) {
                if (callBack != null) {
                    callBack.onUserLongClick(user);
                }
                return;
            }

            // On the left side an occupied seat tap reports onUserAvatarClick rather than
            // onItemClick.
            if (callBack != null) {
                callBack.onUserAvatarClick(user);
            }
        });

        // Children may draw outside this view's bounds, which the translated, scaled gift image
        // and the negatively offset SVGA rely on.
        setClipChildren(false);
    }

    /**
     * 根据绑定用户数据刷新 UI
     */
    private void refreshUserView() {
        // An empty seat drops any queued gifts, though a gift already animating runs to its end.
        // The avatar frame is made INVISIBLE rather than GONE, so it keeps its size and position
        // for the gift target calculation.
        if (StringUtils2.isEmpty(user.getUserid())) {
            // 空麦位/占位
            pendingGifts.clear();

            seatClickView.setVisibility(VISIBLE);
            avatarFrameView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(VISIBLE);
            micStatusIcon.setVisibility(GONE);
            vadSvgaView.setVisibility(GONE);
            if (StringUtils2.isEmpty(user.getPosition_name())) {
                positionNameText.setVisibility(GONE);
            } else {
                positionNameText.setVisibility(VISIBLE);
                positionNameText.setText(user.getPosition_name());
            }
            // A missing PK gold value is shown as "0" in both the empty and the occupied branch.
            if (StringUtils2.isEmpty(user.getPk_gold_num())) {
                pkGoldText.setText("0");
            } else {
                pkGoldText.setText(user.getPk_gold_num());
            }
            return;
        }

        // Avatar and frame are reloaded on every bind, since the same view can be rebound to
        // another user.
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), user.getAvatar(), avatarFrameView.getAvatarView(), 0);
        AvatarFrameManager.getInstance().setAvatarFrame(user.getAvatar_frame_image(), user.getAvatar_frame_image_anim(),
                avatarFrameView, "marry_live");
        seatClickView.setVisibility(VISIBLE);
        avatarFrameView.setVisibility(VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);

        if (StringUtils2.isEmpty(user.getPosition_name())) {
            positionNameText.setVisibility(GONE);
        } else {
            positionNameText.setVisibility(VISIBLE);
            positionNameText.setText(user.getPosition_name());
        }
        if (StringUtils2.isEmpty(user.getPk_gold_num())) {
            pkGoldText.setText("0");
        } else {
            pkGoldText.setText(user.getPk_gold_num());
        }

        // Mike status "1" means the microphone is open; any other value shows the mute icon and
        // hides the voice-activity animation.
        if ("1".equals(user.getMike_status())) {
            // 正常麦位：隐藏静音图标
            micStatusIcon.setVisibility(GONE);
        } else {
            // 非正常麦位：显示静音图标，停止VAD
            micStatusIcon.setVisibility(VISIBLE);
            vadSvgaView.setVisibility(GONE);
        }
    }

    @Override
    public void onGiftSent(boolean isId, String userId, double num) {
        // Empty seats are ignored because the user id is needed for matching below.
        CommonAudioRoomUserBean chatUserBean = user;
        if (chatUserBean == null) {
            return;
        }
        if (StringUtils2.isEmpty(user.getUserid())) {
            return;
        }

        // An empty userId means the sender is the signed-in session user, so it matches when this
        // seat holds that user.
        boolean isCurrentSent = "".equals(userId) && user.getUserid().equals(AppSession.getInstance().getUserId());
        // Otherwise isId chooses whether userId is compared with the seat's user id or with its
        // username.
        if (!isCurrentSent && (isId ? user.getUserid().equals(userId) : user.getUsername().equals(userId))) {
            isCurrentSent = true;
        }

        if (isCurrentSent) {
            // The voice-activity animation plays only when the microphone is open and num equals
            // exactly 1.
            if ("1".equals(user.getMike_status()) && num == 1) {
                String vadSvga = user.getVad_svga();
                // A non-empty vad_svga_new takes priority over vad_svga as the animation URL.
                if (StringUtils2.isNotEmpty(user.getVad_svga_new())) {
                    vadSvga = user.getVad_svga_new();
                }
                // 已在播放则不重新播放
                if (vadSvgaView.getVisibility() == VISIBLE) {
                    return;
                }
                vadSvgaView.setVisibility(VISIBLE);
                // The newer animation uses a 50dp box raised 9dp; the older one uses 44dp raised
                // 6dp.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vadSvgaView.getLayoutParams();
                if (StringUtils2.isNotEmpty(user.getVad_svga_new())) {
                    layoutParams.width = DensityUtils.dp2px(getContext(), 50);
                    layoutParams.height = DensityUtils.dp2px(getContext(), 50);
                    layoutParams.topMargin = -DensityUtils.dp2px(getContext(), 9);
                } else {
                    layoutParams.width = DensityUtils.dp2px(getContext(), 44);
                    layoutParams.height = DensityUtils.dp2px(getContext(), 44);
                    layoutParams.topMargin = -DensityUtils.dp2px(getContext(), 6);
                }
                vadSvgaView.setLayoutParams(layoutParams);
                vadSvgaView.setTag(R.id.id_update_text_size, false);
                ViewHelper.getInstance().adjustViewSize(getContext(), vadSvgaView);
                // The old callback is cleared before loading and a new one that hides the view on
                // finish is set after, so the view disappears once its two loops end.
                vadSvgaView.setCallback((SVGACallback) null);
                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), vadSvga, vadSvgaView);
                vadSvgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        vadSvgaView.setVisibility(GONE);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStep(int i, double percentage) {
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }
        }
    }

    @Override
    public boolean canSendGift(String userId, int num, Gift gift, boolean isPackageSendTag) {
        // Returns true when this seat's user is the gift receiver, letting the caller know some
        // seat claimed the gift.
        CommonAudioRoomUserBean chatUserBean = user;
        // 仅处理当前麦位用户收到的礼物
        if (chatUserBean == null) {
            return false;
        }
        if (StringUtils2.isNotEmpty(user.getUserid()) && user.getUserid().equals(userId)) {
            if (!isPackageSendTag) {
                // Adds num to the stored score unless the gift came from the package. Example:
                // "120" plus 5 stores and shows "125"; a non-numeric value counts as 0.
                int totalGold = StringUtil2.parseIntOrDefault(user.getPk_gold_num(), 0);
                totalGold += num;
                user.setPk_gold_num("" + totalGold);
                pkGoldText.setText(user .getPk_gold_num());
            }
            // Gifts are queued for animation only when room join data has show_gift_animation
            // equal to "1"; the score update does not depend on it.
            AudioRoomJoinResultBean.DataBean joinData = LiveAudioRoomController.getInstance().getJoinData();
            // 根据配置决定是否显示礼物动画
            if (joinData != null && "1".equals(joinData.getShow_gift_animation())) {
                // playNextGift returns at once if another gift is loading or playing, leaving this
                // one queued.
                pendingGifts.add(gift);
                playNextGift();
            }
            return true;
        }
        return false;
    }

    @Override
    public void showEmojiAnim(AudioRoomEmojiAnimBean audioRoomEmojiAnimBean, String userId) {
        CommonAudioRoomUserBean chatUserBean = user;
        // Emoji animations show only on an occupied seat whose user id equals userId.
        if (chatUserBean == null || StringUtils2.isEmpty(user.getUserid())) {
            return;
        }
        if (!user.getUserid().equals(userId)) {
            return;
        }
        // 已在播放则不重新播放
        if (emojiSvgaView.getVisibility() == View.VISIBLE) {
            return;
        }
        // An emoji with an empty SVGA URL is ignored; otherwise the callback is set before loading
        // so the view hides when its single loop finishes.
        if (StringUtils2.isNotEmpty(audioRoomEmojiAnimBean.getSvga())) {
            emojiSvgaView.setVisibility(VISIBLE);
            emojiSvgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    emojiSvgaView.setVisibility(GONE);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int i, double percentage) {
                }

                @Override
                public void onRepeat() {

                }
            });
            SvgaCacheManager.getInstance().loadSvgaUrl(emojiSvgaView.getContext(), audioRoomEmojiAnimBean.getSvga(), emojiSvgaView);
        }
    }

    /**
     * Returns "" before any user is bound, otherwise the bound bean's user id as it is stored.
     */
    public String getUserId() {
        CommonAudioRoomUserBean chatUserBean = user;
        if (chatUserBean == null) {
            return "";
        }
        return user.getUserid();
    }

    @Override
    public void setCallBack(RoomUserClickListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public void setIsLeft(boolean isLeft) {
        // Stores the side used by both click handlers and swaps the side icon to match.
        this.isLeft = isLeft;
        if (isLeft) {
            sideIcon.setImageResource(R.drawable.audioroom_ic_pk_du);
        } else {
            sideIcon.setImageResource(R.drawable.audioroom_ic_pk_ai);
        }
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 绑定麦位用户信息
     *
     * @param pkUserBean CommonAudioRoomUserBean
     */
    public void setUserInfo(CommonAudioRoomUserBean pkUserBean) {
        // A null bean is ignored, so the previously bound user and its UI stay in place.
        if (pkUserBean == null) {
            return;
        }
        user = pkUserBean;
        refreshUserView();
    }
}
