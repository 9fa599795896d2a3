/*
 * Draws an accost button made of a button image, a glow image, a label and a boom SVGA, and
 * reports clicks through an ItemClickListener. setBoomLightTag switches between two states: a
 * non-empty tag shows and plays only the SVGA, and an empty tag shows the other three views. A
 * click on the clickable child either jumps by the boom tag while the SVGA is visible, or goes
 * through AccostManager.checkAccostPopup to playClickAnimation. That method pulses the button and,
 * after a delay, calls the listener with userId.
 */
package com.obdario.nearby.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.accost.AccostManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.callback.ItemClickListener;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.R;

public class HomeAccostView extends FrameLayout implements View.OnClickListener {
    private ImageView glowImage;
    private ImageView buttonImage;
    private TextView labelText;
    private RensaVioSVGAImageView boomSvga;
    /**
     * This is the id passed to the listener, and it stays "" until setUserId is called.
     */
    private String userId = "";
    private String boomLightTag = "";
    private ItemClickListener clickCallback;

    public HomeAccostView(@NonNull Context context) {
        this(context, null);
    }

    public HomeAccostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAccostView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131495270, this);
        initViews();
    }

    private void initViews() {
        glowImage = findViewById(R.id.iv_accost);
        boomSvga = findViewById(R.id.boom_svga);
        buttonImage = findViewById(2131298682);
        labelText = findViewById(R.id.label_text);
        findViewById(2131302937).setOnClickListener(this);

        // The label text is read from AccostManager only once, here, so later changes there are
        // not shown.
        labelText.setText(AccostManager.getInstance().getAccostButtonText());
        boomSvga.setInterceptDetachedFromWindow(true);
        buttonImage.setVisibility(VISIBLE);
        glowImage.setVisibility(VISIBLE);
        labelText.setVisibility(VISIBLE);
        boomSvga.setVisibility(GONE);
    }

    public void hideViews() {
        buttonImage.setVisibility(GONE);
        glowImage.setVisibility(GONE);
        labelText.setVisibility(GONE);
        boomSvga.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131302937) {
            // The tag jump happens only while the SVGA is visible and the tag is non-empty.
            // Otherwise the normal accost path runs.
            if (boomSvga.getVisibility() == VISIBLE && StringUtils2.isNotEmpty(boomLightTag)) {
                ConfigResponseParser.jumpByTag(boomLightTag, getContext());
            } else {
                // When checkAccostPopup returns true it has taken over, and the animation waits
                // for its callback with code 1. When it returns false, the animation plays at
                // once. Other response codes and the four-argument callback do nothing.
                boolean handled = AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {
                    @Override
                    public void callback(int responseCode, Object arg1) {
                        if (responseCode == 1) {
                            playClickAnimation();
                        }
                    }

                    @Override
                    public void callback(int responseCode, Object arg1, Object arg2, Object arg3) {
                    }
                });
                if (handled) {
                    return;
                }
                playClickAnimation();
            }
        }
    }

    /**
     * Plays a frame animation on the glow image and a 250 ms linear pulse that scales the button
     * to 0.9 and back.
     */
    private void playClickAnimation() {
        FrameAnimationLoader.loadFrameAnimation(2131230926, this.glowImage, null, null);
        ObjectAnimator buttonScaleXAnimator = ObjectAnimator.ofFloat(buttonImage, "scaleX", new float[]{1.0F, 0.9F, 1.0F});
        ObjectAnimator buttonScaleYAnimator = ObjectAnimator.ofFloat(buttonImage, "scaleY", new float[]{1.0F, 0.9F, 1.0F});
        AnimatorSet pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.setDuration(250L);
        pulseAnimatorSet.setInterpolator(new LinearInterpolator());
        pulseAnimatorSet.playTogether(buttonScaleXAnimator, buttonScaleYAnimator);
        pulseAnimatorSet.start();
        // The listener runs 470 ms after the start, once the 250 ms pulse has ended. clickCallback
        // and userId are read at that moment, so later setter calls still take effect.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickCallback != null) {
                    clickCallback.onClick(userId, true);
                }
            }
        }, 470L);
    }

    /**
     * A tag that StringUtils2.isNotEmpty accepts hides the normal button parts and plays the
     * bundled boom SVGA asset. Any other tag restores the normal parts and hides the SVGA.
     */
    public void setBoomLightTag(String tag) {
        boomLightTag = tag;
        if (StringUtils2.isNotEmpty(tag)) {
            boomSvga.setVisibility(VISIBLE);
            buttonImage.setVisibility(GONE);
            glowImage.setVisibility(GONE);
            labelText.setVisibility(GONE);
            SvgaCacheManager.getInstance().parseAndPlaySvga(
                    getContext(), boomSvga,
                    "boom/baodeng_bt.svga", null);
        } else {
            buttonImage.setVisibility(VISIBLE);
            glowImage.setVisibility(VISIBLE);
            labelText.setVisibility(VISIBLE);
            boomSvga.setVisibility(GONE);
        }
    }

    public void setCallBack(ItemClickListener callBack) {
        this.clickCallback = callBack;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
