/*
 * Draws a two-sided gift score bar. A seek bar's progress is the left score's share of the total,
 * and star, halo, glow, bonus and result views slide horizontally with it. Left gains arrive
 * through addBonus and are buffered in temp; flushPendingGain applies them only when no progress
 * animation is running. Right gains and setScores recompute targetProgress directly. Each progress
 * animation's end calls flushPendingGain again, so gains that arrived mid-animation are picked up
 * in turn. expand and collapse switch between a taller bar with the large star and the normal bar
 * with the small star, and reset returns the scores and progress to an even 50.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.NoSlipSeekBar;
import com.obdario.live.cache.SecondTickDispatcher;

/**
 * 文件描述：礼物PK条控件
 */
public class PkGiftSeekBar extends FrameLayout {

    private NoSlipSeekBar seekBar;

    private TextView tvPkBuleCount;
    private TextView tvPkPurpleCount;

    private RensaVioSVGAImageView starSmall;
    private RensaVioSVGAImageView starLarge;
    private View starHalo;
    private View glowView;

    private TextView tvBuff;
    private ImageView ivResult;
    /**
     * Screen width from CommonUtil.getScreenWidth, read once at construction; the indicator math
     * treats the bar as spanning this width.
     */
    private int containerWidth;

    /**
     * Single countdown listener for the bonus label, built on the first qualifying addBonus and
     * reused after that; reset unregisters it.
     */
    private SecondTickDispatcher.SecondTickListener countdownTask;

    /**
     * 当前每步的像素值
     */
    private float pxPerUnit;

    /**
     * Left score shown in tvPkBuleCount; it grows only through flushPendingGain, and setScores and
     * reset overwrite it.
     */
    private int left;

    /**
     * Right score shown in tvPkPurpleCount; addRightScore, setScores and reset change it.
     */
    private int right;

    /**
     * Progress the bar should settle on; it is updated while an animation runs, so
     * flushPendingGain can snap to it afterwards.
     */
    private int targetProgress = 0;
    /**
     * Animator from the most recent setProgress call; its isRunning state decides whether gains
     * and new targets wait.
     */
    private ValueAnimator progressAnimator;

    /**
     * Guards expand and collapse, so each acts only on a real change of state.
     */
    private boolean expanded = false;
    /**
     * Set by showResult so the result appears once per round; only reset clears it.
     */
    private boolean emojiShown = false;

    /**
     * Left-side gain buffered by addBonus and not yet added to left; it is zeroed once applied,
     * dropped by setScores when idle, and dropped by reset.
     */
    private int temp;

    /**
     * True when the current move comes from a buffered left gain; setProgress then animates even
     * at unchanged progress, and onAnimationStart shows the small star and halo.
     */
    private boolean progressAnimating = false;

    /**
     * Largest bonus now on the label; a new bonus must exceed it to replace the text, and it drops
     * back to 0 when the countdown ends.
     */
    private int flag_buff = 0;

    // 加成提示剩余显示秒数
    private int flag = 3;

