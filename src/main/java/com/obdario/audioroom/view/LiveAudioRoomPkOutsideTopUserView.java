/*
 * Renders one seat of a PK (head-to-head) audio-room layout: an avatar with its frame, nickname,
 * seat label, PK gold count, mic state, and a side marker. setUserInfo stores the seat's user bean
 * and redraws. An empty user id means an empty seat, and refreshUserInfo, the click handlers and
 * the gift and emoji hooks all branch on that. Gift events arrive through canSendGift, which
 * updates the gold count and queues gifts. playNextGift and playGiftAnimation then play the queue
 * one gift at a time, with isGiftPlaying as the shared gate. The isLeft flag picks both the side
 * icon and how taps are routed.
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

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.misalia.StringUtils2;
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
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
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
import com.obdario.audioroom.callback.AudioRoomGiftView;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGACallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** @description PK时舞台外顶部用户 View */
public class LiveAudioRoomPkOutsideTopUserView extends FrameLayout implements AudioRoomGiftView {

    /**
     * Stays null until setUserInfo receives a non-null bean; every handler returns early while it
     * is null.
     */
    private CommonAudioRoomUserBean user;
    private String roomId;
    private RoomUserClickListener callback;
    /**
     * Starts true and only changes through setIsLeft. When it is false, both tap handlers hand the
     * user to onUserLongClick instead of the normal flow.
     */
    private boolean isLeft = true;

    private TextView goldText;
    private TextView nicknameText;
    private TextView positionNameText;
    private ImageView micIcon;
    private ImageView sideIcon;
    private RensaVioSVGAImageView vadSvgaView;
    private RensaVioSVGAImageView emojiSvgaView;
    private AvatarFrameLoadView avatarFrameView;
    private View emptySeatView;
    private View pkStatusView;
    private ImageView giftImage;
    private View giftOverlay; // 遮罩View

    // 礼物动画队列
    private List<Gift> giftQueue = new ArrayList<>();
    /**
     * Set while a gift animation or its image load is in flight, so later gifts wait in giftQueue
     * instead of overlapping. Only the animation and load callbacks clear it.
     */
    private boolean isGiftPlaying = false;

    /**
     * Each of the three constructors inflates the same layout through initView, so the view works
     * both from code and from XML.
     */
    public LiveAudioRoomPkOutsideTopUserView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioRoomPkOutsideTopUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioRoomPkOutsideTopUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this FrameLayout (the third argument is true) makes the inflated layout a
        // child of this view, so the lookups below find its widgets.
        View view = inflater.inflate(R.layout.layout_live_audio_room_pk_outside_top_user_view, this, true);

        goldText = view.findViewById(R.id.tv_user_gold);
        nicknameText = view.findViewById(R.id.tv_user_nickname);
        positionNameText = view.findViewById(R.id.tv_position_name);
        micIcon = view.findViewById(R.id.iv_mic_speaking);
        View clickView = view.findViewById(R.id.view_click);
        vadSvgaView = view.findViewById(R.id.svga_vad_effect);
        emojiSvgaView = view.findViewById(R.id.svga_emoji_effect);
        avatarFrameView = view.findViewById(R.id.avatar_pk_user_outside_top);
        sideIcon = view.findViewById(R.id.iv_pk_side);
        emptySeatView = view.findViewById(R.id.iv_empty_seat);
        pkStatusView = view.findViewById(R.id.iv_pk_status);
        giftImage = view.findViewById(R.id.iv_gift_in_user);

        // 配置SVGA播放器
        vadSvgaView.setLoops(2);
        vadSvgaView.setClearsAfterStop(false);
        vadSvgaView.setInterceptDetachedFromWindow(true);
        emojiSvgaView.setLoops(1);
        emojiSvgaView.setClearsAfterStop(false);
        emojiSvgaView.setInterceptDetachedFromWindow(true);

