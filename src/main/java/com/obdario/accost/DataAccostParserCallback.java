/*
 * Carries the views and listener from AccostManager.playDataAccostAnim, and its a() receives the
 * parsed data-accost asset. a() sets the static accost icon on the source view and hides it, then
 * puts the asset on the overlay view. It registers DataAccostAnimFinishCallback, which reads these
 * fields later to clean up.
 */
package com.obdario.accost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class DataAccostParserCallback implements SVGAParser.c {
    final SVGAImageView fsourceView;
    final SVGAImageView fanimView;
    final Context fcontext;
    final ViewGroup fviewGroup;
    final FinishListener flistener;

    @Override
    public void a(@NonNull SVGAVideoEntity videoEntity) {
        fsourceView.x();
        fsourceView.h();
        fsourceView.setImageResource(R.drawable.icon_accost_data);
        // INVISIBLE rather than GONE keeps the source's layout space, so nearby views do not shift
        // while the overlay plays above it.
        fsourceView.setVisibility(View.INVISIBLE);
        com.opensource.svgaplayer.d_2 drawable = new com.opensource.svgaplayer.d_2(videoEntity);
        fanimView.setImageDrawable(drawable);
        fanimView.t();
        fanimView.setCallback(new DataAccostAnimFinishCallback(this));
    }

    @Override
    public void onError() {

    }

    DataAccostParserCallback(AccostManager manager, SVGAImageView fsourceView, SVGAImageView fanimView, Context fcontext, ViewGroup fviewGroup, FinishListener flistener) {
        this.fsourceView = fsourceView;
        this.fanimView = fanimView;
        this.fcontext = fcontext;
        this.fviewGroup = fviewGroup;
        this.flistener = flistener;
    }

}
