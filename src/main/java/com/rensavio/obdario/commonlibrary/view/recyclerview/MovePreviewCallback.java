package com.rensavio.obdario.commonlibrary.view.recyclerview;

import android.view.View;

/**
 * 长按后滑动预览列表项的回调
 */
public interface MovePreviewCallback {
    /**
     * 手指停在 position 这一项上
     */
    default void onPreview(View v, int position) {
        showPreview(v, position);
    }

    /**
     * 手指抬起，预览结束
     */
    default void onPreviewEnd() {
        dismissPreview();
    }

    /** The names some panels implement instead of onPreview / onPreviewEnd. */
    default void showPreview(View v, int position) {
    }

    default void dismissPreview() {
    }
}
