/*
 * Shows an animated banner when a chat room member enters. It picks between a plain sliding name
 * banner and a vehicle animation, whose sprite sheet and config.json sit under
 * AppStorage.giftSrcCarsPath in a folder named "anim_car_" plus the vehicle id. The constructor
 * inflates the layout with every animated part hidden. Callers set the bottom margin, audio-room
 * flag, enter index and click callback, then call setModel, which fills texts and badges and
 * parses config.json into carConfig. playEnterAnimation then builds and starts an AnimatorSet from
 * chatMember and carConfig, so setModel must come first. isAnimating is true between the set's
 * start and end callbacks, and taps on the avatar or nickname report the member to the callback.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.parser.ResponseParser;
import com.obdario.live.entity.CarConfig;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.RegionTileLoader;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 进入直播间动画
 */
public class EnterFrameLayout extends FrameLayout implements View.OnClickListener {

    
    /**
     * Set by playEnterAnimation from the vehicle gift type and read later by the disappearLayout
     * listener to choose whether carContainer or carLayout slides left.
     */
    private boolean isLuxury;
    /**
     * Avatar loading options: RGB_565 bitmaps, memory and disc cache, and default_pic shown while
     * loading, on failure and for an empty URI.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Created on the first vehicle setModel call and reused for every later config.json parse.
     */
    private Gson gson;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Assigned only in setModel's vehicle branch when config.json parses; it is never cleared, and
     * playEnterAnimation falls back to the plain banner while it is null.
     */
    private CarConfig carConfig;
    /**
     * Pixel offset from the bottom; playEnterAnimation adds 20dp to it for the banner and car
     * layout, so it must be set before that call.
     */
    private int marginBottom = 0;
    /**
     * Written only by the AnimatorSet listener in playEnterAnimation: true from onAnimationStart
     * until onAnimationEnd.
     */
    private boolean isAnimating = false;
    private ChatRoomMember chatMember;
    /**
     * Read only inside setModel, so it must be set before setModel for the audio-room subtitle to
     * appear.
     */
    private boolean isAudioRoom = false;

    /**
     * Any nonzero value makes playEnterAnimation use the plain banner even when vehicle files
     * exist; only setEnterIndex(1) changes it.
     */
    private int enterIndex = 0;
    /**
     * Receives code 100 with a ChatMessage when the avatar or nickname is tapped; a null callback
     * makes taps do nothing.
     */
    ResultCallback callback;
    /**
     * These four defaults are replaced in the vehicle branch of playEnterAnimation by carConfig
     * values in seconds times 1000, e.g. 0.5 becomes 500ms.
     */
    private int enterDuration = 500;//0.5s 进入动画时间
    private int stopDuration = 2500;//2.5s 停留动画时间
    private int outDuration = 500;//0.5s 退出动画时间
    /**
     * Divided by the sprite frame count to get the per-frame delay of the luxury frame animation.
     */
    private int animDuration = 3500;//3.5s 总时间  帧动画时间

    /** 没有按座驾动画显示布局*/
    private RelativeLayout entryLayout;
    private LinearLayout bgLayout;
    private TextView titleText;//标题
    private TextView subtitleText;//副标题
    private ImageView wealthIcon;//财富icon
    private ImageView badgeLeft;//左边徽章图标
    private ImageView badgeRight, avatarView;//右边徽章图标
    private ImageView bgIcon;//后背景
    private ImageView slideIcon;//滑动背景图标
    /**
     * carLayout holds the vehicle banner; carContainer inside it is slid on its own by
     * carContainerIn and the disappear animators.
     */
    private RelativeLayout carLayout, carContainer;//整个动画区域
    /**
     * Frame animation target used for non-luxury vehicles; its frames start from
     * appearAnimatorCar.
     */
    private ImageView carImage;//帧动画图像
    /**
     * Frame animation target used for luxury vehicles; it is sized from one sprite frame and moved
     * along the enter, stay and exit path.
     */
    private ImageView carAnimImage;//帧动画图像


    private ImageView wealthBadge, goldBadge, badgeIcon, vipBadge;//财富 和 徽章Icon
    /**
     * Maps a "wealth" property string to an icon URL, used by both branches of setModel.
     */
    private WealthGrade wealthGrade;
    private TextView nicknameText, carText;

