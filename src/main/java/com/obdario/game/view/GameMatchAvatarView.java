/*
 * Repeatedly pops circular avatar images up at random spots inside a square area centred in the
 * view, keeping them clear of a smaller central square. setAvatars measures the sizes from the
 * current width, copies the URLs and starts the cycle. spawnTask shows one avatar and then
 * schedules itself through scheduleNext for as long as running stays true. Each avatar scales in,
 * switches to a fade after 680 ms and is removed by AvatarRemoveListener when that fade ends.
 * Detaching from the window cancels the pending task and clears running, which ends the cycle.
 */
package com.obdario.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.view.RoundImageView;
import com.luck.picture.lib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameMatchAvatarView extends RelativeLayout {

    /**
     * Holds a private copy of the caller's URLs; each spawn picks a random one.
     */
    private List<String> avatarUrls = new ArrayList<>();

    /**
     * The size fields stay zero until setAvatars converts them from dp to pixels.
     */
    private int avatarSize = 0;

    private int avatarPadding = 0;

    /**
     * Side length of the centred square that no avatar may overlap.
     */
    private float centerRectSize;

    /**
     * Side length of the centred square that every avatar must lie inside; it equals the view
     * width minus both margins.
     */
    private float areaSize;

    private float margin;

    /**
     * Gates rescheduling. It is set by setAvatars and cleared on detach.
     */
    private boolean running;

    public GameMatchAvatarView(Context context) {
        this(context, null);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameMatchAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses one Runnable instance so that removeCallbacks in setAvatars and onDetachedFromWindow
     * can cancel the pending post.
     */
    private Runnable spawnTask = () -> {
        showRandomAvatar();
        scheduleNext();
    };

    private void showRandomAvatar() {
        if (avatarUrls.size() == 0) {
            return;
        }
        // When the view is hidden nothing spawns, but spawnTask still calls scheduleNext, so the
        // cycle keeps ticking.
        if (!isShown()) {
            return;
        }
        int index = new Random().nextInt(avatarUrls.size());
        String url = avatarUrls.get(index);
        int[] xy = getRandomXY();

        RoundImageView avatarView = new RoundImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        // Positions the avatar through its top and left margins, so xy is the avatar's top-left
        // corner.
        params.setMargins(xy[0], xy[1], 0, 0);
        avatarView.setLayoutParams(params);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setCircle(true);
        avatarView.setBackgroundColor(0);
        // The padding leaves a thin ring around the image where the background drawable shows.
        avatarView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
        ImageLoadManager.getInstance().displayWithTransform(getContext(),
                url, avatarView, 25, 0,
                ImageLoadManager.circleCropTag, 0, new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view) {
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The background drawable is applied only after the image has loaded, so a
                        // failed load leaves the transparent background.
                        avatarView.setBackground(getResources().getDrawable(R.drawable.bg_corners_text_white50));
                    }
                });
        addView(avatarView);

        // The pivot is half the avatar size, which makes the avatar grow from its centre; at 60dp
        // and density 3 that is 180 px with the pivot at 90.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, avatarSize >> 1, avatarSize >> 1);
        scaleAnimation.setDuration(1000);
        avatarView.startAnimation(scaleAnimation);

        // After 680 ms a 480 ms fade replaces the 1000 ms scale animation, so an avatar is visible
        // for about 1.16 s in total.
        avatarView.postDelayed(() -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(480);
            alphaAnimation.setAnimationListener(new AvatarRemoveListener(this, avatarView));
            avatarView.startAnimation(alphaAnimation);
        }, 680);
    }

    /**
     * Counts the spawns scheduled since the last setAvatars call, which resets it to 0.
     */
    int cycleCount = 0;

    private void scheduleNext() {
        if (!this.running) {
            return;
        }
        // Pre-increment makes spawns 1 to 5 wait 1000 ms; from the 6th on, each waits 700 ms.
        int delay = ++cycleCount < 6 ? 1000 : 700;
        postDelayed(spawnTask, delay);
    }

    /**
     * Picks a top-left corner within [margin, margin + areaSize) horizontally and within an
     * areaSize band centred on the view height vertically, then checks it with isPositionInvalid.
     */
    private int[] getRandomXY() {
        int left = (int) margin;
        int right = (int) (margin + areaSize);
        int top = (int) (getHeight() / 2 - areaSize / 2);
        int bottom = (int) (getHeight() / 2 + areaSize / 2);

        // On views narrower than 600dp, the method recurses and draws fresh coordinates until a
        // position passes the check.
        if (getWidth() < DensityUtils.dp2px(getContext(),600)) {
            int x = new Random().nextInt(right - left) + left;
            int y = new Random().nextInt(bottom - top) + top;
            if (isPositionInvalid(x, y)) {
                return getRandomXY();
            }
            return new int[]{x, y};
        } else {
            int centerX = left;
            int centerY = top;
            int w = right - left;
            int h = bottom - top;
            Random random = new Random();
            // Random.nextInt needs a positive bound; if either span is not positive, the loop is
            // skipped and the area's top-left corner is returned.
            if (w > 0 && h > 0) {
                // up to 20 tries; the last position is used if none fits
                for (int i = 0; i < 20; i++) {
                    centerX = random.nextInt(w) + left;
                    centerY = random.nextInt(h) + top;
                    if (!isPositionInvalid(centerX, centerY)) {
                        break;
                    }
                }
            }
            return new int[]{centerX, centerY};
        }
    }

    /**
     * A position is invalid when the avatar square overlaps the central square or is not fully
     * inside the area square. For a 1080 px wide view with centerRectSize 330, the central square
     * spans x 375 to 705.
     */
    private boolean isPositionInvalid(int x, int y) {
        Rect centerRect = new Rect(
                getWidth() / 2 - (int) centerRectSize / 2,
                getHeight() / 2 - (int) centerRectSize / 2,
                getWidth() / 2 + (int) centerRectSize / 2,
                getHeight() / 2 + (int) centerRectSize / 2);
        Rect avatarRect = new Rect(x, y, x + avatarSize, y + avatarSize);
        Rect allRect = new Rect(
                getWidth() / 2 - (int) areaSize / 2,
                getHeight() / 2 - (int) areaSize / 2,
                getWidth() / 2 + (int) areaSize / 2,
                getHeight() / 2 + (int) areaSize / 2);
        return Rect.intersects(avatarRect, centerRect) || !allRect.contains(avatarRect);
    }

    /**
     * Sizes are read from getWidth(), which is zero before layout, so areaSize reflects the width
     * at the moment of the call.
     */
    public void setAvatars(List<String> avatarUrls) {
        avatarSize = DensityUtils.dp2px(getContext(),60);
        avatarPadding = DensityUtils.dp2px(getContext(),2);
        centerRectSize = DensityUtils.dp2px(getContext(),110);
        margin = DensityUtils.dp2px(getContext(),5);
        areaSize = getWidth() - margin * 2;

        this.avatarUrls.clear();
        this.avatarUrls.addAll(avatarUrls);
        // Drops avatars left over from a previous round before the new cycle starts.
        removeAllViews();

        // Cancels any pending spawn so a second call does not run two cycles at once.
        removeCallbacks(spawnTask);
        running = true;
        cycleCount = 0;
        // With no URLs, running stays true but no spawn is scheduled.
        if (ListUtils.isEmpty(this.avatarUrls)) {
            return;
        }
        scheduleNext();
    }

    /**
     * Stops the spawn cycle when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getHandler() can be null once the view is detached, hence the check.
        if (getHandler() != null) {
            getHandler().removeCallbacks(spawnTask);
        }
        // Clearing running also stops a spawnTask that is already executing from posting itself
        // again.
        running = false;
    }
}
