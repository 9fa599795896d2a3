/*
 * Floating video-chat entry with two modes, chosen by setTalkStyle. In default mode an icon and an
 * avatar cycle through pop-in and wiggle animations; in talk mode an SVGA animation plays, or a
 * cover image shows instead. For default mode, setImageData supplies the two images and
 * tryStartAnimation starts the loop: icon pop, wiggle, avatar pop, then the icon again. Each next
 * step is posted through one Handler by postIfVisible and runs only while canShow still holds.
 * Switching to talk mode, hiding the view or calling reset cancels the loop and drops pending
 * posts, and making the view visible again resumes whichever mode is current. Clicks on the view
 * and on its close, action and layout children all go to one listener.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonStateListenerView;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.ChatVideoTalkBean;
import com.obdario.common.util.SvgaCacheManager;

import java.util.List;

/**
 * <p/>
 * Class note：视频聊天教程view
 */

public class VideoTalkView extends CommonStateListenerView implements View.OnClickListener {
    private Context context;
    private ChatVideoTalkBean talkBean;
    private RelativeLayout defaultLayout;
    private RelativeLayout talkLayout;
    private ImageView closeButton;
    private ImageView actionButton;
    private OnVideoTalkClickListener clickListener;
    private ImageView iconView;
    private ImageView avatarView;
    private ObjectAnimator rotateAnimator;
    private AnimatorSet iconAnimator;
    private AnimatorSet avatarAnimator;
    /**
     * True while talk mode is showing. It makes canShow false, so no default-mode step runs in
     * talk mode, and it makes setImageData return early.
     */
    private boolean isTalking;
    /**
     * URLs of the talk content last shown. showTalk compares them to detect an unchanged bean, and
     * lastIconUrl is the cover fallback when the SVGA fails.
     */
    private String lastIconUrl;
    private String lastSvgaUrl;
    /**
     * Set once setImageData receives at least two images; the cycle cannot start before that.
     */
    private boolean dataReady;
    /**
     * Prevents a second start of the cycle. cancelAnimations clears it, so the next visible pass
     * starts again from the icon.
     */
    private boolean hasStarted;
    /**
     * Every delayed step of the cycle is posted here, which lets cancelAnimations drop all of them
     * with one removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();
    private String videoTag;
    private RensaVioSVGAImageView svgaView;
    private ImageView coverView;

    public VideoTalkView(Context context) {
        this(context, null);
    }

    public VideoTalkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Children may draw outside this view's bounds, which leaves room for the 1.06 overshoot
        // and the rotation of the animated images.
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.view_video_talk, this);
        initViews();
        setOnClickListener(this);
    }

    /**
     * 检查bean是否有效
     * 有效 = 不为空且type不为空且不为1
     */
    public static boolean isTalkBean(ChatVideoTalkBean bean) {
        // For example, type "2" is a talk bean, while null, "" or "1" select default mode.
        return bean != null && StringUtils2.isNotEmpty(bean.getType()) && !"1".equals(bean.getType());
    }