    /**
     * Inflates without attaching so ViewHelper can adapt the tree first, then adds it once at the
     * end; every field found here is used by setModel and playEnterAnimation, so this runs in the
     * constructor.
     */
    private void initViews() {
        View view = inflater.inflate(R.layout.appbase_enter_frame_layout, EnterFrameLayout.this, false);
        entryLayout = view.findViewById(R.id.entryLayout);
        entryLayout.setVisibility(GONE);
        bgLayout = view.findViewById(R.id.bgLayout);
        titleText = view.findViewById(R.id.titleText);
        subtitleText = view.findViewById(R.id.subtitleText);
        wealthIcon = view.findViewById(R.id.wealthIcon);
        badgeLeft = view.findViewById(R.id.badgeLeft);
        badgeRight = view.findViewById(R.id.badgeRight);
        bgIcon = view.findViewById(R.id.bgIcon);
        slideIcon = view.findViewById(R.id.slideIcon);
        carLayout = view.findViewById(R.id.car_layout);
        carContainer = view.findViewById(R.id.car_container);
        carImage = view.findViewById(R.id.iv_car);
        carAnimImage = view.findViewById(R.id.iv_car_anim);

        carLayout.setVisibility(GONE);
        // INVISIBLE rather than VISIBLE matters: the frame animation start code runs only while
        // the image is not VISIBLE, and the start callback makes it VISIBLE, so one run starts
        // each sprite animation once.
        carImage.setVisibility(INVISIBLE);
        carAnimImage.setVisibility(INVISIBLE);

        avatarView = view.findViewById(R.id.avatarImg);
        avatarView.setOnClickListener(this);
        wealthBadge = view.findViewById(R.id.wealthBadge);
        goldBadge = view.findViewById(R.id.goldBadge);
        badgeIcon = view.findViewById(R.id.badgeIcon);
        vipBadge = view.findViewById(R.id.vipBadge);
        nicknameText = view.findViewById(R.id.nicknameText);
        nicknameText.setOnClickListener(this);
        carText = view.findViewById(R.id.carText);
        ViewHelper.getInstance().adaptView(view);
        addView(view);
    }

    /**
     * 动画是否在播放
     */
    public boolean isAnimating(){
        return isAnimating;
    }

