/*
 * Plays a firecracker gift: four images slide in from the sides, run frame-strip bursts, hold,
 * then slide back out. setModel must come first: it builds the paths of the la, lb, ra and rb
 * strips in the gift's folder and creates missing right-hand strips by mirroring the left ones.
 * startAnimation then builds one AnimatorSet whose inward moves start together with a 6000 ms
 * placeholder, with the outward moves chained after it. The first move's start listener launches
 * the A strips, each followed by its B strip. When the set ends the layout hides and
 * completionCallback runs 1000 ms later; cancelAnimation stops a run and blocks later starts and
 * model changes.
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
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.RegionTileLoader;

import java.io.File;

/**
 * 鞭炮礼物动画
 */
public class FireCrackerGiftFrameLayout extends BaseGiftFramelayout {

    private RelativeLayout      container;

    /**
     * firstImage and secondImage move on positive translationX and show the ra/rb strips;
     * thirdImage and fourthImage move on negative translationX and show la/lb.
     */
    private ImageView           firstImage, secondImage, thirdImage, fourthImage;

    /**
     * Widths measured once at inflation; used as the off-position translation, positive for the
     * first/second pair and negated for the third/fourth pair.
     */
    private int firstImageX, secondImageX;

    /**
     * Set in setModel; File.exists() reads the disk at each call, so strips saved by setModel are
     * seen by the later checks.
     */
    private File                leftAFile, leftBFile, rightAFile, rightBFile;
    /**
     * Kept so cancelAnimation can cancel the running set; each startAnimation replaces it.
     */
    AnimatorSet animatorSet;

    private LayoutInflater      inflater;

    private CompletionCallback completionCallback;
    private Context viewContext;

    /**
     * 四个图片的弹射距离
     */
    private int                 spreadDistanceX = 30;
    /**
     * Both distances are in dp and converted with dipToPx at each start. X drives firstImage and
     * thirdImage, Y drives secondImage and fourthImage, and the images rest at plus or minus that
     * distance between the inward and outward moves.
     */
    private int                 spreadDistanceY = 30;
    /**
     * Once true, startAnimation returns null and setModel does nothing; nothing in this class sets
     * it back to false.
     */
    public boolean              cancelled       = false;

    public FireCrackerGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public FireCrackerGiftFrameLayout(Context context) {
        this(context, null);
        this.viewContext = context;
    }

    /**
     * Runs as the Runnable of the leftAFile strip on thirdImage and plays leftBFile on that same
     * image; for these four methods go by the view each one drives, not by its name.
     */
    private void startFirstImageEffect() {
        if (leftBFile.exists()) {
            RegionTileLoader.playFrameAnimation(leftBFile, 10, 1, 10, 150, 3,
                    thirdImage, null, null);
        }
    }

    /**
     * Follows the leftAFile strip on fourthImage with leftBFile on fourthImage.
     */
    private void startSecondImageEffect() {
        if (leftBFile.exists()) {
            RegionTileLoader.playFrameAnimation(leftBFile, 10, 1, 10, 150, 3,
                    fourthImage, null, null);
        }
    }

    /**
     * Follows the rightAFile strip on firstImage with rightBFile on firstImage.
     */
    private void startThirdImageEffect() {
        if (leftBFile.exists()) {
            RegionTileLoader.playFrameAnimation(rightBFile, 10, 1, 10, 150, 3,
                    firstImage, null, null);
        }
    }

    /**
     * Follows the rightAFile strip on secondImage with rightBFile on secondImage.
     */
    private void startFourthImageEffect() {
        if (leftBFile.exists()) {
            RegionTileLoader.playFrameAnimation(rightBFile, 10, 1, 10, 150, 3,
                    secondImage, null, null);
        }
    }

    private void initViews() {
        // Inflated unattached; the child views are found and measured before addView attaches the
        // tree.
        View view = inflater.inflate(R.layout.layout_fire_cracker_gift, this, false);
        initView(view);
        container = (RelativeLayout) view.findViewById(R.id.rl_main_container);
        // Hidden until startAnimation shows it, and hidden again when the set ends.
        container.setVisibility(GONE);
        firstImage = (ImageView) view.findViewById(R.id.iv_golden_stem_0);
        secondImage = (ImageView) view.findViewById(R.id.iv_golden_stem_1);
        thirdImage = (ImageView) view.findViewById(R.id.iv_golden_stem_2);
        fourthImage = (ImageView) view.findViewById(R.id.iv_golden_stem_3);
        firstImageX = DeviceUiUtils.measureViewWidth(firstImage);
        secondImageX = DeviceUiUtils.measureViewWidth(secondImage);
        addView(view);
    }

