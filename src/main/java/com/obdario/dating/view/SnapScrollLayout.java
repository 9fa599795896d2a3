/*
 * Two full-height children are stacked vertically and the user can drag between them; each child
 * is measured to the container's size and laid out one page below the previous one. Touch handling
 * stays off until attachHint or showSwipeUp, which also starts a bounce animation that lifts the
 * content up to 120dp and back while an SVGA image plays. On release, the drag snaps to page 0 or
 * 1 by velocity or by position, and computeScroll drives the snap frame by frame from the
 * Scroller. The listener fires when a snap heads from page 0 to page 1, and it fires once until
 * the layout returns to page 0 or resetScroll runs.
 */
package com.obdario.dating.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGACallback;

public class SnapScrollLayout extends ViewGroup {
    private Scroller scroller;   // 滑动控制器
    private float touchDownY; // 记录上一次触摸的Y坐标
    private int currentPage = 0;    // 当前页面：0=第一页，1=第二页
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;  // 用于处理多点触控
    private VelocityTracker velocityTracker; // 用于跟踪滑动速度

    /**
     * Gates both touch methods: while false, the layout neither intercepts nor consumes touches.
     * It is set by attachHint and cleared by dismissHint.
     */
    private boolean hintEnabled = false;
    /**
     * Its tag must hold the SVGA address as a String; loadHintImage does nothing otherwise.
     */
    private RensaVioSVGAImageView hintImage;
    private ValueAnimator hintAnimator;
    private SlideEndListener slideEndListener;
    // 用于防止重复触发回调的标记
    private boolean slideEndNotified = false;

    public SnapScrollLayout(Context context) {
        this(context, null);
    }
    
