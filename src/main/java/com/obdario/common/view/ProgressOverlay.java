/*
 * Adds a centred ProgressBar over an activity's content and toggles it with show and hide. The
 * constructor inflates layout_load_view, using the content view only for layout params. It then
 * hides the bar and attaches it with addContentView, so each instance adds its own bar, and the
 * layout's root must be a ProgressBar for the cast.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.obdario.R;

public class ProgressOverlay {
    private Activity activity;
    private ProgressBar progressBar;

    public ProgressOverlay(Activity activity) {
        this.activity = activity;
        progressBar = (ProgressBar) LayoutInflater.from(activity).inflate(R.layout.layout_load_view, (ViewGroup) activity.findViewById(android.R.id.content), false);
        progressBar.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.activity.addContentView(progressBar, layoutParams);
    }

    public void hide() {
        progressBar.setVisibility(View.GONE);

    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
