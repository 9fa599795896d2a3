/*
 * Plays a timed, one-shot reveal sequence over an inflated layout: SVGA layers, four expanding
 * rings, a box icon pop-in, a name fade-in and a gift bounce, followed by a pulsing button that
 * can count down and click itself. setData is expected to run before startAnimations, because it
 * sets the gift's visibility, the hint text and the countdown handler that playGiftBounce and the
 * 1600 ms button step read. A config flag read once in initViews picks whether SVGA assets load
 * through the cache manager with fallback or play from network paths. Each animator-building
 * method first checks the released flag and whether the context is destroyed, and release clears
 * pending countdown ticks. A button click, manual or forced when the countdown runs out, reports
 * code 0 with a null payload to the ResultCallback.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.data.ChatBlindBoxGiftCmdBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGACallback;

/**
 * 盲盒动画视图
 */
public class BlindAnimationView extends FrameLayout {

    /**
     * SVGA layers: blindBoxSvg and raySvg play a single loop, starSvg is re-triggered by hand in
     * playStarLoop, and giftSvg also doubles as a plain image target in setData.
     */
    private RensaVioSVGAImageView blindBoxSvg;
    private RensaVioSVGAImageView starSvg;
    private RensaVioSVGAImageView raySvg;
    private RensaVioSVGAImageView buttonSvg;
    private RensaVioSVGAImageView giftSvg;
    private ViewGroup buttonContainer;
    private ImageView ringOne;
    private ImageView ringTwo;
    private ImageView ringFour;
    private ImageView boxIcon;
    private TextView nameText;
    private TextView countdownText;
    private ImageView ringThree;
    /**
     * May stay null; a button click then does nothing.
     */
    private ResultCallback callBack;
    /**
     * Countdown timer, created by setData only when the parsed seconds are positive and nulled by
     * release; tickCountdown treats null as released. It is separate from the local handlers in
     * startAnimations and playStarLoop.
     */
    private Handler handler;
    
    /**
     * The button pulse cycle; its end listener restarts it only while this field is non-null.
     */
    private AnimatorSet loopAnimator;
    /**
     * Chooses the cache-manager-with-fallback loading path when true, the network-path loading
     * otherwise.
     */
    private boolean newAnimationEnabled;
    /**
     * Label prefix taken from setData; the countdown appends the remaining seconds in parentheses.
     */
    private String hintText;
    /**
     * Seconds still to display; 0 or less means no countdown is run, and reaching 0 inside
     * tickCountdown forces the click.
     */
    private int countdownSeconds = 0;
    /**
     * Set by release and never reset in this class; every guarded animation method returns early
     * once it is true.
     */
    private boolean released;

    public BlindAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public BlindAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlindAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this view, which is why initViews can find the children with
        // findViewById right after.
        LayoutInflater.from(context).inflate(R.layout.layout_blind_box_animation, this);