    /**
     * Returns null without changing anything when cancelled, otherwise the started set. Each call
     * builds new animators from the stored widths and the dp distances. Timeline: at 0 ms the
     * inward moves (first 1000, second 1500, third 1000, fourth 1500 ms) and the 6000 ms
     * placeholder start. At 6000 ms the outward moves start (1500 ms for first and third, 1000 ms
     * for second and fourth), so the set ends at 7500 ms and completionCallback fires at about
     * 8500 ms.
     */
    public AnimatorSet startAnimation() {
        if (cancelled) {
            return null;
        }

        // Tags are 0 while a run is active; the end listener and cancelAnimation set them to -1.
        firstImage.setTag(0);
        secondImage.setTag(0);
        thirdImage.setTag(0);
        fourthImage.setTag(0);
        showing = true;
        container.setVisibility(VISIBLE);
        animatorSet = new AnimatorSet();
        // 从边缘往内弹射
        ValueAnimator tempAnimator1 = ValueAnimator.ofFloat(firstImageX, DeviceUiUtils.dipToPx(viewContext, spreadDistanceX));
        tempAnimator1.setTarget(firstImage);
        tempAnimator1.setDuration(1000);
        tempAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                firstImage.setTranslationX(value);

            }
        });
        // 返回原来的位置
        ValueAnimator tempAnimator11 = ValueAnimator.ofFloat(DeviceUiUtils.dipToPx(viewContext, spreadDistanceX),
                firstImageX);
        tempAnimator11.setTarget(firstImage);
        tempAnimator11.setDuration(1500);
        tempAnimator11.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                firstImage.setTranslationX(value);
            }
        });

        ValueAnimator tempAnimator2 = ValueAnimator.ofFloat(secondImageX, DeviceUiUtils.dipToPx(viewContext, spreadDistanceY));
        tempAnimator2.setTarget(secondImage);
        tempAnimator2.setDuration(1500);
        tempAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                secondImage.setTranslationX(value);
            }
        });

        ValueAnimator tempAnimator22 = ValueAnimator.ofFloat(DeviceUiUtils.dipToPx(viewContext,
                spreadDistanceY), secondImageX);
        tempAnimator22.setTarget(secondImage);
        tempAnimator22.setDuration(1000);
        tempAnimator22.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                secondImage.setTranslationX(value);
            }
        });
        // First of two end listeners; both hide the container. AnimatorSet.cancel() also delivers
        // onAnimationEnd to them once the set has started.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                container.setVisibility(View.GONE);
            }
        });
        // Bursts start when the first inward move starts, so they begin together with all four
        // slides. A missing ra.png or la.png skips its A strips and also the B strips chained
        // after them.
        tempAnimator1.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 显示鞭炮爆炸的动画
                if (rightAFile.exists()) {
                    RegionTileLoader
                            .playFrameAnimation(rightAFile, 7, 1, 7, 150, 0, firstImage, null, new Runnable() {

                                @Override
                                public void run() {
                                    startThirdImageEffect();
                                }
                            });

                    RegionTileLoader
                            .playFrameAnimation(rightAFile, 7, 1, 7, 150, 0, secondImage, null, new Runnable() {

                                @Override
                                public void run() {
                                    startFourthImageEffect();
                                }
                            });
                }
                if (leftAFile.exists()) {
                    RegionTileLoader
                            .playFrameAnimation(leftAFile, 7, 1, 7, 150, 0, thirdImage, null, new Runnable() {

                                @Override
                                public void run() {
                                    startFirstImageEffect();
                                }
                            });

                    RegionTileLoader
                            .playFrameAnimation(leftAFile, 7, 1, 7, 150, 0, fourthImage, null, new Runnable() {

                                @Override
                                public void run() {
                                    startSecondImageEffect();
                                }
                            });
                }
            }
        });

        // thirdImage mirrors firstImage on the negative side, going from -firstImageX to
        // -dp(spreadDistanceX) in 1000 ms.
        ValueAnimator tempAnimator3 = ValueAnimator.ofFloat(-firstImageX,
                -DeviceUiUtils.dipToPx(viewContext, spreadDistanceX));
        tempAnimator3.setTarget(thirdImage);
        tempAnimator3.setDuration(1000);
        tempAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                thirdImage.setTranslationX(value);

            }
        });
        ValueAnimator tempAnimator33 = ValueAnimator.ofFloat(-DeviceUiUtils.dipToPx(viewContext,
                spreadDistanceX), -firstImageX);
        tempAnimator33.setTarget(thirdImage);
        tempAnimator33.setDuration(1500);
        tempAnimator33.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                thirdImage.setTranslationX(value);
            }
        });

        // fourthImage mirrors secondImage with -secondImageX and spreadDistanceY, over 1500 ms.
        ValueAnimator tempAnimator4 = ValueAnimator.ofFloat(-secondImageX,
                -DeviceUiUtils.dipToPx(viewContext, spreadDistanceY));
        tempAnimator4.setTarget(fourthImage);
        tempAnimator4.setDuration(1500);
        tempAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                fourthImage.setTranslationX(value);

            }
        });
        ValueAnimator tempAnimator44 = ValueAnimator.ofFloat(-DeviceUiUtils.dipToPx(viewContext,
                spreadDistanceY), -secondImageX);
        tempAnimator44.setTarget(fourthImage);
        tempAnimator44.setDuration(1000);
        tempAnimator44.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                fourthImage.setTranslationX(value);
            }
        });

        // 占位，以便两组动画同时开启，做到反方向运动
        ValueAnimator place = ValueAnimator.ofFloat(1.0f, 1.0f);
        // The placeholder changes nothing; its 6000 ms length sets when the outward moves begin,
        // since they are chained after it.
        place.setTarget(container);
        place.setDuration(6000);
        place.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {

            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                firstImage.setTag(-1);
                secondImage.setTag(-1);
                thirdImage.setTag(-1);
                fourthImage.setTag(-1);
                showing = false;
                container.setVisibility(View.GONE);
                // Posted on the container, so the callback runs on the UI thread 1000 ms after the
                // set ends, including an end caused by cancel.
                container.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (completionCallback != null) {
                            completionCallback.callback();
                        }
                    }
                }, 1000);
            }
        });

        animatorSet.play(tempAnimator1).with(tempAnimator3).with(tempAnimator4).with(tempAnimator2);
        // Pairing place with tempAnimator3 starts it at 0 ms with the inward group, so
        // after(place) below means 6000 ms from the start.
        animatorSet.play(place).with(tempAnimator3);
        animatorSet.play(tempAnimator33).with(tempAnimator11).after(place);
        animatorSet.play(tempAnimator44).with(tempAnimator22).after(place);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        // Set first so that later startAnimation and setModel calls return early; if no run was
        // ever started, only the flag changes.
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
            showing = false;
            firstImage.setTag(-1);
            secondImage.setTag(-1);
            thirdImage.setTag(-1);
            fourthImage.setTag(-1);
        }
    }

    public void setCallback(CompletionCallback callback) {
        this.completionCallback = callback;
    }

    /**
     * 显示完成动画之后的回调
     */
    public interface CompletionCallback {
        /**
         * Runs on the UI thread about 1000 ms after a run ends; the field is read only when that
         * delayed task runs.
         */
        void callback();
    }

    @Override
    public void setModel(LiveGift model) {
        if (cancelled) {return;}
        if (model != null) {
            super.setModel(model);
            // Paths are giftSrcGiftsPath + "anim_gift_" + id + "/la.png" and so on, so a gift with
            // id 12 uses the folder "anim_gift_12/". A null model leaves these fields as they
            // were, and startAnimation needs them set.
            leftAFile = new File(
                    AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/la.png");
            leftBFile = new File(
                    AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/lb.png");
            rightAFile = new File(
                    AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/ra.png");
            rightBFile = new File(
                    AppStorage.giftSrcGiftsPath + "anim_gift_" + gift.getId() + "/rb.png");
            // Only the left strips have to exist: a missing ra.png is made by mirroring la.png and
            // saved in the same folder, and rb.png likewise from lb.png. Files already present are
            // left as they are.
            if (!rightAFile.exists()) {
                Bitmap bt = BitmapUtils
                        .mirrorBitmap(BitmapFactory.decodeFile(leftAFile.getAbsolutePath()));
                AppStorage.saveBitmapCompressed(
                        AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/", "ra.png",
                        bt);
            }
            if (!rightBFile.exists()) {
                Bitmap bt = BitmapUtils
                        .mirrorBitmap(BitmapFactory.decodeFile(leftBFile.getAbsolutePath()));
                AppStorage.saveBitmapCompressed(
                        AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/", "rb.png",
                        bt);
            }
        }
    }
}
