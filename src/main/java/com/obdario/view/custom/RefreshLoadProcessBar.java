/*
 * A loading row made of a progress bar and an optional text line, inflated from a layout into this
 * LinearLayout. Every setText call repositions the bar: with text it is pinned left with a margin,
 * and with empty text it is centered. The remaining public methods only toggle the visibility of
 * the container, the bar or the text; reset and init return everything to visible with empty text.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.view.ScreenUtil;

public class RefreshLoadProcessBar extends LinearLayout {

    private RelativeLayout container;
    private ProgressBar progressBar;
    private TextView textView;
    public Context context;

    public RefreshLoadProcessBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view adds the inflated children directly, so the findViewById calls
        // that follow can find them; the layout must contain these three ids.
        inflater.inflate(R.layout.layout_refresh_process_bar, this, true);
        container = findViewById(R.id.progress_content);
        textView = container.findViewById(R.id.text);
        progressBar = container.findViewById(R.id.progress);
    }

    /**
     * Edits the bar's existing RelativeLayout params in place. With text, the bar is aligned to
     * the parent's left with a left margin of scalePx(40). With empty text, the left-align rule is
     * removed by passing 0, the bar is centered horizontally and its margins are cleared.
     */
    void updateProgressMargin() {
        if (textView.getText().length() > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMargins(ScreenUtil.scalePx(40), 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, 0);
        }

    }


    /**
     * Back to the first state: bar and text shown, text empty.
     */
    public void reset() {
        container.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        // Goes through setText, so the progress bar is also moved back to the centered position.
        setText("");
    }

    public void init() {
        reset();
    }

    /** Shows the bar turning. */
    public void startLoading() {
        // Leaves the text visibility and content as they were.
        container.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setTextVisible(Boolean visible) {
        // A null value counts as false. GONE is used rather than INVISIBLE, so a hidden text line
        // takes no space.
        textView.setVisibility(visible != null && visible ? VISIBLE : GONE);
    }

    public void setMainVisibility(int visibility) {
        container.setVisibility(visibility);
    }


    public void setText(int stringId) {
        textView.setText(stringId);

        updateProgressMargin();
    }

    public void setText(CharSequence message) {
        textView.setText(message);

        updateProgressMargin();
    }
}
