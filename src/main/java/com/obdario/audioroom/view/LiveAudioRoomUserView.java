/*
 * Renders one microphone seat of an audio room and handles taps, voice-activity effects, emoji
 * effects and gift effects on it. setUserInfo stores the seat's bean and refreshView redraws the
 * tile as an empty seat (seat text, optional apply prompt) or an occupied one (avatar, frame,
 * nickname, gold count, role badge, mic icon), reading isHost and isPk as they stand at that
 * moment. Voice and emoji calls play an SVGA effect only when they target this seat's user and the
 * same effect is not already visible. Gifts passed to addGiftForUser raise the gold count and,
 * when the room's join data enables it, go into a FIFO queue. playNextGift drains that queue one
 * gift at a time: the isGiftAnimating flag blocks overlap, and the end or failure callback of each
 * gift pulls the next one.
 */
package com.obdario.audioroom.view;

import android.Manifest;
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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomPkData;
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
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGACallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One seat tile; the bean set last through setUserInfo decides what is drawn and which user the
 * effect methods accept.
 */
public class LiveAudioRoomUserView extends FrameLayout {

    /**
     * Static, so one value is shared by every seat view. The tap handler sets it to false on each
     * tap that has a bean, and nothing in this class sets it back to true.
     */
    public static boolean isClickEnabled = true;

    private ImageView micStatusView;
    private TextView nicknameView;
    private TextView labelView;
    private View clickContainer;
    private RensaVioSVGAImageView vadSvgaView;
    private RensaVioSVGAImageView emojiSvgaView;
    private AvatarFrameLoadView avatarFrameView;
    /**
     * Null until the first non-null setUserInfo; a bean with an empty userid stands for an empty
     * seat.
     */
    private CommonAudioRoomUserBean userBean;
    private TextView controlTextView;
    private TextView positionNameView;
    private TextView applyTextView;
    private ImageView applyAvatarView;
    private View applyLayout;
    private View moreView;
    private View hostView;
    private TextView goldNumView;

    /**
     * Read by refreshView and the VAD paths: for the host, hidden views use INVISIBLE instead of
     * GONE, so the tile keeps its space.
     */
    private boolean isHost = false;
    /**
     * Chooses which counter is shown and incremented: pk_gold_num when true, gold_num otherwise.
     */
    private boolean isPk = false;

    private RoomUserClickListener callBack;
    /**
     * Used only by the mic list request and the dialog it opens.
     */
    private String roomId;

    // 礼物动画队列
    private List<Gift> giftQueue = new ArrayList<>();
    /**
     * True from the moment a gift is dequeued until its image fails to load or its fade animation
     * ends or is cancelled.
     */
    private boolean isGiftAnimating = false;
    private ImageView giftImageView;
    /**
     * Created lazily on the first dequeue and added inside the avatar frame, so it is null until a
     * gift has been played.
     */
    private View giftMaskView; // 礼物动画时的透明背景

    /**
     * All three constructors inflate the same layout through initView.
     */
    public LiveAudioRoomUserView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the inner avatar image of the frame view, not the frame itself.
     */
    public View getUserAvatarView() {
        return this.avatarFrameView.getAvatarView();
    }

    // 获取用户ID
    public String getUserId() {
        // Returns an empty string when no bean is set; for an empty seat it returns the bean's own
        // empty id.
        return userBean != null ? userBean.getUserid() : "";
    }

    /**
     * Drops the request when the seat is empty, when userId names another user, when an emoji
     * effect is already visible or when the bean has no SVGA url; requests are dropped, not
     * queued.
     */
    public void playEmojiAnim(AudioRoomEmojiAnimBean animBean, String userId) {
        if (userBean == null || StringUtils2.isEmpty(userBean.getUserid())) {
            return;
        }
        if (!userBean.getUserid().equals(userId)) {
            return;
        }

        // 如果当前已经在播放表情动画，忽略新的动画请求
        if (emojiSvgaView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (StringUtils2.isNotEmpty(animBean.getSvga())) {
            // The view is made visible before loading, so a second request that arrives while the
            // first is still loading hits the visibility check and is dropped.
            emojiSvgaView.setVisibility(View.VISIBLE);
            // 设置回调，在动画播放结束后隐藏 SVGA 视图
            emojiSvgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    // 动画播放结束后，隐藏 SVGA 视图
                    emojiSvgaView.setVisibility(View.GONE);
                }

                @Override
                public void onStep(int frame, double percentage) {}

                @Override
                public void onPause() {}

                @Override
                public void onRepeat() {}
            });

