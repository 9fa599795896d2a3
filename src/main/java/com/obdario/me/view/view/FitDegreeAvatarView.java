/*
 * Animates avatars around a central image. setupLayout reads sizes and the orbit from the laid-out
 * view and loads the center image. setAvatars then starts a loop that adds one random avatar at
 * once and another every 500 ms after that, each at a random angle just outside the center image.
 * Each avatar grows and fades in, slides along its ray, then fades out and is removed. The loop
 * stops on detach or stopAnimation, and only setAvatars starts it again.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.view.RoundImageView;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 匹配度头像动画
 */
public class FitDegreeAvatarView extends RelativeLayout {

    private ImageView centerImage;
    private RelativeLayout container;

    private List<String> avatars = new ArrayList<>();

    private int avatarSize = 0;
    private int padding = 0;

    private int centerSize;
    private int orbitRadius;
    private float offset;

    /**
     * Angle of the previous avatar in degrees, or -1 before the first one, so the first angle has
     * no restriction.
     */
    private int lastAngle = -1;

    private Runnable loopRunnable;

    /**
     * Set by setAvatars and cleared on detach; while it is false, scheduleNext posts nothing and
     * the loop ends.
     */
    private boolean attached;

    public FitDegreeAvatarView(Context context) {
        this(context, null);
    }

