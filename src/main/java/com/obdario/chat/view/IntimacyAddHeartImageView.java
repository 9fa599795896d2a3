/*
 * Flies one heart image along a random quadratic Bézier curve, turning it to face along the path,
 * then removes it from its parent. playHeartAnimation calls initCurve first because bezierPoint,
 * bezierAngle and the scale animators read the start, control and end fields and finalScale that
 * it fills. Three animators start together. Movement runs for 560 ms and scale-in for 240 ms. The
 * fade waits 400 ms and then lasts 160 ms, so it ends with the flight.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import java.util.Random;

public class IntimacyAddHeartImageView extends AppCompatImageView {

    private float startX, startY; // 起点
    private float controlX, controlY; // 控制点
    private float endX, endY; // 终点
    private Random random = new Random();
    private float finalScale; // 飞行过程中的缩放

    public IntimacyAddHeartImageView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacyAddHeartImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyAddHeartImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeartImage();
    }

    /**
     * 贝塞尔曲线插值
     */
    private PointF bezierPoint(float t) {
        // 贝塞尔曲线插值公式：B(t)=(1-t)^2*P0+2(1-t)t*P1+t^2*P2
        float u = 1 - t;
        float tt = t * t;
        float uu = u * u;
        // Example: at t = 0.5 the weights are 0.25, 0.5 and 0.25, so the point is pulled halfway
        // toward the control point.
        float x = uu * startX + 2 * u * t * controlX + tt * endX;
        float y = uu * startY + 2 * u * t * controlY + tt * endY;
        return new PointF(x, y);
    }

    /**
     * 计算切线方向（朝向）
     */
    private float bezierAngle(float t) {
        // The heading comes from the chord to a point 0.001 further along t. Near t = 1 both
        // samples shift back together, so t stays within [0, 1].
        float delta = 0.001f;
        PointF p1 = bezierPoint(Math.min(t, 1 - delta));
        PointF p2 = bezierPoint(Math.min(t, 1 - delta) + delta);
        float dx = p2.x - p1.x;
        float dy = p2.y - p1.y;
        // When the two samples coincide, the chord has no direction, so the current rotation is
        // kept.
        if (Math.abs(dx) < 0.001f && Math.abs(dy) < 0.001f) return getRotation();
        // Adding 90° maps straight-up motion (dx = 0, dy < 0, atan2 = −90°) to rotation 0, so the
        // image's upright pose follows the path.
        return (float) Math.toDegrees(Math.atan2(dy, dx)) + 90f;
    }

    /**
     * 初始化动画曲线参数
     */
    private void initCurve() {
        int screenPadding = DensityUtils.dp2px(getContext(), 20);
        int topPadding = DensityUtils.dp2px(getContext(), 20);
        // The flight area is a fixed 97 × 90 dp box. At density 1 the start is ((97 − 20) / 2, 90
        // − 20) = (38.5, 70).
        int screenWidth = DensityUtils.dp2px(getContext(), 97);
        int screenHeight = DensityUtils.dp2px(getContext(), 90);
        startX = (screenWidth - screenPadding) / 2f;
        startY = screenHeight - topPadding;

        Direction direction = getRandomDirection();
        // 判断方向随机（左、右、中，概率4:4:2）
        switch (direction) {
            case LEFT:
                // At density 1, 97 / 3 is 32 in integer division. Left gives endX 0 to 31, right
                // gives 77 minus 0 to 31 (46 to 77), and centre gives 32.3 to 63.3.
                endX = random.nextInt(screenWidth / 3);
                break;
            case RIGHT:
                endX = (screenWidth - screenPadding) - random.nextInt(screenWidth / 3);
                break;
            case CENTER:
            default:
                endX = screenWidth / 3f + random.nextInt(screenWidth / 3);
                break;
        }
        int endTopY = screenHeight / 3;
        // At density 1 endY is 0 to 29, the top third, always above startY = 70.
        endY = random.nextInt(endTopY);

        // 控制点
        float t = 0.5f + random.nextFloat() * 0.5f;
        float midX = (startX + endX) / 2f;
        float midY = (startY + endY) / 2f;
        // 随机上抛/下抛
        float dy = -(startY - endY) * 0.3f * t * (random.nextBoolean() ? 1 : -1);
        // Horizontal jitter is at most ±10 % of the horizontal span.
        float dx = (endX - startX) * 0.2f * (random.nextFloat() - 0.5f);
        controlX = midX + dx;
        controlY = midY + dy;
        // 缩放
        finalScale = 0.7f + random.nextFloat() * 0.3f; // 0.7~1.0
    }

    private void setHeartImage() {
        setImageResource(2131235748);
    }

    /**
     * 获取随机方向
     */
    private Direction getRandomDirection() {
        Direction direction;
        // Buckets of nextInt(10): 0–3 left, 4–7 right, 8–9 centre.
        int rand = random.nextInt(10);
        if (rand < 4) {
            direction = Direction.LEFT;
        } else if (rand < 8) {
            direction = Direction.RIGHT;
        } else {
            direction = Direction.CENTER;
        }
        return direction;
    }

    /**
     * 播放飞行+渐隐+缩放动画
     */
    public void playHeartAnimation() {
        // 1. 初始化曲线
        initCurve();
        // 2. 初始大小、透明度
        setScaleX(0f);
        setScaleY(0f);
        setAlpha(1f);
        setRotation(0f);

        ValueAnimator moveAnim = ValueAnimator.ofFloat(0f, 1f);
        moveAnim.setDuration(280 * 2);
        moveAnim.setInterpolator(new LinearInterpolator());
        // The linear fraction walks the curve evenly in t. setX and setY place the view's top-left
        // corner on the curve point in parent coordinates.
        moveAnim.addUpdateListener(animation -> {
            float t = animation.getAnimatedFraction();
            PointF p = bezierPoint(t);
            float angle = bezierAngle(t);
            setX(p.x);
            setY(p.y);
            setRotation(angle);
        });

        AnimatorSet scaleAnim = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0f, finalScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0f, finalScale);
        scaleX.setDuration(120 * 2);
        scaleY.setDuration(120 * 2);
        scaleAnim.play(scaleX).with(scaleY);

        AnimatorSet alphaAnim = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        alpha.setDuration(80 * 2);
        alpha.setInterpolator(new LinearInterpolator());
        alphaAnim.play(alpha);
        alphaAnim.setStartDelay(200 * 2);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Returns early when DeviceHelper.isContextDestroyed is true for this view's
                // context, leaving the hierarchy untouched.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                if (getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = ((ViewGroup) getParent());
                    viewGroup.removeView(IntimacyAddHeartImageView.this);
                    if(viewGroup.getChildCount() == 0){
                        viewGroup.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        moveAnim.start();
        scaleAnim.start();
        alphaAnim.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private enum Direction {
        LEFT,
        RIGHT,
        CENTER
    }
}