        // The checks run in a fixed order, and the first match wins. Right side: long-click
        // callback. A tag URL: open it. The current user's own seat: item click. Admin on an empty
        // seat: mic info. Anyone else: the mic-list logic, falling back to item click.
        clickView.setOnClickListener(v -> {
            if (null == user) {
                return;
            }
            // This clears the static flag on LiveAudioRoomUserView for every tap that has a user,
            // before any branch is chosen.
            LiveAudioRoomUserView.isClickEnabled = false;
            if (!isLeft) {
                if (null != callback) {
                    callback.onUserLongClick(user);
                }
                return;
            }
            // 跳转Tag
            if (StringUtils2.isNotEmpty(user.getTag())) {
                ConfigResponseParser.handleUrl(this.user.getTag(), getContext());
                return;
            }
            if (StringUtils2.isNotEmpty(user.getUserid()) && CommonUtils.isCurrentUser(user.getUserid())) {
                if (null != callback) {
                    callback.onItemClick(user);
                }
                return;
            }
            // The admin path only applies to empty seats, so it passes an empty user id with the
            // seat position.
            if (LiveAudioRoomController.getInstance().hasAdminRole() && StringUtils2.isEmpty(user.getUserid())) {
                LiveAudioRoomController.getInstance().showMicInfo(getContext(), LiveAudioRoomController.getInstance().getRoomId(), StringUtils2.nullToEmpty(user.getUserid()), user.getPosition());
            } else {
                // 检查并显示麦位列表
                if (checkAndShowMicList()) {
                    return;
                }
                if (null != callback) {
                    callback.onItemClick(user);
                }
            }
        });

        // The empty-seat view stays visible in both seat states, and this handler does nothing
        // unless a user id is present. Left-side taps open the avatar callback; right-side taps
        // use the long-click callback.
        emptySeatView.setOnClickListener(v -> {
            if (null == user || StringUtils2.isEmpty(user.getUserid())) {
                return;
            }

            if (!isLeft) {
                if (null != callback) {
                    callback.onUserLongClick(user);
                }
                return;
            }

            if (null != callback) {
                callback.onUserAvatarClick(user);
            }
        });

