/*
 * Passed by FrameLoadCallback.onError to the animation load; when that load succeeds it hides the
 * row's static placeholder icon, and a failure changes nothing.
 */
package com.obdario.view.adapter.binder;

import android.view.View;

import com.obdario.common.util.SvgaCacheManager;

class ErrorSvgCallback implements SvgaCacheManager.SvgaLoadCallback {
    final FrameLoadCallback callback;

    ErrorSvgCallback(FrameLoadCallback frameLoadCallback) {
        this.callback = frameLoadCallback;
    }

    @Override
    public void onSuccess() {
        if (callback.holder != null && callback.holder.placeholderIcon != null) {
            callback.holder.placeholderIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
    }
}