            // The emoji view is set to one loop in initView, so onFinished hides it after a single
            // play.
            SvgaCacheManager.getInstance().loadSvgaUrl(emojiSvgaView.getContext(), animBean.getSvga(), emojiSvgaView);
        }
    }

    // 为指定用户添加礼物动画
    public boolean addGiftForUser(String userId, int num, Gift gift, boolean isBackpackGift) {
        // Returns false when this seat does not belong to userId; true means the gift was counted
        // here, whether or not it is animated.
        if (this.userBean == null || !StringUtils2.isNotEmpty(this.userBean.getUserid()) ||
            !this.userBean.getUserid().equals(userId)) {
            return false;
        }

        // 更新金币数
        if (!isBackpackGift) {
            if (this.isPk) {
                // An empty or unparseable count counts as 0; for example, a stored "120" with num
                // 5 becomes "125", which is written back to the bean as a string and shown.
                int pkGold = StringUtil2.parseIntOrDefault(this.userBean.getPk_gold_num(), 0);
                pkGold += num;
                this.userBean.setPk_gold_num(pkGold + "");
                this.goldNumView.setText(this.userBean.getPk_gold_num());
            } else {
                int currentGold = StringUtil2.parseIntOrDefault(this.userBean.getGold_num(), 0);
                currentGold += num;
                this.userBean.setGold_num(currentGold + "");
                this.goldNumView.setText(this.userBean.getGold_num());
            }
        }

        // 获取房间配置以检查是否显示礼物动画
        AudioRoomJoinResultBean.DataBean joinData = LiveAudioRoomController.getInstance().getJoinData();
        // A gift that arrives while another animates waits in the queue for its turn.
        if (joinData == null || !"1".equals(joinData.getShow_gift_animation())) {
            return true;
        }

        // 将礼物添加到队列
        giftQueue.add(gift);
        // If another gift is animating, playNextGift returns at once and the running gift's end
        // callback picks this one up later.
        playNextGift();
        return true;
    }

    /**
     * Takes the head of the queue, finds its bitmap (disk cache first, then ImageLoader) and hands
     * it to playGiftAnimation; each failure path clears the flag and calls itself again, so one
     * bad gift does not stall the queue.
     */
    private void playNextGift() {
        if (isGiftAnimating) return;
        // An empty queue ends the chain by hiding the mask and the gift image.
        if (ListUtils.isEmpty(giftQueue)) {
            if (giftMaskView != null) {
                giftMaskView.setVisibility(View.GONE);
            }
            giftImageView.setVisibility(View.GONE);
            return;
        }

        if (this.giftMaskView == null) {
            this.giftMaskView = new View(getContext());
            this.giftMaskView.setBackgroundResource(R.drawable.bg_112233_transparent);
            // The mask is sized to the avatar and centered; adding it at child index 1 places it
            // right after the frame's first child.
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams((int) this.avatarFrameView.getAvatarSize(), (int) this.avatarFrameView.getAvatarSize());
            maskParams.gravity = Gravity.CENTER;
            this.giftMaskView.setVisibility(View.GONE);
            this.avatarFrameView.addView(this.giftMaskView, 1, maskParams);
        }

        // Queue order is FIFO: the head is read and then removed.
        Gift gift = giftQueue.get(0);
        giftQueue.remove(0);

        // Set before any loading starts, so calls that arrive during an asynchronous load return
        // early.
        isGiftAnimating = true;

        // 优先从磁盘缓存加载礼物图片
        String imageUrl = gift.getImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            // 先尝试从ImageLoader缓存获取
            File imageFile = ImageLoaderConfig.imageLoader.getDiskCache().get(imageUrl);
            if (imageFile != null && imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                if (bitmap != null) {
                    playGiftAnimation(bitmap);
                    return;
                }
            }
        }

        // 缓存中没有或加载失败，使用ImageLoader加载
        if (!TextUtils.isEmpty(imageUrl)) {
            // A throwaway ImageView serves as the load target; only the bitmap delivered to the
            // listener is used.
            ImageLoader.getInstance().displayImage(imageUrl, new ImageView(getContext()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // 加载失败，继续下一个礼物
                    isGiftAnimating = false;
                    playNextGift();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        playGiftAnimation(loadedImage);
                    } else {
                        // Bitmap为空，继续下一个礼物
                        isGiftAnimating = false;
                        playNextGift();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    isGiftAnimating = false;
                    playNextGift();
                }
            });
        } else {
            // 没有图片，继续下一个礼物
            isGiftAnimating = false;
            playNextGift();
        }
    }

    /**
     * Starts three animator sets at once: gift movement and scale, mask alpha, and gift alpha.
     * Only the gift-alpha set drives the queue.
     */
    private void playGiftAnimation(Bitmap bitmap) {
        AudioRoomJoinResultBean.DataBean joinData = LiveAudioRoomController.getInstance().getJoinData();
        // Without join data the pending queue is dropped and the flag cleared; nothing is shown
        // and no next gift is pulled.
        if (joinData == null) {
            giftQueue.clear();
            isGiftAnimating = false;
            return;
        }

        giftImageView.setImageBitmap(bitmap);
        giftImageView.setVisibility(View.VISIBLE);

        // 计算移动位置
        int avatarCenterY = (int) (avatarFrameView.getY() + avatarFrameView.getHeight() / 2 - DensityUtils.dp2px(getContext(), 14));
        int moveUpY = -DensityUtils.dp2px(getContext(), 20);
        int moveLeftX = DensityUtils.dp2px(getContext(), 39);

        // 从接口获取动画时长配置，如果没有则使用默认值
        int moveScaleDuration = StringUtil2.parseIntOrZero(joinData.getMove_scale_duration()); // 移动+缩放时长
        int opacityDuration = StringUtil2.parseIntOrZero(joinData.getOpacity_duration());   // 透明度动画时长
        int resetDuration = StringUtil2.parseIntOrZero(joinData.getReset_duraion());    // 重置时长

        // 使用默认值如果配置缺失
        if (moveScaleDuration == 0) moveScaleDuration = 600;
        // The default hold before fading is 2080 ms, so with defaults the gift stays visible for
        // 2080 + 800 = 2880 ms before the next one starts.
        if (opacityDuration == 0) opacityDuration = 600 + 1480;
        if (resetDuration == 0) resetDuration = 800;

        // 合并动画：同时平移 + 从小到大（放大）
        ObjectAnimator moveLeft = ObjectAnimator.ofFloat(giftImageView, "translationX",  moveLeftX, 0);
        // moveUpY is negative, so the end offset is avatarCenterY plus 20dp: with density 3, 18 +
        // 60 = 78px down, while X slides from 117px (39dp) to 0.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(giftImageView, "translationY", 0,avatarCenterY - moveUpY);
        ObjectAnimator scaleSmall = ObjectAnimator.ofFloat(giftImageView, "scaleX"  ,0 , 1.0f);
        ObjectAnimator scaleSmall1 = ObjectAnimator.ofFloat(giftImageView, "scaleY"  ,0 , 1.0f);
        AnimatorSet moveScaleAnim = new AnimatorSet();
        moveScaleAnim.playTogether(moveLeft, moveUp, scaleSmall, scaleSmall1);
        moveScaleAnim.setDuration(moveScaleDuration);
        moveScaleAnim.start();

        // 遮罩层：透明度动画（保持 -> 淡出）
        ObjectAnimator maskFadeIn = ObjectAnimator.ofFloat(giftMaskView, "alpha", 0.5f, 0.5f);
        maskFadeIn.setDuration(opacityDuration);
        ObjectAnimator maskFadeOut = ObjectAnimator.ofFloat(giftMaskView, "alpha", 0.5f, 0f);
        maskFadeOut.setDuration(resetDuration);
        AnimatorSet maskAnim = new AnimatorSet();
        maskAnim.playSequentially(maskFadeIn, maskFadeOut);
        // The mask is shown only while its own animator set runs and is hidden on both end and
        // cancel.
        maskAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                giftMaskView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftMaskView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                giftMaskView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        maskAnim.start();

        // 礼物：透明度动画（保持 -> 淡出）
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(giftImageView, "alpha", 1f, 1f);
        fadeIn.setDuration(opacityDuration);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(giftImageView, "alpha", 1f, 0f);
        fadeOut.setDuration(resetDuration);
        AnimatorSet giftAnim = new AnimatorSet();
        // End and cancel are handled alike, hiding the image, clearing the flag and pulling the
        // next gift, so a cancelled animation still advances the queue.
        giftAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is already true from playNextGift; this sets it again when the set
                // actually starts.
                isGiftAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftImageView.setVisibility(View.GONE);
                isGiftAnimating = false;
                playNextGift();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                giftImageView.setVisibility(View.GONE);
                isGiftAnimating = false;
                playNextGift();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        giftAnim.playSequentially(fadeIn, fadeOut);
        giftAnim.start();
    }

    /**
     * Binds the inflated children, sets up both SVGA views and wires the tap handlers; it runs
     * once from each constructor.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_audio_room_user_view, this, true);
        applyAvatarView = view.findViewById(R.id.image_apply_avatar);
        applyLayout = view.findViewById(R.id.linear_apply_container);
        applyTextView = view.findViewById(R.id.txt_apply_text);
        goldNumView = view.findViewById(R.id.txt_gold);
        nicknameView = view.findViewById(R.id.txt_nickname);
        labelView = view.findViewById(R.id.txt_label);
        positionNameView = view.findViewById(R.id.txt_position_name);
        controlTextView = view.findViewById(R.id.txt_control_text);
        micStatusView = view.findViewById(R.id.image_mic_status);
        clickContainer = view.findViewById(R.id.linear_click_container);
        vadSvgaView = view.findViewById(R.id.aisvga_vad_svga);
        emojiSvgaView = view.findViewById(R.id.aisvga_emoji_svga);
        avatarFrameView = view.findViewById(R.id.alfv_avatar_frame);
        moreView = view.findViewById(R.id.image_more);
        hostView = view.findViewById(R.id.image_host);
        giftImageView = view.findViewById(R.id.image_gift);

        // 初始化 VAD SVGA 视图
        vadSvgaView.setLoops(2);
        vadSvgaView.setClearsAfterStop(false);
        vadSvgaView.setInterceptDetachedFromWindow(true);

        // 初始化表情 SVGA 视图
        emojiSvgaView.setLoops(1);
        emojiSvgaView.setClearsAfterStop(false);
        emojiSvgaView.setInterceptDetachedFromWindow(true);

        // 设置点击事件
        clickContainer.setOnClickListener(v -> {
            if (userBean == null) return;
            isClickEnabled = false;

            // 如果有标签跳转，优先处理标签
            if (StringUtils2.isNotEmpty(userBean.getTag())) {
                // A non-empty tag takes priority over every other branch, even on the user's own
                // seat.
                ConfigResponseParser.openScheme(userBean.getTag(), getContext());
                return;
            }

            // 点击自己：交给回调处理
            if (StringUtils2.isNotEmpty(userBean.getUserid()) && CommonUtils.isCurrentUser(userBean.getUserid())) {
                if (callBack != null) {
                    callBack.onItemClick(userBean);
                }
                return;
            }
            // 管理员点击空麦位：显示麦位信息
            if (LiveAudioRoomController.getInstance().hasAdminRole() && StringUtils2.isEmpty(userBean.getUserid())) {
                LiveAudioRoomController.getInstance().showMicInfo(getContext(), LiveAudioRoomController.getInstance().getRoomId(), StringUtils2.nullToEmpty(userBean.getUserid()), userBean.getPosition());
                return;
            }

            // 上麦逻辑：优先尝试上麦
            if (requestMicList()) {
                return;
            }

            // 其他情况交给回调处理
            if (callBack != null) {
                callBack.onItemClick(userBean);
            }
        });

        // The more button reports a long click and passes the bean, which may still be null.
        moreView.setOnClickListener(v -> {
            if(callBack != null){
                callBack.onUserLongClick(userBean);
            }
        });

        // 允许子View超出父容器边界（送礼动画会从头像外飞入）
        setClipChildren(false);
    }

    /**
     * Requires a non-null userBean; setUserInfo only calls it after its null check.
     */
    private void refreshView() {
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            // Leaving a seat empty drops the pending gifts; a gift already animating still runs to
            // its end.
            giftQueue.clear();

            // 空麦位：不显示头像等
            moreView.setVisibility(View.INVISIBLE);
            // The PK seat text replaces the nickname only while PK has started; if it is empty,
            // the nickname text from before is left in place.
            if (isPk && LiveAudioRoomController.getInstance().isPkStarted()) {
                // PK 中显示 PK 的麦位文案
                AudioRoomInfoBean pkRoomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                if (pkRoomInfo != null) {
                    AudioRoomPkData pkData = pkRoomInfo.getPk_data();
                    if (pkData != null && StringUtils2.isNotEmpty(pkData.getMik_text())) {
                        nicknameView.setText(pkData.getMik_text());
                    }
                }
            } else {
                nicknameView.setText(userBean.getMike_desc());
            }
            // Empty-seat text is drawn in translucent white; the occupied branch sets it back to
            // opaque white.
            nicknameView.setTextColor(Color.parseColor("#66FFFFFF"));
            avatarFrameView.setVisibility(View.INVISIBLE);
            hostView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.GONE);
            controlTextView.setVisibility(View.GONE);
            // 不显示麦状态
            micStatusView.setVisibility(View.GONE);
            vadSvgaView.setVisibility(isHost ? View.INVISIBLE : View.GONE);

            if (StringUtils2.isEmpty(userBean.getPosition_name())) {
                positionNameView.setVisibility(View.GONE);
            } else {
                positionNameView.setVisibility(View.VISIBLE);
                positionNameView.setText(userBean.getPosition_name());
            }

            // 检查是否是申请麦的位置
            AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
            // This seat shows the apply prompt when its position equals the room's apply_position;
            // the avatar loaded here is the current user's, not the seat's.
            if (roomInfo != null &&
                roomInfo.getApply_mike_info() != null &&
                StringUtils2.isNotEmpty(userBean.getPosition()) &&
                userBean.getPosition().equals(roomInfo.getApply_mike_info().getApply_position())) {
                // 这是申请麦的位置
                applyTextView.setText(roomInfo.getApply_mike_info().getApply_text());
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(applyAvatarView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), this.applyAvatarView, 0);
                applyLayout.setVisibility(View.VISIBLE);
                applyTextView.setVisibility(View.VISIBLE);
                nicknameView.setVisibility(View.GONE);
            } else {
                // 普通空麦位
                applyLayout.setVisibility(View.GONE);
                applyTextView.setVisibility(View.GONE);
                nicknameView.setVisibility(View.VISIBLE);
            }
        } else {
            // Occupied seat: loads the avatar and frame and restores the views that the empty
            // branch hid.
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), userBean.getAvatar(), avatarFrameView.getAvatarView(), 0);
            AvatarFrameManager.getInstance().setAvatarFrame(userBean.getAvatar_frame_image(), userBean.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
            moreView.setVisibility(View.VISIBLE);
            applyLayout.setVisibility(View.GONE);
            applyTextView.setVisibility(View.GONE);
            nicknameView.setVisibility(View.VISIBLE);
            avatarFrameView.setVisibility(View.VISIBLE);
            hostView.setVisibility(View.INVISIBLE);
            labelView.setVisibility(View.VISIBLE);

            if (StringUtils2.isEmpty(userBean.getPosition_name())) {
                positionNameView.setVisibility(View.GONE);
            } else {
                positionNameView.setVisibility(View.VISIBLE);
                positionNameView.setText(userBean.getPosition_name());
            }

            // 更新labelView
            if (UserInfo.MAN.equals(userBean.getGender())) {
                labelView.setBackgroundResource(R.drawable.bg_red_218aff);
            } else {
                labelView.setBackgroundResource(R.drawable.bg_red_ff99bb);
            }

            nicknameView.setText(userBean.getNickname());
            nicknameView.setTextColor(Color.parseColor("#FFFFFF"));

            // 更新金币数显示
            if (isPk) {
                // Only an exact empty string is shown as "0"; any other value is shown as stored.
                if ("".equals(userBean.getPk_gold_num())) {
                    goldNumView.setText("0");
                } else {
                    goldNumView.setText(userBean.getPk_gold_num());
                }
            } else {
                if ("".equals(userBean.getGold_num())) {
                    goldNumView.setText("0");
                } else {
                    goldNumView.setText(userBean.getGold_num());
                }
            }

            // Badge priority: the host shows compere_text or nothing; a user whose iscontrol is
            // "1" shows control_text, a label or the fixed text; other users show label_text or
            // nothing.
            if (isHost) {
                // 房主用户
                AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                if (roomInfo != null && StringUtils2.isNotEmpty(roomInfo.getCompere_text())) {
                    // 显示compere_text
                    controlTextView.setVisibility(View.VISIBLE);
                    labelView.setVisibility(View.GONE);
                    controlTextView.setText(roomInfo.getCompere_text());
                    controlTextView.setBackgroundResource(R.drawable.bg_red_control_text);
                } else {
                    // 不显示
                    controlTextView.setVisibility(View.GONE);
                    labelView.setVisibility(View.GONE);
                }
            } else {
                if ("1".equals(userBean.getIscontrol())) {
                    // 场控用户
                    AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
                    // A null control_text falls back to the fixed badge text, while an empty one
                    // falls back to the user's label.
                    if (roomInfo != null && roomInfo.getControl_text() != null) {
                        if (StringUtils2.isEmpty(roomInfo.getControl_text())) {
                            // control_text 为空，显示label_text或隐藏
                            if (StringUtils2.isNotEmpty(userBean.getLabel_text())) {
                                labelView.setVisibility(View.VISIBLE);
                                labelView.setText(userBean.getLabel_text());
                            } else {
                                labelView.setVisibility(View.GONE);
                            }
                            controlTextView.setVisibility(View.GONE);
                        } else {
                            // control_text 有值，显示control_text
                            controlTextView.setVisibility(View.VISIBLE);
                            labelView.setVisibility(View.GONE);
                            controlTextView.setText(roomInfo.getControl_text());
                            controlTextView.setBackgroundResource(R.drawable.bg_red_4168);
                        }
                    } else {
                        // roomInfo为空或control_text为null，显示"场控"
                        controlTextView.setVisibility(View.VISIBLE);
                        labelView.setVisibility(View.GONE);
                        controlTextView.setText("场控");
                        controlTextView.setBackgroundResource(R.drawable.bg_red_4168);
                    }
                } else {
                    // 普通用户
                    if (StringUtils2.isNotEmpty(userBean.getLabel_text())) {
                        controlTextView.setVisibility(View.GONE);
                        labelView.setVisibility(View.VISIBLE);
                        labelView.setText(userBean.getLabel_text());
                    } else {
                        // 不显示
                        controlTextView.setVisibility(View.GONE);
                        labelView.setVisibility(View.GONE);
                    }
                }
            }

            // 更新麦克风状态图标
            if ("1".equals(userBean.getMike_status())) {
                // 用户在麦上
                micStatusView.setVisibility(View.GONE);
            } else {
                // Off the mic, the mic icon is shown and any VAD effect is hidden; on the mic, the
                // VAD view is left as it is.
                micStatusView.setVisibility(View.VISIBLE);
                vadSvgaView.setVisibility(isHost ? View.INVISIBLE : View.GONE);
            }
        }
    }

    /**
     * Host seats let the click area wrap its content; others fix it at 70dp. This does not redraw
     * the tile, so it should run before setUserInfo.
     */
    public void setIsHost(boolean isHost) {
        ViewGroup.LayoutParams lp = clickContainer.getLayoutParams();
        if (lp != null) {
            if (isHost) {
                lp.width = LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = DensityUtils.dp2px(ApplicationBase.instance, 70);
            }
            clickContainer.setLayoutParams(lp);
        }
        this.isHost = isHost;
    }

    public void setPk(boolean isPk) {
        this.isPk = isPk;
    }

    /**
     * A null bean is ignored and the previous one stays. The bean is kept by reference, and
     * addGiftForUser later changes its gold fields.
     */
    public void setUserInfo(CommonAudioRoomUserBean userBean) {
        if (userBean == null) return;

        this.userBean = userBean;
        refreshView();
    }

    /**
     * Plays the speaking effect when the event targets this seat's user, that user is on the mic
     * (mike_status "1") and vadValue is exactly 1.
     */
    public void playVadAnimation(boolean isUserID, String text, double vadValue) {
        if (userBean == null) return;

        if (StringUtils2.isEmpty(userBean.getUserid())) {
            return;
        }

        // An empty text stands for the local user, matched against the session's user id.
        boolean isCurrentUser = "".equals(text) && userBean.getUserid().equals(AppSession.getInstance().getUserId());
        // isUserID picks the field to compare: userid when true, username when false.
        boolean isTargetUser = isCurrentUser || (isUserID ? userBean.getUserid().equals(text) : userBean.getUsername().equals(text));

        if (!isTargetUser) return;
        if (!"1".equals(userBean.getMike_status())) return;
        if (vadValue != 1) return;

        String vadSvgaUrl = userBean.getVad_svga();
        // vad_svga_new wins over vad_svga and also gets a larger box: 90dp with a -16dp top
        // margin, against 80dp with -11dp.
        if (StringUtils2.isNotEmpty(userBean.getVad_svga_new())) {
            vadSvgaUrl = userBean.getVad_svga_new();
        }
        // Triggers that arrive while the effect is visible are dropped, so a continuous stream of
        // events does not restart it.
        if (vadSvgaView.getVisibility() == View.VISIBLE) {
            return;
        }

        vadSvgaView.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.vadSvgaView.getLayoutParams();
        if (StringUtils2.isNotEmpty(userBean.getVad_svga_new())) {
            layoutParams.width = DensityUtils.dp2px(getContext(), 90);
            layoutParams.height = DensityUtils.dp2px(getContext(), 90);
            layoutParams.topMargin = -DensityUtils.dp2px(getContext(), 16);
        } else {
            layoutParams.width = DensityUtils.dp2px(getContext(), 80);
            layoutParams.height = DensityUtils.dp2px(getContext(), 80);
            layoutParams.topMargin = -DensityUtils.dp2px(getContext(), 11);
        }
        this.vadSvgaView.setLayoutParams(layoutParams);
        this.vadSvgaView.setTag(R.id.id_update_text_size, false);
        ViewHelper.getInstance().adjustSize(getContext(), this.vadSvgaView);

        // 先清除旧回调再加载
        this.vadSvgaView.setCallback((SVGACallback) null);
        SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), vadSvgaUrl, vadSvgaView);
        // The plain tag keeps the url now loaded, apart from the keyed tag set above.
        this.vadSvgaView.setTag(vadSvgaUrl);  // 保存当前的SVGAUrl
        // 设置回调，在动画播放结束后隐藏 SVGA 视图
        this.vadSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {
                // 动画播放结束后，隐藏 SVGA 视图（房主为 INVISIBLE）
                vadSvgaView.setVisibility(isHost ? View.INVISIBLE : View.GONE);
            }

            @Override
            public void onRepeat() {

            }
        });
    }

    /**
     * 空麦位时尝试上麦或请求麦位列表，已处理则返回 true
     */
    private boolean requestMicList() {
        // Only empty seats are handled. Quick take-mic is tried first, then the record-audio
        // permission, then the server's mic list.
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            // 只有空麦位才能上麦，先走快捷上麦
            if (LiveAudioRoomController.getInstance().tryTakeMic(userBean.getPosition())) {
                return true;
            }
            // Without RECORD_AUDIO it opens the permission screen and stops here; the fetch is not
            // retried after the permission is granted.
            if (!PermissionUtils.hasPermission(ApplicationBase.instance, Manifest.permission.RECORD_AUDIO)) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                        .navigation();
                return true;
            }
            new AudioRoomMicListFetchTask(new AsyncTaskCallback<AudioRoomGetMicListBean>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomGetMicListBean t) {
                    // Results that arrive after the context is destroyed are ignored.
                    if (DeviceHelper.isContextDestroyed(getContext())) {
                        return;
                    }
                    // In mike model "1", a button_tag with the mic-apply scheme is opened
                    // directly; any other result shows the mic list dialog. getData() is read
                    // without a null check.
                    if ("1".equals(t.getData().getMike_model()) && StringUtils2.isNotEmpty(t.getData().getButton_tag()) && t.getData().getButton_tag().startsWith("obdario://audio_room_mic_apply")) {
                        ConfigResponseParser.openScheme(t.getData().getButton_tag(), getContext());
                    } else {
                        LiveAudioRoomMicListDialog dialog = new LiveAudioRoomMicListDialog(getContext());
                        // The position is read from the seat's bean as it is when the result
                        // arrives.
                        dialog.bindData(t, roomId, LiveAudioRoomUserView.this.userBean.getPosition(), true);
                        dialog.show();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    // On failure the server's message is shown as a toast and no dialog opens.
                    ToastUtils.showToast(result.getMessage());
                }
            }, roomId, userBean.getPosition()).executeTask(new Void[0]);
            // Returns true as soon as the fetch starts, so the tap is not also passed to the
            // listener.
            return true;
        }
        return false;
    }

    /**
     * The listener receives taps on occupied or own seats and clicks on the more button.
     */
    public void setCallBack(RoomUserClickListener listener) {
        callBack = listener;
    }

    /**
     * Needed before the first tap on an empty seat, since the fetch task and the dialog both use
     * it.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
