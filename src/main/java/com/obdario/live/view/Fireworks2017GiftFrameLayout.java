/*
 * Plays a timed fireworks gift: four frame-animation views and a two-part text strip in a
 * container shown for 6500 ms. setModel must run first. It posts the loading of the shared
 * "fireworks" download into all four views and builds the two strip paths from the gift id.
 * startAnimation shows the container, starts the views on a stagger with delayed posts, and runs
 * an AnimatorSet holding only a placeholder, whose end stops and hides everything. cancelAnimation
 * cancels the set but not tasks already posted, so each deferred step checks the shared cancelled
 * flag before acting.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.RegionTileLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 烟花礼物
 */
public class Fireworks2017GiftFrameLayout extends BaseGiftFramelayout {

    private RelativeLayout container;
    /**
     * All four load the same file, each through its own stream, and start at different offsets;
     * they repeat until the set's end listener stops them.
     */
    private ZhenView       firstZhenView, secondZhenView, thirdZhenView,
            fourthZhenView;
    private ImageView      yearImage;
    /**
     * yearFile1 plays first; yearFile2 follows about 3000 ms after the first strip's Runnable
     * runs.
     */
    private File           yearFile1, yearFile2;

    private AnimatorSet    animatorSet;

    private LayoutInflater inflater;
    /**
     * Once true, startAnimation returns null, setModel does nothing and pending deferred steps
     * return early; this class never clears it.
     */
    public boolean         cancelled = false;

    public Fireworks2017GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public Fireworks2017GiftFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Plays yearFile1 on yearImage. Its Runnable starts a background thread that sleeps 3000 ms
     * and then, on the UI thread, plays yearFile2 unless the run was cancelled. context must be an
     * Activity here, or the cast throws.
     */
    private void playYearGif() {
        yearImage.setTag(0);
        yearImage.setVisibility(View.VISIBLE);
        if (yearFile1.exists()) {
            RegionTileLoader.playFrameAnimation(yearFile1, 7, 1, 7, 150, 0,
                    yearImage, null, new Runnable() {

                        @Override
                        public void run() {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // An interrupt only shortens the wait; the second strip is
                                        // still scheduled.
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                    }
                                    ((Activity) context)
                                            .runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (cancelled) {
                                                        return;
                                                    }
                                                    if (yearFile2.exists()) {
                                                        RegionTileLoader
                                                                .playFrameAnimation(yearFile2, 11, 1, 11, 150, 0,
                                                                        yearImage,
                                                                        null, null);
                                                    }
                                                }
                                            });

                                }
                            }).start();
                        }
                    });
        }
    }

    private void playFirstZhenView() {
        firstZhenView.setVisibility(View.VISIBLE);
        firstZhenView.play();
    }

    private void playThirdZhenView() {
        thirdZhenView.setVisibility(View.VISIBLE);
        thirdZhenView.play();
    }

    private void playFourthZhenView() {
        fourthZhenView.setVisibility(View.VISIBLE);
        fourthZhenView.play();
    }

    private void playSecondZhenView() {
        secondZhenView.setVisibility(View.VISIBLE);
        secondZhenView.play();
    }

    /**
     * Opens a new stream from file for each view and closes any stream it opened. An exception in
     * loadFrames is printed and skips setRate and setRepeat for that view.
     */
    private void loadZhenView(ZhenView zhenView, File file) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            zhenView.loadFrames(inputStream, 12, 1, 12);
            zhenView.setRate(200);
            zhenView.setRepeat(true);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.layout_fireworks_2017_gift,
                this, false);
        initView(view);
        container = (RelativeLayout) view.findViewById(R.id.rl_fireworks_container);
        container.setVisibility(GONE);
        firstZhenView = (ZhenView) view.findViewById(R.id.firstZhenView);
        secondZhenView = (ZhenView) view.findViewById(R.id.secondZhenView);
        thirdZhenView = (ZhenView) view.findViewById(R.id.thirdZhenView);
        fourthZhenView = (ZhenView) view.findViewById(R.id.fourthZhenView);
        yearImage = (ImageView) view.findViewById(R.id.iv_text_image);
        addView(view);
    }

    /**
     * Timeline from the call: firstZhenView at 0 ms, thirdZhenView at 200 ms, fourthZhenView and
     * secondZhenView at 500 ms, and the year strips from 500 ms. At 6500 ms the placeholder ends
     * and the end listener clears everything.
     */
    public AnimatorSet startAnimation() {
        if (cancelled) {
            return null;
        }

        showing = true;
        container.setVisibility(VISIBLE);
        // 显示gif
        yearImage.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                playYearGif();
            }
        }, 500);
        // 播放烟花动画
        playFirstZhenView();
        fourthZhenView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                playFourthZhenView();
                playSecondZhenView();
            }
        }, 500);
        thirdZhenView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                playThirdZhenView();
            }
        }, 200);
        animatorSet = new AnimatorSet();

        // 占位，控制整个动画的时长
        ValueAnimator place = ValueAnimator.ofFloat(1.0f, 1.0f);
        place.setTarget(container);
        // The only animator in the set, so its 6500 ms length alone decides when the end listener
        // runs.
        place.setDuration(6500);
        place.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {

            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Also runs when cancelAnimation cancels a started set, so a cancel stops and
                // hides the views the same way; setImageResource(0) clears the year image.
                showing = false;
                secondZhenView.stop();
                secondZhenView.setVisibility(View.GONE);
                fourthZhenView.stop();
                fourthZhenView.setVisibility(View.GONE);
                thirdZhenView.stop();
                thirdZhenView.setVisibility(View.GONE);
                firstZhenView.stop();
                firstZhenView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                yearImage.setTag(-1);
                yearImage.setImageResource(0);
                yearImage.setVisibility(View.GONE);
            }
        });
        animatorSet.play(place);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        // Only the set is cancelled; tasks already posted by startAnimation still run later and
        // return early on this flag.
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
            showing = false;
            yearImage.setTag(-1);
        }
    }

    @Override
    public void setModel(LiveGift model) {
        if (cancelled) {
            return;
        }
        if (model != null) {
            super.setModel(model);
            // When getFile returns null no frames are loaded, but startAnimation still shows and
            // plays the views.
            File file = ResourceDownloadManager.getInstance()
                    .getFile("fireworks");
            if (file != null) {
                // Loading is posted, so it runs on the UI thread after setModel returns, while the
                // year paths below are set at once.
                firstZhenView.post(() -> {
                    loadZhenView(firstZhenView, file);
                    loadZhenView(thirdZhenView, file);
                    loadZhenView(fourthZhenView, file);
                    loadZhenView(secondZhenView, file);
                });
            }
            yearFile1 = new File(AppStorage.giftSrcGiftsPath + "anim_gift_"
                                 + gift.getId() + "/gif_year_2017_1.png");
            yearFile2 = new File(AppStorage.giftSrcGiftsPath + "anim_gift_"
                                 + gift.getId() + "/gif_year_2017_2.png");
        }
    }
}
