/*
 * Plays a car gift animation: setModel loads the car body, light image and two wheel frame strips,
 * and buildAnimatorSet moves the car across the screen. The car slides in from past the left edge
 * while dropping, holds at the horizontal centre while its light flashes, then drives out to the
 * right while dropping further. Each wheel starts turning only once its left edge is on screen,
 * and both stop when the whole set ends, when the light container is hidden again. setModel must
 * run before buildAnimatorSet so the views hold images when they appear. The inherited showing
 * flag is true from the first move until the set ends.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.obdario.R;

import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.ids.GiftIds;
import com.obdario.live.entity.LiveGift;

import java.io.File;
import java.io.InputStream;

public class CarGiftFrameLayout extends BaseGiftFramelayout {
    /**
     * 动画执行时间
     */
    private int animDuration = 2500;
    private LayoutInflater inflater;
    private RelativeLayout carContainer;
    private RelativeLayout lightContainer;
    private ImageView carImage;
    private ImageView lightImage;
    private ZhenView wheelFront;
    private ZhenView wheelBack;

    /**
     * Width of car_container in pixels, measured once when the views are built. Every horizontal
     * position in buildAnimatorSet is offset by it, so the car starts fully off-screen and is
     * centred on its middle.
     */
    private int carWidth;

    public CarGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CarGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);

        inflateViews();

    }

    /**
     * Inflates the layout without attaching it, looks up its parts, then adds it with addView at
     * the end. The light container starts hidden and is shown only from buildAnimatorSet until the
     * set ends.
     */
    private void inflateViews() {
        View contentView = inflater.inflate(2131493499, this, false);
        initView(contentView);

        lightContainer = contentView.findViewById(2131302251);
        carImage = contentView.findViewById(2131298730);
        lightContainer.setVisibility(GONE);

        carContainer = contentView.findViewById(R.id.car_container);
        // Measured here, before addView, so the value is already set when buildAnimatorSet needs
        // it.
        carWidth = DeviceUiUtils.measureViewWidth(carContainer);
        wheelBack = contentView.findViewById(2131299488);
        wheelFront = contentView.findViewById(2131299489);
        lightImage = contentView.findViewById(2131298731);

        addView(contentView);
    }

    @Override
    public void setModel(LiveGift data) {
        // A null model is ignored: nothing is passed to super and no image changes.
        if (null == data) return;
        super.setModel(data);
        // For ids that GiftIds.isPrimaryGift accepts, the images and wheel strips come from
        // resources bundled with the app. Any other id reads them from its folder under
        // AppStorage.giftSrcGiftsPath.
        if (GiftIds.isPrimaryGift(data.getId()))  {
            InputStream carFrontInputStream = getResources().openRawResource(2131820568);
            InputStream carBackInputStream = getResources().openRawResource(2131820567);
            // Both wheels load their frames with the same arguments and are set to repeat, so they
            // keep turning until stopPlay runs when the set ends.
            wheelFront.loadFramesFromStream(carFrontInputStream, 5, 1, 5);
            wheelFront.setRepeat(true);
            wheelBack.loadFramesFromStream(carBackInputStream, 5, 1, 5);
            wheelBack.setRepeat(true);
            carImage.setImageResource(2131231431);
            lightImage.setImageResource(2131231437);
        } else {
            // The base path is joined with no separator, so giftSrcGiftsPath must end with one.
            // For id 42 this gives <giftSrcGiftsPath>anim_gift_42/car.png, and the other three
            // files sit in the same folder.
            File carFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + data.getId() + "/car.png");
            File carLightFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + data.getId() + "/car_light.png");
            File carWheelFrontFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + data.getId() + "/wheel_front.png");
            File carWheelBackFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + data.getId() + "/wheel_back.png");
            // All four files must exist. If any one is missing, nothing is loaded and the views
            // keep whatever they last showed.
            if (carFile.exists() && carLightFile.exists() && carWheelFrontFile.exists() && carWheelBackFile.exists()) {
                Bitmap carBitmap = BitmapFactory.decodeFile(carFile.getAbsolutePath());
                Bitmap carLightBitmap = BitmapFactory.decodeFile(carLightFile.getAbsolutePath());
                carImage.setImageBitmap(carBitmap);
                lightImage.setImageBitmap(carLightBitmap);
                wheelFront.loadFramesFromFile(carWheelFrontFile, 5, 1, 5);
                wheelFront.setRepeat(true);
                wheelBack.loadFramesFromFile(carWheelBackFile, 5, 1, 5);
                wheelBack.setRepeat(true);
            }
        }
    }

    /**
     * Builds the animation, starts it at once and returns the running set so the caller can listen
     * to it or cancel it. With the default durations the timeline is: 0–2500 ms the car moves in
     * and down together; 2500–5500 ms it holds while the light flashes; 5500–8000 ms it moves out
     * and down, about 8 s in all.
     */
    public AnimatorSet buildAnimatorSet() {
        lightContainer.setVisibility(VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        int screenWidth = ApplicationBase.screenWidth;
        // Vertical travel scales with screen width at 158 px per 360 px, using integer division
        // throughout. With screenWidth 360 and carWidth 100, the car goes X -100 → 130 → 360 and Y
        // 0 → 79 → 158.
        int travelY = screenWidth * 158 / 360;
        // car left to half center x
        ValueAnimator carToCenterXAnimator = ValueAnimator.ofFloat(-carWidth, screenWidth / 2 - carWidth / 2);
        carToCenterXAnimator.setTarget(carContainer);
        carToCenterXAnimator.setDuration(animDuration);
        carToCenterXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentX = (float) animation.getAnimatedValue();
                carContainer.setTranslationX(currentX);
                // Runs on every frame of the entry move, but the isPlaying test starts each wheel
                // at most once.
                startWheelsIfVisible();
            }

            private void startWheelsIfVisible() {
                if (!wheelBack.isPlaying()) {
                    int[] location = new int[2];
                    wheelBack.getLocationOnScreen(location);
                    int currentCarX = location[0];

                    // A wheel starts only when its left edge has passed the screen's left edge, so
                    // neither wheel spins while it is still off-screen.
                    if (currentCarX > 0) {
                        wheelBack.startPlay();
                    }
                }
                if (!wheelFront.isPlaying()) {
                    int[] location = new int[2];
                    wheelFront.getLocationOnScreen(location);
                    int currentCarX = location[0];

                    if (currentCarX > 0) {
                        wheelFront.startPlay();
                    }
                }
            }
        });
        carToCenterXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // showing is raised when the car starts moving rather than when the set is built,
                // and it is lowered only in the set's end listener.
                showing = true;
            }
        });


        ValueAnimator carToRightXAnimator = ValueAnimator.ofFloat(screenWidth / 2 - carWidth / 2, screenWidth);
        carToRightXAnimator.setTarget(carContainer);
        carToRightXAnimator.setDuration(animDuration);
        carToRightXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentX = (float) animation.getAnimatedValue();
                carContainer.setTranslationX(currentX);
            }
        });

        // car moves down while driving in
        ValueAnimator carYAnimator1 = ValueAnimator.ofFloat(0, travelY / 2);
        carYAnimator1.setTarget(carContainer);
        carYAnimator1.setDuration(animDuration);
        carYAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentY = (float) animation.getAnimatedValue();
                carContainer.setTranslationY(currentY);
            }
        });

        ValueAnimator carYAnimator2 = ValueAnimator.ofFloat(travelY / 2, travelY);
        carYAnimator2.setTarget(carContainer);
        carYAnimator2.setDuration(animDuration);
        carYAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentY = (float) animation.getAnimatedValue();
                carContainer.setTranslationY(currentY);
            }
        });

        // light show
        ValueAnimator lightAlphaAnimator = ValueAnimator.ofFloat(1f, 0f, 1f, 0f, 1f);
        // Four swings over 3000 ms, 750 ms each: full, off, full, off, full. The light ends fully
        // visible.
        lightAlphaAnimator.setTarget(lightImage);
        lightAlphaAnimator.setDuration(3000);

        lightAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lightImage.setAlpha((Float) (animation.getAnimatedValue()));
            }
        });

        // Holds the car for 3000 ms. Its value stays at 1 and its listener does nothing, so it
        // acts only as a timing gap that the exit moves are chained after.
        ValueAnimator carValueAnimator = ValueAnimator.ofFloat(1f, 1f);
        carValueAnimator.setTarget(carContainer);
        carValueAnimator.setDuration(3000);

        carValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        // The light is scheduled after the entry move but is not linked to the exit. Both the
        // light and the hold last 3000 ms, so the light finishes as the car leaves.
        animatorSet.play(carToCenterXAnimator).with(carYAnimator1);
        animatorSet.play(carValueAnimator).after(carToCenterXAnimator);
        animatorSet.play(lightAlphaAnimator).after(carToCenterXAnimator);
        animatorSet.play(carToRightXAnimator).after(carValueAnimator);
        animatorSet.play(carYAnimator2).after(carValueAnimator);
        animatorSet.start(); // start

        // Resets state once the whole set ends. AnimatorSet.cancel also calls onAnimationEnd, so
        // this runs after a cancel too.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                wheelBack.stopPlay();
                wheelFront.stopPlay();
                lightContainer.setVisibility(GONE);
            }
        });

        return animatorSet;
    }
}
