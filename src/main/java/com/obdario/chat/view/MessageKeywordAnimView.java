/*
 * Plays a shower of keyword images that fall across an area of a set size and then hides itself.
 * playAnim reads the shared keyword config, checks per-scene enable flags and a per-scene
 * throttle, picks images at random from the keyword's list and starts one TranslateAnimation for
 * each image. ImageViews are kept in animViews and reused by index across runs. The animation with
 * the latest start offset hides the view when it ends and triggers an analytics event. setArea has
 * to be called with a positive width before playAnim, because the random x positions are drawn
 * with areaWidth as the bound.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.floating.KeywordMessageManager;
import com.obdario.chat.model.bean.MessageKeywordConfig;
import com.obdario.chat.model.bean.MessageKeywordInfo;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AnalyticsEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MessageKeywordAnimView extends RelativeLayout {
    private Context context;

    /**
     * Pool of reusable icon views; entry i is reused for the i-th falling image on each run, and
     * the pool only grows.
     */
    private List<ImageView> animViews = new ArrayList<>();
    /**
     * Side length of each falling icon in pixels, from 33 dp.
     */
    private int iconSize = 0;
    /**
     * Wall-clock time in milliseconds when the last run passed the throttle check, compared
     * against the scene's intercept time.
     */
    private long lastAnimTime = 0;
    private int areaWidth = 0;

    private int areaHeight = 0;

    public MessageKeywordAnimView(@NonNull Context context) {
        this(context, null);
    }

    public MessageKeywordAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageKeywordAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        iconSize = DensityUtils.dp2px(this.context, 33);
    }

    /**
     * Invoked from the last animation's end callback; any exception from setVisibility is caught
     * and printed.
     */
    private void hideView() {
        try {
            setVisibility(GONE);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width and height in pixels of the area the icons fall through; the width is used as a Random
     * bound and must be above zero.
     */
    public void setArea(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    public void playAnim(String scene, MessageKeywordInfo keyInfo) {
        MessageKeywordConfig config = KeywordMessageManager.getInstance().getKeywordConfig();
        if (config == null) {
            return;
        }

        // An unknown scene keeps an intercept time of 0 and skips the enable checks, so only the
        // later config checks can stop it.
        int interceptTime = 0;
        if ("chat".equals(scene)) {
            interceptTime = StringUtil2.parseIntOrZero(config.getChat_intercept_time());
            // Each scene plays only when the keyword's flag for that scene equals "1".
            if (!"1".equals(keyInfo.getChat_enable())) {
                return;
            }
        } else if ("family".equals(scene)) {
            interceptTime = StringUtil2.parseIntOrZero(config.getFamily_intercept_time());
            if (!"1".equals(keyInfo.getFamily_enable())) {
                return;
            }
        } else if ("room".equals(scene)) {
            interceptTime = StringUtil2.parseIntOrZero(config.getRoom_intercept_time());
            if (!"1".equals(keyInfo.getRoom_enable())) {
                return;
            }
        }

        // Example: with an intercept time of 5000, a call 3000 ms after the previous run returns
        // early.
        if ((System.currentTimeMillis() - lastAnimTime) < interceptTime) {
            return;//还在拦截区域
        }
        // The throttle time is recorded before the later checks on duration and images, so a run
        // that stops there still delays the next one.
        lastAnimTime = System.currentTimeMillis();

        Random random = new Random();
        List<String> nowImages = new ArrayList<>();

        int number = StringUtil2.parseIntOrZero(config.getAnim_count());
        // An anim_time below 2 skips the run, because random.nextInt(animDuration / 2) throws for
        // a bound of 0.
        int animDuration = StringUtil2.parseIntOrZero(config.getAnim_time());
        if (animDuration < 2) {
            return;
        }

        // An anim_count of zero, negative or unparseable falls back to 20 images.
        number = number > 0 ? number : 20;

        if (ListUtils.isEmpty(keyInfo.getImages())) {
            return;
        }

        setVisibility(VISIBLE);
        // Detaches the views from the previous run before the pooled ones are added again.
        removeAllViews();

        for (int i = 0; i < number; i++) {
            // Images are picked with replacement, so the same URL can appear several times in one
            // run.
            int randomImageIndex = random.nextInt(keyInfo.getImages().size());
            nowImages.add(keyInfo.getImages().get(randomImageIndex));
        }

        TranslateAnimation lastAnim = null;
        int maxOffset = 0;

        for (int i = 0; i < nowImages.size(); i++) {
            String imageUrl = nowImages.get(i);
            // A drawable from the manager's cache is used directly; otherwise the URL goes to the
            // image loader with placeholder 0.
            BitmapDrawable bitmapDrawable = KeywordMessageManager.getInstance().loadKeywordDrawable(context, imageUrl);
            ImageView itemView = i < animViews.size() ? animViews.get(i) : null;

            if (itemView == null) {
                itemView = new ImageView(this.context);
                LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = layoutParams.height = iconSize;
                itemView.setLayoutParams(layoutParams);
                animViews.add(itemView);
            }

            if (bitmapDrawable != null) {
                itemView.setImageDrawable(bitmapDrawable);
            } else {
                ImageLoader.getInstance().displayWithPlaceholder(this.context, imageUrl, itemView, 0);
            }
            // Each icon starts at a random x within the area and one icon height above the top
            // edge, out of sight.
            itemView.setTranslationX(random.nextInt(areaWidth));
            itemView.setTranslationY(-iconSize);
            addView(itemView);

            // Example with anim_time 3000: each icon waits 0 to 1499 ms and then falls for 1500
            // ms, so the whole shower lasts less than 3000 ms.
            int delayTime = random.nextInt(animDuration / 2);
            // The horizontal drift lies between -areaWidth/2 and areaWidth/2-1, for example -500
            // to 499 for a width of 1000, and the fall of areaHeight plus two icon heights ends
            // one icon height below the bottom edge.
            TranslateAnimation animation = new TranslateAnimation(0f, random.nextInt(areaWidth) - areaWidth / 2, 0f, areaHeight + iconSize * 2);
            animation.setFillAfter(false);
            animation.setDuration(animDuration / 2);
            animation.setStartOffset(delayTime);
            // Icons that start within the first second ease in and out, while later ones fall at a
            // constant speed.
            animation.setInterpolator(delayTime < 1000 ? new AccelerateDecelerateInterpolator() : new LinearInterpolator());

            // The animation with the largest delay ends last because all durations are equal, so
            // its end callback hides the view; if every delay is 0, none is chosen and no event is
            // sent.
            if (delayTime > maxOffset) {
                maxOffset = delayTime;
                lastAnim = animation;
            }

            itemView.startAnimation(animation);
        }

        if (lastAnim != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("key_anim", StringUtils2.emptyIfNull(keyInfo.getKey()));
            AnalyticsEvents.trackEventWithMap(AnalyticsEvents.messageKeyAnim, map);

            lastAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    hideView();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
