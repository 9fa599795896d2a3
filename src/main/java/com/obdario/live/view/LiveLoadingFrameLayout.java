/*
 * Loading indicator that shows two copies of the connecting icon, animated with scale_up and
 * scale_down. The loading flag makes startLoading and stopLoading do nothing when the view is
 * already in that state, so repeated calls do not restart the animations.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.R;

public class LiveLoadingFrameLayout extends FrameLayout {

    private Context context;

    private LayoutInflater inflater;
    private ImageView leftImage;
    private ImageView rightImage;
    Animation leftAnim = null;
    Animation rightAnim;
    private boolean loading = false;

    public LiveLoadingFrameLayout(Context context) {
        // Delegates to the two-argument constructor, which already sets context and inflates the
        // views, so assigning context again changes nothing.
        this(context, null);
        this.context = context;
    }

    public LiveLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflater = LayoutInflater.from(context);
        inflateViews();
    }

    private void inflateViews() {
        // Inflated with this as parent to get its layout params but not attached; it is added by
        // addView once the animations are loaded.
        View rootView = inflater.inflate(R.layout.layout_loading, this, false);

        leftImage = rootView.findViewById(R.id.iv_left);
        rightImage = rootView.findViewById(R.id.iv_right);
        leftAnim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
        leftImage.setBackgroundResource(R.drawable.live_connecting_icon);
        rightAnim = AnimationUtils.loadAnimation(context, R.anim.scale_down);
        rightImage.setBackgroundResource(R.drawable.live_connecting_icon);
        rightImage.setVisibility(VISIBLE);
        addView(rootView);
    }

    public void startLoading() {
        if (!loading) {
            loading = true;
            leftImage.startAnimation(leftAnim);
            rightImage.startAnimation(rightAnim);
        }
    }

    public void stopLoading() {
        if (loading) {
            loading = false;
            // Clearing the animations returns both images to their unanimated state.
            leftImage.clearAnimation();
            rightImage.clearAnimation();
        }
    }
}
