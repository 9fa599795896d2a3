/*
 * A layout that shows a sender's photo in a heart, can overlay animated content loaded from a URL,
 * and plays a one-shot wing frame animation. show() first displays the photo, then setupAnimation
 * either loads the content into the overlay view or hides and clears that view, and finally the
 * wing frames are started. When the overlay content is ready, the photo view is hidden so that the
 * overlay replaces it.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.module.match.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FriendlyIntimacyAnimation extends RelativeLayout {

    private View inflatedView;
    private Context context;
    private AnimationDrawable wingsFrames;

    private ImageView heartImage;
    private RensaVioSVGAImageView svgaImage;
    private ImageView wingsImage;
    /**
     * Frames per second; sets each wing frame to about 1000 / frameRate ms, which is 40 ms at 25.
     */
    private int frameRate = 25;

    public FriendlyIntimacyAnimation(Context context) {
        this(context, null);
    }

    public FriendlyIntimacyAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendlyIntimacyAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private int getDrawableId(String str) {
        return getResources().getIdentifier(str, "drawable", context.getPackageName());
    }

    private void initViews(Context c) {
        this.context = c;
        inflatedView = LayoutInflater.from(c).inflate(R.layout.view_intimacy_animation_heart, this, true);
        heartImage = (ImageView) inflatedView.findViewById(R.id.imageHeart);
        svgaImage = (RensaVioSVGAImageView) inflatedView.findViewById(R.id.imageHeart_svga);
        wingsImage = (ImageView) inflatedView.findViewById(R.id.imageHeartWings);

        svgaImage.setInterceptDetachedFromWindow(true);
        svgaImage.setClearsAfterStop(false);
        svgaImage.setLoops(1);
        // The overlay starts hidden; setupAnimation makes it visible only when a content URL is
        // given.
        svgaImage.setVisibility(GONE);
    }

    private void setupAnimation(int wings_type, String content_url) {
        // A fresh drawable is created before the early return below, so show() always has a
        // non-null drawable to start. If that return is taken, the drawable is never filled or
        // installed.
        wingsFrames = new AnimationDrawable();

        if (StringUtils2.isNotEmpty(content_url)) {
            if (context instanceof Activity) {
                // Glide.with throws on a destroyed Activity, so loading is skipped in that case,
                // and the wing setup after this block is skipped too.
                if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                    return;
                }
            }

            try {
                svgaImage.setVisibility(VISIBLE);
                Glide.with(context).load(content_url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        if(heartImage != null)
                            heartImage.setVisibility(GONE);
                        // Returning false lets Glide put the resource into the target itself.
                        return false;
                    }
                }).into(svgaImage);
            } catch (Exception e) {

            }


        } else {
            svgaImage.setVisibility(GONE);
            try {
                // Cancels any earlier request into the overlay, so a late result cannot make it
                // show old content.
                Glide.with(context).clear(svgaImage);
            } catch (Exception e) {

            }
        }

        switch (wings_type) {
            case 1:
                loadWingsFrames(0, 72, 1);
                break;
            case 2:
                loadWingsFrames(0, 72, 2);
                break;
            case 3:
                loadWingsFrames(0, 72, 3);
                break;
        }
        wingsFrames.setOneShot(true);
        wingsImage.setBackground(wingsFrames);
    }

    /**
     * Frames run from start inclusive to end exclusive, and each index is zero-padded to five
     * digits (for example "match_chat_wings_02_00007"). A name with no matching resource makes
     * getDrawable throw, and that frame is skipped.
     */
    private void loadWingsFrames(int start, int end, int type) {
        for (int i = start; i < end; i++) {
            String index = String.valueOf(i);
            int imgId;
            if (i >= 100) {
                imgId = getDrawableId("match_chat_wings_0" + type + "_00" + index);
            } else if (i >= 10) {
                imgId = getDrawableId("match_chat_wings_0" + type + "_000" + index);
            } else {
                imgId = getDrawableId("match_chat_wings_0" + type + "_0000" + index);
            }

            try {

                Drawable drawable = getResources().getDrawable(imgId);
                if (drawable != null) {
                    // Total seconds times 1000, divided by the frame count: for 72 frames, 2.88 s
                    // gives 40 ms per frame.
                    float v = (float) end / frameRate;
                    int duration = (int) (v * 1000 / end);
                    wingsFrames.addFrame(drawable, duration);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 显示动画
     *
     */
    public void show(String sendName, int wings_type, String photo_url, String content_url) {

        // Shown again here because an earlier overlay load may have hidden it.
        heartImage.setVisibility(VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, photo_url, heartImage, 0);

        setupAnimation(wings_type, content_url);

        if (wingsFrames != null)
            wingsFrames.start();

    }

}
