/*
 * Plays a castle gift animation: setModel fills the castle and moon images and loads three
 * repeating firework frame strips, and buildAnimatorSet runs three phases in sequence. The castle
 * container grows from 10% to full size in 1 s. The castle image then bobs up and down for 6 s
 * while the fireworks start one after another, and finally the container fades out over 1 s. When
 * the set ends, the fireworks stop and they and their container are hidden again. The inherited
 * showing flag covers the span from the first phase to the end.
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

import com.obdario.common.manager.ResourceDownloadManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.gift.ids.GiftIds;
import com.obdario.live.entity.LiveGift;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CastleGiftFrameLayout extends BaseGiftFramelayout {
    private LayoutInflater inflater;
    private RelativeLayout castleContainer;
    private RelativeLayout fireworksContainer;
    private ImageView castleImage;
    private ImageView moonImage;
    private ZhenView fireworks1;
    private ZhenView fireworks2;
    private ZhenView fireworks3;

    /**
     * Loads one firework view from a file and makes it repeat at rate 200. The stream is closed in
     * finally as soon as loadFramesFromStream returns, so the frames must be read during that
     * call. Any exception is printed and not rethrown.
     */
    private void loadFireworkAnimation(ZhenView zv, File file) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            zv.loadFramesFromStream(inputStream, 12, 1, 12);
            zv.setRate(200);
            zv.setRepeat(true);
        } catch (Exception e) {
            e.printStackTrace();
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

    /**
     * 播放烟花
     */
    private void playFireworks1() {
        // Each firework view is made visible here and hidden again in the set's end listener, so
        // it shows only from its own start time.
        fireworks1.setVisibility(VISIBLE);
        fireworks1.startPlay();
    }

    private void playFireworks2() {
        fireworks2.setVisibility(VISIBLE);
        fireworks2.startPlay();
    }

    private void playFireworks3() {
        fireworks3.setVisibility(VISIBLE);
        fireworks3.startPlay();
    }

    public CastleGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CastleGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);

        inflateViews();
    }

    /**
     * Looks up the parts of the inflated layout and adds it as a child. The fireworks container
     * starts hidden and is shown only from buildAnimatorSet until the set ends.
     */
    private void inflateViews() {
        View contentView = inflater.inflate(2131493500, this, false);
        initView(contentView);
        castleContainer = contentView.findViewById(2131302253);
        fireworksContainer = contentView.findViewById(2131302254);
        fireworksContainer.setVisibility(GONE);
        fireworks1 = contentView.findViewById(2131298858);
        fireworks2 = contentView.findViewById(2131298859);
        fireworks3 = contentView.findViewById(2131298860);
        castleImage = contentView.findViewById(2131298737);
        moonImage = contentView.findViewById(2131299111);

        addView(contentView);
    }

    /**
     * Builds the set, starts it at once and returns it so the caller can listen to it or cancel
     * it.
     */
    public AnimatorSet buildAnimatorSet() {
        fireworksContainer.setVisibility(VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        // The fade phase leaves the container at alpha 0, so alpha is reset first. Without this, a
        // second run would scale an invisible castle.
        castleContainer.setAlpha(1f);
        // Scales the castle container evenly on both axes from 0.1 to 1 over 1000 ms. It does not
        // change the container's position.
        ValueAnimator castToCenterXAnimator = ValueAnimator.ofFloat(0.1f, 1f);
        castToCenterXAnimator.setTarget(castleContainer);
        castToCenterXAnimator.setDuration(1000L);
        castToCenterXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                castleContainer.setScaleX((Float) (animation.getAnimatedValue()));
                castleContainer.setScaleY((Float) (animation.getAnimatedValue()));
            }
        });
        castToCenterXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showing = true;
            }
        });

        // Six key values over 6000 ms give five segments of 1200 ms each. The image moves to 5,
        // -5, 0, 3 and finally -3 pixels, ending at -3.
        ValueAnimator castleShowAnimator = ValueAnimator.ofFloat(0f, 5f, -5f, 0f, 3f, -3f);
        castleShowAnimator.setTarget(castleImage);
        castleShowAnimator.setDuration(6000L);
        castleShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                castleImage.setTranslationY((Float) (animation.getAnimatedValue()));
            }
        });
        castleShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The fireworks start with the bob phase, about 1000 ms into the set.
                playFireworks1();

                // 第一个烟花立即播放，第二个延迟 300ms，第三个延迟 600ms
                fireworks2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playFireworks2();
                    }
                }, 300);
                fireworks3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playFireworks3();
                    }
                }, 600);
            }
        });

        ValueAnimator hideValueAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideValueAnimator.setTarget(castleContainer);
        hideValueAnimator.setDuration(1000L);
        hideValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                castleContainer.setAlpha((Float) (animation.getAnimatedValue()));
            }
        });

        // The bob phase follows the scale phase and the fade follows the bob, giving 0–1000 ms
        // scale, 1000–7000 ms bob and 7000–8000 ms fade.
        animatorSet.play(castleShowAnimator).after(castToCenterXAnimator);
        animatorSet.play(hideValueAnimator).after(castleShowAnimator);
        // Added before start. Because cancel also ends the set, this runs after a cancel as well.
        // It stops and hides all three fireworks and their container.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                fireworks1.stopPlay();
                fireworks1.setVisibility(GONE);
                fireworks2.stopPlay();
                fireworks2.setVisibility(GONE);
                fireworks3.stopPlay();
                fireworks3.setVisibility(GONE);
                fireworksContainer.setVisibility(GONE);
            }
        });
        animatorSet.start();

        return animatorSet;
    }

    @Override
    public void setModel(LiveGift data) {
        // A null model is ignored: nothing is passed to super and no image changes.
        if (null == data) return;
        super.setModel(data);
        // Ids that GiftIds.isSecondaryGift accepts use built-in castle and moon images plus a
        // fireworks file from ResourceDownloadManager. Other ids read every image from their
        // folder under AppStorage.giftSrcGiftsPath.
        if (GiftIds.isSecondaryGift(data.getId())) {
            File fireworkFile = ResourceDownloadManager.getInstance().getFile("fireworks");
            // If the manager returns no file, the fireworks are not loaded, but the castle and
            // moon images are still set.
            if (fireworkFile != null) {
                // The three loads are posted to run later on the view's message queue. Each load
                // opens its own stream on the same file, so the views share no stream.
                fireworks1.post(() -> {
                    loadFireworkAnimation(fireworks1, fireworkFile);
                    loadFireworkAnimation(fireworks2, fireworkFile);
                    loadFireworkAnimation(fireworks3, fireworkFile);
                });
            }
            castleImage.setImageResource(2131231444);
            moonImage.setImageResource(2131234547);
        } else {
            // The path is joined with no separator. For id 7 it becomes
            // <giftSrcGiftsPath>anim_gift_7/castle.png, and moon.png and fireworks.png sit in the
            // same folder.
            File castleFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + data.getId() + "/castle.png");
            File moonFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + data.getId() + "/moon.png");
            File fireworksFile = new File(AppStorage.giftSrcGiftsPath + "anim_gift_" + data.getId() + "/fireworks.png");
            // The images and fireworks load only when castle.png and moon.png both exist.
            // Otherwise the views keep what they last showed.
            if (castleFile.exists() && moonFile.exists()) {
                Bitmap castleBitmap = BitmapFactory.decodeFile(castleFile.getAbsolutePath());
                Bitmap moonBitmap = BitmapFactory.decodeFile(moonFile.getAbsolutePath());
                castleImage.setImageBitmap(castleBitmap);
                moonImage.setImageBitmap(moonBitmap);
                // On this path the frames load straight from the file, with the same arguments and
                // rate that loadFireworkAnimation uses on the other path.
                fireworks1.loadFramesFromFile(fireworksFile, 12, 1, 12);
                fireworks1.setRate(200);
                fireworks1.setRepeat(true);
                fireworks2.loadFramesFromFile(fireworksFile, 12, 1, 12);
                fireworks2.setRate(200);
                fireworks2.setRepeat(true);
                fireworks3.loadFramesFromFile(fireworksFile, 12, 1, 12);
                fireworks3.setRate(200);
                fireworks3.setRepeat(true);
            }

        }
    }
}
