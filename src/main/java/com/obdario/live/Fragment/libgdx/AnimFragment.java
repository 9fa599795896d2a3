/*
 * Hosts a libgdx gift animation inside a fragment. The gift and callback must be set before the
 * view is created, because onViewCreated calls setupAnimation, which passes both to a new
 * GiftAnimApp. The libgdx view is added to the layout's container with interception turned on. A
 * translucent surface placed on top lets the animation overlay other content.
 */
package com.obdario.live.Fragment.libgdx;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidxFragmentApplication;
import com.obdario.live.entity.LiveGift;
import com.yalantis.ucrop.R;

public class AnimFragment extends AndroidxFragmentApplication {

    /**
     * GiftAnimApp calls start when the animation track starts. It calls end when the track
     * completes or when setup fails.
     */
    public interface AnimCallback {
        void start();

        void end();
    }

    private View rootView = null;
    GiftAnimApp giftApp;
    private InterceptableViewGroup hostView;
    private LiveGift gift;

    private AnimCallback callback;


    /**
     * Creates the libgdx view with 8-bit RGBA channels and a translucent surface drawn on top.
     */
    @TargetApi(11)
    private View configureView(ApplicationListener applicationListener) {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;

        View libgdxView = initializeForView(applicationListener, config);

        // Only a SurfaceView-based view gets a translucent holder and on-top z-order, so
        // transparent pixels show the content behind it.
        if (libgdxView instanceof SurfaceView) {
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            glView.setZOrderMediaOverlay(true);
            glView.setZOrderOnTop(true);
        }

        return libgdxView;
    }


    /**
     * Needs rootView from onCreateView. The gift and callback are read here, so setting them later
     * has no effect on this animation.
     */
    public void setupAnimation() {
        giftApp = new GiftAnimApp();
        giftApp.setGift(gift);
        giftApp.setCallback(callback);
        View libgdxView = configureView(giftApp);
        hostView = rootView.findViewById(R.id.container);
        hostView.setIntercept(true);
        hostView.addView(libgdxView);
        // Leaves the back key uncaught by libgdx, so it reaches the activity.
        Gdx.input.setCatchBackKey(false);
    }

    public void setCallback(AnimCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_gift_anim_paste, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAnimation();
    }

    public void setGift(LiveGift gift) {
        this.gift = gift;
    }
}
