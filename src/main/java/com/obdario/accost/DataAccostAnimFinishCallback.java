/*
 * Undoes the overlay from AccostManager.playDataAccostAnim once onFinished is called. It removes
 * the overlay view, shows the source again and notifies the listener.
 */
package com.obdario.accost;

import android.app.Activity;
import android.view.View;

class DataAccostAnimFinishCallback implements com.opensource.svgaplayer.b {
    final DataAccostParserCallback parserCallback;

    @Override
    public void a(int frame, double percentage) {
    }

    @Override
    public void b() {
    }

    @Override
    public void onFinished() {
        // The cast holds because the parser callback is only created for an Activity context. A
        // finishing or destroyed activity skips cleanup and the listener.
        if (((Activity) parserCallback.fcontext).isFinishing() || ((Activity) parserCallback.fcontext).isDestroyed()) {
            return;
        }
        parserCallback.fviewGroup.removeView(parserCallback.fanimView);
        parserCallback.fsourceView.setVisibility(View.VISIBLE);
        if (parserCallback.flistener != null) {
            parserCallback.flistener.onFinish();
        }
    }

    @Override
    public void onPause() {
    }

    DataAccostAnimFinishCallback(final DataAccostParserCallback parserCallback) {
        this.parserCallback = parserCallback;
    }

}
