package com.obdario.common.view;

import android.widget.TextView;

/**
 * 提示文字中的图片（表情、图标）加载器：图片按文字大小的高度显示
 */
public class TextLinkHandler extends GlideImageGetter {

    public TextLinkHandler(TextView textView) {
        super(textView, Math.max(1, Math.round(textView.getTextSize())));
    }

    /** Images shown at the given height (px). */
    public TextLinkHandler(TextView textView, int size) {
        super(textView, size);
    }
}
