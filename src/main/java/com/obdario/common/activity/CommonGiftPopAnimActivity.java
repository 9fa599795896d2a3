/*
 * Shows a gift pop-up: the gift image named by the intent is downloaded, then one of two
 * full-screen animation views plays it, and the page closes itself when that animation reports its
 * end. A count of one or less uses ChatGiftAnimation and a larger count uses GiftAnimationView.
 * The intent's type extra decides the flag passed to either view. Each view added is recorded in
 * animationViews so onPause can detach whatever is still showing. The end listeners go through
 * removeGiftAnimationView instead, which first unhooks the view's callback so it cannot call back
 * into the page again.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import common.helper.util.outline.ImageOptionUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonGiftPopAnimActivity extends Activity {
    /**
     * Built in the constructor, so it is ready before onCreate starts the load; the bitmap is
     * decoded with ImageScaleType.EXACTLY.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Raw count text from the intent; it is replaced with "1" when empty, before it is parsed.
     */
    private String             giftNumber;
    /**
     * Every animation view added to the content, kept so onPause can detach them; onPause also
     * empties it.
     */
    private List<View>         animationViews;

    /**
     * A null view is ignored. Any non-null view that is not a ChatGiftAnimation is cast to
     * GiftAnimationView, so any other type fails with a ClassCastException.
     */
    final void removeGiftAnimationView(View view) {
        if (view != null) {
            // Clearing the callback or listener first means the view can no longer reach this page
            // once it is on its way out.
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).callback = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            // A view with no parent needs no removal.
            if (parent != null) {
                // The removal is posted to the current thread's looper rather than done at once,
                // because this is reached from the view's own end callback; the view is taken out
                // only after that callback has returned.
                new Handler().post(new Runnable() {
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Any type other than 1 turns this false, and 1 is also the default when the extra is
        // missing. The value is handed to the animation as its start flag.
        boolean animate = true;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492926);
        String giftUrl = getIntent().getStringExtra("gift_image_url");
        giftNumber = getIntent().getStringExtra("gift_number");
        if (getIntent().getIntExtra("type", 1) != 1) {
            animate = false;
        }
        // With no URL, nothing is loaded and no animation is added.
        if (!StringUtil2.isEmpty(giftUrl)) {
            // A separate local is needed because animate is reassigned above, and the anonymous
            // listener can only capture an effectively final local.
            final boolean finalAnimate = animate;
            // The new ImageView is only a load target, so that the loader hands back the decoded
            // bitmap; it is never placed in the layout.
            ImageLoader.getInstance().displayImage(giftUrl, new ImageView(this), imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A gift image that cannot be loaded leaves nothing to show, so the page
                    // closes.
                    finish();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    AppLogs.log(5, "xiaoming", "启动时间2:" + System.currentTimeMillis());
                    if (TextUtils.isEmpty(giftNumber)) {
                        giftNumber = "1";
                    }
                    // A single gift gets the simple animation, several gifts the counting one
                    if (Integer.parseInt(giftNumber) <= 1) {
                        ChatGiftAnimation animation  = new ChatGiftAnimation(CommonGiftPopAnimActivity.this);
                        animation.setGiftResource(bitmap);
                        animation.callback = new ChatGiftAnimationListener(CommonGiftPopAnimActivity.this);
                        // Started before the view is attached; its callback closes the page once
                        // the final phase ends.
                        animation.start(finalAnimate);
                        animationViews.add(animation);
                        // -1 is MATCH_PARENT, so the animation covers the whole window on top of
                        // the existing content.
                        addContentView(animation, new FrameLayout.LayoutParams(-1, -1));
                    } else {
                        // Receives the bitmap, count and animate flag up front, but unlike the
                        // single path it is started later through GiftAnimationViewRunnable.
                        GiftAnimationView animationView = new GiftAnimationView(CommonGiftPopAnimActivity.this, bitmap, Integer.parseInt(giftNumber), finalAnimate);
                        animationView.setAnimationListener(new GiftAnimationListener(CommonGiftPopAnimActivity.this, animationView));
                        animationView.post(new GiftAnimationViewRunnable(CommonGiftPopAnimActivity.this, animationView));
                        animationViews.add(animationView);
                        addContentView(animationView, new FrameLayout.LayoutParams(-1, -1));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    // A cancelled load is handled like a failed one.
                    finish();
                }
            });
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Each still-attached view is removed in a later looper message; unlike
        // removeGiftAnimationView, their callbacks and listeners are not cleared here.
        for (int i = 0; i < animationViews.size(); i++) {
            View giftAnimation = animationViews.get(i);
            final ViewGroup parent = (ViewGroup) giftAnimation.getParent();
            final View view = giftAnimation;
            if (parent != null) {
                new Handler().post(new RemoveViewRunnable(this, parent, view));
            }
        }
        // The list is emptied at once; the posted runnables hold their own parent and view
        // references, so clearing it does not stop the removals.
        animationViews.clear();
    }

    /**
     * Both fields are set when the activity object is built, before any lifecycle method runs.
     */
    public CommonGiftPopAnimActivity() {
        imageOptions = ImageOptionUtils.newOptionsBuilder(2131232989,
                2131232989, true, true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        animationViews = new ArrayList();
    }

    /**
     * The single gift's callback: event 1 (the last phase ended) detaches the animation and closes
     * this page, which exists only to show it. Event 0 (start) is ignored.
     */
    static class ChatGiftAnimationListener implements TaskCallback {
        final CommonGiftPopAnimActivity activity;

        ChatGiftAnimationListener(CommonGiftPopAnimActivity activity) {
            this.activity = activity;
        }

        @Override
        public void callback(int callbackId, Object param) {
            // param is the animation that raised the event, so no view reference has to be stored
            // in the listener; any other id or payload is ignored.
            if (callbackId == 1 && param instanceof ChatGiftAnimation) {
                activity.removeGiftAnimationView((ChatGiftAnimation) param);
                activity.finish();
            }
        }
    }

    /**
     * End of the counted gifts' animation: detaches the view and closes this page.
     */
    static class GiftAnimationListener implements GiftAnimationView.AnimationEndListener {
        final CommonGiftPopAnimActivity activity;
        final GiftAnimationView         animationView;

        GiftAnimationListener(CommonGiftPopAnimActivity activity, GiftAnimationView animationView) {
            this.activity = activity;
            this.animationView = animationView;
        }

        @Override
        public void onAnimationEnd() {
            activity.removeGiftAnimationView(animationView);
            activity.finish();
        }
    }

    /**
     * Posted to the view so the particles are created once it is laid out (they need its size).
     */
    static class GiftAnimationViewRunnable implements Runnable {
        final CommonGiftPopAnimActivity activity;
        final GiftAnimationView         animationView;

        GiftAnimationViewRunnable(CommonGiftPopAnimActivity activity, GiftAnimationView animationView) {
            this.activity = activity;
            this.animationView = animationView;
        }

        @Override
        public void run() {
            animationView.startAnimation();
        }
    }

    /**
     * Detaches a tracked animation view from its parent (posted from onPause).
     */
    static class RemoveViewRunnable implements Runnable {
        final CommonGiftPopAnimActivity activity;
        final ViewGroup                 parent;
        final View                      view;

        RemoveViewRunnable(CommonGiftPopAnimActivity activity, ViewGroup parent, View view) {
            this.activity = activity;
            this.parent = parent;
            this.view = view;
        }

        @Override
        public void run() {
            parent.removeView(view);
        }
    }
}
