/*
 * Moves a view in GiftDetailActivity when the soft keyboard shows or hides, as reported through
 * AutoHeightLayout's resize callbacks. On show it sets the view's gravity to 1, pads the scroll
 * view by 10 px top and bottom and posts ScrollToFocusRunnable through the activity; on hide it
 * sets gravity 17 and removes the padding.
 */
package com.obdario.chat.activity;

import android.view.View;
import android.widget.ScrollView;

import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;

class KeyboardStateListener extends AutoHeightLayout.SimpleResizeListener {
    final GiftDetailActivity activity;
    final View view;
    final ScrollView scrollView;

    KeyboardStateListener(GiftDetailActivity activity, View view, ScrollView scrollView) {
        this.activity = activity;
        this.view = view;
        this.scrollView = scrollView;
    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        // The view's parent must be a FrameLayout, since its layout params are cast to
        // FrameLayout.LayoutParams.
        android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)this.view.getLayoutParams();
        layoutParams.gravity = 1;
        this.view.setLayoutParams(layoutParams);
        this.scrollView.setPadding(0, 10, 0, 10);
        activity.post(new ScrollToFocusRunnable(this));
    }

    @Override
    public void onKeyboardHidden(int height) {
        super.onKeyboardHidden(height);
        android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)this.view.getLayoutParams();
        layoutParams.gravity = 17;
        this.view.setLayoutParams(layoutParams);
        this.scrollView.setPadding(0, 0, 0, 0);
    }
}
