/*
 * Shows a full-screen popup with a transparent background that presents a reward ring after a
 * wedding, and plays a timed entrance animation each time it is shown. The constructor inflates
 * the layout and finds every view, so bindData can fill the images, SVGA animations and texts
 * before show is called. onCreate attaches the inflated view at a size derived from the screen
 * dimensions. show first displays the dialog and then starts the timed light bursts, the ring
 * pop-in, and the title and description fade-ins. Tapping the background view or the close icon
 * dismisses the dialog, while taps on the content area are swallowed.
 */
package com.obdario.marry.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.bean.MarryCmdWeddingSuccessBean;

/**
 * 婚礼成功钻戒弹窗
 */
public class MarryLiveSuccessRingDialog extends BaseDialog {

    private ImageView rewardLightFirst;//第一层发光背景
    private ImageView rewardLightSecond;//第二层发光背景
    private RensaVioSVGAImageView ringBgSvga; //钻戒背景svga
    private RensaVioSVGAImageView buttonSvga;//钻戒按钮svga
    private TextView buttonText;//钻戒按钮文字
    private View dismissArea;//关闭区域
    private ImageView titleImage;//标题图片
    /**
     * Ring wearing text, filled from the bound ring info.
     */
    private TextView ringWearText;
    /**
     * Gift description; it is set to alpha 0 and faded in 280 ms after the entrance animation
     * begins.
     */
    private TextView giftDescText;
    private ImageView ringPic;//钻戒图片
    private ImageView ringBgPic;//钻戒背景

