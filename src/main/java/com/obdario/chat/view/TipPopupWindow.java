/*
 * Shows a short text tip just above an anchor in a non-focusable, transparent popup that bounces
 * its text three times and can close itself after a delay. showTip clears any pending auto-dismiss
 * and running bounce before showing again, so repeated calls restart the tip instead of stacking
 * it. The overridden dismiss is reached by tapping the text, by the delayed runnable, or by
 * callers. It cancels the pending runnable and the bounce and resets the text's offset.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;

public class TipPopupWindow extends PopupWindow {
    private final TextView textView;
    private final Context context;

    /**
     * Posted on the content view so that removeCallbacks on the same view can cancel it; the
     * isShowing check makes a late run harmless.
     */
    private final Runnable dismissRunnable = () -> {
        dismissIfShowing();
    };

    public TipPopupWindow(Context context) {
        super(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setOutsideTouchable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_tip_layout, null);
        textView = view.findViewById(R.id.textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);

        this.context = context;
    }

    private AnimatorSet animatorSet;

    /**
     * Zeroing translationY returns the text to rest when a bounce is cut short mid-way.
     */
    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if(textView != null) {
            textView.setTranslationY(0);
        }
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Six 500ms linear segments alternate between 0 and -9px: three up-and-down bounces, three
     * seconds in all.
     */
    private void startBounceAnimation() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        ObjectAnimator t = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, 0, -9);
        t.setDuration(500);
        t.setInterpolator(linearInterpolator);
        ObjectAnimator s = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -9, 0);
        s.setDuration(500);
        s.setInterpolator(linearInterpolator);
        ObjectAnimator t2 = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, 0, -9);
        t2.setDuration(500);
        t2.setInterpolator(linearInterpolator);
        ObjectAnimator s2 = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -9, 0);
        s2.setDuration(500);
        s2.setInterpolator(linearInterpolator);
        ObjectAnimator t3 = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, 0, -9);
        t3.setDuration(500);
        t3.setInterpolator(linearInterpolator);
        ObjectAnimator s3 = ObjectAnimator.ofFloat(textView, View.TRANSLATION_Y, -9, 0);
        s3.setDuration(500);
        s3.setInterpolator(linearInterpolator);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(t, s, t2, s2, t3, s3);
        animatorSet.start();
    }

    public void setTipText(final String text) {
        textView.setText(text);
    }

    public void showTip(final View anchor, final long delayMills) {
        // Without a window token the anchor is not attached, so there is no window to show the
        // popup in.
        if (anchor == null || anchor.getWindowToken() == null) return;
        View contentView = getContentView();
        contentView.removeCallbacks(dismissRunnable);
        cancelAnimation();
        if (isShowing()) {
            dismiss();
        }

        // UNSPECIFIED specs give the content's natural size for the current text, which sizes the
        // popup before it is placed.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth  = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        setWidth(popupWidth);
        // The 9 extra pixels match the bounce height, and the y position below is raised by the
        // same 9.
        setHeight(popupHeight + 9);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // e.g. an anchor at (100, 500) with a tip 60px tall at density 2 gives x 108 and y 500 -
        // 60 - 9 - 4 = 427, so the tip's bottom sits 2dp above the anchor.
        int xPos = location[0] + DensityUtils.dpToPx(context, 4);
        int yPos = location[1] - popupHeight - 9 - DensityUtils.dpToPx(context, 2);
        textView.setTranslationY(0);
        showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
        startBounceAnimation();
        // A zero or negative delay leaves the tip up until dismiss is called or the text is
        // tapped.
        if (delayMills > 0) {
            contentView.postDelayed(dismissRunnable, delayMills);
        }
    }

    @Override
    public void dismiss() {
        View contentView = getContentView();
        if(contentView != null) {
            contentView.removeCallbacks(dismissRunnable);
        }
        cancelAnimation();
        if (isShowing()) {
            super.dismiss();
        }
    }
}
