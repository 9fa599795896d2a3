/*
 * Shows a two-sided PK score bar whose split follows the left score's share of the total. Scores
 * arrive as full totals through updateScores or as local increments through addBonus and
 * addRightScore. Left increments can wait in pendingScore while a progress animation runs;
 * flushPendingScore applies them later. Every progress change of seekBar, animated or direct, goes
 * through its listener to mirrorSeekBar and updateProgressLayout. That method resizes the two bar
 * halves, moves the markers, scales the center animation and swaps SVGA clips when the stage
 * changes. Boost flags double incoming points, and the smoke icon runs a tagged intro, loop and
 * end sequence.
 */
package com.obdario.audioroom.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.ClientHeartbeat;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.NoSlipSeekBar;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 PK 礼物分值进度条。
 功能包括设置头像、加分更新分数与进度动画、翻倍与烟雾动画，以及重置等
 */
public class AudioRoomPkGiftSeekBar extends FrameLayout {
    /**
     * Driving bar: its change listener is the path through which every progress value reaches the
     * mirror bar and the layout.
     */
    private NoSlipSeekBar seekBar;
    /**
     * Only ever set from seekBar's listener (plus the initial 500), so it always shows the same
     * progress as seekBar.
     */
    private NoSlipSeekBar mirrorSeekBar;

    private TextView leftScoreText;
    private TextView rightScoreText;
    private TextView bonusText;

    private RensaVioSVGAImageView leftTuoweiAnim;
    private RensaVioSVGAImageView rightTuoweiAnim;
    private RensaVioSVGAImageView centerPkAnim;

    private View leftMarker;
    private View rightMarker;

    private ValueAnimator progressAnimator;

    private int leftScoreValue;
    private int rightScoreValue;
    // 等待加分
    private int pendingScore;
    /**
     * Amount currently shown in bonusText, already doubled if the red boost was active; set back
     * to 0 when the countdown hides the hint.
     */
    private int bonusValue;
    /**
     * Created on the first qualifying bonus and reused afterwards; it returns true once the
     * countdown has run out.
     */
    private ClientHeartbeat.Expirable bonusCallback;

    private ImageView leftAvatar;
    private ImageView rightAvatar;
    /**
     * Where the bar should end up. Updated while an animation is still running, and later applied
     * by flushPendingScore without animation.
     */
    private int targetProgress = 0;
    private boolean pkFinished = false;
    /**
     * Makes setProgress build an animator even when the target equals the current progress.
     */
    private boolean animateNext = false;
    /**
     * Number of extra heartbeat ticks the bonus hint stays visible; restored to 3 by every
     * qualifying bonus.
     */
    private int bonusCountdown = 3;
    /**
     * Center animation stage last loaded, 0 to 4; compared in updateProgressLayout so a clip is
     * only reloaded when the stage changes.
     */
    private int stageIndex;
    /**
     * Trailing animation stage last applied: 0 at the midpoint, 1 below it, 2 above it.
     */
    private int tuoweiStateIndex;
    /**
     * Set when an update would lower a score. That update is dropped, and the next one is then
     * accepted whatever its values.
     */
    private boolean skipNextUpdate;
    /**
     * The value 1 selects the inside clips for center stages 1 and 2.
     */
    private int pkType;
    /**
     * Center animation scale between progress 250 and 750; it grows linearly to 1.0 at the clamped
     * ends 120 and 880.
     */
    float baseScale = 0.8f;
    private ViewGroup leftBarContainer;
    private ViewGroup rightBarContainer;
    /**
     * 烟雾动画：tag 1 为开始，2 为循环，3 为结束，结束后隐藏。
     */
    private RensaVioSVGAImageView smokeIcon;
    private RensaVioSVGAImageView redBoostBar;
    /**
     * While true, addBonus doubles every amount it receives.
     */
    private boolean redBoostActive;
    private RensaVioSVGAImageView blueBoostBar;
    /**
     * While true, addRightScore doubles every amount it receives.
     */
    private boolean blueBoostActive;
    private SVGAParser svgaParser;