    public SnapScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SnapScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        // Clears the skip-draw flag that ViewGroup sets by default, so this layout is drawn like
        // an ordinary view.
        setWillNotDraw(false);
    }

    /**
     * Stops the bounce and hides the image, but leaves the scroll offset wherever the animation
     * was; resetScroll follows with scrollTo(0, 0) for that reason.
     */
    private void stopHint() {
        if (hintAnimator != null) {
            hintAnimator.cancel();
            hintAnimator = null;
        }
        if (hintImage != null) {
            hintImage.setVisibility(GONE);
        }
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    private void loadHintImage() {
        if (hintImage != null && hintImage.getTag() instanceof String) {
            String url = (String) hintImage.getTag();
            hintImage.setVisibility(VISIBLE);
            // Hides the image once a playback finishes, so each load shows it for one run.
            hintImage.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {
                }
                @Override
                public void onFinished() {
                    hintImage.setVisibility(GONE);
                }
                @Override
                public void onPause() {
                }
                @Override
                public void onRepeat() {
                }
            });
            SvgaCacheManager.getInstance().loadSvga(hintImage.getContext(), url, hintImage);
        }
    }
    
    public interface SlideEndListener {
        void onSlideEnd();
    }

    /** 显示上滑提示，同 attachHint */
    public void showSwipeUp(RensaVioSVGAImageView hintImage) {
        attachHint(hintImage);
    }

    /** 同 resetScroll */
    public void reset() {
        resetScroll();
    }

    /**
     * Turns touch handling on and starts the bounce; calling it again restarts the bounce with the
     * new image.
     */
    public void attachHint(RensaVioSVGAImageView hintImage) {
        this.hintEnabled = true;
        this.hintImage = hintImage;
        playHintAnimation();
    }

    public void resetScroll() {
        // The Scroller is aborted before scrollTo, so a pending computeScroll frame cannot move
        // the content off the first page again.
        scroller.abortAnimation();
        scrollTo(0, 0);
        currentPage = 0;
        // Clearing the flag lets the listener fire again on the next move to page 1.
        slideEndNotified = false;
        stopHint();
    }

    public void playHintAnimation() {
        if (getChildCount() < 1) return;
        stopHint();

        // The animation goes 0 → offset → 0 over 1300 ms, and one repeat plays it twice, 2600 ms
        // in all. On a screen with density 3.0 the peak is 360 px.
        float offsetPx = dpToPx(120);
        hintAnimator = new ValueAnimator();
        hintAnimator.setFloatValues(0, offsetPx, 0);
        hintAnimator.setDuration(1300);
        hintAnimator.setRepeatCount(1);

        hintAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object v = animation.getAnimatedValue();
                if (v instanceof Float) {
                    // The animated float is truncated to whole pixels for scrollTo.
                    int newY = ((Float) v).intValue();
                    scrollTo(0, newY);
                }
            }
        });

        hintAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Reloads the image so it plays again for the second bounce; the call after start
                // covers the first bounce.
                loadHintImage();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        hintAnimator.start();
        loadHintImage();
    }

    public void dismissHint() {
        // Acts only while the hint is enabled, turning touch handling off and returning to page 0.
        if (hintEnabled) {
            hintEnabled = false;
            resetScroll();
        }
    }
    
    // 实现computeScroll方法来处理滚动动画
    @Override
    public void computeScroll() {
        // computeScrollOffset stays true until the snap ends, and each postInvalidateOnAnimation
        // asks for another frame, so computeScroll keeps being called until the target is reached.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            scrollTo(currX, currY);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.hintEnabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // DOWN only records the start and returns false, so children still receive the
                // press and taps keep working.
                touchDownY = event.getY();
                activePointerId = event.getPointerId(0);
                return false;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // Measured from the DOWN position, not updated here, so slow moves add up until
                // they pass the slop.
                float deltaY = currentY - touchDownY;
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                // Once the movement passes the slop in either direction, the gesture is taken from
                // the children and ancestors are told not to take it. onTouchEvent then receives
                // later moves measured from the original DOWN point.
                if (Math.abs(deltaY) > touchSlop) {
                    stopHint();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i spans i·height to (i+1)·height; with height 1920 the second page occupies
        // 1920–3840, reached at scrollY 1920.
        int height = b - t;
        // 使用标准for循环遍历子视图
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 第一页在顶部，第二页在底部
            int top = i * height;
            int bottom = (i + 1) * height;
            child.layout(0, top, r - l, bottom);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this layout's own measured size; children are then forced to exactly the
        // container's width and height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        // 测量子视图
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 每个子视图宽度与父容器相同，高度与父容器相同
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.hintEnabled) return false;
        
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN reaches here only when no child consumed it; returning true keeps the
                // rest of the gesture here.
                stopHint();
                // 如果正在滚动，停止滚动动画
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                touchDownY = event.getY();
                activePointerId = event.getPointerId(0);
                // 创建或重置速度追踪器
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                return true;
                
            case MotionEvent.ACTION_MOVE:
                // Created here too because a gesture taken by interception never delivers its DOWN
                // to this method.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                
                int pointerIndex = event.findPointerIndex(activePointerId);
                // The active pointer can be gone after a multi-touch lift; the move is ignored
                // then.
                if (pointerIndex == -1) {
                    return false;
                }
                
                float currentY = event.getY(pointerIndex);
                // Finger moving up gives a positive delta and scrolls toward page 2. For example,
                // touchDownY 800 and currentY 760 give delta 40, so scrollY goes from 0 to 40; the
                // int cast drops sub-pixel remainders.
                float deltaY = touchDownY - currentY;
                
                // 获取当前滚动值
                int scrollY = getScrollY() + (int)deltaY;
                // 限制滚动范围为两页内容
                int maxPageHeight = getChildAt(1).getHeight();
                // Clamped between 0 and the second child's height, the second page's top.
                if (scrollY < 0) {
                    scrollY = 0;
                } else if (scrollY > maxPageHeight) {
                    scrollY = maxPageHeight;
                }
                
                scrollTo(0, scrollY);
                
                // The reference moves each event, so each move applies only the movement since the
                // previous event.
                touchDownY = currentY;
                return true;
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 确定滚动到哪一页，基于滚动方向和速度
                int pageHeight = getChildAt(0).getHeight();
                int currentScrollY = getScrollY();
                int targetPage = currentPage;
                
                // 获取滚动速度
                if (velocityTracker != null) {
                    // Units of 1000 give pixels per second; a negative Y velocity means the finger
                    // moved up.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity();
                    
                    // 基于速度决定滚动方向
                    if (yVelocity < -500) { // 快速向上滑动
                        targetPage = 1;
                    } else if (yVelocity > 500) { // 快速向下滑动
                        targetPage = 0;
                    } else {
                        // 基于当前位置决定目标页面
                        if (currentScrollY > pageHeight / 2) {
                            // 如果超过半页，滚动到下一页
                            targetPage = 1;
                        } else {
                            // 否则回到原来的页面
                            targetPage = 0;
                        }
                    }
                    
                    // Recycled and nulled at gesture end, so the next DOWN obtains a fresh
                    // tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;
                } else {
                    // 基于当前位置决定目标页面
                    if (currentScrollY > pageHeight / 2) {
                        // 如果超过半页，滚动到下一页
                        targetPage = 1;
                    } else {
                        // 否则回到原来的页面
                        targetPage = 0;
                    }
                }
                
                // 执行滚动到目标页面
                snapToPage(targetPage);
                return true;
                
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 平滑滚动动画
     * @param targetPage 目标页面（0=第一页，1=第二页）
     */
    private void snapToPage(int targetPage) {
        // The target is targetPage × pageHeight; from scrollY 1000 to page 1 with height 1920, it
        // scrolls 920 px over 400 ms.
        int pageHeight = getChildAt(0).getHeight();
        int currentScrollY = getScrollY();
        int targetScrollY = targetPage * pageHeight;
        int deltaY = targetScrollY - currentScrollY;
        
        // 使用Scroller进行平滑滚动
        scroller.startScroll(getScrollX(), getScrollY(), 0, deltaY, 400);
        ViewCompat.postInvalidateOnAnimation(this);

        // The callback fires as the snap starts, not when it ends, and only for a 0 → 1 move not
        // already reported.
        if (targetPage == 1 && currentPage == 0) {
            // 从第一页到第二页，触发回调
            if (!slideEndNotified) {
                slideEndNotified = true;
                if (slideEndListener != null) {
                    slideEndListener.onSlideEnd();
                }
            }
        } else if (targetPage == 0) {
            // 回到第一页，重置通知标记
            slideEndNotified = false;
        }
        
        // Updated after the check, because the check compares against the previous page.
        currentPage = targetPage;
    }
    
    /**
     * 设置滑动到第二页时的监听器
     * @param listener 滑动结束监听器
     */
    public void setOnSlideEndListener(SlideEndListener listener) {
        this.slideEndListener = listener;
    }
}