    /**
     * Builds, starts and returns one AnimatorSet: the plain banner slide when the vehicle assets
     * or config are unusable or an enter index is set, otherwise the vehicle sequence (luxury or
     * normal). Durations and margins are taken from fields at call time.
     */
    public AnimatorSet playEnterAnimation(){
        AnimatorSet animatorSet = new AnimatorSet();
        // Conditions are checked left to right, so vehicle is null-checked before its id is read
        // and carConfig before getImageName is called; the sprite file named by carConfig must
        // also exist for the vehicle path.
        if(chatMember.userExt.vehicle == null || StringUtil2.isBlank(chatMember.userExt.vehicle.getId())
                || !new File(AppStorage.giftSrcCarsPath+"anim_car_"+chatMember.userExt.vehicle.getId()+"/config.json").exists()
                || carConfig == null || !new File(AppStorage.giftSrcCarsPath+"anim_car_"+chatMember.userExt.vehicle.getId()+"/"+carConfig.getImageName()).exists() || enterIndex != 0) {
            entryLayout.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) entryLayout.getLayoutParams();
            // Raises the banner 20dp above marginBottom; the params are written back so the change
            // takes effect.
            carLayoutParams.bottomMargin = marginBottom+ DeviceUiUtils.dipToPx(context, 20f);
            entryLayout.setLayoutParams(carLayoutParams);

            // Widths are measured up front because the slide distances below depend on them before
            // the view has been laid out.
            int layoutWidth = DeviceUiUtils.measureViewWidth(entryLayout);
            int ivWidth = DeviceUiUtils.measureViewWidth(slideIcon);

            // Timeline: slideIn moves the banner from the right screen edge to x=100 in 250ms;
            // slideIns then creeps it from 98 to 50 for 1500ms while slideIcon sweeps across it;
            // slideOut then moves it fully off the left edge in 250ms, 2000ms in total.
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(entryLayout, "x", ApplicationBase.screenWidth, 100);
            ObjectAnimator slideIns = ObjectAnimator.ofFloat(entryLayout, "x", 98, 50);
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(entryLayout, "x", 50, -layoutWidth);

            // Starts just left of the banner (minus the icon width) and ends at the banner's right
            // edge, so the highlight crosses the whole banner.
            ObjectAnimator focusSlideIn = ObjectAnimator.ofFloat(slideIcon, "x", -ivWidth, layoutWidth);

            slideIn.setDuration(250);
            slideIns.setDuration(1500);
            slideOut.setDuration(250);
            focusSlideIn.setDuration(1500);

            // slideIns waits for slideIn, focusSlideIn runs with slideIns, and slideOut waits for
            // slideIns, so the sweep lines up with the slow creep.
            animatorSet.play(slideIns).after(slideIn);
            animatorSet.play(focusSlideIn).with(slideIns);
            animatorSet.play(slideOut).after(slideIns);
        }else {
            // Translations are reset because a previous run leaves carLayout or carContainer
            // shifted off-screen by the disappear animators.
            carLayout.setVisibility(VISIBLE);
            carLayout.setTranslationX(0);
            carContainer.setTranslationX(0);
            int startMargins = 0;
            enterDuration = (int) (carConfig.getEnterDuration() * 1000);
            stopDuration = (int) (carConfig.getStopDuration() * 1000);
            outDuration = (int) (carConfig.getOutDuration() * 1000);
            // A config value of 0 or less keeps 3500ms, since animDuration is later divided across
            // frames; e.g. 2.8 seconds gives 2800.
            animDuration = carConfig.getAnimDuration() > 0 ? (int) (carConfig.getAnimDuration() * 1000) : 3500;

            // Only the gift type "luxury" uses the large frame image; any other type, including
            // null, takes the smaller carImage path.
            if ("luxury".equals(chatMember.userExt.vehicle.getGifttype())) {
                isLuxury = true;
                try {
                    String filePath = AppStorage.giftSrcCarsPath+"anim_car_"+chatMember.userExt.vehicle.getId()+"/"+carConfig.getImageName();
                    AppLogs.e("Dana_", "filePath=="+filePath);
                    // inJustDecodeBounds makes BitmapFactory read only the sheet dimensions into
                    // opts without allocating pixels, so the whole sprite sheet is never decoded
                    // here.
                    FileInputStream fis = new FileInputStream(new File(filePath));
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(fis, null, opts);
                    fis.close();
                    // One frame is the sheet size divided by columns and rows; e.g. a 2000x1200
                    // sheet with 5 columns and 4 rows gives a 400x300 frame, shown at 1000x750
                    // when not full screen.
                    int width = opts.outWidth / carConfig.getColCount();
                    int height = opts.outHeight / carConfig.getLineCount();
                    RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) carAnimImage.getLayoutParams();
                    if (carConfig.getIsFullScreen() == 0) {
                        carLayoutParams.width = (int) (width * 2.5);
                        carLayoutParams.height = (int) (height * 2.5);

                        // Screens 720px wide or narrower drop the image 120dp below marginBottom,
                        // wider ones 80dp, and the config offsetY (in dp) is added on top.
                        if (ApplicationBase.screenWidth <= 720) {
                            carLayoutParams.bottomMargin = marginBottom - DeviceUiUtils.dipToPx(context, 120f) + DeviceUiUtils.dipToPx(context, carConfig.getOffsetY());
                        } else {
                            carLayoutParams.bottomMargin = marginBottom - DeviceUiUtils.dipToPx(context, 80f) + DeviceUiUtils.dipToPx(context, carConfig.getOffsetY());
                        }

                    } else if (1 == carConfig.getIsFullScreen()) {
                        carLayoutParams.width = ApplicationBase.screenWidth;
                        carLayoutParams.height = ApplicationBase.screenWidth;
                        carLayoutParams.bottomMargin = -DeviceUiUtils.dipToPx(context, 100f) + DeviceUiUtils.dipToPx(context, carConfig.getOffsetY());
                    }
                    // 帧动画图像的宽度，用于计算起始位置
                    startMargins = carLayoutParams.width;
                    carAnimImage.setLayoutParams(carLayoutParams);
                    RelativeLayout.LayoutParams carLayoutParams2 = (RelativeLayout.LayoutParams) carLayout.getLayoutParams();
                    carLayoutParams2.bottomMargin = marginBottom + DeviceUiUtils.dipToPx(context, 20f);
                    carLayout.setLayoutParams(carLayoutParams2);
                    // Luxury banners get 10dp of right padding in the container, normal ones 68dp.
                    carContainer.setPadding(0, 0, DeviceUiUtils.dipToPx(context, 10f), 0);
                } catch (IOException ignored) {
                }
            } else {
                isLuxury = false;
                carAnimImage.setVisibility(GONE);
                RelativeLayout.LayoutParams carLayoutParams2 = (RelativeLayout.LayoutParams) carLayout.getLayoutParams();
                carLayoutParams2.bottomMargin = marginBottom + DeviceUiUtils.dipToPx(context, 20f);
                carLayout.setLayoutParams(carLayoutParams2);
                carContainer.setPadding(0, 0, DeviceUiUtils.dipToPx(context, 68f), 0);
            }

