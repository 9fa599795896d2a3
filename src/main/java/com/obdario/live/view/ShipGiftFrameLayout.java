/*
 * Plays a cruise-ship gift: two screen-wide sea images rise from below and scroll left while a
 * ship grows, sails to mid-screen, bobs, then leaves to the right and downward. setModel picks the
 * images, either bundled drawables or PNGs unpacked under AppStorage.giftSrcGiftsPath, and must
 * run before playShipAnimation for the gift's artwork to show. playShipAnimation chains value
 * animators in one AnimatorSet and keeps the inherited showing flag true from the sea scroll's
 * start to the set's end. Between runs the container and the ship stay GONE.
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

import com.luck.picture.lib.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.gift.ids.GiftIds;

import java.io.File;

/**
 *功能: 游轮礼物
 */
public class ShipGiftFrameLayout extends BaseGiftFramelayout {

    private ImageView seaImageLeft;//左海浪
    private ImageView seaImageRight;//右海浪
    private ImageView shipImage;//船
    private RelativeLayout shipContainer;
    /**
     * Sea images start this far below their resting place; it is the height measured for the left
     * sea view in setupViews, reused for every run.
     */
    int startOffsetY;//起始偏移量
    /**
     * Measured ship width, used to start the ship just off the left edge and to center it
     * horizontally.
     */
    int shipWidth;//船宽度
    private Context context;
    private LayoutInflater inflater;

    @Override
    public boolean isShowing() {
        return showing;
    }

    public ShipGiftFrameLayout(Context context) {
        this(context, null);
    }