    public FitDegreeAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitDegreeAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, 2131495263, this);
        centerImage = view.findViewById(R.id.center_avatar);
        container = view.findViewById(2131302796);
        // Each run adds one avatar and posts the next run, so the chain goes on until a reschedule
        // is skipped or the callback is removed.
        loopRunnable = () -> {
            addAvatar();
            scheduleNext();
        };
    }

    private void loadCenterImage(String url) {
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), url, centerImage, 0);
    }

    private int[] calcPosition(int angle) {
        // r places the avatar's center half a center image plus half an avatar plus offset away,
        // so the two images touch when offset is 0.
        float r = (centerSize / 2f + avatarSize / 2f) + offset;
        // angle / 360 * 2, times PI, turns degrees into radians: with a 186 px center and 80 px
        // avatar r is 133, and angle 90 gives x 0 and y 133, straight below the center because
        // screen y grows downward.
        double a = angle / 360f * 2d;
        double y = Math.sin(a * Math.PI) * r;
        double x = Math.cos(a * Math.PI) * r;
        return new int[]{(int) x, (int) y};
    }

    private void addAvatar() {
        if (avatars.size() == 0) {
            return;
        }

        // Skipped while the view is not shown, but the runnable still reschedules, so the loop
        // keeps ticking without adding views.
        if (!isShown()) {
            return;
        }

        int angle = getRandomRadius();
        int[] pos = calcPosition(angle);
        lastAngle = angle;

        int index = new Random().nextInt(avatars.size());//随机拿到头像的index
        String url = avatars.get(index);
        RoundImageView avatar = new RoundImageView(getContext());
        avatar.setTranslationX(pos[0]);
        avatar.setTranslationY(pos[1]);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        avatar.setLayoutParams(relativeLayout);

        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setCircle(true);
        avatar.setBackgroundColor(Color.TRANSPARENT);
        avatar.setPadding(padding, padding, padding, padding);
        RensaVioImageLoader.getInstance().displayWithTransform(getContext(), url, avatar, 0,
                0, RensaVioImageLoader.circleCropTag, 0, new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The background is set only after a successful load; a failed or
                        // cancelled load leaves it transparent.
                        avatar.setBackground(getResources().getDrawable(2131231288));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

        container.addView(avatar);
        startAnimation(avatar, angle, pos[0], pos[1]);
    }

    /**
     * 获取随机角度
     */
    private int getRandomRadius() {
        int angle = new Random().nextInt(360);//取值为0-359
        if (lastAngle == -1) {
            return angle;
        }

        // Draws again until the new angle is at least 60 away from the last by plain subtraction,
        // with no wrap-around, so 350 after 10 is accepted because the gap is 340.
        if (Math.abs(angle - lastAngle) < 60) {
            return getRandomRadius();
        } else {
            return angle;
        }
    }

    /**
     * 清除头像
     */
    private void clearAvatars() {
        // When the host Activity is finishing or destroyed, the views are left in place.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        container.removeAllViews();
    }

    int loopCount = 0;

    private void scheduleNext() {
        if (!attached) {
            return;
        }
        // The post-increment makes only the first run after a reset immediate; every later run
        // waits 500 ms.
        int delay = loopCount++ == 0 ? 0 : 500;
        postDelayed(loopRunnable, delay);
    }

    private void startAnimation(View view, int angle, int x, int y) {
        // 放大+渐现
        ObjectAnimator sax1 = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f);
        ObjectAnimator say1 = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f);
        sax1.setInterpolator(new LinearInterpolator());
        sax1.setDuration(1500);
        say1.setInterpolator(new LinearInterpolator());
        say1.setDuration(1500);

        ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        a1.setDuration(500);
        a1.setInterpolator(new LinearInterpolator());
        ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        a2.setDuration(500);
        a2.setInterpolator(new LinearInterpolator());

        // 位移
        float t = (centerSize / 2f + avatarSize / 2f) + offset;
        // The avatar slides along its own ray from distance t to half of orbitRadius: t 133 and
        // orbitRadius 220 give a scale of about 0.83, so (0, 133) ends near (0, 110).
        float scale = (((float) orbitRadius) / 2) / t;
        ObjectAnimator tx = ObjectAnimator.ofFloat(view, "translationX", x, x * scale);

        ObjectAnimator ty = ObjectAnimator.ofFloat(view, "translationY", y, y * scale);

        tx.setDuration(1500);
        ty.setDuration(1500);
        tx.setInterpolator(new LinearInterpolator());
        ty.setInterpolator(new LinearInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(sax1).with(say1);
        // Timeline: scaling and movement run from 0 to 1500 ms, the fade-in from 0 to 500 ms and
        // the fade-out from 1000 to 1500 ms, after which the end listener removes the avatar.
        set.play(a1);
        set.play(a2).after(1000);
        set.play(tx).with(ty);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(view);
            }
        });

        set.start();
    }

    public void setAvatars(List<String> avatars) {
        if (ListUtils.isEmpty(avatars)) {
            return;
        }
        this.avatars.clear();
        this.avatars.addAll(avatars);

        // Existing avatars and any pending run are cleared before restarting, and loopCount goes
        // back to 0 so the first new avatar appears at once.
        clearAvatars();
        removeCallbacks(loopRunnable);
        attached = true;
        loopCount = 0;

        scheduleNext();
    }

    /**
     * 需要放在布局完成事件后执行
     */
    public void setupLayout(String centerImageUrl) {
        avatarSize = DensityUtils.dip2px(getContext(), 40);
        padding = DensityUtils.dip2px(getContext(), 1);
        centerSize = DensityUtils.dip2px(getContext(), 93);
        offset = DensityUtils.dip2px(getContext(), 3);
        offset = DensityUtils.dip2px(getContext(), 0);

        // Uses getWidth and getHeight, which are 0 before layout: a 400 by 400 view with 80 px
        // avatars, where 5 dp is 10 px, gives 400 - 160 - 20 = 220.
        orbitRadius = Math.min(getWidth(), getHeight()) - avatarSize * 2 - DensityUtils.dip2px(getContext(), 5) * 2;
        loadCenterImage(centerImageUrl);
    }

    public void stopAnimation() {
        removeCallbacks(loopRunnable);
        clearAvatars();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(loopRunnable);
        // Clearing attached keeps a run that is already executing from posting another.
        attached = false;
    }

    /** The measure screen sets the pictures under these names. */
    public void setRandomAvatars(List<String> avatars) {
        setAvatars(avatars);
    }

    public void setAvatar(String centerImageUrl) {
        setupLayout(centerImageUrl);
    }

    public void stopAnim() {
        stopAnimation();
    }
}
