/*
 * Shows the signed-in user's avatar over a rotating image while a search runs, and hides it again
 * when stopped. The constructor inflates the layout and loads the avatar once. startRadar loads
 * the avatar again, starts the rotation and shows the view. stopRadar clears the rotation, hides
 * the view and notifies the callback given to setLoadCallBack.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.callback.SelectionCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

public class RadarView extends FrameLayout {

    private View topView;
    private ImageView avatarView;
    private ImageView radarImage;
    /**
     * Loaded on the first startRadar and reused on every later start.
     */
    Animation radarAnimation;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives onReset each time stopRadar runs; it may stay null, and then stopping only hides
     * the view.
     */
    private SelectionCallback loadCallback;

    public RadarView(@NonNull Context context) {
        this(context, null);
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added as this layout's child, so the lookups below
        // search inside it.
        View view = inflater.inflate(R.layout.view_radar, null);
        addView(view);
        topView = view.findViewById(R.id.view_radar_bar);
        radarImage = view.findViewById(R.id.ivAnim);
        avatarView = view.findViewById(R.id.ivAvatar);
        // Loads the avatar at construction; startRadar loads it again, so a changed avatar appears
        // on the next start.
        RensaVioImageLoader.getInstance().displayDefault(avatarView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView);
        // Shifts the bar up by the status bar height plus 41 dp in pixels; e.g. a 72 px status bar
        // at density 3 gives -(72 + 123) = -195 px.
        topView.setTranslationY(-(DeviceUiUtils.getStatusBarHeight() + DensityUtils.dp2px(context, 41)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this view, so taps do not pass through to views behind
        // it while it is shown.
        return true;
    }

    public void startRadar() {
        RensaVioImageLoader.getInstance().displayDefault(avatarView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView);
        if (radarAnimation == null) {
            radarAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_360_loop);
        }
        radarImage.startAnimation(radarAnimation);
        // Uses VISIBLE here; stopRadar undoes both steps and uses GONE, so the hidden view takes
        // no layout space.
        setVisibility(VISIBLE);
    }

    public void stopRadar() {
        radarImage.clearAnimation();
        setVisibility(GONE);
        if (loadCallback != null) {
            loadCallback.onReset();
        }
    }

    public void setLoadCallBack(SelectionCallback callback) {
        this.loadCallback = callback;
    }
}
