/*
 * A call-screen button made of an icon, a text label, two ring images and two gift overlay images,
 * whose look setMode picks from an integer mode. Modes 0 and 2 show an accept button and start a
 * looping pulse: the icon squeezes and springs back while the two rings grow and fade one after
 * the other. The pulse restarts itself after each run until the view is detached or a newer pulse
 * replaces it. Modes 6 to 8 take their text and icon from the app-wide interact gift config and
 * fall back to built-in drawables and labels. For mode 8 the gift item is kept in videoGift, and
 * refreshGiftState chooses between a gift label image and a new badge, redrawing only when the
 * gift data or a stored preference flag has changed.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.kwad.sdk.R;
import com.obdario.common.entity.InteractGiftConfig;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.VideoGiftItemBean;
import com.obdario.control.init.ApplicationBase;

import java.util.Objects;

public class CallControlView extends LinearLayout {
    private ImageView ivIcon;
    private TextView tvLabel;
    private ImageView ivRingOuter; // 外层波纹
    private ImageView ivRingInner; // 内层波纹
    private ImageView ivNewBadge;
    private ImageView ivGiftLabel;
    private boolean detached = false; // 是否已从窗口移除
    /**
     * Gift item from the config's video gift entry. It is assigned by setMode(8) and read by
     * refreshGiftState, which treats null as no gift.
     */
    public VideoGiftItemBean videoGift;
    /**
     * lastGiftLabel, lastNewIcon, lastNewFlag and lastGiftEmpty hold the values refreshGiftState
     * last drew, so it can skip reloading images when nothing changed. lastGiftEmpty starts true
     * to match the overlays that initViews hides.
     */
    private String lastGiftLabel;
    private String lastNewIcon;
    private String lastNewFlag;
    private boolean lastGiftEmpty = true;
    /**
     * Only the set stored here may restart itself, so storing a new set ends the loop of the older
     * one.
     */
    private AnimatorSet ringAnim; // 当前的波纹动画

    public CallControlView(Context context) {
        this(context, null);
    }

    public CallControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so root is this view and the lookups below search its children.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_call_control, this);
        ivIcon = root.findViewById(R.id.ivIcon);
        ivRingOuter = root.findViewById(R.id.ivRingOuter);
        ivRingInner = root.findViewById(R.id.ivRingInner);
        ivNewBadge = root.findViewById(R.id.ivNewBadge);
        tvLabel = root.findViewById(R.id.tvLabel);
        ivGiftLabel = root.findViewById(R.id.ivGiftLabel);
        // Both overlays start hidden, and only refreshGiftState ever makes them visible.
        ivNewBadge.setVisibility(GONE);
        ivGiftLabel.setVisibility(GONE);

        // 允许子控件超出LinearLayout绘制边界（扩散波纹可超出）
        setClipChildren(false);
    }

    /**
     * One pulse cycle. The icon steps run back to back for 160+160+120+120 = 560 ms, going 1 → 0.9
     * → 1.07 → 0.95 → 1. The outer ring scales from 0.5 to 1.7 and fades out over 0–720 ms, and
     * the inner ring does the same from 240 to 960 ms. A cycle therefore lasts 960 ms before the
     * 80 ms pause.
     */
    private void startRingAnimation() {
        // 1) 接通键缩放动画（压缩→放大→回缩→复原）
        ObjectAnimator press1X = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1f, 0.9f);
        press1X.setInterpolator(new LinearInterpolator()); // 匀速，不带回弹
        press1X.setDuration(160);

        ObjectAnimator press1Y = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1f, 0.9f);
        press1Y.setInterpolator(new LinearInterpolator());
        press1Y.setDuration(160);

        ObjectAnimator press2X = ObjectAnimator.ofFloat(ivIcon, "scaleX", 0.9f, 1.07f);
        press2X.setInterpolator(new LinearInterpolator());
        press2X.setDuration(160);

        ObjectAnimator press2Y = ObjectAnimator.ofFloat(ivIcon, "scaleY", 0.9f, 1.07f);
        press2Y.setInterpolator(new LinearInterpolator());
        press2Y.setDuration(160);

        ObjectAnimator press3X = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1.07f, 0.95f);
        press3X.setInterpolator(new LinearInterpolator());
        press3X.setDuration(120);

        ObjectAnimator press3Y = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1.07f, 0.95f);
        press3Y.setInterpolator(new LinearInterpolator());
        press3Y.setDuration(120);

        ObjectAnimator press4X = ObjectAnimator.ofFloat(ivIcon, "scaleX", 0.95f, 1f);
        press4X.setInterpolator(new LinearInterpolator());
        press4X.setDuration(120);

        ObjectAnimator press4Y = ObjectAnimator.ofFloat(ivIcon, "scaleY", 0.95f, 1f);
        press4Y.setInterpolator(new LinearInterpolator());
        press4Y.setDuration(120);

        // 外/内环扩散（匀速、不回弹）
        ObjectAnimator ringOuterScaleX = ObjectAnimator.ofFloat(ivRingOuter, "scaleX", 0.5f, 1.7f);
        ringOuterScaleX.setInterpolator(new LinearInterpolator());
        ringOuterScaleX.setDuration(720);

        ObjectAnimator ringOuterScaleY = ObjectAnimator.ofFloat(ivRingOuter, "scaleY", 0.5f, 1.7f);
        ringOuterScaleY.setInterpolator(new LinearInterpolator());
        ringOuterScaleY.setDuration(720);

        ObjectAnimator ringOuterAlpha = ObjectAnimator.ofFloat(ivRingOuter, "alpha", 1f, 0f);
        ringOuterAlpha.setInterpolator(new LinearInterpolator());
        ringOuterAlpha.setDuration(720);

        ObjectAnimator ringInnerScaleX =
            ObjectAnimator.ofFloat(ivRingInner, "scaleX", 0.5f, 1.7f);
        ringInnerScaleX.setInterpolator(new LinearInterpolator());
        ringInnerScaleX.setStartDelay(240);
        ringInnerScaleX.setDuration(720);

        ObjectAnimator ringInnerScaleY =
            ObjectAnimator.ofFloat(ivRingInner, "scaleY", 0.5f, 1.7f);
        ringInnerScaleY.setInterpolator(new LinearInterpolator());
        ringInnerScaleY.setStartDelay(240);
        ringInnerScaleY.setDuration(720);

        ObjectAnimator ringInnerAlpha = ObjectAnimator.ofFloat(ivRingInner, "alpha", 1f, 0f);
        ringInnerAlpha.setInterpolator(new LinearInterpolator());
        ringInnerAlpha.setStartDelay(240);
        ringInnerAlpha.setDuration(720);

        // The first icon step and all six ring animators start at time zero; the inner ring waits
        // on its own 240 ms start delay. Each later icon step is chained after the previous X
        // animator, which has the same duration as its Y twin.
        AnimatorSet pressAnim = new AnimatorSet();

        pressAnim.playTogether(
            press1X,
            press1Y,
            ringOuterScaleX,
            ringOuterScaleY,
            ringOuterAlpha,
            ringInnerScaleX,
            ringInnerScaleY,
            ringInnerAlpha
        );
        pressAnim.play(press2X).with(press2Y).after(press1X);
        pressAnim.play(press3X).with(press3Y).after(press2X);
        pressAnim.play(press4X).with(press4Y).after(press3X);

        pressAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The same set restarts as long as the view has not been detached, its context
                // is alive and it is still the current set in ringAnim. The 80 ms delay leaves a
                // short still pause between pulses.
                if (!detached && animator == ringAnim) {
                    // A destroyed context ends the loop here without scheduling another run.
                    if (ContextUtils.isContextDestroyed(getContext())) {
                        return;
                    }
                    // The check is repeated inside the posted runnable because setMode may replace
                    // ringAnim during the 80 ms wait. In that case the superseded set is dropped
                    // instead of restarted.
                    postDelayed(() -> {
                        if (animator == ringAnim) {
                            animator.start();
                        }
                    }, 80);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // ringAnim is switched to the new set before the old set is cancelled. cancel() also fires
        // the old set's onAnimationEnd, and because that set no longer equals ringAnim, its
        // listener does not restart it. In the reverse order, the old loop would keep running
        // beside the new one.
        AnimatorSet previous = ringAnim;
        ringAnim = pressAnim;
        if (previous != null) {
            previous.cancel();
        }
        pressAnim.start();
    }

    /**
     * Shows the gift label image when videoGift has a non-empty gift label. Otherwise the new
     * badge appears only if the stored flag is not "1" and the gift has a non-empty new icon.
     * Example: with an empty label, a new icon set and flag "", the badge is visible; the same
     * data with flag "1" hides both overlays. Nothing is redrawn when emptiness, label, new icon
     * and flag all equal the cached values.
     */
    public void refreshGiftState() {
        String curGift = this.videoGift == null ? null : this.videoGift.getGift_label();
        String curNewIcon = this.videoGift == null ? null : this.videoGift.getNew_icon();
        String curNewFlag = PreferenceManager2.getInstance().getString("common_KEY_VIDEO_CALL_GIFT_NEW_FLAG", "");
        boolean curGiftEmpty = this.videoGift == null;
        // Objects.equals treats two nulls as equal, so a gift with no label matches a cached null
        // label.
        if (!(curGiftEmpty == lastGiftEmpty && Objects.equals(curGift, lastGiftLabel)
            && Objects.equals(curNewIcon, lastNewIcon) && Objects.equals(curNewFlag, lastNewFlag))) {
            // The cache is updated before drawing, so the next call compares against what is drawn
            // now.
            lastGiftEmpty = curGiftEmpty;
            lastGiftLabel = curGift;
            lastNewIcon = curNewIcon;
            lastNewFlag = curNewFlag;
            if (this.videoGift == null) {
                ivGiftLabel.setVisibility(GONE);
                ivNewBadge.setVisibility(GONE);
            } else {
                if (StringUtil.isNotEmpty(this.videoGift.getGift_label())) {
                    ivGiftLabel.setVisibility(VISIBLE);
                    ivNewBadge.setVisibility(GONE);
                    ImageLoader.getInstance()
                        .displayImage(getContext(), this.videoGift.getGift_label(),
                            ivGiftLabel, 0);
                } else {
                    ivGiftLabel.setVisibility(GONE);
                    if ("1".equals(PreferenceManager2.getInstance()
                        .getString("common_KEY_VIDEO_CALL_GIFT_NEW_FLAG", "")) || StringUtil.isEmpty(this.videoGift.getNew_icon())) {
                        ivNewBadge.setVisibility(GONE);
                    } else {
                        ImageLoader.getInstance().displayImage(getContext(),
                            this.videoGift.getNew_icon(), ivNewBadge, 0);
                        ivNewBadge.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns the interact gift config from the application-wide MsgListCfg, or null when that
     * config is absent. Modes 6 to 8 of setMode then fall back to built-in icons and labels.
     */
    public InteractGiftConfig getConfigBean() {
        MsgListCfg msgListCfg = ApplicationBase.getMsgListCfg();
        if (msgListCfg != null) {
            return msgListCfg.getInteract_gift_config();
        } else {
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once set, the ring loop's end listener stops scheduling further runs.
        detached = true;
    }

    /**
     * Modes 0 and 2 make the rings visible and start a new pulse loop; other modes leave the rings
     * and any running loop as they are. Modes 2 to 8 turn the label white, while modes 0 and 1
     * keep the layout's color. Values outside 0–8 change nothing.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                ivIcon.setImageResource(R.drawable.btn_common_accept);
                tvLabel.setText("接通");
                ivRingOuter.setVisibility(VISIBLE);
                ivRingInner.setVisibility(VISIBLE);
                startRingAnimation();
                break;
            case 1:
                ivIcon.setImageResource(R.drawable.btn_common_hang_up);
                tvLabel.setText("挂断");
                break;
            case 2:
                ivIcon.setImageResource(R.drawable.btn_fw_common_accept);
                tvLabel.setText("接通");
                ivRingOuter.setVisibility(VISIBLE);
                ivRingInner.setVisibility(VISIBLE);
                startRingAnimation();
                tvLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                ivIcon.setImageResource(R.drawable.btn_common_hang_up);
                tvLabel.setText("挂断");
                tvLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                ivIcon.setImageResource(R.drawable.btn_common_camera_switch);
                tvLabel.setText("切换摄像头");
                tvLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case 5:
                ivIcon.setImageResource(R.drawable.btn_common_gift);
                tvLabel.setText("礼物");
                tvLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case 6:
                tvLabel.setTextColor(getResources().getColor(R.color.white));
                // Mode 6 uses the config's video setting item: its text, plus its remote icon with
                // the built-in setting drawable passed to the image loader. When the item or the
                // whole config is missing, the built-in drawable and a fixed label are used
                // instead.
                InteractGiftConfig giftConfig = getConfigBean();
                if (giftConfig != null) {
                    VideoGiftItemBean videoSettingBean =
                            giftConfig.getVideo_setting();
                    if (videoSettingBean != null) {
                        tvLabel.setText(videoSettingBean.getText());
                        ImageLoader.getInstance().displayImage(getContext(),
                                videoSettingBean.getIcon(), ivIcon,
                                R.drawable.v11_video_call_setting_btn_icon);
                    } else {
                        ivIcon.setImageResource(R.drawable.v11_video_call_setting_btn_icon);
                        tvLabel.setText("设置");
                    }
                } else {
                    ivIcon.setImageResource(R.drawable.v11_video_call_setting_btn_icon);
                    tvLabel.setText("设置");
                }
                break;
            case 7:
                tvLabel.setTextColor(getResources().getColor(R.color.white));
                // Mode 7 does the same with the hold-call item. Its fallback is the plain hang-up
                // drawable and label, not the drawable passed to the loader.
                InteractGiftConfig interactGiftConfig = getConfigBean();
                if (interactGiftConfig != null) {
                    VideoGiftItemBean videoGiftItemBean =
                            interactGiftConfig.getVideo_hold_call();
                    if (videoGiftItemBean != null) {
                        tvLabel.setText(videoGiftItemBean.getText());
                        ImageLoader.getInstance().displayImage(getContext(),
                                videoGiftItemBean.getIcon(), ivIcon,
                                R.drawable.icon_v11_video_call_hand_up);
                    } else {
                        ivIcon.setImageResource(R.drawable.btn_common_hang_up);
                        tvLabel.setText("挂断");
                    }
                } else {
                    ivIcon.setImageResource(R.drawable.btn_common_hang_up);
                    tvLabel.setText("挂断");
                }
                break;
            case 8:
                tvLabel.setTextColor(getResources().getColor(R.color.white));
                InteractGiftConfig giftConfig2 = getConfigBean();
                if (giftConfig2 != null) {
                    // The item is stored in videoGift so that refreshGiftState, here and in later
                    // calls from outside, works on it.
                    videoGift = giftConfig2.getVideo_gift();
                    if (videoGift != null) {
                        tvLabel.setText(videoGift.getText());
                        ImageLoader.getInstance().displayImage(getContext(),
                                videoGift.getIcon(), ivIcon,
                                R.drawable.icon_v11_video_call_gift);
                        refreshGiftState();
                    } else {
                        // With no gift item, the overlays are hidden directly and lastGiftEmpty is
                        // set to match, without calling refreshGiftState. The other cached values
                        // stay as they were.
                        ivGiftLabel.setVisibility(GONE);
                        ivNewBadge.setVisibility(GONE);
                        lastGiftEmpty = true;
                        ivIcon.setImageResource(R.drawable.btn_common_gift);
                        tvLabel.setText("礼物");
                    }
                } else {
                    // Without any config, videoGift is not touched, so it keeps whatever gift an
                    // earlier call stored.
                    ivGiftLabel.setVisibility(GONE);
                    ivNewBadge.setVisibility(GONE);
                    lastGiftEmpty = true;
                    ivIcon.setImageResource(R.drawable.btn_common_gift);
                    tvLabel.setText("礼物");
                }
                break;
            default:
                break;
        }
    }
}
