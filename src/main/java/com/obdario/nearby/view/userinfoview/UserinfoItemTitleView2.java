/*
 * Shows a section title with an optional subtitle in parentheses, a right-hand text and an icon.
 * The constructor inflates the layout, and initViews caches all four child views once.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.util.StringUtil2;

import tech.sud.gip.SudGIPWrapper.R;

public class UserinfoItemTitleView2 extends FrameLayout {

    private TextView titleText;

    private TextView subtitleText;

    private TextView rightText;

    private ImageView iconImage;

    public UserinfoItemTitleView2(Context context) {
        this(context, null);
    }

    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.iconImage = (ImageView) findViewById(2131298840);
        this.subtitleText = (TextView) findViewById(2131305315);
        this.rightText = (TextView) findViewById(2131305121);
    }

    public void setData(String title) {
        // Passes an empty subtitle, so both the subtitle and the icon end up hidden.
        setTitleAndSubtitle(title, "");
    }

    public void setRightData(String text) {
        // Independent of the title calls; null shows as empty.
        this.rightText.setText(StringUtil2.nullToEmpty(text));
    }

    public void setTitleAndSubtitle(String title, String subtitle) {
        // The icon is always hidden first, so callers that want it must call setIconVisible after
        // this method.
        this.iconImage.setVisibility(8);
        this.titleText.setText(StringUtil2.nullToEmpty(title));
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitleText.setVisibility(0);
            // A non-empty subtitle is wrapped in parentheses, so "new" shows as "(new)". Null or
            // empty hides the subtitle.
            this.subtitleText.setText("(" + StringUtil2.nullToEmpty(subtitle) + ")");
            return;
        }
        this.subtitleText.setVisibility(8);
        this.subtitleText.setText("");
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserinfoItemTitleView2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(2131495203, this);
        initViews();
    }

    public void setIconVisible(boolean visible) {
        // true makes the icon VISIBLE and false makes it GONE, so a hidden icon takes no space.
        this.iconImage.setVisibility(visible ? 0 : 8);
    }
}
