/*
 * Shows a section title with an optional subtitle. The constructor inflates the layout and
 * initViews caches its two text views.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtil2;

import tech.sud.gip.SudGIPWrapper.R;

public class UserinfoItemTitleView extends FrameLayout {

    private TextView titleText;

    private TextView subtitleText;

    public UserinfoItemTitleView(Context context) {
        this(context, null);
    }

    /**
     * Shows only the title; any subtitle from an earlier call is blanked and hidden.
     */
    public void setData(String title) {
        this.titleText.setText(StringUtil2.nullToEmpty(title));
        this.subtitleText.setText("");
        this.subtitleText.setVisibility(8);
    }

    /**
     * A null or empty subtitle hides the subtitle view and blanks it. Any other text, even
     * whitespace, is shown as given. A null title shows as empty.
     */
    public void setTitleAndSubtitle(String title, String subtitle) {
        this.titleText.setText(StringUtil2.nullToEmpty(title));
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitleText.setText(StringUtil2.nullToEmpty(subtitle));
            this.subtitleText.setVisibility(0);
            return;
        }
        this.subtitleText.setText("");
        this.subtitleText.setVisibility(8);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserinfoItemTitleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(2131495202, this);
        initViews();
    }

    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.subtitleText = (TextView) findViewById(2131305315);
    }
}
