/*
 * Shows an image with a looping-style animation that runs only while the view is visible. Every
 * constructor chains to the three-argument one, which inflates the layout into this frame and then
 * looks up the image and loads the animation, so both fields are set before any later call.
 * setVisibility stops the animation on every change and restarts it from the beginning only when
 * the view becomes VISIBLE.
 */
package com.obdario.common.view.shanyan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;

public class ShanyanLoadingView extends FrameLayout {
    private ImageView loadingImage;
    private Animation loadingAnimation;
    public ShanyanLoadingView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        loadingImage = findViewById(R.id.wait_img);
        // Attaching the loaded animation here binds it to the image so the first start already has
        // a target.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), 2130772147);
        loadingImage.setAnimation(loadingAnimation);
    }

    /**
     * reset rewinds the animation so each re-show plays from its start rather than resuming; the
     * null check skips this if loading left no animation.
     */
    private void startAnimation() {
        if (loadingAnimation != null) {
            loadingAnimation.reset();
            loadingAnimation.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // clearAnimation detaches the animation from the image, so it must be attached again below
        // before restarting it for the VISIBLE case.
        loadingImage.clearAnimation();
        if (visibility == View.VISIBLE) {
            loadingImage.setAnimation(loadingAnimation);
            startAnimation();
        }
    }

    public ShanyanLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShanyanLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to happen before initViews, because findViewById only finds the image once
        // the layout's children exist.
        LayoutInflater.from(context).inflate(2131495155, this);
        initViews();
    }
}