    //region init

    public AudioRoomPkGiftSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public AudioRoomPkGiftSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before bindViews looks up views, and svgaParser
     * must be set before setupDefaultAnimations loads the first clip.
     */
    public AudioRoomPkGiftSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_audioroom_pk_scores_area, this);
        // 初始化 SVGA 解析器
        SVGAParser.h.b().v(context);
        svgaParser = SVGAParser.h.b();
        bindViews();
        setupDefaultAnimations();
    }

    //endregion

    //region 构建

    private void bindViews() {
        seekBar = findViewById(R.id.clan_seekbar);
        leftScoreText = findViewById(R.id.left_score_tv);
        rightScoreText = findViewById(R.id.red_score_tv);
        leftTuoweiAnim = findViewById(R.id.left_tuowei_svgaimageview);
        centerPkAnim = findViewById(R.id.center_pk_svgaimageview);
        bonusText = findViewById(R.id.bonus_score_tv);
        leftTuoweiAnim.setInterceptDetachedFromWindow(true);
        rightTuoweiAnim = findViewById(R.id.right_tuowei_svgaimageview);
        rightTuoweiAnim.setInterceptDetachedFromWindow(true);
        centerPkAnim.setInterceptDetachedFromWindow(true);
        leftAvatar = findViewById(R.id.left_avatar_iv);
        rightAvatar = findViewById(R.id.right_avatar_iv);
        mirrorSeekBar = findViewById(R.id.mirror_clan_seekbar);
        leftMarker = findViewById(R.id.left_marker_v);
        rightMarker = findViewById(R.id.right_marker_v);

        smokeIcon = findViewById(R.id.smoke_icon_svgaimageview);
        // Smoke starts hidden; showSmoke uses that hidden state to decide whether to play the
        // intro clip.
        smokeIcon.setVisibility(GONE);
        smokeIcon.setClearsAfterStop(false);
        smokeIcon.setInterceptDetachedFromWindow(true);
        redBoostBar = findViewById(R.id.red_boost_svgaimageview);
        redBoostBar.setVisibility(GONE);
        redBoostBar.setClearsAfterStop(false);
        redBoostBar.setInterceptDetachedFromWindow(true);
        // Boost bars repeat their clip indefinitely, in the same way the -1 loops are used for the
        // center and trailing animations below.
        redBoostBar.setLoops(-1);
        leftBarContainer = findViewById(R.id.left_bar_container);
        blueBoostBar = findViewById(R.id.blue_boost_svgaimageview);
        blueBoostBar.setVisibility(GONE);
        blueBoostBar.setClearsAfterStop(false);
        blueBoostBar.setInterceptDetachedFromWindow(true);
        blueBoostBar.setLoops(-1);
        rightBarContainer = findViewById(R.id.right_bar_container);

        // Both bars start at 500, the value getSeekProgress returns when both scores are 0.
        seekBar.setProgress(500);
        mirrorSeekBar.setProgress(500);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every animator frame as well as direct setProgress calls, which keeps
                // the mirror bar, markers, bar widths and clips in step with seekBar.
                mirrorSeekBar.setProgress(progress);
                updateProgressLayout(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ViewHelper.getInstance().register(this);
    }

    private void setupDefaultAnimations() {
        // 背景动画默认播放
        centerPkAnim.setScaleX(baseScale);
        centerPkAnim.setScaleY(baseScale);
        // Matches the clip loaded just below, so the first layout pass at 500 does not load
        // pk_default a second time.
        stageIndex = 0;
        // 连续播放
        centerPkAnim.setLoops(-1);
        leftTuoweiAnim.setLoops(-1);
        rightTuoweiAnim.setLoops(-1);
        loadSvga("audioroom/pk/pk_default.svga", centerPkAnim);
        // Deferred because updateProgressLayout sizes everything from seekBar.getMeasuredWidth(),
        // which is 0 before the view has been measured.
        post(() -> {
            updateProgressLayout(500);
        });
    }


    private void loadSvga(String url, RensaVioSVGAImageView svgaImageView) {
        // Parsing completes asynchronously. On success the clip is wrapped in an SVGADrawable with
        // an empty dynamic entity and set on the given view; on error the view keeps whatever it
        // showed before.
        svgaParser.o(url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.t();
            }

            @Override
            public void onError() {

            }
        });
    }

    //endregion

    //region 进度设置

    private void setProgress(int progress) {
        // Animates seekBar from its current value to progress over 800 ms, one setProgress per
        // frame. It does not cancel an earlier animator, so callers in this class only call it
        // when none is running.
        if (seekBar.getProgress() != progress || animateNext) {
            targetProgress = progress;
            progressAnimator = ValueAnimator.ofInt(seekBar.getProgress(), progress);
            progressAnimator.setDuration(800);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    seekBar.setProgress(value);
                }
            });
            progressAnimator.start();
        }
    }

    /**
     * A bonus of at least 99 that exceeds the shown hint only updates the "+N" hint; any other
     * bonus is added to pendingScore. Example with red boost: 120 shows "+240"; a following 150 is
     * not above 240, so 300 is queued.
     */
    public void addBonus(int bonus) {
        // 不小于 99 且大于当前显示的加分时，显示加分提示
        if (bonus >= 99 && bonus > bonusValue) {
            int bonusScore;
            // 翻倍状态下
            if (redBoostActive) {
                bonusScore = bonus * 2;
            } else {
                bonusScore = bonus;
            }
            // The hint uses the doubled amount, but the comparison above uses the raw bonus
            // against that doubled value.
            bonusText.setVisibility(VISIBLE);
            bonusText.setText("+" + bonusScore);
            bonusValue = bonusScore;
            // 倒计时结束后隐藏加分提示
            if (bonusCallback == null) {
                bonusCallback = () -> {
                    // Counts down on each heartbeat tick. Starting from 3, the hint is hidden on
                    // the fourth tick, and returning true ends the countdown.
                    if (bonusCountdown == 0) {
                        if (bonusText != null) {
                            bonusText.setVisibility(GONE);
                        }
                        bonusValue = 0;
                        return true;
                    }
                    bonusCountdown--;
                    return false;
                };
            }
            // Each new qualifying bonus restarts the countdown, so the hint stays for the full
            // period after the latest one.
            bonusCountdown = 3;
            ClientHeartbeat.getInstance().addClient(bonusCallback);
        } else {
            int bonusScore;
            if (redBoostActive) {
                bonusScore = bonus * 2;
            } else {
                bonusScore = bonus;
            }
            pendingScore += bonusScore;
        }
        // Runs for both branches, so a queued amount is applied right away when no animation is
        // running.
        flushPendingScore();
    }

    /**
     * The right score text updates at once. While an animation runs, only targetProgress moves,
     * and flushPendingScore applies it later.
     */
    public void addRightScore(int score) {
        int newScore;
        if (blueBoostActive) {
            newScore = score * 2;
        } else {
            newScore = score;
        }
        rightScoreValue += newScore;
        rightScoreText.setText(String.valueOf(rightScoreValue));
        if (progressAnimator != null && progressAnimator.isRunning()) {
            targetProgress = getSeekProgress();
        } else {
            animateNext = false;
            setProgress(getSeekProgress());
        }
    }

    public void markPkFinished(String resultMessage) {
        // Only the first call after reset changes the flag.
        if (pkFinished) return;
        pkFinished = true;
    }

    /**
     * Maps the left share of the total to 0–1000 and clamps it to 120–880. Example: left 300,
     * right 100 gives 0.75 × 1000 = 750. Left 1, right 0 gives 1000, which is clamped to 880. Both
     * 0 give 500.
     */
    private int getSeekProgress() {
        int progress;
        if (leftScoreValue == 0 && rightScoreValue == 0) {
            progress = 500;
        } else {
            progress = (int) (leftScoreValue * 1.0f / (leftScoreValue + rightScoreValue) * 1000);
        }
        if (progress > 880) {
            progress = 880;
        } else if (progress < 120) {
            progress = 120;
        }
        return progress;
    }

    public void updateScores(int send, int got) {
        // Accepts the totals unless either of them went down. Example: showing 500/300, an update
        // of 480/300 is skipped once, and a repeated 480/300 is then applied.
        if (skipNextUpdate || !(send < leftScoreValue || got < rightScoreValue)) {
            skipNextUpdate = false;
            leftScoreValue = send;
            rightScoreValue = got;
            leftScoreText.setText(String.valueOf(send));
            rightScoreText.setText(String.valueOf(got));
            // Always recorded, even while an animation runs, so a later flushPendingScore can snap
            // to the new totals.
            targetProgress = getSeekProgress();
            if (progressAnimator == null || !progressAnimator.isRunning()) {
                // Queued local increments are discarded rather than added to the new totals.
                pendingScore = 0;
                animateNext = false;
                setProgress(targetProgress);
            }
        } else {
            skipNextUpdate = true;
        }
    }

    // region 设置布局

    public void updateProgressLayout(int progress) {
        // Each progress unit covers measured width / max pixels. Scale example: progress 185 gives
        // 1 − 65 × 0.2 / 130 = 0.9, and 880 gives 1.0.
        float progressWidth = seekBar.getMeasuredWidth();
        float unitWidth = progressWidth / Math.abs(seekBar.getMax());
        float scaleRate = baseScale;
        if (progress <= 250) {
            scaleRate = 1.0f - (progress - 120.0f) * (1.0f - scaleRate) / 130.0f;
        } else if (progress > 750) {
            scaleRate = scaleRate + (progress - 750.0f) * (1.0f - scaleRate) / 130.0f;
        }
        centerPkAnim.setScaleY(scaleRate);
        centerPkAnim.setScaleX(scaleRate);

        MarginLayoutParams leftLayoutParams = (MarginLayoutParams) leftMarker.getLayoutParams();
        MarginLayoutParams rightLayoutParams = (MarginLayoutParams) rightMarker.getLayoutParams();
        // The divider sits at the progress position and is then shifted toward the center by 40dp
        // × scale / 4 − 5dp. At scale 1.0 that is 5dp; at 0.8 it is 3dp, before int truncation.
        float leftMargin = (unitWidth * progress);
        // 按中间动画的缩放修正分界位置
        if (progress > 500) {
            leftMargin -= (float) ((int) (DensityUtils.dpToPxInt(getContext(), 40) * scaleRate / 4.0f) - DensityUtils.dpToPxInt(getContext(), 5));
        } else if (progress < 500) {
            leftMargin += (float) ((int) (DensityUtils.dpToPxInt(getContext(), 40) * scaleRate / 4.0f) - DensityUtils.dpToPxInt(getContext(), 5));
        }
        int margin = (int) leftMargin;

        // Both markers share one margin, so they stay on the same divider line.
        leftLayoutParams.leftMargin = margin;
        rightLayoutParams.leftMargin = margin;
        leftMarker.setLayoutParams(leftLayoutParams);
        rightMarker.setLayoutParams(rightLayoutParams);
        ViewGroup.LayoutParams leftBarParam = leftBarContainer.getLayoutParams();
        leftBarParam.width = margin;
        leftBarContainer.setLayoutParams(leftBarParam);
        ViewGroup.LayoutParams rightBarParam = rightBarContainer.getLayoutParams();
        // The right half takes the remaining width, computed from the unrounded margin.
        rightBarParam.width = (int) (progressWidth - leftMargin);
        rightBarContainer.setLayoutParams(rightBarParam);

        int index = -1;
        int tuoweiIndex = -1;
        // Stages: 0 at exactly 500, 1 at or below 250, 2 for 251–499, 3 for 501–750, 4 above 750.
        // Every progress value falls into one of these branches.
        if (progress > 750) {
            index = 4;
            tuoweiIndex = 2;
        } else if (progress > 500) {
            index = 3;
            tuoweiIndex = 2;
        } else if (progress < 500) {
            index = 2;
            tuoweiIndex = 1;
            if (progress <= 250) {
                index = 1;
            }
        } else if (progress == 500) {
            index = 0;
            tuoweiIndex = 0;
        }
        // The listener calls this method on every frame, so a clip is only parsed again when the
        // stage actually changes.
        if (index != stageIndex) {
            if (index == 0) {
                loadSvga("audioroom/pk/pk_default.svga", centerPkAnim);
            } else if (index == 1) {
                if (pkType == 1) {
                    // 内部 pk
                    loadSvga("audioroom/pk/pk_inside_to2.svga", centerPkAnim);
                } else {
                    loadSvga("audioroom/pk/pk_to2.svga", centerPkAnim);
                }
            } else if (index == 2) {
                if (pkType == 1) {
                    // 内部 pk
                    loadSvga("audioroom/pk/pk_inside_to1.svga", centerPkAnim);
                } else {
                    loadSvga("audioroom/pk/pk_to1.svga", centerPkAnim);
                }
            } else if (index == 3) {
                loadSvga("audioroom/pk/pk_me1.svga", centerPkAnim);
            } else {
                loadSvga("audioroom/pk/pk_me2.svga", centerPkAnim);
            }
        }
        if (tuoweiIndex != tuoweiStateIndex) {
            // 拖尾动画
            if (progress > 500) {
                leftTuoweiAnim.setVisibility(VISIBLE);
                rightTuoweiAnim.setVisibility(GONE);
                loadSvga("audioroom/pk/pk_tuowei2.svga", leftTuoweiAnim);
            } else if (progress == 500) {
                leftTuoweiAnim.setVisibility(GONE);
                rightTuoweiAnim.setVisibility(GONE);
            } else {
                leftTuoweiAnim.setVisibility(GONE);
                rightTuoweiAnim.setVisibility(VISIBLE);
                loadSvga("audioroom/pk/pk_tuowei4.svga", rightTuoweiAnim);
            }
        }
        tuoweiStateIndex = tuoweiIndex;
        stageIndex = index;
    }
    // endregion

    //endregion

    //region 更新

    public void reset() {
        // Cancelled first so that its remaining frames cannot overwrite the 500 set below. The
        // setProgress(500) call then runs the listener, which returns the layout to stage 0.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = null;
        // Boost flags, smoke state, pkType and skipNextUpdate are not touched here.
        pkFinished = false;
        targetProgress = 500;
        seekBar.setProgress(500);
        bonusText.setVisibility(GONE);
        leftScoreValue = 0;
        rightScoreValue = 0;
        leftScoreText.setText(String.valueOf(leftScoreValue));
        rightScoreText.setText(String.valueOf(rightScoreValue));
        pendingScore = 0;
        bonusValue = 0;
        // The callback object is kept so that the next qualifying bonus can register it again.
        if (bonusCallback != null) {
            ClientHeartbeat.getInstance().removeClient(bonusCallback);
        }
    }

    public void flushPendingScore() {
        // With nothing queued, the bar jumps to the target recorded while an earlier animation
        // ran, with no animation of its own.
        if (pendingScore == 0) {
            if (targetProgress != seekBar.getProgress()) {
                seekBar.setProgress(targetProgress);
            }
        } else if (progressAnimator == null || !progressAnimator.isRunning()) {
            leftScoreValue = leftScoreValue + pendingScore;
            leftScoreText.setText(String.valueOf(leftScoreValue));
            // Forces an 800 ms animator even when the clamped target equals the current progress
            // (for example, both at 880). Bonuses that arrive meanwhile keep queuing instead of
            // being applied one by one.
            animateNext = true;
            setProgress(getSeekProgress());
            pendingScore = 0;
        }
    }

    public void setPkType(int pkType) {
        // Only read when the center stage next changes; the clip already playing is not reloaded.
        this.pkType = pkType;
    }

    /**
     * Acts only while the smoke is visible and not already ending. It plays clip 3 once with tag
     * 3, then hides the icon when that clip finishes.
     */
    public void playSmokeEnd() {
        if (smokeIcon.getVisibility() != View.VISIBLE) {
            return;
        }
        if (smokeIcon.getTag() instanceof Integer && (Integer) smokeIcon.getTag() == 3) {
            return;
        }
        smokeIcon.setTag(3);

        smokeIcon.setLoops(1);
        SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), smokeIcon, "audioroom/yanwu_icon_3.svga", new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                smokeIcon.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    public void showSmoke(boolean doubled) {
        // Hidden and doubled: the intro clip plays once with tag 1, and when it finishes the
        // looping clip starts with tag 2.
        if (smokeIcon.getVisibility() != View.VISIBLE && doubled) {
            smokeIcon.setTag(1);
            smokeIcon.setLoops(1);
            smokeIcon.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), smokeIcon, "audioroom/yanwu_icon_1.svga", new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    smokeIcon.setLoops(-1);
                    smokeIcon.setCallback((SVGACallback) null);
                    smokeIcon.setTag(2);
                    SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), smokeIcon, "audioroom/yanwu_icon_2.svga");
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        } else {
            // Any other case makes the icon visible. If the intro or loop is already running (tag
            // 1 or 2), it is left alone; otherwise, with tag 3 or no tag, the loop starts
            // directly.
            if (smokeIcon.getVisibility() != View.VISIBLE) {
                smokeIcon.setVisibility(View.VISIBLE);
            }
            if (smokeIcon.getTag() instanceof Integer) {
                int tag = (int) smokeIcon.getTag();
                if (tag == 2 || tag == 1) {
                    return;
                }
            }
            smokeIcon.setCallback((SVGACallback) null);
            smokeIcon.setTag(2);
            smokeIcon.setLoops(-1);
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), smokeIcon, "audioroom/yanwu_icon_2.svga");
        }
    }

    public void showRedBoost() {
        // The flag is set before the visibility check, so doubling applies even when the bar is
        // already showing.
        redBoostActive = true;
        if (redBoostBar.getVisibility() != View.VISIBLE) {
            redBoostBar.setVisibility(VISIBLE);
            // The bar fades from alpha 0 to 1 over 480 ms while its clip loads; a failed load
            // hides the bar but leaves the flag set.
            redBoostBar.setAlpha(0);
            SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "jiabeika_bar_red", redBoostBar, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    redBoostBar.setVisibility(GONE);
                }
            });
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(redBoostBar, "alpha", 0, 1);
            //设置动画长度
            objectAnimator.setDuration(480);
            objectAnimator.start();
        }
    }

    public void disableRedBoost() {
        // Only affects later addBonus calls; points already added stay as they are.
        redBoostActive = false;
        redBoostBar.setVisibility(GONE);
    }

    public void showBlueBoost() {
        // Works like showRedBoost, but for the right side; the flag affects addRightScore.
        blueBoostActive = true;
        if (blueBoostBar.getVisibility() != View.VISIBLE) {
            blueBoostBar.setVisibility(VISIBLE);
            blueBoostBar.setAlpha(0);
            SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "jiabeika_bar_blue", blueBoostBar, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    blueBoostBar.setVisibility(GONE);
                }
            });
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(blueBoostBar, "alpha", 0, 1);
            //设置动画长度
            objectAnimator.setDuration(480);
            objectAnimator.start();
        }
    }

    public void disableBlueBoost() {
        // Only affects later addRightScore calls.
        blueBoostActive = false;
        blueBoostBar.setVisibility(GONE);
    }

    public void loadAvatars(String leftAvatarUrl, String rightAvatarUrl) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), leftAvatarUrl, leftAvatar, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), rightAvatarUrl, rightAvatar, 0);
    }

    //endregion



}
