package com.obdario.gift.view.view;

import android.content.Context;

/**
 * 礼物数量弹窗
 */
public class GiftCountPopup extends TrackedPage {

    public GiftCountPopup(Context context, String source) {
        super(context, source);
    }
}