    public MarryLiveSuccessRingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            // Window animations are turned off, so the only motion on showing is the one played by
            // playEntranceAnimation.
            window.setWindowAnimations(0);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The layout is inflated here rather than in onCreate, so the views exist as soon as the
        // dialog is constructed and can be bound before it is shown.
        contentView = LayoutInflater.from(context).inflate(2131493785, null);
        initViews();
    }


    private void initViews() {
        rewardLightFirst = contentView.findViewById(R.id.iv_reward_light_1);
        rewardLightSecond = contentView.findViewById(R.id.iv_reward_light_2);
        titleImage = contentView.findViewById(R.id.iv_title);
        ringBgSvga = contentView.findViewById(R.id.iv_ring_bg);
        buttonSvga = contentView.findViewById(R.id.iv_button);
        ringBgSvga.setInterceptDetachedFromWindow(true);
        buttonSvga.resetAnimation();
        buttonSvga.setInterceptDetachedFromWindow(true);
        buttonText = contentView.findViewById(R.id.tv_button);
        dismissArea = contentView.findViewById(R.id.v_background);
        ringWearText = contentView.findViewById(R.id.tv_ring_wear_text);
        ringBgPic = contentView.findViewById(R.id.iv_ring_bg_pic);
        giftDescText = contentView.findViewById(R.id.tv_ring_gift_desc);
        ringPic = contentView.findViewById(R.id.iv_ring_pic);

        dismissArea.setOnClickListener(v -> dismiss());
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // 拦截内容区域点击，避免触发关闭
        contentView.findViewById(R.id.content_layout).setOnClickListener(v -> {
        });
    }

    /**
     * 播放入场动画
     */
    private void playEntranceAnimation() {
        // Timeline in milliseconds from the call: first light 0–720, second light 240–960, ring
        // and ring background 200–600, title 200–360, gift description 280–440, dismiss area
        // 320–720. Every animator uses a linear interpolator.
        ObjectAnimator lightFirstAlpha = ObjectAnimator.ofFloat(rewardLightFirst, "alpha", 1.0f, 0.0f);
        lightFirstAlpha.setInterpolator(new LinearInterpolator());
        lightFirstAlpha.setDuration(320);

        ObjectAnimator lightFirstScaleX = ObjectAnimator.ofFloat(rewardLightFirst, "scaleX", 0.0f, 2.3f);
        lightFirstScaleX.setInterpolator(new LinearInterpolator());
        lightFirstScaleX.setDuration(720);
        ObjectAnimator lightFirstScaleY = ObjectAnimator.ofFloat(rewardLightFirst, "scaleY", 0.0f, 2.3f);
        lightFirstScaleY.setInterpolator(new LinearInterpolator());
        lightFirstScaleY.setDuration(720);
        AnimatorSet lightFirstAnimatorSet = new AnimatorSet();
        lightFirstAnimatorSet.play(lightFirstScaleX).with(lightFirstScaleY);
        // after(400) delays the fade by 400 ms from the start of the set. With its 320 ms duration
        // the fade ends at 720 ms, the same moment the 720 ms scale-up to 2.3x finishes, so the
        // light is fully transparent when it reaches its largest size.
        lightFirstAnimatorSet.play(lightFirstAlpha).after(400);
        // Because the fade only begins 400 ms in, this sets the opacity the light shows while it
        // grows.
        rewardLightFirst.setAlpha(1.0f);
        lightFirstAnimatorSet.start();

        // The second light repeats the first light's burst on its own view, started 240 ms later
        // so the two lights expand one after the other; it finishes at 240 + 720 = 960 ms.
        rewardLightFirst.postDelayed(() -> {
            ObjectAnimator lightSecondAlpha = ObjectAnimator.ofFloat(rewardLightSecond, "alpha", 1.0f, 0.0f);
            lightSecondAlpha.setInterpolator(new LinearInterpolator());
            lightSecondAlpha.setDuration(320);

            ObjectAnimator lightSecondScaleX = ObjectAnimator.ofFloat(rewardLightSecond, "scaleX", 0.0f, 2.3f);
            lightSecondScaleX.setInterpolator(new LinearInterpolator());
            lightSecondScaleX.setDuration(720);
            ObjectAnimator lightSecondScaleY = ObjectAnimator.ofFloat(rewardLightSecond, "scaleY", 0.0f, 2.3f);
            lightSecondScaleY.setInterpolator(new LinearInterpolator());
            lightSecondScaleY.setDuration(720);

            AnimatorSet lightSecondAnimatorSet = new AnimatorSet();
            lightSecondAnimatorSet.play(lightSecondScaleX).with(lightSecondScaleY);
            lightSecondAnimatorSet.play(lightSecondAlpha).after(400);
            rewardLightSecond.setAlpha(1.0f);
            lightSecondAnimatorSet.start();
        }, 240);

        // Both ring images are collapsed to zero scale at once, so they stay invisible until their
        // pop-in starts 200 ms later.
        ringBgPic.setScaleY(0.0f);//钻戒背景
        ringBgPic.setScaleX(0.0f);
        ringPic.setScaleY(0.0f);//钻戒
        ringPic.setScaleX(0.0f);
        rewardLightFirst.postDelayed(() -> {

            // The ring background SVGA view is made visible at the same moment the ring images
            // start to grow.
            ringBgSvga.setVisibility(View.VISIBLE);


            // Three keyframes over 400 ms with a linear interpolator give an overshoot: the scale
            // reaches 1.2 at 200 ms, then settles back to 1 at 400 ms.
            ObjectAnimator ringBgScaleX = ObjectAnimator.ofFloat(ringBgPic, "scaleX", 0.0f, 1.2f, 1);
            ringBgScaleX.setInterpolator(new LinearInterpolator());
            ringBgScaleX.setDuration(400);
            ObjectAnimator ringBgScaleY = ObjectAnimator.ofFloat(ringBgPic, "scaleY", 0.0f, 1.2f, 1);
            ringBgScaleY.setInterpolator(new LinearInterpolator());
            ringBgScaleY.setDuration(400);

            ObjectAnimator ringScaleX = ObjectAnimator.ofFloat(ringPic, "scaleX", 0.0f, 1.2f, 1);
            ringScaleX.setInterpolator(new LinearInterpolator());
            ringScaleX.setDuration(400);
            ObjectAnimator ringScaleY = ObjectAnimator.ofFloat(ringPic, "scaleY", 0.0f, 1.2f, 1);
            ringScaleY.setInterpolator(new LinearInterpolator());
            ringScaleY.setDuration(400);

            AnimatorSet anim = new AnimatorSet();
            // All four scale animators run together, so the ring and its background grow as one
            // unit.
            anim.play(ringBgScaleX).with(ringBgScaleY).with(ringScaleX).with(ringScaleY);

            anim.start();
        }, 200);

        dismissArea.postDelayed(() -> {
            // Same overshoot pattern with a smaller peak: 0 to 1.1 at 200 ms, then back to 1 at
            // 400 ms. The dismiss area is not set to scale 0 beforehand, so it keeps its current
            // scale during the first 320 ms.
            ObjectAnimator dismissScaleX = ObjectAnimator.ofFloat(dismissArea, "scaleX", 0.0f, 1.1f, 1);
            dismissScaleX.setInterpolator(new LinearInterpolator());
            dismissScaleX.setDuration(400);
            ObjectAnimator dismissScaleY = ObjectAnimator.ofFloat(dismissArea, "scaleY", 0.0f, 1.1f, 1);
            dismissScaleY.setInterpolator(new LinearInterpolator());
            dismissScaleY.setDuration(400);
            AnimatorSet anim = new AnimatorSet();
            anim.play(dismissScaleX).with(dismissScaleY);
            anim.start();
        }, 320);

        // Hidden up front so the title does not flash at full opacity during the 200 ms wait.
        titleImage.setAlpha(0.0f);
        titleImage.postDelayed(() -> {
            // 5 dp is converted to pixels for the current screen density; the title starts this
            // far above its resting place and slides down to it while fading in.
            final float dis = DensityUtils.dp2px(titleImage.getContext(), 5);
            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(titleImage, "alpha", 0.0f, 1.0f);
            titleAlpha.setInterpolator(new LinearInterpolator());
            titleImage.setTranslationY(-dis);
            ObjectAnimator titleTranslationY = ObjectAnimator.ofFloat(titleImage, "translationY", -dis, 0f);
            titleTranslationY.setInterpolator(new LinearInterpolator());

            AnimatorSet set = new AnimatorSet();
            // setDuration on the set overrides the durations of both child animators, so the fade
            // and the slide each take 160 ms.
            set.setDuration(160);
            set.play(titleAlpha).with(titleTranslationY);
            set.start();
        }, 200);

        giftDescText.setAlpha(0.0f);
        // Same fade-and-slide as the title, started 80 ms after it.
        giftDescText.postDelayed(() -> {
            final float dis = DensityUtils.dp2px(giftDescText.getContext(), 5);
            ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(giftDescText, "alpha", 0.0f, 1.0f);
            titleAlpha.setInterpolator(new LinearInterpolator());
            giftDescText.setTranslationY(-dis);
            ObjectAnimator titleTranslationY = ObjectAnimator.ofFloat(giftDescText, "translationY", -dis, 0f);
            titleTranslationY.setInterpolator(new LinearInterpolator());

            AnimatorSet set = new AnimatorSet();
            set.setDuration(160);
            set.play(titleAlpha).with(titleTranslationY);
            set.start();
        }, 280);

    }

    /**
     * Fills every view from the ring info, which must not be null. Both light layers load the same
     * reward light image, and the button and ring background SVGA files are loaded through the
     * shared SVGA cache. This can run before show because all views are found in the constructor.
     */
    public void bindData(MarryCmdWeddingSuccessBean.RewardRingInfoBean marryCmdWeddingSuccessBean) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, marryCmdWeddingSuccessBean.getTitle_pic(), titleImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, marryCmdWeddingSuccessBean.getReward_light(), rewardLightFirst, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, marryCmdWeddingSuccessBean.getReward_light(), rewardLightSecond, 0);
        SvgaCacheManager.getInstance().loadSvgaUrl(context, marryCmdWeddingSuccessBean.getButton_svga(), buttonSvga);
        SvgaCacheManager.getInstance().loadSvgaUrl(context, marryCmdWeddingSuccessBean.getRing_bg_svga(), ringBgSvga);
        buttonText.setText(marryCmdWeddingSuccessBean.getButtton_text());
        ringWearText.setText(marryCmdWeddingSuccessBean.getRing_wear_text());
        giftDescText.setText(marryCmdWeddingSuccessBean.getRing_gift_desc());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, marryCmdWeddingSuccessBean.getRing_pic(), ringPic, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, marryCmdWeddingSuccessBean.getRing_bg_pic(), ringBgPic, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set in onCreate, which runs the first time the dialog is shown, with
        // a size derived from the stored screen width and height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }

    @Override
    public void show() {
        // super.show() comes first so the dialog and its views are up before the animations are
        // started and posted; each call replays the whole entrance sequence.
        super.show();
        playEntranceAnimation();
    }
}
