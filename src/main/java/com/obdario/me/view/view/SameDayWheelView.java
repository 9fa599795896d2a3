/*
 * Draws a ring of avatar images around the user's own avatar, spins it, and then highlights one
 * avatar. setData shuffles the avatar list and places itemCount image views on a circle. startSpin
 * accelerates for 2 s, then each phase chains into another 4 s linear lap until setSelectData sets
 * hasSelection. After that a 2 s decelerating turn leads to zoomSelected, playFinishAnimation and
 * the fade-out of the clock views. The avatar at index itemCount / 2 is the one that gets
 * highlighted. When animationsTracked is on, each phase's AnimatorSet is kept in animatorSets so
 * reset and resetSpin can cancel the chain. setUIStyle must run before setData, because placement
 * reads itemCount and radius.
 */
package com.obdario.me.view.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.view.RoundImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class SameDayWheelView extends RelativeLayout {

    /**
     * Receives onSelectionZoom when the zoom starts and onSelectionShown 500 ms after the zoom
     * ends.
     */
    SameDayAnimListener animListener;
    private ImageView clockOutView;
    private ImageView clockScaleOutView;
    private ImageView clockInsideView;
    private ImageView clockScaleInsideView;
    private TextView loadingTextView;
    private RoundImageView myAvatarView;
    private ViewGroup wheelLayout;
    private ViewGroup sizeLayout;
    private ViewGroup fadeLayout;
    public int totalSize;// 容器宽度，同时也是高度
    private int unitSize;// 头像的半径
    private int radius;// 旋转半径
    private int centerX;// 旋转中心点X
    private int centerY;// 旋转中心点Y
    private int halfUnitSize;// 放大后头像的半径
    private int itemCount;// 一圈的头像个数，小的36，普通40
    private String selectedAvatarUrl = "";// 被选中的头像地址
    private ImageView selectedView = null; // 被选中的头像view
    /**
     * Set by setSelectData. Each spin phase reads it when it ends to choose between another linear
     * lap and the final deceleration.
     */
    private boolean hasSelection = false;

    /**
     * True after reset or resetSpin, false once startSpin begins. resetSpin acts only while this
     * is false.
     */
    public boolean idle = false;
    /**
     * Set when startSpin begins and cleared in zoomSelected once a selected avatar actually zooms.
     */
    private boolean spinning = false;
    public boolean animationsTracked = false;// 是否记录动画，便于中途取消
    /**
     * Holds the running spin sets only while animationsTracked is true. Each set removes itself in
     * onAnimationEnd.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    public SameDayWheelView(Context context) {
        this(context, null);
    }

    public SameDayWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SameDayWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes in dp: small avatar radius 23, large radius 34, so the ring radius is 23 + 34 +
        // 312 = 369. The square container is then 2·369 + 2·34 = 806 wide, which leaves room for a
        // zoomed avatar at the edge.
        unitSize = DensityUtils.dp2px(ApplicationBase.instance, 23);// 小头像半径
        halfUnitSize = DensityUtils.dp2px(ApplicationBase.instance, 34);// 大头像半径
        radius = unitSize + halfUnitSize + DensityUtils.dp2px(ApplicationBase.instance, 312);// 旋转半径
        totalSize = radius * 2 + halfUnitSize * 2;// 旋转直径；
        // 40 avatars give a 9° spacing; setUIStyle(true) changes this to 36 (10°).
        itemCount = 40;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.simp_wheel_view, this);
        clockOutView = findViewById(R.id.iv_clock_out);
        clockScaleOutView = findViewById(R.id.iv_clock_scale_out);
        clockInsideView = findViewById(R.id.iv_clock_inside);
        clockScaleInsideView = findViewById(R.id.iv_clock_scale_inside);
        loadingTextView = findViewById(R.id.tv_content);
        myAvatarView = findViewById(R.id.round_view);

        wheelLayout = findViewById(R.id.rl_wheel);
        sizeLayout = findViewById(R.id.rl_size);
        fadeLayout = findViewById(R.id.rl_fade);

        centerX = radius + halfUnitSize;//Item则以 totalSize /2 为中心。则centerX=totalSize /2= radius + halfUnitSize;
        centerY = radius + halfUnitSize;
    }

    /**
     * Places avatar i on the circle with its centre at angle i·360/itemCount, measured clockwise
     * from the top. The view's top-left is its centre minus unitSize on each axis, which is why
     * unitSize is subtracted in x and y. Example with 40 items: i = 10 gives 90°, sin 1 and cos 0,
     * so the centre lands at (centerX + radius, centerY), the rightmost point. Rotating the view
     * by the same angle turns each avatar to face outward.
     */
    private void addAvatar(int i, String avatarUrl) {
        float rotateDegree = (360f / itemCount) * i;// 相邻间隔的旋转角度，X右为正值
        // 微头像即三角箭头尖中心；三角箭头尖下线中心
        int tranX = (int) (radius * Math.sin(Math.toRadians(rotateDegree))) + centerX;
        int tranY = centerY - (int) (radius * Math.cos(Math.toRadians(rotateDegree))) - unitSize;

        ImageView imageView = new ImageView(getContext());
        // The view is a small-avatar diameter square pinned to the parent's top-left, so the
        // translations below position it relative to that corner.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(unitSize * 2, unitSize * 2);
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        imageView.setLayoutParams(lp);
        imageView.setTranslationX(tranX - unitSize);
        imageView.setTranslationY(tranY);
        imageView.setRotation(rotateDegree);
        RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(getContext(), avatarUrl, imageView, 25, 0);
        wheelLayout.addView(imageView);
        // Index itemCount / 2 sits at 180°, the bottom of the ring. The spin phases add up to a
        // 180° wheel rotation before the zoom, which carries this avatar to the top.
        if (i == itemCount / 2) //把轮子正下方索引为itemCount / 2的item作为选中的
            selectedView = imageView;
    }

    public void addAvatars(List<String> list) {
        // An empty list adds no views and leaves selectedView null, so the later zoom and
        // highlight are skipped.
        if (ListUtils.isEmpty(list))
            return;
        // Always creates itemCount views and reuses URLs cyclically: with 3 URLs the ring repeats
        // them in order 0,1,2,0,1,2… Each call appends views without removing earlier ones.
        for (int i = 0; i < itemCount; i++) {
            addAvatar(i, list.get(i % list.size()));
        }
    }

    // 先重置再将各View回归原位
    public void reset() {
        // Cancels any tracked spin before restoring the views to their rest state.
        if (ListUtils.isNotEmpty(animatorSets)) {
            // 取消时监听器会从列表中移除动画，遍历副本
            for (AnimatorSet animSet : new ArrayList<>(animatorSets)) {
                animSet.cancel();
            }
        }
        wheelLayout.setVisibility(VISIBLE);
        wheelLayout.setRotation(0);
        fadeLayout.setAlpha(1);

        clockOutView.setTranslationY(0);
        clockOutView.setAlpha(1);

        clockScaleOutView.setTranslationY(0);
        // 180° is the outer scale's rest angle, which is where startSpin begins its rotation.
        clockScaleOutView.setRotation(180);
        clockScaleOutView.setAlpha(1);

        clockInsideView.setTranslationY(0);
        clockInsideView.setAlpha(1);

        clockScaleInsideView.setTranslationY(0);
        clockScaleInsideView.setRotation(0);
        clockScaleInsideView.setAlpha(1);

        loadingTextView.setAlpha(1);

        hasSelection = false;
        selectedAvatarUrl = "";
        if (selectedView != null) {
            selectedView.setPadding(0, 0, 0, 0);// 恢复时重置内边距
            selectedView.setScaleX(1);
            selectedView.setScaleY(1);
            // Clearing the image leaves the selected slot blank until setSelectData or addAvatars
            // loads an avatar into it again.
            selectedView.setImageResource(0);
            selectedView.setBackgroundResource(0);
        }
        idle = true;
    }

    /**
     * The acceleration phase turns the wheel 0→90°, the inner scale 0→180° and the outer scale
     * 180→90° in reverse. The next phases start from these end angles, so there is no visible
     * jump.
     */
    public void startSpin() {
        idle = false;
        spinning = true;
        //轮盘使劲转
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheelLayout, "rotation", 0, 90);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(2000);
        animator.start();

        //进度条也使劲转
        ObjectAnimator scaleInside = ObjectAnimator.ofFloat(clockScaleInsideView, "rotation", 0, 180);
        scaleInside.setInterpolator(new AccelerateInterpolator());
        scaleInside.setDuration(2000);
        scaleInside.start();

        ObjectAnimator scaleOut = ObjectAnimator.ofFloat(clockScaleOutView, "rotation", 180f, 90f);
        scaleOut.setInterpolator(new AccelerateInterpolator());
        scaleOut.setDuration(2000);
        scaleOut.start();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(scaleInside).with(scaleOut);
        animatorSet.start();
        // A one-element array lets the anonymous listener change the flag. Cancel marks it false,
        // and Android calls onAnimationEnd after onAnimationCancel, so a cancelled set does not
        // start the next phase.
        final boolean[] restart = {true};
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without tracking, nothing records a cancel, so the chain always continues to the
                // next phase.
                if (animationsTracked) {
                    animatorSets.remove(animatorSet);
                    if (restart[0])
                        if (hasSelection) {
                            startDecelerateSpin();
                        } else {
                            startLinearSpin();
                        }
                } else {
                    if (hasSelection) {
                        startDecelerateSpin();
                    } else {
                        startLinearSpin();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationsTracked)
                    restart[0] = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Registered after start. reset and resetSpin iterate over a copy, because cancelling
        // triggers the remove in onAnimationEnd while the loop runs.
        if (animationsTracked)
            animatorSets.add(animatorSet);
    }

    /**
     * One 4 s lap: the wheel turns 90→450°, the inner scale makes two full turns and the outer
     * scale one reverse turn. Every end angle matches its start modulo 360°, so chaining this
     * method into itself loops seamlessly until hasSelection is set.
     */
    private void startLinearSpin() {
        //轮盘匀速转
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheelLayout, "rotation", 90, 90 + 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(4000);
        animator.start();

        //进度条也匀速转
        ObjectAnimator scaleInside = ObjectAnimator.ofFloat(clockScaleInsideView, "rotation", 180, 180 + 720);
        scaleInside.setInterpolator(new LinearInterpolator());
        scaleInside.setDuration(4000);
        scaleInside.start();

        ObjectAnimator scaleOut = ObjectAnimator.ofFloat(clockScaleOutView, "rotation", 90, 90 - 360);
        scaleOut.setInterpolator(new LinearInterpolator());
        scaleOut.setDuration(4000);
        scaleOut.start();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(scaleInside).with(scaleOut);
        animatorSet.start();
        final boolean[] restart = {true};
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationsTracked) {
                    animatorSets.remove(animatorSet);
                    if (restart[0])
                        if (hasSelection) {
                            startDecelerateSpin();
                        } else {
                            startLinearSpin();
                        }
                } else {
                    if (hasSelection) {
                        startDecelerateSpin();
                    } else {
                        startLinearSpin();
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationsTracked)
                    restart[0] = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (animationsTracked)
            animatorSets.add(animatorSet);
    }

    // UI适配，整体缩小
    public void setUIStyle(boolean todo) {
        // The compact layout uses 36 avatars and 90% of the 312 dp span. The radius becomes about
        // 23 + 34 + 280.8 ≈ 338 dp, the container about 744 dp, and index 18 becomes the
        // selection. The centre is recomputed because placement in addAvatar depends on it.
        if (todo) {
            itemCount = 36;
            radius = (int) (unitSize + halfUnitSize + DensityUtils.dp2px(getContext(), 312) * 0.9f);
            totalSize = radius * 2 + halfUnitSize * 2;// 旋转直径；
            centerX = totalSize / 2;// 重新分配值
            centerY = totalSize / 2;

            ViewGroup.LayoutParams lp = wheelLayout.getLayoutParams();
            lp.width = totalSize;
            lp.height = totalSize;
            wheelLayout.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = sizeLayout.getLayoutParams();
            lp2.width = totalSize;
            lp2.height = totalSize;
            sizeLayout.setLayoutParams(lp2);

            updateViewSmall(clockOutView);
            updateViewSmall(clockScaleOutView);
            updateViewSmall(clockInsideView);
            updateViewSmall(clockScaleInsideView);

            loadingTextView.setScaleX(0.9f);
            loadingTextView.setScaleY(0.9f);

            fadeLayout.setScaleX(0.9f);
            fadeLayout.setScaleY(0.9f);
        }
    }

    /**
     * Scales the view's fixed width, height and top margin to 90%. Repeated calls compound, so two
     * calls leave 81%.
     */
    private void updateViewSmall(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = (int) (lp.width * 0.9f);
        lp.height = (int) (lp.height * 0.9f);

        lp.topMargin = (int) (lp.topMargin * 0.9f);
        view.setLayoutParams(lp);
    }

    public void setData(SameDayInitBean.DataBean initBean) {
        // Shuffles a copy, so the bean's own list keeps its order.
        List<String> list = new ArrayList<>(initBean.getAvatar_list());
        Collections.shuffle(list);// 打乱头像顺序
        addAvatars(list);
        setMyAvatar(initBean.getAvatar());

        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initBean.getClock_out(), clockOutView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initBean.getClock_scale_out(), clockScaleOutView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initBean.getClock_inside(), clockInsideView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), initBean.getClock_scale_inside(), clockScaleInsideView, 0);
        loadingTextView.setText(initBean.getLoading_txt());
    }

    public void setMyAvatar(String avatar) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), avatar, myAvatarView, 0);
    }

    public void setSameDayAnimListener(SameDayAnimListener animListener) {
        this.animListener = animListener;
    }

    public interface SameDayAnimListener {

        /**
         * 选中头像停留显示时回调
         */
        void onSelectionShown();

        /**
         * 选中头像放大时回调
         */
        void onSelectionZoom();

        void onSpinCancel();
    }

    /**
     * 如果数据返回，会有头像
     */
    public void setSelectData(SameDayDoBean.DataBean data) {
        hasSelection = true;
        if (data != null) {
            selectedAvatarUrl = data.getTo_avatar();
            if (selectedView != null && StringUtils2.isNotEmpty(selectedAvatarUrl))
                RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(ApplicationBase.instance, selectedAvatarUrl, selectedView, 25, 0);
        }
    }

    /**
     * Scales the selected avatar by halfUnitSize / unitSize = 34 / 23 ≈ 1.48, so its 46 dp
     * diameter grows to about 68 dp, the large-avatar size. The 1 dp padding leaves room around
     * the image for the background that playFinishAnimation sets.
     */
    private void zoomSelected() {
        if (selectedView != null && StringUtils2.isNotEmpty(selectedAvatarUrl)) {// 选中头像变大
            int padding = DensityUtils.dp2px(getContext(), 1);
            selectedView.setPadding(padding, padding, padding, padding);// 内边距1dp
            ObjectAnimator zoomX = ObjectAnimator.ofFloat(selectedView, "scaleX", 1f, halfUnitSize / (float) unitSize);
            zoomX.setDuration(160);
            ObjectAnimator zoomY = ObjectAnimator.ofFloat(selectedView, "scaleY", 1f, halfUnitSize / (float) unitSize);
            zoomY.setDuration(160);
            AnimatorSet animatorSet = new AnimatorSet();//用于整体控制
            animatorSet.play(zoomX).with(zoomY);
            animatorSet.start();

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    playFinishAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Fires when the zoom starts, not when it ends.
            if (animListener != null) {
                animListener.onSelectionZoom();
            }

            spinning = false;
        }
    }

    /**
     * Timeline after the zoom: the avatar background is set at once, onSelectionShown fires at 500
     * ms, and at 620 ms the wheel is hidden and the clock views and text start a 200 ms fade-out.
     */
    private void playFinishAnimation() {
        selectedView.setBackgroundResource(R.drawable.simp_bg_same_day_heart_avatar);
        postDelayed(() -> {
            if (animListener != null) {
                animListener.onSelectionShown();
            }
        }, 500);

        postDelayed(() -> {
            wheelLayout.setVisibility(View.GONE);

            // 时钟及文字往下移动并淡出
            int bottom = totalSize;
            ObjectAnimator transYClockOut = ObjectAnimator.ofFloat(clockOutView, "translationY", 0, bottom);
            transYClockOut.setDuration(200);
            ObjectAnimator alphaClockOut = ObjectAnimator.ofFloat(clockOutView, "alpha", 1, 0);
            alphaClockOut.setDuration(200);

            ObjectAnimator transYClockScaleOut = ObjectAnimator.ofFloat(clockScaleOutView, "translationY", 0, bottom);
            transYClockScaleOut.setDuration(200);
            ObjectAnimator alphaScaleOut = ObjectAnimator.ofFloat(clockScaleOutView, "alpha", 1, 0);
            alphaScaleOut.setDuration(200);

            ObjectAnimator transYClockInside = ObjectAnimator.ofFloat(clockInsideView, "translationY", 0, bottom);
            transYClockInside.setDuration(200);
            ObjectAnimator alphaInside = ObjectAnimator.ofFloat(clockInsideView, "alpha", 1, 0);
            alphaInside.setDuration(200);

            ObjectAnimator transYClockScaleInside = ObjectAnimator.ofFloat(clockScaleInsideView, "translationY", 0, bottom);
            transYClockScaleInside.setDuration(200);
            ObjectAnimator alphaScaleInside = ObjectAnimator.ofFloat(clockScaleInsideView, "alpha", 1, 0);
            alphaScaleInside.setDuration(200);

            ObjectAnimator alphaContent = ObjectAnimator.ofFloat(loadingTextView, "alpha", 1, 0);
            alphaContent.setDuration(200);

            ObjectAnimator alphaFade = ObjectAnimator.ofFloat(fadeLayout, "alpha", 1, 0);
            alphaFade.setDuration(200);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(transYClockOut).with(alphaClockOut)
                    .with(transYClockScaleOut).with(alphaScaleOut)
                    .with(transYClockInside).with(alphaInside)
                    .with(transYClockScaleInside).with(alphaScaleInside)
                    .with(alphaContent).with(alphaFade);

            animatorSet.addListener(new SameDayWheelEndListener(this));
            animatorSet.start();
        }, 620);
    }

    /**
     * The final 2 s deceleration: the wheel turns 90→180°, the inner scale 180→360° and the outer
     * scale 90→0°. Added to the first 90°, this 90° brings the wheel's total turn to 180°.
     */
    private void startDecelerateSpin() {
        // 轮盘快速减速
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheelLayout, "rotation", 90, 90 + 90);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(2000);
        animator.start();

        ObjectAnimator scaleInside = ObjectAnimator.ofFloat(clockScaleInsideView, "rotation", 180, 180 + 180);
        scaleInside.setInterpolator(new DecelerateInterpolator());
        scaleInside.setDuration(2000);
        scaleInside.start();

        ObjectAnimator scaleOut = ObjectAnimator.ofFloat(clockScaleOutView, "rotation", 90, 0);
        scaleOut.setInterpolator(new DecelerateInterpolator());
        scaleOut.setDuration(2000);
        scaleOut.start();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(scaleInside).with(scaleOut);
        animatorSet.start();

        final boolean[] zoom = {true};// 动画被取消时不再放大选中头像
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // As in the other phases, the zoom is skipped only for a tracked set whose cancel
                // cleared the flag.
                if (animationsTracked) {
                    animatorSets.remove(animatorSet);
                    if (zoom[0])
                        zoomSelected();
                } else {
                    zoomSelected();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animationsTracked)
                    zoom[0] = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (animationsTracked)
            animatorSets.add(animatorSet);
    }

    public void resetSpin() {
        // Acts only between startSpin and a later reset or resetSpin. It cancels only sets
        // recorded while animationsTracked was true, then puts the three rotating views back to
        // their rest angles.
        if (spinning && !idle) {//正在转动，但是终止转动了
            // 取消时监听器会从列表中移除动画，遍历副本
            for (AnimatorSet anima : new ArrayList<>(animatorSets)) {
                anima.cancel();
            }
            wheelLayout.setRotation(0);
            clockScaleInsideView.setRotation(0);
            clockScaleOutView.setRotation(180);//反向旋转
            idle = true;
        }
    }
}
