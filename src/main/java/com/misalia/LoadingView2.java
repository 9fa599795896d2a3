/*
 * A loading screen with a circular progress bar, a game icon and percent text over a background
 * image that drifts diagonally. show() makes it visible, starts both endless translation animators
 * and loads the current game's icon through Glide with a circle crop. setProgress clamps the value
 * and posts it to the main thread through ProgressUpdater. Detaching from the window cancels the
 * running animators.
 */
package com.misalia;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.R;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.utils.CFDensityUtil;
import com.misalia.gamelibrary.utils.CFL;
import com.misalia.gamelibrary.view.webview.CircleProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public final class LoadingView2 extends RelativeLayout {
    public CircleProgressBar progressBar;
    public ImageView gameIcon;
    public TextView progressText;
    public ObjectAnimator translationXAnimator;
    public ObjectAnimator translationYAnimator;

    /**
     * The int argument is ignored; this delegates to the two-argument constructor, which runs
     * initViews.
     */
    public LoadingView2(Context context, int i) {
        this(context, null);
    }

    public final void initViews(Context context) {
        View.inflate(context, R.layout.cf_view_loading_view, this);
        setClipChildren(false);

        progressBar = findViewById(R.id.cf_loading_progress_bar);
        gameIcon = findViewById(R.id.cf_loading_game_icon);
        progressText = findViewById(R.id.cf_loading_progress);
        setBackgroundResource(R.drawable.cf_ic_loading_bg);
        ImageView animBg = findViewById(R.id.cf_loading_animBG);

        int screenWidth = CFDensityUtil.getDisplayWidth(context);
        int screenHalfHeight = CFDensityUtil.getHalfWindowHeight(context);
        animBg.setX(0);
        animBg.setY(0);
        animBg.setScaleType(ImageView.ScaleType.CENTER);
        // Moves from the image's start (0 after setX) to the full screen width, while the Y
        // animator moves up by half the window height. Together they pan up and to the right over
        // 25 seconds.
        translationXAnimator = ObjectAnimator.ofFloat(animBg, "translationX", new float[]{animBg.getX(), (float) screenWidth});
        translationYAnimator = ObjectAnimator.ofFloat(animBg, "translationY", new float[]{animBg.getY(), (float) (-screenHalfHeight)});
        translationXAnimator.setDuration(25000L);
        translationYAnimator.setDuration(25000L);
        // A repeat count of -1 is ObjectAnimator.INFINITE, so the pan restarts until it is
        // cancelled.
        translationXAnimator.setRepeatCount(-1);
        translationYAnimator.setRepeatCount(-1);
    }

    @Override
    public final void onDetachedFromWindow() {
        stopAnimations();
        super.onDetachedFromWindow();
    }

    public final void show() {
        setVisibility(VISIBLE);
        // Each animator starts only if it still exists and is not already running. stopAnimations
        // nulls them and nothing rebuilds them, so a show() after a stop leaves the background
        // still.
        if (!(translationXAnimator == null || translationXAnimator.isRunning())) {
            translationXAnimator.start();
        }
        if (!(translationYAnimator == null || translationYAnimator.isRunning())) {
            translationYAnimator.start();
        }

        CFGameList.SDKGameInfo gameInfo = GameSdkInternal.getGameInfo(GameSdkInternal.getEngineMode());
        if (gameInfo != null) {
            String gameIconUrl = gameInfo.g_icon;
            Glide.with(getContext()).load(gameIconUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(gameIcon);
        } else {
            CFL.error("CFGame_CFGLoadingView", "game info is null!");
        }
    }

    /**
     * Only running animators are cancelled and nulled; one that was built but never started stays
     * referenced.
     */
    public final void stopAnimations() {
        if (translationXAnimator != null && translationXAnimator.isRunning()) {
            translationXAnimator.cancel();
            translationXAnimator = null;
        }
        if (translationYAnimator != null && translationYAnimator.isRunning()) {
            translationYAnimator.cancel();
            translationYAnimator = null;
        }
    }

    public void setProgress(int i) {
        // Values above 100 are capped, so 130 shows as 100%; negative values pass through
        // unchanged.
        if (i > 100) {
            i = 100;
        }
        // Posting to the main looper lets callers on any thread report progress, since the views
        // must be touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(new ProgressUpdater(this, i));
    }

    /**
     * The Object argument is unused; the super call passes no attributes, default style 0 and
     * style resource 0.
     */
    public LoadingView2(Context context, Object obj) {
        super(context, null, 0, 0);
        initViews(context);
    }
}
