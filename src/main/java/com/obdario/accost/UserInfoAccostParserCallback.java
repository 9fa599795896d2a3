/*
 * Carries the views and listener from AccostManager.playUserInfoAccostAnim, and its a() receives
 * the parsed user-info asset. Unlike the data-accost flow, the source is a plain ImageView that is
 * only hidden, with its image left as it is. The asset then goes onto the overlay view, and
 * UserInfoAccostAnimFinishCallback is registered to remove the overlay and show the source again.
 */
package com.obdario.accost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class UserInfoAccostParserCallback implements SVGAParser.c {
    final ImageView fsourceView;
    final SVGAImageView fanimView;
    final Context fcontext;
    final ViewGroup fviewGroup;
    final FinishListener flistener;

    @Override
    public void a(@NonNull SVGAVideoEntity videoEntity) {
        fsourceView.setVisibility(View.INVISIBLE);
        com.opensource.svgaplayer.d_2 drawable = new com.opensource.svgaplayer.d_2(videoEntity);
        fanimView.setImageDrawable(drawable);
        fanimView.t();
        fanimView.setCallback(new UserInfoAccostAnimFinishCallback(this));
    }

    @Override
    public void onError() {

    }

    UserInfoAccostParserCallback(AccostManager manager, ImageView fsourceView, SVGAImageView fanimView, Context fcontext, ViewGroup fviewGroup, FinishListener flistener) {
        this.fsourceView = fsourceView;
        this.fanimView = fanimView;
        this.fcontext = fcontext;
        this.fviewGroup = fviewGroup;
        this.flistener = flistener;
    }

}