        // Turning off child clipping lets the gift image and SVGA effects, which have negative
        // margins and translations, draw outside this view's bounds.
        setClipChildren(false);
    }

    /**
     * 检查并显示麦位列表
     * @return true：已自动上麦或显示麦位管理弹窗，false：正常显示用户详情
     */
    private boolean checkAndShowMicList() {
        // Occupied seats fall through to false, so the caller shows the user details. Every
        // empty-seat path returns true, whether it took the mic, asked for permission or started a
        // fetch.
        if (StringUtils2.isEmpty(user.getUserid())) {
            // The first choice is to take the mic directly. Only when that fails is the recording
            // permission checked and, if granted, the mic list fetched.
            if (LiveAudioRoomController.getInstance().tryTakeMic(user.getPosition())) {
                return true;
            } else if (!PermissionUtils.hasPermissions(com.obdario.control.init.ApplicationBase.instance, Manifest.permission.RECORD_AUDIO)) {
                // The permission is requested on a separate routed screen instead of here, and
                // this tap ends without further action.
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                return true;
            } else {
                // 空位
                new AudioRoomMicListFetchTask(new AsyncTaskCallback<AudioRoomGetMicListBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(AudioRoomGetMicListBean bean) {
                        // The response arrives asynchronously, so it is dropped if the hosting
                        // context is no longer valid by then.
                        if (DeviceHelper.isContextInvalid(getContext())){
                            return;
                        }
                        // The apply link is opened only when mike_model is "1" and the button tag
                        // starts with the mic-apply deep-link prefix. In every other case, the
                        // mic-list dialog opens for this seat position.
                        if ("1".equals(bean.getData().getMike_model()) && StringUtils2.isNotEmpty(bean.getData().getButton_tag()) && bean.getData().getButton_tag().startsWith("obdario://audio_room_mic_apply")) {
                            ConfigResponseParser.handleUrl(bean.getData().getButton_tag(), getContext());
                        } else {
                            LiveAudioRoomMicListDialog dialog = new LiveAudioRoomMicListDialog(getContext());
                            // The user field is read when the response arrives, so it uses
                            // whatever bean setUserInfo holds at that moment.
                            dialog.bindData(bean, roomId, user.getPosition(), true);
                            dialog.show();
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.show(netResult.getMessage());
                    }
                }, roomId, user.getPosition()).executeTask();
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新用户信息显示
     */
    private void refreshUserInfo() {
        if (StringUtils2.isEmpty(user.getUserid())) {
            // 空位状态
            giftQueue.clear();
            emptySeatView.setVisibility(VISIBLE);
            avatarFrameView.setVisibility(INVISIBLE);
            pkStatusView.setVisibility(View.VISIBLE);
            nicknameText.setText(user.getMike_desc());
            // Empty-seat captions use translucent white, and occupied seats use opaque white.
            nicknameText.setTextColor(Color.parseColor("#66FFFFFF"));
            micIcon.setVisibility(GONE);
            vadSvgaView.setVisibility(GONE);

            if (StringUtils2.isEmpty(user.getPosition_name())) {
                positionNameText.setVisibility(GONE);
            } else {
                positionNameText.setVisibility(VISIBLE);
                positionNameText.setText(user.getPosition_name());
            }
            // A missing PK gold count shows as "0" instead of blank text.
            if (StringUtils2.isEmpty(user.getPk_gold_num())){
                goldText.setText("0");
            }else{
                goldText.setText(user.getPk_gold_num());
            }

            nicknameText.setVisibility(VISIBLE);
            return;
        }

        // 有用户状态
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), user.getAvatar(), avatarFrameView.getAvatarView(), 0);
        AvatarFrameManager.getInstance().setAvatarFrame(user.getAvatar_frame_image(), user.getAvatar_frame_image_anim(), avatarFrameView, "marry_live");
        // The empty-seat view stays visible here too, because it carries the avatar-tap listener
        // for occupied seats.
        emptySeatView.setVisibility(VISIBLE);
        nicknameText.setVisibility(View.VISIBLE);
        avatarFrameView.setVisibility(VISIBLE);
        pkStatusView.setVisibility(View.INVISIBLE);
        if (StringUtils2.isEmpty(user.getPosition_name())) {
            positionNameText.setVisibility(GONE);
        } else {
            positionNameText.setVisibility(VISIBLE);
            positionNameText.setText(user.getPosition_name());
        }

        nicknameText.setText(user.getNickname());
        nicknameText.setTextColor(Color.parseColor("#FFFFFF"));

        if (StringUtils2.isEmpty(user.getPk_gold_num())){
            goldText.setText("0");
        }else{
            goldText.setText(user.getPk_gold_num());
        }

        // Mic status "1" means the mic is open, so the closed-mic icon is hidden and the voice
        // effect is left as it is. Any other value shows the icon and stops showing the effect.
        if ("1".equals(user.getMike_status())) {
            // 开麦时不显示闭麦图标
            micIcon.setVisibility(View.GONE);
        } else {
            micIcon.setVisibility(View.VISIBLE);
            vadSvgaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGiftSent(boolean isSendByUserId, String targetAccount, double giftCount) {
        if (null == user) {
            return;
        }
        if (StringUtils2.isEmpty(user.getUserid())) {
            return;
        }
        boolean isReceive = false;
        // An empty target account counts as received only when this seat holds the session's own
        // user. Otherwise the target is matched against the user id or the username, depending on
        // isSendByUserId.
        if ("".equals(targetAccount)) {
            if (user.getUserid().equals(AppSession.getInstance().getUserId())) {
                isReceive = true;
            }
        }
        if (!isReceive) {
            if (isSendByUserId) {
                isReceive = user.getUserid().equals(targetAccount);
            } else {
                isReceive = user.getUsername().equals(targetAccount);
            }
        }
        if (!isReceive) {
            return;
        }

        // The effect plays only for an open mic and a gift count of exactly 1. Counts such as 1.0
        // pass, while 2 or 0.5 do not.
        if (!"1".equals(user.getMike_status())) {
            return;
        }

        if (giftCount != 1) {
            return;
        }

        // The new SVGA URL takes priority over the default one when it is set. The size branch
        // below checks the same field, so the URL and its size always match.
        String vadUrl = user.getVad_svga();
        if (StringUtils2.isNotEmpty(user.getVad_svga_new())) {
            vadUrl = user.getVad_svga_new();
        }
        // An effect that is already visible is not restarted; the extra event is ignored.
        if (vadSvgaView.getVisibility() == VISIBLE) {
            return;
        }
        vadSvgaView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vadSvgaView.getLayoutParams();
        // Worked sizes: the new animation is 54dp square and raised 10dp. The default animation is
        // 48dp square and raised 7dp. At density 2 that gives 108px with a top margin of -20px, or
        // 96px with -14px.
        if (StringUtils2.isNotEmpty(user.getVad_svga_new())) {
            // 新版动画尺寸
            params.width = DensityUtils.dp2px(getContext(), 54);
            params.height = DensityUtils.dp2px(getContext(), 54);
            params.topMargin = DensityUtils.dp2px(getContext(), 10) * -1;
        } else {
            // 默认动画尺寸
            params.width = DensityUtils.dp2px(getContext(), 48);
            params.height = DensityUtils.dp2px(getContext(), 48);
            params.topMargin = DensityUtils.dp2px(getContext(), 7) * -1;
        }
        vadSvgaView.setLayoutParams(params);
        vadSvgaView.setTag(R.id.id_update_text_size, false);
        ViewHelper.getInstance().resetSvgaView(getContext(), vadSvgaView);
        // The old callback is removed before loading, and the hide-on-finish callback is attached
        // after the load call.
        vadSvgaView.setCallback((SVGACallback) null);
        SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), vadUrl, vadSvgaView);
        vadSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                vadSvgaView.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int currentFrame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    @Override
    public boolean canSendGift(String targetAccount, int giftCount, Gift gift, boolean isRefresh) {
        // Returns true whenever this seat's user id equals the target account, even if no
        // animation is queued. The caller can use this to tell which seat took the gift.
        if (null != user && StringUtils2.isNotEmpty(user.getUserid())) {
            if (user.getUserid().equals(targetAccount)) {
                // 更新PK值，isRefresh 为true的时候不更新界面的值
                if (!isRefresh){
                    // Worked example: a stored count of "12" and a giftCount of 3 give "15". A
                    // missing or unparseable count starts from 0, so the result is "3".
                    int oldGoldNum = StringUtil2.parseIntOrDefault(user.getPk_gold_num(), 0);
                    int newGoldNum = oldGoldNum + giftCount;
                    user.setPk_gold_num("" + newGoldNum);
                    goldText.setText(user.getPk_gold_num());
                }
                AudioRoomJoinResultBean.DataBean joinData = LiveAudioRoomController.getInstance().getJoinData();
                // Gifts are queued only when the room's join data has show_gift_animation set to
                // "1". The gold count above is updated either way.
                if (null != joinData && "1" .equals(joinData.getShow_gift_animation())) {
                    // Gifts that arrive during an animation wait in the queue for their turn.
                    giftQueue.add(gift);
                    playNextGift();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 播放下一个礼物动画
     */
    private void playNextGift() {
        // Only one gift plays at a time. Callers can call this freely, and the finishing animation
        // or load callback calls it again to move on.
        if (isGiftPlaying) {
            return;
        }
        // When the queue is empty, the overlay and gift image are hidden. This is the normal end
        // of every playback chain.
        if (ListUtils.isEmpty(giftQueue)) {
            if (giftOverlay != null) {
                giftOverlay.setVisibility(GONE);
            }
            giftImage.setVisibility(GONE);
            return;
        }

        // 创建遮罩View
        if (giftOverlay == null) {
            giftOverlay = new View(getContext());
            giftOverlay.setBackgroundResource(R.drawable.shape_gift_overlay);
            // 设置遮罩View的大小和位置
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                    (int) avatarFrameView.getAvatarSize(),
                    (int) avatarFrameView.getAvatarSize()
            );
            overlayParams.gravity = Gravity.CENTER;

            giftOverlay.setVisibility(GONE);
            // Inserting at index 1 puts the overlay above the frame view's first child and below
            // any later children, because FrameLayout draws children in index order.
            avatarFrameView.addView(giftOverlay, 1, overlayParams);
        }

        // The queue is first-in first-out: the head is taken and removed before playback.
        Gift gift = giftQueue.get(0);
        giftQueue.remove(0);
        isGiftPlaying = true;

        String giftImagePath = gift.getImage();
        if (!TextUtils.isEmpty(giftImagePath)) {
            // The disk cache is tried first, and a successful decode plays straight away. A
            // missing file or failed decode falls through to a network load of the same URL.
            File imageFile = ImageLoaderConfig.imageLoader.getDiskCache().get(giftImagePath);
            if (imageFile != null && imageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                if (bitmap != null) {
                    playGiftAnimation(bitmap);
                    return;
                }
            }
        }

        // 如果缓存中没有，从网络加载
        if (!TextUtils.isEmpty(giftImagePath)) {
            // The throwaway ImageView serves only as a load target. The listener receives the
            // bitmap, and every failure or cancel path clears the gate and moves to the next gift.
            ImageLoader.getInstance().displayImage(giftImagePath, new ImageView(getContext()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // 加载失败，继续下一个
                    isGiftPlaying = false;
                    playNextGift();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        playGiftAnimation(loadedImage);
                    } else {
                        // 加载失败，继续下一个
                        isGiftPlaying = false;
                        playNextGift();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    isGiftPlaying = false;
                    playNextGift();
                }
            });
        } else {
            // 没有图片，继续下一个
            isGiftPlaying = false;
            playNextGift();
        }
    }

    /**
     * 播放礼物动画
     */
    private void playGiftAnimation(Bitmap bitmap) {
        AudioRoomJoinResultBean.DataBean joinData = LiveAudioRoomController.getInstance().getJoinData();
        // Without join data, there are no animation settings. The whole queue is dropped and the
        // gate cleared, and nothing is shown.
        if (null == joinData) {
            giftQueue.clear();
            isGiftPlaying = false;
            return;
        }

        // 播放礼物动画
        giftImage.setImageBitmap(bitmap);
        giftImage.setVisibility(VISIBLE);

        // 计算y轴终点位置
        float userFrameY = avatarFrameView.getY();
        int userFrameHeight = avatarFrameView.getHeight();

        float startY = 0;
        // The end point is the vertical centre of the avatar frame, 14dp up and then 20dp down.
        // Worked example: y=100, height 60 and density 2 give 100+30-28+40, which is 142px. The
        // height is halved with integer division.
        int targetY = (int) (userFrameY + userFrameHeight / 2 - DensityUtils.dp2px(getContext(), 14)) + DensityUtils.dp2px(getContext(), 20);

        // 获取动画时长配置，如果没有配置则使用默认值
        int move_scale_duration = StringUtil2.parseIntOrZero(joinData.getMove_scale_duration());
        int opacity_duration = StringUtil2.parseIntOrZero(joinData.getOpacity_duration());
        int reset_duration = StringUtil2.parseIntOrZero(joinData.getReset_duraion());

        // A zero value, whether missing or unparseable, falls back to a default: 600ms for move
        // and scale, 2080ms to hold, and 800ms to fade. By default each gift is visible for 2880ms
        // in total.
        move_scale_duration = move_scale_duration == 0 ? 600 : move_scale_duration;
        opacity_duration = opacity_duration == 0 ? 600 + 1480 : opacity_duration;
        reset_duration = reset_duration == 0 ? 800 : reset_duration;

        // 移动动画（x轴从右侧39dp移到原位，y轴从0移到终点位置）
        ObjectAnimator moveXAnim = ObjectAnimator.ofFloat(giftImage, "translationX", DensityUtils.dp2px(getContext(), 39), 0f);
        ObjectAnimator moveYAnim = ObjectAnimator.ofFloat(giftImage, "translationY", startY, targetY);

        // 缩放动画（从0到1）
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(giftImage, "scaleX", 0f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(giftImage, "scaleY", 0f, 1f);

        AnimatorSet moveAndScaleSet = new AnimatorSet();
        moveAndScaleSet.playTogether(moveXAnim, moveYAnim, scaleXAnim, scaleYAnim);
        moveAndScaleSet.setDuration(move_scale_duration);

        // 开始移动和缩放
        moveAndScaleSet.start();

        // 遮罩透明度变化动画：在opacity_duration内保持50%，然后在reset_duration内消失
        ObjectAnimator overlayHoldAnim = ObjectAnimator.ofFloat(giftOverlay, "alpha", 0.5f, 0.5f);
        overlayHoldAnim.setDuration(opacity_duration);

        ObjectAnimator overlayFadeOutAnim = ObjectAnimator.ofFloat(giftOverlay, "alpha", 0.5f, 0f);
        overlayFadeOutAnim.setDuration(reset_duration);

        // 播放遮罩透明度动画
        AnimatorSet overlayFadeSet = new AnimatorSet();
        overlayFadeSet.playSequentially(overlayHoldAnim, overlayFadeOutAnim);
        overlayFadeSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay is shown only while its own animation set runs, and hidden again on
                // end or cancel.
                giftOverlay.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftOverlay.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                giftOverlay.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        overlayFadeSet.start();

        // 图片本身的透明度变化（在opacity_duration内保持不透明，然后在reset_duration内消失）
        ObjectAnimator hold2Anim = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 1f);
        hold2Anim.setDuration(opacity_duration);

        ObjectAnimator hold3Anim = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 0f);
        hold3Anim.setDuration(reset_duration);

        AnimatorSet holdSet = new AnimatorSet();
        // This set alone drives the queue. Its end or cancel hides the image, clears the gate and
        // starts the next gift. The move and overlay sets only change visuals.
        holdSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isGiftPlaying = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftImage.setVisibility(GONE);
                isGiftPlaying = false;
                playNextGift();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                giftImage.setVisibility(GONE);
                isGiftPlaying = false;
                playNextGift();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        holdSet.playSequentially(hold2Anim, hold3Anim);
        holdSet.start();
    }

    @Override
    public void showEmojiAnim(AudioRoomEmojiAnimBean emojiAnim, String userId) {
        // Emojis are shown only on an occupied seat whose user id matches the sender, and never
        // over an emoji that is still visible.
        if (null == user || StringUtils2.isEmpty(user.getUserid())) {
            return;
        }

        // 判断表情是否为当前麦上用户
        boolean isSender = user.getUserid().equals(userId);
        if (!isSender) {
            return;
        }

        if (emojiSvgaView.getVisibility() == VISIBLE) {
            return;
        }
        // An emoji bean with no SVGA URL shows nothing. The view becomes visible and gets its
        // hide-on-finish callback before the load starts.
        if (StringUtils2.isNotEmpty(emojiAnim.getSvga())) {
            emojiSvgaView.setVisibility(View.VISIBLE);
            emojiSvgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    emojiSvgaView.setVisibility(View.GONE);
                }

                @Override
                public void onStep(int currentFrame, double percentage) {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }
            });
            SvgaCacheManager.getInstance().loadSvgaUrl(emojiSvgaView.getContext(), emojiAnim.getSvga(), emojiSvgaView);
        }
    }

    public String getUserId() {
        if (null != user) {
            return user.getUserid();
        }
        // Returns an empty string, not null, before any user has been set.
        return "";
    }

    @Override
    public void setCallBack(RoomUserClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        // Besides changing the marker icon, the flag also decides how both tap handlers route
        // their events.
        if (isLeft) {
            sideIcon.setImageResource(R.drawable.icon_pk_left_mark);
        } else {
            sideIcon.setImageResource(R.drawable.icon_pk_right_mark);
        }
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 设置用户信息
     * @param user 用户信息
     */
    public void setUserInfo(CommonAudioRoomUserBean user) {
        // A null bean is ignored, so the previous user and display stay in place.
        if (null == user) {
            return;
        }
        this.user = user;
        refreshUserInfo();
    }
}
