/*
 * Plays a phoenix gift effect: setModel opens three PNG frame strips from the gift's folder, and
 * playGiftAnimation flies the phoenix view in from the left to screen centre, holds it there, then
 * flies it off to the right while it keeps rising. The three strips start playing through
 * RegionTileLoader when the fly-in begins. Only the play methods read the streams that setModel
 * opens, so setModel must run first or those playbacks are skipped. Once cancelAnimation sets the
 * cancelled flag, later setModel and playGiftAnimation calls return at once, and nothing in this
 * class sets the flag back to false.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.RegionTileLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FenghuangGiftFrameLayout extends BaseGiftFramelayout {
    private ImageView phoenixView;
    private ImageView granuleView;
    private ImageView granule0View;
    private RelativeLayout giftContainer3;
    private LayoutInflater inflater;
    private Context hostContext;
    public boolean cancelled = false;

    /**
     * Each stream stays null until setModel finds all three image files, and a null stream makes
     * its play method do nothing.
     */
    private InputStream phoenixStream;
    private InputStream granuleStream;
    private InputStream granule0Stream;
    /**
     * Measured once at inflation and used both as the off-screen start offset and to centre the
     * phoenix.
     */
    private int phoenixWidth;
    AnimatorSet animatorSet;

    public FenghuangGiftFrameLayout(Context context) {
        this(context, null);
        this.hostContext = context;
    }

    public FenghuangGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before inflateViews, which passes hostContext to dipToPx for the
        // granule scales.
        this.hostContext = context;

        inflater = LayoutInflater.from(context);

        inflateViews();
    }

    /**
     * Inflates the layout unattached, hands it to the base initView, keeps the root container and
     * the three image views, starts them hidden, then adds the layout as this view's child.
     */
    private void inflateViews() {
        View view = inflater.inflate(R.layout.gift_frame_layout_fenghuang, this, false);

        initView(view);

        giftContainer3 = (RelativeLayout) view.findViewById(R.id.phoenix_root);
        giftContainer3.setVisibility(GONE);
        phoenixView = (ImageView) view.findViewById(R.id.phoenix_anim_view);
        phoenixWidth = DeviceUiUtils.measureViewWidth(phoenixView);
        phoenixView.setVisibility(GONE);

        granuleView = (ImageView) view.findViewById(R.id.granule_1);
        granuleView.setScaleX(DeviceUiUtils.dipToPx(hostContext, 0.5F));
        granuleView.setScaleY(DeviceUiUtils.dipToPx(hostContext, 0.5F));
        granule0View = (ImageView) view.findViewById(R.id.granule_0);
        granule0View.setScaleX(DeviceUiUtils.dipToPx(hostContext, 0.5f));
        granule0View.setScaleY(DeviceUiUtils.dipToPx(hostContext, 0.5f));
        addView(view);
    }

    /**
     * No finish callback is passed, so unlike the granule views the phoenix is not cleared here;
     * it disappears when the container is hidden at the end of the set.
     */
    private void playPhoenix() {
        if (phoenixStream != null) {
            RegionTileLoader.displayRegionsFromStream(phoenixStream, 8, 1, 8, 150, 6, phoenixView, new Runnable() {
                @Override
                public void run() {
                    phoenixView.setVisibility(VISIBLE);
                }
            }, null);
        }
    }

    /**
     * Same pattern as playPhoenix, but the second callback clears the image and hides granuleView;
     * playGranule0 does the same for granule0View.
     */
    private void playGranule() {
        if (granuleStream != null) {
            RegionTileLoader.displayRegionsFromStream(granuleStream, 13, 1, 13, 150, 4, granuleView, new Runnable() {
                @Override
                public void run() {
                    granuleView.setVisibility(VISIBLE);

                }
            }, new Runnable() {
                @Override
                public void run() {
                    granuleView.setImageResource(0);
                    granuleView.setVisibility(GONE);

                }
            });
        }
    }

    private void playGranule0() {
        if (granule0Stream != null) {
            RegionTileLoader.displayRegionsFromStream(granule0Stream, 9, 1, 9, 150, 5, granule0View, new Runnable() {
                @Override
                public void run() {
                    granule0View.setVisibility(VISIBLE);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    granule0View.setImageResource(0);
                    granule0View.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Builds and starts an 8000 ms timeline: fly-in (animatorX with animatorY, 2500 ms), hold
     * (3000 ms), then fly-out (animatorX2 with animatorY2, 2500 ms). Returns null without touching
     * any view when cancelled, and otherwise returns the running set.
     */
    public AnimatorSet playGiftAnimation() {
        if (cancelled) {
            return null;
        }
        // Tags go to 0 while an effect runs and back to -1 when the set ends or is cancelled.
        phoenixView.setTag(0);
        granuleView.setTag(0);
        granule0View.setTag(0);
        showing = true;
        giftContainer3.setVisibility(VISIBLE);

        // X runs from fully off the left edge to centred. With screenWidth 1080 and phoenixWidth
        // 400 it goes from -400 to 340, and animatorX2 then carries it from 340 to 1080, the right
        // edge.
        ValueAnimator animatorX = ValueAnimator.ofFloat(-phoenixWidth, ApplicationBase.screenWidth / 2 - phoenixWidth / 2);
        animatorX.setTarget(phoenixView);
        animatorX.setDuration(2500);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                phoenixView.setTranslationX(value);
            }
        });

        ValueAnimator animatorX2 = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 2 - phoenixWidth / 2, ApplicationBase.screenWidth);
        animatorX2.setTarget(phoenixView);
        animatorX2.setDuration(2500);
        animatorX2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                phoenixView.setTranslationX(value);
            }
        });
        // Frame playback starts with the fly-in, not when the set is built.
        animatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                playPhoenix();
                playGranule();
                playGranule0();
            }
        });

        // The phoenix rises half of 180 dp during the fly-in and the other half during the
        // fly-out. At 540 px that is 0 to -270, then -270 to -540.
        int rawHeight = DeviceUiUtils.dipToPx(hostContext, 180);
        ValueAnimator animatorY = ValueAnimator.ofFloat(0, -rawHeight / 2);
        animatorY.setTarget(phoenixView);
        animatorY.setDuration(2500);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                phoenixView.setTranslationY(value);
            }
        });
        ValueAnimator animatorY2 = ValueAnimator.ofFloat(-rawHeight / 2, -rawHeight);
        animatorY2.setTarget(phoenixView);
        animatorY2.setDuration(2500);
        animatorY2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                phoenixView.setTranslationY(value);
            }
        });


        // Keeps the phoenix in the middle of the screen between the fly-in and fly-out phases
        ValueAnimator holdAnim = ValueAnimator.ofFloat(1, 1);
        // Its update listener is empty; the animator only supplies the 3000 ms gap that the
        // fly-out is ordered after.
        holdAnim.setTarget(giftContainer3);
        holdAnim.setDuration(3000);
        holdAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                phoenixView.setTag(-1);
                granuleView.setTag(-1);
                granule0View.setTag(-1);
                giftContainer3.setVisibility(GONE);
            }
        });
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.play(holdAnim).after(animatorX);
        animatorSet.play(animatorX2).with(animatorY2).after(holdAnim);
        animatorSet.start();

        return animatorSet;
    }

    /**
     * Marks the layout cancelled even if no set was ever started; the view reset runs only when a
     * set exists, and it matches the set's end listener.
     */
    public void cancelAnimation() {
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
            showing = false;
            phoenixView.setTag(-1);
            granuleView.setTag(-1);
            granule0View.setTag(-1);
            giftContainer3.setVisibility(GONE);
        }
    }

    @Override
    public void setModel(LiveGift model) {
        if (cancelled) {
            return;
        }
        if (model != null) {
            super.setModel(model);
			// All three files sit in the folder anim_gift_<id> under giftSrcGiftsPath; for id 12
			// the phoenix strip is anim_gift_12/phoenix.png.
			File granule0FilePath = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/granule_0.png");
			File granuleFilePath = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/granule.png");
			File phoenixFilePath = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + model.getId() + "/phoenix.png");

            // Streams are opened only when all three files exist, so a folder missing any one of
            // them opens none.
            if (phoenixFilePath.exists() && granuleFilePath.exists() && granule0FilePath.exists()) {
                try {
                    granuleStream = new FileInputStream(granuleFilePath);
                    granule0Stream = new FileInputStream(granule0FilePath);
                    phoenixStream = new FileInputStream(phoenixFilePath);
                } catch (FileNotFoundException e) {
                }
            }
        }
    }
}
