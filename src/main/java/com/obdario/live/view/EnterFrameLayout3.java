/*
 * Shows an animated entry banner when a chat-room member joins. The banner is either a vehicle
 * sprite animation, built from a sprite sheet and config.json stored on the device, or a plain
 * sliding name banner. Callers first set the bottom margin, the mode and the audio-room flag. They
 * then call setModel, which binds the member, fills the texts and icons and parses the vehicle
 * config. Last, they call playEnterAnimation, which builds and starts an AnimatorSet. The join
 * text depends on mode and isAudioRoom, so those setters must run before setModel.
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
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomJoinResultBean;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.entity.CarConfig;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.RegionTileLoader;
import com.obdario.parser.ResponseParser;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveJoinResultBean;
import com.obdario.R;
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

public class EnterFrameLayout3 extends FrameLayout {
    /**
     * Set to true when the enter set starts and back to false when it ends.
     */
    private boolean isAnimating;

    /**
     * 0 allows the vehicle path and the live, audio-room or private-live welcome texts; any other
     * value forces the plain banner and the chat-room text. Written by setmIndex.
     */
    private int mode = 0;
    /**
     * Only has an effect when mode is 0, where it picks the audio-room welcome text and its server
     * template.
     */
    private boolean isAudioRoom = false;

    private RelativeLayout containerLayout;

    /**
     * Target of the luxury sprite-sheet animation; its size is derived from the frame size in the
     * config.
     */
    private ImageView carImage;

    /**
     * Sprite view for non-luxury vehicles; it slides in from a third of the screen width.
     */
    private ImageView carAnimView;

    private ImageView carNobilityIcon;
    private ImageView carWealthIcon;

    /**
     * Gets the rank background drawable in the vehicle banner; nobilityBackground does the same in
     * the plain banner.
     */
    private LinearLayout nobilityLayout;

    private RelativeLayout plainEnterLayout;
    private RelativeLayout nobilityBackground;

    private ImageView plainNobilityIcon;
    private ImageView plainWealthIcon;
    private ImageView plainAvatar;

    private TextView plainNicknameText;
    private TextView carNicknameText;

    private TextView plainJoinText;
    private TextView carJoinText;

    /**
     * carInfoLayout is the name and text part of the vehicle banner and moves on its own;
     * carLayout wraps the whole vehicle banner.
     */
    private RelativeLayout carInfoLayout;
    private RelativeLayout carLayout;

    /**
     * Turns a "wealth" property string into an icon URL; an empty URL hides the icon.
     */
    private WealthGrade wealthGrade;

    /**
     * Parsed from config.json in setModel. If reading throws IOException, the value from the
     * previous member stays. playEnterAnimation takes the vehicle path only when this is non-null.
     */
    private CarConfig carConfig;
    private Gson gson;

    /**
     * Durations in milliseconds. The first three are overwritten on each vehicle play from config
     * seconds times 1000, so 1.2 s becomes 1200 ms.
     */
    private int enterDuration = 500;
    private int stopDuration = 2500;
    private int outDuration = 500;
    private int animDuration = 3500;

    /**
     * Chosen on each vehicle play from the gift type. It selects the big carImage sequence and
     * decides whether carOutStart moves only carInfoLayout or the whole carLayout.
     */
    private boolean isLuxury;

    private Context context;

    private LayoutInflater inflater;
    private ChatRoomMember chatMember;
    /**
     * Base offset in pixels added to the banner bottom margins. It is read only inside
     * playEnterAnimation, so a change takes effect on the next play.
     */
    private int marginBottom = 0;

    public EnterFrameLayout3(Context context) {
        this(context, null);
    }

    public EnterFrameLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(2131234660).showImageOnLoading(2131234660)
                .showImageOnFail(2131234660).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dp2px(context, 90f)))
                .showImageForEmptyUri(2131234660)
                .showImageOnLoading(2131234660).showImageOnFail(2131234660)
                .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        new ResponseParser().parsePrivImgMap();
        wealthGrade = new WealthGrade();
        // Views must exist before setModel touches them, so they are inflated here.
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // this layout's only child.
        View view = inflater.inflate(2131493862, this, false);
        plainEnterLayout = view.findViewById(2131302280);
        plainEnterLayout.setVisibility(GONE);
        containerLayout = view.findViewById(2131300956);
        nobilityBackground = view.findViewById(2131300992);
        plainWealthIcon = view.findViewById(2131299480);
        plainNobilityIcon = view.findViewById(2131299127);
        plainAvatar = view.findViewById(2131299490);
        carLayout = view.findViewById(R.id.car_layout);
        carInfoLayout = view.findViewById(2131302281);
        nobilityLayout = view.findViewById(2131302282);
        carAnimView = view.findViewById(2131298730);
        plainNicknameText = view.findViewById(2131301656);
        plainJoinText = view.findViewById(2131305899);
        carNicknameText = view.findViewById(2131301657);
        carJoinText = view.findViewById(2131305900);
        carImage = view.findViewById(R.id.car_image);
        // Both banners start hidden. The sprite views start INVISIBLE because the enter updaters
        // load the sprite sheet only while the view is not VISIBLE.
        carLayout.setVisibility(GONE);
        carAnimView.setVisibility(View.INVISIBLE);
        carImage.setVisibility(View.INVISIBLE);

        carNobilityIcon = view.findViewById(2131298652);
        carWealthIcon = view.findViewById(2131299481);

        ViewHelper.getInstance().applyTo(view);
        addView(view);
    }

    /**
     * Needs setModel to have run first, because chatMember is dereferenced without a null check.
     * The vehicle path is taken only when the vehicle id is non-empty, config.json and the sprite
     * sheet both exist, carConfig is non-null and mode is 0. Otherwise the plain banner plays. The
     * set is started here and returned, so callers can listen to it or cancel it.
     */
    public AnimatorSet playEnterAnimation() {

        AnimatorSet enterAnimatorSet = new AnimatorSet();
        if (chatMember.userExt.vehicle != null && !StringUtil2.isEmpty(chatMember.userExt.vehicle.getId())
                && new File(AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/config.json").exists() && carConfig != null && new File(AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()).exists()
                && mode == 0) {

            carLayout.setVisibility(VISIBLE);
            carLayout.setTranslationX(0);
            carInfoLayout.setTranslationX(0);
            enterDuration = (int) (carConfig.getEnterDuration() * 1000);
            stopDuration = (int) (carConfig.getStopDuration() * 1000);
            outDuration = (int) (carConfig.getOutDuration() * 1000);

            // A non-positive config value falls back to 3500 ms. This value spreads the luxury
            // frames over time.
            animDuration = carConfig.getAnimDuration() > 0 ? (int) (carConfig.getAnimDuration() * 1000) : 3500;

            int imageWidth = 0;
            int imageHeight = 0;
            int carImageWidth = 0;
            if ("luxury".equals(chatMember.userExt.vehicle.getGifttype())) {
                isLuxury = true;
                try {
                    String filePath = AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                    AppLogs.e("Ryan_","filePath=="+filePath);
                    FileInputStream fin = new FileInputStream(
                            new File(filePath));
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decodes only the header to get the sheet's pixel size without allocating the
                    // bitmap. The sheet is a grid of colCount by lineCount frames, so a 2000x1000
                    // sheet with 5 columns and 2 lines gives 400x500 frames.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(fin, null, opts);
                    fin.close();
                    imageWidth = opts.outWidth / carConfig.getColCount();
                    imageHeight = opts.outHeight / carConfig.getLineCount();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carImage.getLayoutParams();
                    // A value of 1 makes the view a screen-width square pushed 100dp below its
                    // anchor. A value of 0 scales one frame by 2.5, so 400x500 becomes 1000x1250.
                    // Any other non-zero value leaves the params unchanged.
                    if (carConfig.getIsFullScreen() != 0) {
                        if (1 == carConfig.getIsFullScreen()) {
                            layoutParams.width = ApplicationBase.screenWidth;
                            layoutParams.height = ApplicationBase.screenWidth;
                            layoutParams.bottomMargin = -DeviceUiUtils.dp2px(context, 100);
                        }
                    } else {
                        layoutParams.width = (int) (imageWidth * 2.5);
                        layoutParams.height = (int) (imageHeight * 2.5);
                        // Screens 720 px wide or narrower get a larger downward offset, 120dp
                        // instead of 80dp.
                        if (ApplicationBase.screenWidth <= 720) {
                            layoutParams.bottomMargin = marginBottom - DeviceUiUtils.dp2px(context, 120);
                        } else {
                            layoutParams.bottomMargin = marginBottom - DeviceUiUtils.dp2px(context, 80);
                        }
                    }
                    // Feeds centerX below. It stays 0 on the non-luxury path, or when reading the
                    // sheet fails before this line.
                    carImageWidth = layoutParams.width;
                    carImage.setLayoutParams(layoutParams);

                    layoutParams = (RelativeLayout.LayoutParams) carLayout.getLayoutParams();
                    layoutParams.bottomMargin = marginBottom + DeviceUiUtils.dp2px(context, 20);
                    carLayout.setLayoutParams(layoutParams);

                    // The luxury banner keeps only 10dp of right padding, while the non-luxury one
                    // reserves 68dp beside the text.
                    carInfoLayout.setPadding(0, 0, DeviceUiUtils.dp2px(context, 10), 0);
                } catch (IOException ignored) {

                }
            } else {
                isLuxury = false;
                // Non-luxury vehicles use carAnimView, so the big image is removed from layout.
                carImage.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) carLayout.getLayoutParams();
                layoutParams.bottomMargin = marginBottom + DeviceUiUtils.dp2px(context, 20);
                carLayout.setLayoutParams(layoutParams);

                carInfoLayout.setPadding(0, 0, DeviceUiUtils.dp2px(context, 68), 0);
            }

            // Start, rest and exit translations of the car image
            final int centerX = ApplicationBase.screenWidth - (ApplicationBase.screenWidth - carImageWidth) / 2;
            // centerX = screenWidth - (screenWidth - carImageWidth) / 2. On a 1080 px screen with
            // a 1000 px image that is 1040, which puts the image off the right edge. The image
            // rests at x 0 when full screen, or 70dp otherwise.
            final int finalX;
            if (1 == carConfig.getIsFullScreen()) {
                finalX = 0;
            } else {
                finalX = 0 + DeviceUiUtils.dp2px(context, 70);
            }
            final int outX = -centerX;
            final int centreY = -DeviceUiUtils.dp2px(context, 60);
            final int finalY = centreY / 10;
            // With centreY = -60dp, finalY is -6dp and outY = -6 + 60 - 6 = 48dp. The car drops
            // slightly as it enters and then moves down as it leaves. At density 3 these values
            // are -180, -18 and 144 px.
            final int outY = finalY - centreY + finalY;

            // Has no update listener, so it acts as a 500 ms delay. Its start places carImage at
            // the off-screen start offsets while the text slides in.
            ValueAnimator starAnimator = ValueAnimator.ofFloat(0, 100);
            starAnimator.setTarget(carImage);
            starAnimator.setDuration(500);
            starAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    carImage.setTranslationX(centerX);
                    carImage.setTranslationY(centreY);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // The first update with carImage not VISIBLE starts the frame playback on carImage.
            // The callback makes the view visible, so later updates skip the load.
            ValueAnimator valueAnimatorEnter = ValueAnimator.ofFloat(centerX, finalX);
            valueAnimatorEnter.setTarget(carImage);
            valueAnimatorEnter.setDuration(enterDuration);
            valueAnimatorEnter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    carImage.setTranslationX((Float) animation.getAnimatedValue());
                    if (carImage.getVisibility() != VISIBLE) {

                        if (chatMember != null && chatMember.userExt != null && chatMember.userExt.vehicle != null && carConfig != null) {
                            String big_filePath = AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                            AppLogs.e("Ryan_","big_filePath=="+big_filePath);
                            // Frame interval is animDuration / totalCount in integer ms, with 5
                            // taken off when it exceeds 30. For example, 3500/50 = 70 gives 65,
                            // and 3500/140 = 25 stays 25.
                            RegionTileLoader.playRegionAnimation(new File(big_filePath), carConfig.getColCount(), carConfig.getLineCount(), carConfig.getTotalCount(), animDuration / carConfig.getTotalCount() <= 30 ? animDuration / carConfig.getTotalCount() : animDuration / carConfig.getTotalCount() - 5, 0, carImage, new Runnable() {
                                @Override
                                public void run() {
                                    carImage.setVisibility(VISIBLE);
                                }
                            }, null);

                        }
                    }
                }
            });


            ValueAnimator valueAnimatorEnterY = ValueAnimator.ofFloat(centreY, finalY);
            valueAnimatorEnterY.setTarget(carImage);
            valueAnimatorEnterY.setDuration(enterDuration);
            valueAnimatorEnterY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carImage.setTranslationY((Float) animation.getAnimatedValue());
                }
            });

            ValueAnimator valueAnimatorEnterScale = ValueAnimator.ofFloat(0, 1);
            valueAnimatorEnterScale.setTarget(carImage);
            valueAnimatorEnterScale.setDuration(enterDuration);
            valueAnimatorEnterScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carImage.setScaleX((Float) animation.getAnimatedValue());
                    carImage.setScaleY((Float) animation.getAnimatedValue());
                }
            });

            // Holds the car at its rest offsets for stopDuration by reasserting them on every
            // frame.
            ValueAnimator valueAnimatorStop = ValueAnimator.ofFloat(0, 100);
            valueAnimatorStop.setTarget(carImage);
            valueAnimatorStop.setDuration(stopDuration);
            valueAnimatorStop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carImage.setTranslationY(finalY);
                    carImage.setTranslationX(finalX);
                }
            });

            // Moves the car from its rest x to -centerX, mirroring its start, while the Y exit
            // runs alongside.
            ValueAnimator valueAnimatorExit = ValueAnimator.ofFloat(finalX, outX);
            valueAnimatorExit.setTarget(carImage);
            valueAnimatorExit.setDuration(outDuration);
            valueAnimatorExit.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carImage.setTranslationX((Float) animation.getAnimatedValue());
                }
            });

            ValueAnimator valueAnimatorExitY = ValueAnimator.ofFloat(finalY, outY);
            valueAnimatorExitY.setTarget(carImage);
            valueAnimatorExitY.setDuration(outDuration);
            valueAnimatorExitY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carImage.setTranslationY((Float) animation.getAnimatedValue());
                }
            });

            // Non-luxury sprite path. The first update loads the sheet onto carAnimView with the
            // frames spread over a fixed 1500 ms, so 30 frames give 50 ms each.
            ValueAnimator carAnimStart = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 3, 0);
            carAnimStart.setTarget(carAnimView);
            carAnimStart.setDuration(enterDuration);
            carAnimStart.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carAnimView.setTranslationX((Float) animation.getAnimatedValue());
                    if (carAnimView.getVisibility() != VISIBLE) {
                        AppLogs.e("Ryan_","carStart");
                        if (carConfig != null && chatMember != null && chatMember.userExt != null && chatMember.userExt.vehicle != null) {
                            RegionTileLoader.playRegionAnimation(new File(AppStorage.giftSrcCarsPath + "anim_car_" + chatMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()), carConfig.getColCount(), carConfig.getLineCount(), carConfig.getTotalCount(), 1500 / carConfig.getTotalCount(), 0, carAnimView, new Runnable() {
                                @Override
                                public void run() {
                                    carAnimView.setVisibility(VISIBLE);
                                }
                            }, null);

                        }
                    }

                }
            });

            // Small 20 px vertical settle that runs with the horizontal slide.
            ValueAnimator carAnimStartY = ValueAnimator.ofFloat(-20, 0);
            carAnimStartY.setTarget(carAnimView);
            carAnimStartY.setDuration(enterDuration);
            carAnimStartY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carAnimView.setTranslationY((Float) animation.getAnimatedValue());
                }
            });

            // The first step on both vehicle paths. The text slides in from the right edge in 500
            // ms.
            ValueAnimator carTextStart = ValueAnimator.ofFloat(ApplicationBase.screenWidth, 0);
            carTextStart.setTarget(carInfoLayout);
            carTextStart.setDuration(500);
            carTextStart.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carInfoLayout.setTranslationX((Float) animation.getAnimatedValue());
                }
            });

            // Starts after the text arrives and drifts 50dp left over 2500 ms. In luxury mode only
            // the text moves, because carImage has its own exit; otherwise the whole banner moves.
            ValueAnimator carOutStart = ValueAnimator.ofFloat(0, -DeviceUiUtils.dp2px(context, 50));
            carOutStart.setTarget(carLayout);
            carOutStart.setDuration(2500);
            carOutStart.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isLuxury) {
                        carInfoLayout.setTranslationX((Float) animation.getAnimatedValue());
                    } else {
                        carLayout.setTranslationX((Float) animation.getAnimatedValue());
                    }
                }
            });

            // Continues from -50dp to -screenWidth, taking both the text and carAnimView off the
            // left edge.
            ValueAnimator carTextEnd = ValueAnimator.ofFloat(-DeviceUiUtils.dp2px(context, 50), -ApplicationBase.screenWidth);
            carTextEnd.setTarget(carLayout);
            carTextEnd.setDuration(500);
            carTextEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carInfoLayout.setTranslationX((Float) animation.getAnimatedValue());
                    carAnimView.setTranslationX((Float) animation.getAnimatedValue());
                }
            });

            // Luxury order is delay with text, then X and Y enter together, then stop, then X and
            // Y exit. With 0.5, 2.5 and 0.5 s the car leaves at 4000 ms while the text ends at
            // 3500 ms. The set ends when its longest chain ends.
            if (isLuxury) {
                enterAnimatorSet.play(starAnimator).with(carTextStart);
                enterAnimatorSet.play(valueAnimatorEnterY).after(starAnimator);
                enterAnimatorSet.play(valueAnimatorEnter).after(starAnimator);
                enterAnimatorSet.play(valueAnimatorStop).after(valueAnimatorEnter);
                enterAnimatorSet.play(valueAnimatorExit).after(valueAnimatorStop);
                enterAnimatorSet.play(valueAnimatorExitY).after(valueAnimatorStop);
            } else {
                enterAnimatorSet.play(carAnimStart).after(carTextStart);
                enterAnimatorSet.play(carAnimStart).with(carAnimStartY);
            }
            enterAnimatorSet.play(carOutStart).after(carTextStart);
            enterAnimatorSet.play(carTextEnd).after(carOutStart);
        } else {
            // Plain path. The texts are set again here, so mode changes made after setModel still
            // show up.
            plainEnterLayout.setVisibility(View.VISIBLE);
            plainNicknameText.setText(chatMember.nickname + ":");
            plainJoinText.setText(buildJoinMessage(chatMember.getNobility_level()));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) plainEnterLayout.getLayoutParams();
            layoutParams.bottomMargin = marginBottom + DeviceUiUtils.dp2px(context, 20);
            plainEnterLayout.setLayoutParams(layoutParams);

            // Measured widths give the off-screen start and end positions for the banner and the
            // avatar.
            int enterLayoutWidth = DeviceUiUtils.getViewWidth(plainEnterLayout);
            int userAvadarWidth = DeviceUiUtils.getViewWidth(plainAvatar);
            // The banner slides from the right edge to x 100 in 250 ms and drifts to 50 over 1500
            // ms while the avatar sweeps across it. It then leaves to minus its width in 250 ms,
            // for 2000 ms in total.
            ObjectAnimator plainEnterLayoutStart = ObjectAnimator.ofFloat(plainEnterLayout, "x", ApplicationBase.screenWidth, 100);
            ObjectAnimator plainEnterLayoutPlain = ObjectAnimator.ofFloat(plainEnterLayout, "x", 98, 50);
            ObjectAnimator plainEnterLayoutEnd = ObjectAnimator.ofFloat(plainEnterLayout, "x", 50, -enterLayoutWidth);
            ObjectAnimator userAvatarEnter = ObjectAnimator.ofFloat(plainAvatar, "x", -userAvadarWidth, enterLayoutWidth);

            plainEnterLayoutStart.setDuration(250);
            plainEnterLayoutPlain.setDuration(1500);
            plainEnterLayoutEnd.setDuration(250);
            userAvatarEnter.setDuration(1500);

            enterAnimatorSet.play(plainEnterLayoutPlain).after(plainEnterLayoutStart);
            enterAnimatorSet.play(userAvatarEnter).with(plainEnterLayoutPlain);
            enterAnimatorSet.play(plainEnterLayoutEnd).after(plainEnterLayoutPlain);

        }
        // Resetting the sprite views to INVISIBLE at the end makes the next play reload the sprite
        // sheet on its first update.
        enterAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                carImage.setVisibility(INVISIBLE);
                carAnimView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }
        });
        enterAnimatorSet.start();
        return enterAnimatorSet;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Throws if model or userExt is null. The vehicle branch needs only the vehicle id and
     * config.json; the sprite sheet is checked later in playEnterAnimation. The join text is built
     * with the current mode and isAudioRoom.
     */
    public void setModel(ChatRoomMember model) {
        AppLogs.e("Ryan_","model=="+model.toString());
        this.chatMember = model;
        if (model.userExt.vehicle != null && !StringUtil2.isEmpty(model.userExt.vehicle.getId())
                && new File(AppStorage.giftSrcCarsPath + "anim_car_" + model.userExt.vehicle.getId() + "/config.json").exists()) {


            carWealthIcon.setVisibility(GONE);

            final ArrayList<String> propertysList = model.userExt.propertys;
            // Every property containing "wealth" is checked in order, so the last match decides
            // whether the icon is shown.
            for (int i = 0; i < propertysList.size(); i++) {
                String energy = propertysList.get(i);
                if (energy.contains("wealth")) {
                    if (StringUtil2.isNotEmpty(wealthGrade.getWealthUrl(energy))) {
                        carWealthIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(energy), carWealthIcon, ImageOptions2.ICON_OPTIONS);
                    } else {
                        carWealthIcon.setVisibility(GONE);
                    }
                }
            }
            carNicknameText.setText(model.nickname + ":");
            carJoinText.setText(buildJoinMessage(model.getNobility_level()));
            CommonUtils.loadAvatarImage(getContext(), carNobilityIcon, model.getNobility_level());
            nobilityLayout.setBackgroundResource(getNobilityIconRes(model.getNobility_level()));
            // Created once and reused for later members.
            if (gson == null) {
                gson = new Gson();
            }
            try {
                FileReader fis = new FileReader(AppStorage.giftSrcCarsPath + "anim_car_" + model.userExt.vehicle.getId() + "/config.json");
                carConfig = gson.fromJson(fis, CarConfig.class);
                fis.close();
            } catch (IOException ignored) {

            }

        } else {
            // Both icons are hidden first, because the loop below only ever shows the wealth icon
            // and never hides it.
            plainWealthIcon.setVisibility(GONE);
            plainNobilityIcon.setVisibility(GONE);
            final ArrayList<String> propertysList = model.userExt.propertys;
            for (int i = 0; i < propertysList.size(); i++) {
                String energy = propertysList.get(i);
                if (energy.contains("wealth")) {
                    if (StringParseUtil.isNotEmpty(wealthGrade.getWealthUrl(energy))) {
                        plainWealthIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(energy), plainWealthIcon, ImageOptions2.ICON_OPTIONS);
                        AppLogs.e("Ryan_","url=="+wealthGrade.getWealthUrl(energy));
                    }
                }
            }

            CommonUtils.loadAvatarImage(getContext(), plainNobilityIcon, model.getNobility_level());
            nobilityBackground.setBackgroundResource(getNobilityIconRes(model.getNobility_level()));
            plainNicknameText.setText(model.nickname + ":");
            plainJoinText.setText(buildJoinMessage(model.getNobility_level()));
        }
    }

    /**
     * Checked in priority order. Mode 0 in an audio room uses the controller's join data. Mode 0
     * inside PrivateLiveAnchorActivity uses that activity's join data. Everything else gets the
     * generic text, naming the live room when mode is 0 and the chat room otherwise. A non-empty
     * server template has "{name}" replaced by the rank name.
     */
    private String buildJoinMessage(String level) {
        String info;
        if(mode == 0 && isAudioRoom){
            info = "欢迎贵族 " + getNobilityName(level) + " 进入语音房";
            AudioRoomJoinResultBean.DataBean bean = LiveAudioRoomController.getInstance().getJoinData();
            if(null != bean && StringUtils2.isNotEmpty(bean.getVip_join_content())){
                info = bean.getVip_join_content().replace("{name}", getNobilityName(level));
            }
        }else if(mode == 0 && getContext() instanceof PrivateLiveAnchorActivity){
            info = "欢迎贵族 " + getNobilityName(level) + " 进入视频约会";
            PrivateLiveAnchorActivity activity = (PrivateLiveAnchorActivity) getContext();

            PrivateLiveJoinResultBean.DataBean bean =  activity.getJoinData();
            if(null != bean && StringUtils2.isNotEmpty(bean.getVip_join_content())){
                info = bean.getVip_join_content().replace("{name}", getNobilityName(level));
            }
        }else {
            info = "欢迎贵族 " + getNobilityName(level) + " 进入" + (mode == 0 ? "直播间" : "聊天室");
        }
        return info;
    }

    /**
     * Levels "3" to "7" map to background drawables; any other level returns 0, which clears the
     * background when passed to setBackgroundResource. A null level throws NullPointerException in
     * the string switch.
     */
    public static int getNobilityIconRes(String level) {
        int resId = 0;
        switch (level) {
            case "3":
                resId = 2131232003;
                break;
            case "4":
                resId = 2131232007;
                break;
            case "5":
                resId = 2131232004;
                break;
            case "6":
                resId = 2131232006;
                break;
            case "7":
                resId = 2131232005;
                break;
        }
        return resId;
    }

    /**
     * Levels "1" to "7" map to rank names; any other level keeps the default unknown-rank name. A
     * null level throws in the switch.
     */
    public static String getNobilityName(String nobilityLevel) {
        String nobilityName = "未知贵族";
        switch (nobilityLevel) {
            case "1":
                nobilityName = "骑士";
                break;
            case "2":
                nobilityName = "子爵";
                break;
            case "3":
                nobilityName = "伯爵";
                break;
            case "4":
                nobilityName = "侯爵";
                break;
            case "5":
                nobilityName = "公爵";
                break;
            case "6":
                nobilityName = "国王";
                break;
            case "7":
                nobilityName = "皇帝";
                break;
            default:
                break;
        }
        return nobilityName;

    }

    /**
     * Stores the value as mode, where 0 and non-zero select different paths and texts. Call it
     * before setModel so the join text matches.
     */
    public void setmIndex(int mIndex) {
        this.mode = mIndex;
    }

    /**
     * Read by buildJoinMessage only when mode is 0.
     */
    public void setAudioRoom(boolean audioRoom) {
        isAudioRoom = audioRoom;
    }
}
