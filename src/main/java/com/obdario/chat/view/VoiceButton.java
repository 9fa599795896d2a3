/*
 * Draws a row of 23 rounded bars that react to volume values, or a centred line of text once
 * setContent is called. updateVolume drives the animation. A loud value arms bar states in one of
 * 50 pooled groups, and a handler frame every 16ms shrinks each armed state back down, with each
 * drawn bar taking the tallest state in its column. A quiet value instead runs a 100ms sweep of a
 * seven-bar bump across the row. stop makes the view idle and drops all pending messages, and the
 * next updateVolume first flattens the bars.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.AppTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoiceButton extends View {
    /**
     * 50 pools of 23 states each, one per amplitude; column i of every group feeds drawn bar i.
     */
    List<List<BarState>> barGroups = new ArrayList<>();
    List<BarState> bars = new ArrayList<>();
    private int barWidth = AppTool.dip2px(ApplicationBase.instance, 2);
    private int barSpacing = AppTool.dip2px(ApplicationBase.instance, 2);
    private int maxBarHeight = 23;
    private int animationDuration = 400;
    private Interpolator interpolator = new LinearInterpolator();
    private Rect textBounds = new Rect();
    /**
     * True until the first updateVolume and again after stop; while it is false, both handler
     * loops keep re-posting themselves.
     */
    private volatile boolean idle = true;
    private Paint fillPaint;
    private Paint textPaint;
    private AnimationHandler handler = new AnimationHandler();
    private boolean sweeping = false;
    private int sweepIndex = 0;

    /**
     * The bump the quiet sweep draws, halved and converted to pixels; bars outside it get 20,
     * which becomes 10dp.
     */
    private static int[] barHeights = {20, 25, 30, 35, 30, 25, 20};
    private Random random = new Random();
    /**
     * One amplitude per drawn bar, highest at the middle bar; each scales both the resting height
     * (from a base of 20) and the volume-driven peak.
     */
    float[] amplitudes = {
            0.3f, 0.2f, 0.3f, 0.4f,0.5f,
            0.6f, 0.7f, 0.5f, 0.3f, 0.5f,
            0.8f, 1.0f, 0.8f, 0.5f, 0.3f,
            0.5f, 0.7f, 0.6f, 0.5f, 0.4f,
            0.3f, 0.2f, 0.3f
    };

    private boolean hasContent = false;
    private String content = null;

    public VoiceButton(Context context) {
        this(context, null);
    }

    private void initBarGroups() {
        barGroups.clear();

        for (int i = 0; i < 50; i++) { // 生成 50 组条形状态
            List<BarState> group = new ArrayList<>();
            for (float amp : amplitudes) {
                int base = 20;
                // e.g. amplitude 0.3 gives height 6; the smallest, 0.2, gives 4, which keeps
                // nextInt's bound positive.
                int height = (int) (base * amp); // 根据振幅缩放条形高度
                RectF rect = new RectF(-barWidth / 2, -height / 2, barWidth / 2, height / 2);

                BarState state = new BarState();
                state.peakHeight = height;
                state.rect = rect;
                state.currentHeight = new Random().nextInt(height);
                state.amplitude = amp;
                // Lower amplitudes shrink more slowly: 0.5 gives 800ms, 1.0 gives 400ms.
                state.duration = (int) (animationDuration * (1 / amp));
                group.add(state);
            }
            barGroups.add(group);
        }
        initBars();
    }

    private static int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to nearest; 14sp at scaledDensity 3 gives 42.
        return (int)(sp * scale + 0.5f);
    }

    public VoiceButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#66000000"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setTextSize(spToPx(context,14));
        textPaint.setAntiAlias(true);
        initBarGroups();
    }

    /**
     * Puts every pooled state into the finished condition (progress 1, shrinking), the same test
     * updateVolume uses when it looks for states to arm.
     */
    private void resetGroups() {
        for (List<BarState> group: barGroups) {
            for (BarState state : group) {
                state.progress = 1.0f;
                state.shrinking = true;
            }
        }
    }

    private void flattenBars() {
        // Only the first update after idle sets every bar to 10dp (±5dp) before the animation
        // takes over.
        if(idle) {
            for (BarState bar : bars) {
                bar.rect.top = -AppTool.dip2px(ApplicationBase.instance, 5);
                bar.rect.bottom = AppTool.dip2px(ApplicationBase.instance, 5);
            }
            invalidate();
        }
    }

    public void updateVolume(int volume) {
        flattenBars();
        idle = false;

        // Below 5, the sweep starts once, from the last bar, after 150ms; later quiet calls leave
        // it running.
        if(volume < 5) {
            if(handler != null && !sweeping) {
                sweeping = true;
                sweepIndex = bars.size() - 1;
                handler.sendEmptyMessageDelayed(2, 150);
            }
            return;
        }

        sweeping = false;
        if (handler != null) {
            handler.removeMessages(2);
        }

        // Arms the finished states of the first group that has any, and that group drives the next
        // frames; e.g. amplitude 0.5 and volume 30 give min(15, 16 to 23) = 15dp.
        boolean found = false;

        for (List<BarState> group: barGroups) {
            for (BarState state : group) {
                // 找到一个还没开始动画的 group，就开始动画
                if (state.progress >= 1.0f && state.shrinking) {
                    state.progress = 1.0f;
                    state.shrinking = false;
                    state.peakHeight = Math.min((int) (state.amplitude * volume), maxBarHeight - random.nextInt(8));
                    found = true;
                }
            }
            if (found) {
                // 触发动画
                if (handler != null) handler.sendEmptyMessage(1);
                return;
            }
        }

        // With no finished state in any group, the frame loop is still started so already-armed
        // states keep animating.
        if (handler != null) handler.sendEmptyMessage(1);
    }

    public void stop() {//停止动画
        idle = true;
        sweeping = false;
        if(handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            // This last call already removes every message; the rects keep their last shape until
            // the next update.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);

        if(hasContent) {
            // The text starts half its measured width left of centre, with its baseline half its
            // height below, which roughly centres it.
            int tH = textBounds.height() / 2;
            int tW = textBounds.width() / 2;
            canvas.drawText(content, -tW, tH, textPaint);
        } else {
            // Shifts left by half the span between the first and last bar centres; with 23 bars
            // and a 4dp pitch that is 44dp.
            float total = (bars.size() - 1) * 1.f / 2 * (barWidth + barSpacing);
            canvas.translate(-total, 0);

            for (BarState bar : bars) {
                RectF rectF = bar.rect;
                canvas.drawRoundRect(rectF, rectF.width() + 50, bar.rect.height() + 50, fillPaint);
                canvas.translate(barWidth + barSpacing, 0);
            }
        }
        canvas.restore();
    }

    public void initBars() {
        bars.clear();

        for (float amp : amplitudes) {
            int base = 20;
            int height = (int) (base * amp); // 根据振幅缩放条形高度
            RectF rect = new RectF(-barWidth / 2, -height / 2, barWidth / 2, height / 2);

            BarState state = new BarState();
            state.peakHeight = height;
            state.rect = rect;
            state.currentHeight = new Random().nextInt(height);
            state.amplitude = amp;
            state.duration = animationDuration;
            bars.add(state);
        }
    }

    public void setContent(String content) {
        this.hasContent = true;
        this.content = content;
        textPaint.getTextBounds(content, 0, content.length(), textBounds);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    private static class BarState {
        RectF rect;
        int peakHeight;
        int currentHeight;
        boolean shrinking = true;
        float amplitude = 1;
        float progress = 1;
        int duration = 0;
    }

    public class AnimationHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) {
                // Dropping queued frames before re-posting keeps a single 16ms loop even when
                // updateVolume sends extra messages.
                handler.removeMessages(msg.what);
                for (int i = 0; i < bars.size(); i++) {
                    BarState state = bars.get(i);
                    // Reset so each bar shows the tallest active state in its column this frame; a
                    // column with no active state keeps its previous rect.
                    state.currentHeight = 0;

                    for (int j = 0; j < barGroups.size(); j++) {
                        BarState barState = barGroups.get(j).get(i);
                        if (barState.progress >= 1.0f && barState.shrinking) continue;

                        // Each frame adds 16/duration to progress, e.g. 0.02 for 800ms. A freshly
                        // armed state has progress 1 and is not shrinking, so its first frame
                        // draws about its peak and restarts at progress 0 while shrinking; later
                        // frames draw (1 - progress) times the peak until progress reaches 1 and
                        // the state is finished again.
                        float step = 16 * 1.f / barState.duration;
                        float interpolation = barState.progress + step;
                        float interpolation1 = interpolator.getInterpolation(interpolation);
                        int animatedHeight = !barState.shrinking ? (int) (interpolation1 * barState.peakHeight) : (int) ((1 - interpolation1) * barState.peakHeight);

                        if (interpolation >= 1.0f) {
                            barState.progress = barState.shrinking ? interpolation : 0.0f;
                            barState.shrinking = true;
                        } else {
                            barState.progress = interpolation;
                        }

                        // Clamped to 10 to 23dp, then raised to any taller state already seen for
                        // this bar.
                        int targetHeight = Math.max(animatedHeight, 10);
                        targetHeight = Math.min(targetHeight, maxBarHeight);
                        targetHeight = Math.max(targetHeight, state.currentHeight);

                        RectF rect =  state.rect;
                        rect.top = -AppTool.dip2px(ApplicationBase.instance,targetHeight) * 1.f / 2;
                        rect.bottom = AppTool.dip2px(ApplicationBase.instance,targetHeight) * 1.f / 2;
                        state.currentHeight = targetHeight;
                    }
                }
                invalidate();
                if (!idle) {
                    handler.sendEmptyMessageDelayed(1,16);
                }
            } else if(msg.what == 2) {
                if(!sweeping)
                    return;
                // The sweep takes over: all groups are marked finished and pending frames are
                // dropped, so the two loops do not both write the rects.
                resetGroups();
                handler.removeMessages(1);
                for (int i = 0; i < bars.size(); i++) {
                    BarState state = bars.get(i);
                    // Bar i shows bump step i - sweepIndex; e.g. sweepIndex 20 gives bars 20, 21
                    // and 22 the values 20, 25 and 30, which integer halving turns into 10, 12 and
                    // 15dp.
                    int offset = i - sweepIndex;

                    if (offset >= 0 && offset < barHeights.length) {
                        state.currentHeight = barHeights[offset];
                    } else {
                        state.currentHeight = 20;
                    }
                    state.currentHeight = AppTool.dip2px(ApplicationBase.instance, state.currentHeight / 2);
                    state.rect.top = -state.currentHeight / 2;
                    state.rect.bottom = state.currentHeight / 2;
                }
                sweepIndex--;
                // The bump moves one bar left per tick and restarts at the last bar once it has
                // fully left the row at -7.
                if(sweepIndex == -barHeights.length) {
                    sweepIndex = bars.size() - 1;
                }
                invalidate();

                if (!idle) {
                    handler.sendEmptyMessageDelayed(2,100);
                }
            }

        }
    }
}
