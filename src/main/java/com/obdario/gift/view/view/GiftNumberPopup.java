package com.obdario.gift.view.view;

import android.content.Context;
import android.view.View;

/**
 * 礼物面板的数量弹窗（TrackedPage 的数量列表），giftScene 作为列表来源
 */
public class GiftNumberPopup extends TrackedPage {

    public GiftNumberPopup(Context context, String giftScene) {
        super(context, giftScene);
    }

    /** 选中数量：data 为 GiftCountModel，为 null 表示“自定义数量” */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnCountSelectListener(new OnCountSelectListener() {
            @Override
            public void onCountSelected(int position, Object obj) {
                listener.onItemClick(position, obj);
            }
        });
    }

    /** 显示在父窗口（如礼物面板所在对话框）之上 */
    public void showWithParent(View anchor, View parent) {
        showAboveView(anchor, parent);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }
}
