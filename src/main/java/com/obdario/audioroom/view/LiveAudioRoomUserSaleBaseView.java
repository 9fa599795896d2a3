/*
 * Renders one seat in an audio room's sale layout and handles the effects that happen on that
 * seat. A subclass inflates its own layout and passes it to initBaseView. It then calls
 * setUserInfo, which stores the seat's bean and triggers the subclass's refresh. Tapping an empty
 * seat goes through requestMicList: take the mic, ask for the record permission, or open the mic
 * list. Voice activity plays a ring animation, and emoji messages play an SVGA over the avatar.
 * Incoming gifts raise the stored gold count and are queued, then animated one at a time; the
 * animating flag and the shared queue keep at most one gift running.
 */
package com.obdario.audioroom.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.audioroom.callback.RoomUserClickListener;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.audioroom.task.AudioRoomMicListFetchTask;
import com.obdario.audioroom.view.dialog.LiveAudioRoomMicListDialog;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGACallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomUserSaleBaseView extends FrameLayout {
    protected RensaVioSVGAImageView emojiSvgaView;// 麦位表情动画
    protected AvatarFrameLoadView avatarFrameView;// 头像（包含头像框）
    protected ImageView micIconView;// 麦克风图标
    protected ImageView giftImageView;//礼物动画展示
    protected TextView nicknameView;// 昵称
    protected TextView goldNumView;// 金币数
    protected RensaVioSVGAImageView vadSvgaView;// vad麦位环绕效果
    protected View clickView;//点击区域
    protected View extraView;

    /**
     * Only showVadEffect reads these, to size and offset the VAD ring. This class never assigns
     * them, so a subclass supplies the values.
     */
    protected int avatarSize = 0;//头像大小
    protected int avatarTopMargin = 0;//头像上间距

    protected RoomUserClickListener callback;
    protected String roomId;
    /**
     * Current seat data. setUserInfo replaces it as a whole, and onGiftReceived changes its gold
     * count in place.
     */
    protected CommonAudioRoomUserBean userBean;

    public LiveAudioRoomUserSaleBaseView(@NonNull Context context) {
        super(context);
    }

    public LiveAudioRoomUserSaleBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveAudioRoomUserSaleBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A subclass layout may lack any of these ids, so lookups can return null; later methods check
     * the views they use. The VAD ring loops twice and the emoji once. Neither clears its last
     * frame on stop, so visibility alone hides them once playback finishes.
     */
    protected void initBaseView(View view){
        vadSvgaView = view.findViewById(R.id.vad_svg);
        emojiSvgaView = view.findViewById(R.id.emoji_svg);
        avatarFrameView = view.findViewById(R.id.iv_avatar);
        micIconView = view.findViewById(R.id.iv_mic);
        clickView = view.findViewById(R.id.fl_avatar_root);
        giftImageView = view.findViewById(R.id.iv_bottom_svg);
        nicknameView = view.findViewById(R.id.tv_nickname);
        goldNumView = view.findViewById(R.id.tv_gold);
        extraView = view.findViewById(R.id.cl_bg);

        if (vadSvgaView != null) {
            vadSvgaView.setLoops(2);
            vadSvgaView.setClearsAfterStop(false);
            vadSvgaView.setInterceptDetachedFromWindow(true);
        }

        if (emojiSvgaView != null) {
            emojiSvgaView.setLoops(1);
            emojiSvgaView.setClearsAfterStop(false);
            emojiSvgaView.setInterceptDetachedFromWindow(true);
        }
    }

    public void setCallBack(RoomUserClickListener callback) {
        this.callback = callback;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 设置并刷新用户数据
     */
    public void setUserInfo(CommonAudioRoomUserBean userBean) {
        // A null bean is ignored, leaving the previous data and views unchanged.
        if (userBean == null) {
            return;
        }
        this.userBean = userBean;
        refresh();
    }

    /**
     * Hook for subclasses to redraw from userBean. It only runs after a non-null bean has been
     * stored.
     */
    protected void refresh(){

    }

    /**
     * Returns true when the seat has no user id and the tap was handled here, and false for an
     * occupied seat so the caller can act. It reads userBean without a null check, so it needs
     * setUserInfo first. The order is: try the controller's tryTakeMic for this position; else,
     * without the record-audio permission, route to the permission screen; else fetch the mic list
     * asynchronously.
     */
    protected boolean requestMicList() {
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            boolean tryTakeMic = LiveAudioRoomController.getInstance().tryTakeMic(userBean.getPosition());
            if (tryTakeMic) {
                return true;
            }
            boolean isOpenRecord = PermissionUtils.hasPermission(ApplicationBase.instance, Manifest.permission.RECORD_AUDIO);
            if (!isOpenRecord) {
                ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                return true;
            }
            // 空闲麦位，拉取麦位列表
            new AudioRoomMicListFetchTask(new AsyncTaskCallback<AudioRoomGetMicListBean>() {
                @Override
                public void doAfterAscTaskSuccess(AudioRoomGetMicListBean result) {
                    // The task answers later. If this view's context is no longer valid by then,
                    // nothing is shown.
                    if (DeviceHelper.isContextInvalid(getContext())) {
                        return;
                    }
                    // 麦位模式为1且跳转地址为上麦申请时直接跳转
                    if ("1".equals(result.getData().getMike_model()) && StringUtils2.isNotEmpty(result.getData().getButton_tag()) && result.getData().getButton_tag().startsWith("obdario://audio_room_mic_apply")) {
                        ConfigResponseParser.handleTag(result.getData().getButton_tag(), getContext());
                    } else {
                        // In any other mode or tag, the mic-list dialog opens for this room and
                        // seat position.
                        LiveAudioRoomMicListDialog dialog = new LiveAudioRoomMicListDialog(getContext());
                        dialog.bindData(result, roomId, userBean.getPosition(), true);
                        dialog.show();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.show(netResult.getMessage());
                }
            }, roomId, userBean.getPosition()).executeTask();
            // Returns true before the fetch finishes; its result only reaches the user through the
            // callback.
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string, not null, when no bean is set. The bean's own id may still be empty
     * for an empty seat.
     */
    public String getUserId() {
        if (userBean != null) {
            return userBean.getUserid();
        }
        return "";
    }

    /**
     * VAD效果
     *
     * @param isMine 为true时按用户id匹配，否则按用户名匹配
     * @param id     用户id或用户名，空串表示本人
     * @param volume 为1时展示
     */
    public void showVadEffect(boolean isMine, String id, double volume) {
        if (userBean == null || vadSvgaView == null) {
            return;
        }
        // Empty seats never show the ring.
        if (StringUtils2.isEmpty(userBean.getUserid())) {
            return;
        }
        // An empty id means the local user, matched when this seat holds the session's user id.
        // Example: with isMine false and id "abc", only a seat whose username is "abc" matches; a
        // null username is compared as empty.
        boolean isSelt = "".equals(id) && userBean.getUserid().equals(AppSession.getInstance().getUserId());
        boolean isVad = isSelt || (isMine ? userBean.getUserid().equals(id) : StringUtils2.nullToEmpty(userBean.getUsername()).equals(id));
        if (!isVad) {
            return;
        }
        // Plays only when mike_status is "1" and volume is exactly 1. Any other status, or a
        // volume such as 0.5, returns without change.
        if ("1".equals(userBean.getMike_status())) {
            if (volume != 1) {
                return;
            }
        } else {
            return;
        }

        // A non-empty vad_svga_new is used instead of vad_svga, and it also selects the larger
        // ring layout below.
        String svgUrl = userBean.getVad_svga();
        if (StringUtils2.isNotEmpty(userBean.getVad_svga_new())) {
            svgUrl = userBean.getVad_svga_new();
        }

        if (vadSvgaView.getVisibility() == View.VISIBLE) {
            // 正在展示时不重复展示
            return;
        }
        vadSvgaView.setVisibility(View.VISIBLE);
        MarginLayoutParams layoutParams = (MarginLayoutParams) vadSvgaView.getLayoutParams();
        float deviation = 0;
        if (StringUtils2.isNotEmpty(userBean.getVad_svga_new())) {
            // The new-style ring is 90/80 of the avatar size and is raised by half the extra size
            // so it stays centred. Example: avatarSize 80 gives width and height 90, deviation 5,
            // and topMargin avatarTopMargin - 5.
            layoutParams.width = (int) (avatarSize * 90 / 80.0f);
            layoutParams.height = (int) (avatarSize * 90 / 80.0f);
            deviation = (layoutParams.width - avatarSize) / 2;
            layoutParams.topMargin = (int) (avatarTopMargin - deviation);
        } else {
            layoutParams.height = avatarSize;
            layoutParams.width = avatarSize;
            layoutParams.topMargin = avatarTopMargin;
        }
        vadSvgaView.setLayoutParams(layoutParams);
        // The old callback is detached before the load and a fresh one is set afterwards. Its
        // onFinished hides the ring, which is what lets a later call past the visibility check
        // above.
        vadSvgaView.setCallback((SVGACallback) null);
        SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), svgUrl, vadSvgaView);
        vadSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                vadSvgaView.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * 收到礼物事件
     *
     * @param userId     目标接收人
     * @param num        累加到金币数的数量
     * @param gift       礼物
     * @param isSeriousFlowing 为true时不累加金币数
     * @return 是否为目标麦位
     */
    public boolean onGiftReceived(String userId, int num, Gift gift, boolean isSeriousFlowing) {
        // Only a seat whose non-empty user id equals userId reacts. Unless isSeriousFlowing, num
        // is added to the stored gold count, with an unparsable count read as 0: "120" plus 30
        // stores "150". The gift is queued only when the join data's show_gift_animation is "1".
        // An idle seat starts it at once; otherwise the running chain reaches it later.
        if (userBean != null && StringUtils2.isNotEmpty(userBean.getUserid())) {
            if (userBean.getUserid().equals(userId)) {
                //目标麦位上展示礼物动画
                if (!isSeriousFlowing) {
                    num += StringUtil2.toIntOrDefault(userBean.getGold_num(), 0);
                    userBean.setGold_num(num + "");
                    if (goldNumView != null) {
                        goldNumView.setText(getShowGoldNum());
                    }
                }
                final AudioRoomJoinResultBean.DataBean data = LiveAudioRoomController.getInstance().getJoinData();
                if (data != null && "1".equals(data.getShow_gift_animation())) {
                    //展示礼物动画
                    giftQueue.add(gift);
                    if (!animating) {
                        showNextGift();
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Gifts play in arrival order, one at a time, guarded by animating. The mask overlay is
     * created on the first gift and reused after that.
     */
    protected List<Gift> giftQueue = new ArrayList<>();
    private View giftMaskView;
    private boolean animating = false;

    /**
     * Plays the head of the queue. An empty queue hides the mask and icon, which ends the chain.
     * The mask is inserted at child index 1 of the avatar frame, sized to its avatar and centred.
     */
    private void showNextGift() {
        if (animating || giftImageView == null || avatarFrameView == null) {
            return;
        }
        if (ListUtils.isEmpty(giftQueue)) {
            if (giftMaskView != null) {
                giftMaskView.setVisibility(View.GONE);
            }
            giftImageView.setVisibility(View.GONE);
            return;
        }
        if (giftMaskView == null) {
            giftMaskView = new View(getContext());
            giftMaskView.setBackgroundResource(R.drawable.bg_corner8_mask5);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) avatarFrameView.getAvatarSize(), (int) avatarFrameView.getAvatarSize());
            lp.gravity = Gravity.CENTER;
            giftMaskView.setVisibility(View.GONE);
            avatarFrameView.addView(giftMaskView, 1, lp);
        }
        // The head is removed before loading, so a gift whose image fails is dropped, not retried.
        Gift gift = giftQueue.get(0);
        giftQueue.remove(0);

        // Set before any asynchronous load, so gifts arriving during the load are queued instead
        // of started in parallel.
        animating = true;
        String image = gift.getImage();
        if (!TextUtils.isEmpty(image)) {
            // Tries the image loader's disk cache first for a synchronous decode. A miss or failed
            // decode falls through to the asynchronous load below.
            File imageFile = ImageLoaderConfig.imageLoader.getDiskCache().get(image);
            if (imageFile != null && imageFile.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath());
                if (bm != null) {
                    playGiftAnimation(bm);
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(image)) {
            // The new ImageView only gives displayImage a target; the bitmap comes from the
            // listener. Every failure path clears animating and moves on, so one bad image cannot
            // stall the queue.
            ImageLoader.getInstance().displayImage(image, new ImageView(this.getContext()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    animating = false;
                    showNextGift();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        playGiftAnimation(loadedImage);
                    } else {
                        animating = false;
                        showNextGift();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    animating = false;
                    showNextGift();
                }
            });
        } else {
            // 没有图片时跳过该礼物
            animating = false;
            showNextGift();
        }
    }

    private AnimatorSet giftMoveSet;
    private AnimatorSet giftMaskSet;
    private AnimatorSet giftFadeSet;

    /**
     * Icon height used to place the gift's vertical end point; subclasses override it.
     */
    protected int getGiftIvHeight() {
        return DensityUtils.dp2px(ApplicationBase.instance, 14);
    }

    /**
     * Without join data or views, the whole queue is dropped and the chain stops. Otherwise three
     * sets start together. The move-and-scale set runs for moveDuration. The mask and icon sets
     * each hold for dyingOutDuration, then fade for disappearDuration. Only the icon's fade set
     * resumes the queue.
     */
    private void playGiftAnimation(Bitmap bm) {
        final AudioRoomJoinResultBean.DataBean data = LiveAudioRoomController.getInstance().getJoinData();
        if (data == null || giftImageView == null || avatarFrameView == null) {
            giftQueue.clear();
            animating = false;
            return;
        }
        giftImageView.setImageBitmap(bm);
        giftImageView.setVisibility(View.VISIBLE);
        // 礼物纵向终点：头像中心上方，相对起点（头像上方20dp）的位移
        final int finalY = (int) (avatarFrameView.getY() + avatarFrameView.getHeight() / 2 - getGiftIvHeight()) - (int) (avatarFrameView.getY() - DensityUtils.dp2px(getContext(), 20));
        int moveDuration = StringUtil2.toInt(data.getMove_scale_duration());
        int dyingOutDuration = StringUtil2.toInt(data.getOpacity_duration());
        int disappearDuration = StringUtil2.toInt(data.getReset_duraion());
        // A zero duration from the join data falls back to 600, 2080 or 800 ms respectively.
        if (moveDuration == 0) {
            moveDuration = 600;
        }
        if (dyingOutDuration == 0) {
            dyingOutDuration = 2080;
        }
        if (disappearDuration == 0) {
            disappearDuration = 800;
        }
        // The icon starts 39dp to the right at scale 0, then slides to its resting x while growing
        // to full size.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(giftImageView, "translationX", DensityUtils.dp2px(getContext(), 39), 0);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(giftImageView, "translationY", 0, finalY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftImageView, "scaleX", 0, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftImageView, "scaleY", 0, 1f);
        giftMoveSet = new AnimatorSet();
        giftMoveSet.playTogether(moveX, moveY, scaleX, scaleY);
        giftMoveSet.setDuration(moveDuration);
        giftMoveSet.start();

        // The 0.5-to-0.5 animator does not change anything visible; it keeps the mask half-dark
        // for the hold time before the fade starts.
        ObjectAnimator maskDyingOut = ObjectAnimator.ofFloat(giftMaskView, "alpha", 0.5f, 0.5f);
        ObjectAnimator maskDisappear = ObjectAnimator.ofFloat(giftMaskView, "alpha", 0.5f, 0);
        maskDyingOut.setDuration(dyingOutDuration);
        maskDisappear.setDuration(disappearDuration);
        giftMaskSet = new AnimatorSet();
        giftMaskSet.playSequentially(maskDyingOut, maskDisappear);
        giftMaskSet.addListener(new Animator.AnimatorListener() {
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
            public void onAnimationRepeat(Animator animation) {

            }
        });
        giftMaskSet.start();

        // Same hold-then-fade timing as the mask, so the icon and mask vanish together.
        ObjectAnimator dyingOut = ObjectAnimator.ofFloat(giftImageView, "alpha", 1f, 1f);
        ObjectAnimator disappear = ObjectAnimator.ofFloat(giftImageView, "alpha", 1f, 0f);
        dyingOut.setDuration(dyingOutDuration);
        disappear.setDuration(disappearDuration);
        giftFadeSet = new AnimatorSet();
        giftFadeSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                giftImageView.setVisibility(View.GONE);
                animating = false;
                showNextGift();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                giftImageView.setVisibility(View.GONE);
                animating = false;
                showNextGift();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        giftFadeSet.playSequentially(dyingOut, disappear);
        giftFadeSet.start();
    }

    /**
     * Returns the gold string as stored, or empty when no bean is set. onGiftReceived shows this
     * text after raising the count.
     */
    protected String getShowGoldNum() {
        return userBean != null ? userBean.getGold_num() + "" : "";
    }

    /**
     * Plays only on the seat whose user id matches, and not while an emoji is still visible.
     * onFinished hides the view again, which reopens that check. An empty svga leaves the view
     * untouched.
     */
    public void playEmojiAnim(AudioRoomEmojiAnimBean emoji, String userId) {
        if (userBean != null && !StringUtils2.isEmpty(userBean.getUserid()) && emojiSvgaView != null) {
            // 不是目标麦位
            if (!userBean.getUserid().equals(userId)) {
                return;
            }
            if (emojiSvgaView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (StringUtils2.isNotEmpty(emoji.getSvga())) {
                emojiSvgaView.setVisibility(VISIBLE);
                emojiSvgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        emojiSvgaView.setVisibility(GONE);
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                SvgaCacheManager.getInstance().loadSvgaUrl(emojiSvgaView.getContext(), emoji.getSvga(), emojiSvgaView);
            }
        }
    }

    /**
     * Cancelling the fade set fires its cancel listener, which clears animating and starts the
     * next queued gift. Queued gifts therefore keep playing after this call unless the queue is
     * empty.
     */
    protected void cancelAnimations(){
        if(giftMoveSet!=null && giftMoveSet.isRunning()){
            giftMoveSet.cancel();
        }
        if(giftMaskSet!=null && giftMaskSet.isRunning()){
            giftMaskSet.cancel();
        }
        if(giftFadeSet!=null && giftFadeSet.isRunning()){
            giftFadeSet.cancel();
        }
    }
}