            // Starting X is the screen width minus half the space the image leaves free; e.g.
            // screen 1080 and image 1000 gives 1080 - 40 = 1040, while a non-luxury run with 0
            // gives 1080 - 540 = 540.
            startMargins = ApplicationBase.screenWidth - (ApplicationBase.screenWidth - startMargins) / 2;
            // Full-screen images end at X 0; others stop 70dp from the left.
            final int endMargins = 1 == carConfig.getIsFullScreen() ? 0 : DeviceUiUtils.dipToPx(context, 70f);

            final int startX = startMargins;
            // With density 3, startY is -180, stopY and stopAnimY are -18 (integer division
            // truncates toward zero), and animY is -18 + -18 + 180 = 144, so the exit moves the
            // image down.
            final int startY = -DeviceUiUtils.dipToPx(context, 60f);
            final int stopX = endMargins;
            final int stopY = startY / 10;
            final int animY = startY / 10 + startY / 10 - startY;
            final int stopAnimY = startY / 10;

            // Has no update listener and so acts only as a 500ms delay; its start callback pins
            // carAnimImage at the start point so the appear animators begin from there.
            ValueAnimator startAnimator = ValueAnimator.ofFloat(0, 100);
            startAnimator.setTarget(carAnimImage);
            startAnimator.setDuration(500);
            startAnimator.addListener(new Animator.AnimatorListener() {


                @Override
                public void onAnimationStart(Animator animator) {
                    carAnimImage.setTranslationX(startX);
                    carAnimImage.setTranslationY(startY);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // Moves carAnimImage from startX to stopX over enterDuration and starts the sprite
            // animation from the first update.
            ValueAnimator appearAnimator = ValueAnimator.ofFloat(startX, stopX);
            appearAnimator.setTarget(carAnimImage);
            appearAnimator.setDuration(enterDuration);
            appearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carAnimImage.setTranslationX((Float) valueAnimator.getAnimatedValue());

                    // The visibility check keeps the frame animation from being restarted on each
                    // update: once its callback sets VISIBLE, later updates skip this call.
                    if (carAnimImage.getVisibility() != View.VISIBLE) {
                        String big_filePath = AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                        AppLogs.e("Dana_", "big_filePath==" + big_filePath);
                        // Frame delay is animDuration over the frame count, minus 5ms when that
                        // exceeds 30; e.g. 3500/50 = 70 gives 65ms, while 3500/200 = 17 stays 17.
                        RegionTileLoader.startFrameAnimation(new File(big_filePath), carConfig.getColCount(), carConfig.getLineCount()
                                , carConfig.getTotalCount(), animDuration / carConfig.getTotalCount() <= 30 ? animDuration / carConfig.getTotalCount() : animDuration / carConfig.getTotalCount() - 5, 0, carAnimImage, new Runnable() {

                                    @Override
                                    public void run() {
                                        carAnimImage.setVisibility(VISIBLE);
                                    }
                                }, null);
                    }
                }
            });

