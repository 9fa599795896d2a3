/*
 * Receives the parsed heartbeat asset for AccostManager.playHeartbeat in a(). a() sets it as the
 * image of the view that was passed in, with no overlay. It then calls t() and registers
 * HeartbeatAnimFinishCallback to swap in the static icon afterwards.
 */
package com.obdario.accost;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class HeartbeatParserCallback implements SVGAParser.c {
    final SVGAImageView fheartView;

    @Override
    public void a(@NonNull SVGAVideoEntity videoEntity) {
        com.opensource.svgaplayer.d_2 drawable = new com.opensource.svgaplayer.d_2(videoEntity);
        fheartView.setImageDrawable(drawable);
        fheartView.t();
        fheartView.setCallback(new HeartbeatAnimFinishCallback(this));
    }

    @Override
    public void onError() {

    }

    HeartbeatParserCallback(AccostManager manager, SVGAImageView fheartView) {
        this.fheartView = fheartView;
    }

}
