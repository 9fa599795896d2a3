package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;

/**
 * 表情预览弹窗：PreviewPopupWindow（带箭头、名字的预览）在表情搜索页和扇萌面板里所用的方法名
 */
public class EmojiPreviewPopup extends PreviewPopupWindow {

    public EmojiPreviewPopup(Context context) {
        super(context);
    }

    public void setNameVisibility(int visibility) {
        setInfoVisibility(visibility);
    }

    /** type ARROW_CENTER, ARROW_LEFT or ARROW_RIGHT; margin in px from that side. */
    public void setArrow(int type, float margin) {
        setArrowPosition(type);
        setArrowAlignment(type, (int) margin);
    }

    public void setArrowLocation(int type, float margin) {
        setArrow(type, margin);
    }

    /** The image (url) and name shown next. */
    public void setContent(String url, String name) {
        setPreviewData(url, name);
    }

    public void setEmoji(String url, String name) {
        setPreviewData(url, name);
    }
}
