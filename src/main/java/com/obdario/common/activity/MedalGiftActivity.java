/*
 * Shows a full-screen celebration for the medal passed in the launching Intent under "medalAnim".
 * It loads the medal picture, attaches three SVGA animations and plays a scale-then-fade bounce on
 * the medal image. onCreate reads the extra before initView, because initView uses it to choose
 * between the colour and grey pictures. Each creation also broadcasts the medal-list refresh
 * action. finish hides the root layout and swaps in a fade transition when the screen closes.
 */
package com.obdario.common.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.dtf.face.verify.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.view.BaseObdaRioActivity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * 获得勋章动画展示页
 */
public class MedalGiftActivity extends BaseObdaRioActivity {
    /**
     * Kept so finish can hide the whole screen. It is still null if finish runs before initView
     * binds it, which is why finish checks it.
     */
    private ViewGroup              rootLayout;
    private MedalAnimEntity        medalAnim;
    private ImageView              medalImage;  //勋章
    private RensaVioSVGAImageView    burstView;   //外环光波
    private RensaVioSVGAImageView    titleView;   //ＳＶＧＡ title
    private RensaVioSVGAImageView    shinesView;  //光束


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_gift);

        // This is null when the extra is absent. initView then skips the medal picture but still
        // runs the SVGA and bounce animations.
        medalAnim = (MedalAnimEntity) getIntent().getSerializableExtra("medalAnim");
        initView();
    }

    @Override
    public void finish() {
        // The root is made invisible first, so the content is already hidden while the fade
        // transition set below runs.
        if (rootLayout != null) {
            rootLayout.setVisibility(View.INVISIBLE);
        }
        super.finish();
        // This is called right after super.finish, so the fade animations replace the default
        // closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initView() {
        // 1) 绑定
        burstView = (RensaVioSVGAImageView) findViewById(R.id.burstView);
        titleView = (RensaVioSVGAImageView) findViewById(R.id.titleView);
        shinesView = (RensaVioSVGAImageView) findViewById(R.id.shinesView);
        medalImage = (ImageView) findViewById(R.id.medalImage);

        // 2) 拦截从窗口移除时的处理
        burstView.setInterceptDetachedFromWindow(true);
        shinesView.setInterceptDetachedFromWindow(true);
        titleView.setInterceptDetachedFromWindow(true);

        rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        // 3) 勋章主视图设置
        if (medalAnim != null) {
            // The coloured picture is used whenever its URL is non-empty. Otherwise the grey
            // picture is requested, even if that URL is empty too. Both branches pass the same -1
            // placeholder argument.
            if (StringUtils2.isNotEmpty(medalAnim.getPic_color())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        this, medalAnim.getPic_color(), medalImage, -1);
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(
                        this, medalAnim.getPic_gray(), medalImage, -1);
            }
        }
        // 4) 加载多个 SVGA

        loadSvga(burstView, "light_medal_burst", 1);
        loadSvga(titleView, "light_medal_title", 1);
        loadSvga(shinesView, "light_medal_shines", -1);

        // The bounce starts at once without waiting for the SVGA files, because those are only
        // attached later in their load callbacks.
        playBounceAnimation();
        // Broadcast on every creation of this screen, after the animations have been started.
        sendBroadcast(new Intent(BroadcastActions.activityRefreshMedalList));
    }


    /**
     * 加载 SVGA 并播放：
     */
    private void loadSvga(final RensaVioSVGAImageView view, String fileName, int loops) {
        view.x();
        // The loop count is set before the asynchronous load, so it is already in place when
        // onComplete attaches the drawable.
        view.setLoops(loops);
        // 1) 取到 SVGAVideoEntity
        SvgaCacheManager.getInstance().loadSvga(this, fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity entity) {
                // Each completion wraps its entity in a new drawable, so the three views never
                // share one drawable object.
                SVGADrawable drawable = new SVGADrawable(entity);
                // 2) 直接挂上并启动动画
                view.setImageDrawable(drawable);
                view.t();
                // 保留最后一帧
                view.setFillMode(SVGAImageView.FillMode.Backward);
                view.setClearsAfterStop(false);
            }
            @Override
            public void onError() {
            }
        });
    }


    /**
     * 勋章弹跳动画
     */
    private void playBounceAnimation() {
        // 初始透明度
        medalImage.setAlpha(0.2f);

        // 透明度动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(medalImage, "alpha", 0.2f, 1f);
        alpha.setDuration(500);

        // 缩放动画（scaleX, scaleY）
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(medalImage, "scaleX", 1f, 1.2f, 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(medalImage, "scaleY", 1f, 1.2f, 0.9f, 1f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);

        // 合并动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The two scales run together and the alpha animation starts when they end. Traced: over
        // 0–400 ms the medal grows to 1.2x, dips to 0.9x and settles at 1x while held at 0.2
        // alpha. Over 400–900 ms it fades up to full opacity.
        animatorSet.play(scaleX).with(scaleY).before(alpha);
        animatorSet.start();
    }
}
