package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.kwad.sdk.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.asynctask.CommonTagTask;
import com.obdario.more.entity.CallFwStatusBean;

/**
 * 可拖动的通话悬浮窗
 */
public class CallFwFloatingView extends FrameLayout {
    private ImageView ivIcon;
    /**
     * The icon image from the layout, shown again after each frame swap.
     */
    private Drawable iconDrawable;
    private TextView tvDesc;
    private ImageView ivPopup;
    /**
     * The current shake cycle. Each cycle's end listener replaces it with a freshly built set, and
     * updateStatus strips its listeners before cancelling it.
     */
    private AnimatorSet animatorSet;
    private boolean detached = false; // 是否已从窗口移除
    /**
     * Button from the last status. When it is null, ivPopup is hidden and clicks on it do nothing.
     */
    private DialogButton popupButton;
    /**
     * Call id from the last status, sent with the tag request after a confirm click.
     */
    private String callId;

    /**
     * Receives the top and left margins after every drag step and every frame of the edge-snap
     * animation.
     */
    private PositionCallback uiCallback;

    public CallFwFloatingView(@NonNull Context context) {
        this(context, null);
    }

    public CallFwFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallFwFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_call_fw_fw, this);
        initViews();
    }

    /**
     * Assumes the parent gives this view FrameLayout.LayoutParams; any other type makes the cast
     * throw. Only the snap animation's per-frame step catches that.
     */
    private FrameLayout.LayoutParams getLp() {
        return (FrameLayout.LayoutParams) getLayoutParams();
    }

    private void initViews() {
        ivIcon = findViewById(R.id.ivIcon);
        iconDrawable = ivIcon.getDrawable();
        tvDesc = findViewById(R.id.tvDesc);
        ivPopup = findViewById(R.id.ivPopup);
        ivPopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupButton != null) {
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.handleButton(getContext(), 0, "",
                        popupButton); // 点击事件处理
                    dialogButtonHandler.setCallback(new ResultCallback() {

                        @Override
                        public void callback(int resultCode, Object param1) {
                        }

                        @Override
                        public void callback(int resultCode, Object param1, Object param2,
                                Object clickedButton) {
                            if (clickedButton instanceof DialogButton && "obdario://tag_confirm"
                                .equals(((DialogButton) clickedButton).getTag())) {
                                CommonTagTask commonTagTask =
                                    new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
                                        @Override
                                        public void doAfterAscTaskSuccess(CommonTagBean result) {
                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult errInfo) {
                                        }
                                    }, callId);
                                commonTagTask.executeTask(new Void[0]);
                                CallFwFloatingManager.getInstance().dismissFloatingView();
                            }
                        }
                    });
                }
            }
        });

        setOnTouchListener(new DragTouchListener());
    }

    /**
     * 图标摇晃动效
     */
    private void startShakeAnimation() {
        // One cycle lasts 3000 ms. The icon scales up to 1.08 over 0–240 ms and back to 1.0 over
        // 560–1000 ms. The rotation swings through six segments of about 167 ms each across 0–1000
        // ms. The frame swap then runs from 1000 to 3000 ms as two 1000 ms passes.
        LinearInterpolator interpolator = new LinearInterpolator();

        // 1. 尺寸缩放动效（第1秒期间完成）
        ObjectAnimator scaleXP = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1.0f, 1.08f);
        ObjectAnimator scaleYP = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1.0f, 1.08f);
        scaleXP.setDuration(240);
        scaleYP.setDuration(240);

        ObjectAnimator scaleXR = ObjectAnimator.ofFloat(ivIcon, "scaleX", 1.08f, 1.0f);
        ObjectAnimator scaleYR = ObjectAnimator.ofFloat(ivIcon, "scaleY", 1.08f, 1.0f);
        scaleXR.setDuration(440);
        scaleYR.setDuration(440);

        // 2. 旋转摇晃动效（第1秒期间完成）
        // 左右来回摆动，幅度逐渐减小后回到中心
        ObjectAnimator rotation = ObjectAnimator.ofFloat(
            ivIcon, "rotation", 0, -18f,15f, -10f, 8f, -7f, 0);
        rotation.setInterpolator(interpolator);
        rotation.setDuration(1000L);

        // 3. 图标帧切换（第1秒后开始，重复一次）
        ValueAnimator shapeAnimation = ObjectAnimator.ofFloat(0f, 1f);
        shapeAnimation.setInterpolator(interpolator);
        shapeAnimation.addUpdateListener((animator) -> {
            float v = (Float) animator.getAnimatedValue();
            if (v < 0.25) {
                ivIcon.setImageResource(R.drawable.i15_ic_fw_shake_1);
            } else if (v < 0.5) {
                ivIcon.setImageResource(R.drawable.i15_ic_fw_shake_2);
            } else if (v < 0.75) {
                ivIcon.setImageResource(R.drawable.i15_ic_fw_shake_3);
            } else {
                // Resource id 0 clears the image until the restore.
                ivIcon.setImageResource(0);
            }
        });

        shapeAnimation.setDuration(1000L);
        shapeAnimation.setRepeatCount(1);
        shapeAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivIcon.setImageDrawable(iconDrawable);
            }
        });


        animatorSet = new AnimatorSet();
        animatorSet.play(scaleXP).with(scaleYP);
        // after(long) counts from the start of the set, so this reverse scale begins at 560 ms and
        // the icon holds at 1.08 from 240 to 560 ms.
        animatorSet.play(scaleXR).with(scaleYR).after(560);
        animatorSet.play(rotation).with(scaleXP);
        animatorSet.play(shapeAnimation).after(1000);

        animatorSet.start();
        // The listener is added after start() but still sees the end, which comes later. Each end
        // builds and starts a whole new set, so animatorSet points at the newest cycle; a detached
        // view stops the chain.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (detached) {
                    return;
                }
                startShakeAnimation();
            }
        });
    }

    /**
     * 手动设置动画播放进度
     */
    public void setAnimPlayingTime(long playTime) {
        // AnimatorSet.setCurrentPlayTime and getCurrentPlayTime exist from API 26. Below that,
        // this setter does nothing and the getter returns 0. Together they let a caller read the
        // shake cycle's position and seek back to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (animatorSet != null) {
                animatorSet.setCurrentPlayTime(playTime);
            }
        }
    }

    /**
     * @return 返回当前动画播放时间点
     */
    public long getAnimPlayingTime() {
        if (animatorSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return animatorSet.getCurrentPlayTime();
        }
        return 0;
    }

    /**
     * Both values are layout margins in pixels, top margin first.
     */
    public interface PositionCallback {
        void onPositionChanged(int top, int left);
    }

    /**
     * 执行移动动画
     *
     * @param view 执行移动的View
     * @param from 移动的起点横坐标
     * @param to   移动的终点横坐标
     */
    public void animateLeftMargin(final View view, int from, int to) {
        // The margin written on each frame is this view's own; the view argument is only checked
        // for null. Errors inside a frame are swallowed so the animation keeps going, and each
        // frame reports the position and requests a layout.
        try {
            ValueAnimator animator = ValueAnimator.ofInt(from, to);
            animator.addUpdateListener(valueAnimator -> {
                int animatedValue = (int) valueAnimator.getAnimatedValue();

                if (null != view) {
                    try {
                        getLp().leftMargin = animatedValue;
                        if (uiCallback != null) {
                            uiCallback.onPositionChanged(getLp().topMargin,
                                getLp().leftMargin);
                        }
                        requestLayout();
                    } catch (Exception e) {
                    }
                }
            });
            animator.setDuration(100);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the last raw pointer position so each move applies only the change since the previous
     * event. downTime and upTime separate a held drag from a quick tap.
     */
    private class DragTouchListener implements OnTouchListener {
        private int lastRawX;
        private int lastRawY;

        private long upTime;
        private long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();

                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;

                    // 水平方向不允许移出屏幕
                    int leftMargin = getLp().leftMargin + dx;
                    // Each axis is checked on its own, and a step that would leave the range is
                    // dropped rather than clamped. Example: a 1080 px screen at density 3 gives a
                    // right limit of 1080 − 273 = 807, so a move from 800 by +10 to 810 leaves
                    // leftMargin at 800.
                    if (leftMargin >= 0
                            && leftMargin <= ApplicationBase.screenWidth - DensityUtil.dp2px(
                            ApplicationBase.appContext, 91)) {
                        getLp().leftMargin = leftMargin;
                    }

                    // 垂直方向限制在状态栏下方的屏幕范围内
                    int topMargin = getLp().topMargin + dy;
                    int statusBarHeight = StatusBarUtil.getStatusBarHeight();
                    // Example: with a 72 px status bar, a 2000 px screen and density 3, the
                    // allowed range is 72 to 2000 − 273 − 153 + 72 = 1646.
                    if (topMargin >= statusBarHeight
                            && topMargin <= ApplicationBase.screenHeight - DensityUtil.dp2px(ApplicationBase
                            .appContext, 91) - DensityUtil.dp2px(ApplicationBase
                            .appContext, 51) + statusBarHeight) {
                        getLp().topMargin = topMargin;
                    }
                    // The callback and layout request run after every move event, even when
                    // neither margin changed. Exceptions here are swallowed.
                    try {
                        if (uiCallback != null) {
                            uiCallback.onPositionChanged(getLp().topMargin,
                                getLp().leftMargin);
                        }
                        requestLayout();
                    } catch (Exception e) {
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    upTime = System.currentTimeMillis();
                    long gap = upTime - downTime;
                    // Only touches held longer than 150 ms snap; a shorter press leaves the view
                    // where it is. Example: on a 1080 px screen, a release at leftMargin 600
                    // (above 540) slides to 1080 minus the view's width, while 540 or less slides
                    // to 0.
                    if (gap > 150) {
                        // 松手后吸附到较近的左/右边缘
                        if (CommonUtils.getScreenWidth() / 2 < getLp().leftMargin) {
                            animateLeftMargin(CallFwFloatingView.this, getLp().leftMargin,
                                CommonUtils.getScreenWidth() - getWidth());
                        } else {
                            animateLeftMargin(CallFwFloatingView.this, getLp().leftMargin,
                                0);
                        }
                    }
                    break;
            }
            // Every event that reaches this listener is consumed, so after the down event the move
            // and up events keep arriving here for the whole gesture.
            return true;
        }
    }

    /**
     * statusBean must be non-null because its getters are called unconditionally. With anim true,
     * the running cycle loses its listeners before cancel, because cancel also fires
     * onAnimationEnd and the old listener would otherwise start a second chain beside the new one.
     */
    public void updateStatus(CallFwStatusBean statusBean, boolean anim) {
        if (anim) {
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
            startShakeAnimation();
        }

        // An empty desc keeps the previous text. Five or more characters use 10 dip text and
        // shorter ones use 12 dip, so a four-character desc shows at 12 dip.
        if (StringUtil.isNotEmpty(statusBean.getDesc())) {
            if (statusBean.getDesc().length() >= 5) {
                tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else {
                tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            tvDesc.setText(statusBean.getDesc());
        }
        // The popup button and call id are replaced on every call, even with null.
        popupButton = statusBean.getPopup();
        if (popupButton == null) {
            ivPopup.setVisibility(GONE);
        } else {
            ivPopup.setVisibility(VISIBLE);
        }

        this.callId = statusBean.getCallid();
    }

    public void setCallFwUICallback(PositionCallback callback) {
        this.uiCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the flag so cycles started after re-attaching keep looping. It does not restart a
        // chain that stopped while the view was detached.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shake chain stops at the end of the current cycle, not immediately.
        detached = true;
    }
}
