/*
 * Shows a card-reward popup built from three SVGA animations and a spinning glow image. bindData
 * loads the images, then plays the primary SVGA once. Its successful load starts the glow
 * animation, and when it finishes it loads the secondary SVGA. Clicking the button SVGA opens its
 * tag as a URL when the tag is a non-empty string, reports the tag to the listener and dismisses.
 * dismiss cancels the pending glow start and the animators and detaches the SVGA callbacks before
 * closing.
 */
package com.obdario.chat.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.ChatVideoCardGainBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 卡片获得弹框
 */
public class ChatVideoCardGainDialog extends BaseDialog {

    private View flContent;
    private CommonRoundFrameLayout roundLayout;
    private ImageView backgroundView;
    private RensaVioSVGAImageView primarySvgaView;
    private RensaVioSVGAImageView secondarySvgaView;
    private ImageView titleImageView;
    private TextView contentText;
    private ImageView glowImageView;
    private RensaVioSVGAImageView buttonSvgaView;
    /**
     * Both animators are non-null only while the glow animation exists; cancelAnimators nulls
     * them, so repeated calls do nothing after the first.
     */
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator rotationAnimator;

    public ChatVideoCardGainDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.DialogRight2LeftAnimation);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.chat_card_gain_layout, null);


        initViews();


    }

    private void setTextIfNotNull(TextView v, String value) {
        if (value != null) {
            v.setText(value);
        }
    }

    /**
     * Called both before building new animators and on dismiss, so a glow restart never leaves an
     * older infinite rotation running.
     */
    private void cancelAnimators() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    private void initViews() {
        flContent = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.fl_content);
        roundLayout = contentView.findViewById(R.id.roundLayout);
        roundLayout.setRadius(DensityUtils.dip2px(context, 30));
        backgroundView = contentView.findViewById(R.id.iv_bg);
        primarySvgaView = contentView.findViewById(R.id.iv_card);
        titleImageView = contentView.findViewById(R.id.iv_title);
        contentText = contentView.findViewById(R.id.desc_text);
        buttonSvgaView = contentView.findViewById(R.id.svgaBottom);
        secondarySvgaView = contentView.findViewById(R.id.svgaSecondary);
        glowImageView = contentView.findViewById(R.id.image_view);

        flContent.setOnClickListener(this);
        // 内容区点击拦截
        roundLayout.setOnClickListener(v -> {
        });
        secondarySvgaView.setInterceptDetachedFromWindow(true);
        primarySvgaView.setInterceptDetachedFromWindow(true);
        // The primary keeps its last frame after its single loop; one loop is what makes
        // onFinished fire and hand off to the secondary SVGA.
        primarySvgaView.setClearsAfterStop(false);
        primarySvgaView.setLoops(1);
        buttonSvgaView.setInterceptDetachedFromWindow(true);
        // The button SVGA is the only control that reports a result; its tag is set at the end of
        // bindData.
        buttonSvgaView.setOnClickListener(this);
    }

    /**
     * Runs on the glow view's message queue, so it checks again that the dialog is still showing
     * before it builds the animators.
     */
    private final Runnable startAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isShowing() || glowImageView == null) return;
            // 取消旧动画防止重复叠加
            cancelAnimators();
            // 设置初始状态
            glowImageView.setAlpha(0f);
            glowImageView.setRotation(0f);
            // 创建透明度动画 (渐显)
            alphaAnimator = ObjectAnimator.ofFloat(glowImageView, View.ALPHA, 0f, 1f);
            // The glow starts fading in 600 ms after start and is fully opaque at 800 ms; the
            // rotation starts at the same 600 ms mark.
            alphaAnimator.setStartDelay(600); // 延迟 0.6s
            alphaAnimator.setDuration(200);   // 耗时 0.2s
            alphaAnimator.setInterpolator(new LinearInterpolator());
            // 创建旋转动画 (匀速无限)
            rotationAnimator = ObjectAnimator.ofFloat(glowImageView, View.ROTATION, 0f, 360f);
            rotationAnimator.setStartDelay(600); // 延迟 0.6s
            // One full turn per 3400 ms is about 105.9 degrees per second with the linear
            // interpolator.
            rotationAnimator.setDuration(3400); // 3.4s 转完一圈（匀速）
            rotationAnimator.setInterpolator(new LinearInterpolator());
            // The rotation never ends on its own; only cancelAnimators stops it, either from
            // dismiss or from the next run of the runnable.
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // 启动动画
            alphaAnimator.start();
            rotationAnimator.start();

        }
    };

    /**
     * Removing before posting keeps at most one pending start, so repeated load successes do not
     * queue several restarts.
     */
    private void startRotationAnimation() {
        if (glowImageView != null && isShowing()) {
            glowImageView.removeCallbacks(startAnimRunnable);
            glowImageView.post(startAnimRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.svgaBottom) {
            // Only a non-empty String tag is routed as a URL, but the listener receives the tag in
            // every case, even null.
            if (v.getTag() instanceof String && StringUtils.isNotEmpty((String) v.getTag())) {
                ConfigResponseParser.handleUrl((String) v.getTag(), context);
            }
            if (listener != null) listener.onResultWithData(0, v.getTag());
            dismiss();
        } else if (v.getId() == tech.sud.gip.SudGIPWrapper.R.id.fl_content) {
            dismiss();
        }
    }

    /**
     * The callback is cleared before stopping, so the primary's onFinished handler set in bindData
     * no longer runs for this view.
     */
    private void releaseSvga(RensaVioSVGAImageView svgaImageView) {
        if (svgaImageView == null) return;
        svgaImageView.setCallback(null);
        svgaImageView.stopAnimation();
    }

    /**
     * The pending runnable is removed first because isShowing stays true until super.dismiss, so a
     * queued start could otherwise recreate the animators after they were cancelled.
     */
    @Override
    public void dismiss() {
        if (glowImageView != null) {
            glowImageView.removeCallbacks(startAnimRunnable);
        }
        cancelAnimators();
        releaseSvga(primarySvgaView);
        releaseSvga(secondarySvgaView);
        releaseSvga(buttonSvgaView);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A null bean returns at once. The title and background images load only for non-empty URLs,
     * while the glow image URL is passed as is.
     */
    public void bindData(ChatVideoCardGainBean cardRewardPopup) {
        if (cardRewardPopup == null) return;
        if (StringUtils.isNotEmpty(cardRewardPopup.getTitle_img())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, cardRewardPopup.getTitle_img(), titleImageView, 0);
        }
        if (StringUtils.isNotEmpty(cardRewardPopup.getSpk_hd_bg2_img())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, cardRewardPopup.getSpk_hd_bg2_img(), backgroundView, 0);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, cardRewardPopup.getSpk_hd_bg_img(), glowImageView, 0);
        // Set before loading so it is already attached when the single loop ends.
        primarySvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // A primary that finishes after the dialog closed does not load the secondary.
                if (!isShowing()) return;
                // The secondary SVGA appears only after the primary has played through once, and
                // it is loaded without a callback.
                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, cardRewardPopup.getSpk_hd2_svga(), secondarySvgaView, null);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }
        });

        // The glow animation depends on this load succeeding; on error the glow never starts
        // spinning.
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, cardRewardPopup.getSpk_hd1_svga(), primarySvgaView, new SvgaCacheManager.SvgaLoadCallback() {
            @Override
            public void onSuccess() {
                if (!isShowing()) return;
                startRotationAnimation();
            }

            @Override
            public void onError() {

            }
        });
        setTextIfNotNull(contentText, cardRewardPopup.getContent());
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, cardRewardPopup.getBtn_svga(), buttonSvgaView, null);
        // A null button tag leaves any earlier tag, so the click then reports and routes that
        // older value.
        if (cardRewardPopup.getButton_tag() != null) {
            buttonSvgaView.setTag(cardRewardPopup.getButton_tag());
        }
    }
}
