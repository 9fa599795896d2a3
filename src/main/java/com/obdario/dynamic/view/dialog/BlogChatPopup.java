/*
 * Shows a popup of screen width and fixed 60dp height. When the blog chat popup config exists, its
 * title, button text and nine-patch background are applied. The Builder collects the context,
 * click listener, animation style and a fallback text resource, and build inflates and configures
 * everything once. Callers then show it above an anchor or as a drop-down, update the button with
 * a seconds countdown, and dismiss it.
 */
package com.obdario.dynamic.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.f0.util.NinePatchLoader;

import tech.sud.gip.SudGIPWrapper.R;

public class BlogChatPopup {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int popupHeight;
    private View.OnClickListener clickListener;
    private TextView buttonView;

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Appends the remaining seconds to the configured button text, e.g. "Chat" and 5 give
     * "Chat(5s)"; nothing changes while the popup is hidden or there is no config.
     */
    public void updateCountdown(int seconds) {

        if (popupWindow.isShowing()) {
            if (buttonView != null && ApplicationBase.getAfterBean().getBlog_chat_popup_conf() != null) {
                buttonView.setText(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getButton_text()+"("+seconds + "s)");
            }
        }
    }

    /**
     * Puts the popup's top 3dp plus the popup height above the anchor's top. x starts at the
     * anchor's right edge, moved left by the popup height and right by 9dp. Example at density 2,
     * anchor at (100, 800) with width 40: popupHeight is 120, so x = 140 - 120 + 18 = 38 and y =
     * 800 - 120 - 6 = 674. An anchor with no window token is skipped.
     */
    public void showAboveAnchor(View anchor) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            int[] location = new int[2];
            anchor.getLocationInWindow(location);

            int x = location[0];
            int y = location[1];

            int midX = DensityUtils.dipToPx(anchor.getContext(),9);
            int anchorWidth = anchor.getWidth();
            x = x + anchorWidth;

            y = y - popupHeight-DensityUtils.dipToPx(anchor.getContext(),3); // Adjust the pixel offset from the top of the anchor
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x - popupHeight + midX, y);
        }
    }

    public void showAsDropDown(View anchor) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * popupWindow is created on every path through here, so it exists once build has returned.
     */
    private BlogChatPopup(Builder builder) {
        this.context = builder.context;
        this.clickListener = builder.clickListener;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_blog_chat_popup_window, null);

        // Set the TextView with some content
        TextView textView = contentView.findViewById(R.id.tv_content);
        buttonView = contentView.findViewById(R.id.button_click);
        if (clickListener != null) {
            buttonView.setOnClickListener(clickListener);
        }
        ImageView ivBg = contentView.findViewById(R.id.iv_bg);


        // Measure the content view
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = DensityUtils.dipToPx(context,60); // Set a fixed height

        // A zero textRes leaves the layout's own text in place.
        if (builder.textRes != 0) {
            textView.setText(builder.textRes);
        }
        // Without a config, the layout's own text (or the builder's) and background stay.
        if (ApplicationBase.getAfterBean().getBlog_chat_popup_conf() != null) {
            textView.setText(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getTitle());
            buttonView.setText(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getButton_text());
            // A blank background URL keeps the layout's own background.
            if (StringUtil2.isNotBlank(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getBg_img())) {
                NinePatchLoader.getInstance().loadToView(context,ivBg,ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getBg_img());
            }
        }


        // Initialize PopupWindow with full width and the fixed height
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // Consumes ACTION_OUTSIDE events by returning true; every other event returns false and is
        // handled normally.
        popupWindow.setTouchInterceptor((v, event) -> event.getAction() == MotionEvent.ACTION_OUTSIDE);

        // Replaces the MATCH_PARENT width given at construction with the screen width in pixels.
        popupWindow.setWidth(DeviceUiUtils.getScreenWidth());
    }

    /**
     * Every field has a default, so build can be called straight after the constructor; a zero
     * animationStyle keeps the default animation.
     */
    public static class Builder {
        private Context context;
        private int animationStyle=0;
        private View.OnClickListener clickListener;
        private int textRes = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public BlogChatPopup build() {
            return new BlogChatPopup(this);
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /** The popup's text when the chat popup config gives none. */
        public Builder setTextRes(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Ignored: the PopupWindow is always non-cancelable
            return this;
        }
    }
}
