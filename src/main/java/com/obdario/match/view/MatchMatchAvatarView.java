/*
 * Shows avatar bubbles that pop up at random spots around a central area and then fade away.
 * setAvatars converts all sizes from dp, stores the URLs and starts a loop in which refreshTask
 * adds one avatar and reposts itself every 700 ms while attached; onAttachedToWindow restarts the
 * loop and onDetachedFromWindow stops it. Each avatar scales in over 1000 ms and then fades out
 * over 480 ms. getRandomXY picks positions and uses isOverlapping to reject spots that hit the
 * previous avatar, enter the central area or leave the allowed square.
 */
package com.obdario.match.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MatchMatchAvatarView extends RelativeLayout {
    private List<String> avatarUrls = new ArrayList<>();
    /**
     * This and the other size fields stay 0 until setAvatars sets them in pixels.
     */
    private float padding;
    private float innerWidth;
    private int avatarSize = 0;
    private int avatarPadding = 0;
    /**
     * -1 in both coordinates means no avatar has been placed yet, which turns off the
     * previous-avatar check.
     */
    private int lastY = -1;
    private int lastX = -1;
    private float avatarAreaHeight;
    private int avatarBottomOffset;
    private int areaWidth;
    private float bottomHeight;
    /**
     * Gates scheduleNext, so a refreshTask that runs after detach does not post again.
     */
    private boolean attached;

    /**
     * Reposts itself even when addRandomAvatar places nothing, so the loop keeps running while the
     * view is hidden.
     */
    private Runnable refreshTask = () -> {
        addRandomAvatar();
        scheduleNext();
    };

    public MatchMatchAvatarView(Context context) {
        this(context, null);
    }

    public MatchMatchAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchMatchAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void addRandomAvatar() {
        if (this.avatarUrls.size() == 0) {
            return;
        }
        // isShown checks this view and its ancestors; a hidden view places nothing, but the loop
        // continues.
        if (!this.isShown()) {
            return;
        }
        int index = new Random().nextInt(avatarUrls.size());
        String url = this.avatarUrls.get(index);
        int[] xy = getRandomXY();
        RoundImageView roundImageView = new RoundImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
        layoutParams.setMargins(xy[0], xy[1], 0, 0);
        roundImageView.setLayoutParams(layoutParams);
        roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        roundImageView.setOval(true);
        roundImageView.setBackgroundColor(0);
        roundImageView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
        // The background drawable is set only once the image has loaded, so a failed load shows
        // the bare view.
        RensaVioImageLoader.getInstance().displayWithTransform(
                getContext(),
                url,
                roundImageView,
                25,
                0,
                RensaVioImageLoader.circleCropTag,
                0, new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(final String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(final String imageUri, View view ) {
                    }

                    @Override
                    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                        Drawable drawable = getResources().getDrawable(2131231288);
                        roundImageView.setBackground(drawable);
                    }

                    @Override
                    public void onLoadingCancelled(final String imageUri, View view ) {
                    }
                });

        addView(roundImageView);
        // The pivot at half the avatar size scales the bubble from its center; at 70dp and density
        // 3 the size is 210 px and the pivot 105.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, avatarSize >> 1, avatarSize >> 1);
        scaleAnimation.setDuration(1000);
        roundImageView.startAnimation(scaleAnimation);
        // The fade starts when the scale-in ends, so each avatar lives about 1480 ms; with one
        // added every 700 ms, up to three can be on screen at once.
        roundImageView.postDelayed(() -> {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(480);
            // Apart from this listener, only the removeAllViews call in setAvatars takes avatars
            // off the view.
            alphaAnimation.setAnimationListener(new RemoveViewOnAnimationEnd(MatchMatchAvatarView.this, roundImageView));
            roundImageView.startAnimation(alphaAnimation);
        }, 1000);
    }

    /**
     * 判断是否重叠，true为重叠
     */
    private boolean isOverlapping(int x, int y) {
        // Rejects a spot that intersects the last placed avatar or areaRec (a rectangle near the
        // center), or that is not fully inside bottomRec, a square of side innerWidth centered on
        // the view and extended downward by half of bottomHeight.
        Rect areaRec = new Rect(getWidth() / 2 - areaWidth / 2, getHeight() / 2 - (int) avatarAreaHeight / 2 + (int) (padding * 12) - (int) bottomHeight / 5, getWidth() / 2 + areaWidth, getHeight() / 2 + (int) avatarAreaHeight / 2 + avatarBottomOffset - (int) bottomHeight / 5);
        Rect bottomRec = new Rect(getWidth() / 2 - (int) innerWidth / 2, getHeight() / 2 - (int) innerWidth / 2, getWidth() / 2 + (int) innerWidth / 2, getHeight() / 2 + (int) innerWidth / 2 + (int) bottomHeight / 2);
        Rect avatarRec = new Rect(x, y, x + avatarSize, y + avatarSize);
        Rect lastRec = new Rect(lastX, lastY, lastX + avatarSize, lastY + avatarSize);
        if ((lastY != -1 || lastX != -1) && Rect.intersects(avatarRec, lastRec)) {
            return true;
        } else if (Rect.intersects(avatarRec, areaRec) || !bottomRec.contains(avatarRec)) {
            return true;
        }
        return false;
    }

    /**
     * postDelayed queues the task on this view, and onDetachedFromWindow removes it.
     */
    private void scheduleNext() {
        if(!attached){
            return;
        }
        postDelayed(refreshTask, 700);
    }

    /**
     * 发布在矩形区域内
     */
    private int[] getRandomXY() {
        // Horizontal bounds start at padding from the left edge; vertical bounds sit around the
        // vertical center. At density 3, padding is 15 and innerWidth 1050, so x ranges from 15 to
        // 1064.
        int left = (int) (this.padding);
        int right = (int) (this.padding + this.innerWidth);
        int top = getHeight() / 2 - (int) innerWidth / 2 + (int) bottomHeight / 10;
        int bottom = getHeight() / 2 + (int) innerWidth / 2 + (int) bottomHeight / 2;

        int x = left;
        int y = top;
        // On views narrower than 600dp, it recurses until a spot passes the check, with no limit
        // on the number of tries.
        if (getWidth() < DensityUtils.dip2px(getContext(), 600)){
            Random random = new Random();
            // nextInt needs a positive bound; after setAvatars, right - left equals innerWidth.
            x = random.nextInt(right - left) + left;
            y = random.nextInt(bottom - top) + top;
            //递归重新寻找放置的位置
            if (isOverlapping(x, y)) {
                //递归
                return getRandomXY();
            }
            lastX = x;
            lastY = y;
        }else {
            // Wider views get at most 20 tries. If none passes, the last spot tried is used
            // anyway; when a range is not positive, x and y stay at the top-left corner.
            int right_left = right - left;
            int bottom_top = bottom - top;

            if (right_left > 0 && bottom_top > 0) {
                Random random = new Random();
                for (int k = 0; k < 20; ++k) {
                    x = random.nextInt(right_left) + left;
                    y = random.nextInt(bottom_top) + top;
                    if (!isOverlapping(x, y)) {
                        break;
                    }
                }
            }
            // Recorded so that the next placement keeps clear of this avatar.
            lastX = x;
            lastY = y;
        }
        return new int[]{x, y};
    }

    /**
     * Sizes are set before the list, so positions can be computed when the loop starts. Old
     * avatars and any pending task are cleared first, which keeps a second call from running two
     * loops. An empty list stops here and starts no loop.
     */
    public void setAvatars(List<String> avatars) {
        this.avatarSize = DensityUtils.dip2px(getContext(), 70);
        this.avatarPadding = DensityUtils.dip2px(getContext(), 1);
        this.avatarAreaHeight = DensityUtils.dip2px(getContext(), 120);
        this.avatarBottomOffset = DensityUtils.dip2px(getContext(), 70);
        this.areaWidth = DensityUtils.dip2px(getContext(), 360);
        bottomHeight = DensityUtils.dip2px(getContext(), 100);
        // innerWidth is areaWidth minus padding on both sides: 360dp minus 10dp, which is 1050 px
        // at density 3.
        padding = DensityUtils.dip2px(getContext(), 5);
        //Rect的内切正方形底边长
        innerWidth = areaWidth - padding * 2;

        avatarUrls.clear();
        avatarUrls.addAll(avatars);
        removeAllViews();
        removeCallbacks(refreshTask);
        // Also set on attach, which restarts the loop after a detach.
        attached = true;
        if (ListUtils.isEmpty(this.avatarUrls)) {
            return;
        }
        scheduleNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        removeCallbacks(refreshTask);
        if (!ListUtils.isEmpty(this.avatarUrls)) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getHandler can return null. Clearing attached stops a refreshTask that is already
        // running from posting again.
        if(getHandler()!=null){
            getHandler().removeCallbacks(refreshTask);
        }
        attached = false;
    }
}
