/*
 * Shows one combo gift banner: the sender's avatar and name, the receiver, the gift image and a
 * count drawn from digit images, with glow, shine and star effects for larger combos. Callers set
 * the gift with setModel or setmGift and then call playGiftAnimation. That call builds the
 * entrance animators, a count animator and the exit set animSet, then starts them. Repeat sends of
 * the same gift by the same sender wait in giftQueue; when a count animator ends, its listener
 * takes the queue head to keep counting, or else starts animSet. The exit set's end listener
 * resets showing, empties the queue and hides the banner.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleImageView;
import com.obdario.common.view.MaskImageView;
import com.obdario.audioroom.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.ThumbnailGiftConfig;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.utils.BounceAnimationHelper;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 连击礼物自定义容器view
 */
public class GiftFrameLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Shared by the avatar and gift image loads in setModel: RGB_565 bitmaps cached in memory and
     * on disc, with default_head_bg shown while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Receives click events from onClick: code 223 with the combo count and gift id, or code 100
     * with a ChatMessage naming the sender.
     */
    private ResultCallback   callback     = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 数字映射
     */
    private Map<Character, Integer> charResMap = new HashMap<>();
    /**
     * Start scale of the small-digit bounce; it goes to BounceAnimationHelper and to
     * showGiftCount's own animator, which shrinks it to 1.
     */
    private float                   scaleFrom  = 1.4f;

    /**
     * Repeating shine timer, started only for combos of 188 or more; the exit listener cancels it,
     * and so does the task itself once the banner stops showing.
     */
    private TimerTask timerTask;
    private Timer     timer;

    /**
     * The grandparent of this view when that is a RelativeLayout, found after the first layout
     * pass; showBigCount moves the big digits and stars into it, and playGiftAnimation returns
     * null while it is unset.
     */
    private RelativeLayout parentLayout;//容器连击menu布局
    private RelativeLayout bgLayout;
    private RelativeLayout containerLayout;


    /**
     * maskImage carries the shine sweep; glowImage pulses behind the gift.
     */
    private View           rareBgView;
    private MaskImageView  maskImage;
    private ImageView      glowImage;
    private ImageView      giftImage;

    CircleImageView avatarImage;
    TextView        senderText;
    TextView        receiverText;

    private RelativeLayout numBgLayout;
    /**
     * Holds the count as text and also serves as the target of timing-only animators that change
     * no property.
     */
    StrokeTextView         numText;
    private LinearLayout   bigDigitsLayout;
    private ImageView      leftStar;
    private ImageView      rightStar;


    private StrokeTextView tipText;
    /**
     * The small count built from digit images; it is package-visible so the listener classes can
     * show it.
     */
    LinearLayout           digitsLayout;

    private ImageView    tagIcon;
    private TextView     comboCountText;
    private View         ribbonView;

    /**
     * The exit sequence, rebuilt on each playGiftAnimation call; it starts only when a count chain
     * ends without a matching queued gift.
     */
    private AnimatorSet animSet;//连击menu动画set
    /**
     * The current count step. Every showGiftCount, showBigCount, showSmallCount and showCountStep
     * call replaces it with a new animator, so callers start it only after that call returns.
     */
    ValueAnimator countAnimator;
    /**
     * The combCount of the last playGiftAnimation call, sent with click code 223.
     */
    public int currentCount;
    /**
     * True from the start of the background slide-in until the exit set ends; while it is true,
     * the star loop and the shine timer keep running.
     */
    private boolean showing    = false;
    private boolean audioRoom  = false;
    /**
     * The width of bgLayout, measured before this view is attached, used as the slide distance in
     * pixels.
     */
    private int     slideTotal;
    /**
     * Bounds of the fade sweep; playGiftAnimation sets them before createFadeAnimator reads them,
     * and the shine timer reuses the same values.
     */
    private int     fadeStart;
    private int     fadeEnd;
    /**
     * When false, taps on the gift and the digits fall through to the sender-profile case in
     * onClick.
     */
    private boolean clickEnabled = false;

    /**
     * Screen positions of the big digits and the left star, captured on the first showBigCount
     * call and reused after that.
     */
    private int[] countLocation;
    private int[] iconLocation;

    /**
     * A gift's version is compared with this through DeviceUiUtils.compareVersion; a result of 0
     * or more selects the big-count and star presentation.
     */
    private static final String GIFT_ANIMATION_VERSION = "3.7.2";
    /**
     * Pending updates, consumed from the head by the count end listeners; only an entry with the
     * same gift id and sender as currentGift extends the running count.
     */
    List<LiveGift> giftQueue = new ArrayList<>();
    LiveGift currentGift;
    AnimatorSet flyAnimSet;
    /**
     * Holds the compareVersion result, or -1 when the gift has no version; branches test only
     * whether it is at least 0.
     */
    int versionOk = 0;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the image options and the digit map before initViews, then reads the live-room click
     * flag; setAudioRoom can replace that flag later.
     */
    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_head_bg)
                .showImageOnLoading(R.drawable.default_head_bg)
                .showImageOnFail(R.drawable.default_head_bg).cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        initCharMap();
        initViews();

        // Only the exact string "1" enables clicks; any other value, null included, leaves them
        // off.
        clickEnabled = "1".equals(ApplicationBase.getAfterBean().getClick_show_gift_live());
    }


    /**
     * 'x' maps to the prefix image placed before every count, and each of the ten digit characters
     * maps to its own image.
     */
    private void initCharMap() {
        charResMap.put('x', R.drawable.bigdigit_10);
        charResMap.put('0', R.drawable.bigdigit_0);
        charResMap.put('1', R.drawable.bigdigit_1);
        charResMap.put('2', R.drawable.bigdigit_2);
        charResMap.put('3', R.drawable.bigdigit_3);
        charResMap.put('4', R.drawable.bigdigit_4);
        charResMap.put('5', R.drawable.bigdigit_5);
        charResMap.put('6', R.drawable.bigdigit_6);
        charResMap.put('7', R.drawable.bigdigit_7);
        charResMap.put('8', R.drawable.bigdigit_8);
        charResMap.put('9', R.drawable.bigdigit_9);
    }

    /**
     * Returns 0 for any character without an image, for instance the '-' of a negative number;
     * setImageResource(0) then leaves that slot empty.
     */
    private Integer digitResId(char c) {
        Integer result = 0;
        try {
            result = charResMap.get(c);
        } catch (Exception e) {
        }

        return result != null ? result : 0;
    }

    /**
     * Inflates with attachToRoot false and adds the root afterwards, so all view lookups run on
     * the root before it joins this layout.
     */
    private void initViews() {
        View root = inflater.inflate(R.layout.gift_frame_layout, this, false);

        bgLayout = root.findViewById(R.id.bgLayout);
        bgLayout.setOnClickListener(this);
        rareBgView = root.findViewById(R.id.vw_rare_bg);
        containerLayout = root.findViewById(R.id.containerLayout);
        maskImage = root.findViewById(R.id.maskImage);
        glowImage = root.findViewById(R.id.glowImage);
        giftImage = root.findViewById(R.id.giftImage);
        giftImage.setOnClickListener(this);
        numText = (StrokeTextView) root.findViewById(R.id.numText);
        numText.setStrokeWidth(0);
        leftStar = root.findViewById(R.id.leftStar);
        rightStar = root.findViewById(R.id.rightStar);
        digitsLayout = root.findViewById(R.id.digitsLayout);
        digitsLayout.setOnClickListener(this);
        tagIcon = root.findViewById(R.id.iv_tag_icon);
        comboCountText = root.findViewById(R.id.tv_combo_count);
        ribbonView = root.findViewById(R.id.v_ribbon);
        bigDigitsLayout = root.findViewById(R.id.bigDigitsLayout);
        bigDigitsLayout.setOnClickListener(this);
        // A stroke width of 0 with a fully transparent stroke colour leaves both texts without a
        // visible outline.
        int color = Color.parseColor("#00000000");
        numText.setStrokeColor(color);
        tipText = root.findViewById(R.id.tipText);
        tipText.setStrokeWidth(0);
        tipText.setStrokeColor(color);

        avatarImage = root.findViewById(R.id.avatarImage);
        senderText = root.findViewById(R.id.senderText);
        receiverText = root.findViewById(R.id.receiverText);
        numBgLayout = root.findViewById(R.id.numBgLayout);

        // Measured here, before any layout pass, because the slide animators need a distance as
        // soon as playGiftAnimation runs.
        slideTotal = DeviceUiUtils.measureViewWidth(bgLayout);

        addView(root);

        // One-shot listener: it removes itself on the first layout pass, when the parent chain
        // exists, and records parentLayout; below API 16 only the older removal method exists.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if (getParent().getParent() instanceof RelativeLayout) {
                    parentLayout = (RelativeLayout) getParent().getParent();
                }
            }
        });
        float scale = ViewHelper.getInstance().getScale();
        // On scaled screens the gift image starts further left; with scale 1.5 the left margin
        // becomes −1.5 × 54 dp in pixels.
        if (scale > 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftImage.getLayoutParams();
            lp.leftMargin = (int) (-1 * scale * (DensityUtils.dpToPx(getContext(), 54)));
            giftImage.setLayoutParams(lp);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private void hideBigDigits() {
        bigDigitsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * INVISIBLE keeps each view's layout space, so the banner does not shift when the digits
     * reappear.
     */
    private void hideSmallDigits() {
        numText.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        digitsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 连击小数字
     */
    private void showGiftCount(int combCount, String giftCount, AnimatorSet animSet) {
        // giftCount is the running total, and the background tier follows it; for 2 to 9 sends the
        // digits start at total − combCount + 1.
        int leftStartNum = StringUtil2.parseIntOrZero(giftCount);
        setRelGiftBg(leftStartNum);
        numText.setText(giftCount + "");
        if (combCount > 1 && combCount < 10) {
            // With total 25 and combCount 3, counting starts at 23.
            leftStartNum = leftStartNum - combCount + 1;
            AppLogs.e("Tomas","leftStartNum--"+leftStartNum);
        }
        final int startNum = leftStartNum;
        // The digits drawn come from startNum, not giftCount; numText keeps the raw total.
        char[] digitsStr = String.valueOf(startNum).toCharArray();
        digitsLayout.removeAllViews();
        ImageView bigx;
        FrameLayout.LayoutParams layoutParams;
        // The prefix image is 19×17 dp; each digit is 23×31 dp, except '1', which is 14 dp wide.
        layoutParams = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 19f), DeviceUiUtils.dipToPx(context, 17f));
        bigx = new ImageView(context);
        bigx.setLayoutParams(layoutParams);
        bigx.setImageResource(digitResId('x'));
        digitsLayout.addView(bigx);
        digitsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < digitsStr.length; i++) {
            char c = digitsStr[i];
            FrameLayout.LayoutParams lp;
            if ('1' == c) {
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 14), DeviceUiUtils.dipToPx(context, 31));
            } else {
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 23), DeviceUiUtils.dipToPx(context, 31));
            }
            ImageView image = new ImageView(context);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(digitResId(c));
            digitsLayout.addView(image);
        }

        // Single sends and combos of 10 or more get one quick bounce from scaleFrom; 2 to 9 sends
        // step the number up instead.
        if (combCount <= 1 || combCount >= 10) {
            countAnimator = ValueAnimator.ofFloat(scaleFrom, 1);
            countAnimator.setTarget(digitsLayout);
            countAnimator.setDuration(20);
            countAnimator.setInterpolator(new BounceInterpolator());
            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    digitsLayout.setScaleX((Float) animation.getAnimatedValue());
                    digitsLayout.setScaleY((Float) animation.getAnimatedValue());
                    if (digitsLayout.getVisibility() != View.VISIBLE) {
                        digitsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            countAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // On end, a matching queued repeat continues the count. With giftNum above 1
                    // it switches to showBigCount from count − num + 1; otherwise it redraws with
                    // the queued total. Any other head is dropped, and pollNextGift then waits for
                    // more.
                    if (giftQueue.size() > 0) {
                        LiveGift model = giftQueue.get(0);
                        if (currentGift != null && !StringUtil2.isBlank(model.getGiftCount()) && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1 && currentGift.getId().equals(model.getId())
                                && currentGift.getGiftSenderId().equals(model.getGiftSenderId())) {
                            if (!StringUtil2.isBlank(model.getGiftCount()) && !StringUtil2.isBlank(model.getGiftNum()) && StringUtil2.parseIntOrZero(model.getGiftNum()) > 1) {
                                int num = StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) + 1;
                                showBigCount(StringUtil2.parseIntOrZero(model.getGiftCount()), StringUtil2.parseIntOrZero(model.getGiftCount()), num, animSet);
                                // showBigCount has just replaced countAnimator, so this starts the
                                // new step, not the one that finished.
                                countAnimator.start();
                                giftQueue.remove(0);
                            } else {
                                showGiftCount(combCount, model.getGiftCount(), animSet);
                                countAnimator.start();
                                giftQueue.remove(0);
                            }
                        } else {
                            giftQueue.remove(0);
                            pollNextGift();
                        }
                    } else {
                        pollNextGift();
                    }

                }
            });
        } else {
            // A flat 1-to-1 animator: it changes no scale and only spaces the steps 20 ms apart.
            countAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
            AppLogs.e("Tomas","ValueAnimator.ofFloat(1.8f, 1.0f);--");
            countAnimator.setTarget(digitsLayout);
            countAnimator.setDuration(20);
            countAnimator.setInterpolator(new AccelerateInterpolator());
            countAnimator.setInterpolator(new BounceInterpolator());
            countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (digitsLayout.getVisibility() != View.VISIBLE) {
                        digitsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            countAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (versionOk >= 0) {
                        // Steps against currentGift's count. With total 25 and combCount 3, the
                        // digits go 23, 24, 25; each call passes a giftCount one higher, so
                        // startNum rises by one. After 25, pollNextGift runs.
                        if (startNum < StringUtil2.parseIntOrZero(currentGift.getGiftCount())) {
                            int count = StringUtil2.parseIntOrZero(giftCount) + 1;
                            AppLogs.e("Tomas","giftCount--"+giftCount +"----count----"+count);

                            showGiftCount(combCount, String.valueOf(count), animSet);
                            countAnimator.start();
                        } else {
                            pollNextGift();
                        }
                    } else {
                        if (giftQueue.size() > 0) {
                            LiveGift model = giftQueue.get(0);
                        }
                    }
                }
            });
        }


    }
    /**
     * Draws giftCount in big digits and moves toward combCount. Values below it step quickly; the
     * final value pops from 3× to 1× over 1000 ms, then a hold plays before the exit set. sumCount
     * is only passed on to the next step.
     */
    private void showBigCount(int combCount, final int sumCount, final int giftCount, final AnimatorSet set) {
        final String giftCountString = giftCount + "";
        numText.setText(giftCountString);
        char[] digitsStr = giftCountString.toCharArray();
        bigDigitsLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context,19f), DeviceUiUtils.dipToPx(context,17f));
        ImageView cross = new ImageView(context);
        cross.setLayoutParams(layoutParams);
        cross.setImageResource(digitResId('x'));
        bigDigitsLayout.addView(cross);
        bigDigitsLayout.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < digitsStr.length; i++) {
            char c = digitsStr[i];
            FrameLayout.LayoutParams lp;
            if ('1' == c){
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 14), DeviceUiUtils.dipToPx(context, 31));
            } else {
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context,23), DeviceUiUtils.dipToPx(context, 31));
            }
            ImageView image = new ImageView(context);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(digitResId(c));
            bigDigitsLayout.addView(image);
        }
        // Positions are read once, while the views still sit in containerLayout; later calls find
        // them already moved into parentLayout.
        if (countLocation == null) {
            countLocation = new int[2];
            bigDigitsLayout.getLocationOnScreen(countLocation);
        }
        if (iconLocation == null) {
            iconLocation = new int[2];
            leftStar.getLocationOnScreen(iconLocation);
        }
        // Detaching the views from both possible parents first means addView never receives a view
        // that still has a parent, which would throw an exception.
        containerLayout.removeView(bigDigitsLayout);
        containerLayout.removeView(leftStar);
        containerLayout.removeView(rightStar);
        if (bigDigitsLayout.getParent() instanceof RelativeLayout) {
            parentLayout.removeView(bigDigitsLayout);
        }

        if (leftStar.getParent() instanceof RelativeLayout) {
            parentLayout.removeView(leftStar);
        }
        if (rightStar.getParent() instanceof RelativeLayout) {
            parentLayout.removeView(rightStar);
        }
        parentLayout.addView(bigDigitsLayout);
        parentLayout.addView(leftStar);
        parentLayout.addView(rightStar);

        int[] parentLocation = new int[2];
        // Screen positions become margins inside parentLayout: left is the raw screen x, and top
        // is the screen y minus the parent's screen y.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).getLocationOnScreen(parentLocation);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftStar.getLayoutParams();
        lp.leftMargin = iconLocation[0];
        lp.topMargin = iconLocation[1] - parentLocation[1];
        leftStar.setLayoutParams(lp);
        // Both stars share one LayoutParams object, so they always get identical margins.
        rightStar.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) bigDigitsLayout.getLayoutParams();
        lp2.leftMargin = countLocation[0];
        lp2.topMargin = countLocation[1] - parentLocation[1];
        bigDigitsLayout.setLayoutParams(lp2);

        // Step length is 20 ms while below combCount, or 10 ms when combCount is 3344 or more or
        // under 10; the branches differ only in that duration.
        if (giftCount < combCount) {



            if (combCount >= 10 && combCount < 100) {
                countAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
                countAnimator.setDuration(20);
            } else if (combCount >= 100 && combCount < 188) {
                countAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
                countAnimator.setDuration(20);
            } else if (combCount >= 188 && combCount < 1314) {
                countAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
                countAnimator.setDuration(20);
            } else if (combCount >= 1314 && combCount < 3344) {
                countAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
                countAnimator.setDuration(20);
            } else {
                countAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
                countAnimator.setDuration(10);
            }
        } else {
            // Final value: the scale bounces from 3 down to 1 over one second.
            countAnimator = ValueAnimator.ofFloat(3.0f, 1.0f);

            countAnimator.setDuration(1000);
        }
        countAnimator.setTarget(bigDigitsLayout);
        countAnimator.setInterpolator(new AccelerateInterpolator());
        countAnimator.setInterpolator(new BounceInterpolator());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bigDigitsLayout.setScaleX((Float) animation.getAnimatedValue());
                bigDigitsLayout.setScaleY((Float) animation.getAnimatedValue());
                if (bigDigitsLayout.getVisibility() != View.VISIBLE) {
                    bigDigitsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // For example, combCount 20 starting from giftCount 1 shows values 1 to 19 at 20
                // ms each, then 20 pops; combCount 188 starts at 188, so only the pop runs.
                if (giftCount < combCount) {
                    int count = giftCount + 1;
                    showBigCount(combCount, sumCount, count, set);
                    countAnimator.start();

                } else {
                    final ValueAnimator tailAnimator = ValueAnimator.ofFloat(1, 1);
                    tailAnimator.setTarget(numText);
                    // Holds the final number for 4000 ms above 520 sends, otherwise 1500 ms, then
                    // starts the exit set.
                    if (combCount > 520) {
                        tailAnimator.setDuration(4000);
                    } else {
                    tailAnimator.setDuration(1500);
                    }
                    tailAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            set.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                    tailAnimator.start();
                }
            }
        });

    }

    /**
     * Legacy display for a single send: it draws giftCount as given, with an empty slot for any
     * non-digit, and bounces it in through BounceAnimationHelper.
     */
    private void showSmallCount(final String giftCount, final AnimatorSet set) {
        numText.setText(giftCount + "");
        char[] digitsStr = String.valueOf(giftCount).toCharArray();
        digitsLayout.removeAllViews();
        ImageView bigx;
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 19f), DeviceUiUtils.dipToPx(context, 17f));
        bigx = new ImageView(context);
        bigx.setLayoutParams(layoutParams);
        bigx.setImageResource(digitResId('x'));
        digitsLayout.addView(bigx);
        digitsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < digitsStr.length; i++) {
            char c = digitsStr[i];
            FrameLayout.LayoutParams lp;
            if ('1' == c) {
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 14), DeviceUiUtils.dipToPx(context, 31));
            } else {
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 23), DeviceUiUtils.dipToPx(context, 31));
            }
            ImageView image = new ImageView(context);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(digitResId(c));
            digitsLayout.addView(image);
        }

        countAnimator = BounceAnimationHelper.createBounceScale(digitsLayout, scaleFrom);
        countAnimator.addListener(new AnimatorListenerAdapter() {

            // Holds the number for 1500 ms, then checks the queue once more. A matching repeat
            // restarts counting; anything else starts the exit set without removing the head,
            // which the exit listener clears.
            private void playEndAnimation() {
                ValueAnimator endAnim = ValueAnimator.ofFloat(1, 1);
                endAnim.setTarget(numText);
                endAnim.setDuration(1500);
                endAnim.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (giftQueue.size() > 0) {
                            LiveGift model = giftQueue.get(0);
                            if (currentGift != null && !StringUtil2.isBlank(model.getGiftCount()) && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1 && currentGift.getId().equals(model.getId())
                                    && currentGift.getGiftSenderId().equals(model.getGiftSenderId())) {
                                // A giftNum above 1 means several sends arrived at once, so
                                // counting steps from count − num + 1 (count 9 and num 4 give 6 to
                                // 9); a single send just redraws the new count.
                                if (!StringUtil2.isBlank(model.getGiftCount()) && !StringUtil2.isBlank(model.getGiftNum()) && StringUtil2.parseIntOrZero(model.getGiftNum()) > 1) {
                                    int num = StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) + 1;
                                    showCountStep(StringUtil2.parseIntOrZero(model.getGiftCount()), num, set);
                                    countAnimator.start();
                                    giftQueue.remove(0);
                                } else {
                                    showSmallCount(model.getGiftCount(), set);
                                    countAnimator.start();
                                    giftQueue.remove(0);
                                }


                            } else {
                                set.start();
                            }
                        } else {
                            set.start();
                        }

                    }
                });
                endAnim.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (giftQueue.size() > 0) {
                    LiveGift model = giftQueue.get(0);
                    if (currentGift != null && !StringUtil2.isBlank(model.getGiftCount()) && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1 && currentGift.getId().equals(model.getId())
                            && currentGift.getGiftSenderId().equals(model.getGiftSenderId())) {
                        if (!StringUtil2.isBlank(model.getGiftCount()) && !StringUtil2.isBlank(model.getGiftNum()) && StringUtil2.parseIntOrZero(model.getGiftNum()) > 1) {
                            int num = StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) + 1;
                            showCountStep(StringUtil2.parseIntOrZero(model.getGiftCount()), num, set);
                            countAnimator.start();
                            giftQueue.remove(0);
                        } else {
                            showSmallCount(model.getGiftCount(), set);
                            countAnimator.start();
                            giftQueue.remove(0);
                        }
                    } else {
                        // A head for another gift or sender is dropped before the hold.
                        giftQueue.remove(0);
                        playEndAnimation();
                    }
                } else {
                    playEndAnimation();
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Digits hidden by hideSmallDigits reappear as the bounce starts.
                if (digitsLayout.getVisibility() != View.VISIBLE) {
                    digitsLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Legacy display for several sends, package-visible for the listener classes. It draws
     * giftCount and attaches a GiftCountListener, which calls back here with giftCount + 1 until
     * sumCount is shown; callers start countAnimator afterwards.
     */
    final void showCountStep(final int sumCount, final int giftCount, final AnimatorSet animSet) {
        numText.setText(giftCount + "");
        char[] digitsStr = String.valueOf(giftCount).toCharArray();
        digitsLayout.removeAllViews();
        ImageView bigx;
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 19f), DeviceUiUtils.dipToPx(context, 17f));
        bigx = new ImageView(context);
        bigx.setLayoutParams(layoutParams);
        bigx.setImageResource(digitResId('x'));
        digitsLayout.addView(bigx);
        digitsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < digitsStr.length; i++) {
            char c = digitsStr[i];
            FrameLayout.LayoutParams lp;
            if ('1' == c){
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 14), DeviceUiUtils.dipToPx(context, 31));
            } else {
                lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context, 23), DeviceUiUtils.dipToPx(context, 31));
            }
            ImageView image = new ImageView(context);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(digitResId(c));
            digitsLayout.addView(image);
        }

        countAnimator = BounceAnimationHelper.createBounceScale(digitsLayout, scaleFrom);
        countAnimator.addListener(new GiftCountListener(this, giftCount, sumCount, animSet));

    }




    /**
     * Swaps the combo count text for the tag icon once the gift image has slid in.
     */
    private void showTagIcon() {
        comboCountText.setVisibility(View.INVISIBLE);
        tagIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Waits up to 2000 ms for a follow-up, checking the queue on every frame of a 1-to-100
     * animator that changes no view.
     */
    private void pollNextGift() {
        final ValueAnimator mTimeAnimator = ValueAnimator.ofFloat(1, 100);
        mTimeAnimator.setTarget(numText);
        mTimeAnimator.setDuration(2000);
        mTimeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values below 100 are in-between frames; the last frame reports the end value
                // 100, so the else branch runs once, as the timeout.
                if ((Float) animation.getAnimatedValue() < 100) {
                    if (giftQueue.size() > 0) {
                        // In an audio room only a matching head ends the wait early; other entries
                        // stay queued until the timeout.
                        if (audioRoom) {
                            LiveGift model = giftQueue.get(0);
                            if (currentGift != null && !StringUtil2.isBlank(model.getGiftCount()) && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1 && currentGift.getId().equals(model.getId())
                                    && currentGift.getGiftSenderId().equals(model.getGiftSenderId())) {
                                // Cancelling stops further frames, so neither this check nor the
                                // timeout branch runs again.
                                mTimeAnimator.cancel();
                                currentGift = model;

                                AppLogs.e("Tomas","gift.getGiftNum()--"+model.getGiftNum()+"--gift.getGiftCount()--"+model.getGiftCount());

                                showGiftCount(StringUtil2.parseIntOrZero(model.getGiftNum()), model.getGiftCount(), animSet);
                                countAnimator.start();
                                giftQueue.remove(0);
                            }
                        } else {
                            // Outside audio rooms any queued entry ends the wait: a matching one
                            // continues the count, and any other starts the exit set.
                            mTimeAnimator.cancel();
                            LiveGift model = giftQueue.get(0);
                            if (currentGift != null && !StringUtil2.isBlank(model.getGiftCount()) && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1 && currentGift.getId().equals(model.getId())
                                    && currentGift.getGiftSenderId().equals(model.getGiftSenderId())) {
                                currentGift = model;

                                AppLogs.e("Tomas","gift.getGiftNum()--"+model.getGiftNum()+"--gift.getGiftCount()--"+model.getGiftCount());

                                showGiftCount(StringUtil2.parseIntOrZero(model.getGiftNum()), model.getGiftCount(), animSet);
                                countAnimator.start();
                                giftQueue.remove(0);
                            } else {
                                animSet.start();
                            }
                        }
                    }
                } else {
                    // At the timeout a matching head continues the count, in big digits when it
                    // carries more than one send; otherwise the exit set starts.
                    if (giftQueue.size() > 0) {
                        LiveGift model = giftQueue.get(0);
                        if (currentGift != null && !StringUtil2.isBlank(model.getGiftCount()) && StringUtil2.parseIntOrZero(model.getGiftCount()) > 1 && currentGift.getId().equals(model.getId())
                                && currentGift.getGiftSenderId().equals(model.getGiftSenderId())) {
                            if (!StringUtil2.isBlank(model.getGiftCount()) && !StringUtil2.isBlank(model.getGiftNum()) && StringUtil2.parseIntOrZero(model.getGiftNum()) > 1) {
                                int num = StringUtil2.parseIntOrZero(model.getGiftCount()) - StringUtil2.parseIntOrZero(model.getGiftNum()) + 1;
                                showBigCount(StringUtil2.parseIntOrZero(model.getGiftCount()), StringUtil2.parseIntOrZero(model.getGiftCount()), num, animSet);
                                countAnimator.start();
                                giftQueue.remove(0);
                            } else {
                                showGiftCount(StringUtil2.parseIntOrZero(model.getGiftNum()), model.getGiftCount(), animSet);
                                countAnimator.start();
                                giftQueue.remove(0);
                            }
                        } else {
                            animSet.start();
                        }
                    } else {
                        animSet.start();
                    }
                }
            }
        });
        mTimeAnimator.start();
    }

    /**
     * Sweeps the mask's source offset from −slideTotal to slideTotal/2 in 500 ms, e.g. −600 to 300
     * for a 600 px banner, and shows maskImage when it starts.
     */
    @NonNull
    private ValueAnimator createSlideInAnimator() {
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(-slideTotal, slideTotal / 2);
        slideAnimator.setTarget(maskImage);
        slideAnimator.setDuration(500L);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                maskImage.setSourceTransX((Float) animation.getAnimatedValue());
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                maskImage.setVisibility(View.VISIBLE);
            }
        });
        return slideAnimator;
    }

    /**
     * Continues the sweep from fadeStart to fadeEnd in 800 ms while alpha falls linearly from 1 to
     * 0; fadeStart 300 and fadeEnd 390 give alpha 0.5 at 345. Both fields must be set first,
     * because their values are read when the animator is built.
     */
    @NonNull
    private ValueAnimator createFadeAnimator() {
        ValueAnimator fadeAimator = ValueAnimator.ofFloat(fadeStart, fadeEnd);
        fadeAimator.setTarget(maskImage);
        fadeAimator.setDuration(800L);
        fadeAimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                maskImage.setSourceTransX((Float) animation.getAnimatedValue());
                float alpha = (fadeEnd - (Float) animation.getAnimatedValue()) / (fadeEnd - fadeStart);
                maskImage.setAlpha(alpha);
            }
        });
        return fadeAimator;
    }

    /**
     * After 10 s, and every 10 s after that, replays the slide-in and fade shine while the banner
     * shows and the fragment is alive; otherwise the task cancels itself and the timer.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs off the main thread, so view work is posted back with
                // runOnUiThread; the cast requires the view's context to be an Activity.
                if (showing && ContentFragment.isFragmentAlive) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fade ends at alpha 0, so alpha is reset before each replay.
                            maskImage.setAlpha(1.0f);
                            if (flyAnimSet == null) {
                                flyAnimSet = new AnimatorSet();
                            }
                            flyAnimSet.play(createFadeAnimator()).after(createSlideInAnimator());
                            flyAnimSet.start();
                        }
                    });
                } else {
                    if (timer != null && timerTask != null) {
                        timerTask.cancel();
                        timer.cancel();
                    }
                }
            }
        };
        timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * Clears both backgrounds, then picks one tier. Counts up to 999 set numBgLayout, and from
     * 1000 up the wider rareBgView; e.g. 150 uses the 100_199 image and 2500 the 2000_4999 one.
     */
    private void setRelGiftBg(int count) {
        //noinspection ResourceType
        rareBgView.setBackgroundResource(0);
        //noinspection ResourceType
        numBgLayout.setBackgroundResource(0);
        if (count >= 1 && count <= 9) {
            numBgLayout.setBackgroundResource(R.drawable.tag_bg_gift_1_9);
        } else if (count <= 29) {
            numBgLayout.setBackgroundResource(R.drawable.icon_relgift_10_29);
        } else if (count <= 59) {
            numBgLayout.setBackgroundResource(R.drawable.icon_relgift_30_59);
        } else if (count <= 99) {
            numBgLayout.setBackgroundResource(R.drawable.icon_relgift_60_99);
        } else if (count <= 199) {
            numBgLayout.setBackgroundResource(R.drawable.icon_relgift_100_199);
        } else if (count <= 499) {
            numBgLayout.setBackgroundResource(R.drawable.icon_relgift_200_499);
        } else if (count <= 999) {
            numBgLayout.setBackgroundResource(R.drawable.icon_relgift_500_999);
        } else if (count <= 1999) {
            rareBgView.setBackgroundResource(R.drawable.bg_rel_gift_common_1000_1999);
        } else if (count <= 4999) {
            rareBgView.setBackgroundResource(R.drawable.bg_rel_gift_solid_2000_4999);
        } else {
            rareBgView.setBackgroundResource(R.drawable.bg_rel_gift_metal_5000_up);
        }
    }

    /**
     * 星星闪烁动画效果
     * @param star
     */
    private void starsAnim(final View star) {
        // Grows the star from 0 to full size over 1200 ms while it blinks, and restarts itself at
        // each end while showing is true, so the loop stops after the exit set.
        ValueAnimator starAnimator = ValueAnimator.ofFloat(0, 1);
        starAnimator.setTarget(star);
        starAnimator.setDuration(1200L);
        starAnimator.setInterpolator(new DecelerateInterpolator());
        starAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                star.setScaleX(value);
                star.setScaleY(value);
                // Above 0.9 the star fades out linearly, e.g. 0.95 gives alpha 0.5; below that,
                // bands 0.15 wide switch it fully on or off, starting on.
                if (value >= 0.9f) {
                    star.setAlpha((1 - (Float) animation.getAnimatedValue()) / 0.1f);
                } else if (value > 0 && value < 0.15f) {
                    star.setAlpha(1.0f);
                } else if (value >= 0.15 && value < 0.3) {
                    star.setAlpha(0.0f);

                } else if (value >= 0.3 && value < 0.45) {
                    star.setAlpha(1.0f);

                } else if (value >= 0.45 && value < 0.6) {
                    star.setAlpha(0.0f);

                } else if (value >= 0.6 && value < 0.75) {
                    star.setAlpha(1.0f);

                } else if (value >= 0.75 && value < 0.9) {
                    star.setAlpha(0.0f);
                }
            }
        });

        starAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                star.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (showing) {
                    starsAnim(star);
                }
            }
        });
        starAnimator.start();
    }

    /**
     * 从末尾逐字截断，直到字节长度不超过6个汉字的字节长度
     */
    public String truncateName(String name) {
        // Drops the last character until the name's byte length in the default charset is at most
        // six times that of one CJK character. With Android's UTF-8 that limit is 18 bytes, so a
        // 20-letter Latin name keeps 18 letters. Each removed character costs one recursive call,
        // and a null name throws.
        boolean isExceed = name.getBytes().length > "陌".getBytes().length * 6;
        if (isExceed) {

            name = name.substring(0, name.length() - 1);
            return truncateName(name);
        }
        return name;
    }

    /**
     * gift animator
     */
    public AnimatorSet playGiftAnimation(final int sumCount, final int combCount) {
        // Requires currentGift from setModel or setmGift, and returns null until the first layout
        // pass has found parentLayout. combCount is the number of sends in this combo and sumCount
        // the running total; the returned exit set also starts by itself when counting finishes.
        if (parentLayout == null) {
            return null;
        }
        // A gift with no version gets -1 and takes the legacy count path.
        if (!StringUtil2.isBlank(currentGift.getVersion())) {
            versionOk = DeviceUiUtils.compareVersion(currentGift.getVersion(), GIFT_ANIMATION_VERSION);
        }else {
            versionOk = -1;
        }

        currentCount = combCount;
        containerLayout.setVisibility(View.VISIBLE);
        // Newer gifts with 10 or more sends get a 48 dp banner with a ribbon and tiered art for
        // 10–187, 188–1313, 1314–3343 and 3344 up; the first tier has no mask, glow or star
        // images.
        if (combCount >= 10 && versionOk >= 0) {
            comboCountText.setText("x" + combCount);
            numBgLayout.setBackgroundResource(0);
            maskImage.setOriginal(null);
            if (combCount >= 10 && combCount <= 187) {
                bgLayout.setBackgroundResource(R.drawable.bg_gift_combinationtype_10);
                maskImage.setImageResource(0);
                glowImage.setImageResource(0);
                tagIcon.setImageResource(R.drawable.tips_lihuiliansong);
                leftStar.setImageResource(0);
                rightStar.setImageResource(0);
            } else if (combCount >= 188 && combCount <= 1313) {
                bgLayout.setBackgroundResource(R.drawable.bg_gift_combinationtype_188);
                maskImage.setImageResource(R.drawable.img_combinationtype_1314);
                glowImage.setImageResource(R.drawable.img_combinationtype_star1);
                leftStar.setImageResource(R.drawable.img_combinationtype_star_188);
                rightStar.setImageResource(R.drawable.img_combinationtype_star_188);
                tagIcon.setImageResource(R.drawable.tips_lihuiliansong);
            } else if (combCount >= 1314 && combCount <= 3343) {
                bgLayout.setBackgroundResource(R.drawable.bg_gift_combinationtype_1314);
                maskImage.setImageResource(R.drawable.img_combinationtype_3344);
                glowImage.setImageResource(R.drawable.img_combinationtype_star1);
                leftStar.setImageResource(R.drawable.img_combinationtype_star_1314);
                rightStar.setImageResource(R.drawable.img_combinationtype_star_1314);
                tagIcon.setImageResource(R.drawable.tips_lihuiliansong);
            } else if (combCount >= 3344) {
                bgLayout.setBackgroundResource(R.drawable.bg_gift_combinationtype_3344);
                maskImage.setImageResource(R.drawable.img_combinationtype_5201314);
                glowImage.setImageResource(R.drawable.img_combinationtype_star2);
                leftStar.setImageResource(R.drawable.img_combinationtype_star_3344);
                rightStar.setImageResource(R.drawable.img_combinationtype_star_3344);
                tagIcon.setImageResource(R.drawable.tips_lihuiliansong);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
            lp.height = DeviceUiUtils.dipToPx(context,48f);
            ribbonView.setVisibility(View.VISIBLE);
            bgLayout.setLayoutParams(lp);
            hideBigDigits();

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
            lp1.leftMargin = DeviceUiUtils.dipToPx(context,5);
            avatarImage.setLayoutParams(lp1);
        } else {
            // Every other case gets a 38 dp banner whose background tier follows sumCount, with no
            // stars, glow or tag.
            ribbonView.setVisibility(View.GONE);
            comboCountText.setVisibility(View.GONE);
            //noinspection ResourceType
            bgLayout.setBackgroundResource(0);
            setRelGiftBg(sumCount);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
            lp.height = DeviceUiUtils.dipToPx(context,38);
            bgLayout.setLayoutParams(lp);
            tagIcon.setVisibility(GONE);
            bigDigitsLayout.setVisibility(GONE);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
            lp1.leftMargin = DeviceUiUtils.dipToPx(context,3);
            avatarImage.setLayoutParams(lp1);
            leftStar.setImageResource(0);
            rightStar.setImageResource(0);
            glowImage.setImageResource(0);
        }


        // Resets star, mask, glow and digit state that a previous run may have left hidden, faded
        // or scaled.
        leftStar.setVisibility(View.GONE);
        leftStar.setAlpha(1.0f);
        leftStar.setScaleX(1.0f);
        leftStar.setScaleY(1.0f);

        rightStar.setVisibility(View.GONE);
        rightStar.setAlpha(1.0f);
        rightStar.setScaleX(1.0f);
        rightStar.setScaleY(1.0f);

        maskImage.setVisibility(View.GONE);
        maskImage.setAlpha(1.0f);

        glowImage.setAlpha(1.0f);
        glowImage.setVisibility(View.GONE);
        hideSmallDigits();
        giftImage.setVisibility(View.INVISIBLE);

        bigDigitsLayout.setAlpha(1.0f);

        ValueAnimator slideAnimator = createSlideInAnimator();

        // Set before createFadeAnimator, which reads them at construction. The fade picks up where
        // the slide-in stops, at slideTotal/2, and runs 30 dp further.
        fadeStart = slideTotal / 2;
        fadeEnd = slideTotal / 2 + DeviceUiUtils.dipToPx(context,30);
        ValueAnimator fadeAimator = createFadeAnimator();

        // Glow alpha rises from 0 at 0.7 to 1 at 1.0 and falls back to 0 at 1.3; 0.85 and 1.15
        // both give 0.5.
        ValueAnimator glowAimator = ValueAnimator.ofFloat(0.7f, 1.0f, 1.3f);
        glowAimator.setTarget(glowImage);
        glowAimator.setDuration(500L);
        glowAimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                glowImage.setScaleX((Float) animation.getAnimatedValue());
                glowImage.setScaleY((Float) animation.getAnimatedValue());
                float alpha = 1.0f;
                if ((Float) animation.getAnimatedValue() <= 1.0f) {
                    alpha = ((Float) animation.getAnimatedValue() - 0.7f) / 0.3f;
                } else {
                    alpha = (1.3f - (Float) animation.getAnimatedValue()) / 0.3f;
                }
                glowImage.setAlpha(alpha);
            }
        });
        glowAimator.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Newer gifts start the star loop on the left star from 188 sends; for 10–187 both
                // stars stay hidden.
                if (versionOk >= 0) {
                    if (combCount >= 188) {
                        starsAnim(leftStar);
                    } else if (combCount >= 10 && combCount <= 187) {
                        leftStar.setVisibility(INVISIBLE);
                        rightStar.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                glowImage.setVisibility(View.VISIBLE);

            }
        });

        // Slides the background in from the left in 400 ms; its start marks the banner as showing.
        ValueAnimator picHighLightAnimator = ValueAnimator.ofFloat(-slideTotal, 0);
        picHighLightAnimator.setTarget(bgLayout);
        picHighLightAnimator.setDuration(400L);
        picHighLightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                bgLayout.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        picHighLightAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
                setAlpha(1.0f);
                showing = true;
            }
        });

        // Exit step: moves the whole view 100 px up over 300 ms while alpha goes from 1 to 0 (−50
        // gives 0.5), then hides it.
        ValueAnimator numTosmallDigtsAnimator = ValueAnimator.ofFloat(0, -100);
        numTosmallDigtsAnimator.setTarget(this);
        numTosmallDigtsAnimator.setDuration(300L);
        numTosmallDigtsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((Float) animation.getAnimatedValue());
                setAlpha(((Float) animation.getAnimatedValue() + 100) / 100);

                bigDigitsLayout.setTranslationY((Float) animation.getAnimatedValue());
                bigDigitsLayout.setAlpha(((Float) animation.getAnimatedValue() + 100) / 100);
            }
        });
        numTosmallDigtsAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator paramAnonymousAnimator) {
                setVisibility(View.INVISIBLE);
            }
        });

        // A 20 ms move back to translation 0, so the next run starts in place;
        // BounceAnimationHelper combines the two animators into animSet.
        ValueAnimator smallDigtsToOriginalAnimator = ValueAnimator.ofFloat(100, 0);
        smallDigtsToOriginalAnimator.setTarget(this);
        smallDigtsToOriginalAnimator.setDuration(20);
        smallDigtsToOriginalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((Float) animation.getAnimatedValue());
                bigDigitsLayout.setTranslationY((Float) animation.getAnimatedValue());
            }
        });

        animSet = BounceAnimationHelper.playInSequence(numTosmallDigtsAnimator, smallDigtsToOriginalAnimator);



        ValueAnimator giftAimator = ValueAnimator.ofFloat(-slideTotal, 0);
        giftAimator.setTarget(giftImage);
        giftAimator.setDuration(400L);
        giftAimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                giftImage.setTranslationX((Float) animation.getAnimatedValue());

            }
        });
        giftAimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                giftImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
               // Once the gift image has slid in, it gets its thumbnail configuration. From 10
               // sends it then drifts 5 dp right over 2300 ms, and on newer gifts the tag icon
               // replaces the count text.
               ThumbnailGiftConfig cfg = ViewAnimations.findThumbnailConfig(
                        currentGift.getId());
                ViewAnimations.applyThumbnail(giftImage, currentGift.getId(),cfg);

                if (combCount >= 10) {
                    if (versionOk >= 0) {
                        showTagIcon();
                    }
                    ValueAnimator giftShakeAnimator = ValueAnimator.ofFloat(0, DeviceUiUtils.dipToPx(context,5));
                    giftShakeAnimator.setTarget(giftImage);
                    giftShakeAnimator.setDuration(2300);
                    giftShakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            giftImage.setTranslationX((Float) animation.getAnimatedValue());
                        }
                    });
                    giftShakeAnimator.start();
                }
            }
        });

        // Picks the count display, which also builds the countAnimator used by the set below.
        // Newer gifts with 10 or more sends use big digits from 1, or straight at combCount from
        // 188; newer gifts under 10 use showGiftCount. Legacy gifts step through showCountStep
        // (sumCount 30 with combCount 4 shows 27 to 30), and a single send uses showSmallCount.
        if (versionOk >= 0) {
            if (combCount >= 10) {
                int giftCount = 1;
                if (combCount >= 188) {
                    giftCount = combCount;
                }

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftImage.getLayoutParams();
                lp.leftMargin = (int) (DeviceUiUtils.dipToPx(context,-140) * ViewHelper.getInstance().getScale());
                giftImage.setLayoutParams(lp);
                showBigCount(combCount, sumCount, giftCount, animSet);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftImage.getLayoutParams();
                lp.leftMargin = (int) (DeviceUiUtils.dipToPx(context,-54) * ViewHelper.getInstance().getScale());
                giftImage.setLayoutParams(lp);
                showGiftCount(combCount, "" + sumCount, animSet);
            }
        } else if (combCount > 1) {
            showCountStep(sumCount, sumCount - combCount + 1, animSet);
        } else {
            showSmallCount(sumCount + "", animSet);
        }

        // From 188 sends, the mask sweep follows the background slide, and the glow and fade
        // follow the sweep. The gift always follows the background. The count waits for the glow,
        // which otherwise has no predecessor, starts with the set and runs 500 ms before the
        // count.
        AnimatorSet picHighLightAndShakeAnimatorSet = new AnimatorSet();
        if (combCount >= 10 && versionOk >= 0) {
            if (combCount >= 10 && combCount <= 187) {

            } else if (combCount >= 188 && combCount <= 1313) {
                picHighLightAndShakeAnimatorSet.play(slideAnimator).after(picHighLightAnimator);
                picHighLightAndShakeAnimatorSet.play(glowAimator).after(slideAnimator);
                picHighLightAndShakeAnimatorSet.play(fadeAimator).after(slideAnimator);
            } else if (combCount >= 1314 && combCount <= 3343) {
                picHighLightAndShakeAnimatorSet.play(slideAnimator).after(picHighLightAnimator);
                picHighLightAndShakeAnimatorSet.play(glowAimator).after(slideAnimator);
                picHighLightAndShakeAnimatorSet.play(fadeAimator).after(slideAnimator);
            } else if (combCount >= 3344) {
                picHighLightAndShakeAnimatorSet.play(slideAnimator).after(picHighLightAnimator);
                picHighLightAndShakeAnimatorSet.play(fadeAimator).after(slideAnimator);
                picHighLightAndShakeAnimatorSet.play(glowAimator).after(slideAnimator);
            }
        }
        picHighLightAndShakeAnimatorSet.play(giftAimator).after(picHighLightAnimator);
        picHighLightAndShakeAnimatorSet.play(countAnimator).after(glowAimator);
        picHighLightAndShakeAnimatorSet.start();

        // The shine timer starts for 188 sends or more, whatever the version.
        if (combCount >= 188) {
            startTimer();
        }
        // When the exit set ends, it stops the shine timer, clears showing so the star loop ends,
        // drops any gifts still queued and hides the container.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (timer != null && timerTask != null) {
                    timerTask.cancel();
                    timer.cancel();
                    timer = null;
                }
                showing = false;
                giftQueue.clear();
                containerLayout.setVisibility(View.INVISIBLE);
                giftImage.setTag(-1);
            }
        });

        return animSet;
    }

    public LiveGift getGift(){
        return currentGift;
    }
    /**
     * Returns the live queue itself; entries added here are picked up by the running banner's end
     * listeners.
     */
    public List<LiveGift> getGiftSendModelList(){
        return giftQueue;
    }

    /**
     * Always stores the gift, but with a blank count it returns before touching any text or image.
     */
    public void setModel(LiveGift gift) {
        currentGift = gift;
        if (StringUtil2.isBlank(gift.getGiftCount())) {
            return;
        }
        if (!TextUtils.isEmpty(gift.getGiftSender())) {
            String newSender = truncateName(gift.getGiftSender());
            // Appends an ellipsis only when truncateName actually shortened the name.
            senderText.setText((newSender.length() < gift.getGiftSender().length()) ? newSender + "..." : newSender);
        } else {
            senderText.setText("");
        }
        if (!TextUtils.isEmpty(gift.getGiftReceiver())) {
            String newReceiver = truncateName(gift.getGiftReceiver());
            // The prefix character gets one colour span and the rest of the text another.
            newReceiver = "送 " + (newReceiver.length() < gift.getGiftReceiver().length() ? newReceiver + "..." : newReceiver);
            SpannableStringBuilder style = new SpannableStringBuilder(newReceiver);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#B2ffffff")), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#fae389")), 1, newReceiver.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            receiverText.setText(style);
        } else {
            receiverText.setText("送 ");
        }

        AppLogs.e("Tomas_","model.getGiftSenderAvatar()="+gift.getGiftSenderAvatar());
        // A blank avatar is passed as an empty string, so the loader shows the default_head_bg
        // placeholder.
        ImageLoader.getInstance().displayImage(!StringUtil2.isBlank(gift.getGiftSenderAvatar()) ? gift.getGiftSenderAvatar() : "", avatarImage, imageOptions);
        ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, imageOptions);
    }

    /**
     * Replaces currentGift without updating any view.
     */
    public void setmGift(LiveGift gift) {
        currentGift = gift;
    }

    /**
     * 点击连击区域监听
     * @param v
     */
    @SuppressWarnings({"unchecked", "ResourceType"})
    @Override
    public void onClick(View v) {
        // Cases fall through when clicks are disabled, so taps on the gift and the digits then
        // open the sender's profile like a background tap.
        switch (v.getId()) {
            case R.id.giftImage:
                //点击打赏礼物送出按钮礼物送出礼物
                if (clickEnabled) {
                    // Code 223 reports the combo count and gift id; the break follows even when no
                    // callback is set.
                    if (callback != null && currentGift != null) {
                        callback.callback(223, String.valueOf(currentCount), currentGift.getId(), null);
                    }
                    break;
                }
                // 未开启点击时继续执行下面的分支
            case R.id.digitsLayout:
            case R.id.bigDigitsLayout:
                if (clickEnabled) {
                    // In an audio room, digit taps report only when the controller says the room
                    // is not of the audio-room type.
                    if (audioRoom) {
                        if (!LiveAudioRoomController.getInstance().isAudioRoomType()) {
                            if (callback != null && currentGift != null) {
                                callback.callback(223, String.valueOf(currentCount), currentGift.getId(), null);
                            }
                        }
                        break;
                    }
                    if (callback != null && currentGift != null) {
                        callback.callback(223, String.valueOf(currentCount), currentGift.getId(), null);
                    }
                    break;
                }
                // 未开启点击时继续执行下面的分支
            case R.id.bgLayout:
                //点击左侧头像个人信息详情页-----------------------
                if (callback != null) {
                    // Code 100 carries a ChatMessage whose sender is the gift sender; without a
                    // sender id nothing is sent.
                    if (currentGift != null && callback != null && !StringUtil2.isBlank(currentGift.getGiftSenderId())) {
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setFromUserid(currentGift.getGiftSenderId());
                        callback.callback(100, chatMessage, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switching to an audio room re-reads the click flag from the audio-room setting; passing
     * false keeps the current flag.
     */
    public void setAudioRoom(boolean audioRoom) {
        this.audioRoom = audioRoom;
        if (audioRoom) {
            clickEnabled = "1".equals(ApplicationBase.getAfterBean().getClick_show_gift_audio_room());
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

}