            // Runs alongside the X animator so the image slides in diagonally from startY to
            // stopY.
            ValueAnimator appearAnimatorY = ValueAnimator.ofFloat(startY, stopY);
            appearAnimatorY.setTarget(carAnimImage);
            appearAnimatorY.setDuration(enterDuration);
            appearAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carAnimImage.setTranslationY((Float) valueAnimator.getAnimatedValue());
                }
            });

            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 1);
            scaleAnimator.setTarget(carAnimImage);
            scaleAnimator.setDuration(enterDuration);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carAnimImage.setScaleX((Float) valueAnimator.getAnimatedValue());
                    carAnimImage.setScaleY((Float) valueAnimator.getAnimatedValue());
                }
            });

            //stay
            ValueAnimator stayAnimator = ValueAnimator.ofFloat(0, 100);
            stayAnimator.setTarget(carAnimImage);
            // Re-applies the stop position on every frame for stopDuration, holding the image
            // still between entering and leaving.
            stayAnimator.setDuration(stopDuration);
            stayAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carAnimImage.setTranslationY(stopY);
                    carAnimImage.setTranslationX(stopX);
                }
            });

            // Exits to -startX, mirroring the entry distance past the left side.
            ValueAnimator disappearAnimator = ValueAnimator.ofFloat(stopX, -startX);
            disappearAnimator.setTarget(carAnimImage);
            disappearAnimator.setDuration(outDuration);
            disappearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carAnimImage.setTranslationX((Float) valueAnimator.getAnimatedValue());
                }
            });


            // Starts at stopAnimY, which equals stopY, so the vertical exit begins where the stay
            // phase left the image.
            ValueAnimator disappearAnimatorY = ValueAnimator.ofFloat(stopAnimY, animY);
            disappearAnimatorY.setTarget(carAnimImage);
            disappearAnimatorY.setDuration(outDuration);
            disappearAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carAnimImage.setTranslationY((Float) valueAnimator.getAnimatedValue());
                }
            });

            //start
            ValueAnimator appearAnimatorCar = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 3, 0);
            appearAnimatorCar.setTarget(carImage);
            appearAnimatorCar.setDuration(enterDuration);
            appearAnimatorCar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator super_boss_enter_valueAnimator) {
                    carImage.setTranslationX((Float) super_boss_enter_valueAnimator.getAnimatedValue());
                    startCarAnimation();
                }

                private void startCarAnimation() {
                    if (carImage.getVisibility() != View.VISIBLE) {
                        AppLogs.e("Dana_", "carStart");
                        // Frame delay here is fixed at 1500ms over the frame count, e.g. 30 frames
                        // gives 50ms per frame.
                        RegionTileLoader.startFrameAnimation(new File(AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()), carConfig.getColCount(), carConfig.getLineCount()
                                , carConfig.getTotalCount(), 1500 / carConfig.getTotalCount(), 0, carImage, new Runnable() {

                                    @Override
                                    public void run() {
                                        carImage.setVisibility(VISIBLE);
                                    }
                                }, null);
                    }
                }
            });

            // Drops the car image 20px into place over the same enterDuration as the horizontal
            // move.
            ValueAnimator appearAnimatorYCar = ValueAnimator.ofFloat(-20, 0);
            appearAnimatorYCar.setTarget(carImage);
            appearAnimatorYCar.setDuration(enterDuration);
            appearAnimatorYCar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carImage.setTranslationY((Float) valueAnimator.getAnimatedValue());
                }
            });

            // Slides the banner container in from the right edge in 500ms; it is played in both
            // vehicle branches and gates the later steps.
            ValueAnimator carContainerIn = ValueAnimator.ofFloat(ApplicationBase.screenWidth, 0);
            carContainerIn.setTarget(carContainer);
            carContainerIn.setDuration(500);
            carContainerIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carContainer.setTranslationX((Float) valueAnimator.getAnimatedValue());
                }
            });

            // Starts when carContainerIn ends and drifts 50dp left over 2500ms; luxury runs move
            // carContainer, others move carLayout.
            ValueAnimator disappearLayout = ValueAnimator.ofFloat(0, -DeviceUiUtils.dipToPx(context, 50f));
            disappearLayout.setTarget(carLayout);
            disappearLayout.setDuration(2500);
            disappearLayout.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (isLuxury) {
                        carContainer.setTranslationX((Float) valueAnimator.getAnimatedValue());
                    } else {
                        carLayout.setTranslationX((Float) valueAnimator.getAnimatedValue());
                    }
                }
            });
            // Continues from -50dp to a full screen width left in 500ms, moving both carContainer
            // and carImage off-screen.
            ValueAnimator disappearLayout2 = ValueAnimator.ofFloat(-DeviceUiUtils.dipToPx(context, 50f), -ApplicationBase.screenWidth);
            disappearLayout2.setTarget(carLayout);
            disappearLayout2.setDuration(500);
            disappearLayout2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    carContainer.setTranslationX((Float) valueAnimator.getAnimatedValue());
                    carImage.setTranslationX((Float) valueAnimator.getAnimatedValue());
                }
            });

            // Luxury timeline: the 500ms delay and container slide-in run together, then X and Y
            // appear together, then the stay, then both exits; normal runs start the car slide and
            // drop together once the container is in.
            if (isLuxury) {
                animatorSet.play(startAnimator).with(carContainerIn);
                animatorSet.play(appearAnimatorY).after(startAnimator);
                animatorSet.play(appearAnimator).after(startAnimator);
                animatorSet.play(stayAnimator).after(appearAnimator);

                animatorSet.play(disappearAnimator).after(stayAnimator);
                animatorSet.play(disappearAnimatorY).after(stayAnimator);
            } else {
                animatorSet.play(appearAnimatorCar).after(carContainerIn);
                animatorSet.play(appearAnimatorCar).with(appearAnimatorYCar);
            }
            // Both branches share the container drift and final exit, which follow carContainerIn
            // on their own timeline alongside the car animators.
            animatorSet.play(disappearLayout).after(carContainerIn);
            animatorSet.play(disappearLayout2).after(disappearLayout);
        }

        // The end callback also runs when the set is cancelled, so isAnimating is reset either
        // way.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // Returning the images to INVISIBLE re-arms the visibility checks so the next run
                // starts the sprite animations again.
                carAnimImage.setVisibility(INVISIBLE);
                carImage.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }
        });
        animatorSet.start();

        // Returned so the caller can add listeners or cancel the running set.
        return animatorSet;
    }

    public void setAudioRoom(boolean isAudioRoom) {
        this.isAudioRoom = isAudioRoom;
    }

    public void setCallBack(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Only position 1 has an effect: it stores the index, which forces the plain banner, and sets
     * a bold "来了" on title and subtitle. setModel later replaces the title with a non-blank
     * nickname, so call order decides which text shows.
     */
    public void setEnterIndex(int position) {
        if(subtitleText != null) {
            if(position == 1) {
                enterIndex = position;
                SpannableStringBuilder ssb = new SpannableStringBuilder("来了");
                // The span covers indexes 0 to 2, exactly the two characters of the text.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(ssb);
                subtitleText.setText(ssb);
            }
        }
    }


    /**
     * Stored in pixels and read only when playEnterAnimation runs.
     */
    public void setMarginBottom(int marginBottom){
        this.marginBottom = marginBottom;
    }

    /**
     * Stores the member and fills the view for the same plain/vehicle split that
     * playEnterAnimation tests. The plain branch fills the banner, and the vehicle branch fills
     * the car banner and loads carConfig from config.json.
     */
    public void setModel(ChatRoomMember chatMember) {
        AppLogs.e("Dana_", "model==" + chatMember.toString());
        this.chatMember = chatMember;
        // Same first three checks as playEnterAnimation; if the sprite file or a parsed carConfig
        // is missing, playEnterAnimation still falls back to the plain banner after this branch
        // was skipped.
        if (chatMember.userExt.vehicle == null || StringUtil2.isBlank(chatMember.userExt.vehicle.getId())
                || !new File(AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/config.json").exists()) {
            // All icons start hidden, so only properties found below make them visible again.
            wealthIcon.setVisibility(GONE);
            badgeLeft.setVisibility(GONE);
            badgeRight.setVisibility(GONE);
            bgIcon.setVisibility(GONE);

            ArrayList<String> propertys = chatMember.userExt.propertys;
            // Each property takes the first keyword it contains in the order wealth, vip, gold,
            // nobleLevel; in this branch only wealth entries change the view, showing the icon
            // when the mapped URL is valid.
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                if (property.contains("wealth")) {
                    if (StringParseUtil.isValidText(wealthGrade.getWealthUrl(property))) {
                        wealthIcon.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthIcon, ImageOptions2.wealthOptions);
                        AppLogs.e("Dana_", "url==" + wealthGrade.getWealthUrl(property));
                    }
                } else if (property.contains("vip")) {
                    String[] val = property.split("_");

                } else if (property.contains("gold")) {
                    String[] val = property.split("_");

                } else if (property.contains("nobleLevel")) {
                    String[] val = property.split("_");

                }
            }
            // The anim code is parsed with 0 for bad input; values 1 to 6 pick a banner
            // background, and any other value keeps the current one. Codes 1, 2, 3 and 5 shift the
            // banner 12dp left with 10dp padding, and code 4 shifts it 6dp.
            if (1 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                bgLayout.setBackgroundResource(R.drawable.live_user_enter_wellion_blue);
                RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                carLayoutParams.leftMargin = -DeviceUiUtils.dipToPx(context, 12f);
                bgLayout.setLayoutParams(carLayoutParams);
                bgLayout.setPadding(DeviceUiUtils.dipToPx(context, 10f), 0, 0, 0);
            } else if (2 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                bgLayout.setBackgroundResource(R.drawable.live_user_enter_wellion_al_blue);
                RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                carLayoutParams.leftMargin = -DeviceUiUtils.dipToPx(context, 12f);
                bgLayout.setLayoutParams(carLayoutParams);
                bgLayout.setPadding(DeviceUiUtils.dipToPx(context, 10f), 0, 0, 0);
            } else if (3 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                bgLayout.setBackgroundResource(R.drawable.live_user_enter_wellion_gold);
                RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                carLayoutParams.leftMargin = -DeviceUiUtils.dipToPx(context, 12f);
                bgLayout.setLayoutParams(carLayoutParams);
                bgLayout.setPadding(DeviceUiUtils.dipToPx(context, 10f), 0, 0, 0);
            } else if (4 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                carLayoutParams.leftMargin = -DeviceUiUtils.dipToPx(context, 6f);
                bgLayout.setLayoutParams(carLayoutParams);
                bgLayout.setPadding(DeviceUiUtils.dipToPx(context, 10f), 0, 0, 0);
                bgLayout.setBackgroundResource(R.drawable.live_user_enter_wellion_orchid);
            } else if (5 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                bgLayout.setBackgroundResource(R.drawable.live_user_enter_wellion_pink);
                RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                carLayoutParams.leftMargin = -DeviceUiUtils.dipToPx(context, 12f);
                bgLayout.setLayoutParams(carLayoutParams);
                bgLayout.setPadding(DeviceUiUtils.dipToPx(context, 10f), 0, 0, 0);
            } else if (6 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                // Code 6 uses a transparent background with no negative margin and hides the
                // wealth icon even if the loop above showed it, since this runs after the loop.
                bgLayout.setBackgroundResource(R.drawable.live_user_enter_wellion_transparent);
                wealthIcon.setVisibility(GONE);

                RelativeLayout.LayoutParams carLayoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
                carLayoutParams.leftMargin = 0;
                bgLayout.setLayoutParams(carLayoutParams);
                bgLayout.setPadding(DeviceUiUtils.dipToPx(context, 5f), 0, 0, 0);
            }
            // Subtitle handling sits inside this check, so a blank nickname leaves both title and
            // subtitle untouched.
            if (!StringUtil2.isBlank(chatMember.nickname)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(chatMember.nickname);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, chatMember.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(ssb);

                if(isAudioRoom && subtitleText != null) {
                    AudioRoomJoinResultBean.DataBean joinDataBean = LiveAudioRoomController.getInstance().getJoinData();
                    // Default audio-room subtitle, replaced by the join content from the audio
                    // room controller when that is present.
                    String msg = "加入了语音房";
                    if(joinDataBean != null && StringUtils2.isNotEmpty(joinDataBean.getNormal_join_content())) {
                        msg = joinDataBean.getNormal_join_content();
                    }
                    subtitleText.setText(msg);
                }
                // In the private live anchor screen the subtitle comes from its join data; without
                // that content the whole view is hidden.
                if(getContext() instanceof PrivateLiveAnchorActivity) {
                    PrivateLiveJoinResultBean.DataBean joinDataBean = ((PrivateLiveAnchorActivity) getContext()).getJoinData();
                    if(joinDataBean != null && StringUtils2.isNotEmpty(joinDataBean.getNormal_join_content())) {
                        subtitleText.setText(joinDataBean.getNormal_join_content());
                    } else {
                        setVisibility(GONE);
                    }
                }
            }

        } else {
            // vipBadge starts visible and the gold and wealth badges hidden; the loop below then
            // hides vip or gold when such a property exists.
            goldBadge.setVisibility(GONE);
            wealthBadge.setVisibility(GONE);
            vipBadge.setVisibility(VISIBLE);
            ArrayList<String> propertys = chatMember.userExt.propertys;
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                // Each wealth property shows or hides the badge depending on its URL, so with
                // several wealth entries the last one decides.
                if (property.contains("wealth")) {
                    if (StringUtil2.isNotBlank(wealthGrade.getWealthUrl(property))) {
                        wealthBadge.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthBadge, ImageOptions2.wealthOptions);
                    } else {
                        wealthBadge.setVisibility(GONE);
                    }
                } else if (property.contains("vip")) {
                    String[] val = property.split("_");
                    vipBadge.setVisibility(GONE);
                } else if (property.contains("gold")) {
                    String[] val = property.split("_");
                    goldBadge.setVisibility(GONE);
                } else if (property.contains("nobleLevel")) {
                }
            }

            // Codes 1 to 3, 5 and 6 set the car container background, code 4 sets bgLayout's
            // instead, and codes 5 and 6 also hide the wealth badge after the loop.
            if (1 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                carContainer.setBackgroundResource(R.drawable.live_car_enter_bg_1);
            } else if (2 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                carContainer.setBackgroundResource(R.drawable.live_car_enter_bg_2);
            } else if (3 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                carContainer.setBackgroundResource(R.drawable.live_car_enter_bg_3);

            } else if (4 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                bgLayout.setBackgroundResource(R.drawable.live_car_enter_bg_4);
            } else if (5 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                wealthBadge.setVisibility(GONE);
                carContainer.setBackgroundResource(R.drawable.live_user_enter_pink_bg);
            } else if (6 == StringUtil2.parseIntOrZero(chatMember.userExt.anim)) {
                carContainer.setBackgroundResource(R.drawable.live_car_enter_bg_1);
                wealthBadge.setVisibility(GONE);
            }
            if (!StringUtil2.isBlank(chatMember.nickname)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(chatMember.nickname);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, chatMember.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nicknameText.setText(ssb);
            }
            // The whole "开着<car name>来了" text is bold and shown beside the nickname.
            String carContent = "开着" + chatMember.userExt.vehicle.getCarname() + "来了";
            SpannableStringBuilder ssb2 = new SpannableStringBuilder(carContent);
            ssb2.setSpan(new StyleSpan(Typeface.BOLD), 0, carContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            carText.setText(ssb2);
            // A blank avatar is passed as an empty URI so the loader shows default_pic instead.
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(chatMember.avatar) ? "" : chatMember.avatar, avatarView, imageOptions);
            if (gson == null) {
                gson = new Gson();
            }
            // Gson reads config.json directly into carConfig; on an IOException the field keeps
            // its earlier value, which may be null.
            try {
                FileReader fr = new FileReader(AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/config.json");
                carConfig = gson.fromJson(fr, CarConfig.class);
                fr.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Delegates to the two-argument constructor with no attributes.
     */
    public EnterFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the avatar options, creates wealthGrade and inflates the views, so every field
     * setModel and playEnterAnimation touch exists once construction finishes.
     */
    public EnterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(context, 90f)))
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnLoading(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new ResponseParser().parsePrivImgMap();
        wealthGrade = new WealthGrade();
        initViews();
    }

    /**
     * Taps on the avatar or nickname report the member only when a callback, a member and a
     * non-empty userid are all present; e.g. userid "42" sends code 100 with from user id
     * "chatroom_42" and the nickname, or an empty string, as the show name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatarImg:
            case R.id.nicknameText:
                if (callback != null) {
                    if (chatMember != null){
                        if (!TextUtils.isEmpty(chatMember.userid)) {
                            ChatMessage message = new ChatMessage();
                            message.setFromUserid("chatroom_" + chatMember.userid);
                            message.setShowName(StringUtil2.nullToEmpty(chatMember.nickname));
                            callback.callback(100, message, null, null);
                        }
                    }
                }
                break;
        }
    }

}
