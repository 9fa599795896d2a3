/*
 * A layout that reuses the heart layout and gives a single beat animation on its heart image,
 * which callers can also reach directly.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.view.animation.ScaleAnimation;
import android.view.animation.Animation;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.module.match.R;

public class HeartAnimation extends RelativeLayout {

    private View inflatedView;
    private ImageView heartImage;

    public HeartAnimation(Context context) {
        this(context, null);
    }

    public HeartAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context c) {
        inflatedView = LayoutInflater.from(c).inflate(R.layout.match_view_animation_heart, this, true);
        heartImage = (ImageView) inflatedView.findViewById(R.id.imageHeart);
    }

    public ImageView getImageHeart() {
        return heartImage;
    }

    /**
     * 心形跳动一次：放大到 1.3 倍再缩回
     */
    public void play() {
        // Scales from 1x to 1.3x around the view's centre in 300 ms. One reversed repeat then
        // brings it back, so a beat takes about 600 ms in all.
        ScaleAnimation scale = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        heartImage.startAnimation(scale);
    }
}