        initViews();
    }

    private void initViews() {
        // True for any value other than exactly "0", including null, since equals on the literal
        // returns false for null.
        newAnimationEnabled = !"0".equals(ApplicationBase.getAfterBean().getBlind_box_animation_new());
        blindBoxSvg = findViewById(R.id.blindBoxSvg);
        starSvg = findViewById(R.id.starSvg);
        raySvg = findViewById(R.id.raySvg);
        ringOne = findViewById(R.id.ringOne);
        ringTwo = findViewById(R.id.ringTwo);
        boxIcon = findViewById(R.id.boxIcon);
        nameText = findViewById(R.id.nameText);
        buttonSvg = findViewById(R.id.buttonSvg);
        giftSvg = findViewById(R.id.giftSvg);
        buttonContainer = findViewById(R.id.buttonContainer);
        countdownText = findViewById(R.id.countdownText);
        ringThree = findViewById(R.id.ringThree);
        ringFour = findViewById(R.id.ringFour);

        // Rings and the button stay hidden until their own animation makes them visible.
        ringOne.setVisibility(GONE);
        ringTwo.setVisibility(GONE);
        ringThree.setVisibility(GONE);
        ringFour.setVisibility(GONE);
        buttonContainer.setVisibility(GONE);
        raySvg.setLoops(1);
        blindBoxSvg.setLoops(1);
        blindBoxSvg.setInterceptDetachedFromWindow(true);
        // 保持SVGA动画在视图移除时不被清理
        blindBoxSvg.setClearsAfterDetached(false);
        blindBoxSvg.setClearsAfterStop(false);
        starSvg.setInterceptDetachedFromWindow(true);
        raySvg.setInterceptDetachedFromWindow(true);
        buttonSvg.setInterceptDetachedFromWindow(true);

        // Also the target of performClick when the countdown reaches zero, so both paths report
        // through the same callback.
        buttonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.callback(0, null);
                }
            }
        });
    }

    /**
     * Timeline from the call: box and ray SVGA at 0 ms, ring two at once, star loop at 400, ring
     * two again plus ring one at 800, ring three at 920, ring four at 1080, gift bounce at 960,
     * box pop-in at 1600, button pulse and countdown at 1600, name fade-in at 1800.
     */
    public void startAnimations() {
        if (newAnimationEnabled) {
            SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "bbox", blindBoxSvg, null);
            SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "bbox_ray", raySvg, null);
        } else {
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), blindBoxSvg, "chat/bbox.svga");
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), raySvg, "chat/bbox_ray.svga");
        }

        playRingTwo();
        // A local handler on the calling thread's looper; release does not reach it, so the posted
        // steps rely on the released and destroyed-context checks inside the methods they call.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                playStarLoop();
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ring two plays a second time; its first run ends at 440 ms (fade delay 120 plus
                // 320), well before this.
                playRingTwo();
                playRingOne();
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playRingThree();
            }
        }, 920);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playRingFour();
            }
        }, 1080);

        // These three start immediately but carry their own start delays, so they land at 1600,
        // 1800 and 960 ms.
        playBoxIntro();

        fadeInName();

        playGiftBounce();

        // 延迟1600ms后显示按钮
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startButtonPulse();
                // The countdown starts only if setData parsed a positive value; otherwise the
                // label keeps the plain hint text.
                if (countdownSeconds > 0) {
                    tickCountdown();
                }
            }
        }, 1600);
    }

    /**
     * 倒计时逻辑
     */
    private void tickCountdown() {
        // Example with 3 seconds: the first tick shows "hint(3)" and leaves 2, the next ticks a
        // second apart show "(2)" then "(1)", and the fourth finds 0 and clicks, about three
        // seconds after the first label.
        if (countdownSeconds <= 0) {
            buttonContainer.performClick();
        } else {
            // 已释放时不再计时
            if (handler == null) {
                return;
            }
            // Drops any pending tick first so at most one message is queued and the count never
            // speeds up if this runs twice.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            String text = hintText + "(" + countdownSeconds + ")";
            countdownText.setText(text);
            // Decremented after display, so the label shows the value that was current when the
            // tick ran.
            --countdownSeconds;
        }
    }

    /**
     * 标记为已释放，清除倒计时消息并停止按钮循环动画
     */
    public void release() {
        // Once set, every guarded animation method returns early and the button loop's end
        // listener stops restarting it.
        released = true;
        if (handler != null) {
            // Clears every pending countdown message; nulling the field then makes tickCountdown
            // return at once if it is reached again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        loopAnimator = null;
    }

    /**
     * 外部接口 - 设置数据
     */
    public void setData(ChatBlindBoxGiftCmdBean cmd) {
        // A null bean leaves the views, hint text and countdown exactly as they were.
        if (cmd == null) {
            return;
        }

        // The bean's title value is loaded as the box icon image, with placeholder 0.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), cmd.getTitle(), boxIcon, 0);
        nameText.setText(cmd.getName());

        // Gift visibility set here is what playGiftBounce checks, so this must run before
        // startAnimations for the bounce to happen.
        if (StringUtils2.isNotEmpty(cmd.getImg())) {
            giftSvg.setVisibility(View.VISIBLE);
            // Case-sensitive suffix check: only URLs ending in lowercase ".svga" go to the SVGA
            // loader, anything else loads as an image.
            if (cmd.getImg().endsWith(".svga")) {
                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), cmd.getImg(), giftSvg);
            } else {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), cmd.getImg(), giftSvg, 0);
            }
        } else {
            giftSvg.setVisibility(View.GONE);
        }

        hintText = cmd.getText();
        // Shown without a count until the countdown's first tick rewrites it.
        countdownText.setText(hintText);

        // 有倒计时秒数时创建计时Handler
        countdownSeconds = StringUtil2.parseIntOrZero(cmd.getCountdown_sec());
        // Created once and reused by later calls; it is built on the main looper so ticks update
        // views on the UI thread.
        if (countdownSeconds > 0 && handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // Message 1 is the only message this handler sends, one per second.
                    if (msg.what == 1) {
                        tickCountdown();
                    }
                }
            };
        }
    }

    /**
     * 外部接口 - 设置回调
     */
    public void setCallBack(ResultCallback callback) {
        this.callBack = callback;
    }

    // ==================== Animation Methods ====================

    /**
     * Play box intro animation
     */
    private void playBoxIntro() {
        // Scale is zeroed before the 1600 ms start delay so the icon stays invisible until it pops
        // in.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }

        boxIcon.setScaleX(0.0f);
        boxIcon.setScaleY(0.0f);

        // Intro animation with keyframes
        ObjectAnimator intro = ObjectAnimator.ofPropertyValuesHolder(boxIcon,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.15f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.15f, 1.0f)
        );
        intro.setDuration(320);
        intro.setStartDelay(1600);
        intro.setInterpolator(new LinearInterpolator());
        // These keyframes replace the holders passed above: scale reaches 1.15 at 0.625 of 320 ms
        // (200 ms), then settles to 1 over the last 120 ms.
        intro.setValues(
                PropertyValuesHolder.ofKeyframe("scaleX",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.625f, 1.15f),  // 200/320
                        Keyframe.ofFloat(1.0f, 1f)
                ),
                PropertyValuesHolder.ofKeyframe("scaleY",
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(0.625f, 1.15f),
                        Keyframe.ofFloat(1.0f, 1f)
                )
        );
        intro.start();
    }

    /**
     * Start the long pulse animation for the button
     */
    private void startButtonPulse() {
        // Runs from the 1600 ms step; loads the button SVGA by the same flag rule as the other
        // layers.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }

        if (newAnimationEnabled) {
            SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "bbox_button", buttonSvg, null);
        } else {
            SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), buttonSvg, "chat/bbox_button.svga");
        }

        // Made visible and reset to full scale so every cycle starts from the same size.
        buttonContainer.setVisibility(View.VISIBLE);
        buttonContainer.setScaleX(1f);
        buttonContainer.setScaleY(1f);

        // Outer pulse cycle
        loopAnimator = new AnimatorSet();

        // Seg1: scaleDown (240ms)
        ObjectAnimator seg1 = ObjectAnimator.ofPropertyValuesHolder(buttonContainer,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f)
        );
        seg1.setDuration(240);
        seg1.setInterpolator(new LinearInterpolator());

        // Seg2: scaleUp (240ms)
        ObjectAnimator seg2 = ObjectAnimator.ofPropertyValuesHolder(buttonContainer,
                PropertyValuesHolder.ofFloat("scaleX", 0.85f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.85f, 1f)
        );
        seg2.setDuration(240);
        seg2.setInterpolator(new LinearInterpolator());

        // Seg3: scaleDown (240ms)
        ObjectAnimator seg3 = ObjectAnimator.ofPropertyValuesHolder(buttonContainer,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f)
        );
        seg3.setDuration(240);
        seg3.setInterpolator(new LinearInterpolator());

        // Seg4: scaleUp (280ms)
        ObjectAnimator seg4 = ObjectAnimator.ofPropertyValuesHolder(buttonContainer,
                PropertyValuesHolder.ofFloat("scaleX", 0.85f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.85f, 1f)
        );
        seg4.setDuration(280);
        seg4.setInterpolator(new LinearInterpolator());

        // Seg5: hold (1000ms)
        ObjectAnimator seg5 = ObjectAnimator.ofPropertyValuesHolder(buttonContainer,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1f)
        );
        // A no-change animator that only fills the one-second pause at full size before the next
        // cycle.
        seg5.setDuration(1000);

        loopAnimator.playSequentially(seg1, seg2, seg3, seg4, seg5);
        loopAnimator.setStartDelay(0);

        // AnimatorSet has no repeat count, so the loop restarts from its end listener until
        // release, a destroyed context or a null field stops it.
        loopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isContextDestroyed(getContext()) || released || loopAnimator == null) {
                    return;
                }
                // Loop
                loopAnimator.start();
            }
        });

        loopAnimator.start();
    }

    /**
     * Fade in the name text
     */
    private void fadeInName() {
        // Alpha is zeroed first so the name stays hidden through the 1800 ms delay, then fades in
        // over 120 ms.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }
        nameText.setAlpha(0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(nameText, "alpha", 0f, 1f);
        fadeIn.setDuration(120);
        fadeIn.setStartDelay(1800);
        fadeIn.start();
    }

    /**
     * Play gift bounce animation
     */
    private void playGiftBounce() {
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }

        // setData hides the gift when the bean has no image, and then no bounce is built.
        if (giftSvg.getVisibility() == View.GONE) {
            return;
        }
        // Distances are converted from dp so the travel looks the same across screen densities.
        float upDistance = DensityUtils.dp2px(getContext(), 163);
        float downDistance = DensityUtils.dp2px(getContext(), 69);

        giftSvg.setScaleX(0.0f);
        giftSvg.setScaleY(0.0f);

        // Phase 1: Pop out (scale from 0 to 0.9)
        ObjectAnimator scaleOut = ObjectAnimator.ofPropertyValuesHolder(giftSvg,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 0.9f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 0.9f)
        );
        scaleOut.setDuration(360);
        scaleOut.setInterpolator(new LinearInterpolator());

        // Phase 2: Scale overshoot (0.9 to 1.1)
        ObjectAnimator scaleBack = ObjectAnimator.ofPropertyValuesHolder(giftSvg,
                PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.1f)
        );
        scaleBack.setDuration(200);
        scaleBack.setInterpolator(new LinearInterpolator());

        // Translate animations using device-specific pixel values
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(giftSvg, "translationY", 0, -upDistance);
        moveUp.setDuration(360);
        moveUp.setInterpolator(new LinearInterpolator());

        // Ends 163 dp up and 69 dp back down, a net 94 dp above the start.
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(giftSvg, "translationY", -upDistance, -upDistance + downDistance);
        moveDown.setDuration(200);
        moveDown.setInterpolator(new LinearInterpolator());

        AnimatorSet scaleSet = new AnimatorSet();
        AnimatorSet firstPhase = new AnimatorSet();
        firstPhase.playSequentially(scaleOut, scaleBack);

        AnimatorSet moveSet = new AnimatorSet();
        moveSet.playSequentially(moveUp, moveDown);

        // Scale and move phases run together, each 360 + 200 = 560 ms, so the bounce spans 960 to
        // 1520 ms after start.
        scaleSet.playTogether(firstPhase, moveSet);
        scaleSet.setStartDelay(960);
        scaleSet.start();
    }

    /**
     * Play ring two animation
     */
    private void playRingTwo() {
        // Expands to 2.1 times in 320 ms while alpha drops from 0.7 to 0 between 120 and 440 ms;
        // the set ends at 440 ms and hides the ring.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }

        ringTwo.setScaleX(0f);
        ringTwo.setScaleY(0f);
        ringTwo.setAlpha(0.7f);
        ringTwo.setVisibility(View.VISIBLE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringTwo, "scaleX", 0f, 2.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringTwo, "scaleY", 0f, 2.1f);
        scaleX.setDuration(320);
        scaleY.setDuration(320);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(ringTwo, "alpha", 0.7f, 0f);
        alpha.setDuration(320);
        alpha.setStartDelay(120);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden at the end so a later call can replay it from zero scale.
                ringTwo.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Play ring one animation
     */
    private void playRingOne() {
        // Slower ring: reaches 2.0 times over 680 ms, fading from 0.7 to 0 between 120 and 800 ms,
        // then hidden.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }

        ringOne.setScaleX(0f);
        ringOne.setScaleY(0f);
        ringOne.setAlpha(0.7f);
        ringOne.setVisibility(View.VISIBLE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringOne, "scaleX", 0f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringOne, "scaleY", 0f, 2.0f);
        scaleX.setDuration(680);
        scaleY.setDuration(680);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(ringOne, "alpha", 0.7f, 0f);
        alpha.setDuration(680);
        alpha.setStartDelay(120);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ringOne.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Play ring three animation
     */
    private void playRingThree() {
        // Same timing as ring two: 2.1 times over 320 ms, fade from 120 to 440 ms, hidden at the
        // end.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }

        ringThree.setScaleX(0f);
        ringThree.setScaleY(0f);
        ringThree.setAlpha(0.7f);
        ringThree.setVisibility(View.VISIBLE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringThree, "scaleX", 0f, 2.1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringThree, "scaleY", 0f, 2.1f);
        scaleX.setDuration(320);
        scaleY.setDuration(320);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(ringThree, "alpha", 0.7f, 0f);
        alpha.setDuration(320);
        alpha.setStartDelay(120);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ringThree.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Play ring four animation
     */
    private void playRingFour() {
        // Same timing as ring one: 2.0 times over 680 ms, fade from 120 to 800 ms, hidden at the
        // end.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }

        ringFour.setScaleX(0f);
        ringFour.setScaleY(0f);
        ringFour.setAlpha(0.7f);
        ringFour.setVisibility(View.VISIBLE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringFour, "scaleX", 0f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringFour, "scaleY", 0f, 2.0f);
        scaleX.setDuration(680);
        scaleY.setDuration(680);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(ringFour, "alpha", 0.7f, 0f);
        alpha.setDuration(680);
        alpha.setStartDelay(120);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, alpha);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ringFour.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    /**
     * Play star animation with loop
     */
    private void playStarLoop() {
        // Repeats itself: each single play ends in onFinished, which waits 840 ms and calls this
        // again; the guard here ends the chain after release or a destroyed context.
        if (DeviceHelper.isContextDestroyed(getContext()) || released) {
            return;
        }
        // One loop per play, so onFinished fires after every pass and the 840 ms gap sits between
        // passes.
        starSvg.setLoops(1);
        if (newAnimationEnabled) {
            starSvg.setClearsAfterStop(false);
            starSvg.setCallback(new SVGACallback() {
                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    // A fresh handler on the thread that delivered onFinished; it is not tied to
                    // release, so only the guard above stops the chain.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playStarLoop();
                        }
                    }, 840);
                }
            });
            SvgaCacheManager.getInstance().loadSvgaWithFallback(getContext(), "bbox_star", starSvg, null);
        } else {
            // This path hands the same replay callback straight to the parse-and-play call instead
            // of setting it on the view.
            SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), starSvg, "chat/bbox_star.svga", new SVGACallback() {
                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playStarLoop();
                        }
                    }, 840);
                }
            });
        }

    }

}