    public ShipGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setupViews();
    }

    /**
     * Inflates without attaching and adds the layout last, so all lookups and sizing are done
     * before it joins this view.
     */
    private void setupViews() {
        View layout = inflater.inflate(R.layout.layout_ship, this, false);
        initView(layout);
        shipContainer = layout.findViewById(R.id.re_ship);
        shipContainer.setVisibility(GONE);
        seaImageLeft = layout.findViewById(R.id.iv_sea_left);
        seaImageRight = layout.findViewById(R.id.iv_sea_right);
        // Both sea views get the same params object, screenWidth wide and half of screenHeight
        // tall, so the pair placed side by side spans two screens for the horizontal scroll.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seaImageLeft.getLayoutParams();
        layoutParams.width = ApplicationBase.screenWidth;
        layoutParams.height = ApplicationBase.screenHeight / 2;
        seaImageLeft.setLayoutParams(layoutParams);
        seaImageRight.setLayoutParams(layoutParams);
        shipImage = layout.findViewById(R.id.iv_ship_image);
        startOffsetY = DeviceUiUtils.measureViewHeight(seaImageLeft);
        shipWidth = DeviceUiUtils.measureViewWidth(shipImage);
        // The ship stays hidden until the first frame of scaleShip, which waits for the sea to
        // rise.
        shipImage.setVisibility(GONE);
        addView(layout);
    }

    @Override
    public void setModel(LiveGift gift1) {
        // A null gift is ignored, leaving the previous model and images in place.
        if(gift1!=null){
            super.setModel(gift1);
            // When GiftIds.isQuaternaryGift accepts the id, the images come from bundled
            // drawables.
            if(GiftIds.isQuaternaryGift(gift1.getId())) {
                seaImageRight.setImageResource(R.drawable.gift_ship_sea);
                seaImageLeft.setImageResource(R.drawable.gift_ship_sea);
                shipImage.setImageResource(R.drawable.gift_ship);
            }else {
                // Otherwise the images come from the folder anim_gift_<id>/ under the gift path;
                // both sea views read the same sea.png.
                File ship = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift1.getId() + "/ship.png");
                File seaLeft = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift1.getId() + "/sea.png");
                File seaRight = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + gift1.getId() + "/sea.png");
                // Images change only when all three files exist; otherwise the views keep what
                // they showed before. Decoding runs on the calling thread.
                if (ship.exists() && seaLeft.exists() && seaRight.exists()) {
                    Bitmap shipBitmap = BitmapFactory.decodeFile(ship.getAbsolutePath());
                    Bitmap seaLeftBitmap = BitmapFactory.decodeFile(seaLeft.getAbsolutePath());
                    Bitmap seaRightBitmap = BitmapFactory.decodeFile(seaRight.getAbsolutePath());
                    shipImage.setImageBitmap(shipBitmap);
                    seaImageLeft.setImageBitmap(seaLeftBitmap);
                    seaImageRight.setImageBitmap(seaRightBitmap);
                }
            }
        }
    }

    /**
     * Schedule from start: sea scroll (9000 ms) and sea rise (1000 ms) at 0; ship scale (1500 ms),
     * ship X entry and first Y descent (2000 ms each) at 1000; bobbing (4000 ms) at 3000; exit
     * right and final descent (2000 ms) at 7000, ending at 9000 together with the sea scroll.
     * Returns the set already started.
     */
    public AnimatorSet playShipAnimation() {
        shipContainer.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        //海浪x从0移动到-屏幕宽度+10
        ValueAnimator seaShiftX = ValueAnimator.ofFloat(0, -ApplicationBase.screenWidth + 10);
        seaShiftX.setTarget(seaImageLeft);
        seaShiftX.setDuration(9000);
        seaShiftX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The right image is kept exactly one screen width right of the left one. With
                // screenWidth 1080 the left moves 0 to -1070 and the right 1080 to 10, so the left
                // covers -1070..10 and the right 10..1090, leaving no gap.
                seaImageLeft.setTranslationX(((Float) animation.getAnimatedValue()).floatValue());
                seaImageRight.setTranslationX(((Float) animation.getAnimatedValue()) + ApplicationBase.screenWidth);
            }
        });
        seaShiftX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // showing becomes true only when the set actually starts this animator, not when
                // playShipAnimation is called.
                showing = true;
            }
        });
        //海浪Y轴偏移量从起始偏移量到0移动
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startOffsetY, 0);
        valueAnimator.setTarget(seaImageLeft);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both sea views rise together by the same amount.
                seaImageLeft.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
                seaImageRight.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
            }
        });

        //船放大
        ValueAnimator scaleShip = ValueAnimator.ofFloat(0.1f, 1f);
        scaleShip.setTarget(shipImage);
        scaleShip.setDuration(1500);
        scaleShip.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reveals the ship on its first scale frame, so it is not seen during the 1000 ms
                // sea rise.
                if(shipImage.getVisibility()!=VISIBLE){
                    shipImage.setVisibility(VISIBLE);
                }
                shipImage.setScaleX(((float) animation.getAnimatedValue()));
                shipImage.setScaleY(((float) animation.getAnimatedValue()));
            }
        });

        //船从left -》x
        ValueAnimator shipStartX = ValueAnimator.ofFloat(-shipWidth, ApplicationBase.screenWidth / 2 - shipWidth / 2);
        shipStartX.setTarget(shipImage);
        shipStartX.setDuration(2000);
        shipStartX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipImage.setTranslationX(((float) animation.getAnimatedValue()));
            }
        });
        //船Y轴偏移量
        int distanceToBottomY = ApplicationBase.screenWidth * 158 / 360;
        // First half of the drop, run alongside the X entry.
        ValueAnimator shipStartY = ValueAnimator.ofFloat(0, distanceToBottomY / 2);
        shipStartY.setTarget(shipImage);
        shipStartY.setDuration(2000);
        shipStartY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipImage.setTranslationY(((float) animation.getAnimatedValue()));
            }
        });

        //船Y轴偏移量
        ValueAnimator shipToEndY = ValueAnimator.ofFloat(distanceToBottomY / 2, distanceToBottomY);
        shipToEndY.setTarget(shipImage);
        shipToEndY.setDuration(2000);
        shipToEndY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipImage.setTranslationY(((float) animation.getAnimatedValue()));
            }
        });

        //船y轴来回晃动
        ValueAnimator shipYRepeat = ValueAnimator.ofFloat(distanceToBottomY / 2, distanceToBottomY / 2 + 5, distanceToBottomY / 2 - 5, distanceToBottomY / 2, distanceToBottomY / 2 + 3, distanceToBottomY / 2 - 3);
        shipYRepeat.setTarget(shipImage);
        shipYRepeat.setDuration(4000);
        shipYRepeat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipImage.setTranslationY(((float) animation.getAnimatedValue()));
            }
        });

        //船x从中央移动到右侧
        ValueAnimator shipMoveToEnd = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 2 - shipWidth / 2, ApplicationBase.screenWidth);
        shipMoveToEnd.setTarget(shipImage);
        shipMoveToEnd.setDuration(2000);
        shipMoveToEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipImage.setTranslationX(((float) animation.getAnimatedValue()));
            }
        });

        // The sea scroll and sea rise start together; the three ship entry animators start when
        // the sea rise ends.
        animatorSet.play(seaShiftX).with(valueAnimator);
        animatorSet.play(scaleShip).after(valueAnimator);
        animatorSet.play(shipStartX).after(valueAnimator);
        animatorSet.play(shipStartY).after(valueAnimator);
        // Bobbing is chained to the X entry; shipStartY has the same start and duration, so both
        // have ended by then.
        animatorSet.play(shipYRepeat).after(shipStartX);
        animatorSet.play(shipMoveToEnd).after(shipYRepeat);
        // The exit in X and the final descent both start when bobbing ends, so the ship leaves
        // diagonally.
        animatorSet.play(shipToEndY).after(shipYRepeat);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets so that the next run starts hidden and isShowing reports false.
                showing = false;
                shipContainer.setVisibility(GONE);
                shipImage.setVisibility(GONE);
            }
        });
        animatorSet.start();
        return animatorSet;
    }
}
