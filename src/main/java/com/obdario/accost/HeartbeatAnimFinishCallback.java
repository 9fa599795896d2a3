/*
 * When onFinished is called after AccostManager.playHeartbeat, replaces the animation on the same
 * view with the static accost icon. The data-accost flow sets this same icon.
 */
package com.obdario.accost;

import com.obdario.R;

class HeartbeatAnimFinishCallback implements com.opensource.svgaplayer.b {
    final HeartbeatParserCallback parserCallback;

    @Override
    public void a(int frame, double percentage) {
    }

    @Override
    public void b() {
    }

    @Override
    public void onFinished() {
        parserCallback.fheartView.setImageResource(R.drawable.icon_accost_data);
    }

    @Override
    public void onPause() {
    }

    HeartbeatAnimFinishCallback(final HeartbeatParserCallback parserCallback) {
        this.parserCallback = parserCallback;
    }

}
