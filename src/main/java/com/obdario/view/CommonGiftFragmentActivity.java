/*
 * Plays gift animations over any activity that extends this class, driven by a broadcast. The
 * receiver registered in onCreate listens for the show-gift action. It acts when this activity is
 * resumed or when one of the red-packet or app-display screens has a live instance. In that case
 * it loads the gift image and overlays either a single-gift animation or a counted animation as
 * full-screen content, then calls abortBroadcast. Each overlay is kept in giftViews and removed
 * when its animation ends or when the activity pauses.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.showAppActivity;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CommonGiftFragmentActivity extends BaseObdaRioActivity {

    /**
     * Overlays added by showGiftAnimation; removeGiftViews detaches every one still attached and
     * empties the list.
     */
    private List<View> giftViews = new ArrayList();
    /**
     * Count of the gift being shown, as a decimal string; an empty value is treated as "1" when
     * the animation is built.
     */
    private String giftNumber;
    /**
     * True from onResume until onPause or onStop; it is one of the four conditions under which the
     * receiver shows the animation.
     */
    private boolean resumed;
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (BroadcastActions.showGiftAnimation.equals(action)) {
                // Any one condition is enough, so a gift still plays while this activity is paused
                // if a red-packet or app-display screen has an instance; abortBroadcast then stops
                // an ordered broadcast from reaching later receivers.
                if (CommonGiftFragmentActivity.this.resumed || (SystemRedPacketShowActyivity.instance != null) || (SystemRedPacketShowActivityNew.instance != null) || (showAppActivity.currentInstance != null)) {
                    Logger.debugTagged(CommonGiftFragmentActivity.this.TAG, "ACTION_SHOW_GIFT_ANIMATION");
                    CommonGiftFragmentActivity.this.showGiftFromIntent(intent);
                    abortBroadcast();
                }
                // Runs for every matching broadcast, whether or not the animation was shown, so
                // subclasses can react to each gift.
                CommonGiftFragmentActivity.this.onGiftIntent(intent);
            }
        }
    };

    /**
     * The image is loaded into a throwaway ImageView only to obtain the Bitmap; the animation
     * starts in onLoadingComplete, so nothing appears when the URL is empty or the load never
     * completes.
     */
    public void showGiftFromIntent(Intent intent) {

        String giftUrl = intent.getStringExtra("gift_image_url");
        // Captured per broadcast and copied to the field only once this gift's image has loaded.
        final String number = intent.getStringExtra("gift_number");
        // A missing "type" extra defaults to 1, so isTypeOne is true unless the sender supplies
        // another value.
        final boolean isTypeOne = intent.getIntExtra("type", 1) == 1;

        if (!StringUtil2.isEmpty(giftUrl)) {
            ImageLoader.getInstance().displayImage(giftUrl, new ImageView(this), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    Logger.debugTagged(TAG, "onLoadingComplete");
                    giftNumber = number;
                    showGiftAnimation(loadedImage, isTypeOne);
                }
            });
        }
    }

    /**
     * Empty hook for subclasses, called after the show decision for each gift broadcast.
     */
    protected void onGiftIntent(Intent intent) {

    }

    /**
     * Runs from onPause so overlays still playing do not stay on screen when the activity comes
     * back.
     */
    private void removeGiftViews() {
        for (int i = 0; i < giftViews.size(); i++) {
            View v = giftViews.get(i);
            // Views that were never attached or are already removed have no parent and are
            // skipped.
            ViewGroup parent = (ViewGroup) (v.getParent());
            if (parent != null) {
                // The detach is posted to the current thread's looper, so it runs after the
                // current callback; the list itself is cleared at once.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(v);
                    }
                });
            }
        }
        giftViews.clear();
    }

    private void registerGiftReceiver() {
        /*
          Register broadcast receivers
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.showGiftAnimation);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; onDestroy unregisters
        // the same receiver object.
        ContextCompat.registerReceiver(this, giftReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 显示礼物动画
     */
    private void showGiftAnimation(Bitmap giftResource, boolean isTypeOne) {
        // An empty count falls back to "1", so a gift without a count plays the single animation.
        if (TextUtils.isEmpty(giftNumber)) {
            giftNumber = "1";
        }
        // A count of 1 or less uses ChatGiftAnimation, and a larger one passes the count to
        // GiftAnimationView, e.g. "5" gives a counted animation of 5; a non-numeric string makes
        // parseInt throw NumberFormatException.
        if (Integer.parseInt(giftNumber) <= 1) {
             final ChatGiftAnimation animation = new ChatGiftAnimation(CommonGiftFragmentActivity.this);
            animation.setGiftResource(giftResource);
            animation.callback = new TaskCallback() {
                @Override
                public void callback(int statue, Object result) {
                    // Status 1 with the animation itself as the result marks completion; any other
                    // status leaves the view in place.
                    if (statue == 1) {
                        if (result != null && result instanceof ChatGiftAnimation) {
                            removeGiftAnimationView((ChatGiftAnimation) result);
                        }
                    }
                }
            };
            // post queues the start until addContentView below has attached the view, so the
            // animation begins once it is in the window.
            animation.post(new Runnable() {
                @Override
                public void run() {
                    animation.start(isTypeOne);
                }
            });
            giftViews.add(animation);
            // -1 is MATCH_PARENT in both dimensions, so the overlay covers the whole content area.
            addContentView(animation, new FrameLayout.LayoutParams(-1, -1));
        } else {
            final GiftAnimationView animationView = new GiftAnimationView(CommonGiftFragmentActivity.this, giftResource, Integer.parseInt(giftNumber), isTypeOne);
            animationView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    removeGiftAnimationView(animationView);
                }
            });
            animationView.post(new Runnable() {
                @Override
                public void run() {
                    animationView.startAnimation();
                }
            });
            giftViews.add(animationView);
            addContentView(animationView, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * The completion callback or listener is cleared before detaching, so the finished view keeps
     * no link back to this activity; a view that is neither ChatGiftAnimation nor
     * GiftAnimationView fails the cast in the else branch.
     */
    private void removeGiftAnimationView(View view) {
        if (view != null) {
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).callback = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            ViewGroup parent = (ViewGroup) (view.getParent());
            if (parent != null) {
                final ViewGroup parent1 = parent;
                final View tempView = view;
                // This runs inside the animation's own end callback, so the removal is posted and
                // happens after that callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent1.removeView(tempView);
                    }
                });
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false while the base class creates the
        // activity.
        super.cancelGiftAnimation = false;
        super.onCreate(savedInstanceState);

        registerGiftReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerGiftReceiver in onCreate.
        unregisterReceiver(giftReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        removeGiftViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also cleared here, so a stopped activity does not count as resumed even if onPause was
        // skipped in a subclass.
        resumed = false;
    }

}
