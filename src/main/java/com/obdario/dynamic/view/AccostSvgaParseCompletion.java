package com.obdario.dynamic.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.accost.FinishListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * The accost overlay of the moments pages, once its animation is parsed: the source icon turns to
 * its static accost image and hides while the overlay plays once; at the end the overlay leaves
 * the content view, the source shows again and the finish listener is told.
 */
class AccostSvgaParseCompletion implements SVGAParser.c {
    private final Activity activity;
    private final SVGAImageView sourceView;
    private final View.OnAttachStateChangeListener detachListener;
    private final SVGAImageView animView;
    private final ViewGroup contentView;
    private final FinishListener finishListener;

    AccostSvgaParseCompletion(Activity activity, SVGAImageView sourceView, View.OnAttachStateChangeListener detachListener,
                              SVGAImageView animView, ViewGroup contentView, FinishListener finishListener) {
        this.activity = activity;
        this.sourceView = sourceView;
        this.detachListener = detachListener;
        this.animView = animView;
        this.contentView = contentView;
        this.finishListener = finishListener;
    }

    @Override
    public void a(@NonNull SVGAVideoEntity videoEntity) {
        sourceView.x();
        sourceView.h();
        sourceView.setImageResource(R.drawable.icon_accost_data);
        sourceView.setVisibility(View.INVISIBLE);
        animView.setImageDrawable(new com.opensource.svgaplayer.d_2(videoEntity));
        animView.t();
        animView.setCallback(new com.opensource.svgaplayer.b() {
            @Override
            public void a(int frame, double percentage) {
            }

            @Override
            public void b() {
            }

            @Override
            public void onFinished() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                sourceView.removeOnAttachStateChangeListener(detachListener);
                contentView.removeView(animView);
                sourceView.setVisibility(View.VISIBLE);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }

            @Override
            public void onPause() {
            }
        });
    }

    @Override
    public void onError() {
        sourceView.removeOnAttachStateChangeListener(detachListener);
        contentView.removeView(animView);
    }
}