    public PkGiftSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public PkGiftSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkGiftSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_pk_gift_progress_bar, this);
        containerWidth = CommonUtil.getScreenWidth();
        initViews();
        // Pixels per progress unit, which needs seekBar and so follows initViews; if the max were
        // 100 on a 1080 px wide screen, each unit would be 10.8 px and progress 50 would land at
        // 540 px.
        this.pxPerUnit = (float) this.containerWidth / Math.abs(this.seekBar.getMax());

    }

    /**
     * Turns the scores into the left side's percentage, truncated and clamped to 10..90, and
     * returns 50 when both scores are 0. For example, left 30 and right 70 give 30; left 1 and
     * right 2 give 33; left 5 and right 95 give 5, which is raised to 10.
     */
    private int getSeekProgress() {
        int progress;
        if (left == 0 && right == 0) {
            progress = 50;
        } else {
            progress = (int) (left * 1f / (left + right) * 100f);
        }
        if (progress > 90) {
            progress = 90;
        } else if (progress < 10) {
            progress = 10;
        }
        return progress;
    }

    private void initViews() {
        seekBar = findViewById(R.id.gift_contribution_seekbar);
        tvPkBuleCount = findViewById(R.id.seekbar_blue_coutn_tv);
        tvPkPurpleCount = findViewById(R.id.seekbar_purple_coutn_tv_playing);
        starSmall = findViewById(R.id.star_small_svga);
        ivResult = findViewById(R.id.ivResult);
        starLarge = findViewById(R.id.svga_star_drag);
        starHalo = findViewById(R.id.star_halo);
        tvBuff = findViewById(R.id.tvBuff);
        glowView = findViewById(R.id.glowView);

        starSmall.setInterceptDetachedFromWindow(true);
        starLarge.setInterceptDetachedFromWindow(true);

        // Only the small star's animation starts at construction; the large star's file is loaded
        // on expand.
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), starSmall, "pk/pk_star_small.svga");

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for programmatic changes, so every frame of setProgress and the
                // direct sets in flushPendingGain and reset move the indicators.
                updateIndicators(progress);//进度变化时更新SVGA的位置
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Places the indicators at the midpoint for the initial even score.
        updateIndicators(50);
        ViewHelper.getInstance().setupView(this);
    }

    /**
     * Converts progress into an x position through pxPerUnit, then shifts each view left by its
     * own fixed dp amount of 9 to 40 dp. At 10.8 px per unit, progress 50, and 20 dp converting to
     * 60 px, the small star sits at 540 - 60 = 480 px.
     */
    public void updateIndicators(int progress) {
        // 更新图标位置
        starSmall.setX(this.pxPerUnit * progress - DensityUtil.dp2px(getContext(), 20));
        starHalo.setX(this.pxPerUnit * progress - DensityUtil.dp2px(getContext(), 40));

        starLarge.setX(this.pxPerUnit * progress - DensityUtil.dp2px(getContext(), 22));
        glowView.setX(this.pxPerUnit * progress - DensityUtil.dp2px(getContext(), 40));

        ivResult.setX(this.pxPerUnit * progress - DensityUtil.dp2px(getContext(), 9));
        tvBuff.setX(this.pxPerUnit * progress - DensityUtil.dp2px(getContext(), 30));
    }


    /**
     * Buffers a left-side gain. A single gain of at least 99 that beats the bonus already on show
     * is displayed as "+num", and the countdown that hides it restarts. The gain reaches left only
     * through the closing flushPendingGain, which defers it while an animation runs.
     */
    public void addBonus(int num) {
        temp += num;
        if (num >= 99 && num > this.flag_buff) {
            this.flag_buff = num;
            this.tvBuff.setVisibility(VISIBLE);
            this.tvBuff.setText("+" + num);
            // The listener is built once, so later bonuses only reset flag instead of creating new
            // countdown objects.
            if (this.countdownTask == null) {
                this.countdownTask = new SecondTickDispatcher.SecondTickListener() {
                    @Override
                    public boolean isFinished() {
                        // Counts flag down once per isFinished call: from 3 it returns false three
                        // times, then on the fourth call hides the label, clears flag_buff and
                        // returns true to report it is finished.
                        if (flag == 0) {
                            if (tvBuff != null) {
                                tvBuff.setVisibility(View.GONE);
                            }
                            flag_buff = 0;
                            return true;
                        }
                        flag--;
                        return false;
                    }
                };
            }
            // Restarting at 3 gives a larger bonus that arrives mid-countdown the full display
            // time again.
            flag = 3;
            SecondTickDispatcher.getInstance().addListenerAndStart(this.countdownTask);
        }
        flushPendingGain();
    }

    // 增加右侧分数
    public void addRightScore(int add) {
        // Right gains apply at once and only the bar movement may wait. While an animation runs,
        // the new target is stored and flushPendingGain applies it when that animation ends;
        // otherwise the bar animates now.
        right += add;
        tvPkPurpleCount.setText(String.valueOf(right));
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.targetProgress = getSeekProgress();
        } else {
            // Marks the move as not a left gain, so setProgress may skip it when the bar is
            // already there, and onAnimationStart leaves the small star alone.
            this.progressAnimating = false;
            setProgress(getSeekProgress());
        }
    }

    /**
     * Animates the seek bar from its current progress to the target over 800 ms. It returns early
     * when the bar is already at the target, unless progressAnimating is set; in that case a
     * zero-length move still runs and its end still calls flushPendingGain.
     */
    private void setProgress(int targetProgress) {
        if (seekBar.getProgress() == targetProgress && !this.progressAnimating) return;
        this.targetProgress = targetProgress;
        // 动画平滑过渡到新值
        progressAnimator = ValueAnimator.ofInt(seekBar.getProgress(), targetProgress);
        progressAnimator.setDuration(800);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                seekBar.setProgress(value);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (!expanded && progressAnimating) {
                    starSmall.setVisibility(View.VISIBLE);
                    starHalo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (expanded){
                    // 展开状态下隐藏小星
                    starSmall.setVisibility(View.GONE);
                    starHalo.setVisibility(View.GONE);
                }
                // Pulls in gains buffered while this animation ran; with none pending, it snaps
                // the bar to any target that addRightScore or setScores set meanwhile.
                flushPendingGain();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();
    }

    /**
     * 展开SeekBar
     * 小星星切换为大星星，SeekBar变高
     */
    public void expand() {
        // Acts only when collapsed, so repeated calls don't restart the height animation or the
        // large star.
        if (this.expanded) return;
        this.expanded = true;

        // 执行展开动画
        ValueAnimator animator = new ValueAnimator();
        // Grows the bar from its current height to 19 dp over 360 ms; the cast requires the seek
        // bar's parent to be a RelativeLayout.
        animator.setIntValues(seekBar.getLayoutParams().height, DensityUtil.dp2px(getContext(), 19));
        animator.setDuration(360).addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            layoutParams.height = value;
            seekBar.setLayoutParams(layoutParams);
            seekBar.requestLayout();
        });
        animator.start();

        starSmall.setVisibility(View.GONE);
        starHalo.setVisibility(View.GONE);
        starLarge.setVisibility(View.VISIBLE);
        this.glowView.setVisibility(View.VISIBLE);
        SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), starLarge, "pk/pk_star.svga");

        // The listener hears true only on a collapsed-to-expanded change.
        if (zoomListener != null) {
            zoomListener.onZoomChanged(true);
        }
    }

    public void showResult(String result) {
        // Only the first result of a round is shown; reset clears this guard.
        if (this.emojiShown) return;
        this.emojiShown = true;
        // 先收缩到原状
        collapse();
        showEmoji(result);
    }

    public void reset() {
        // Listeners are removed before cancel because cancelling fires onAnimationEnd, whose
        // flushPendingGain would otherwise move the bar after the reset.
        if (this.progressAnimator != null) {
            this.progressAnimator.removeAllListeners();
            this.progressAnimator.cancel();
        }
        this.progressAnimator = null;
        this.expanded = false;
        this.emojiShown = false;
        // 重置高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        // Height jumps straight back to the 14 dp that collapse uses, with no animation.
        layoutParams.height = DensityUtil.dp2px(getContext(), 14);
        seekBar.setLayoutParams(layoutParams);
        // If progress was not already 50, this also moves the indicators through the change
        // listener.
        seekBar.setProgress(50);
        starSmall.setVisibility(View.VISIBLE);
        starHalo.setVisibility(View.VISIBLE);
        starLarge.setVisibility(View.GONE);
        this.glowView.setVisibility(View.GONE);
        tvBuff.setVisibility(View.GONE);
        ivResult.setVisibility(View.GONE);
        // 重置计分
        left = 0;
        right = 0;
        tvPkBuleCount.setText(String.valueOf(left));
        tvPkPurpleCount.setText(String.valueOf(right));
        targetProgress = 50;
        temp = 0;
        flag_buff = 0;
        // The label is already hidden above; flag keeps its last value until the next qualifying
        // addBonus sets it to 3.
        if (countdownTask != null){
            SecondTickDispatcher.getInstance().removeListener(countdownTask);
        }
    }

    /**
     * Hides the small star and halo, then shows an emoji image for any result except "0". "1"
     * picks one emoji label, and every other value, null included, picks the other; EmojiManager
     * turns the label into a URL and a resource id for ImageLoader.
     */
    private void showEmoji(String emoji) {
        starSmall.setVisibility(View.GONE);
        starHalo.setVisibility(View.GONE);
        if (!"0".equals(emoji)) {
            String emotion;
            if ("1".equals(emoji)) {
                emotion = "[鼓掌]";
            } else {
                emotion = "[流泪]";
            }
            ivResult.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(getContext(), EmojiManager.getInstance().getEmojiUrl(emotion), ivResult, EmojiManager.getInstance().getSingleEmojiRes(emotion));
        }
    }

    /**
     * 收缩SeekBar
     * 大星星切换为小星星，SeekBar变矮
     */
    public void collapse() {
        // Shrinks the bar back to 14 dp; unlike expand, it starts no SVGA, because the small
        // star's animation began at construction.
        if (!this.expanded) return;
        this.expanded = false;

        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(seekBar.getLayoutParams().height, DensityUtil.dp2px(getContext(), 14));
        animator.setDuration(360).addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            layoutParams.height = value;
            seekBar.setLayoutParams(layoutParams);
            seekBar.requestLayout();
        });
        animator.start();

        starLarge.setVisibility(View.GONE);
        this.glowView.setVisibility(View.GONE);
        starSmall.setVisibility(View.VISIBLE);
        starHalo.setVisibility(View.VISIBLE);
        if (zoomListener != null) {
            zoomListener.onZoomChanged(false);
        }
    }

    /**
     * Applies the buffered left gain in one step, only when no progress animation is running.
     */
    public void flushPendingGain() {
        // With nothing buffered, any target recorded during an animation is applied at once. For
        // example, if addRightScore moved the target from 50 to 40 mid-animation, the bar jumps to
        // 40 here when that animation ends.
        if (temp == 0) {
            if (this.targetProgress != seekBar.getProgress()) {
                seekBar.setProgress(this.targetProgress);
            }
            return;
        }

        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            // 动画中不刷新，等下一次onAnimationEnd再拉取最新值
            return;
        }
        this.left += temp;
        this.tvPkBuleCount.setText(String.valueOf(this.left));
        // Marks this as a left-gain move, so setProgress runs it even at unchanged progress.
        this.progressAnimating = true;
        // 只有闲时才允许动画
        setProgress(getSeekProgress());
        // Cleared only after the animation starts; a gain buffered later waits for this
        // animation's end.
        temp = 0;
    }

    /**
     * Overwrites both scores and recomputes the target. When idle, it drops the buffered gain and
     * animates as a non-left move; while an animation runs, temp is kept, and flushPendingGain
     * will add it on top of this left.
     */
    public void setScores(int left, int right) {
        this.left = left;
        this.right = right;
        this.tvPkBuleCount.setText(String.valueOf(left));
        this.tvPkPurpleCount.setText(String.valueOf(right));
        this.targetProgress = getSeekProgress();
        // 动画未运行时才更新进度
        if (this.progressAnimator == null || !this.progressAnimator.isRunning()) {
            this.temp = 0;
            this.progressAnimating = false;
            setProgress(this.targetProgress);
        }
    }

    /**
     * Told true by expand and false by collapse, each only on an actual change of state.
     */
    public interface ZoomListener {
        void onZoomChanged(boolean isZoom);
    }

    private ZoomListener zoomListener;

    public void setZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }
}
