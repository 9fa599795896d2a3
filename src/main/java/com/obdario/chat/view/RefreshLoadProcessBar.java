/*
 * Inflates the list-header layout into this horizontal container and keeps handles to its inner
 * content block, tips text and progress bar. Callers can show or hide the content block, and can
 * set the tips text either from a string resource or directly.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ResourceUtil;

public class RefreshLoadProcessBar extends LinearLayout {
    public Context context;
    //主体部分每一个mainLayout
    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    private TextView textView;

    public RefreshLoadProcessBar(Context mContext) {
        super(mContext);
        this.context = mContext;
        initView();
    }

    public RefreshLoadProcessBar(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.context = mContext;
        initView();
    }

    void initView() {
        // Inflated with attachToRoot true, so the header becomes a child of this view. The text
        // and progress bar are then looked up inside contentLayout, so both must sit under
        // head_contentLayout in the layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.listview_header, this, true);

        contentLayout = (RelativeLayout) findViewById(R.id.head_contentLayout);
        textView = (TextView) contentLayout.findViewById(R.id.head_tipsTextView);
        progressBar = (ProgressBar) contentLayout.findViewById(R.id.head_progressBar);
    }

    void validateText() {
        textView.getText().length();
    }

    /**
     * 设置主体View的显示状况
     *
     * @param visibility
     */
    public void setMainVisibility(int visibility) {
        // Only the inner content block changes; the outer container keeps its own visibility.
        contentLayout.setVisibility(visibility);
    }

    /**
     * Set the DefaultText
     *
     * @param resId
     */
    public void setText(int resId) {
        // The resource id is resolved to a string through ResourceUtil before it is displayed.
        this.textView.setText(ResourceUtil.getAppString(resId));
        validateText();
    }

    public void setTimeVisible(Boolean bool) {
        bool.booleanValue();
    }

    public void setTime(String time) {

    }

    /**
     * Set the DefaultText
     *
     * @param text
     */
    public void setText(CharSequence text) {
        this.textView.setText(text);
        validateText();
    }
}