    private void initAnimators() {
        // Pop-in from nothing: the scale goes 0 → 1.06 → 0.96 → 1.0 over 625 ms (5 × 125).
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(iconView, "scaleX", 0f, 1.06f, 0.96f, 1.0f);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(iconView, "scaleY", 0f, 1.06f, 0.96f, 1.0f);
        iconAnimator = new AnimatorSet();
        iconAnimator.setInterpolator(new AccelerateInterpolator());
        iconAnimator.play(iconScaleX).with(iconScaleY);
        iconAnimator.setDuration(5 * 125);
        iconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the pop-in, the icon waits 375 ms and then wiggles.
                postIfVisible(3 * 125, new Runnable() {
                    @Override
                    public void run() {
                        if (rotateAnimator != null) {
                            rotateAnimator.start();
                        }
                    }
                });
            }
        });

        ObjectAnimator avatarScaleX = ObjectAnimator.ofFloat(avatarView, "scaleX", 0f, 1.06f, 0.96f, 1.0f);
        ObjectAnimator avatarScaleY = ObjectAnimator.ofFloat(avatarView, "scaleY", 0f, 1.06f, 0.96f, 1.0f);
        avatarAnimator = new AnimatorSet();
        avatarAnimator.setInterpolator(new AccelerateInterpolator());
        avatarAnimator.play(avatarScaleX).with(avatarScaleY);
        avatarAnimator.setDuration(5 * 125);
        avatarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The avatar stays 5 s. It is then hidden and the icon pop-in restarts, which
                // closes the loop.
                postIfVisible(5000L, new Runnable() {
                    @Override
                    public void run() {
                        if (avatarView != null) {
                            avatarView.setVisibility(GONE);
                        }
                        startIconAnimation();
                    }
                });
            }
        });

        // Eleven keyframes 75 ms apart over 750 ms swing the icon to +25°, back to 0°, to -25° and
        // back, with five peaks in all, ending at 0°.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0.0f, 0f),
                Keyframe.ofFloat(0.1f, 5 * 5),
                Keyframe.ofFloat(0.2f, 0f),
                Keyframe.ofFloat(0.3f, -5 * 5),
                Keyframe.ofFloat(0.4f, 0f),
                Keyframe.ofFloat(0.5f, 5 * 5),
                Keyframe.ofFloat(0.6f, 0f),
                Keyframe.ofFloat(0.7f, -5 * 5),
                Keyframe.ofFloat(0.8f, 0f),
                Keyframe.ofFloat(0.9f, 5 * 5),
                Keyframe.ofFloat(1.0f, 0f));
        rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(iconView, rotation).setDuration(5 * 150);
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon rests 3875 ms (31 × 125) after the wiggle before it is hidden and the
                // avatar pops in. A full cycle is therefore 625 + 375 + 750 + 3875 + 625 + 5000 =
                // 11250 ms.
                postIfVisible(31 * 125, new Runnable() {
                    @Override
                    public void run() {
                        if (iconView != null) {
                            iconView.setVisibility(GONE);
                        }
                        showAvatar();
                    }
                });
            }
        });
    }

    /**
     * Gate for every default-mode step. It is false in talk mode, when this view or the default
     * layout is not VISIBLE, or when DeviceHelper judges the context invalid.
     */
    private boolean canShow() {
        return !isTalking
                && getVisibility() == VISIBLE
                && defaultLayout != null
                && defaultLayout.getVisibility() == VISIBLE
                && !DeviceHelper.isContextInvalid(getContext());
    }

    /**
     * Checked both when posting and when the delay expires, so a step queued before the view was
     * hidden or switched to talk mode does nothing when it fires.
     */
    private void postIfVisible(long delayMillis, final Runnable action) {
        if (!canShow()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!canShow()) {
                    return;
                }
                action.run();
            }
        }, delayMillis);
    }

    private void tryStartAnimation() {
        // Needs both images loaded and the view showable. Whichever of setImageData or
        // setVisibility(VISIBLE) completes these conditions last starts the cycle.
        if (!dataReady || hasStarted || !canShow()) {
            return;
        }
        hasStarted = true;
        startIconAnimation();
    }

    private void startIconAnimation() {
        if (!canShow() || iconView == null || iconAnimator == null) {
            return;
        }
        iconView.setVisibility(VISIBLE);
        iconAnimator.start();
    }

    private void showAvatar() {
        if (!canShow() || avatarView == null || avatarAnimator == null) {
            return;
        }
        avatarView.setVisibility(VISIBLE);
        avatarAnimator.start();
    }

    private void setMargins(int rightDp, int bottomDp) {
        // The cast requires margin-based layout params from the parent. With no params assigned
        // yet, the margins are left unchanged.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int rightMargin = DensityUtils.dip2px(context, rightDp);
        int bottomMargin = DensityUtils.dip2px(context, bottomDp);
        // Unchanged margins skip setLayoutParams, which would otherwise request a new layout.
        if (layoutParams.rightMargin == rightMargin && layoutParams.bottomMargin == bottomMargin) {
            return;
        }
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        setLayoutParams(layoutParams);
    }

    private void playSvga(String svgaUrl) {
        if (svgaView == null) {
            return;
        }
        // An empty URL clears the SVGA instead of loading it.
        if (StringUtils2.isEmpty(svgaUrl)) {
            stopSvga();
            return;
        }
        svgaView.setVisibility(VISIBLE);
        svgaView.setLoops(-1);
        svgaView.setClearsAfterStop(false);
        // On success the cover is hidden so only the animation shows. On error the SVGA is hidden
        // and the stored icon URL is shown as a cover instead.
        SvgaCacheManager.getInstance().loadSvgaFile(context, svgaUrl, svgaView, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                hideCover();
            }

            @Override
            public void onError() {
                stopSvga();
                showCoverImage(lastIconUrl);
            }
        });
    }

    private void stopSvga() {
        if (svgaView != null) {
            svgaView.x();
            svgaView.setVisibility(GONE);
        }
    }

    private void showCoverImage(String iconUrl) {
        if (coverView == null) {
            return;
        }
        coverView.setVisibility(VISIBLE);
        // With no URL the cover is still made visible, but it keeps its current background and
        // image.
        if (StringUtils2.isNotEmpty(iconUrl)) {
            coverView.setBackground(null);
            ImageLoader.getInstance().displayWithPlaceholder(context, iconUrl, coverView, 0);
        }
    }

    private void hideCover() {
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
    }

    /**
     * Restores talk content after a pause. With an SVGA URL, the SVGA is reloaded only when
     * svgaView.k() returns false. Without one, the cover image is shown instead.
     */
    private void resumeContent() {
        if (StringUtils2.isNotEmpty(lastSvgaUrl)) {
            hideCover();
            if (svgaView != null && !svgaView.k()) {
                playSvga(lastSvgaUrl);
            }
            return;
        }
        stopSvga();
        showCoverImage(lastIconUrl);
    }

    private void cancelAnimations() {
        // Pending steps are dropped after cancelling, since cancelling fires onAnimationEnd,
        // which posts the next step while canShow() is true.
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        if (avatarAnimator != null) {
            avatarAnimator.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        // Resets transforms left mid-animation, so the next pop-in starts from unrotated, unscaled
        // views that stay hidden until their step.
        if (iconView != null) {
            iconView.setRotation(0f);
            iconView.setScaleX(1f);
            iconView.setScaleY(1f);
            iconView.setVisibility(GONE);
        }
        if (avatarView != null) {
            avatarView.setScaleX(1f);
            avatarView.setScaleY(1f);
            avatarView.setVisibility(GONE);
        }
        hasStarted = false;
    }

    private void initViews() {
        defaultLayout = this.findViewById(R.id.default_rl);
        talkLayout = this.findViewById(R.id.talk_rl);
        closeButton = this.findViewById(R.id.iv_close);
        actionButton = this.findViewById(R.id.iv_action);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        talkLayout.setOnClickListener(this);
        avatarView = this.findViewById(R.id.avatar_iv);
        iconView = this.findViewById(R.id.icon_iv);
        coverView = this.findViewById(R.id.iv_current_avatar);
        svgaView = this.findViewById(R.id.svgaImageView);
        if (svgaView != null) {
            svgaView.setInterceptDetachedFromWindow(true);
        }
        initAnimators();
    }

    /**
     * 获取互动类型
     */
    public String getTalkType() {
        // Returns an empty string rather than null when no bean or type is set.
        return talkBean == null ? "" : StringUtils2.nullToEmpty(talkBean.getType());
    }

    /**
     * 获取视频标识
     */
    public String getVideoTag() {
        return videoTag;
    }

    /**
     * 重置视频聊天教程
     */
    public void reset() {
        // Stops the animations and the SVGA but leaves isTalking, the stored URLs and the layout
        // visibility as they are.
        cancelAnimations();
        stopSvga();
    }

    @Override
    public void onClick(View view) {
        // A disabled view ignores clicks from all its children as well.
        if (!isEnabled()) {
            return;
        }
        if (clickListener != null) {
            // The clicked view is passed on, so the listener tells the close button, action button
            // and layouts apart by the view.
            clickListener.onVideoTalkClick(view);
        }
    }

    /**
     * 设置图片数据
     *
     * @param data 数据
     */
    public void setImageData(List<Object> data) {
        // In talk mode the images are ignored. Otherwise data must not be null.
        if (isTalking) {
            return;
        }
        // data.get(0) goes to the icon and data.get(1) to the avatar; any further entries are
        // unused. With fewer than two entries the icon shows the chat logo, but only before the
        // cycle has started.
        if (avatarView != null && iconView != null && data.size() > 1) {
            ImageLoader.getInstance().displayDefault(context, data.get(0), iconView);
            ImageLoader.getInstance().displayDefault(context, data.get(1), avatarView);
            dataReady = true;
            tryStartAnimation();
        } else if (!hasStarted) {
            ImageLoader.getInstance().displayResource(context, R.drawable.logo_chat_message, iconView);
            iconView.setVisibility(VISIBLE);
        }
    }

    /**
     * 点击事件
     *
     * @param listener 点击回调接口
     */
    public void setOnVideoTalkClickListener(OnVideoTalkClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置互动样式
     *
     * @param bean 互动数据
     */
    public void setTalkStyle(ChatVideoTalkBean bean) {
        talkBean = bean;
        // The tag is recorded before the mode is chosen, but showDefault clears it again, so only
        // talk beans keep a tag.
        videoTag = talkBean == null ? "" : talkBean.getVideo_tag();
        if (isTalkBean(bean)) {
            showTalk(bean);
        } else {
            showDefault();
        }
    }

    private void showTalk(ChatVideoTalkBean talkBean) {
        String iconUrl = talkBean == null ? "" : talkBean.getVideo_icon();
        String svgaUrl = talkBean == null ? "" : talkBean.getVideo_svga();
        // Content counts as the same only when talk mode is already showing and both URLs match,
        // with null treated as empty. The running content is then resumed rather than reloaded.
        boolean isSameContent = isTalking
                && StringUtils2.nullToEmpty(iconUrl).equals(StringUtils2.nullToEmpty(lastIconUrl))
                && StringUtils2.nullToEmpty(svgaUrl).equals(StringUtils2.nullToEmpty(lastSvgaUrl));
        isTalking = true;
        if (defaultLayout != null) {
            defaultLayout.setVisibility(GONE);
        }
        if (talkLayout != null) {
            talkLayout.setVisibility(VISIBLE);
        }
        setMargins(11, 9);
        // Stops the default-mode cycle and drops its pending posts before any talk content is
        // shown.
        cancelAnimations();
        if (isSameContent) {
            resumeContent();
            return;
        }
        lastIconUrl = iconUrl;
        lastSvgaUrl = svgaUrl;
        // An SVGA URL takes priority over the icon URL. The cover shows only when there is no SVGA
        // URL or loading fails.
        if (StringUtils2.isNotEmpty(svgaUrl)) {
            hideCover();
            playSvga(svgaUrl);
            return;
        }
        stopSvga();
        showCoverImage(iconUrl);
    }

    private void showDefault() {
        // Forgetting the last URLs makes the next talk bean load fresh, even if it repeats the
        // previous one.
        isTalking = false;
        lastIconUrl = null;
        lastSvgaUrl = null;
        videoTag = "";
        if (talkLayout != null) {
            talkLayout.setVisibility(GONE);
        }
        if (defaultLayout != null) {
            defaultLayout.setVisibility(VISIBLE);
        }
        // Default mode sits 15 dp from the right and 11 dp from the bottom, and talk mode 11 dp
        // and 9 dp. The icon cycle is not restarted here; it starts on the next setImageData or
        // setVisibility(VISIBLE).
        setMargins(15, 11);
        stopSvga();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible resumes the current mode. Any other visibility stops the animations and
        // SVGA playback, so nothing runs while hidden.
        if (visibility == VISIBLE) {
            if (isTalking) {
                resumeContent();
            } else {
                tryStartAnimation();
            }
        } else {
            cancelAnimations();
            stopSvga();
        }
    }

    public interface OnVideoTalkClickListener {
        /**
         * 点击事件
         *
         * @param view View
         */
        void onVideoTalkClick(View view);
    }
}
