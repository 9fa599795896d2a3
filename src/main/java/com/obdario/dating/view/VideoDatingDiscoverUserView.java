/*
 * Three stacked ImageViews cycle through a list of image entries. setUserList binds the front,
 * middle and back cards to consecutive entries, wrapping around, then each second a 400 ms
 * animation fades the front card while the middle card slides and scales into the front position.
 * When it ends, the index advances, all cards return to their rest pose and are rebound, so the
 * old middle entry now shows in front, and the next swipe is scheduled. The loop stops when the
 * view detaches or gets an empty list, and a list equal to the last one is ignored.
 */
package com.obdario.dating.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 速配视频聊头像匹配卡片视图
 * 显示卡片动画效果
 */
public class VideoDatingDiscoverUserView extends RelativeLayout {

    private ImageView frontCard;
    private ImageView middleCard;
    private ImageView backCard;

    private List<ImageView> cards = new ArrayList<>();

    /**
     * Each entry is passed to the image loader as the image to show.
     */
    private List<String> users = new ArrayList<>();

    /**
     * Grows by one per swipe and is never wrapped; getUser applies the modulo. With 3 entries and
     * index 4, the front shows entry 1, the middle entry 2 and the back entry 0.
     */
    private int currentIndex = 0;
    private int offsetPx;
    private AnimatorSet swipeAnimator; // 保存正在执行的动画引用
    private Runnable autoSwipeRunnable; // 保存自动滑动任务引用
    /**
     * JSON of the last list shown, used to skip repeated identical lists.
     */
    private String lastUserJson = "";

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler(); // 用于处理延迟任务

    public VideoDatingDiscoverUserView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoDatingDiscoverUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoDatingDiscoverUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private String getUser(int baseIndex) {
        // With no entries, the empty string is returned instead of taking a modulo by zero.
        if (users.isEmpty()) return "";
        int i = baseIndex % users.size();
        return users.get(i);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(2131495351, this, true);
        frontCard = findViewById(R.id.iv_1);
        middleCard = findViewById(R.id.iv_2);
        backCard = findViewById(R.id.iv_3);
        cards.add(frontCard);
        cards.add(middleCard);
        cards.add(backCard);
        offsetPx = DensityUtils.dip2px(ApplicationBase.instance, 26);
        resetCards();
    }

    /**
     * Rest pose: the back card takes the same offset and scale as the middle card, so after a
     * swipe it sits where the middle card started.
     */
    private void resetCards() {
        frontCard.setAlpha(1f);
        frontCard.setScaleX(1f);
        frontCard.setScaleY(1f);
        frontCard.setTranslationX(0f);

        middleCard.setAlpha(1f);
        middleCard.setScaleX(0.91f);
        middleCard.setScaleY(0.91f);
        middleCard.setTranslationX(offsetPx);

        backCard.setAlpha(1f);
        backCard.setScaleX(0.91f);
        backCard.setScaleY(0.91f);
        backCard.setTranslationX(offsetPx);
    }

    private void loadAvatar(ImageView view, String uid) {
        // 只在URL变化时才重新加载
        if (uid.equals(view.getTag(R.id.image_url_tag))) return;
        view.setTag(R.id.image_url_tag, uid);
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), uid, view, 0);
    }

    private void playSwipeAnimation() {
        // 取消可能存在的动画
        if (swipeAnimator != null && swipeAnimator.isRunning()) swipeAnimator.cancel();

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator frontAlpha = ObjectAnimator.ofFloat(frontCard, "alpha", 1f, 0f);
        ObjectAnimator middleX = ObjectAnimator.ofFloat(middleCard, "translationX", offsetPx, 0f);
        ObjectAnimator middleSx = ObjectAnimator.ofFloat(middleCard, "scaleX", 0.91f, 1f);
        ObjectAnimator middleSy = ObjectAnimator.ofFloat(middleCard, "scaleY", 0.91f, 1f);

        frontAlpha.setDuration(400);
        middleX.setDuration(400);
        middleSx.setDuration(400);
        middleSy.setDuration(400);
        set.playTogether(frontAlpha, middleX, middleSx, middleSy);

        set.addListener(new Animator.AnimatorListener() {
            // 被取消的动画结束后不再继续轮播
            private boolean canceled = false;

            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // Stored on start, so cancelAutoSwipe can reach a set only once it is running.
                swipeAnimator = set;
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                if (canceled) return;
                // Stops the loop if the host activity is going away.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    if (activity.isDestroyed() || activity.isFinishing()) return;
                }
                // Order matters: the index advances before resetCards restores the faded front
                // card, and bindCards then loads the new entries into the reset cards.
                currentIndex++;
                resetCards();
                bindCards();
                scheduleAutoSwipe();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                canceled = true;
                swipeAnimator = null;
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });
        set.start();
    }

    private void scheduleAutoSwipe() {
        // 移除之前的任务
        if (autoSwipeRunnable != null)
            handler.removeCallbacks(autoSwipeRunnable);
        // 创建新的任务并保存引用
        autoSwipeRunnable = () -> playSwipeAnimation();
        // Waits 1000 ms after each swipe ends, so a full cycle takes about 1400 ms; the earlier
        // removal keeps only one task pending.
        handler.postDelayed(autoSwipeRunnable, 1000);
    }

    private void cancelAutoSwipe() {
        // 移除延迟任务
        if (autoSwipeRunnable != null) {
            handler.removeCallbacks(autoSwipeRunnable);
            autoSwipeRunnable = null;
        }
        // 取消正在执行的动画
        if (swipeAnimator != null && swipeAnimator.isRunning()) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
    }

    private void bindCards() {
        if (users.isEmpty()) return;
        loadAvatar(frontCard, getUser(currentIndex));
        loadAvatar(middleCard, getUser(currentIndex + 1));
        loadAvatar(backCard, getUser(currentIndex + 2));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消所有未完成的任务和动画
        cancelAutoSwipe();
    }

    public void setUserList(List<String> uids) {
        // A null or empty list hides the view and clears lastUserJson, so the same list passed
        // later is shown again.
        if (ListUtils.isEmpty(uids)) {
            // 不展示卡片，取消动画
            setVisibility(GONE);
            cancelAutoSwipe();
            lastUserJson = "";
            return;
        }

        String jsonString = new GsonParser().toJsonString(uids);
        // An unchanged list returns early, so repeated calls don't restart the carousel.
        if (jsonString.equals(lastUserJson)) return;

        lastUserJson = jsonString;
        setVisibility(VISIBLE);
        users.clear();
        users.addAll(uids);
        currentIndex = 0;
        // The running animation is cancelled before resetCards, so it can't overwrite the reset
        // pose.
        cancelAutoSwipe(); // 清除以前的
        resetCards();
        bindCards();
        scheduleAutoSwipe();
    }
}
