/*
 * Small bubble popup that shows a text near an anchor view. Builder collects the text, animation
 * style and touch flags, and build refuses null or empty text. The private constructor inflates
 * the layout, measures it once to learn its natural size, and creates a focusable PopupWindow of
 * exactly that size. showAsDropDown and showAtAnchor show the popup only when it is not already
 * showing, and dismiss and isShowing read the same window.
 */
package com.obdario.dynamic.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.dynamic.config.DynamicConfigManager;

import tech.sud.gip.SudGIPWrapper.R;

public class BubblePopup {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int contentWidth;
    private int contentHeight;

    private BubblePopup(Builder builder) {
        this.context = builder.context;

        contentView = LayoutInflater.from(context).inflate(2131494963, null);
        TextView textView = contentView.findViewById(R.id.tv_content);
        Logger.debug("bubble " + builder.content);
        textView.setText(builder.content);

        // Both dimensions are measured unconstrained, so the measured size is the text's natural
        // size. That size then fixes the popup's width and height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, widthSpec);

        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();

        // The final true makes the popup focusable.
        popupWindow = new PopupWindow(
                contentView,
                contentWidth,
                contentHeight,
                true
        );
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A style of 0 means none was chosen, so the platform default animation is kept.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        popupWindow.setTouchable(builder.touchable);
    }

    public void showAsDropDown(View anchorView) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    /**
     * 在锚视图右上方显示气泡
     */
    public void showAtAnchor(View anchorView, boolean hasBigPicture) {
        if (popupWindow == null || popupWindow.isShowing()) return;
        // A null window token means the anchor is not attached to a window, and showing against it
        // would fail.
        if (anchorView == null || anchorView.getWindowToken() == null) return;

        // 获取锚视图在window中的位置
        int[] anchorLoc = new int[2];
        anchorView.getLocationInWindow(anchorLoc);

        int anchorX = anchorLoc[0];
        int anchorY = anchorLoc[1];

        int padding = DensityUtils.dip2px(anchorView.getContext(), 9.0F);
        // The horizontal shift is 23 dp when the dynamic config allows vertical big pictures and
        // this item has one; otherwise it is 9 dp.
        int bigPictureOffset = DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && hasBigPicture
                ? DensityUtils.dip2px(anchorView.getContext(), 23.0F) : padding;

        // Right-aligns the bubble with the anchor's right edge and moves it right by the offset,
        // and y puts its bottom 3 dp above the anchor's top. Example at 3x density: an anchor at
        // (100, 500) that is 200 px wide, a 150 x 90 px bubble and a 27 px offset give x = 100 +
        // 200 - 150 + 27 = 177 and y = 500 - 90 - 9 = 401.
        int x = anchorX + anchorView.getWidth() - contentWidth + bigPictureOffset;
        int y = anchorY - contentHeight - DensityUtils.dip2px(anchorView.getContext(), 3.0F);

        // The coordinates come from getLocationInWindow, so with NO_GRAVITY they place the bubble
        // within the anchor's window.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public static class Builder {
        private final Context context;
        private int animationStyle = 0;
        private String content;
        private boolean outsideTouchable = false;
        private boolean touchable = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }


        public Builder setAnimationStyle(int style) {
            this.animationStyle = style;
            return this;
        }


        public Builder setOutsideTouchable(boolean enable) {
            this.outsideTouchable = enable;
            return this;
        }

        public Builder setTouchable(boolean enable) {
            this.touchable = enable;
            return this;
        }

        public BubblePopup build() {
            // An empty bubble is refused before any view is inflated.
            if (content == null || content.isEmpty()) {
                throw new IllegalArgumentException("Content cannot be null or empty");
            }
            return new BubblePopup(this);
        }

    }
}
