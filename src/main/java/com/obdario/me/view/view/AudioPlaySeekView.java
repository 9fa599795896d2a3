/*
 * Draws a playback progress bar with a time label. startAnimator runs a linear animation whose
 * value is the elapsed milliseconds and widens the progress image in proportion to the background
 * image, while setProcess sets a fixed percentage. setTimeLength has to be called first, since a
 * zero length makes startAnimator do nothing, and any running animation is cancelled on detach.
 */
package com.obdario.me.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obdario.R;

import com.obdario.control.util.StreamUtil;

public class AudioPlaySeekView extends RelativeLayout {
    private ImageView progressView;
    private ImageView bgView;
    private TextView timeText;
    private ValueAnimator animator;
    
    /**
     * 播放时长
     */
    private int timeLength = 0;
    
    public AudioPlaySeekView(Context context) {
        this(context, null);
    }
    
    public AudioPlaySeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AudioPlaySeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(2131495236, this);
        progressView = findViewById(R.id.progress_view);
        bgView = findViewById(R.id.bg_view);
        timeText = findViewById(2131304390);
    }
    
    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }
    
    
    public void startAnimator() {
        if (timeLength > 0) {
            if (animator == null) {
                // The background width is read only when the animator is first built, and every
                // later start reuses it, so the view must already be measured by then.
                int measuredWidth = bgView.getMeasuredWidth();
                animator = ValueAnimator.ofFloat(0, timeLength);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(animation -> {
                    float dimension = (float) animation.getAnimatedValue();
                    // The animated value equals elapsed ms: with timeLength 3000 and a 300 px
                    // background, a value of 1500 gives a width of 150 px.
                    progressView.getLayoutParams().width = (int) (dimension * measuredWidth / timeLength);
                    // Adding 200 before the integer division by 1000 moves the shown second
                    // forward early: 1500 ms gives 1700 / 1000 = 1, and 800 ms already gives 1.
                    timeText.setText(StreamUtil.formatDuration((long) (dimension + 200) / 1000));
                    progressView.requestLayout();
                });
            }
            animator.setFloatValues(0, timeLength);
            animator.setDuration(timeLength);
            // A run in progress is cancelled so the bar restarts from zero with the new range and
            // duration.
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止动画
        cancelAnimator();
    }
    
    public void setProcess(int process) {
        // At either end any running animation stops and the label shows the full length in whole
        // seconds, even when process is 0.
        if (process == 0 || process == 100) {
            if (animator != null) {
                animator.cancel();
            }
            timeText.setText(StreamUtil.formatDuration(timeLength / 1000));
        }
        
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        if (process <= 0) {
            layoutParams.width = 0;
        } else if (process >= 100) {
            layoutParams.width = bgView.getMeasuredWidth();
        } else {
            // Integer math, so a 300 px background at process 40 gives 120 px.
            layoutParams.width = bgView.getMeasuredWidth() * process / 100;
        }
        progressView.setLayoutParams(layoutParams);
    }
    
    /**
     * 设置播放时间
     */
    public void setStartText(int startTime) {
        timeText.setText(StreamUtil.formatDuration(startTime));
    }
    
    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
    
    
}
